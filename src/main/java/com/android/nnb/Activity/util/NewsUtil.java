/*
 * Collects and posts replies to a content item through a full-screen input popup, and sends
 * collect and support requests to the same web service. setData stores the reply target and opens
 * the popup. The send button calls sendReply, which builds a Reply and posts it as JSON to the
 * AddNewsReply method. On an exact "true" result, sendReply hands the stored Reply to addReply,
 * which updates the hosting screen. Every request casts the host Activity to BaseActivity for its
 * progress dialog and toasts, and the other three public methods are one-shot requests that report
 * success through a ResultBack.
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
import com.android.nnb.Activity.WebviewlikeActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.Expert;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUtil {


    /**
     * Shared by every sendReply call; the collect and support methods build a fresh
     * WebServiceRequest for each request instead.
     */
    WebServiceRequest request = new WebServiceRequest();
    private Activity activity;
    /**
     * These three are created anew in each showPopupWindow call, so they always refer to the most
     * recently opened popup.
     */
    private EditText editTextReply;
    private Button buttonSend;
    private PopupWindow mPopWindow;
    /**
     * Value 1 selects the plain comment hint; any other value shows "@" followed by replyName as
     * the hint.
     */
    private int type;
    private String contentid;
    private String replyId;
    private String replyName;
    private String replyUserid;
    private ResultBack resultBack;
    /**
     * Built by sendReply and kept so that addReply can insert the same object locally once the
     * server accepts it.
     */
    private Reply replyData;
    /**
     * Anchor view passed to showAtLocation; it is resolved once, in the constructor.
     */
    private View showPopView;
    private View view;
    private int position;

    public NewsUtil(Activity activity) {
        this.activity = activity;
        // Inside MainActivity the popup is anchored to ll_quanzi; any other activity, or a
        // MainActivity where that view is not found, falls back to rl_back.
        if (activity instanceof MainActivity)
            showPopView = activity.findViewById(R.id.ll_quanzi);
        if (showPopView == null)
            showPopView = activity.findViewById(R.id.rl_back);
    }

    private WebviewlikeActivity webviewlikeActivity;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the reply target and callback, then opens the popup at once, so every call shows a
     * new input window. replyId, replyName and replyUserid describe the person being answered;
     * resultBack may be null, in which case addReply skips it.
     */
    public void setData(int type, String contentid, String replyId, String replyName,
                        String replyUserid, ResultBack resultBack) {
        this.type = type;
        this.contentid = contentid;
        this.replyId = replyId;
        this.replyName = replyName;
        this.replyUserid = replyUserid;
        this.resultBack = resultBack;
        showPopupWindow();
    }

    public void showPopupWindow() {
        // A new view and popup are built on each call; an earlier popup is not reused.
        view = View.inflate(activity, R.layout.input_reply_dialog, null);
        // Passing true makes the popup focusable so the EditText can take key input, and
        // MATCH_PARENT in both directions lets it cover the screen.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Must run after inflation and before showAtLocation, because it looks up the EditText and
        // buttons inside the freshly inflated view.
        initPopupWindow();
        mPopWindow.showAtLocation(showPopView, Gravity.BOTTOM, 0, 0);

    }

    private void initPopupWindow() {
        editTextReply = (EditText) view.findViewById(R.id.et_reply);
        if (type == 1) {
            editTextReply.setHint("写评论");
        } else {
            editTextReply.setHint("@" + replyName);
        }
        // Keeps the send button enabled only while the text holds a non-whitespace character; see
        // TextSwitcher.
        editTextReply.addTextChangedListener(new TextSwitcher());
        buttonSend = (Button) view.findViewById(R.id.btn_send);
        buttonSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReply();

            }
        });
        // Tapping reply_view closes the popup without sending anything.
        View reply_view = view.findViewById(R.id.reply_view);
        reply_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Posts the typed reply. The progress dialog is shown first and is dismissed by whichever
     * callback runs. If building the JSON throws, the stack trace is printed and the request still
     * goes out with the keys already put.
     */
    private void sendReply() {
        ((BaseActivity) activity).showDialog("正在请求服务...");
        // Only whitespace at the ends is removed; spaces inside the text are kept.
        String replyContent = editTextReply.getText().toString().trim();
        JSONObject joReply = new JSONObject();
        try {
            replyData = new Reply();
            // A random UUID gives each reply its own Guid before it reaches the server.
            replyData.Guid = UUID.randomUUID().toString();
            replyData.contentid = contentid;
            replyData.content = replyContent;
            // The timestamp uses the host activity's dfTime formatter, so its format follows that
            // activity.
            replyData.datetime = ((BaseActivity) activity).dfTime.format(new Date());
            // Sender details come from values saved in SharedPreUtil under userId, userName and
            // headUrl.
            replyData.userid = SharedPreUtil.read("userId");
            replyData.name = SharedPreUtil.read("userName");
            replyData.replyName = replyName;
            replyData.headPath = SharedPreUtil.read("headUrl");
            joReply.put("Guid", replyData.Guid);
            joReply.put("contentid", replyData.contentid);
            joReply.put("content", replyData.content);
            joReply.put("datetime", replyData.datetime);
            joReply.put("userName", replyData.userid);
            joReply.put("commentName", replyId);
            joReply.put("commentUserid", replyUserid);// 被回复人的ID
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> list = new ArrayList<WebParam>();
        list.add(new WebParam("strJson", joReply.toString()));
        // The whole reply travels as a single strJson parameter to the AddNewsReply method.
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "AddNewsReply", list, new WebServiceCallBack() {

            @Override
            public void webserviceCallSucess(String methodName, String result) {
                ((BaseActivity) activity).dismissDialog();
                // Only an exact "true" counts as success; a result such as "True" or "true " goes
                // to the error branch.
                if (result.equals("true")) {
                    mPopWindow.dismiss();
                    // 返回添加成功信息
                    ((BaseActivity) activity).makeToast("评论成功");
                    // 刷新并添加数据
                    addReply();
                } else {
                    // If the result is a JSON object holding checkResult, that message is shown in
                    // a confirm dialog and the popup stays open so the text can be edited and
                    // resent. A body that is not valid JSON, or lacks that key, leaves errormsg
                    // empty and falls through to the generic failure toast.
                    String errormsg = "";
                    try {
                        if (result.contains("checkResult"))
                            errormsg = new JSONObject(result).getString("checkResult");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (!errormsg.equals(""))
                        ((BaseActivity) activity).showSureDialog(errormsg);
                    else {
                        mPopWindow.dismiss();
                        ((BaseActivity) activity).makeToast("发送失败");
                    }
                }
            }

            // A request-level failure closes the popup, so the typed text is lost.
            @Override
            public void webserviceCallFailed(String methodName, String errorMsg) {
                mPopWindow.dismiss();
                ((BaseActivity) activity).dismissDialog();
                ((BaseActivity) activity).makeToast("发送失败");
            }
        });
    }

    /**
     * Updates the host after a successful post. CommunicateDetailActivity gets the stored
     * replyData added locally and its reply count increased, while WebviewlikeActivity reloads its
     * reply list from the server. A non-null resultBack is then told "true".
     */
    private void addReply() {
        if (activity instanceof CommunicateDetailActivity) {
            ((CommunicateDetailActivity) activity).addReplyData(replyData);
            ((CommunicateDetailActivity) activity).AadReplyCount();
        }
        if (activity instanceof WebviewlikeActivity) {
            ((WebviewlikeActivity) activity).GetNewsReplyList();
        }

        if (resultBack != null)
            resultBack.onResultBack("true");
    }

    /**
     * 收藏
     *
     * @param communicate 对象
     * @param resultBack       接口回调
     */
    public void collection(final Communicate communicate, ResultBack resultBack) {
        // Public entry point; it only forwards to startCollection.
        startCollection(communicate, resultBack);
    }

    /**
     * 收藏
     */
    private void startCollection(final Communicate communicate, final ResultBack resultBack) {
        // 构造Json
        JSONObject jo = new JSONObject();
        try {
            jo.put("Guid", UUID.randomUUID().toString());
            jo.put("UserID", SharedPreUtil.read("userId"));
            jo.put("RecordID", communicate.Guid);
            // Type is 1 for a Communicate record here; collectionExpert sends 2 with the expert's
            // userId as RecordID.
            jo.put("Type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<WebParam> list = new ArrayList<WebParam>();
        list.add(new WebParam("strJson", jo.toString()));

        ((BaseActivity) activity).showDialog("正在请求服务...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Collection", list, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        // Success here is any result containing "true", looser than the exact
                        // match in sendReply; resultBack then receives an empty string and the
                        // caller decides what to update.
                        if (result.toString().contains("true")) {
                                resultBack.onResultBack("");
                        } else
                            ((BaseActivity) activity).makeToast("请求失败");
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String errorMsg) {
                        ((BaseActivity) activity).dismissDialog();
                        ((BaseActivity) activity).makeToast("请求失败");
                    }
                });
    }

    /**
     * 点赞
     *
     * @param contentId 对象id
     * @param type      类型
     * @param replyId   被点赞人的id
     * @param resultBack 接口回调
     */
    public void support(final String contentId, String type, String replyId, final ResultBack resultBack) {
        // Unlike collecting, support sends four separate parameters rather than one strJson
        // object; type is passed through as given.
        List<WebParam> list = new ArrayList<WebParam>();
        list.add(new WebParam("RecordID", contentId));
        list.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        list.add(new WebParam("type", type));
        list.add(new WebParam("supportForUserid", replyId));

        ((BaseActivity) activity).showDialog("正在请求...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Support", list, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        // As with collecting, the callback fires only on success; any other
                        // outcome just shows a toast.
                        if (result.toString().contains("true")) {
                            resultBack.onResultBack("");
                        } else
                            ((BaseActivity) activity).makeToast("请求失败");
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String errorMsg) {
                        ((BaseActivity) activity).dismissDialog();
                        ((BaseActivity) activity).makeToast("请求失败");
                    }
                });
    }

    /**
     * 专家的收藏
     *
     * @param expert   对象
     * @param resultBack 接口回调
     */
    public void collectionExpert(final Expert expert, final ResultBack resultBack) {
        // 构造Json
        JSONObject jo = new JSONObject();
        // Same request as startCollection, except that RecordID is expert.userId and Type is 2.
        try {
            jo.put("Guid", UUID.randomUUID().toString());
            jo.put("UserID", SharedPreUtil.read("userId"));
            jo.put("RecordID", expert.userId);
            jo.put("Type", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> list = new ArrayList<WebParam>();
        list.add(new WebParam("strJson", jo.toString()));

        ((BaseActivity) activity).showDialog("正在请求服务...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Collection", list, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        if (result.toString().contains("true")) {
                                resultBack.onResultBack("");
                        } else
                            ((BaseActivity) activity).makeToast("请求失败");
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String errorMsg) {
                        ((BaseActivity) activity).dismissDialog();
                        ((BaseActivity) activity).makeToast("请求失败");
                    }
                });
    }


    /**
     * Enables or disables the send button as the user types.
     */
    class TextSwitcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing every whitespace character, not just those at the ends, keeps the button
            // disabled when the input is only spaces or line breaks. Until the first edit, the
            // button keeps whatever enabled state the layout gives it.
            String replyContent = editTextReply.getText().toString().replaceAll("\\s+", "");
            if (replyContent.equals(""))
                buttonSend.setEnabled(false);
            else
                buttonSend.setEnabled(true);

        }
    }
}
