/*
 * A dialog that lists the given device records for one type code, showing each row's btcode, a
 * type label taken from dvtype, and a randomly picked icon. Tapping a row opens a
 * BluetoothConnectDialogWronWay for that record, with this dialog as its listener. Data that
 * dialog returns is forwarded to OnBluetoothChooseBackWW, and the connect dialog is then closed.
 * Dismissing this dialog also dismisses any open connect dialog. The list is the caller's own
 * reference, so the adapter reads it directly.
 */
package com.selverio.bluetoothpic.operation.logic.ecard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BluetoothChooseSurveryingDialogWronWay extends Dialog implements AdapterView.OnItemClickListener,BluetoothConnectDialogWronWay.OnBluetoothConnectBackWW
 {
	    /**
	     * Used for the dialog theme and for inflating rows; appContext is only handed on to the
	     * connect dialog.
	     */
	    private Context context;
        private Context appContext;
		
		private ListView listview;
		private TextView device_name;
		
		/**
		 * The empty initial list is replaced by the constructor argument.
		 */
		private List<BluetoothInformationHttp> bluetoothInformationHttplist = new ArrayList<>();
		private int type;
		
		/**
		 * Filled on each row tap; an empty model falls back to the type label.
		 */
		private String connectedDeviceName = "";//蓝牙设备名称
		private String connectedDeviceAddress = "";//蓝牙设备地址
		
		private OnBluetoothChooseBackWW mcallback;
		/**
		 * The connect dialog that is open now, or null when there is none.
		 */
		private BluetoothConnectDialogWronWay bluetoothConnectDialogww;
		
		public BluetoothChooseSurveryingDialogWronWay(Context context, Context appContexts, OnBluetoothChooseBackWW callback,
				                                      List<BluetoothInformationHttp> bluetoothInformationHttplistss, int type) {
			super(context, R.style.jkjc_alertDialogTheme);
			
			this.context = context;
			appContext = appContexts;
			mcallback = callback;
			bluetoothInformationHttplist = bluetoothInformationHttplistss;
			this.type = type;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The content view must be set before findview, because findViewById looks inside it.
			setContentView(R.layout.jkjc_bluetooth_register_list);
			
			findview();
		}
		
		private void findview(){
			listview = (ListView)findViewById(R.id.listview);
			device_name = (TextView)findViewById(R.id.device_name);
			
			bluetoothInformationAdapter adapter = new bluetoothInformationAdapter();
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(BluetoothChooseSurveryingDialogWronWay.this);
			
			// The header text combines the label for type with fixed text around it.
			device_name.setText("请选择你要连接" + getBluetoothName(type) + "设备");
		}
		
		/**
		 * Count and items come straight from the list, and item ids are positions.
		 */
		class bluetoothInformationAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return bluetoothInformationHttplist.size();
			}

			@Override
			public Object getItem(int arg0) {
				return bluetoothInformationHttplist.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int postion, View view, ViewGroup arg2) {
                // A new row is inflated on every call, so a row's random icon can change each time
                // it is redrawn.
                View v = LayoutInflater.from(context).inflate(R.layout.jkjc_bluetooth_chooses_sur_item, null);
                ImageView iv_icon = (ImageView) v.findViewById(R.id.deviceIcon);
                TextView tv_title = (TextView) v.findViewById(R.id.device_name);
				TextView tv_comment = (TextView) v.findViewById(R.id.device_dvtype);
				TextView tv_price = (TextView) v.findViewById(R.id.device_bttype);
				BluetoothInformationHttp bluetoothInformation = bluetoothInformationHttplist.get(postion);
				// The title is blanked, and the btcode goes into the device_bttype view.
				tv_title.setText("");
				tv_price.setText(bluetoothInformation.getBtcode());
				// dvtype is parsed with Integer.parseInt, which throws NumberFormatException for
				// non-numeric text; codes not listed leave the inflated text as is.
				if(bluetoothInformation.getDvtype() != null){
					int dvtype = Integer.parseInt(bluetoothInformation.getDvtype());
					switch (dvtype) {
	                    case 1:
	                        tv_comment.setText("血压");
	                        break;
	                    case 2:
	                        tv_comment.setText("血糖");
	                        break;
	                    case 3:
	                        tv_comment.setText("血氧");
	                        break;
	                    case 4:
	                        tv_comment.setText("体重");
	                        break;
	                    case 5:
	                        tv_comment.setText("体脂");
	                        break;
	                    case 6:
	                        tv_comment.setText("腰围");
	                        break;
	                    case 7:
	                        tv_comment.setText("身高");
	                        break;
	                    case 8:
	                        tv_comment.setText("心电");
	                        break;
	                    case 9:
	                        tv_comment.setText("计步器");
	                        break;
	                    case 10:
	                        tv_comment.setText("体温计");
	                        break;
	                    case 99:
	                        tv_comment.setText("身份证");
	                        break;
	                }
				}

                // 随机选择一个设备图标
                Random random = new Random();
                // nextInt(8) returns 0 to 7, and adding 1 gives 1 to 8, so every case below can be
                // picked; for example, 0 becomes 1 and shows the computer icon.
                int num = random.nextInt(8) + 1;
                switch (num) {
                    case 1:
                        iv_icon.setImageResource(R.drawable.jkjc_icocomputer);
                        break;
                    case 2:
                        iv_icon.setImageResource(R.drawable.jkjc_icohealth);
                        break;
                    case 3:
                        iv_icon.setImageResource(R.drawable.jkjc_icolaptop);
                        break;
                    case 4:
                        iv_icon.setImageResource(R.drawable.jkjc_icoloudspeakerdisplay);
                        break;
                    case 5:
                        iv_icon.setImageResource(R.drawable.jkjc_icomisc);
                        break;
                    case 6:
                        iv_icon.setImageResource(R.drawable.jkjc_icoperipheral);
                        break;
                    case 7:
                        iv_icon.setImageResource(R.drawable.jkjc_icoportable);
                        break;
                    case 8:
                        iv_icon.setImageResource(R.drawable.jkjc_icosmart);
                        break;
                }

				return v;
			}
			
		}
		
		/**
		 * Same code-to-label mapping as the row adapter; unlisted codes give an empty string.
		 */
		private String getBluetoothName(int blueTooth){

	        String blueToothName = "";
	        switch (blueTooth) {
	            case 1:
	                blueToothName = "血压";
	                break;
	            case 2:
	                blueToothName = "血糖";
	                break;
	            case 3:
	                blueToothName = "血氧";
	                break;
	            case 4:
	                blueToothName = "体重";
	                break;
	            case 5:
	                blueToothName = "体脂";
	                break;
	            case 6:
	                blueToothName = "腰围";
	                break;
	            case 7:
	                blueToothName = "身高";
	                break;
	            case 8:
	                blueToothName = "心电";
	                break;
	            case 9:
	                blueToothName = "计步器";
	                break;
	            case 10:
	                blueToothName = "体温计";
	                break;
	            case 99:
	                blueToothName = "身份证";
	                break;
	        }

	        return blueToothName;

	    }
		
		@Override
		public void dismiss() {
			// This dialog closes first, then any open connect dialog, whose field is cleared so
			// later calls skip it.
			super.dismiss();
			
			if(bluetoothConnectDialogww != null){
				bluetoothConnectDialogww.dismiss();
				bluetoothConnectDialogww = null;
			}
		}

		// 用户设置监听器回调以设置连接列表框返回需要的code
		public interface OnBluetoothChooseBackWW {
			void onBluetoothChooseDataBackWW(String message);
		}

		@Override
		public void onBluetoothConnectDataBackWW(String message) {
			// With no listener the method returns right away, before the connect dialog is
			// touched.
			if (mcallback == null) return;
			mcallback.onBluetoothChooseDataBackWW(message);
			
			// After forwarding, the connect dialog is closed and the field is cleared so that
			// dismiss() does not close it again.
			if(bluetoothConnectDialogww != null){
				bluetoothConnectDialogww.dismiss();
				bluetoothConnectDialogww = null;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// The position indexes the same list the adapter shows, so it picks the record that
			// was tapped.
			BluetoothInformationHttp bluetoothInformation = bluetoothInformationHttplist.get(position);
			connectedDeviceName = bluetoothInformation.getModel();
			connectedDeviceAddress = bluetoothInformation.getDeviceaddress();
			
			if (connectedDeviceName == null || connectedDeviceName.equals(""))
				connectedDeviceName = getBluetoothName(type);
			
			// Each tap builds a new connect dialog for the tapped record, passing both contexts
			// and this dialog as its listener.
			bluetoothConnectDialogww = new BluetoothConnectDialogWronWay(context, appContext, this, type, bluetoothInformation);
			bluetoothConnectDialogww.show();
		}
}
