/*
 * Handles the reply, favourite and like actions of a post or market-supply detail screen through
 * web-service calls. setData stores who is being replied to and opens a full-screen input popup.
 * sendReply posts the text to AddMarketReply; after a "true" answer, addReply passes the Reply
 * built on the device to the host detail screen and to the optional ResultBack. collection,
 * collectionExpert and support are separate one-shot requests that report success to their own
 * ResultBack with an empty string. The host Activity must be a BaseActivity for dialogs, toasts
 * and the time format.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.nnb.Activity.CommunicateDetailActivity;
import com.android.nnb.Activity.MarketSupplyDetailActivity;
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

public class MarleySupplyUtil {

    private Activity activity;
    private PopupWindow mPopWindow;
    private View view;

    /**
     * Anchor view for the popup, chosen once in the constructor.
     */
    private View showPopView;

    private EditText editTextReply;
    private Button buttonSend;

    private int type;
    private String contentid;
    private String replyId;
    private String replyName;
    private int position;
    /**
     * The reply built by the latest sendReply; addReply hands this object to the host screen after
     * the server accepts it.
     */
    private Reply replyData;
    /**
     * One request object is shared by every sendReply call; the other requests each make their
     * own.
     */
    WebServiceRequest request = new WebServiceRequest();

    private String replyUserid;

    private ResultBack resultBack;

    public MarleySupplyUtil(Activity activity) {
        this.activity = activity;
        // On the main screen the popup anchors to ll_quanzi; on any other screen, or if that view
        // is absent, it falls back to rl_back.
        if(activity instanceof MainActivity){
            showPopView = activity.findViewById(R.id.ll_quanzi);
        }
        if(showPopView == null){
            showPopView = activity.findViewById(R.id.rl_back);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * type 1 means a comment on the post itself, and any other value a reply to replyName; replyId
     * and replyUserid are sent as commentName and commentUserid.
     */
    public void setData(int type, String contentid, String replyId, String replyName, String replyUserid,ResultBack resultBack) {
        this.type = type;
        this.contentid = contentid;
        this.replyId = replyId;
        this.replyName = replyName;
        this.replyUserid = replyUserid;
        this.resultBack = resultBack;
        showPopupWindow();
    }

    public void showPopupWindow() {
        // A new view and popup are made on each call, so no text from an earlier reply carries
        // over.
        view = View.inflate(activity, R.layout.input_reply_dialog, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initPopupWindow();
        mPopWindow.showAtLocation(showPopView, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow() {
        editTextReply = (EditText) view.findViewById(R.id.et_reply);
        // For any type other than 1 the hint names the target, e.g. replyName "abc" shows "@abc".
        if (type == 1)
            editTextReply.setHint("写评论");
        else
            editTextReply.setHint("@" + replyName);
        // Keeps the send button enabled only while the text has a non-whitespace character.
        editTextReply.addTextChangedListener(new TextSwitcher());
        buttonSend = (Button) view.findViewById(R.id.btn_send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        View rlreply = view.findViewById(R.id.reply_view);
        rlreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reply_view area closes the popup without sending.
                mPopWindow.dismiss();
            }
        });
    }

    private void sendReply() {
        ((BaseActivity) activity).showDialog("正在请求服务...");
        // Only whitespace at the ends is removed; spaces inside the text are kept.
        String replyContent = editTextReply.getText().toString().trim();
        JSONObject obj = new JSONObject();
        try {
            // The Reply is filled before sending, so the same Guid, text and device time appear
            // locally and on the server.
            replyData = new Reply();
            replyData.Guid = UUID.randomUUID().toString();
            replyData.contentid = contentid;
            replyData.content = replyContent;
            replyData.datetime = ((BaseActivity) activity).dfTime.format(new Date());
            replyData.userid = SharedPreUtil.read("userId");
            replyData.name = SharedPreUtil.read("userName");
            replyData.replyName = replyName;
            replyData.headPath = SharedPreUtil.read("headUrl");

            obj.put("Guid", replyData.Guid);
            obj.put("contentid", replyData.contentid);
            obj.put("content", replyData.content);
            obj.put("datetime", replyData.datetime);
            // The service keys differ from the field names: userName carries the user id and
            // commentName carries replyId.
            obj.put("userName", replyData.userid);
            obj.put("commentName", replyId);
            obj.put("commentUserid", replyUserid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("strJson", obj.toString()));

        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "AddMarketReply", params, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        // Only the exact answer "true" adds the reply; anything else is handled as
                        // a failure below.
                        if (result.equals("true")) {
                            mPopWindow.dismiss();
                            addReply();
                        } else {
                            // Stays empty unless the answer is JSON with a checkResult field; a
                            // parse error also leaves it empty and falls through to the plain
                            // failure toast.
                            String checkResult = "";
                            try {
                                if(result.contains("checkResult")){
                                    JSONObject obj = new JSONObject(result);
                                    checkResult = obj.getString("checkResult");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A checkResult message is shown in a confirm dialog while the popup
                            // stays open, so the user can edit the text and send again; other
                            // failures close the popup.
                            if(!checkResult.equals("")){
                                ((BaseActivity)activity).showSureDialog(checkResult);
                            }else{
                                mPopWindow.dismiss();
                                ((BaseActivity) activity).makeToast("发送失败");
                            }
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String tag, String result) {
                        // On a network failure the popup is closed, so the typed text is lost.
                        mPopWindow.dismiss();
                        ((BaseActivity) activity).dismissDialog();
                        ((BaseActivity) activity).makeToast("发送失败");
                    }
                });
    }

    private void addReply() {
        // The two host checks are independent; on any other host only resultBack is told.
        if (activity instanceof CommunicateDetailActivity) {
            ((CommunicateDetailActivity) activity).addReplyData(replyData);
            ((CommunicateDetailActivity) activity).AadReplyCount();
        }
        if (activity instanceof MarketSupplyDetailActivity) {
            ((MarketSupplyDetailActivity) activity).addReplyData(replyData);
            ((MarketSupplyDetailActivity) activity).AadReplyCount();
        }
        // resultBack may be null because setData accepts any value; on success it gets the text
        // "true".
        if(resultBack != null){
            resultBack.onResultBack("true");
        }
    }

    /**
     * Favourites a post by passing straight to startCollection.
     */
    public void collection(Communicate communicate, ResultBack resultBack) {
            startCollection(communicate, resultBack);
    }

    private void startCollection(Communicate communicate, final ResultBack resultBack) {


        JSONObject obj = new JSONObject();
        try {
            obj.put("Guid", UUID.randomUUID().toString());
            obj.put("UserID", SharedPreUtil.read("userId"));
            // Type 1 marks a post; collectionExpert sends Type 2 to the same Collection method.
            obj.put("RecordID", communicate.Guid);
            obj.put("Type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> paras = new ArrayList<>();
        paras.add(new WebParam("strJson", obj.toString()));
        ((BaseActivity) activity).showDialog("正在请求服务...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Collection", paras,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        // Any answer containing "true" counts as success here, looser than the
                        // exact match in sendReply; the caller is told with an empty string.
                        if (result.contains("true")) {
                            resultBack.onResultBack("");
                        } else {
                            ((BaseActivity) activity).makeToast("请求失败");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String tag, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        ((BaseActivity) activity).makeToast("请求失败");
                    }
                });
    }


    /**
     * Sends plain parameters rather than one JSON string; type and supportForUserid are passed
     * through as given.
     */
    public void support(String recordId, String type,String supportForUserid, final ResultBack resultBack) {
        List<WebParam> paras = new ArrayList<>();
        paras.add(new WebParam("RecordID", recordId));
        paras.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        paras.add(new WebParam("type", type));
        paras.add(new WebParam("supportForUserid", supportForUserid));
        ((BaseActivity) activity).showDialog("正在请求...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Support", paras,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        if (result.contains("true")) {
                            resultBack.onResultBack("");
                        } else {
                            ((BaseActivity) activity).makeToast("请求失败");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String tag, String result) {
                        ((BaseActivity) activity).dismissDialog();
                        ((BaseActivity) activity).makeToast("请求失败");
                    }
                });
    }


    /**
     * Favourites an expert with the same request as startCollection, but RecordID is the expert's
     * userId and Type is 2.
     */
    public void collectionExpert(Expert expert, final ResultBack resultBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("Guid", UUID.randomUUID().toString());
            obj.put("UserID", SharedPreUtil.read("userId"));
            obj.put("RecordID",expert.userId);
            obj.put("Type",2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> paras = new ArrayList<>();
        paras.add(new WebParam("strJson", obj.toString()));
        ((BaseActivity)activity).showDialog("正在请求服务...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Collection", paras,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        ((BaseActivity)activity).dismissDialog();
                        if(result.contains("true")){
                            resultBack.onResultBack("");
                        }else{
                            ((BaseActivity)activity).makeToast("请求失败");
                        }
                    }
                    @Override
                    public void webserviceCallFailed(String tag, String result) {
                        ((BaseActivity)activity).dismissDialog();
                        ((BaseActivity)activity).makeToast("请求失败");
                    }
                });
    }

    class TextSwitcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace anywhere is ignored here, e.g. "  \n " disables the button while " a "
            // enables it.
            if (editTextReply.getText().toString().replaceAll("\\s+", "").equals("")) {
                buttonSend.setEnabled(false);
            } else {
                buttonSend.setEnabled(true);
            }
        }
    }

}
