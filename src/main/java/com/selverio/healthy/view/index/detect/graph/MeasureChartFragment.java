/*
 * Loads one kind of health measurement for a chosen time range and draws it as a line chart in the
 * host fragment's view. handleAction passes the range to loadByRange. For blood sugar or body fat,
 * loadByRange may reuse data the parent fragment already merged; otherwise it computes a date
 * window and calls requestConvertedList or requestList. Their network callbacks build
 * MonitorDataBean lists and hand them to showChart, which fills date fields, builds x-axis ticks
 * with createPlaceholderBeans and picks the y scale and standard bounds by category. Points start
 * at small fixed heights and are moved to their real values after a 500 ms delay.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.healthy.view.base.ResultCallback;
import com.selverio.healthy.view.index.detect.BloodListActivity;
import com.selverio.healthy.view.index.detect.chart.BodyFatGraphListFragment;
import com.selverio.healthy.widget.chart.gesture.ZoomType;
import com.selverio.healthy.widget.chart.model.ChartAxis;
import com.selverio.healthy.widget.chart.model.ChartAxisValue;
import com.selverio.healthy.widget.chart.model.ChartData;
import com.selverio.healthy.widget.chart.model.ChartLine;
import com.selverio.healthy.widget.chart.model.ChartPoint;
import com.selverio.healthy.widget.chart.model.Viewport;
import com.selverio.healthy.widget.chart.view.LineChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MeasureChartFragment extends DetectBaseFragment {

	/**
	 * Stores the category that every later branch reads to choose fields, scales and bounds. Java
	 * runs field initializers right after super(fragment), so monitorData already exists when this
	 * body assigns to it.
	 */
	public MeasureChartFragment(BaseFragment2 fragment, int category) {
		super(fragment);
		this.monitorData.category = category;  //设置category
		this.monitorData.meter_type = 10;
	}

	/**
	 * Only the category and meter type are set on this bean in this class; it never holds
	 * measurements.
	 */
	private MonitorDataBean monitorData = new MonitorDataBean() ;

	int type = 0;
	
	public static final int PRIMARY_BLUE = Color.parseColor("#01A3FC");
	
	/**
	 * Zoom divisor shared by showChart, which resets it to 4, and the quxian_text click listener,
	 * which raises it by 0.1 per click.
	 */
	float zoomScale;
	/**
	 * Only which values 0 to 3 (day, week, month, overall) start a load; any other value is
	 * ignored, and the result is always null.
	 */
	@Override
	public <T> T handleAction(int which, ActionKey actionKey, Object... args) {
		if(which == 0 || which == 1 || which == 2 || which == 3){//每日、每周、每月、总体
			loadByRange(which);
		}
		return null;
	}
	/**
	 * 切换时间带的数据
	 */
	private void loadByRange(int range)
	{
		//血糖、体脂的父页面已有合并数据时直接显示
		if(monitorData.category == 5 && getFragment().getParentFragment() instanceof SugarGraphListFragment){
			// Argument key2 holds data the parent already merged. When its dataBeans are
			// non-empty, the chart is drawn from its own endDate and dayCount with no request;
			// otherwise the date window below is used.
			GraphListMergeBean graphDatas = (GraphListMergeBean)getFragment().getArguments().getSerializable("key2");
			if(graphDatas != null && !StringUtils.isEmpty(graphDatas.dataBeans)){//已有数据
				showChart(graphDatas.dataBeans, graphDatas.endDate, graphDatas.dayCount, range);
				return;
			}
		}
		else if(monitorData.category == 7 && getFragment().getParentFragment() instanceof BodyFatGraphListFragment){
			// Same reuse for body fat when the parent is a BodyFatGraphListFragment.
			GraphListMergeBean graphDatas = (GraphListMergeBean)getFragment().getArguments().getSerializable("key2");
			if(graphDatas != null && !StringUtils.isEmpty(graphDatas.dataBeans)){//已有数据
				showChart(graphDatas.dataBeans, graphDatas.endDate, graphDatas.dayCount, range);
				return;
			}
		}
		//范围0今天、1一周、2一个月、3总体
		if(range != 0){
			// Week and month windows end tomorrow: recentDate is today plus one day and startDate
			// is 6 or 28 days earlier, so with today the 10th a week runs from the 5th to the
			// 11th. dayCount carries the same 6 or 28 into the tick and x-position math.
			long dayCount = 0;
			String endDate=null, startDate=null;
			Date recentDate=null;
			switch (range) {
				case 1://一周
					dayCount = 6;
					{
						Calendar staleTime=Calendar.getInstance();
						// Setting DATE one past the current day relies on Calendar rolling over
						// month ends, e.g. the 31st becomes the 1st of the next month.
						staleTime.set(Calendar.DATE, staleTime.get(Calendar.DATE)+1);
						recentDate = staleTime.getTime();
					}
					Date bTime = DateFormatUtils.addDate(recentDate, -6);
					endDate = DateFormatUtils.formatDate(recentDate);
					startDate = DateFormatUtils.formatDate(bTime);
					break;
				case 2://一个月
					dayCount = 28;
					{
						Calendar staleTime=Calendar.getInstance();
						staleTime.set(Calendar.DATE, staleTime.get(Calendar.DATE)+1);
						recentDate = staleTime.getTime();
					}
					Date bTime2 = DateFormatUtils.addDate(recentDate, -28);
					endDate = DateFormatUtils.formatDate(recentDate);
					startDate = DateFormatUtils.formatDate(bTime2);
					break;
				case 3://总体
					// Overall covers 2010-01-01 through the end of today, with dayCount 7 because
					// showChart keeps exactly 7 entries for this range.
					requestConvertedList("2010-01-01 00:00:00",
						DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")+" 23:59:59", 7, new Date(), range);
					return;
				default:
					return;
			}
			// dayCount here is 6 or 28 and never negative, so requestList forwards straight to
			// requestConvertedList.
			requestList(startDate, endDate, (int)dayCount, recentDate, range);
		}else{
			// Today is a one-day window from midnight to 23:59:59 with dayCount 1, giving ticks at
			// hours 0 to 24 in 6-hour steps.
			long cTime = System.currentTimeMillis();
			String endDate = DateFormatUtils.formatDate(cTime, "yyyy-MM-dd"),
					startDate = endDate;
			//今天
			startDate += " 00:00:00";
			endDate += " 23:59:59";
			//最新的时间 即今天
			requestConvertedList(startDate, endDate, 1, new Date(), range);
		}
	}

	/**
	 * Only a negative dayCount takes the path that fetches raw items and maps them here; any
	 * dayCount of 0 or more goes to requestConvertedList unchanged.
	 */
	@Deprecated
	public void requestList(final String startDate, final String endDate, final int dayCount, final Date recentDate,
			final int range)
	{
		if(dayCount > -1){
			requestConvertedList(startDate, endDate, dayCount, recentDate, range);
		}else{
			// Without a cached UpdateBean no request is sent, and an empty list is charted
			// instead.
			final UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
			if(updateBean == null)
			{
				showChart(new ArrayList<MonitorDataBean>(), recentDate, dayCount, range);
				return;
			}
			ResultCallback resultCallback=new ResultCallback() {
				@Override public void onResult(NetworkRequester r, RequestTag requestTag, String code,
						ResponseData responseData, String errorMsg) {
					// Each response item becomes one bean. Its data map keys are looked up as item
					// type codes for currentPage, and the type title routes each value to the
					// field the category uses.
					ArrayList<MonitorDataBean> list = new ArrayList<MonitorDataBean>();
					@SuppressWarnings("unchecked")  
					ArrayList<ListItemBean> dataList = (ArrayList<ListItemBean>) responseData.getData();
					if(!StringUtils.isEmpty(dataList)){
						for(ListItemBean itemBean:dataList){
							MonitorDataBean spot = new MonitorDataBean();
							Map<String, String> dataMap = itemBean.getDataMap();
							for(String key:dataMap.keySet()){
								ItemTypeBean itTypeBean = CacheManager.getInstance().getItemTypeBeanByCode(currentPage, key);
								if(monitorData.category == 0){
									if("收缩压".equals(itTypeBean.title))
									{
										spot.systolic = dataMap.get(key);
									}else if("舒张压".equals(itTypeBean.title)){
										spot.diastolic = dataMap.get(key);
									}
								}
								else if(monitorData.category == 1){
									if("血氧饱和度".equals(itTypeBean.title)){
										spot.value = dataMap.get(key);
									}
								}
								else if(monitorData.category == 2){
									if("体温".equals(itTypeBean.title))
									{
										spot.value = dataMap.get(key);
									}
								}
								else if(monitorData.category == 4){
									if("体重".equals(itTypeBean.title))
									{
										spot.value = dataMap.get(key);
									}
								}
								else if(monitorData.category == 5){
									// For blood sugar, a value is kept only if it is non-empty and
									// not "0". isBeforeEat returning true puts it in fastingXT,
									// while false or null puts it in postprandialXT; when several
									// keys match, the last one sets the title.
									String dataInfo = dataMap.get(key);
									if(!TextUtils.isEmpty(dataInfo) && !"0".equals(dataInfo) && itTypeBean.title != null){
										LogCat.w("Type="+itTypeBean.title+" Value="+dataInfo);
										Boolean beforeEat = StandardValueUtils.isBeforeEat(itTypeBean.title);
										if(beforeEat != null && beforeEat){
											spot.fastingXT = dataInfo;
										}else{
											spot.postprandialXT = dataInfo;
										}
									spot.title = itTypeBean.title;
									}
								}
							}
							// Items that filled none of the measurement fields are dropped, so the
							// list holds only entries with something to plot.
							if(StringUtils.isEmpty(spot.systolic) && StringUtils.isEmpty(spot.diastolic) && StringUtils.isEmpty(spot.value)){
								if(StringUtils.isEmpty(spot.fastingXT) && StringUtils.isEmpty(spot.postprandialXT))
								{continue;}
							}
							// device_id becomes the id that showChart later uses to drop older
							// same-day readings.
							spot.id = itemBean.device_id;
							spot.date = itemBean.measure_date;
							list.add(spot);
						}
					}else{
						if(code.equals("-400")){
						}else if(code.equals("-100")){
						}
					}
					// Also runs with an empty list, so the axes are still rebuilt when the request
					// returns nothing.
					showChart(list, recentDate, dayCount, range);
				}
			};
			// The request uses the classify code for the category plus the card and data ids from
			// the cached UpdateBean; results arrive in resultCallback.
			getFragment().createDataModel(resultCallback, 1547,DetectApi.class).fetchList(
					KeyValueUtils.getClassifySn(monitorData.category),
					updateBean.cardNo,
					updateBean.cardType,
					startDate,
					endDate,
					1,
					100,
					updateBean.dataId);
		}
	}
	
	/**
	 * Uses the same request window as requestList, but each item is turned into a bean by
	 * ListItemBean.convert with the category, with no title matching here.
	 */
	public void requestConvertedList(final String startDate, final String endDate, final int dayCount, 
			final Date recentDate, final int range)
	{
		final UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
		if(updateBean == null)
		{
			showChart(new ArrayList<MonitorDataBean>(), recentDate, dayCount, range);
			return;
		}
		ResultCallback resultCallback=new ResultCallback() {
			
			@Override
			@SuppressWarnings("unchecked")
			public void onResult(NetworkRequester r, RequestTag requestTag, String code,
					ResponseData responseData, String errorMsg) {
				ArrayList<MonitorDataBean> list = new ArrayList<MonitorDataBean>();
				ArrayList<ListItemBean> dataList = (ArrayList<ListItemBean>) responseData.getData();
				if(!StringUtils.isEmpty(dataList)){
					for(ListItemBean itemBean:dataList){
						MonitorDataBean spot = itemBean.convert(monitorData.category);
						list.add(spot);
					}
				}else{
					if(code.equals("-400")){
					}else if(code.equals("-100")){
					}
				}
				// Also reached with an empty list on an empty response, keeping a single drawing
				// path.
				showChart(list, recentDate, dayCount, range);
			}
		};
		getFragment().createDataModel(resultCallback, 1543,DetectApi.class).fetchConvertedList(
				KeyValueUtils.getClassifySn(monitorData.category),
				updateBean.cardNo, 
				updateBean.cardType, 
				startDate, 
				endDate, 
				1, 
				100, 
				updateBean.dataId,
				"restMdcDataService");
	}
	
	/**
	 * 血压列表中要显示正常和异常历史条数
	 * @param list
	 */
	private void countInRange(int range, List<MonitorDataBean> list){
		// A reading counts as normal only when both systolic and diastolic lie inside the standard
		// ranges for currentPage, bounds included. The totals go to the parent
		// BloodPressureRecordFragment's summary.
		int swUpper = StandardValueUtils.getStandardSystolicUpper(currentPage);
		int swLower = StandardValueUtils.getStandardSystolicLower(currentPage);
		int szUpper = StandardValueUtils.getStandardDiastolicUpper(currentPage);
		int szLower = StandardValueUtils.getStandardDiastolicLower(currentPage);
		int normalNum = 0, abormalNum = 0;
		for(MonitorDataBean data:list)
		{
			// Entries of other categories are left out of both counts.
			if(data.category != 0) continue;
			float shuzhangya=0 , shousuoya=0;
			// A value that fails to parse stays 0 and is compared as such, which puts the reading
			// in the abnormal count unless the lower bound is 0 or below.
			try {
				shousuoya = Float.parseFloat(data.systolic);//收缩压
				shuzhangya = Float.parseFloat(data.diastolic);//舒张压
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(shousuoya>=swLower&&shousuoya<=swUpper&&shuzhangya>=szLower&&shuzhangya<=szUpper)
			{
				normalNum++;
			}else{
				abormalNum++;
			}
		}
		// The percentage is truncated toward zero: 3 normal out of 7 gives 42.857..., stored as
		// 42.
		int normalRate = (int) (normalNum*1.0f/((normalNum+abormalNum))*100);
		
		BloodListActivity parent = (BloodListActivity)getFragment().getActivity();
		if(getFragment().getParentFragment() instanceof BloodPressureRecordFragment){
			((BloodPressureRecordFragment)getFragment().getParentFragment()).updateSummary(range, normalNum, abormalNum, normalRate,true);
		}
	}

	/**
	 * 构建图表标注数据
	 */
	public List<MonitorDataBean> createPlaceholderBeans(Date recentDate, int dayCount,final int range)
	{
		// Builds one bean per x-axis tick by walking every hour of the window (dayCount*24). It
		// keeps every 6th hour for day, every 24th for week and every 168th for month. Range 3
		// keeps every hour, but showChart replaces that list anyway.
		List<MonitorDataBean> placeHolders = new ArrayList<MonitorDataBean>();
		int counts = dayCount*24;
		
		for(int i=0; i<= counts; i++){
			// Day with dayCount 1: i = 0, 6, 12, 18, 24 gives five ticks labelled with those
			// hours.
			if(range == 0 && i%6!=0)
				continue;
			if(range == 1 && i%24!=0)
				continue;
			// Month with dayCount 28: i = 0, 168, ..., 672 gives five ticks one week apart.
			if(range == 2 &&  i% 168!=0)
				continue;
			MonitorDataBean md = new MonitorDataBean();
			// For the day window i never exceeds 24, so the hour is i itself and the last tick
			// reads 24 rather than 0.
			md.hour = (range == 0) ? (i%666) : (i)%24;
			// Day offset from recentDate is curDate minus dayCount. For week, curDate is i/24, so
			// offsets run -6 to 0. For day, curDate is i/24+1, so hours 0 to 18 fall on recentDate
			// and hour 24 on the next day.
			int curDate = i/24+1;
			if(range == 1 || range == 2)
				curDate -=1;
			long day = (long)curDate-(long)dayCount; 
			try {
				Date measureDate = DateFormatUtils.addDate(recentDate, (int) day);
				md.date = DateFormatUtils.formatDate(measureDate);
				Calendar c = Calendar.getInstance();
				c.setTime(measureDate);
				md.day = c.get(Calendar.DATE);
				md.month = c.get(Calendar.MONTH)+1;
				md.year = c.get(Calendar.YEAR);
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			placeHolders.add(md);
		}

		return placeHolders;
	}
	
	/**
	 * Expects dataList dates as yyyy-MM-dd HH:mm:ss and recentDate as the window end. It changes
	 * dataList in place (date fields, same-day removal, padding) before drawing.
	 */
	public void showChart(ArrayList<MonitorDataBean> dataList, Date recentDate, final int dayCount, final int range){
		final LineChartView chart = (LineChartView) getFragment().findView(R.id.chart);
		chart.setVisibility(View.VISIBLE);
		getFragment().findView(R.id.flags_layout).setVisibility(View.VISIBLE);
		
		// Besides its own chart, blood pressure updates the parent's counts, and blood sugar and
		// body fat hand the same list to their parent fragments to draw.
		switch (monitorData.category) {
		case 0://血压
			if(getFragment().getParentFragment() instanceof BloodPressureRecordFragment)
				countInRange(range, dataList);
			break;
		case 5://血糖
			if(getFragment().getParentFragment() instanceof SugarGraphListFragment){
				((SugarGraphListFragment)getFragment().getParentFragment()).showGraphs(dataList, recentDate, dayCount, range);
			}
			break;
		case 8://脉率
			break;
		case 4:
			break;
			
		case 7://体脂
			getFragment().findView(R.id.flags_layout).setVisibility(View.GONE);
			if(getFragment().getParentFragment() instanceof BodyFatGraphListFragment){
				((BodyFatGraphListFragment)getFragment().getParentFragment()).loadGraphs(dataList, recentDate, dayCount, range);
			}
			break;
		}
		
		//每条线未过滤的点，按线的下标存放
		SparseArray<List<ChartPoint>> allLineValues = new SparseArray<List<ChartPoint>>(); 

		// Date fields are filled first because same-day removal and x placement read year, month,
		// day, hour, minute and dataTime. An unparsable date is printed and keeps its old fields.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		for(MonitorDataBean data:dataList){
			try {
				Date date = format.parse(data.date);
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				data.day = c.get(Calendar.DATE);
				data.hour = c.get(Calendar.HOUR_OF_DAY);
				
				data.month = c.get(Calendar.MONTH)+1;
				data.year = c.get(Calendar.YEAR);
				data.minute = c.get(Calendar.MINUTE);
				data.second = c.get(Calendar.SECOND);
				data.dataTime = c.getTimeInMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//处理构建数据
		List<MonitorDataBean> placeholders = createPlaceholderBeans(recentDate, dayCount, range);
		
		// Week and month show one reading per day for every category but blood pressure. Among
		// entries on the same calendar day, each older reading's id is collected, then every entry
		// with a collected id is removed. Readings at 08:00 and 20:00 leave only 20:00; entries
		// with equal dataTime are both kept.
		if(range == 1 || range == 2){
			if(monitorData.category != 0){ // 除血压外，同一天只保留最新的数据
				Set<String> outset = new HashSet<String>();
				int size = dataList.size();
				for(int a = 0 ; a < size; a++){
					MonitorDataBean sp = dataList.get(a);
					String dayKey = sp.year+""+sp.month+""+sp.day;
					for(int b = 0; b < size ; b++ ){
						MonitorDataBean sb = dataList.get(b);
						String otherDayKey = sb.year+""+sb.month+""+sb.day;
						if(TextUtils.equals(dayKey, otherDayKey)&& sp.dataTime != sb.dataTime ){
							outset.add(sp.dataTime > sb.dataTime ? sb.id : sp.id );
						}
					}
				}
				for(int i= dataList.size()-1; i>=0;i--){
					MonitorDataBean spb = dataList.get(i);
					for(String id : outset){
						if(TextUtils.equals(spb.id, id)){
							dataList.remove(i);
							break;
						}
					}
				}
			}
		}
		
		// The overall view always ends with exactly 7 entries. Short lists get empty beans at the
		// front, long lists lose entries from the end, and after sorting the list itself becomes
		// the x-axis ticks.
		if(range == 3){
			if(dataList.size() < 7){
				int dif = 7 - dataList.size();
				for(int b = 0 ; b < dif ; b++ ){
					MonitorDataBean spot = new MonitorDataBean();
					// Padding beans never become points, because zero values are skipped when
					// points are built.
					spot.systolic = "0.0";
					spot.diastolic = "0.0";
					dataList.add(0, spot);
				}
			}else if(dataList.size() > 7){
				while(dataList.size() > 7){
					dataList.remove(dataList.size()-1);
				}
			}
			Collections.sort(dataList);
			placeholders.clear();
			placeholders.addAll(dataList);
		}
		
		
		try{
			//设置x轴上的标注signal
			final List<ChartAxisValue> signals = new ArrayList<ChartAxisValue>();
			// One x label per tick index: day shows the hour; week and month show the day number,
			// with month and day on the first and last ticks; overall shows month.day, or "-/-"
			// when the month is not positive.
			for(int i = 0 ; i< placeholders.size(); i++ ){
				MonitorDataBean data = placeholders.get(i);
				final ChartAxisValue signal; //0-每日1-每周2-每月3-总体
				switch (range) {
					case 0:
						signal = new ChartAxisValue(i).setLabel(""+data.hour);
						break;
					case 1:
					case 2:
						if(i==0 || i==placeholders.size()-1){
							signal=new ChartAxisValue(i).setLabel((data.month)+"月"+(data.day)+"日");
						}else{
							signal = new ChartAxisValue(i).setLabel(""+data.day);
						}
						break;
					case 3:
						String month = data.month > 0 ? "" + data.month +"." +data.day : "-/-";
						signal = new ChartAxisValue(i).setLabel(month);
						break;
					default:
						signal = new ChartAxisValue(i).setLabel((data.hour == 0 ? data.day + "/" + data.month : data.hour +""));
						break;
				}
				signals.add(signal);
			}
			
			
			//标记纵坐标数值
			String[] SYSTOLIC_PRESSURE = new String[]{
					"20", "50", "80", "110", "140", "170", "200"
			};
			String[] BLOOD_OXYGEN = new String[]{
					"75", "80", "85", "90", "95", "100"
			};
			String[] BODY_TEMPERATURE = new String[]{
					"34", "35", "36", "37", "38", "39", "40", "41"
			};
			String[] BODY_WEIGHT = new String[]{
					"0", "20", "40", "60", "80", "100", "120"
			};
			String[] BLOOD_SUGAR = new String[]{
					"0", "5 ", "10 ", "15 ", "20 ", "25 ", "30"
			};
			// Default y labels, left in place only for category 8. The last label sets the
			// viewport top and the first sets each line's base value.
			String[] baseValuesX = new String[]{
					"40", "60", "80", "100", "120", "140", "160", "180", "200"
			};		
			
			int lines = 1;//折线条数，血压为收缩压和舒张压两条
			MonitorDataBean dataBean = null;
			
			// key3 picks the body-fat series (0 fat, 1 BMI, 2 BMR), which drives the y scale, the
			// value read and the bounds below.
			int extraFlag = getFragment().getArguments().getInt("key3", 0);
			// Blood pressure is the only category with two lines: q 0 for systolic and q 1 for
			// diastolic.
			if(monitorData.category == 0){
				baseValuesX = SYSTOLIC_PRESSURE;
				lines = 2;
			}else if(monitorData.category == 4){
				baseValuesX = BODY_WEIGHT;
			}else if(monitorData.category == 1){
				baseValuesX = BLOOD_OXYGEN;
			}else if(monitorData.category == 5){
				baseValuesX=BLOOD_SUGAR;
			}else if(monitorData.category==2){
				baseValuesX=BODY_TEMPERATURE;
			}else if(monitorData.category == 7){
				String[] BLOOD_FAT = new String[]{
						"0", "5", "10", "15", "20", "25", "30"
				};
				String[] BLOOD_MFAT = new String[]{
						"0", "10", "20", "30", "40", "50", "60"
				};
				String[] BLOOD_RATE = new String[]{
						"200", "600", "1000", "1400", "1800", "2200", "2600"
				};
				switch(extraFlag){
				case 1:
					baseValuesX = BLOOD_MFAT;
					break;
				case 2:
					baseValuesX = BLOOD_RATE;
					break;
				case 0:
					baseValuesX = BLOOD_FAT;
					break;
				default:
					baseValuesX = null;
					break;
				}
			}else if(monitorData.category != 8){
				baseValuesX = null;
			}
			
			final List<ChartAxisValue> axisValues = new ArrayList<ChartAxisValue>();
			// Each y label is placed at its index in the array, in order.
			for (int i = 0; i < baseValuesX.length; i++) {
				axisValues.add(new ChartAxisValue(i).setLabel(baseValuesX[i]));
			}

			final List<ChartLine> lineValues = new ArrayList<ChartLine>();
			for(int q  = 0 ; q < lines; q++){
				List<ChartPoint> pointList = new ArrayList<ChartPoint>();
				//带真实数值的点
				List<ChartPoint> pointListAll = new ArrayList<ChartPoint>();
				
				for(int w = 0;w < dataList.size(); w++){
					dataBean = dataList.get(w);
					ChartPoint point2 = new ChartPoint();
					
					// interval is dayCount minus getDaySub of the reading date against recentDate.
					// Each range builds its x position from it so points line up with tick
					// indexes.
					long interval = dayCount - DateFormatUtils.getDaySub(DateFormatUtils.formatStrToDate(dataBean.date, "yyyy-MM-dd HH:mm:ss"), recentDate);
					
					int hourValue = (int)(interval -1 ) *24 +dataBean.hour;
					float xValue = Float.parseFloat(""+dataBean.minute)/60 + hourValue;
					
					// Day uses one unit per 6 hours: with interval 1, a reading at 14:30 gives (14
					// + 0.5)/6 ≈ 2.42, between the 12 and 18 ticks. Week uses one unit per day
					// plus the hour fraction, month one unit per 7 days, and overall the list
					// index.
					if(range == 0){//按时
						xValue = (hourValue + Float.parseFloat(""+dataBean.minute )/60 )/6F;
					}else if(range == 1){
						xValue = interval + Float.parseFloat(""+dataBean.hour)/24;
					}else if(range == 2){
						xValue = Float.parseFloat(""+interval)/7;
					}else if(range == 3){
						xValue = w;
					}
					
					// shangxiaFloat is the y a drawn point starts at before the delayed step moves
					// it to its real value. Systolic and fasting use 1, diastolic 2, and most
					// others 0.
					float shangxiaFloat = 2;
					if(monitorData.category == 0 || monitorData.category == 1 ||monitorData.category == 2 || monitorData.category == 4){
						;
					}else if(monitorData.category == 5){//血糖
						;
					}else if(monitorData.category == 7){
						;
					}
					float dataValue = 0f;
					if (monitorData.category == 0) {
						shangxiaFloat = 2;
						if (q == 0) {
							if(!TextUtils.isEmpty(dataBean.systolic)){
								dataValue = Float.parseFloat(dataBean.systolic);
							}
							shangxiaFloat = 1;
						} else if(q == 1){
							if(!TextUtils.isEmpty(dataBean.diastolic)){
								dataValue = Float.parseFloat(dataBean.diastolic);
							}
							shangxiaFloat=2;
						}
					} else if (monitorData.category == 1) {// 血氧
						if(TextUtils.isEmpty(dataBean.value)){
							dataValue = 0;
						}else{
							dataValue = Float.parseFloat(dataBean.value);
						}
						shangxiaFloat = 0;
					} else if (monitorData.category ==  2) { // 体温
						if(TextUtils.isEmpty(dataBean.value)){
							dataValue = 0;
						}else{
							dataValue = Float.parseFloat(dataBean.value);
						}
						shangxiaFloat = 0;
					} else if (monitorData.category ==  4) { // 体重
						if(TextUtils.isEmpty(dataBean.value)){
							dataValue = 0;
						}else{
							dataValue = Float.parseFloat(dataBean.value);
						}
						shangxiaFloat = 0;
					} else if (monitorData.category ==  7) { // 体脂
						switch (extraFlag) {
						case 1:
							if(TextUtils.isEmpty(dataBean.BMI)){
								dataValue = 0;
							}else{
								dataValue = Float.parseFloat(dataBean.BMI);
							}
							shangxiaFloat = 0;
							break;
						case 2:
							if(!TextUtils.isEmpty(dataBean.BMR)){
								dataValue = Float.parseFloat(dataBean.BMR);
							}
							break;
						case 0:
							if(TextUtils.isEmpty(dataBean.fat)){
								dataValue = 0;
							}else{
								dataValue = Float.parseFloat(dataBean.fat);
							}
							shangxiaFloat = 0;
							break;
						default:
							shangxiaFloat = 0;
							break;
						}
					} else if (monitorData.category ==  5) { // 血糖
						// Fasting sugar takes priority when both fields are set. The point is
						// flagged fasting so its bounds can be chosen per point later.
						if(!StringUtil.isEmpty(dataBean.fastingXT)){//空腹
							dataValue = Float.parseFloat(dataBean.fastingXT);
							point2.fasting = true;
							shangxiaFloat = 1;
						}else if(!StringUtil.isEmpty(dataBean.postprandialXT)){
							dataValue = Float.parseFloat(dataBean.postprandialXT);
						}else{
							shangxiaFloat = 0;
						}
					}else if(monitorData.category == 8){
						 if(!TextUtils.isEmpty(dataBean.value)){
							 dataValue = Float.parseFloat(dataBean.value);
						 }
						 shangxiaFloat = 0;
					}else{
						shangxiaFloat = 0;
					}
					//不为空才加入绘制列表
					if(dataValue != 0f){
						point2.set(xValue,dataValue);
						
						ChartPoint point = new ChartPoint(xValue,shangxiaFloat);
						point.fasting = point2.fasting;
						pointList.add(point);
						
						pointListAll.add(point2);
					}
				}
				// Real-valued points are kept per line index for the delayed step.
				allLineValues.put(q, pointListAll);
				
				ChartLine chartLine = new ChartLine(pointList);
				// Value labels appear only in the day and overall views, and never for blood sugar
				// or body fat.
				if((range==0||range==3))
				{
					chartLine.showLabels = !(monitorData.category==5||monitorData.category==7);
				}else{
					chartLine.showLabels = false;
				}
				// The label count equals the number of y-axis labels.
				chartLine.labelCount=1*axisValues.size();
				
				// Each category sets its colours and the standard band for the line, taken from
				// StandardValueUtils for currentPage.
				if(q == 0){
					if(monitorData.category == 0){
						chartLine.setColors(0xFFF08A00, 0xFF8179ED , 0xFF00B668);
						chartLine.upperBound = StandardValueUtils.getStandardSystolicUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardSystolicLower(currentPage);
					}else if(monitorData.category == 1){
						chartLine.setColors(0xFFF08A00, 0xFF01A3F1, 0xFF00B668);
						// The oxygen lower bound is the standard times 100, so a standard of 0.95
						// gives 95; no upper bound is set.
						chartLine.lowerBound = StandardValueUtils.getStandardOxygenLower(currentPage) * 100;
					}else if(monitorData.category == 2){
						chartLine.setColors(0xFFF08A00, 0xFF01A3F2, 0xFF00B668);
						chartLine.upperBound = StandardValueUtils.getStandardTemperatureUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardTemperatureLower(currentPage);
					}else if(monitorData.category == 4){
						chartLine.setColors(0xFFF08A00, 0xFF01A3FB, 0xFF00B668);
						chartLine.upperBound = StandardValueUtils.getStandardWeightUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardWeightLower(currentPage);
					}else if(monitorData.category == 5){
						
						chartLine.setColors(0xFFF08A00, 0xFF01A3FC, 0xFF00B668);
						//每个点按空腹或餐后取各自的上下限
						for(ChartPoint point : chartLine.getValues()){
							float up,down;
							if(point.fasting){
								up = StandardValueUtils.getStandardFastingBloodUpper(currentPage);
								down = StandardValueUtils.getStandardFastingBloodLower(currentPage);
							}else{
								up = StandardValueUtils.getStandardPostprandialBloodUpper(currentPage);
								down = StandardValueUtils.getStandardPostprandialBloodLower(currentPage);
							}
							point.upperBound = up;
							point.lowerBound = down;
						}
						chartLine.upperBound = StandardValueUtils.getStandardFastingBloodUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardFastingBloodLower(currentPage);
					}else if(monitorData.category == 7){
						chartLine.setColors(0xFFF08A00, 0xFF01A3FB, 0xFF00B668);
						switch (extraFlag) {
						case 1://BMI
							chartLine.upperBound = StandardValueUtils.getStandardBMIUpper(currentPage);
							chartLine.lowerBound = StandardValueUtils.getStandardBMILower(currentPage);
							break;
						case 2://BMR

							break;
						case 0:
						default://脂肪

							break;
						}
					}else if(monitorData.category == 8){
						chartLine.setColors(0xFFF08A00, 0xFF01A3FB, 0xFF00B668);
						chartLine.upperBound = StandardValueUtils.getStandardRateUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardRateLower(currentPage);
					}
				}else if(q==1){
					if(monitorData.category == 0){
						chartLine.setColors(0xFFF08A00, 0xFF01A3FD, 0xFF00B668);
						chartLine.upperBound = StandardValueUtils.getStandardDiastolicUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardDiastolicLower(currentPage);
					}else if(monitorData.category == 5){
						chartLine.setColors(0xFFF08A00, 0xFF01A3FE, 0xFF00B668);
						chartLine.upperBound = StandardValueUtils.getStandardPostprandialBloodUpper(currentPage);
						chartLine.lowerBound = StandardValueUtils.getStandardPostprandialBloodLower(currentPage);
					}
					
				}
				// A line's base is the first y label, e.g. 20 for blood pressure and 0 for weight.
				chartLine.baseValue = Float.parseFloat(baseValuesX[0]);
				chartLine.setFilled(true);
				chartLine.setPointRadius(3);
				chartLine.setPointShape(1);
				lineValues.add(chartLine);
			}
			final ChartData chartData = new ChartData(lineValues);
			ChartAxis axisX = new ChartAxis(signals).setHasLines(true).setLineColor(0).setHasSeparationLine(false);
			axisX.setTextColor(Color.parseColor("#999999"));
			
			ChartAxis axisY = new ChartAxis(axisValues).setHasLines(true).setLineColor(Color.parseColor("#cccccc")).setHasSeparationLine(true);
			axisY.setTextColor(Color.parseColor("#999999"));
			// BMR labels reach four digits (up to 2600), so the y axis allows four characters.
			if(monitorData.category == 7 && extraFlag ==2){
				axisY.setMaxLabelChars(4);
			}
			
			chartData.setAxisX(axisX);
			chartData.setAxisY(axisY);

			chart.setLineChartData(chartData);
			// Automatic viewport calculation and scrolling are off, so the fixed viewport below
			// decides what is shown.
			chart.setViewportCalculationEnabled(false);

			chart.setScrollEnabled(false);
			// The vertical span runs from 0 to the last y label (200 for blood pressure, 30 for
			// blood sugar); the horizontal span runs from 0 to the number of ticks.
			Viewport v = new Viewport(chart.getMaximumViewport());
			v.bottom = 0;
			v.top = Integer.parseInt(baseValuesX[baseValuesX.length-1]);
			
			
			v.left = 0;
			v.right = placeholders.size();
			chart.setMaximumViewport(v); //把最大范围和初始视图设为一样
			chart.setCurrentViewport(v);
			
			chart.setZoomType(ZoomType.HORIZONTAL);
			
			// maxZoom divides the tick count by a per-range constant. 7 week ticks give 7/6.45 ≈
			// 1.09, 5 day ticks 5/4 = 1.25, 5 month ticks 5/4.25 ≈ 1.18, and 7 overall entries
			// 7/6.5 ≈ 1.08.
			float maxZoom = Float.valueOf(""+placeholders.size())/6.5F;
			if(range == 0){//按时
				maxZoom = Float.valueOf(""+placeholders.size())/4f;
			}else if(range==1){//天
				maxZoom = Float.valueOf(""+placeholders.size())/6.45f;
			}else if(range==2){//周
				maxZoom = Float.valueOf(""+placeholders.size())/4.25f;
			}
			
			//设置当前缩放
			zoomScale = 4;
			// Each click raises the divisor by 0.1 and zooms to the tick count divided by it; with
			// 7 ticks the first click passes 7/4.1 ≈ 1.71. Zoom is enabled for this call.
			getFragment().findView(R.id.quxian_text).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					zoomScale += 0.1f;
					float maxZ = Float.valueOf(""+placeholders.size())/zoomScale;
					chart.setZoomEnabled(true);
					chart.setZoomType(ZoomType.HORIZONTAL);
					chart.zoomTo(1.5f, 0, maxZ);
				}
			});
			chart.setMaxZoom(maxZoom);
			if(range==1){
				chart.zoomTo(1.5f, 0, maxZoom);
			}else{
				chart.zoomTo(0, 0, maxZoom);
			}
			
			//延迟后把各点的目标值设为真实数值并播放动画
			chart.postDelayed(new Runnable(){
				@Override public void run() {
					chart.setZoomEnabled(false);
					
					for(ChartLine line:chartData.getLines()){
						List<ChartPoint> listAllData = null;
						//数据总条数
						int values = line.getValues().size();
						switch (line.getColor()) {
						case 0xFF01A3F1:
						case 0xFF01A3F2:
						case 0xFF01A3FB:
						case 0xFF01A3FC:
						case 0xFF8179ED:
						case 0xFF8179EF:
							listAllData = allLineValues.get(0);
							break;
						case 0xFF01A3FD:
						case 0xFF01A3FE:
							listAllData = allLineValues.get(1);
							break;

						default:
							break;
						}
						
						for(int u = 0; u<values; u++){
							ChartPoint point = line.getValues().get(u);
							point.setTarget(point.getX(), listAllData.get(u).getY());
						}
					}
					chart.setAnimationDuration(1000);
				}
			}, 500);
			// Zoom is disabled once setup finishes; only the click listener turns it back on.
			chart.setValueSelectionEnabled(true);
			chart.setZoomEnabled(false);
			
		}catch(NumberFormatException e ){
			e.printStackTrace();
		}
		
	}
	

}
