/*
 * Shows one IM conversation, named by the launching URI, and tracks whether the consultation
 * behind it is still open. checkState asks the server for the user's IM records through
 * checkCanAsk. An open one gets an end button; an ended one hides the input area. Ending fetches
 * the records again, updates the matching record's status, sends a text message whose extra
 * carries endStatus, refreshes IMChatListAct and reruns checkState. For private chats an incoming
 * message with endStatus "1" or "7" also reruns checkState, and for group chats a broadcast can
 * end or cancel ending the consultation.
 */
package com.bs.cloud.activity.app.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RIMAsk;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话界面。
 */
public class IMChatAct extends BaseActivity {

	/**
	 * Values put in Message.what by checkCanAsk. STATE_ASK means the matching record was found
	 * with a status that does not mark it ended, and STATE_END means it was found ended.
	 */
	public static final int STATE_ASK = 0;
	public static final int STATE_END = 1;

	/**
	 * Taken from the "targetId" query parameter. It is compared with RIMAsk.groupId for groups,
	 * prefixed to getAskId for private chats, and checked against the target of incoming messages.
	 */
	private String mTargetId;
	private String mTitle;
	/**
	 * Parsed from the URI's last path segment, upper-cased, so a segment "group" becomes GROUP. A
	 * segment matching no enum name makes valueOf throw IllegalArgumentException.
	 */
	private Conversation.ConversationType mConversationType;
	/**
	 * getMembers appends one UserInfo per member each time it succeeds.
	 */
	private ArrayList<UserInfo> userIdList = new ArrayList<>();
	/**
	 * Member ids handed to the call kit by the provider set in onCreate, filled by getMembers.
	 */
	private ArrayList<String> userIdLists = new ArrayList<>();
	/**
	 * Text view of the "结束咨询" action, captured in postTextView. closeAsk hides it after a group
	 * consultation is closed.
	 */
	public View mCreateGroupChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_act_chat);

		//注册广播
		intentFilter = new IntentFilter();
		// The sender's intent must use exactly this action string to reach MyBroadcastReceiver.
		intentFilter.addAction("com.bs.cloud.activity.app.im.MY_BROADCAST");
		//实例化
		myBroadcastReceiver = new MyBroadcastReceiver();
		//注册
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 the receiver is registered as not exported, so only broadcasts sent
			// from inside this app are delivered.
			registerReceiver(myBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myBroadcastReceiver, intentFilter);
		}

		// Must run before checkState, which reads mConversationType and mTargetId set here.
		findView();

		checkState();

		// The provider answers through the callback with whatever ids getMembers has added so far.
		// Members not loaded yet are absent from the list.
		RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
			@Override
			public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult callback) {
				callback.onGotMemberList(userIdLists);
				return null;
			}
		});
	}

	@Override
	public void findView() {
		//获取intent
		Intent intent = getIntent();
		// Requires intent data to be present and to carry the targetId and title query parameters.
		mTargetId = intent.getData().getQueryParameter("targetId");
		mTitle = intent.getData().getQueryParameter("title");
		mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

		// The title may be null. The group branch of checkState later replaces an empty title with
		// "群聊".
		findActionBarWithBack(mTitle);//使用ActionBar
	}

	void checkState() {
		// The receive listener is registered only for private chats, and before the state query,
		// so an end message from the other side is handled.
		if (mConversationType == Conversation.ConversationType.PRIVATE) {
			registerFinishMessage();

			// Any label other than "群聊" makes checkCanAsk match records by recordId against
			// getAskId.
			checkCanAsk(this, "单聊", new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case STATE_ASK:
							// Adds a text action labelled "结束咨询" whose click starts privateEndAsk
							// with the clicked view.
							actionBar.addAction(
									new DallavanActionBar.Action2() {
										//添加文字按钮
										@Override
										public void postImageView(ImageView view) {

										}

										@Override
										public void postTextView(final TextView textView) {
											mCreateGroupChat = textView;
										}

										@Override
										public void performAction(View view) {
											privateEndAsk(view);
										}

										@Override
										public String getText() {
											return "结束咨询";
										}

										@Override
										public int getDrawable() {
											return 0;
										}

									});

							break;
						case STATE_END:
							// The fragment or its view may not exist yet, so the input extension
							// is hidden only when both are present.
							ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
							if (fragment != null && fragment.getView() != null) {
								fragment.getView().findViewById(R.id.rc_extension).setVisibility(View.GONE);
							}

							// Reveals the close_name view alongside the hidden input area.
							findViewById(R.id.close_name).setVisibility(View.VISIBLE);

							break;
						default:
							break;
					}

					// checkCanAsk ignores this return value.
					return false;
				}
			});
		} else {

			// The "群聊" label makes checkCanAsk match records by groupId against mTargetId.
			checkCanAsk(this, "群聊", new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case STATE_ASK:
							actionBar.addAction(
									new DallavanActionBar.Action2() {
										//添加文字按钮
										@Override
										public void postImageView(ImageView view) {

										}

										@Override
										public void postTextView(final TextView textView) {
											mCreateGroupChat = textView;
										}

										@Override
										public void performAction(View view) {
											// Group variant: the records are matched by groupId
											// and closed through cloasAsk.
											endAsk(view);
										}

										@Override
										public String getText() {
											return "结束咨询";
										}

										@Override
										public int getDrawable() {
											return 0;
										}

									});


							// Gives the group a default title before the member count is appended
							// by getMembers.
							if (TextUtils.isEmpty(mTitle)) {
								mTitle = "群聊";
							}

							actionBar.setTitle(mTitle);
							// Members are loaded only while the group consultation is open.
							getMembers();

							break;
						case STATE_END:
							ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
							if (fragment != null && fragment.getView() != null) {
								fragment.getView().findViewById(R.id.rc_extension).setVisibility(View.GONE);
							}

							findViewById(R.id.close_name).setVisibility(View.VISIBLE);

							break;
						default:
							break;
					}

					return false;
				}
			});
		}
	}

	String getAskId() {
		// Builds the private record key as target and user id joined by "+". For example, target
		// "d01" and mpiId "u9" give "d01+u9", which is compared with RIMAsk.recordId.
		return mTargetId + "+" + application.getUserInfo().mpiId;
	}

	/**
	 * Fetches all records of the current user and passes the first whose groupId equals mTargetId
	 * to cloasAsk. With no match nothing more happens beyond dismissing the dialog.
	 */
	void endAsk(final View view) {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "getAllImRecords");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(appApplication.getUserInfo().mpiId);

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<RIMAsk>> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (!StringUtils.isEmpty(resultModel.data)) {
					for (RIMAsk byAppId : resultModel.data) {
						if (TextUtils.equals(mTargetId, byAppId.groupId)) {
							cloasAsk(view, byAppId.groupId);
							return;
						}
					}
				} else {
					// Empty data routes to onFaile, which here only dismisses the dialog and shows
					// no toast.
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	/**
	 * Same lookup as endAsk(View), but it matches recordId against getAskId and passes that
	 * record's imId to closePrivateAsk.
	 */
	void privateEndAsk(final View view) {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "getAllImRecords");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(appApplication.getUserInfo().mpiId);

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<RIMAsk>> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (!StringUtils.isEmpty(resultModel.data)) {
					for (RIMAsk byAppId : resultModel.data) {
						// Only the first matching record is closed; the loop returns right after
						// it.
						if (TextUtils.equals(getAskId(), byAppId.recordId)) {
							closePrivateAsk(view, byAppId.imId);
							return;
						}
					}
				} else {
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	//关闭咨询
	public void cloasAsk(final View view, String id) {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "updateImRecordStatus");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(id);
		params.add("1");

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, NullModel.class, new NetClient.Listener<NullModel>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<NullModel> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (resultModel.isSuccess()) {
					view.setVisibility(View.GONE);

					sendFinishMessage();

					IMChatListAct.refresh();

					checkState();
				} else {
					// A response that is not isSuccess is handled like a network failure, so the
					// user sees the failure toast.
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.showToast("请求失败");
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	//关闭咨询
	public void closePrivateAsk(final View view, String id) {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "updateImStatus");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(id);
		params.add("7");

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, NullModel.class, new NetClient.Listener<NullModel>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<NullModel> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (resultModel.isSuccess()) {
					view.setVisibility(View.GONE);

					sendFinishMessagePrivate();

					IMChatListAct.refresh();

					checkState();
				} else {
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.showToast("请求失败");
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	/**
	 * 发送一条消息来即时通知对方，自己已经结束了这个群聊
	 */
	void sendFinishMessage() {
		// The visible text is the user's personName followed by "结束了咨询".
		TextMessage content = TextMessage.obtain(application.getUserInfo().personName + "结束了咨询");
		io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.GROUP, content);

		// registerFinishMessage looks for endStatus "1". The extra is set on both the Message and
		// the TextMessage because the listener reads the Message extra first and falls back to the
		// content extra.
		JSONObject extra = new JSONObject();
		try {
			extra.put("endStatus", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		myMessage.setExtra(extra.toString());
		content.setExtra(extra.toString());

		// All three callbacks are empty, so the send result is not acted on.
		RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {

			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {

			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

			}
		});
	}

	/**
	 * 发送一条消息来即时通知对方，自己已经结束了这个单聊
	 */
	void sendFinishMessagePrivate() {
		TextMessage content = TextMessage.obtain(application.getUserInfo().personName + "结束了咨询");
		io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, content);

		JSONObject extra = new JSONObject();
		try {
			// "7" is the private ended value, also accepted by registerFinishMessage.
			extra.put("endStatus", "7");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		myMessage.setExtra(extra.toString());
		content.setExtra(extra.toString());

		RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {

			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {

			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

			}
		});
	}

	/**
	 * Takes the activity for its application and loading dialog, and a type label where "群聊"
	 * selects group matching and anything else private matching. The first matching record decides
	 * the state, and callback runs directly inside onSuccess. When no record matches, callback is
	 * never called, so neither the end button nor the ended UI appears.
	 */
	public void checkCanAsk(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final String type, final Handler.Callback callback) {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "getAllImRecords");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(appApplication.getUserInfo().mpiId);

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<RIMAsk>> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (!StringUtils.isEmpty(resultModel.data)) {
					if (type.equals("群聊")) {
						for (RIMAsk byAppId : resultModel.data) {
							if (TextUtils.equals(mTargetId, byAppId.groupId)) {
								Message msg = Message.obtain();

								// For example, a group record with status "1" yields STATE_END,
								// while status "0" or null yields STATE_ASK.
								if (TextUtils.equals(byAppId.status, "1")) {
									msg.what = STATE_END;
								} else {
									msg.what = STATE_ASK;
								}

								callback.handleMessage(msg);

								return;
							}
						}
					} else {
						for (RIMAsk byAppId : resultModel.data) {
							if (TextUtils.equals(getAskId(), byAppId.recordId)) {
								Message msg = Message.obtain();

								if (TextUtils.equals(byAppId.status, "7")) {
									msg.what = STATE_END;
								} else {
									msg.what = STATE_ASK;
								}

								callback.handleMessage(msg);

								return;
							}
						}
					}
				} else {
					// Empty data shows the failure toast, unlike the end lookups, which only
					// dismiss the dialog.
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.showToast("请求失败");
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	/**
	 * Set in onCreate before registration.
	 */
	IntentFilter intentFilter;
	MyBroadcastReceiver myBroadcastReceiver;

	public  class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "确定" confirms ending the group consultation via endAsk(); any other name value sends
			// the cancel message instead.
			if (intent.getStringExtra("name").equals("确定")){
				//确定结束咨询
				endAsk();
			}else {
				//取消结束咨询
				sendCancel();
			}
		}
	}

	//获取群组成员
	void getMembers() {
		// onPrepare shows no dialog here, yet onSuccess still dismisses one, which may belong to
		// the checkCanAsk request.
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "getMembers");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(mTargetId);

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, RIMMembers.class, new NetClient.Listener<ArrayList<RIMMembers>>() {

			@Override
			public void onPrepare() {

			}

			@Override
			public void onSuccess(ResultModel<ArrayList<RIMMembers>> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (resultModel.isSuccess()) {
					if (StringUtils.isEmpty(resultModel.data)) {
						// Normalises missing data to an empty list so the loops below can run.
						resultModel.data = new ArrayList<>();
					}

					if (resultModel.data.size() > 0) {
						// For example, title "Team" with 3 members becomes "Team(3)". With no
						// members the title is left unchanged.
						actionBar.setTitle(mTitle + "(" + resultModel.data.size() + ")");
					}

					//添加群组用户
					for (RIMMembers member : resultModel.data) {
						// Every member gets the same fixed portrait URI.
						UserInfo myUserInfo = new UserInfo(member.id, member.nickName, Uri.parse("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1567139409337&di=737088a3a40f89be5d3117e4b9f789f7&imgtype=0&src=http%3A%2F%2Fphotocdn.sohu.com%2F20110518%2FImg307890814.jpg"));
						//融云用户信息
						userIdList.add(myUserInfo);
						//RongCallKit用的用户id数组
						userIdLists.add(member.id);
					}

					// If the current user is not among the members, which includes an empty list,
					// the local conversation is removed. The list is then refreshed and the screen
					// closed, but only if the removal succeeds.
					boolean hasMe = false;//判断群组中是否有自己
					for (RIMMembers member : resultModel.data) {
						if (isSelf(member.id)) {
							hasMe = true;
							break;
						}
					}

					if (!hasMe) {
						showToast("该群组已解散");
						RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean aBoolean) {
								IMChatListAct.refresh();
								finish();
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}
						});
					}
				} else {
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {

			}
		});
	}

	/**
	 * 结束群聊天
	 */
	void endAsk() {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "getAllImRecords");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(appApplication.getUserInfo().mpiId);

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<RIMAsk>> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (!StringUtils.isEmpty(resultModel.data)) {
					for (RIMAsk byAppId : resultModel.data) {
						if (TextUtils.equals(mTargetId, byAppId.groupId)) {
							closeAsk(byAppId.groupId);
							return;
						}
					}
				} else {
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	//关闭群聊
	public void closeAsk(String id) {
		AppApplication appApplication = (AppApplication) baseActivity.getApplication();
		ArrayMap<String, String> headParams = new ArrayMap<>();
		headParams.put("X-Service-Id", "cas.imService");
		headParams.put("X-Service-Method", "updateImRecordStatus");
		headParams.put("X-Access-Token", appApplication.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();
		params.add(id);
		params.add("1");

		NetClient.post(baseActivity, "*.jsonRequest", headParams, params, NullModel.class, new NetClient.Listener<NullModel>() {

			@Override
			public void onPrepare() {
				baseActivity.showLoadingDialog();
			}

			@Override
			public void onSuccess(ResultModel<NullModel> resultModel) {
				baseActivity.dismissLoadingDialog();

				if (resultModel.isSuccess()) {
					// mCreateGroupChat is assigned only once the end action's text view has been
					// posted in checkState.
					mCreateGroupChat.setVisibility(View.GONE);

					sendFinishMessage();

					IMChatListAct.refresh();

					checkState();
				} else {
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				baseActivity.showToast("请求失败");
				baseActivity.dismissLoadingDialog();
			}
		});
	}

	/**
	 * 取消结束咨询
	 */
	public void sendCancel() {
		// Sends "我还有问题" to the group with endStatus "0". registerFinishMessage does not react to
		// this value, since only "1" and "7" trigger it.
		TextMessage content = TextMessage.obtain("我还有问题");
		io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.GROUP, content);

		JSONObject extra = new JSONObject();
		try {
			extra.put("endStatus", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		myMessage.setExtra(extra.toString());
		content.setExtra(extra.toString());

		RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {

			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {

			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				// Unlike the finish messages, a send failure here is logged.
				Log.e("融云返回的错误", message + ":" + errorCode);
			}
		});
	}

	/**
	 * 结束聊天时注册接收消息回调
	 */
	public void registerFinishMessage() {
		// Returns false in all paths and only ever reacts by calling stateChange(true).
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			/**
			 * 收到消息的处理。
			 *
			 * @param message 收到的消息实体。
			 */
			@Override
			public boolean onReceived(io.rong.imlib.model.Message message, int left) {

				// Messages from other conversations are ignored.
				if (message.getTargetId().equals(mTargetId)) {//是当前会话的消息

					String extra = message.getExtra();

					if (TextUtils.isEmpty(extra)) {
						if (message.getContent() instanceof TextMessage) {
							extra = ((TextMessage) message.getContent()).getExtra();
						}
					}

					if (TextUtils.isEmpty(extra)) {
						return false;
					}

					try {
						JSONObject jsonObj = new JSONObject(extra);
						// getString throws when the key is absent. The catch below swallows that,
						// as well as malformed JSON.
						String state = jsonObj.getString("endStatus");

						if (TextUtils.equals(state, "1") || TextUtils.equals(state, "7")) {
							stateChange(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		});
	}

	/**
	 * 改变聊天的UI
	 */
	public void stateChange(final boolean b) {
		// Finds the first IMChatAct tracked by ActivityManager only to use its runOnUiThread,
		// since the listener may run off the main thread. checkState itself still runs on this
		// instance. If no IMChatAct is tracked, nothing happens.
		if (ActivityManager.getInstance().findActivities(IMChatAct.class).size() == 0) {
			return;
		}
		IMChatAct activity = (IMChatAct) ActivityManager.getInstance().findActivities(IMChatAct.class).get(0);

		activity.runOnUiThread(

				new Runnable() {
					@Override
					public void run() {
						// With false the runnable does nothing.
						if (b) {
							checkState();
							IMChatListAct.refresh();
						}
					}
				});
	}

	/**
	 * 通过id判断是否是自己。
	 */
	public boolean isSelf(String targetId) {
		// Compares the id with the logged-in user's mpiId. TextUtils.equals returns true when both
		// are null.
		return TextUtils.equals(AppApplication.appApplication.getUserInfo().mpiId, targetId);
	}

	@Override
	public void back() {
		// The action bar's back action follows the same route as the system back key.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// With no chat list in the stack, the list is opened before this screen finishes.
		// Otherwise the stack is popped back to the existing list.
		if (ActivityManager.getInstance().findActivities(IMChatListAct.class).size() == 0) {
			//弹出消息列表
			IntentHelper.openClass(baseContext, IMChatListAct.class);
			finish();
		} else {
			ActivityManager.getInstance().popToActivity(baseActivity, IMChatListAct.class);
		}
	}
}
