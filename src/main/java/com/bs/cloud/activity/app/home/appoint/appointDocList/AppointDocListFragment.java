/*
 * Shows one page of a date strip: seven day cells taken from a slice of dateVo.subVos, plus an
 * extra cell that means all dates. newInstance stores the page number and the date list in the
 * arguments. onCreate turns the page number into the start of the slice, and initView binds the
 * cells and fills them. A click changes the selection held in dateVo (curPostion and each item's
 * selected flag) and posts an AppointDocListSelectEvent. The cell colours are repainted only in
 * selectEvent, which receives that event on the main thread.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFragment;
import com.bs.cloud.model.event.AppointDocListSelectEvent;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.EffectUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：预约–预约分日期医生
 */
public class AppointDocListFragment extends BaseFragment {
    public final static String POSITION = "position";
    public final static String APPOINT_DOC_LIST = "appoint_doc_list";
    /**
     * postion is the page number from the arguments; startPostion is the index in dateVo.subVos of
     * this page's first cell.
     */
    private int postion, startPostion;

    /**
     * The three arrays share one indexing: slots 0 to 6 hold the seven day cells and slot 7, the
     * last, holds the all cell.
     */
    private TextView[] weeks = new TextView[8];
    private TextView[] dates = new TextView[8];
    private LinearLayout[] areas = new LinearLayout[8];
    private AppointDocListDateVo dateVo;

    /**
     * Builds the page for page number p; the date list goes into the arguments as a Serializable,
     * so its class must stay Serializable.
     */
    public static AppointDocListFragment newInstance(int p, AppointDocListDateVo vo) {
        AppointDocListFragment fragment = new AppointDocListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, p);
        bundle.putSerializable(APPOINT_DOC_LIST, vo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key that newInstance stored under POSITION.
        postion = getArguments().getInt("position");
        dateVo = (AppointDocListDateVo) getArguments().getSerializable(APPOINT_DOC_LIST);
        // isSelAll starts true, but a list that already has a selected date (curPostion 0 or more)
        // starts with the all cell unhighlighted.
        if (dateVo != null && dateVo.curPostion >= 0) {
            isSelAll = false;
        }
        // There are seven cells per page: page 2 gives startPostion 14, so its cells show subVos
        // 14 to 20.
        startPostion = 7 * postion;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appoint_doc_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        Calendar calendar;
        for (int i = 0; i < 7; i++) {
            // The layout must define ids named area_i, week_i and date_i for i from 0 to 6; they
            // are resolved by name at runtime, not by constant.
            int id = getResources().getIdentifier("area_" + i, "id", getActivity().getPackageName());
            areas[i] = view.findViewById(id);
            EffectUtil.addClickEffect(areas[i]);

            id = getResources().getIdentifier("week_" + i, "id", getActivity().getPackageName());
            weeks[i] = view.findViewById(id);

            id = getResources().getIdentifier("date_" + i, "id", getActivity().getPackageName());
            dates[i] = view.findViewById(id);

            calendar = null;
            // Cells past the end of the list are hidden but keep their place in the row. With 10
            // dates, page 1 covers indices 7 to 13, so only 3 cells hold dates.
            if (dateVo != null && dateVo.subVos != null && startPostion + i < dateVo.subVos.size()) {
                calendar = dateVo.subVos.get(startPostion + i).calendar;
            } else {
                areas[i].setVisibility(View.INVISIBLE);
            }

            if (calendar != null) {
                weeks[i].setText(DateUtil.getWeek2(calendar.getTimeInMillis()));
                dates[i].setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
            }
            areas[i].setOnClickListener(dateClickListener);
        }

        // The all cell fills the last slot and shares the day cells' click listener; its texts
        // stay as the layout sets them.
        areas[areas.length - 1] = view.findViewById(R.id.area_all);
        EffectUtil.addClickEffect(areas[areas.length - 1]);
        areas[areas.length - 1].setOnClickListener(dateClickListener);
        weeks[weeks.length - 1] = view.findViewById(R.id.week_all);
        dates[dates.length - 1] = view.findViewById(R.id.date_all);
        updateSelect();
    }

    private void updateSelect() {
        // Only cells that hold a date are repainted. Selected ones get dark text and the tag
        // background; the others get grey text on a transparent background.
        for (int i = 0; i < 7; i++) {
            if (dateVo != null && dateVo.subVos != null && startPostion + i < dateVo.subVos.size()) {
                AppointDocListDateSubVo vo = dateVo.subVos.get(startPostion + i);
                dates[i].setTextColor(vo.selected ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
                weeks[i].setTextColor(vo.selected ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
                dates[i].setBackgroundResource(vo.selected ? R.drawable.appoint_shape_tag : R.color.transparent);
            }
        }
        // The all cell follows isSelAll rather than any subVos entry.
        weeks[weeks.length - 1].setTextColor(ContextCompat.getColor(baseContext, isSelAll?R.color.black_text:R.color.gray_text));
        dates[dates.length - 1].setTextColor(ContextCompat.getColor(baseContext, isSelAll?R.color.black_text:R.color.gray_text));
        dates[dates.length - 1].setBackgroundResource(isSelAll ? R.drawable.appoint_shape_tag : R.color.transparent);
    }

    /**
     * True while the all cell is chosen; it is set from the arguments, by clicks and by each
     * received event.
     */
    boolean isSelAll = true;
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the list is locked (canUpdate false), clicks change nothing and post no event.
            if (!dateVo.canUpdate) {
                return;
            }

            isSelAll = false;
            int index = 0;
            // Maps the clicked cell to an absolute index in subVos; the all cell uses -1.
            switch (v.getId()) {
                case R.id.area_0:
                    index = startPostion + 0;
                    break;
                case R.id.area_1:
                    index = startPostion + 1;
                    break;
                case R.id.area_2:
                    index = startPostion + 2;
                    break;
                case R.id.area_3:
                    index = startPostion + 3;
                    break;
                case R.id.area_4:
                    index = startPostion + 4;
                    break;
                case R.id.area_5:
                    index = startPostion + 5;
                    break;
                case R.id.area_6:
                    index = startPostion + 6;
                    break;
                case R.id.area_all:
                    isSelAll = true;
                    index = -1;
                    break;
            }

            // 取消旧选择
            if (dateVo.curPostion >= 0 && dateVo.curPostion < dateVo.subVos.size()) {
                // The bounds check skips the reset when nothing is selected (curPostion -1).
                dateVo.subVos.get(dateVo.curPostion).selected = false;
            }

            // 全部不计入选中状态
            if (index != -1) {
                // Clicking the date already selected toggles it off. With curPostion 3 and a click
                // on area_3 of page 0, item 3 was just cleared and curPostion becomes -1, so
                // neither a date nor the all cell is highlighted.
                if (dateVo.curPostion != index) {
                    dateVo.subVos.get(index).selected = true;
                    dateVo.curPostion = index;
                } else {
                    dateVo.curPostion = -1;
                }
            } else {
                dateVo.curPostion = -1;
            }


            // The event carries the whole list and the all flag; the cells here change colour only
            // when selectEvent receives it.
            AppointDocListSelectEvent event = new AppointDocListSelectEvent();
            event.vo = dateVo;
            event.isAll = isSelAll;
            EventBus.getDefault().post(event);
        }
    };


    /**
     * Runs on the main thread for each posted AppointDocListSelectEvent while the fragment is
     * registered. It copies isAll and repaints from this fragment's dateVo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEvent(AppointDocListSelectEvent event) {
        isSelAll = event.isAll;
        updateSelect();
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

}
