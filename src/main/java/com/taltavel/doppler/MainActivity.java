/*
 * Screen that shows live heart-rate and toco readings from a Bluetooth device. On creation it
 * reads the device and a BLE flag from the launching intent and binds either the BLE or the SPP
 * service. Once connected, it hands the service a callback, starts it, and starts a timer thread.
 * Callback data is posted to the main-thread handler, which keeps the latest values; every 500 ms
 * the timer samples them into the chart and a listener and triggers a text refresh. Buttons send
 * marks, resets and record toggles to the service, and leaving unbinds the service and stops the
 * timer.
 */
package com.taltavel.doppler;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.taltavel.lmtpdecorder.data.FhrData;
import com.taltavel.service.BLEBluetoothService;
import com.taltavel.service.BluetoothBaseService;
import com.taltavel.service.SPPBluetoothService;
import com.taltavel.view.FhrView;
import com.taltavel.view.Listener;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener{

    /**
     * Message codes 1 to 3 come from the service callback; REFRESH (4) comes from the timer, so
     * all four must stay distinct.
     */
    private final int MSG_SERVICE_INFOR = 1;
    private final int MSG_SERVICE_STATUS = 2;
    private final int MSG_SERVICE_DATA = 3;
    private TextView serviceInfor = null;
    private Button hmBt;
    private Button tocoBt;
    private Button recordBt ;
    private Button back ;
    private TextView tocoTv ;
    private TextView fhrTv ;
    private TextView fmTv;
    private FhrView mFhrView ;
    /**
     * Packed flag byte built in dispData and copied into every timer sample.
     */
    private byte status1 = 0;


    private BluetoothBaseService mBluetoothBaseService = null;
    private BluetoothDevice mBtDevice;

    /**
     * Shared list given to the chart view in onCreate.
     */
    private LinkedList<Listener.TimeData> dataList = new LinkedList<Listener.TimeData>();;

    /**
     * Latest values from the service, written by the handler and read by the timer task every 500
     * ms.
     */
    private int heartRate;
    private int tocoWave;
    private int afmWave;

    private AlertDialog noteDialog;
    /**
     * "true" in any letter case selects the BLE service; any other string selects SPP.
     */
    private String isBle = null;

    /**
     * Created with the no-argument constructor during activity construction, so it runs messages
     * on the main thread where the views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SERVICE_INFOR:
                    String InforStr = msg.getData().getString("infor");
                    showServiceInfor(InforStr);
                    break;
                case MSG_SERVICE_STATUS:
                    String statusStr = msg.getData().getString("status");
                    if(statusStr != null ){
                        // A failure is detected only when the status text equals this resource
                        // string exactly; any other status is ignored.
                        String failStr = getResources().getString(R.string.jkjc_baby_service_read_data_fail);
                        if(statusStr.equals(failStr)){
                            noteDialog(failStr);
                            // Stops sampling so the chart freezes at the failure.
                            if(dataThread != null){
                                dataThread.stopSelf();
                            }
                        }
                    }
                    break;
                case MSG_SERVICE_DATA:
                    // Only the latest sample is kept; text views change only on the next REFRESH
                    // tick.
                    heartRate = msg.getData().getInt("fhr1");
                    tocoWave = msg.getData().getInt("toco");
                    afmWave = msg.getData().getInt("afm");

                    break;
                case REFRESH:
                    // Heart rate is shown only within 50..240 inclusive, so 0 or 250 both display
                    // "---".
                    if(heartRate < 50 || heartRate > 240){
                        fhrTv.setText("---");
                    }else{
                        if(fhrTv != null){
                            fhrTv.setText("" + heartRate);
                        }
                    }

                    // Toco is shown only within 0..100 inclusive.
                    if(tocoWave > 100 || tocoWave < 0){
                        tocoTv.setText("---");
                    }else{
                        tocoTv.setText(""+tocoWave);
                    }

                    break;
            }


        }
    };

    public static final String TAG = "XC";
    /**
     * The dialog is built once and reused; it is skipped while the activity is finishing, since
     * showing it then would fail.
     */
    private void noteDialog(String content) {
        if(noteDialog == null){
            @SuppressWarnings("deprecation")
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            noteDialog = builder.create();
        }

        if(!isFinishing()){
            noteDialog.show();
            Window window = noteDialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.jkjc_baby_dialog_note, null);
            TextView contentTv = (TextView)view.findViewById(R.id.choice_dlg_content_tv);
            Button posiBtn = (Button)view.findViewById(R.id.choice_dlg_posi_btn);
            contentTv.setText(content);
            // Confirming unbinds the service and closes the screen, so a read failure always ends
            // the session.
            posiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindBluerService();
                    finish();
                    noteDialog.dismiss();
                }
            });
            int width = (int)getResources().getDimension(R.dimen.jkjc_baby_dialog_width);
            int height = (int)getResources().getDimension(R.dimen.jkjc_baby_dialog_height);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.gravity = Gravity.CENTER;
            window.setContentView(view, lp);
            // Tapping outside does not dismiss it, so the user must go through the button above.
            noteDialog.setCanceledOnTouchOutside(false);
        }
    }


    public void showServiceInfor(String s)
    {
        serviceInfor.setText(s);
    }

    /**
     * Each method wraps its values in a Bundle and posts them to the handler, so view updates
     * happen on the main thread whatever thread the service calls from.
     */
    BluetoothBaseService.Callback mCallback = new BluetoothBaseService.Callback()
    {
        @Override
        public void dispInfor(String s) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.clear();
            data.putString("infor", s);
            msg.setData(data);
            msg.what = MSG_SERVICE_INFOR;
            handler.sendMessage(msg);
        }

        @Override
        public void dispServiceStatus(String s)
        {
            Log.i(TAG, "状态" + s);
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.clear();
            data.putString("status", s);
            msg.setData(data);
            msg.what = MSG_SERVICE_STATUS;
            handler.sendMessage(msg);
        }

        @Override
        public void dispData(FhrData fhrData) {
            // Bits 0-1 hold fhrSignal, bit 2 afmFlag, bit 3 fmFlag and bit 4 tocoFlag. For
            // example, fhrSignal 2, afmFlag 1, fmFlag 0 and tocoFlag 1 give 2 + 4 + 0 + 16 = 22.
            status1 = (byte) ((fhrData.fhrSignal & 0x03)
                    + ((fhrData.afmFlag<<2) & 0x04)
                    + ((fhrData.fmFlag<<3) & 0x08)
                    + ((fhrData.tocoFlag<<4) & 0x10));


            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.clear();
            data.putInt("fhr1", fhrData.fhr1);
            data.putInt("toco", fhrData.toco);
            data.putInt("afm", fhrData.afm);
            data.putInt("fhrSignal", fhrData.fhrSignal);
            data.putInt("devicePower", fhrData.devicePower);
            data.putInt("isHaveFhr1", fhrData.isHaveFhr1);
            data.putInt("isHaveToco", fhrData.isHaveToco);
            data.putInt("isHaveAfm", fhrData.isHaveAfm);

            msg.setData(data);
            msg.what = MSG_SERVICE_DATA;
            handler.sendMessage(msg);

        }
    };

    // 客户端绑定服务
    public boolean serveiceBindFlag = false;
    /**
     * The binder cast must match the service class chosen in bindBlueService, and both rely on the
     * same isBle value.
     */
    private ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if(isBle.equalsIgnoreCase("true")){
                mBluetoothBaseService = ((BLEBluetoothService.BluetoothBinder)iBinder).getService();
            }else{
                mBluetoothBaseService = ((SPPBluetoothService.BluetoothBinder)iBinder).getService();
            }
            // Device and callback are set before start so the service has both when it begins.
            mBluetoothBaseService.setBluetoothDevice(mBtDevice);
            mBluetoothBaseService.setCallback(mCallback);
            mBluetoothBaseService.start();
            // Guarded by isListen, so a second connection does not start a second timer.
            startListen();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothBaseService = null;
        }
    };



    /**
     * Marks the flag right after requesting the bind, so onDestroy knows an unbind is still owed.
     */
    private void bindBlueService() {
        Class <?> classT;
        if(isBle.equalsIgnoreCase("true")){
            classT = BLEBluetoothService.class;
        }else{
            classT = SPPBluetoothService.class;
        }
        Intent serviceIt = new Intent(this, classT);
        bindService(serviceIt, mSCon, BIND_AUTO_CREATE);
        serveiceBindFlag = true;
    }



    /**
     * Clearing the field makes the button handlers treat the screen as disconnected.
     */
    private void unbindBluerService(){
        unbindService(mSCon);
        serveiceBindFlag = false;
        mBluetoothBaseService = null;
    }

    private void initBlueData(){
        // Both values must be present in the launching intent, because binding in onCreate depends
        // on isBle.
        mBtDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        isBle = getIntent().getStringExtra("android.bluetooth.device.extra.BLEMARK");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the service may already be unbound by the back button or the note dialog
        if(serveiceBindFlag){
            unbindBluerService();
        }
        if(dataThread != null){
            dataThread.stopSelf();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_baby_activity_main);
        initBlueData();

        serviceInfor = (TextView)findViewById(R.id.service_info);
        fmTv = (TextView)findViewById(R.id.fm);
        fhrTv = (TextView)findViewById(R.id.fhr);
        tocoTv = (TextView)findViewById(R.id.toco);
        hmBt = (Button)findViewById(R.id.hm_beat);
        tocoBt = (Button)findViewById(R.id.tocoBt);
        recordBt = (Button)findViewById(R.id.recordBt);
        back = (Button)findViewById(R.id.back);
        mFhrView = (FhrView)findViewById(R.id.fhrview);
        // The view and this activity share the same list instance.
        mFhrView.setDataList(dataList);

        recordBt.setOnClickListener(this);
        hmBt.setOnClickListener(this);
        tocoBt.setOnClickListener(this);
        back.setOnClickListener(this);

        bindBlueService();

    }

    private boolean isListen = false;
    /**
     * Any non-null service implies this already ran, so the button handlers can dereference
     * dataThread.
     */
    private void startListen(){
        if(!isListen){
            isListen = true;
            dataThread = new DataThread();
            dataThread.start();
        }
    }

    public final int REFRESH = 4;
    private DataThread dataThread;
    /**
     * run only schedules the Timer; the sampling itself runs on the Timer's own thread.
     */
    private class DataThread extends Thread{

        Listener listener = new Listener();

        Timer timer = new Timer();
        // samples the latest values every 500 ms
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Count starts at 0, so the first sample is numbered 1, and each tick equals 500
                // ms.
                count++;
                Listener.TimeData data = new Listener.TimeData(heartRate, tocoWave, afmWave, status1 , 0 ,0);
                data.count = count;
                mFhrView.addBeat(data);
                listener.addBeat(data);
                handler.sendEmptyMessage(REFRESH);
                // Ticks 120, 240 and 360 are 60, 120 and 180 seconds in; at those points every
                // stored sample is dumped to the log as four space-separated rows.
                if(count == 120 || count == 240 || count == 360){
                    StringBuilder sb1 = new StringBuilder("  ");
                    StringBuilder sb2 = new StringBuilder("心跳");
                    StringBuilder sb3 = new StringBuilder("胎动");
                    StringBuilder sb4 = new StringBuilder("宫缩");

                    for (Listener.TimeData timeData : listener.dataList) {
                        // Converts a tick number to whole seconds; tick 7 gives 3500 / 1000 = 3.
                        sb1.append(timeData.count * 500 / 1000);
                        sb1.append(" ");

                        sb2.append(timeData.heartRate);
                        sb2.append(" ");

                        sb3.append(timeData.tocoWave);
                        sb3.append(" ");

                        sb4.append(timeData.afmWave);
                        sb4.append(" ");
                    }

                    Log.i(TAG, sb1.toString());

                    Log.i(TAG, sb2.toString());

                    Log.i(TAG, sb3.toString());

                    Log.i(TAG, sb4.toString());
                }
            }
        };
        int count ;
        private boolean stopped = false;


        @Override
        public void run() {
            // Starts immediately and then repeats at a fixed 500 ms delay.
            timer.schedule(timerTask, 0L, 500L);
        }

        /**
         * Safe to call more than once: back, the failure dialog and onDestroy may each reach it,
         * and only the first call cancels and saves.
         */
        public void stopSelf(){
            if(stopped){
                return;
            }
            stopped = true;
            timerTask.cancel();
            timer.cancel();
            // Drops REFRESH messages already queued so no refresh arrives after stopping.
            handler.removeMessages(REFRESH);
            listener.save();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hm_beat) {
            if(mBluetoothBaseService != null){
                // Counts the press in the listener, marks it on the chart, informs the service and
                // shows the new total.
                dataThread.listener.beatTimes++;
                mFhrView.addSelfBeat();
                mBluetoothBaseService.setFM();
                fmTv.setText(Integer.toString(dataThread.listener.beatTimes));
            }else
            {
                Toast.makeText(this, getResources().getString(
                        R.string.jkjc_baby_start_bluetooth_connect), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tocoBt) {
            if(mBluetoothBaseService != null){
                mFhrView.addTocoReset();
                // BLE receives a ready-made command frame for channel 1, while SPP is given only
                // the channel number.
                if(isBle.equalsIgnoreCase("true")){
                    byte[] tocoCmd = tocoReset(1);
                    mBluetoothBaseService.setTocoResetBLE(tocoCmd);
                }else{
                    mBluetoothBaseService.setTocoResetSpp(1);
                }
            }else{
                Toast.makeText(this, getResources().getString(
                        R.string.jkjc_baby_start_bluetooth_connect), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.recordBt) {
            if(mBluetoothBaseService != null){
                int tips = R.string.jkjc_baby_start_bluetooth_connect;
                // Recording toggles only while the service is reading; otherwise the default
                // connect prompt is shown.
                if(mBluetoothBaseService.getReadingStatus())
                {
                    if(mBluetoothBaseService.getRecordStatus()){
                        mBluetoothBaseService.recordFinished();
                        tips = R.string.jkjc_baby_record_finished;
                    }
                    else{
                        mBluetoothBaseService.recordStart();
                        tips = R.string.jkjc_baby_record_start;
                    }
                }
                Toast.makeText(this, getResources().getString(tips), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, getResources().getString(
                        R.string.jkjc_baby_start_bluetooth_connect), Toast.LENGTH_SHORT).show();

            }
        } else if (id == R.id.back) {
            // Any active recording is finished before the unbind drops the service.
            if(mBluetoothBaseService != null && mBluetoothBaseService.getRecordStatus()){
                mBluetoothBaseService.recordFinished();
            }
            // Clears serveiceBindFlag, so onDestroy will not unbind a second time.
            unbindBluerService();
            if(dataThread != null){
                dataThread.stopSelf();
                mFhrView.clear();
            }
            finish();
        }
    }

    public void clearInfo(){
        serviceInfor.setText("");
        fmTv.setText("---");
        fhrTv.setText("---");
        tocoTv.setText("---");
    }




    /**
     * Sums bytes from index 3 up to length-2, skipping the three leading bytes and the checksum
     * slot itself, and keeps the low 8 bits.
     */
    private static byte makeSum(byte[] b) {
        int sum = 0;
        for(int i = 0; i < b.length-4; i++) {
            sum += b[i+3];
        }
        return (byte) (sum&0x00FF);
    }

    public static byte[] tocoReset(int tocoChannal){
        // Fixed 9-byte frame: bytes 0-3 and 5-7 are constants, byte 4 is the channel and byte 8 is
        // the checksum.
        byte[] tocoReset = new byte[9];
        tocoReset[0] = (byte) 0x55;
        tocoReset[1] = (byte) 0xAA;
        tocoReset[2] = (byte) 0x0A;
        tocoReset[3] = (byte) 0xFF;
        // Channels outside 0..3 become 0, so tocoReset(5) sends channel 0.
        tocoReset[4] = (byte) (tocoChannal<0 || tocoChannal>3 ? 0 : tocoChannal);
        tocoReset[5] = (byte) 0x01;
        tocoReset[6] = (byte) 0xFF;
        tocoReset[7] = (byte) 0xFF;
        // For channel 1, bytes 3..7 are 0xFF, 0x01, 0x01, 0xFF and 0xFF; their sum is 767, and 767
        // & 0xFF gives a checksum of 0xFF.
        tocoReset[8] = makeSum(tocoReset);
        return tocoReset;
    }
}
