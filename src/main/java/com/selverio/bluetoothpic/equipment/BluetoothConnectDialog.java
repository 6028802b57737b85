/*
 * Runs one Bluetooth measurement or card read in a dialog and passes the device's JSON result to
 * the caller's OnBluetoothConnectBack. The constructor stores the integer type and the device
 * name, address and bind flag, and show() creates the reader object for that type. For several
 * types show() also starts a ThreadShow loop that posts message 1 to handlertime every threadTime
 * ms, and handlertime makes the reader try again. Each reader callback parses its JSON with Gson
 * and passes it to judgmentStandards, which picks the sound, the view state, the callback and
 * whether to dismiss. dismiss() sets the shared index to 0 so the loop stops, then tears down the
 * reader.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.PersonalInformation;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.model.Weight;
import com.selverio.bluetoothpic.utils.MusicPlayer;
import com.selverio.bluetoothpic.utils.OptAnimationLoader;
import com.selverio.bluetoothpic.utils.Utils;

/**
 * 各种蓝牙设备进度条显示
 */
public class BluetoothConnectDialog extends Dialog 
		implements android.view.View.OnClickListener,
		BluetoothAnimalHeat.OnAnimalHeatHandlerBack
		,BluetoothAnimalHeatBle.OnHeatDataBackListener
		,BluetoothBG.OnBGBack
		,BluetoothBloodLoop.OnBPLoopBack
		,BluetoothBloodLoopBle.OnBleBPDataBackListener
		,BluetoothBloodLoopMaiBoBo.OnMaiBoBoBPDataBackListener
		,BluetoothHC.OnHCBack
		,BluetoothIDCard.OnIDCardBack
		,BluetoothMLWeight.OnMLWeightBack
		,BluetoothMLWeight2.OnMLWeightBack2
		,BluetoothMeiLenWeight.OnMeiLenWeightBack
		,BluetoothSpo2.OnSpo2Back
		,BluetoothWeight.OnWeightBack
		{

	// 控件
	private FrameLayout error_frame;
	/**
	 * setView() looks these views up, and it runs from onCreate(); until then they are null, which
	 * is why showPlayAnimation() and playAnimation() check each one before use.
	 */
	private FrameLayout success_frame;
	private FrameLayout warning_frame;
	private SuccessTickView msuccessView;
	private TextView title_text;
	TextView btn_sub;
	private ProgressBar custom_image;
	private View mSuccessRightMask;
	private View mSuccessLeftMask;
	
	/**
	 * Loaded once in the constructor; playAnimation() starts it on the right mask and restore()
	 * clears it.
	 */
	private Animation mSuccessBowAnim;
	private AnimationSet mSuccessLayoutAnimSet;

	//蓝牙连接需要参数
	private Context context;
	/**
	 * Picks the branch taken in show(), handlertime, judgmentStandards, dismiss() and
	 * stopDetect(); those methods know the values 1–10, 97, 98 and 99.
	 */
	private int bluetoothType = 0;
	private String connectedDeviceName;
	private String connectedDeviceAddress;
	/**
	 * "0" takes the Bluetooth LE path in show() and dismiss(), and any other value takes the
	 * paired path; the constructor forces "0" when Utils.checkBleDevice accepts the remote device.
	 * It stays null when no BluetoothInformationHttp was passed.
	 */
	private String bind;
	/**
	 * Holds only the most recent parsed result; every reader callback overwrites it before calling
	 * judgmentStandards.
	 */
	private BluetoothData bluetoothData;

	//蓝牙连接接口
	private OnBluetoothConnectBack mcallback;
	//回调接口
	public interface OnBluetoothConnectBack{
		/**
		 * Receives either the reader's raw JSON string or, after a cancel, the JSON that
		 * stopDetect() builds with code -3.
		 */
		public void onBluetoothConnectDataBack(String resultcomet);
	}

	//血压
	private BluetoothBloodLoop mBluetoothBloodLoop;
	private BluetoothBloodLoopBle bloodLoopBle;
	private BluetoothBloodLoopMaiBoBo bloodLoopMaiBoBo;
	//
	private BluetoothMLWeight meilenWeight;
	private BluetoothMLWeight2 meilenWeight2;
	//定时器设定
	private Thread thread;
	/**
	 * Milliseconds ThreadShow sleeps between ticks. Handling a tick raises it to 9000 for type 4
	 * and to 13000 for type 99, so sleeps that start after that tick is handled use the longer
	 * wait.
	 */
	private int threadTime = 3333;
	/**
	 * Public; handlertime sets it to false on a tick for types 1, 2, 3, 5 and 10.
	 */
	public boolean flag = true;

	private BluetoothMeiLenWeight bluetoothMeiLenWeight;
	//血氧计需要的参数
	private BluetoothSpo2 bluetoothSpo2;
    //血糖
	private BluetoothBG  bluetoothBG;
	// 体温
    private BluetoothAnimalHeat bluetoothAnimalHeat;
	private BluetoothAnimalHeatBle bluetoothAnimalHeatBle;
	private BluetoothListReturns bluetoothListReturns;
	//体重
	private BluetoothWeight bluetoothWeight;
	//血红蛋白
	private BluetoothHC  mBluetoothHC;
	//身份证
	private BluetoothIDCard bluetoothIDCard;

	//动画
	private Animation anim1,anim2;

	/**
	 * Built with the no-argument Handler constructor while the dialog is being constructed, so it
	 * handles messages on that thread's Looper and the reader methods it calls run there, not on
	 * the ThreadShow thread.
	 */
	Handler handlertime = new Handler() {
		public void handleMessage(Message msg) {
			// ThreadShow only sends what == 1; any other message is ignored.
			if (msg.what == 1) {
				if(bluetoothType == 1){
					//血压
					flag = false;
					if(mBluetoothBloodLoop != null){
						mBluetoothBloodLoop.onBPCreate();
					}
				}else if(bluetoothType == 2){
					//血糖
					flag = false;
					if(bluetoothBG != null){
						bluetoothBG.onBGCreate();
					}
				}else if(bluetoothType ==3){
					//血氧
					flag = false;
					if(bluetoothSpo2 != null){
						bluetoothSpo2.onSpo2Create();
					}
				}else if(bluetoothType ==4){
					//体重
					threadTime = 9000;
					// Device names containing "VScale" go to meilenWeight; every other name goes
					// to bluetoothWeight.
					if (!connectedDeviceName.contains("VScale")) {
						if(bluetoothWeight != null){
							bluetoothWeight.bluetoothWeight();
						}
					}else{
						meilenWeight.onMLWeightCreate();
					}
				}else if(bluetoothType ==5){
					//血红蛋白
					flag = false;
					mBluetoothHC.onHCCreate();
				}else if(bluetoothType ==6){
					//白带
				}else if(bluetoothType ==7){
					//糖化血红蛋白
				}else if(bluetoothType ==8){
					//血脂
				}else if(bluetoothType ==9){
					//胆固醇
				}else if(bluetoothType ==10){
					//体温
					flag = false;
					if(bluetoothAnimalHeat != null){
						bluetoothAnimalHeat.onAnimalHeatCreate();
					}
				}else if(bluetoothType ==98){
					//美伦体重
					meilenWeight.onMLWeightCreate();
				}else if(bluetoothType ==99){
					if(bluetoothIDCard != null){
						//身份证
						threadTime = 13000;
						bluetoothIDCard.bluetoothCard();
					}
				}
			}
		}
	};

	/**
	 * Only stores state and loads animations; no Bluetooth work starts until show().
	 */
	public BluetoothConnectDialog(Context context, OnBluetoothConnectBack callback, int type,BluetoothInformationHttp bluetoothInforMationHttp) {
		//替换背景和透明度
		super(context, R.style.jkjc_alertDialogTheme2);
		
		this.bluetoothType = type;
		
		this.context = context;

		if(bluetoothInforMationHttp != null){
			connectedDeviceName = bluetoothInforMationHttp.getBtcode();
			connectedDeviceAddress = bluetoothInforMationHttp.getDeviceaddress();
			bind = bluetoothInforMationHttp.getBind();
			// getRemoteDevice builds a device object from the stored address; if checkBleDevice
			// accepts it, bind becomes "0" whatever the server sent, which selects the BLE branch
			// in show() and dismiss().
			if(Utils.checkBleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(connectedDeviceAddress))){
				bind = "0";
			}
		}
		
		this.mcallback = callback;
		
		// The animations are loaded up front so the success and failure views can start them at
		// once.
		mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
		mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);
		
		// 动画
		anim1 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha1);
		anim2 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha2);
	}
	
	/**
	 * Turns a parsed result into UI feedback. Code 0 is handled the same for every type; other
	 * codes depend on type, and for types 3, 4, 97, 98 and 99 also on index, where 0 means the
	 * dialog was dismissed or ThreadShow used up its ticks.
	 */
	private void judgmentStandards(BluetoothData<?> bData,int type,String result){
		//蓝牙状态：0：查询成功；-1:连接异常，请重新连接
		//-2：连接超时，请重新连接
		//-3：取消检测
		//-4：连接失败，请重新连接
		//-5：已连接
		//-6：非4.0蓝牙设备
		//-7：查询无数据，请先测量
		if(bData != null){
			// Success for any type: play sound 2, hand the raw JSON to the caller, close the
			// dialog.
			if(bData.getCode() == 0){
				//成功
				MusicPlayer.getInstance(context).play(2);
				mcallback.onBluetoothConnectDataBack(result);
				this.dismiss();
			}else{
				//失败
				if(type == 1){
					//血压
					if(bData.getCode() == -1){
						MusicPlayer.getInstance(context).play(1);
						showPlayAnimation(1, bData.getMessage());
						// Code -1 reports to the caller but leaves the dialog open showing the
						// message, so a later tick can still produce a result. For -2 or -4 only
						// the message changes. Any other code shows the warning view, reports and
						// closes.
						mcallback.onBluetoothConnectDataBack(result);
					}else if(bData.getCode() == -2 || bData.getCode() == -4){
						//重新连接
						showPlayAnimation(1, bData.getMessage());
					}else{
						//错误
						showPlayAnimation(2, bData.getMessage());
						mcallback.onBluetoothConnectDataBack(result);
						this.dismiss();
					}
				}else if(type == 2){
					//血糖
					if(bData.getCode() == -1){
						MusicPlayer.getInstance(context).play(1);
						showPlayAnimation(1, bData.getMessage());
						mcallback.onBluetoothConnectDataBack(result);
					}else if(bData.getCode() == -2 || bData.getCode() == -4){
						//重新连接
						showPlayAnimation(1, bData.getMessage());
					}else{
						//错误
						showPlayAnimation(2, bData.getMessage());
						mcallback.onBluetoothConnectDataBack(result);
						this.dismiss();
					}
				}else if(type == 3){
					//血氧
					if(bData.getCode() == -1){
						//连接失败
						MusicPlayer.getInstance(context).play(1);
						showPlayAnimation(3, bData.getMessage());
						mcallback.onBluetoothConnectDataBack(result);
					}else if(bData.getCode() == -2 || bData.getCode() == -4){
						//重新连接
						if (index == 0) {
							// With index 0 no more ticks will come, so the failure view is shown;
							// otherwise the spinner stays up with the message.
							showPlayAnimation(2, bData.getMessage());
						}else{
							showPlayAnimation(1, bData.getMessage());
						}
					}else{
						//错误
						mcallback.onBluetoothConnectDataBack(result);
						showPlayAnimation(2, bData.getMessage());
						this.dismiss();
					}
				}else if(type == 4){
					//体重
					if(bind.equals("1")){
						//绑定
						if(index == 0){
							// Paired scale: once index is 0 the failure is final and the dialog
							// closes. Before that the caller still gets every result while the
							// spinner shows the message.
							showPlayAnimation(2, bData.getMessage());
							mcallback.onBluetoothConnectDataBack(result);
							this.dismiss();
						}else{
							mcallback.onBluetoothConnectDataBack(result);
							showPlayAnimation(1, bData.getMessage());
						}
					}else if (bind.equals("0")) {
						//未绑定
						if(bData.getCode() == -7){
							//体重查询无数据状态
							showPlayAnimation(2, bData.getMessage());
							// Code -7 for an unpaired scale is final: report, close, and return.
							// Codes -1, -2 and -3 only update the spinner text. Other codes change
							// nothing.
							mcallback.onBluetoothConnectDataBack(result);
							this.dismiss();
							return;
						}else if(bData.getCode() == -1 || bData.getCode() == -2 || bData.getCode() == -3){
							//连接失败
							showPlayAnimation(1, bData.getMessage());
						}
					}
					
				}else if(type == 5){
					//血红蛋白
					if(bData.getCode() == -1){
						//连接失败
						mcallback.onBluetoothConnectDataBack(result);
						MusicPlayer.getInstance(context).play(1);
						showPlayAnimation(1, bData.getMessage());
					}else if(bData.getCode() == -2 || bData.getCode() == -4){
						//重新连接
						showPlayAnimation(1, bData.getMessage());
					}else{
						//错误
						showPlayAnimation(2, bData.getMessage());
						mcallback.onBluetoothConnectDataBack(result);
						this.dismiss();
					}
				}else if(type == 10){
					//体温
					if(bData.getCode() == -1){
						//连接失败
						mcallback.onBluetoothConnectDataBack(result);
						MusicPlayer.getInstance(context).play(1);
						showPlayAnimation(1, bData.getMessage());
					}else if(bData.getCode() == -2 || bData.getCode() == -4){
						//重新连接
						showPlayAnimation(1, bData.getMessage());
					}else{
						//错误
						showPlayAnimation(2, bData.getMessage());
						mcallback.onBluetoothConnectDataBack(result);
						this.dismiss();
					}
				}else if(type ==97){
					//4.0血压计
					if(index == 0){
						// Types 97, 98 and 99 never call the callback on failure; only the view
						// depends on index.
						showPlayAnimation(2, bData.getMessage());
					}else{
						showPlayAnimation(1, bData.getMessage());
					}
				}else if(type ==98){
					//美伦体重  血压计
					if(index == 0){
						showPlayAnimation(2, bData.getMessage());
					}else{
						showPlayAnimation(1, bData.getMessage());
					}
				}else if(type ==99){
					//身份证
					if(index == 0){
						showPlayAnimation(2, bData.getMessage());
					}else{
						showPlayAnimation(1, bData.getMessage());
					}
				}
			}
		}else{
			//失败
			showPlayAnimation(2, "\u8fde\u63a5\u5f02\u5e38");
		}
	}
	
	/**
	 * Called only from the success branch of showPlayAnimation(), after the success frame is made
	 * visible.
	 */
	private void playAnimation() {
		if (msuccessView != null) {
			msuccessView.startTickAnim();
		}
		if (mSuccessRightMask != null) {
			mSuccessRightMask.startAnimation(mSuccessBowAnim);
		}
	}
	
	/**
	 * Stops mask animations left over from an earlier success display before the loading or
	 * failure view is shown.
	 */
	private void restore() {
		if (mSuccessLeftMask != null) {
			mSuccessLeftMask.clearAnimation();
		}
		if (mSuccessRightMask != null) {
			mSuccessRightMask.clearAnimation();
		}
	}

	/**
	 * Every id is looked up in the layout set by onCreate(), so this must run after
	 * setContentView.
	 */
	private void setView() {
		title_text = (TextView) findViewById(R.id.title_text);
		custom_image = (ProgressBar) findViewById(R.id.custom_image);
		error_frame = (FrameLayout) findViewById(R.id.error_frame);
		success_frame = (FrameLayout) findViewById(R.id.success_frame);
		warning_frame = (FrameLayout) findViewById(R.id.warning_frame);
		msuccessView = (SuccessTickView) success_frame.findViewById(R.id.success_tick);
		mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
		mSuccessRightMask = success_frame.findViewById(R.id.mask_right);
		btn_sub = (TextView) findViewById(R.id.btn_sub);
		
		btn_sub.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Cancel: dismiss() first so polling and the reader stop, then stopDetect() tells the
		// caller with code -3.
		if(v.getId() == R.id.btn_sub){
			//取消检测
			this.dismiss();
			stopDetect();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dialog.show() calls onCreate on the first show, so the views exist before show() sets
		// title_text.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
		
		setView();
	}

	@Override
	public void onHeatDataBack(String result) {
		// Gson returns null for a null or empty string, and judgmentStandards then shows its fixed
		// failure text; malformed JSON throws from here.
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<AnimalHeat>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onMaiBoBoBPDataBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<BP>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothHCBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<MeiLenWeight>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);

	}

	@Override
	public void onBlueToothIDCardSet(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<PersonalInformation>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothMLWeightBackBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<MeiLenWeight>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothMLWeightBackBack2(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<MeiLenWeight>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothMeiLenWeightBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<MeiLenWeight>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothSpo2Back(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<Spo2>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothWeightBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<Weight>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBleBPDataBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<BP>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothAnimalHeatHandlerBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<AnimalHeat>>() {
		}.getType());
		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override   
	public void onBlueToothBGBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<BG>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}

	@Override
	public void onBlueToothBPLoopBack(String result) {
		bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<BP>>() {
		}.getType());

		judgmentStandards(bluetoothData, bluetoothType, result);
	}
	
	//index用来控制什么时候主动跳到返回内容页
	int index = 1;
	// 滑动页面显示动画
	private void showPlayAnimation(int what,String title){
		// what selects the view state: 1 spinner plus message, 2 warning frame with fade, 3
		// success frame with tick. Any other value returns without changing anything.
		switch (what) {
			case 1:
				//正在加载
				if (custom_image != null) {
					custom_image.setVisibility(View.VISIBLE);
				}
				if (warning_frame != null) {
					warning_frame.setVisibility(View.GONE);
				}
				if (success_frame != null) {
					success_frame.setVisibility(View.GONE);
				}
				if (title_text != null) {
					title_text.setText(title);
				}
	            break;
			case 2:
				//失败
				if (custom_image != null) {
					// anim1 runs on the spinner as it is hidden while anim2 runs on the frame
					// being shown.
					custom_image.startAnimation(anim1);
					custom_image.setVisibility(View.GONE);
				}
				if (success_frame != null) {
					success_frame.setVisibility(View.GONE);
				}
				if (warning_frame != null) {
					warning_frame.setVisibility(View.VISIBLE);
					warning_frame.startAnimation(anim2);
				}
				if (title_text != null) {
					title_text.setText(title);
				}
				break;
			
			case 3:
				//成功
				if (custom_image != null) {
					custom_image.startAnimation(anim1);
					custom_image.setVisibility(View.GONE);
				}
				if (success_frame != null) {
					success_frame.startAnimation(anim2);
					success_frame.setVisibility(View.VISIBLE);
				}
				if (warning_frame != null) {
					warning_frame.setVisibility(View.GONE);
				}
				if (title_text != null) {
					title_text.setText(title);
				}
				playAnimation();
				// Returns here so restore() does not clear the bow animation playAnimation() has
				// just started.
				return;
			default:
				return;
			}
		
		// Reached only from cases 1 and 2, so the success masks stop animating when the view
		// leaves the success state.
		restore();
	}

	@Override
	public void dismiss() {
		// The dialog is closed first; the rest only releases resources.
		super.dismiss();
		// Setting index to 0 ends ThreadShow's loop: an interrupted sleep throws, the catch skips
		// the decrement, and the while check then sees 0.
		index = 0;
		if(thread != null){
			if(thread.isAlive()){
				thread.interrupt();
				System.out.println("\u5173\u95ed\u7ebf\u7a0b");
			}
		}
		thread = null;
		switch (bluetoothType) {
		//血压计
		case 1:
			// Only one branch runs: the BLE reader when unbound and present, else the classic
			// reader, else the MaiBoBo reader, matching which one show() created.
			if (bind.equals("0") && bloodLoopBle != null) {
				//非绑定
				bloodLoopBle.destory();
				bloodLoopBle = null;
			}else if(mBluetoothBloodLoop != null){
				mBluetoothBloodLoop.onBpDestroy();
				mBluetoothBloodLoop = null;
			}else if(bloodLoopMaiBoBo != null){
				bloodLoopMaiBoBo.onDestory();
				bloodLoopMaiBoBo = null;
			}
			break;
		//血糖
		case 2:
			if(bluetoothBG != null){
				bluetoothBG.onBGDestroy();
				bluetoothBG = null;
			}
			break;
		
		//血氧仪
		case 3:
			if(bluetoothSpo2 != null){
				bluetoothSpo2.onSpo2Destroy();
				bluetoothSpo2 = null;
			}
			break;
			
		case 4:
			if (bind.equals("0")) {
				//非绑定
				if(bluetoothMeiLenWeight != null){
					bluetoothMeiLenWeight.onMLWeightDestroy();
					bluetoothMeiLenWeight = null;
				}
			}
			break;
			
		case 5:
			//血红蛋白
			if(mBluetoothHC != null){
				mBluetoothHC.onHCDestroy();
			}
			break;
		case 6:
			//白带
			break;
		case 7:
			//糖化血红蛋白
			break;
		case 8:
			//血脂
			break;
		case 9:
			// 胆固醇
			break;
		case 10:
			// 体温
			if (bind.equals("0") && bluetoothAnimalHeatBle != null) {
				//非绑定
				bluetoothAnimalHeatBle.destory();
				bluetoothAnimalHeatBle = null;
			}else if(bluetoothAnimalHeat != null){
				bluetoothAnimalHeat.onAnimalHeatDestroy();
				bluetoothAnimalHeat = null;
			}
			break;
		case 97:
			//4.0伟伦血压计
			if(meilenWeight2 != null){
				meilenWeight2.onMLWeightDestroy();
			}
			break;
		case 98:
			//4.0伟伦体重
			if(meilenWeight != null){
				meilenWeight.onMLWeightDestroy();
			}
			break;
		default:
			break;
		}
	}
	
	//取消测量 单独数据处理
	private void stopDetect(){
		// Builds a BluetoothData with only code -3 set; Gson leaves null fields out by default, so
		// the caller gets a small JSON object carrying the cancel code.
		BluetoothData bluetoothData = null;
		switch (bluetoothType) {
		case 1:
			bluetoothData = new BluetoothData();
			bluetoothData.setCode(-3);
			mcallback.onBluetoothConnectDataBack(new Gson().toJson(bluetoothData));
			break;
		case 2:
			bluetoothData = new BluetoothData();
			bluetoothData.setCode(-3);
			mcallback.onBluetoothConnectDataBack(new Gson().toJson(bluetoothData));
			break;
		case 3:
			bluetoothData = new BluetoothData();
			bluetoothData.setCode(-3);
			mcallback.onBluetoothConnectDataBack(new Gson().toJson(bluetoothData));
			break;
		case 4:
			bluetoothData = new BluetoothData();
			bluetoothData.setCode(-3);
			mcallback.onBluetoothConnectDataBack(new Gson().toJson(bluetoothData));
			break;
		case 10:
			bluetoothData = new BluetoothData();
			bluetoothData.setCode(-3);
			mcallback.onBluetoothConnectDataBack(new Gson().toJson(bluetoothData));
			break;
		// An ID-card cancel, like types 5–9, 97 and 98, sends nothing to the caller.
		case 99:

			break;
		}
	}
	
	@Override
    public void show() {
        // super.show() comes first so onCreate has filled title_text before its text is set.
        super.show();
        // Allows nine ThreadShow ticks; with the default 3333 ms that is about 9 × 3333 = 29997 ms
        // of retries before index reaches 0.
        index = 9;
		title_text.setText("\u6b63\u5728\u68c0\u6d4b\u4f60\u7684\u84dd\u7259\u8bbe\u5907");

        switch (bluetoothType) {
		//血压计
		case 1:
			// Unbound blood-pressure meters need Bluetooth LE; without the system feature the
			// warning view is shown and no reader or thread starts.
			if (bind.equals("0")) {
				//非绑定
				if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
					bloodLoopBle = new BluetoothBloodLoopBle(context, this, connectedDeviceName, connectedDeviceAddress);
				}else{
					showPlayAnimation(2, "\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u72594.0");
				}
			}else{
				//绑定
				if (connectedDeviceName.contains("RBP1702010169")) {
					// A device name containing this fixed string selects the MaiBoBo reader; any
					// other paired name uses BluetoothBloodLoop.
					bloodLoopMaiBoBo = new BluetoothBloodLoopMaiBoBo(context, this, connectedDeviceName);
				}else{
					mBluetoothBloodLoop = new BluetoothBloodLoop(context, this, connectedDeviceName, connectedDeviceAddress);
				}
				//开启线程
				if(thread == null){
					// The thread == null check keeps a second show() on a live dialog from
					// starting another polling loop; dismiss() resets it to null.
					thread = new Thread(new ThreadShow());
					thread.start();
				}
			}
			break;
		//血糖
		case 2:
			bluetoothBG = new BluetoothBG(context, this, connectedDeviceName, connectedDeviceAddress);
			if(thread == null){
				thread = new Thread(new ThreadShow());
				thread.start();
			}
			break;
		
		//血氧仪
		case 3:
			bluetoothSpo2 = new BluetoothSpo2(context, this, connectedDeviceName, connectedDeviceAddress);
			if(thread == null){
				thread = new Thread(new ThreadShow());
				thread.start();
			}
			break;
		//体重
		case 4:
			//判断是绑定还是非绑定
			if (bind.equals("0")) {
				//非绑定
				if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
					//体重
					bluetoothMeiLenWeight = new BluetoothMeiLenWeight(context, this, connectedDeviceName,connectedDeviceAddress);
					// The unbound scale starts its read at once and relies on its callback rather
					// than ThreadShow ticks.
					bluetoothMeiLenWeight.onMLWeightCreate();
				}else{
					showPlayAnimation(2, "\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u72594.0");
				}
			}else{
				//绑定
			}
			break;
		//血红蛋白
		case 5:
			mBluetoothHC = new BluetoothHC(context, this, connectedDeviceName, connectedDeviceAddress);
			if(thread == null){
				thread = new Thread(new ThreadShow());
				thread.start();
			}
			break;
		//白带
		case 6:
			break;
		//糖化血红蛋白
		case 7:
			break;
		//血脂
		case 8:
			break;
		// 胆固醇
		case 9:
			break;
		//体温
		case 10:
			if (bind.equals("0")) {
				//非绑定
				if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
					bluetoothAnimalHeatBle = new BluetoothAnimalHeatBle(context, this, connectedDeviceName,connectedDeviceAddress);
				}else{
					showPlayAnimation(2, "\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u72594.0");
				}
			}else{
				//绑定
				bluetoothAnimalHeat = new BluetoothAnimalHeat(context, this, connectedDeviceName, connectedDeviceAddress);
				if(thread == null){
					thread = new Thread(new ThreadShow());
					thread.start();
				}
			}
			break;
		case 97:
			//4.0血压计
			if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
				// The 97 and 98 readers take only the context and listener, not the stored name
				// and address, and start at once without a polling thread.
				meilenWeight2 = new BluetoothMLWeight2(context, this);
				bluetoothType = 97;
				meilenWeight2.onMLWeightCreate();
			}else{
				showPlayAnimation(2, "\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u72594.0");
			}
			break;
		case 98:
			//4.0体重
			if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
				meilenWeight = new BluetoothMLWeight(context, this);
				bluetoothType = 98;
				meilenWeight.onMLWeightCreate();
			}else{
				showPlayAnimation(2, "\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u72594.0");
			}
			break;
		case 99:
			//身份证
			bluetoothIDCard = new BluetoothIDCard(context, this, connectedDeviceName, connectedDeviceAddress);
			if(thread == null){
				thread = new Thread(new ThreadShow());
				thread.start();
			}
			// Overrides the generic title set at the top of show() for the ID-card case.
			title_text.setText("\u6b63\u5728\u68c0\u6d4b\u4f60\u7684\u8eab\u4efd\u8bc1\u4fe1\u606f");
			break;
		}
    }
	
	//开启异步线程
	class ThreadShow implements Runnable{
		@Override
		public void run() {
			// Sleeps first and then posts, so the first retry comes threadTime ms after show().
			// index is shared with dismiss() and judgmentStandards without synchronization.
			while (index != 0) {
				try {
					// threadTime is read on every pass, so a change made by handlertime applies
					// from the next sleep that starts after it.
					Thread.sleep(threadTime);
					index--;
					Message message = new Message();
					message.what=1;
					handlertime.sendMessage(message);
				} catch (Exception e) {
					// Any exception, including the interrupt from dismiss(), is printed and the
					// loop goes back to its index check.
					e.printStackTrace();
				}
				
			}
		}
		
	}
}
