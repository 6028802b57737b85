/*
 * Does the network and view work behind BloodListFragment through handleAction, which maps an
 * integer code to one of four jobs: load a page, delete a record, create a swipe-menu creator, or
 * add the see-more footer. Results go back through the caller's ActionKey with key 0. Loading
 * needs a cached UpdateBean and sends the card and classify data to DetectApi.getDataList. It
 * converts each returned item by classifyType and also controls the see-more button and the
 * empty-state tip on the owning fragment.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralvomex.jkjc.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.base.DetectBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压界面的presenter
 */

public class BloodListPresenter extends DetectBaseFragment {
    private String emptyMessage;
    /**
     * Used both to look up the classify serial for the request and to convert each returned item.
     */
    private int classifyType;

    public BloodListPresenter(BaseFragment2 fragment, int classifyType, String emptyMessage) {
        super(fragment);
        this.classifyType = classifyType;
        this.emptyMessage = emptyMessage;
    }

    /**
     * 创建侧滑菜单
     */
    private SwipeMenuCreator createMenuCreator(final ActionKey actionKey) {
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                buildMenuItem(menu);
            }
        };
        // The creator is passed to the caller through onAction(0, creator) as well as returned.
        // Each menu it builds gets a single delete item.
        actionKey.onAction(0, creator);
        return creator;
    }

    private void buildMenuItem(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                activity);
        deleteItem.setTitle("");
        // A width of 85 dp, converted to pixels for the current screen.
        deleteItem.setWidth(dpToPx(85));
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x2F)));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    /**
     * 加载列表
     */
    private void loadBloodList(final ActionKey actionKey, final int position, final int limit) {
        // Without a cached UpdateBean no request is made and the callback is never called.
        UpdateBean bean = CacheManager.getInstance().getUpdateBean();
        if (bean == null) return;
        getFragment().createDataModel(new BaseActivity2.ResultCallback() {
            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String code, ResponseData data, String errorMsg) {
                // The see-more button's visibility follows data.isNeedLogin(): it is shown when
                // that is true and hidden when it is false.
                if (data.isNeedLogin()) {
                    getFragment().showViewById(R.id.bloodlist_seemore);
                }
                if (!data.isNeedLogin()) {
                    getFragment().hideViewById(R.id.bloodlist_seemore);
                }
                List list = new ArrayList<>();
                List<ListItemBean> other = new ArrayList<>();

                List<ListItemBean> r = (List<ListItemBean>) data.getData();
                // For a non-empty result, the loading view is hidden only on the first page
                // (position 1). Each item is converted by classifyType before the list goes to the
                // callback.
                if (!StringUtils.isEmpty(r)) {//有数据
                    if (position == 1) {
                        getFragment().hideLoadingView();
                    }
                    //把请求回来的数据转换为list
                    for (ListItemBean li : r) {
                        list.add(li.convert(classifyType));
                    }
                    actionKey.onAction(0, list);
                } else {//没有数据
                    // Codes -400 and -100 skip the empty-state tip, and any other code shows it
                    // with emptyMessage. In every case the callback still gets an empty list.
                    if (code.equals("-400")) {
                    } else if (code.equals("-100")) {

                    } else {//正常判断空布局
                        getFragment().showTip(emptyMessage);
                    }
                    actionKey.onAction(0, list);
                }
            }
        }, 1543, DetectApi.class)
                .getDataList(KeyValueUtils.getClassifySn(classifyType), bean.cardNo, bean.cardType, "", "",
                        position, limit, bean.dataId, "restMdcDataService");
    }

    private void deleteRecord(final ActionKey actionKey, String pid, int id) {
        getFragment().createDataModel(new BaseActivity2.ResultCallback() {
            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String code, ResponseData data, String errorMsg) {
                // Code "1" sends a "bloodpressurelist" broadcast so receivers can refresh, then
                // reports true through the callback. Every other code only shows a toast, and the
                // callback is not called.
                if (code.equals("1")) {
                    getFragment().showToast("");
                    Intent intent = new Intent();
                    intent.setAction("bloodpressurelist");
                    activity.sendBroadcast(intent);
                    actionKey.onAction(0, true);
                } else if (code.equals("-400")) {
                    getFragment().showToast("");
                } else if (code.equals("-100")) {
                    getFragment().showToast("");
                } else {
                    getFragment().showToast("");
                }
            }
        }, 1545, DetectApi.class).deleteData(pid);
    }

    /**
     * dp转换为px
     */
    private int dpToPx(int dp) {
        // Converts using the display density, with the result truncated by the cast. For example,
        // 85 dp at density 3.0 gives 255 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    @Override
    public <T> T handleAction(int action, ActionKey key, Object... values) {
        // Expected values for each action: 0 takes a page number and a limit as ints; 1 takes a
        // pid String and an int; 3 takes a view id. Action 2 ignores values, unknown actions do
        // nothing, and the result is always null.
        switch (action) {
            case 0:
                loadBloodList(key, (int) values[0], (int) values[1]);
                break;
            case 1:
                deleteRecord(key, (String) values[0], (int) values[1]);
                break;
            case 2:
                createMenuCreator(key);
                break;
            case 3://添加查看更多
                addSeeMoreFooter((int) values[0]);
                break;
        }
        return null;
    }

    private void addSeeMoreFooter(int fragment_liebiao_listview) {
        ListView listView = (ListView) getFragment().findView(fragment_liebiao_listview);
        // Inflated with the list as its parent for layout parameters but not attached, so
        // addFooterView adds it exactly once.
        View foot = LayoutInflater.from(activity).inflate(R.layout.jkjc_layout_seemore, listView, false);
        Button textView = (Button) foot.findViewById(R.id.bloodlist_seemore);
        textView.setText("");
        listView.addFooterView(foot);
    }
}
