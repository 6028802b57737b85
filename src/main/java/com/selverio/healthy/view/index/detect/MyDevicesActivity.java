/*
 * Lists the user's bound Bluetooth devices in a pull-to-refresh list and routes every device
 * operation through a MyDevicesFragment held as presenter, selecting the work by an int action
 * code. A pull-down runs refreshDevices (action -100) after a 200 ms delay. Tapping a row's unbind
 * view asks for confirmation, then runs action 1000 with the device and position. Action 1001 is
 * started from the title button, when the coarse location permission is granted, and when the
 * Bluetooth enable request returns OK. Results come back through ActionKey callbacks that replace
 * the adapter contents or show an empty view.
 */
package com.selverio.healthy.view.index.detect;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.CommonAdapter;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.android.common.view.OnItemClickListener2;
import com.selverio.android.common.widget.AlertUtils;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.utils.Utils;
import com.selverio.healthy.utils.JKJCAppConstant;
import com.selverio.healthy.utils.premission.EasyPermission;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseListActivity;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.library.PullToRefreshBase;
import com.selverio.library.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MyDevicesActivity extends BaseListActivity<DeviceData> implements
        View.OnClickListener, EasyPermission.PermissionCallback {

    /**
     * Last list received from the presenter; the adapter is refilled from it after a refresh or an
     * unbind.
     */
    private List<DeviceData> devices;
    DetectBaseFragment presenter;

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.jkjc_activity_mydevices;
    }

    @Override
    protected CommonAdapter<DeviceData> createAdapter() {
        // Starts with no data; rows are filled by refreshDevices.
        return new CommonAdapter<DeviceData>(context, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused, so each text field is set again below for the
                // current device.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.jkjc_device_item, parent, false);
                }
                DeviceData device = getItem(position);
                setText(convertView, R.id.deviceName, device.getName());
                setText(convertView, R.id.deviceAddress, String.format("- %s", device.getAddress()));
                setText(convertView, R.id.deviceDesc, Utils.getBluetoothName(device.getDvtype()));
                // The unbind view is bound with this row's device and position, which the listener
                // set in initViews passes on to the unbind action.
                View viewWithClick = ViewHolder.get(convertView, R.id.unbind_device);
                bindItemClick(viewWithClick, device, position);
                return convertView;
            }
        };
    }


    @Override
    protected void initViews() {
        // The presenter must exist before any click or refresh, as every action goes through it.
        presenter = new MyDevicesFragment(this);
        setTitle(R.string.jkjc_mydevices);
        initBackButton();
        setRightButtonIcon(R.id.jkjc_title_btn_reight1, R.drawable.jkjc_adddevice);

        getViewWithClick(R.id.jkjc_title_btn_reight1, this);

        setupListView();
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh is empty.
        getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getAdapter().setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, final Object object, final int position) {

                ((SwipeListView) getRefreshListView().getRefreshableView()).hiddenAll();
                AlertUtils.showConfirmDialog(context, "温馨提示", "您确定要解绑该设备吗", new AlertUtils.AlertCallback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Action 1000 receives the tapped device and its position; the callback
                        // gets the remaining devices.
                        presenter.doAction(1000, new ActionKey() {

                            @Override
                            public void onResult(int resultType, Object... args) {
                                Log.e("unbind", "解绑成功");
                                // A non-list result leaves the adapter unchanged and shows the
                                // no-device empty view.
                                if (args != null && args.length > 0 && args[0] instanceof ArrayList) {
                                    devices = (List<DeviceData>) args[0];
                                    getAdapter().clear();
                                    getAdapter().addAll(devices);
                                }else {
                                getRefreshListView().setEmptyView(createEmptyView(getString(R.string.jkjc_no_bind_device)));
                                    }
                            }
                        }, object, position);
                    }
                });
            }

        });
    }


    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The request runs 200 ms after the pull gesture fires.
        getRefreshListView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDevices();
            }

        }, 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    public void refreshDevices() {
        // Action -100 takes an empty string argument. An empty list clears the adapter and shows
        // the no-device view; a non-list result leaves the rows as they were.
        presenter.doAction(-100, new ActionKey() {

            @Override
            public void onResult(int resultType, Object... args) {
                if (args != null && args.length > 0) {
                    if (args[0] instanceof ArrayList) {
                        devices = (List<DeviceData>) args[0];
                        getAdapter().clear();
                        if(devices.size() == 0){
                            getRefreshListView().setEmptyView(createEmptyView(getString(R.string.jkjc_no_bind_device)));
                        }else{
                        getAdapter().addAll(devices);}
                    }
                }
                // Runs in every case, so the pull indicator stops even when no list came back.
                getRefreshListView().onRefreshComplete();

            }
        }, "");
    }

    /**
     * 处理定位权限设置页和蓝牙开启请求的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings page, the permission is checked again instead of reading
        // resultCode.
        if (requestCode == 16061) {
            if (EasyPermission.hasPermissions(this, permissions)) {
                onEasyPermissionGranted(requestCode, permissions);
            } else {
                onEasyPermissionDenied(requestCode, permissions);
            }
        } else if (requestCode == JKJCAppConstant.REQUEST_BLUETOOTH_ENABLE) {
            // Bluetooth was turned on, so action 1001 runs again; otherwise a toast reports that
            // it stayed off.
            if (resultCode == RESULT_OK) {
                presenter.doAction(1001, null);
            } else {
                showToast(R.string.jkjc_bluetooth_not_open);
            }
        }

    }

    /**
     * Field initializers run at construction, so this array is ready before any method above uses
     * it.
     */
    private String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermission together with this activity, which implements the
        // granted and denied callbacks.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        presenter.doAction(1001, null);
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        // Shows the prompt above with OK and Cancel labels for the denied location permission; the
        // passed dialog listener does nothing.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                "应用未获得定位权限，是否去设置?",
                android.R.string.ok,
                android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, permissions);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jkjc_title_btn_reight1:
                // The same action 1001 runs after a permission grant and after Bluetooth is
                // enabled.
                presenter.doAction(1001, null);
                break;


        }

    }

}
