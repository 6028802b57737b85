/*
 * Builds a services screen as a fragment. ButterKnife fills its view fields in onCreateView, and
 * onActivityCreated then sets the action bar, adds three app tiles to layApp and attaches click
 * listeners that start other activities. Data comes from two POST requests through NetClient.
 * taskServiceIndex runs once, on the first startHint, and fills both the news text and the monitor
 * cards; taskGetMonitor runs again on each MonDataVo event and refreshes only the monitor cards.
 * Both requests feed setHealthMonitor, which maps monitor types 1 to 4 onto the Xy, Xt, Tz and Xl
 * widgets, and one tile builds an encoded third-party URL at click time from the logged-in user's
 * id.
 */
package com.bs.cloud.activity.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.body.BodyTestMainActivity;
import com.bs.cloud.activity.app.service.clouddoc.CloudDocActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonTZActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonXTActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonXYActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonYDActivity;
import com.bs.cloud.activity.app.service.healthnew.HealthyNewsActivity;
import com.bs.cloud.activity.app.service.healthtools.CalculateActivity;
import com.bs.cloud.activity.app.service.medicineremind.MedicationReminderActivity;
import com.bs.cloud.activity.app.service.shop.MallActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.healthmonitor.MonBaseDataVo;
import com.bs.cloud.model.healthmonitor.MonDataVo;
import com.bs.cloud.model.healthnew.HealthyNewsVo;
import com.bs.cloud.model.home.ServiceIndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ThirdModuleUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务
 */
@Deprecated
public class ServiceFragment extends BaseFragment
{

	/**
	 * Holds the binding made in onCreateView. onDestroyView unbinds it, which nulls every bound
	 * view field from actionBar to ivBodyCheck.
	 */
	Unbinder unbinder;
	DallavanActionBar actionBar;
    LinearLineWrapLayout layApp;
	RelativeLayout layJkzx;
	TextView tvJkzx;
	RelativeLayout layJkgj;
	ImageView ivChildrenCheck;
	ImageView ivPregmentCheck;
	ImageView ivBmi;
	ImageView ivSexy;
	RelativeLayout jkjcLayout;
	ImageView ivXl;
	TextView tvXl;
	ImageView ivXlNote;
	TextView tvXlInfo;
	RelativeLayout layXl;
	ImageView ivXy;
	TextView tvXy;
	ImageView ivXyNote;
	TextView tvXyInfo;
	RelativeLayout layXy;
	ImageView ivXt;
	TextView tvXt;
	ImageView ivXtNote;
	TextView tvXtInfo;
	RelativeLayout layXt;
	ImageView ivTz;
	TextView tvTz;
	ImageView ivTzNote;
	TextView tvTzInfo;
	RelativeLayout layTz;
	ImageView ivMedicalRemind;
	ImageView ivBodyCheck;
    /**
     * Assigned in onActivityCreated. createAppView(String, ...) inflates tiles with it, so it must
     * be set before createAppView() runs.
     */
    LayoutInflater mLayoutInflater;

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without attaching to the container (false), since the fragment manager attaches
		// the returned view itself.
		mainView = inflater.inflate(R.layout.fragment_home_service, container, false);
		unbinder = ButterKnife.bind(this, mainView);
		return mainView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        // Order matters here. The inflater must exist before createAppView(), and findView,
        // createAppView and setListener all use views bound in onCreateView.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findView();
        createAppView();
		setListener();
	}

	private void setListener()
	{
		// Each entry gets a click effect and a listener. The four CalculateActivity entries differ
		// only in the "type" extra they pass: 5, 2, 3 and 4.
		EffectUtil.addClickEffect(ivChildrenCheck);
		ivChildrenCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*儿童体检*/
				Intent mIntent = new Intent(baseContext, CalculateActivity.class);
				mIntent.putExtra("type", 5);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(layJkzx);
		layJkzx.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*健康资讯*/
				Intent mIntent = new Intent(baseContext, HealthyNewsActivity.class);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(ivPregmentCheck);
		ivPregmentCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*孕期体检*/
				Intent mIntent = new Intent(baseContext, CalculateActivity.class);
				mIntent.putExtra("type", 2);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(ivBmi);
		ivBmi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*bmi计算器*/
				Intent mIntent = new Intent(baseContext, CalculateActivity.class);
				mIntent.putExtra("type", 3);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(ivSexy);
		ivSexy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent mIntent = new Intent(baseContext, CalculateActivity.class);
				mIntent.putExtra("type", 4);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(ivBodyCheck);
		ivBodyCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*身体检测*/
				Intent mIntent = new Intent(baseContext, BodyTestMainActivity.class);
				startActivity(mIntent);
			}
		});

		EffectUtil.addClickEffect(ivMedicalRemind);
		ivMedicalRemind.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*吃药提醒*/
				if (!application.hasCompleteInfo())
				{
					((MainTabActivity) getActivity()).showPerfectInfoDialog();
					// With an incomplete profile, the host activity shows its prompt dialog and
					// the reminder screen is not opened. The cast requires the host to be a
					// MainTabActivity.
					return;
				}
				Intent mIntent = new Intent(baseContext, MedicationReminderActivity.class);
				startActivity(mIntent);
			}
		});

		// The four monitor cards only open their own activities here; the readings shown on them
		// are written separately by setHealthMonitor.
		EffectUtil.addClickEffect(layXl);
		layXl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*运动监护*/
				Intent mIntent = new Intent(baseContext, MonYDActivity.class);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(layXy);
		layXy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*血压监护*/
				Intent mIntent = new Intent(baseContext, MonXYActivity.class);
				startActivity(mIntent);
			}
		});
		EffectUtil.addClickEffect(layXt);
		layXt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*血糖监护*/
				Intent mIntent = new Intent(baseContext, MonXTActivity.class);
				startActivity(mIntent);

			}
		});
		EffectUtil.addClickEffect(layTz);
		layTz.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/*体重监护*/
				Intent mIntent = new Intent(baseContext, MonTZActivity.class);
				startActivity(mIntent);
			}
		});
	}

	private void findView()
	{
		// Uses actionBar, so it can only run after ButterKnife.bind in onCreateView.
		actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
		actionBar.setTitle("服务");
	}

    /**
     * EventBus handler run on the main thread. Any delivered MonDataVo triggers a fresh
     * taskGetMonitor fetch so the cards follow new readings; the event's own contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(MonDataVo monDataVo)
    {
        taskGetMonitor();
    }

	@Override
	public void startHint()
	{
		// Once isLoaded is set, later calls return here, so the service index request is sent only
		// from the first startHint.
		if (isLoaded)
			return;
        taskServiceIndex();
		isLoaded = true;
	}

	@Override
	public void endHint()
	{

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the bound view fields through the binder; the next onCreateView binds a fresh
		// set.
		if (unbinder != null)
			unbinder.unbind();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Reads the timestamp once, and that single value goes both into the query string and into the
	 * encoding key built in getBusinessParam, so the two always match.
	 */
	private String generateYbyUrl(String userId)
	{
		long timestamp = System.currentTimeMillis();
		final StringBuilder builder = new StringBuilder(Constants.HttpThirdPart);
		// Gives the form HttpThirdPart?module=020&timestamp=<ms>&business_param=<encoded>.
		builder.append("?module=").append("020").append("&timestamp=").append(timestamp)
				.append("&business_param=").append(getBusinessParam(userId, timestamp));
		return builder.toString();
	}

	private String getBusinessParam(String userId, long timestamp)
	{
		// 业务参数转为json后，以 "module&timestamp" 加密
		Map<String, String> objectMap = new ArrayMap<>();
		// userId is left out of the JSON only when it is null; an empty string is still added as a
		// key.
		objectMap.put("tenantId", "hcn.chaoyang");
		if (userId != null)
			objectMap.put("userId", userId);
		// Serialised with fastjson into a JSON object with the tenantId and, if present, userId
		// keys before being encoded.
		String json = JSON.toJSONString(objectMap);
		// The key is "module&timestamp", e.g. "020&1700000000000", built from the same module code
		// as the URL.
		return ThirdModuleUtil.encode("020" + "&" + timestamp, json);
	}



    /**
     * 创建应用模块
     */
    void createAppView() {
        // Gives each tile half the screen width. For example, 1080 px gives 540; createAppView
        // subtracts 4 for the 2 px margins on each side, so two tiles fill a row.
        int width = AppApplication.getWidthPixels() / 2;
        // 云保医
        Intent intent = new Intent(baseContext, CloudDocActivity.class);
        intent.putExtra("title", "云保医");
        intent.putExtra("show_close", true);  // 显示关闭按钮

        layApp.addView(createAppView("云保医", R.drawable.demo_yby, intent, width));

        // 健康百科
        intent = new Intent(baseContext, WebActivity.class);
        intent.putExtra("title", "健康百科");
        intent.putExtra("url", "http://203.0.113.10:14188/ckbserver/view/index");

        layApp.addView(createAppView("健康百科", R.drawable.demo_jkbk, intent, width));

        // 健康商城
        layApp.addView(createAppView("健康商城", R.drawable.demo_mall, new Intent(baseContext, MallActivity.class), width));
    }

    /**
     * 生成应用模块view
     *
     * @param title  子模块名
     * @param icon   子模块图标
     * @param intent 点击子模块要跳转activity的intent
     * @param width  子模块宽度
     */
    View createAppView(String title, int icon, final Intent intent, int width) {
        // Inflated with a null parent, so layout params are set by hand. The width minus 4, plus
        // left and right margins of 2, adds back up to the requested width.
        final View view = mLayoutInflater.inflate(R.layout.item_health_app, null);
        LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(width - 4, -6);
        lp.setMargins(2, 2, 2, 2);
        view.setLayoutParams(lp);

        TextView tvTitle = (TextView) view.findViewById(R.id.indexText);
        tvTitle.setText(title);

        ImageView ivIndex = (ImageView) view.findViewById(R.id.index);
        ivIndex.setImageResource(icon);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Intent is reused on every click of this tile. For the demo_yby tile,
                // its url extra is overwritten with a freshly built URL each time; a null intent
                // only shows a toast.
                if (intent != null) {
                    //云保医
                    if (icon == R.drawable.demo_yby) {
                        // Uses the same profile check as the reminder button: without complete
                        // info, the host dialog is shown and nothing starts.
                        if (!application.hasCompleteInfo()) {
                            ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                            return;
                        }
                        LoginUser user = application.getLoginUser();
                        // A missing login user gives an empty userId, which getBusinessParam still
                        // puts into the JSON.
                        String userId = user != null ? user.userId : "";

                        String url = generateYbyUrl(userId);
                        intent.putExtra("url", url);
                    }

                    startActivity(intent);
                } else {
                    Toast.makeText(application, "开发中...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

	private void taskGetMonitor()
	{
        // 接口传参
		ArrayMap<String, String> params = new ArrayMap<>();
		// Service id, method and access token travel as request parameters. Both requests in this
		// class post to the same "*.jsonRequest" path and differ only in these values.
		params.put("X-Service-Id", "cas.healthMonitorService");
		params.put("X-Service-Method", "findLastGroupByType");
		params.put("X-Access-Token", application.getAccessToken());

		// Passed empty; the response type comes from the MonBaseDataVo class argument.
		ArrayList resultParsers = new ArrayList<>();

		// 调用接口
		NetClient.post(baseActivity,
                        "*.jsonRequest", params, resultParsers,
                        MonBaseDataVo.class, new NetClient.Listener<ArrayList<MonBaseDataVo>>()
                        {

					@Override
					public void onPrepare()
					{

					}

					@Override
                    public void onSuccess(ResultModel<ArrayList<MonBaseDataVo>> result)
                    {
                        // On a non-success result, the server's toast is shown and onFaile is
                        // called, which is empty here. A successful but empty result leaves the
                        // cards unchanged.
                        if (result.isSuccess())
                        {
                            // 请求成功
                            if (!result.isEmpty())
                            {
                                setHealthMonitor(result.data);
                            }
						}
						else
						{
							showToast(result.getToast());
							onFaile(null);
						}
					}

					@Override
					public void onFaile(Throwable error)
					{

                    }
                });
	}


	private void taskServiceIndex()
	{
		// 接口传参
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("X-Service-Id", "cas.appService");
		params.put("X-Service-Method", "serviceIndex");
		params.put("X-Access-Token", application.getAccessToken());

		ArrayList resultParsers = new ArrayList<>();

		// 调用接口
		NetClient.post(baseActivity, "*.jsonRequest", params, resultParsers, ServiceIndexVo.class, new NetClient.Listener<ServiceIndexVo>()
		{
			@Override
			public void onPrepare()
			{
			}

			@Override
			public void onSuccess(ResultModel<ServiceIndexVo> result)
			{
				// A non-empty success updates the news text first, then the monitor cards, both
				// from the same payload.
				if (result.isSuccess())
				{
					// 请求成功
					if (!result.isEmpty())
					{
						setHelthInfo(result.data.healthNews);
						setHealthMonitor(result.data.monitors);
					}
				}
				else
				{
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error)
			{
			}
		});
	}

	/**
	 * A null value leaves tvJkzx unchanged. Otherwise newsdesc goes through StringUtil.notNull
	 * with the fallback "暂无" and is rendered as HTML.
	 */
	private void setHelthInfo(HealthyNewsVo value)
	{
		if (value == null)
			return;
		tvJkzx.setText(HtmlCompat.fromHtml(StringUtil.notNull(value.newsdesc, "暂无")));
	}

	private void setHealthMonitor(ArrayList<MonBaseDataVo> monitors)
	{
		// A null or empty list keeps whatever the cards already show, including their note icons.
		if (monitors == null || monitors.isEmpty())
			return;
		for (MonBaseDataVo item : monitors)
		{
            // For each known type, the note icon is hidden, the info text is shown and the reading
            // is written. Types other than 1 to 4 are skipped, and a later item of the same type
            // overwrites an earlier one. For example, type 1 with sbp 120 and dbp 80 shows
            // "120/80mmHg".
            switch (item.monitortype) {
                case 1: // 血压
                    MonDataVo vo = item.jsondata();
                    // A null jsondata() leaves that card exactly as it was, here and in the three
                    // cases below.
                    if (vo != null) {
                        ivXyNote.setVisibility(View.GONE);
                        tvXyInfo.setVisibility(View.VISIBLE);
                        tvXyInfo.setText(vo.sbp + "/" + vo.dbp + "mmHg");
                    }
                    break;
                case 2: // 血糖
                    vo = item.jsondata();
                    if (vo != null) {
                        ivXtNote.setVisibility(View.GONE);
                        tvXtInfo.setVisibility(View.VISIBLE);
                        tvXtInfo.setText(vo.sugar + "mmol/L");
                    }
                    break;
                case 3: // 体重
                    vo = item.jsondata();
                    if (vo != null) {
                        ivTzNote.setVisibility(View.GONE);
                        tvTzInfo.setVisibility(View.VISIBLE);
                        tvTzInfo.setText(vo.weight + "kg");
                    }
                    break;
                case 4: // 运动步数
                    vo = item.jsondata();
                    if (vo != null) {
                        ivXlNote.setVisibility(View.GONE);
                        tvXlInfo.setVisibility(View.VISIBLE);
                        tvXlInfo.setText(vo.step + "步");
                    }
                    break;
			}
		}
	}
}
