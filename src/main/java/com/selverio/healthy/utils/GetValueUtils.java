/*
 * Fetches the latest measurement for one classify_sn and hands it to an IGetMeasureDataCallBack as
 * a MeasureDataBean, or as null when a step fails. getLastValue is the entry point. It first
 * checks AijkApi2.registerApi, then makes sure the item-type list is in CacheManager, fetching it
 * through getItemTypeData if it is absent, before getLastData requests the records. The cache must
 * come first because dealData only converts a record whose classify_sn matches a cached
 * ItemTypeBean's classifySn.
 */
package com.selverio.healthy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.selverio.aijkinterface.IGetItemTypeCallBack;
import com.selverio.aijkinterface.IGetMeasureDataCallBack;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.api.ApiManager;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MeasureDataBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.view.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class GetValueUtils {

	/**
	 * Reads data.get(0) alone, so later records are ignored. A null cache, null data or an empty
	 * list give result(null). Each cached type whose classifySn equals that record's classify_sn
	 * converts it, and the KeyValueUtils type code chooses which fields are copied. For example,
	 * code 0 copies diastolic and systolic, and code 7 copies fat, BMR and BMI. A matching code
	 * not listed leaves only measureDate set.
	 */
	private static void dealData(Context context,List<ListItemBean> data,IGetMeasureDataCallBack callBack){
		List<ItemTypeBean> itemType = CacheManager.getInstance().getItemType();
		if(null == itemType || null == data || data.isEmpty()){
			callBack.result(null);
			return;
		}else{
			MeasureDataBean bean = new MeasureDataBean();
			for (ItemTypeBean itemTypeBean : itemType) {
				ListItemBean listItemBean = data.get(0);
				// 该类型对应id与classifiId一致时才可转换
				if (itemTypeBean.classifySn != null
						&& itemTypeBean.classifySn.equals(listItemBean.classify_sn)) {
					int type = KeyValueUtils.getTypeByClassifySn(listItemBean.classify_sn);
					MonitorDataBean convert = listItemBean.convert(type);
					bean.measureDate = listItemBean.measure_date;
					if (type == 0) {
						bean.diastolic = convert.diastolic;
						bean.systolic = convert.systolic;
					} else if (type == 1) {
						bean.oxygenSaturation = convert.value;
					} else if (type == 2) {
						bean.temperature = convert.value;
					} else if (type == 4) {
						bean.weight = convert.value;
					} else if (type == 7) {
						bean.fat = convert.fat;
						bean.bmr = convert.BMR;
						bean.bmi = convert.BMI;
					} else if (type == 5) {
						bean.fastingBlood = convert.fastingXT;
						bean.postprandialBlood = convert.postprandialXT;
					} else if (type == 8) {
						bean.heartRate = convert.value;
					} else if (type == 10) {
						bean.babyExpectedDate = convert.babyExpectedDate;
						bean.babyTime = convert.babyTime;
						bean.babyHeart = convert.value;
						bean.babyAfm = convert.babyAfm;
						bean.babyToco = convert.babyToco;
					}
				}
			}
			// Fallback BMI, used only when the record gave none and height and weight are both
			// non-empty. A height that Float.parseFloat rejects, or any exception from getBMI, is
			// swallowed and bmi stays empty.
			if(StringUtil.isEmpty(bean.bmi)
					&& !StringUtil.isEmpty(bean.height) 
					&& !StringUtil.isEmpty(bean.weight)){
				try{
					bean.bmi = StandardValueUtils.getBMI(Float.parseFloat(bean.height),bean.weight)+"";
				}catch(Exception e){
					
				}
			}
			
			callBack.result(bean);
		}
	}
	/**
	 * 从网络获取type
	 */
	private static void getItemTypeData(Context context,final IGetItemTypeCallBack callBack){
		ApiManager.getInstance().createApi(context, new BaseActivity2.ResultCallback() {
			@Override
			public void onResult(NetworkRequester httpRequester, RequestTag requestTag, String resultcode,
					ResponseData response, String message) {
				// Only result code "1" caches the list. A failed cast goes to the catch and falls
				// through to finish(false). The codes -400 and -100, which equal
				// JKJCAppConstant.NET_ERROR and NET_TIMEOUT, and server messages have empty
				// branches, so they also end in finish(false).
				if (resultcode.equals("1")) {
					try {
						CacheManager.getInstance().setItemType((ArrayList<ItemTypeBean>)response.getData());
						callBack.finish(true);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (resultcode.equals("-400") || resultcode.equals("-100")) {
					// network failure is not reported here
				} else if (!TextUtils.isEmpty(message)) {
					// server message is not shown here
				}
				callBack.finish(false);
			}
		}, 1544, DetectApi.class).getItemTypeList();
	}
	private static void getLastData(final Context context,String cardNo,String cardType, String classifySn,String dataId, final IGetMeasureDataCallBack callBack) {
		ApiManager.getInstance().createApi(context, new BaseActivity2.ResultCallback() {
			@Override
			public void onResult(NetworkRequester httpRequester, RequestTag requestTag, String resultcode,
					ResponseData response, String message) {
				// There is no result-code check here: whatever getData returns is cast and passed
				// on, and dealData turns a null or empty list into result(null).
				List<ListItemBean> data = (List<ListItemBean>) response.getData();
				dealData(context, data, callBack);
			}
		}, 1543, DetectApi.class).getDataByClassify(classifySn, cardNo, cardType, "", "",1,1000,dataId, "restMdcDataService");
	}
	
	public static void getLastValue(final Context context, String cardNo,
			  String cardType, final String classifySn,final String dataId,
			  final IGetMeasureDataCallBack callBack) {
				if (!AijkApi2.registerApi(context)) {
					callBack.result(null);
					return;
				}
				// A null cache triggers one type fetch, and only a successful fetch goes on to the
				// data request. Otherwise dealData would have nothing to match records against.
				List<ItemTypeBean> itemType = CacheManager.getInstance().getItemType();
				if(itemType != null){
					getLastData(context,cardNo, cardType, classifySn, dataId,callBack);
				}else{
					getItemTypeData(context, new IGetItemTypeCallBack() {
						
						@Override
						public void finish(boolean result) {
							if(result){
								getLastData(context,cardNo, cardType, classifySn, dataId,callBack);
							}
							else{
								// The caller gets null first, and then a long toast is shown on
								// the given context.
								callBack.result(null);
								Toast.makeText(context, "获取信息失败", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
				
			}
	
}
