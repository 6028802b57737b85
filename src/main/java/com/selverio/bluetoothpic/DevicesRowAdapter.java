/*
 * Builds the list rows for DeviceData entries without an XML layout. addData() replaces the shown
 * list and refreshes the view. getView() builds a vertical row with a name TextView and an address
 * TextView, or reuses one it built earlier. The name gets a measuring-type suffix when dvtype is
 * not 0.
 */
package com.selverio.bluetoothpic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverio.bluetoothpic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the found devices in the binding dialogs: name (with the measuring type when it is
 * known) and address.
 */
public class DevicesRowAdapter extends BaseAdapter {

    private final Context context;
    private final PicAppData picAppData;
    /**
     * A private copy, so changes to the caller's list show only after the next addData().
     */
    private final List<DeviceData> devices = new ArrayList<>();

    public DevicesRowAdapter(Context context, PicAppData picAppData) {
        this.context = context;
        this.picAppData = picAppData;
    }

    /** Shows these devices instead of the ones before. */
    public void addData(List<DeviceData> list) {
        // A null list clears the rows.
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceData getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView name;
        TextView address;
        // A recycled row is one this adapter built, so child 0 is the name view and child 1 the
        // address view.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            name = (TextView) row.getChildAt(0);
            address = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp in pixels for the screen; on a density of 2.0 this gives 24 px of padding on
            // every side.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.BLACK);
            address = new TextView(context);
            address.setTextColor(Color.GRAY);
            row.addView(name);
            row.addView(address);
        }
        DeviceData device = getItem(position);
        String title = device.getName();
        // dvtype 0 means no bound type matched, so the name is shown alone; otherwise it becomes
        // name + " (" + type name + ")".
        if (device.getDvtype() != 0) {
            title = title + " (" + Utils.getBluetoothName(device.getDvtype()) + ")";
        }
        name.setText(title);
        address.setText(device.getAddress());
        return row;
    }
}
