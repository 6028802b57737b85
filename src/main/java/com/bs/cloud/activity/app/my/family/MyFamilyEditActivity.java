/*
 * Edits one family member's profile and saves it back to the server. The member arrives as the
 * "vo" extra, is shown at once, then replaced by a fresh copy from getData. Dictionary choices
 * (nationality, certificate type, sex, relation) come back through onActivityResult. Free-text
 * fields come back as broadcasts from MyInfoSettingActivity to the receiver. Every path writes
 * into the shared familyVo, which the save action checks with validateData and posts through
 * saveInfo and getParms.
 */
package com.bs.cloud.activity.app.my.family;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.info.MyInfoSettingActivity;
import com.bs.cloud.activity.app.my.info.authentication.AuthenticationActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplatIngActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateFailActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateSuccessActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.event.FamilyEditEvent;
import com.bs.cloud.model.my.AuthenticationQueryVo;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyFamilyEditActivity extends BaseActivity implements View.OnClickListener {
	LayoutInflater mInflater;
	/**
	 * The one mutable model that every edit writes into and that saveInfo sends; setView replaces
	 * it wholesale when server data arrives.
	 */
	FamilyVo familyVo;

	/**
	 * Request codes for startActivityForResult; onActivityResult compares the returned code with
	 * these to tell which dictionary pick came back.
	 */
	private final static int REQUEST_ADDRESS = 1;
	private final static int REQUEST_SELECTSEX = 2;
	private final static int REQUEST_BLOODTYPE = 3;
	private final static int REQUEST_MARRAGESTATUS = 4;
	private final static int REQUEST_JOBTYPE = 5;
	private final static int REQUEST_CARDTYPE = 6;
	private final static int REQUEST_NATIONALITY = 7;
	private final static int REQUEST_RELATION = 8;

	RelativeLayout rl_idcard_no;// 身份证
	TextView tv_idcard_no;
	RelativeLayout layout7;
	TextView text7;
	RelativeLayout rl_phone_no; // 手机号
	RelativeLayout rl_personname;// 姓名
	TextView tv_personname;// 姓名
	RelativeLayout rl_sexchoose;// 性别
	TextView tv_sex;
	TextView tv_birthday;// 生日
	RelativeLayout rl_birthday_choose;// 生日
	RelativeLayout rl_address;
	TextView tv_address;
	TextView tv_phone;
	RelativeLayout rl_relation_choose;
	TextView tv_relationship;
	RelativeLayout rl_idcard_type;
	TextView tv_idcard_type;
	RelativeLayout rl_nationalitychoose;
	TextView tv_nationality;
	private RelativeLayout rl_authentication;
	private TextView tv_auth_status;
	private AuthenticationQueryVo authenticationQueryVo;

	// 证件类型、国籍
	ChoiceItem cardTypeResult;
	/**
	 * Each ChoiceItem pairs a code (index) with a display name; it is passed to DicActivity as the
	 * preselected "result", and the id-number flow reads both index values.
	 */
	ChoiceItem nationalityResult;
	// 关系
	ChoiceItem relationShipResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfamily_edit);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The caller must supply "vo": the next line dereferences it before setView's null guard
		// is ever reached.
		familyVo = (FamilyVo) getIntent().getSerializableExtra("vo");
		// Built before setView because setView always reads relationShipResult.itemName; the
		// display name is looked up from the relation code in ModelCache.
		relationShipResult = new ChoiceItem(familyVo.relation, ModelCache.getInstance().getFamilyRelationName(familyVo.relation));

		// findView must run first, since setClick and setView both use the view fields it assigns.
		findView();
		setClick();

		// MyInfoSettingActivity reports free-text edits by broadcast, not as an activity result,
		// so this receiver is how those edits arrive. On Android 13+ it is registered as not
		// exported, so only this app's broadcasts reach it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bs.cloud.pub.chaoyang.info.setting.action");
		filter.addAction("com.bs.cloud.pub.chaoyang.my.auth");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

		// Shows the intent copy straight away; getData then fetches the server copy and calls
		// setView again with it.
		setView(familyVo);
		getData();
		rl_authentication.setVisibility(View.GONE);
		rl_authentication.setOnClickListener(this);
	}

	/**
	 * On null it keeps an empty FamilyVo, so later edits still have an object to write into, and
	 * leaves every view untouched. Otherwise each row is filled only when its field is non-empty,
	 * so the layout's placeholder text stays in place for missing values.
	 */
	void setView(FamilyVo vo) {
		familyVo = vo;
		if (familyVo == null) {
			familyVo = new FamilyVo();
			return;
		}
		if (vo.certificate != null) {
			// 国籍
			if (!StringUtil.isEmpty(vo.certificate.source)) {
				String str = ModelCache.getInstance().getNationalityStr(vo.certificate.source);
				nationalityResult = new ChoiceItem(vo.certificate.source, str);
				tv_nationality.setText(str);
			}
			// 证件类型
			if (!StringUtil.isEmpty(vo.certificate.certificateType)) {
				String str = ModelCache.getInstance().getMyCardTypeStr1(vo.certificate.certificateType);
				cardTypeResult = new ChoiceItem(vo.certificate.certificateType, str);
				tv_idcard_type.setText(str);
			}
			// 证件号码：仅当国籍为“01”、证件类型为“11”时，允许编辑证件号码
			if (!StringUtil.isEmpty(vo.certificate.certificateNo)) {
				tv_idcard_no.setText(StringUtil.getCardStr(vo.certificate.certificateNo));

				// Applies only when a certificate number exists. The source "01" / type "11"
				// pairing keeps the certificate rows black and shows the right10 arrow. Any other
				// pairing disables the nationality, type and number rows and hides their arrows.
				if ("01".equals(vo.certificate.source) && "11".equals(vo.certificate.certificateType)) {
					tv_nationality.setTextColor(getResources().getColor(R.color.black_text));
					tv_idcard_type.setTextColor(getResources().getColor(R.color.black_text));
					tv_idcard_no.setTextColor(getResources().getColor(R.color.black_text));
					findViewById(R.id.right10).setVisibility(View.VISIBLE);
				} else {
					rl_nationalitychoose.setEnabled(false);
					rl_idcard_type.setEnabled(false);
					rl_idcard_no.setEnabled(false);
					findViewById(R.id.right2).setVisibility(View.INVISIBLE);
					findViewById(R.id.right9).setVisibility(View.INVISIBLE);
					findViewById(R.id.right10).setVisibility(View.INVISIBLE);
				}
			}
		}
		// 姓名
		if (!StringUtil.isEmpty(vo.personName)) {
			tv_personname.setText(vo.personName);
		}

		tv_sex.setText(vo.getSexValue());
		// 生日
		if (!StringUtil.isEmpty(vo.dob)) {
			String dob = vo.dob;
			// A longer value is cut to its first 10 characters and written back to vo, so the
			// saved dob uses the short form; for example "1990-05-12 00:00:00" becomes
			// "1990-05-12". sTime mirrors it.
			if (dob.length() > 10) {
				dob = dob.substring(0, 10);
				vo.dob = dob;
			}
			tv_birthday.setText(vo.dob);
			sTime = vo.dob;
		}
		// 手机号
		if (!StringUtil.isEmpty(vo.phoneNo)) {
			tv_phone.setText(vo.phoneNo);
		}
		// 关系
		tv_relationship.setText(relationShipResult.itemName);
		// The relation always comes from relationShipResult, which was built from the intent copy,
		// so a server copy's relation is overwritten by the current choice.
		familyVo.relation = relationShipResult.index;
	}

	// 点击权限
	void setClick() {
		if (familyVo.registered) {// 如果为注册用户
			tv_personname.setTextColor(getResources().getColor(R.color.gray_text));
			tv_sex.setTextColor(getResources().getColor(R.color.gray_text));
			tv_birthday.setTextColor(getResources().getColor(R.color.gray_text));
			tv_phone.setTextColor(getResources().getColor(R.color.gray_text));
			findViewById(R.id.right1).setVisibility(View.INVISIBLE);
			findViewById(R.id.right2).setVisibility(View.INVISIBLE);
			findViewById(R.id.right3).setVisibility(View.INVISIBLE);
			findViewById(R.id.right4).setVisibility(View.INVISIBLE);
			findViewById(R.id.right5).setVisibility(View.INVISIBLE);
			findViewById(R.id.right9).setVisibility(View.INVISIBLE);
			rl_relation_choose.setOnClickListener(this);
			findViewById(R.id.right10).setVisibility(View.INVISIBLE);
		} else {
			rl_nationalitychoose.setOnClickListener(this);
			rl_idcard_no.setOnClickListener(this);
			rl_idcard_type.setOnClickListener(this);
			rl_personname.setOnClickListener(this);
			rl_sexchoose.setOnClickListener(this);
			rl_birthday_choose.setOnClickListener(this);
			rl_phone_no.setOnClickListener(this);
			rl_address.setOnClickListener(this);
			rl_relation_choose.setOnClickListener(this);
		}
	}

	@Override
	public void findView() {
		// findActionBar must come before any use of actionBar. The text action "保存" saves only
		// when validateData passes.
		findActionBar();
		actionBar.setTitle("家庭成员信息");
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				back();
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public String getText() {
				return null;
			}
		});
		actionBar.addAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				if (validateData()) {
					saveInfo(familyVo);
				}
			}

			@Override
			public int getDrawable() {
				return 0;
			}

			@Override
			public String getText() {
				return "保存";
			}
		});
		rl_nationalitychoose = (RelativeLayout) findViewById(R.id.rl_nationalitychoose);
		tv_nationality = (TextView) findViewById(R.id.tv_nationality);
		rl_idcard_type = (RelativeLayout) findViewById(R.id.rl_idcard_type);
		tv_idcard_type = (TextView) findViewById(R.id.tv_idcard_type);
		rl_idcard_no = (RelativeLayout) findViewById(R.id.rl_idcard_no);
		tv_idcard_no = (TextView) findViewById(R.id.tv_idcard_no);
		rl_personname = (RelativeLayout) findViewById(R.id.rl_personname);
		tv_personname = (TextView) findViewById(R.id.tv_personname);
		rl_sexchoose = (RelativeLayout) findViewById(R.id.rl_sexchoose);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		rl_birthday_choose = (RelativeLayout) findViewById(R.id.rl_birthday_choose);
		rl_phone_no = (RelativeLayout) findViewById(R.id.rl_phone_no);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_relation_choose = (RelativeLayout) findViewById(R.id.rl_relation_choose);
		tv_relationship = (TextView) findViewById(R.id.tv_relationship);
		rl_authentication = (RelativeLayout) findViewById(R.id.rl_authentication);
		tv_auth_status = (TextView) findViewById(R.id.tv_auth_status);
	}

	/**
	 * Checks the displayed text, not familyVo. The first row still showing its placeholder gets a
	 * toast and returns false, so only one message appears at a time.
	 */
	private boolean validateData() {
		if ("请选择".equals(tv_nationality.getText().toString())) {
			Toast.makeText(baseContext, "请选择国籍", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("请选择".equals(tv_idcard_type.getText().toString())) {
			Toast.makeText(baseContext, "请选择证件类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("请填写".equals(tv_idcard_no.getText().toString())) {
			Toast.makeText(baseContext, "请填写对应证件号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("请填写".endsWith(tv_personname.getText().toString())) {
			Toast.makeText(baseContext, "请填写姓名", Toast.LENGTH_SHORT).show();
			return false;
		}

		if ("请选择".endsWith(tv_sex.getText().toString())) {
			Toast.makeText(baseContext, "请选择性别", Toast.LENGTH_SHORT).show();
			return false;
		}

		if ("请选择".endsWith(tv_birthday.getText().toString())) {
			Toast.makeText(baseContext, "请选择生日", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("请填写".equals(tv_phone.getText().toString())) {
			Toast.makeText(baseContext, "请填写手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("请选择".endsWith(tv_relationship.getText().toString())) {
			Toast.makeText(baseContext, "请选择关系类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// 注销注册
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
			case R.id.rl_authentication:
				// With no auth record, tapping opens AuthenticationActivity. Otherwise verifyState
				// "1", "2" or "0" picks the status screen, which receives the record as "vo"; any
				// other state does nothing.
				if (authenticationQueryVo == null) {
					startActivity(new Intent(baseContext, AuthenticationActivity.class));
				} else {
					if (authenticationQueryVo.verifyState.equals("1")) {
						i = new Intent(baseContext, TemplateSuccessActivity.class);
						i.putExtra("vo", authenticationQueryVo);
						startActivity(i);
					} else if (authenticationQueryVo.verifyState.equals("2")) {
						i = new Intent(baseContext, TemplateFailActivity.class);
						i.putExtra("vo", authenticationQueryVo);
						startActivity(i);
					} else if (authenticationQueryVo.verifyState.equals("0")) {
						i = new Intent(baseContext, TemplatIngActivity.class);
						i.putExtra("vo", authenticationQueryVo);
						startActivity(i);
					}
				}
				break;
			case R.id.rl_nationalitychoose:
				i = new Intent(baseContext, DicActivity.class);
				i.putExtra("title", "国籍");
				i.putExtra("dataList", ModelCache.getInstance().getNationalityList());
				i.putExtra("result", nationalityResult);
				startActivityForResult(i, REQUEST_NATIONALITY);
				break;
			case R.id.rl_idcard_type:// 证件类型
				// A nationality must be chosen first. The picker opens only for certificate source
				// "01", since for other nationalities onActivityResult has already fixed the type
				// and disabled the row.
				if ("请选择".equals(tv_nationality.getText().toString())) {
					Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
					return;
				}

				// This check also ensures the REQUEST_CARDTYPE result handler finds a non-null
				// familyVo.certificate.
				if (familyVo.certificate != null) {
					if ("01".equals(familyVo.certificate.source)) {
						i = new Intent(baseContext, DicActivity.class);
						i.putExtra("title", "证件类型");
						i.putExtra("dataList", ModelCache.getInstance().getMyCardTypeList(familyVo.certificate.source));
						i.putExtra("result", cardTypeResult);
						startActivityForResult(i, REQUEST_CARDTYPE);
					}
				}
				break;
			case R.id.rl_idcard_no:
				if ("请选择".equals(tv_nationality.getText().toString())) {
					Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("请选择".equals(tv_idcard_type.getText().toString())) {
					Toast.makeText(baseContext, "请先选择证件类型!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Index 2 selects the id-number editor, which also gets the nationality and type
				// codes. The new value comes back through receiver case 2, which is why plain
				// startActivity is used.
				i = new Intent(baseContext, MyInfoSettingActivity.class);
				i.putExtra("index", 2);
				i.putExtra("nationality", nationalityResult.index);
				i.putExtra("cardtype", cardTypeResult.index);
				if (!"请填写".equals(tv_idcard_no.getText().toString()) && familyVo.certificate != null) {
					i.putExtra("value", familyVo.certificate.certificateNo);
				}
				startActivity(i);
				break;
			case R.id.rl_personname:
				i = new Intent(baseContext, MyInfoSettingActivity.class);
				// The index sent here (1 name, 2 id number, 5 phone) is the same number the
				// receiver switches on when the edited value is broadcast back.
				i.putExtra("index", 1);
				if (!StringUtil.isEmpty(familyVo.personName)) {
					i.putExtra("value", familyVo.personName);
				}
				startActivity(i);
				break;
			case R.id.rl_sexchoose: // 性别
				i = new Intent(baseContext, DicActivity.class);
				i.putExtra("title", "性别");
				i.putExtra("dataList", ModelCache.getInstance().getSexList());
				// The current sex is preselected only when the tag holds a code. Only the sex
				// picker's result sets that tag; setView and the receiver set just the text, so
				// after them the picker falls back to "1"/男.
				if (isSetValue(tv_sex)) {
					i.putExtra("result", new ChoiceItem((String) tv_sex.getTag(), tv_sex.getText().toString().trim()));
				} else {
					i.putExtra("result", new ChoiceItem("1", "男"));// 默认为 男
				}
				startActivityForResult(i, REQUEST_SELECTSEX);
				break;
			case R.id.rl_birthday_choose:
				// The birthday is picked in place with a dialog rather than in another activity.
				showBirthdayPicker();
				break;
			case R.id.rl_phone_no:
				i = new Intent(baseContext, MyInfoSettingActivity.class);
				i.putExtra("index", 5);
				if (!StringUtil.isEmpty(familyVo.phoneNo)) {
					i.putExtra("value", familyVo.phoneNo);
				}
				startActivity(i);
				break;
			case R.id.rl_relation_choose://关系
				i = new Intent(baseContext, DicActivity.class);
				i.putExtra("title", "关系选择");
				// The relation list comes from ModelCache; the current relationShipResult is
				// passed as the preselected item.
				i.putExtra("dataList", ModelCache.getInstance().getFamilyRelationList());
				i.putExtra("result", relationShipResult);
				startActivityForResult(i, REQUEST_RELATION);
				break;

		}
	}

	/**
	 * 该项的值是否已设置
	 */
	private boolean isSetValue(TextView tv) {
		// True only when the tag is a non-empty string and the text is neither the "请选择"
		// placeholder nor blank.
		return (tv.getTag() != null && !StringUtil.isEmpty((String) tv.getTag())) && !"请选择".equals(tv.getText().toString().trim()) && !TextUtils.isEmpty(tv.getText().toString().trim());
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.bs.cloud.pub.chaoyang.info.setting.action".equals(intent.getAction())) {
				// A missing index defaults to 0, which matches no case, so the broadcast is
				// ignored. In every case an empty value restores the placeholder text and stores
				// "" rather than null.
				int index = intent.getIntExtra("index", 0);
				String value = intent.getStringExtra("value");
				switch (index) {
					case 1:
						if (StringUtil.isEmpty(value)) {
							tv_personname.setText("请填写");
							value = "";
						} else {
							tv_personname.setText(value);
						}
						familyVo.personName = value;
						Intent i = new Intent("com.bs.cloud.pub.chaoyang.my.name.family");
						// The name is re-broadcast to listeners inside this app only, because
						// setPackage limits delivery to our own package.
						i.setPackage(getPackageName());
						i.putExtra("name", value);
						sendBroadcast(i);
						break;
					case 2:
						if (nationalityResult == null || cardTypeResult == null) {
							// The branches below read both index values, so a number that arrives
							// before nationality and type are chosen is dropped.
							return;
						}
						if (familyVo.certificate == null) {
							familyVo.certificate = new CertificateVo();
						}
						if (StringUtil.isEmpty(value)) {
							tv_idcard_no.setText("请填写");
							value = "";
						} else {
							tv_idcard_no.setText(StringUtil.getCardStr(value));
							// For nationality "01" with type "01", sex and birthday are derived
							// from the number and overwrite any manual choice. The sex text maps
							// back to a code (男→"1", 女→"2"); any other text leaves familyVo.sex
							// unchanged.
							if ("01".equals(nationalityResult.index) && "01".equals(cardTypeResult.index)) {// 中国大陆，居民身份证
								tv_sex.setText(IDCard.getSex(value));
								if ("男".equals(tv_sex.getText().toString())) {
									familyVo.sex = "1";
								} else if ("女".equals(tv_sex.getText().toString())) {
									familyVo.sex = "2";
								}
								sTime = IDCard.getBirthDay(value);
								tv_birthday.setText(sTime);
								familyVo.dob = sTime;
							}
						}
						familyVo.certificate.certificateNo = value;
						break;
					case 3:
						if (StringUtil.isEmpty(value)) {
							tv_sex.setText("请选择");
							value = "";
						} else {
							// The value must parse as an integer: 1 shows 男 and any other number
							// 女, while non-numeric text throws NumberFormatException.
							tv_sex.setText(Integer.valueOf(value) == 1 ? "男" : "女");
						}
						familyVo.sex = value;
						break;
					case 5:
						if (StringUtil.isEmpty(value)) {
							tv_phone.setText("请填写");
							value = "";
						} else {
							tv_phone.setText(value);
						}
						familyVo.phoneNo = value;
						break;
					case 6:
						if (StringUtil.isEmpty(value)) {
							// An empty value only resets the text; the address fields already in
							// familyVo are kept. A non-empty value is the display text, and the
							// five location extras are copied into the model.
							tv_address.setText("请选择");
						} else {
							familyVo.address = intent.getStringExtra("detailadr");
							familyVo.province = intent.getStringExtra("provinceid");
							familyVo.district = intent.getStringExtra("districtid");
							familyVo.city = intent.getStringExtra("cityid");
							familyVo.street = intent.getStringExtra("streetid");
							tv_address.setText(value);
						}
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled pick or missing data leaves all state unchanged.
		if (resultCode == Activity.RESULT_OK && intent != null) {
			if (requestCode == REQUEST_NATIONALITY) {// 国籍
				nationalityResult = (ChoiceItem) intent.getSerializableExtra("result");
				if (nationalityResult != null) {
					tv_nationality.setText(nationalityResult.itemName);

					if (familyVo.certificate == null) {
						familyVo.certificate = new CertificateVo();
					}
					familyVo.certificate.source = nationalityResult.index;
					familyVo.certificate.sourceText = nationalityResult.itemName;

					// Only the displayed number is reset here; familyVo.certificate.certificateNo
					// keeps its old value until receiver case 2 sets a new one.
					tv_idcard_no.setText("请填写");

					// Choosing a nationality also sets a default certificate type. "01" gives type
					// "01" and keeps the type row enabled; "02"→"06", "03"→"07" and "04"→"03"
					// disable it. Any other code disables the row but keeps the previous
					// cardTypeResult and text.
					if ("01".equals(nationalityResult.index)) {// 中国（排除港澳台）
						tv_idcard_type.setText("居民身份证");
						cardTypeResult = new ChoiceItem("01", "居民身份证");
						familyVo.certificate.certificateType = "01";
						familyVo.certificate.certificateTypeText = "居民身份证";
						findViewById(R.id.right10).setVisibility(View.GONE);
						rl_idcard_type.setEnabled(true);
					} else {// 其他国籍
						if ("02".equals(nationalityResult.index)) {// 港澳籍
							tv_idcard_type.setText("港澳居民来往内地通行证");
							cardTypeResult = new ChoiceItem("06", "港澳居民来往内地通行证");
							familyVo.certificate.certificateType = "06";
							familyVo.certificate.certificateTypeText = "港澳居民来往内地通行证";
						} else if ("03".equals(nationalityResult.index)) {// 台湾籍
							tv_idcard_type.setText("台湾居民来往内地通行证");
							cardTypeResult = new ChoiceItem("07", "台湾居民来往内地通行证");
							familyVo.certificate.certificateTypeText = "台湾居民来往内地通行证";
							familyVo.certificate.certificateType = "07";
						} else if ("04".equals(nationalityResult.index)) {// 其他
							tv_idcard_type.setText("护照");
							cardTypeResult = new ChoiceItem("03", "护照");
							familyVo.certificate.certificateType = "03";
							familyVo.certificate.certificateTypeText = "护照";
						}
						findViewById(R.id.right10).setVisibility(View.GONE);
						rl_idcard_type.setEnabled(false);
					}
				}
			} else if (requestCode == REQUEST_CARDTYPE) {// 证件类型
				cardTypeResult = (ChoiceItem) intent.getSerializableExtra("result");
				tv_idcard_type.setText(cardTypeResult.itemName);
				// familyVo.certificate exists here, because onClick opens this picker only when it
				// is non-null.
				familyVo.certificate.certificateType = cardTypeResult.index;

				tv_idcard_no.setText("请填写");
			} else if (requestCode == REQUEST_SELECTSEX) {// 性别
				ChoiceItem result = (ChoiceItem) intent.getSerializableExtra("result");
				if (StringUtil.isEmpty(result.itemName)) {
					tv_sex.setText("请选择");
				} else {
					tv_sex.setText(result.itemName);
					// The tag is updated only when a name is returned, yet familyVo.sex takes the
					// index in both cases.
					tv_sex.setTag(result.index);
				}
				familyVo.sex = result.index;

			} else if (requestCode == REQUEST_RELATION) {//关系
				relationShipResult = (ChoiceItem) intent.getSerializableExtra("result");
				tv_relationship.setText(relationShipResult.itemName);
				familyVo.relation = relationShipResult.index;
			}
		}
	}

	// 选取生日
	String sTime = "";
	public int m_year;// 选取日期时全局变量
	public int m_month;
	public int m_day;

	/**
	 * The dialog always opens on today's date, because m_year, m_month and m_day are reset from
	 * Calendar on each call. Allowed dates run from 1500-01-01 up to now.
	 */
	private void showBirthdayPicker() {
		// 选取显示当前日期
		final Calendar c = Calendar.getInstance();
		m_year = c.get(Calendar.YEAR);
		m_month = c.get(Calendar.MONTH);// 系统的月份是从0开始
		m_day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dlg = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
				String month;
				String day;
				// The picker's month is 0-based: values 0..8 (January to September) become
				// "01".."09" after the increment. For example, March arrives as 2 and gives "03",
				// and December arrives as 11 and gives "12". Days are padded the same way, so 5
				// gives "05".
				if (monthOfYear <= 8) {
					monthOfYear++;
					month = "0" + monthOfYear;
				} else {
					monthOfYear++;
					month = String.valueOf(monthOfYear);
				}
				if (dayOfMonth <= 9) {
					day = "0" + dayOfMonth;
				} else {
					day = String.valueOf(dayOfMonth);
				}
				// 判断用户输入是否合理
				if (DateUtil.check(year + "-" + month + "-" + day)) {
					sTime = year + "-" + month + "-" + day;// 自动获取时间赋值
					tv_birthday.setText(sTime);
					sTime = tv_birthday.getText().toString();
					familyVo.dob = sTime;
					m_year = year;
					// Stored back as 0-based to match Calendar and DatePickerDialog.
					m_month = monthOfYear - 1;
					m_day = dayOfMonth;
				}
			}
		}, m_year, m_month, m_day);
		// 最大日期为当前日期
		dlg.getDatePicker().setMaxDate(new Date().getTime());
		// 日期选择器的 起始时间 格式化 起始时间
		long maxDate = DateUtil.dateTimeStamp("1500-01-01", "yyyy-MM-dd");
		dlg.getDatePicker().setMinDate(maxDate);
		dlg.show();
	}

	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	// 获取数据
	private void getData() {
		// The headers name the remote service and method and carry the access token; the body is a
		// one-element list holding the member's mpiId.
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.familyService");
		headers.put("X-Service-Method", "getFamilyMember");
		headers.put("X-Access-Token", application.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(familyVo.mpiId);

		NetClient.post(baseActivity, "*.jsonRequest", headers, params, FamilyVo.class, new NetClient.Listener<FamilyVo>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<FamilyVo> model) {
				dismissLoadingDialog();
				if (model.isSuccess()) {
					if (!model.isEmpty()) {
						// A non-empty reply replaces familyVo through setView, so edits made while
						// loading are overwritten. A failure reply shows its toast and then goes
						// through onFaile, which only dismisses the dialog.
						setView(model.data);
					}
				} else {
					showToast(model.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				dismissLoadingDialog();
			}
		});
	}

	// 保存
	private void saveInfo(final FamilyVo vo) {
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.familyService");
		headers.put("X-Service-Method", "saveFamilyMember");
		headers.put("X-Access-Token", application.getAccessToken());

		// The body is built by getParms from the vo passed in, which is familyVo itself when
		// called from the save action.
		ArrayList<Object> params = getParms(vo);
		NetClient.post(baseActivity, "*.jsonRequest", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
			@Override
			public void onPrepare() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<NullModel> model) {
				dismissLoadingDialog();
				if (model.isSuccess()) {
					showToast("修改家庭成员信息成功");
					// On success, a FamilyEditEvent carrying the saved vo is posted so subscribers
					// can refresh. Then the keyboard is hidden and the screen closes.
					EventBus.getDefault().post(new FamilyEditEvent(vo));
					hideKeyboard();
					back();
				} else {
					showToast(model.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Returns a two-element list: a map of the member's fields, then the relation code.
	 * Nationality and a nested certificate map (number, type, source) are added only when a
	 * certificate exists; the text labels stored in CertificateVo are not sent.
	 */
	private ArrayList<Object> getParms(FamilyVo familyVo) {
		ArrayList<Object> parms = new ArrayList<>();
		HashMap map = new HashMap();
		map.put("personName", familyVo.personName);
		map.put("mpiId", familyVo.mpiId);
		map.put("sex", familyVo.sex);

		map.put("dob", familyVo.dob);
		map.put("phoneNo", familyVo.phoneNo);
		map.put("avatar", familyVo.avatar);

		if (familyVo.certificate != null) {
			map.put("nationality", familyVo.certificate.source);
			HashMap certficate = new HashMap();
			certficate.put("certificateNo", familyVo.certificate.certificateNo);
			certficate.put("certificateType", familyVo.certificate.certificateType);
			certficate.put("source", familyVo.certificate.source);
			map.put("certificate", certficate);
		}
		parms.add(map);
		parms.add(familyVo.relation);
		return parms;
	}

	/**
	 * 显示认证状态
	 */
	private void setAuthState(AuthenticationQueryVo vo) {
		authenticationQueryVo = vo;
		rl_authentication.setVisibility(View.VISIBLE);
		if (vo == null) {
			tv_auth_status.setText("未认证");
		} else {
			if (vo.verifyState.equals("0")) {
				tv_auth_status.setText("审核中");
			} else if (vo.verifyState.equals("1")) {
				tv_auth_status.setText("已认证");
			} else if (vo.verifyState.equals("2")) {
				tv_auth_status.setText("认证失败");
			}
		}
	}
}
