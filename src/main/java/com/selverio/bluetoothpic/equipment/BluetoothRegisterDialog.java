/*
 * A dialog that lists server-side device records so the user can pick one to register the
 * Bluetooth device btname/btaddr against. Tapping a row stores that record's id as mid and runs an
 * AsyncTask that calls HttpApi with the method "ecard.sem.device.register.confirm" and the
 * parameters btname, btaddr, mid and the device serial. When the server's error code is "0", the
 * callback receives "0" and the dialog closes; otherwise a toast shows the server message or a
 * network error. The adapter shows each record's code, Bluetooth type and device type labels with
 * a randomly chosen icon.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.http.DallavanNameValuePair;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.model.BluetoothRegisterHttp;
import com.selverio.bluetoothpic.utils.Utils;

import java.util.List;
import java.util.Random;

public class BluetoothRegisterDialog extends Dialog implements
        AdapterView.OnItemClickListener {

    private Context context;
    private OnBluetoothRegisterBack mcallback;
    private List<BluetoothRegisterHttp> bluetoothRegisterHttpList;
    private ListView listview;
    private String btname = "";
    private String btaddr = "";
    /**
     * Id of the record the user tapped, read by the binding task when it runs.
     */
    private String mid = "";
    private String deviceid = "";

    public BluetoothRegisterDialog(Context context,
                                   List<BluetoothRegisterHttp> bluetoothRegisterHttpList,
                                   String btname, String btaddr, OnBluetoothRegisterBack mcallback) {
        super(context, R.style.jkjc_alertDialogTheme);
        this.context = context;
        this.bluetoothRegisterHttpList = bluetoothRegisterHttpList;
        this.btname = btname;
        this.btaddr = btaddr;
        this.mcallback = mcallback;
        // The device serial is read once here and sent as devicesn in every binding request.
        deviceid = Utils.getSysDeviceId(context);
    }

    /**
     * Must run after setContentView, since findViewById looks up the listview in the content just
     * set.
     */
    private void findview() {
        listview = (ListView) findViewById(R.id.listview);
        bluetoothRegisterAdapter bluetoothRegisterAdapter = new bluetoothRegisterAdapter();
        listview.setAdapter(bluetoothRegisterAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_bluetooth_register_list);
        findview();
    }


    public interface OnBluetoothRegisterBack {
        void onBluetoothRegisterDataBack(String back);
    }

    /**
     * position indexes bluetoothRegisterHttpList directly, so the list must not change while the
     * dialog shows it. Each click starts its own request, so two quick taps send two.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        BluetoothRegisterHttp bluetoothRegisterHttp = bluetoothRegisterHttpList
                .get(position);
        if (bluetoothRegisterHttp != null) {
            mid = bluetoothRegisterHttp.getId();
            new bluetoothBindingTask().execute();
        }

    }

    // 绑定网络操作
    class bluetoothBindingTask extends
            AsyncTask<Void, Object, PageList<LoginUser>> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on a background thread; pageList carries an empty LoginUser into returnJson along
         * with the method name and four parameters. The fields btname, btaddr, mid and deviceid
         * are read when the task runs, not when it was created.
         */
        @Override
        protected PageList<LoginUser> doInBackground(Void... params) {
            PageList<LoginUser> pageList = new PageList<>();
            pageList.setData(new LoginUser());
            HttpApi httpApi = HttpApi.getInstance();
            return httpApi.returnJson(pageList,
                    "ecard.sem.device.register.confirm",
                    new DallavanNameValuePair("btname", btname),
                    new DallavanNameValuePair("btaddr", btaddr),
                    new DallavanNameValuePair("mid", mid),
                    new DallavanNameValuePair("devicesn", deviceid));
        }

        @Override
        protected void onPostExecute(PageList<LoginUser> result) {
            // Runs on the UI thread. A statue of 1 with a non-null contentJson returns here with
            // no callback and no dismiss; success is decided only from errorJson, where code "0"
            // means the binding was confirmed.
            if (result != null && result.statue == 1) {
                if (result.contentJson != null) {
                    return;
                }
                Gson gson = new Gson();
                ErrorMessage loginErrorMessage = gson.fromJson(result.errorJson,
                        new TypeToken<ErrorMessage>() {
                        }.getType());
                if (loginErrorMessage != null
                        && loginErrorMessage.getCode().equals("0")) {
                    if (mcallback != null) {
                        mcallback.onBluetoothRegisterDataBack("0");
                    }
                    // The callback fires before dismiss, and only for code "0".
                    dismiss();
                } else {
                    Toast.makeText(context, loginErrorMessage.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result, or any statue other than 1, ends in this generic network error
                // toast.
                Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Reads bluetoothRegisterHttpList directly; the id of each row is its position.
     */
    class bluetoothRegisterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bluetoothRegisterHttpList.size();
        }

        @Override
        public Object getItem(int position) {
            return bluetoothRegisterHttpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call; the recycled view argument is not used.
            View v = LayoutInflater.from(context).inflate(R.layout.jkjc_bluetooth_register_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.deviceIcon);
            TextView device_name = (TextView) v.findViewById(R.id.device_name);
            TextView device_dvtype = (TextView) v
                    .findViewById(R.id.device_dvtype);
            TextView device_bttype = (TextView) v
                    .findViewById(R.id.device_bttype);
            BluetoothRegisterHttp bluetoothRegisterHttp = bluetoothRegisterHttpList
                    .get(position);
            device_name.setText(bluetoothRegisterHttp.getBtcode());
            // 蓝牙类型:1服务端2客户端
            if (bluetoothRegisterHttp.getBttype() != null) {
                // A non-numeric bttype throws NumberFormatException out of getView; any value
                // other than 1 or 2 leaves the label as the layout set it.
                int type = Integer.parseInt(bluetoothRegisterHttp.getBttype());
                switch (type) {
                    case 1:
                        device_bttype.setText("服务端");
                        break;
                    case 2:
                        device_bttype.setText("客户端");
                        break;
                    default:
                        break;
                }
            }
            // The same rule holds for dvtype: codes 1 to 9 map to a measurement name, other
            // numbers leave the label unchanged, and non-numeric text throws.
            if (bluetoothRegisterHttp.getDvtype() != null) {
                // 设备类型:1-血压2-血糖3-血氧4-体重5-体脂6-腰围7-身高8-心电9-计步器
                switch (Integer
                        .parseInt(bluetoothRegisterHttp.getDvtype())) {
                    case 1:
                        device_dvtype.setText("血压");
                        break;
                    case 2:
                        device_dvtype.setText("血糖");
                        break;
                    case 3:
                        device_dvtype.setText("血氧");
                        break;
                    case 4:
                        device_dvtype.setText("体重");
                        break;
                    case 5:
                        device_dvtype.setText("体脂");
                        break;
                    case 6:
                        device_dvtype.setText("腰围");
                        break;
                    case 7:
                        device_dvtype.setText("身高");
                        break;
                    case 8:
                        device_dvtype.setText("心电");
                        break;
                    case 9:
                        device_dvtype.setText("计步器");
                        break;
                    default:
                        break;
                }
            }
            int position_isType = 0;
            Random random = new Random();
            // nextInt(8) returns 0 to 7, so the value is 1 to 8 and every draw hits a case; for
            // example, 0 becomes 1 and shows jkjc_icocomputer. The icon is drawn again on each
            // getView, so a row's icon can change when it is redrawn.
            position_isType = random.nextInt(8) + 1;
            switch (position_isType) {
                case 1:
                    iv.setImageResource(R.drawable.jkjc_icocomputer);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.jkjc_icohealth);
                    break;
                case 3:
                    iv.setImageResource(R.drawable.jkjc_icolaptop);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.jkjc_icoloudspeakerdisplay);
                    break;
                case 5:
                    iv.setImageResource(R.drawable.jkjc_icomisc);
                    break;
                case 6:
                    iv.setImageResource(R.drawable.jkjc_icoperipheral);
                    break;
                case 7:
                    iv.setImageResource(R.drawable.jkjc_icoportable);
                    break;
                case 8:
                    iv.setImageResource(R.drawable.jkjc_icosmart);
                    break;
                default:
                    break;
            }
            return v;
        }
    }
}
