/*
 * Sends community actions for an Activity to a remote web service: posting a reply typed into a
 * bottom popup, and collecting a post, liking a record, collecting an expert and collecting a
 * user. setData stores the reply target and opens the popup, and the send button builds a Reply
 * plus a JSON payload for "AddCommunicateReply". On a "true" result, addReply hands the Reply to a
 * CommunicateDetailActivity host and notifies the ResultBack. Every request casts the Activity to
 * BaseActivity for its progress dialog and toasts, so any other Activity fails with
 * ClassCastException. Reply state sits in fields, so one instance serves one open popup at a time.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.nnb.Activity.CommunicateDetailActivity;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.Expert;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于通用与消息module 中 （例如 回复->弹出键盘；收藏消息）
 */
public class CommunicateUtil {

	WebServiceRequest request = new WebServiceRequest();
	private Activity activity;
	private PopupWindow mPopWindow;
	private int type; // 1:评论 其他:回复某人
	private String contentid;
	private String replyId;
	private String replyName;
	private String replyUserid;
	private ResultBack resultBack;
	private View showPopView;
	private int position;
	private EditText editTextReply;
	private Button buttonSend;
	private View view;
	private Reply replyData;

	/**
	 * Picks the popup anchor: R.id.ll_quanzi inside a MainActivity, otherwise, or when that lookup
	 * returns null, R.id.rl_back.
	 */
	public CommunicateUtil(Activity activity) {
		this.activity = activity;
		if (activity instanceof MainActivity) {
			showPopView = activity.findViewById(R.id.ll_quanzi);
		}
		if (showPopView == null) {
			showPopView = activity.findViewById(R.id.rl_back);
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Type 1 gives a plain comment hint, and any other value shows "@" + replyName. replyId and
	 * replyUserid are sent later as commentName and commentUserid. The fields are set before
	 * showPopupWindow because initPopupWindow reads type and replyName.
	 */
	public void setData(int type, String contentid, String replyId, String replyName, String replyUserid, ResultBack resultBack) {
		this.type = type;
		this.contentid = contentid;
		this.replyId = replyId;
		this.replyName = replyName;
		this.replyUserid = replyUserid;
		this.resultBack = resultBack;
		showPopupWindow();
	}

	/**
	 * 显示浮动菜单
	 */
	public void showPopupWindow() {
		// A fresh layout is inflated on each call, so editTextReply and buttonSend always point at
		// the newest popup.
		view = View.inflate(activity, R.layout.input_reply_dialog, null);
		// The true argument makes the popup focusable, so the EditText can take typing;
		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard when it opens.
		mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		initPopupWindow();
		mPopWindow.showAtLocation(showPopView, Gravity.BOTTOM, 0, 0);
	}

	/** 初始化回复弹窗 **/
	private void initPopupWindow() {
		editTextReply = ((EditText) view.findViewById(R.id.et_reply));
		if (type == 1) {
			editTextReply.setHint("写评论");
		} else {
			editTextReply.setHint("@" + replyName);
		}

		// The send button's first enabled state comes from the layout, because TextSwitcher only
		// runs after the text changes.
		editTextReply.addTextChangedListener(new TextSwitcher());
		buttonSend = ((Button) view.findViewById(R.id.btn_send));
		buttonSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送消息
				sendReply();
			}
		});
		// A tap on reply_view closes the popup without sending and drops the typed text.
		view.findViewById(R.id.reply_view).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				mPopWindow.dismiss();
			}
		});
	}

	/** 发送回复 **/
	private void sendReply() {
		((BaseActivity) activity).showDialog("正在请求服务...");
		// Only whitespace at the ends is removed; spaces inside the text are kept.
		final String content = editTextReply.getText().toString().trim();

		// Only the ends of the text are trimmed, so "  a b  " is sent as "a b".
		JSONObject jsonObject = new JSONObject();

		try {

			// The Reply is kept in a field so that addReply, called from the async callback, can
			// show exactly what was sent.
			replyData = new Reply();
			replyData.Guid = UUID.randomUUID().toString();
			replyData.contentid = contentid;
			replyData.content = content;
			replyData.datetime = ((BaseActivity) activity).dfTime.format(new Date());
			replyData.userid = SharedPreUtil.read("userId");
			replyData.name = SharedPreUtil.read("userName");
			replyData.replyName = replyName;
			replyData.headPath = SharedPreUtil.read("headUrl");

			jsonObject.put("Guid", replyData.Guid);
			jsonObject.put("contentid", replyData.contentid);
			jsonObject.put("content", replyData.content);
			jsonObject.put("datetime", replyData.datetime);

			// Key names differ from their values: "userName" carries the user id, and
			// "commentName" carries replyId.
			jsonObject.put("userName", replyData.userid);
			jsonObject.put("commentName", replyId);
			jsonObject.put("commentUserid", replyUserid);

		} catch (Exception e) {
			// A JSON error is only logged, and the request still goes out with whatever keys were
			// already put.
			e.printStackTrace();
		}

		List<WebParam> params = new ArrayList<WebParam>();
		params.add(new WebParam("strJson", jsonObject.toString()));

		request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "AddCommunicateReply", params, new WebServiceCallBack() {

			@Override
			public void webserviceCallSucess(String methodName, String result) {
				((BaseActivity) activity).dismissDialog();
				// Success needs the exact text "true". Any other result keeps the progress dialog
				// closed and falls to the checkResult handling.
				if (result.equals("true")) {
					mPopWindow.dismiss();

					addReply();
				} else {
					String value = "";
					try {
						// The contains check skips parsing plain-text replies. For
						// {"checkResult":"msg"} the message is shown in a dialog and the popup
						// stays open for editing. With no checkResult, a parse error or an empty
						// value, the popup closes with a failure toast.
						if (result.contains("checkResult")) {
							JSONObject object = new JSONObject(result);
							value = object.getString("checkResult");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!value.equals("")) {
						((BaseActivity) activity).showSureDialog(value);
					} else {
						mPopWindow.dismiss();
						((BaseActivity) activity).makeToast("发送失败");
					}
				}
			}

			@Override
			public void webserviceCallFailed(String methodName, String result) {
				// On failure the popup closes, so the typed text is lost.
				mPopWindow.dismiss();
				((BaseActivity) activity).dismissDialog();
				((BaseActivity) activity).makeToast("发送失败");
			}
		});
	}

	/** 添加Reply到界面 **/
	private void addReply() {
		// Only a CommunicateDetailActivity host gets the reply added and its count raised; other
		// hosts learn of success only through resultBack.
		if (activity instanceof CommunicateDetailActivity) {
			((CommunicateDetailActivity) activity).addReplyData(replyData);
			((CommunicateDetailActivity) activity).AadReplyCount();
		}
		// Here resultBack may be null, unlike in the other request methods, which call it without
		// a check.
		if (resultBack != null)
			resultBack.onResultBack("true");
	}

	/**
	 * 回复文本框输入状态切换
	 */
	class TextSwitcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// All whitespace is removed before the test, so input of only spaces or newlines keeps
			// the button disabled.
			if (editTextReply.getText().toString().replaceAll("\\s+", "").equals("")) {
				// 如果为空，禁用发送按钮
				buttonSend.setEnabled(false);
			} else {
				buttonSend.setEnabled(true);
			}
		}
	}

	/** 收藏交流内容 **/
	public void collection(Communicate communicate, ResultBack resultBack) {
		// Wraps startCollection, which posts a "Collection" request with Type 1 and the post's
		// Guid as RecordID.
		startCollection(communicate, resultBack);
	}

	private void startCollection(final Communicate communicate, final ResultBack resultBack) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Guid", UUID.randomUUID().toString());
			jsonObject.put("UserID", SharedPreUtil.read("userId"));
			jsonObject.put("RecordID", communicate.Guid);
			// Type 1 marks a communicate record here; collectionExpert sends Type 2 to the same
			// service method.
			jsonObject.put("Type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<WebParam> params = new ArrayList<WebParam>();
		params.add(new WebParam("strJson", jsonObject.toString()));
		((BaseActivity) activity).showDialog("正在请求服务...");
		WebServiceRequest request = new WebServiceRequest();
		request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "Collection", params, new WebServiceCallBack() {
			@Override
			public void webserviceCallSucess(String method, String result) {
				((BaseActivity) activity).dismissDialog();
				// Success is any result containing "true", looser than the exact match in
				// sendReply. resultBack must not be null, and it gets "".
				if (result.contains("true")) {
					resultBack.onResultBack("");
				} else {
					((BaseActivity) activity).makeToast("请求失败");
				}
			}

			@Override
			public void webserviceCallFailed(String method, String result) {
				((BaseActivity) activity).dismissDialog();
				((BaseActivity) activity).makeToast("请求失败");
			}
		});
	}

	/** 点赞 **/
	public void support(String RecordID, String type, String supportForUserid, final ResultBack resultBack) {

		// Unlike the other requests, support sends four separate parameters instead of one strJson
		// payload.
		List<WebParam> params = new ArrayList<WebParam>();
		params.add(new WebParam("RecordID", RecordID));
		params.add(new WebParam("UserID", SharedPreUtil.read("userId")));
		params.add(new WebParam("type", type));
		params.add(new WebParam("supportForUserid", supportForUserid));
		((BaseActivity) activity).showDialog("正在请求...");
		WebServiceRequest request = new WebServiceRequest();
		request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "Support", params, new WebServiceCallBack() {
			@Override
			public void webserviceCallSucess(String method, String result) {
				((BaseActivity) activity).dismissDialog();
				if (result.contains("true")) {
					// On success resultBack gets "" and must not be null; otherwise only a toast
					// is shown.
					resultBack.onResultBack("");
				} else {
					((BaseActivity) activity).makeToast("请求失败");
				}
			}

			@Override
			public void webserviceCallFailed(String method, String result) {
				((BaseActivity) activity).dismissDialog();
				((BaseActivity) activity).makeToast("请求失败");
			}
		});
	}

	/** 收藏专家数据 **/
	public void collectionExpert(Expert expert, final ResultBack resultBack) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Guid", UUID.randomUUID().toString());
			jsonObject.put("UserID", SharedPreUtil.read("userId"));
			jsonObject.put("RecordID", expert.userId);
			// The expert is identified by expert.userId, with Type 2.
			jsonObject.put("Type", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<WebParam> params = new ArrayList<WebParam>();
		params.add(new WebParam("strJson", jsonObject.toString()));
		((BaseActivity) activity).showDialog("正在请求服务...");
		WebServiceRequest request = new WebServiceRequest();
		request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "Collection", params, new WebServiceCallBack() {
			@Override
			public void webserviceCallSucess(String method, String result) {
				((BaseActivity) activity).dismissDialog();
				if (result.contains("true")) {
					// Same success rule as the post collection: the result only needs to contain
					// "true".
					resultBack.onResultBack("");
				} else {
					((BaseActivity) activity).makeToast("请求失败");
				}
			}

			@Override
			public void webserviceCallFailed(String method, String result) {
				((BaseActivity) activity).dismissDialog();
				((BaseActivity) activity).makeToast("请求失败");
			}
		});
	}
	
	/**
	 * Blocks a second collectionUser call while one is in flight. It is cleared in both onSuccess
	 * and onFailure.
	 */
	boolean iscollectionUserIng;

	/** 收藏用户 **/
	public void collectionUser(User user, final ResultBack resultBack) {

		if (iscollectionUserIng)
			return;

		iscollectionUserIng = true;
		RequestParams params = new RequestParams();
		params.put("guid", UUID.randomUUID().toString());// 新增保存ID
		params.put("userID", SharedPreUtil.read("userId"));// 用户ID
		params.put("recordID", user.getUserId());// 关联ID
		params.put("type", 5);// 类型 5用户

		// Unlike the other methods, this one uses AsyncHttpClientUtil with a relative path and
		// shows no progress dialog.
		AsyncHttpClientUtil.post("/a/QuanZi/farmcollection/save", params, new JsonHttpResponseHandler() {

			// 当http请求成功时调用，statusCode为http状态码
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				iscollectionUserIng = false;
				try {
					// Success is judged by whether "Code" contains "0"; "0" passes, for example. A
					// missing Code throws, and the exception is only logged. If the check fails,
					// no callback or toast follows.
					String result = response.getString("Code");
					if (result.contains("0")) {
						resultBack.onResultBack("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Clearing the flag here lets the user tap again to retry after an HTTP failure.
				iscollectionUserIng = false;
			}
		});
	}

}
