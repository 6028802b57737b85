/*
 * Shows a paged list of records for one measurement category, with the category taken from the
 * host activity's intent. onViewCreated picks the empty-state message for the tab, creates the
 * adapter and a BloodListPresenter, and asks the presenter (action 3) to add a footer holding the
 * see-more button. Pages are then fetched with action 0, and the ActionKey callback appends the
 * items and, for tab 0, resizes the list. Tab 5 delays its first load until the fragment becomes
 * visible, guarded by dataLoaded. Tapping an item on tab 10 opens heart-rate playback.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralvomex.jkjc.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.healthy.view.index.detect.BloodListActivity;
import com.selverio.healthy.view.index.detect.monitor.MonitorBabyHeartChartAct;
import com.selverio.healthy.view.list.RecordListAdapter;
import com.taltavel.view.Listener;

import java.util.ArrayList;
import java.util.List;

public class BloodListFragment extends BaseFragment2 {

    /**
     * Starts at 1 and is incremented by the see-more button before each further request. It is
     * always sent with a page size of 20.
     */
    private int pageIndex = 1;
    private SwipeMenuListView listView;
    private int emptyType;
    private String emptyMessage = "";
    int tabType;
    private RecordListAdapter adapter;
    private DetectBaseFragment presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jkjc_fragment_bloodpressurelist, container, false);
        return rootView;
    }

    @Override
    public View showTip(String tip) {
        return showStatusView(tip, R.drawable.img_record_blank, false, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab type comes from the intent extra "key1" and defaults to 0. Values that match no
        // case keep the field's initial message.
        tabType = getActivity().getIntent().getIntExtra("key1", 0);
        switch (tabType) {
            case 7://体脂
                emptyType = 5;
                emptyMessage = "真没劲，你都没有记录体脂数据";
                break;
            case 8: //心率
                emptyType = 5;
                emptyMessage = "真没劲，你都没有记录心率数据";
                break;
            case 2:// 体温
                emptyType = 2;
                emptyMessage = "真没劲，你都没有记录体温数据";
                break;
            case 4:// 体重
                emptyType = 4;
                emptyMessage = "真没劲，你都没有记录体重数据";
                break;
            case 5:// 血糖
                emptyType = 5;
                emptyMessage = "真没劲，你都没有记录血糖数据";
                break;
            case 10:// 胎心
                emptyType = 5;
                emptyMessage = "真没劲，你都没有记录胎心数据";
                setTextById(R.id.jkjc_list_data, "");
                setTextById(R.id.fl_source, "");
                break;
            case 1:// 血氧饱和度
                emptyType = 1;
                emptyMessage = "真没劲，你都没有记录血氧数据";
                break;
            case 0:
                emptyMessage = "真没劲，你都没有记录血压数据";
                emptyType = 0;
                break;
            default:
                break;
        }

        listView = (SwipeMenuListView) view.findViewById(R.id.fragment_liebiao_listview);
        // The adapter and presenter both use the activity's type field rather than tabType. The
        // casts require the host to be a BloodListActivity.
        adapter = new RecordListAdapter(context, null, ((BloodListActivity) getActivity()).type);
        listView.setAdapter(adapter);
        presenter = new BloodListPresenter(this, ((BloodListActivity) getActivity()).type, emptyMessage);
        // Adds the footer that holds the see-more button; loadBloodList in the presenter later
        // shows or hides that button.
        presenter.handleAction(3, null, R.id.fragment_liebiao_listview);
        // Tab 5 skips the immediate load; setUserVisibleHint loads it on first visibility.
        if (tabType != 5) {
            loadPage();
        }
        // On a press, the parent is asked not to intercept, so the list and its swipe menu get the
        // gesture. On a move that has not gone 8 px or more to the left and has gone more than 8
        // px vertically, interception is handed back. For example, a press at (100,50) and a move
        // to (98,70) gives a leftward move of 2 and a vertical move of 20, so the parent may take
        // over. Returning false lets the list still handle the event.
        listView.setOnTouchListener(new View.OnTouchListener() {
            float downY;  //用于判断滑动
            float downX;


            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        downY = event.getY();
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if ((downX - event.getX()) < 8
                                && ((event.getY() - downY) > 8 || (downY - event.getY()) > 8)) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only tab 10 items are MonitorDataBean. Their date is cut to yyyy-MM-dd and
                // combined with the expected date to build the title, and their readings are
                // converted to a TimeData list for playback.
                if (tabType == 10) {
                    MonitorDataBean data = (MonitorDataBean) parent.getAdapter().getItem(position);
                    String yucheng = StandardValueUtils.getExpectedDateRemain(DateFormatUtils.formatDateStr(data.date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), data.babyExpectedDate);
                    MonitorBabyHeartChartAct.launchPlaybackWithTitle(context, new ArrayList<Listener.TimeData>(ListItemBean.convert(data)), yucheng);
                }
            }
        });
        findView(R.id.bloodlist_seemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks are dropped before the page number changes.
                if (!throttleClick(v)) return;
                pageIndex++;

                presenter.handleAction(0, new ActionKey() {
                    @Override
                    public void onAction(int key, Object... params) {
                        if (key == 0) {
                            adapter.appendData((List) params[0]);
                            adjustListHeight();
                        }
                    }
                }, pageIndex, 20);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Requests the current pageIndex. The presenter calls back with key 0 and a list, which may be
     * empty.
     */
    void loadPage() {
        presenter.handleAction(0, new ActionKey() {
            @Override
            public void onAction(int key, Object... params) {
                if (key == 0) {
                    adapter.appendData((List) params[0]);
                    adjustListHeight();
                }
            }
        }, pageIndex, 20);
    }

    boolean dataLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads at most once, on the first time tab 5 becomes visible.
        if (isVisibleToUser && !dataLoaded && tabType == 5) {
            dataLoaded = true;
            loadPage();
        }
    }

    /**
     * Only tab 0 sizes the list to its rows, at 53 dp each. For example, if 53 dp converts to 106
     * px, 4 rows give a height of 424 px.
     */
    void adjustListHeight() {
        if (tabType == 0) {
            int height = DensityUtils.dip2px(context, 53.0F) * adapter.getCount();
            listView.getLayoutParams().height = height;
        }
    }
}
