/*
 * Channel manager screen. The upper grid (my channels, through DragAdapter) and the lower grid
 * (other channels, through OtherAdapter) show the two lists of the stored LSeaTitleVo. A channel
 * moves between them by being removed from one adapter and added to the other. tvEdit toggles edit
 * mode, which decides whether a tap on my channels removes that channel or selects it and closes
 * the screen. addListener uses the adapters that logicData creates, so it must run after
 * logicData. finish() writes both lists back and posts an update event only when DragAdapter
 * reports a change.
 */
package com.selsalor.archer.healthinformation.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateActionBarActivity;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.selsalor.archer.healthinformation.LSeaUsefulData;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.adapter.channel.DragAdapter;
import com.selsalor.archer.healthinformation.adapter.channel.OtherAdapter;
import com.selsalor.archer.healthinformation.model.event.LSeaReformPitchOnEvent;
import com.selsalor.archer.healthinformation.model.event.LSeaUpDateTitleEvent;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaTitleVo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：上面是我的频道（第一个固定），下面是更多频道。点更多频道加入我的频道；
 * 编辑状态下点删除（或点频道）移回更多频道；非编辑状态点我的频道则切换到该频道并返回。
 * 返回时若频道有变化，写回 LSeaUsefulData 并发出 LSeaUpDateTitleEvent。
 */
public class LSeaEditChannelActivity extends FateActionBarActivity {

    private GridView gvMyChannel;
    private GridView gvOtherChannel;
    private TextView tvEdit;
    private DragAdapter dragAdapter;
    private OtherAdapter otherAdapter;
    /**
     * Working copy loaded from LSeaUsefulData. Its two lists are handed to the adapters, and
     * finish() replaces them with the adapters' lists.
     */
    private LSeaTitleVo titleVo;
    /**
     * Flipped by tvEdit and pushed into DragAdapter. It decides what a tap on my channels does.
     */
    private boolean isEdit = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_channel_a_lsea);
        getMainTitle().setText("频道管理");
    }

    @Override
    protected void findViews() {
        gvMyChannel = (GridView) findViewById(R.id.gv_myChannel);
        gvOtherChannel = (GridView) findViewById(R.id.gv_otherChannel);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
    }

    @Override
    protected void logicData() {
        titleVo = LSeaUsefulData.getLSeaTitleVo();
        // Missing data or missing lists are replaced with empty ones, so the adapters always
        // receive non-null lists. The replacement object is stored back only if the user changes
        // something.
        if (titleVo == null) {
            titleVo = new LSeaTitleVo();
        }
        if (titleVo.col_default == null) {
            titleVo.col_default = new ArrayList<>();
        }
        if (titleVo.col_recommend == null) {
            titleVo.col_recommend = new ArrayList<>();
        }
        // The title lists go straight to the adapters. Whether an adapter copies them is up to the
        // adapter, which is why finish() reads the lists back from them.
        dragAdapter = new DragAdapter(baseContext, titleVo.col_default);
        otherAdapter = new OtherAdapter(baseContext, titleVo.col_recommend);
        gvMyChannel.setAdapter(dragAdapter);
        gvOtherChannel.setAdapter(otherAdapter);
    }

    @Override
    protected void addListener() {
        FateEventUtils.motionEvent(tvEdit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                tvEdit.setText(isEdit ? "完成" : "编辑");
                dragAdapter.setIsEdit(isEdit);
            }
        });
        // The adapter's own item callback goes through the same removeChannel as a tap on the grid
        // in edit mode, so both paths keep the first channel fixed.
        dragAdapter.setItemClickListener(new DragAdapter.OnItemClickListener() {
            @Override
            public void onItemViewClick(DragAdapter adapter, View view, List<LSeaChannelItemVo> datas, int position) {
                removeChannel(position);
            }
        });
        gvMyChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    removeChannel(position);
                    return;
                }
                // 切换到点中的频道
                for (LSeaChannelItemVo vo : dragAdapter.getChannnelLst()) {
                    vo.isPitchOn = false;
                }
                dragAdapter.getChannnelLst().get(position).isPitchOn = true;
                // finish() runs before the check below. When the list changed, finish() stores the
                // data and posts LSeaUpDateTitleEvent; otherwise LSeaReformPitchOnEvent is posted
                // here. Either way exactly one of the two events goes out.
                finish();
                if (!dragAdapter.isListChanged()) {
                    EventBus.getDefault().post(new LSeaReformPitchOnEvent());
                }
            }
        });
        gvOtherChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item at this position is ignored.
                LSeaChannelItemVo vo = otherAdapter.getItem(position);
                if (vo == null) {
                    return;
                }
                // Removal takes two calls: setRemove picks the position and remove() acts on it.
                otherAdapter.setRemove(position);
                otherAdapter.remove();
                // A channel arriving in my channels is marked as new and never arrives selected.
                vo.isNewAdd = true;
                vo.isPitchOn = false;
                dragAdapter.addItem(vo);
            }
        });
    }

    /**
     * 我的频道移回更多频道，第一个频道固定不动
     */
    private void removeChannel(int position) {
        // Position 0 is the fixed first channel, and positions out of range are ignored as well.
        // For example, with 5 channels only positions 1 to 4 move; positions 0 and 5 do nothing.
        if (position <= 0 || position >= dragAdapter.getCount()) {
            return;
        }
        // The item is read before removal, because afterwards this position points at a different
        // channel.
        LSeaChannelItemVo vo = dragAdapter.getItem(position);
        dragAdapter.setRemove(position);
        dragAdapter.remove();
        // Both flags are cleared, so a channel moved back to other channels is neither new nor
        // selected.
        vo.isNewAdd = false;
        vo.isPitchOn = false;
        otherAdapter.addItem(vo);
    }

    @Override
    public void finish() {
        // dragAdapter is null if finish() runs before logicData. The change check means an
        // unedited screen leaves the stored data alone and posts no update event.
        if (dragAdapter != null && dragAdapter.isListChanged()) {
            titleVo.col_default = dragAdapter.getChannnelLst();
            titleVo.col_recommend = otherAdapter.getChannnelLst();
            LSeaUsefulData.setLSeaTitleVo(titleVo);
            EventBus.getDefault().post(new LSeaUpDateTitleEvent());
        }
        super.finish();
    }
}
