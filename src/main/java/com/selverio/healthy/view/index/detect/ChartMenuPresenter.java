/*
 * Drives the member selector and the suggestion text on a detection chart screen, reached through
 * handleAction with action 10 or 11. The picker reads the member list and the current member from
 * CacheManager, makes sure the current member is in that list, and shows its name on the
 * chart_menbers view; tapping the view opens a popup list. Choosing a row stores that member in
 * CacheManager as the current one and dispatches action 10 through the ActionKey handed to the
 * picker. The suggestion request uses the classifyType passed to the constructor.
 */
package com.selverio.healthy.view.index.detect;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.SuggestBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.BaseFragmentActivity;
import com.selverio.healthy.view.base.DetectBaseFragment;

import java.util.ArrayList;

public class ChartMenuPresenter extends DetectBaseFragment {


	public ChartMenuPresenter(BaseFragmentActivity fragmentActivity, int classifyType) {
		super(fragmentActivity);
		this.classifyType = classifyType;
	}

	@Override
	public <T>T handleAction(int actionId, final ActionKey key, Object... objs) {
		// Action 10 builds the member picker; action 11 expects objs[0] to be a String suggestion
		// type. Other ids do nothing, and every path returns null.
		switch(actionId){
			case 10:
				showMemberPicker(key);
				break;
			case 11:
				loadSuggest((String)objs[0]);
				break;
		}
		return null;
	}

	/**
	 * Classify type from the constructor, converted by KeyValueUtils.getClassifySn when
	 * suggestions are requested.
	 */
	int classifyType;

	private void showMemberPicker(final ActionKey key){
		final ArrayList<UpdateBean> members = CacheManager.getInstance().getMemberList();
		// With no cached members the selector view is hidden and no click listener is attached.
		if (StringUtils.isEmpty(members)) {
			hideView(R.id.chart_menbers);
			return;
		}

		// Matching is by dataId, so the current member is appended only when no listed member
		// shares its dataId; the popup list therefore always includes the member whose name the
		// label shows.
		boolean hasOne = false;
		UpdateBean member = CacheManager.getInstance().getUpdateBean();
		for (UpdateBean bean : members) {
			if (TextUtils.equals(bean.dataId, member.dataId)) {
				hasOne = true;
			}
		}
		if (!hasOne) {
			members.add(member);
		}

		final TextView tvMember = (TextView)getHostActivity().getCachedView(R.id.chart_menbers);
		tvMember.setText(member.name);
		getHostActivity().addPressAlpha(tvMember);
		tvMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMemberPopup(members, tvMember, key);
			}
		});
	}

	private void loadSuggest(String type){
		getHostActivity().createRequest(new BaseActivity2.ResultCallback() {

			@Override
			public void onResult(NetworkRequester requester, RequestTag requestTag, String code,
								 ResponseData responseData, String errString) {
				// Only a non-null suggestion changes the view; otherwise chart_tag_desc keeps its
				// earlier text and visibility.
				SuggestBean data = (SuggestBean) responseData.getData();
				if (data != null) {
					getHostActivity().setTextOf(R.id.chart_tag_desc, data.suggest).setVisibility(View.VISIBLE);
				}
			}
		}, 1592, DetectApi.class).getSuggestInfo(KeyValueUtils.getClassifySn(classifyType), type);
	}

	private void showMemberPopup(final ArrayList<UpdateBean> members, final TextView anchor, final ActionKey key){
		View root = LayoutInflater.from(context).inflate(R.layout.jkjc_pop_members, null);
		// Fixed 120dp width, with the height wrapping the list. The transparent background,
		// together with outside-touchable and focusable, lets a touch outside the popup dismiss
		// it.
		final PopupWindow window = new PopupWindow(root, DensityUtils.dip2px(context, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.popCenterAnim);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				anchor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_health_downarrow, 0);
			}
		});

		ListView list = (ListView) root.findViewById(R.id.pop_members);
		// Caps the list at five 44dp rows: with seven members it is 5 × 44dp = 220dp tall and
		// scrolls, while five or fewer keep the layout's own height.
		if (members.size() > 5) {
			list.getLayoutParams().height = 5 * DensityUtils.dip2px(context, 44.0F);
		}
		list.setDivider(new ColorDrawable(context.getResources().getColor(R.color.jkjc_Gray_stroke)));
		list.setDividerHeight(1);
		// simple_list_item_1 shows each UpdateBean's toString(); the override only centres that
		// text.
		list.setAdapter(new ArrayAdapter<UpdateBean>(context, android.R.layout.simple_list_item_1, members) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				return tv;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first lets onDismiss reset the arrow; the label and the cached
				// current member are updated before action 10 is dispatched to the key.
				window.dismiss();

				UpdateBean user = members.get(position);
				anchor.setText(user.name);
				CacheManager.getInstance().setUpdateBean(user);
				
				key.dispatch(10);
			}
		});
		// Up arrow while the popup is open; the dismiss listener swaps it back to the down arrow.
		anchor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_health_uparrow, 0);
		// The x offset moves the popup left by half the anchor's width, e.g. -100px for a
		// 200px-wide label.
		PopupWindowCompat.showAsDropDown(window, anchor, -anchor.getWidth()/2, 0, Gravity.CENTER);
	}
}
