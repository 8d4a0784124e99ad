/*
 * Shows a full-screen rating popup for one record and posts the rating to the AddEvaluate web
 * service. A caller passes the record type, the related id and a ResultBack to setData, which
 * inflates a fresh popup on every call. submit checks the input and sends one JSON string. Only
 * when the service answers exactly "true" does it close the popup and hand the caller an Evaluate
 * built on the device. The host Activity must be a BaseActivity, since dialogs, toasts and the
 * time format come from it.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Evaluate;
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

public class EvaluateUtil {

    private Activity activity;
    private PopupWindow mPopWindow;
    private View view;

    private String type;
    private String guid;

    RatingBar ratingBar;
    EditText editTextContent;
    private View showPopView;

    ResultBack resultBack;

    public EvaluateUtil(Activity activity) {
        this.activity = activity;
        // The popup is anchored to this view, so the host layout must contain rl_back; it is
        // looked up once, here.
        showPopView = activity.findViewById(R.id.rl_back);
    }


    /**
     * Stores the values submit will send and opens the popup at once; type and guid become the
     * Type and RelatedId fields.
     */
    public void setData(String type,String guid,ResultBack resultBack){
        this.type = type;
        this.guid = guid;
        this.resultBack = resultBack;
        showPopupWindow();
    }

    public void showPopupWindow() {
        view = View.inflate(activity, R.layout.view_pop_score, null);
        // Fills the screen and is focusable (last argument), so the EditText can take keyboard
        // input and taps land on the popup's own views.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initPopupWindow();
        mPopWindow.showAtLocation(showPopView, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow() {
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        editTextContent = (EditText) view.findViewById(R.id.et_content);

        view.findViewById(R.id.view_pop).setOnClickListener(listener);
        view.findViewById(R.id.btn_submit).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the view_pop area closes the popup without sending anything.
                case R.id.view_pop:
                    mPopWindow.dismiss();
                    break;
                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    };

    private void submit() {
        double score = ratingBar.getRating();
        final String content = editTextContent.getText().toString().trim();
        // A rating of 0 stars, or a comment that is empty after trimming, blocks the request; e.g.
        // 3.5 stars with "  " as text only shows the toast.
        if (score == 0 || content.equals("")) {
            ((BaseActivity)activity).makeToast("请完成评价内容");
        } else {
            JSONObject obj = new JSONObject();
            // Made on the device so the same id can be given to the local Evaluate after a
            // successful reply.
            final String evaluateGuid = UUID.randomUUID().toString();
            try {
                obj.put("Guid", evaluateGuid);
                obj.put("RelatedId", guid);
                obj.put("UserId", SharedPreUtil.read("userId"));
                obj.put("Content", content);
                obj.put("Type", type);
                obj.put("Score", score);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            List<WebParam> paras = new ArrayList<>();
            paras.add(new WebParam("strJSON", obj.toString()));
            ((BaseActivity)activity).showDialog("正在提交...");
            new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                    Constants.WEBSERVICE_ADDRESS_far, "AddEvaluate", paras,
                    new WebServiceCallBack() {
                        @Override
                        public void webserviceCallSucess(String tag, String result) {
                            ((BaseActivity)activity).dismissDialog();
                            // Only the exact text "true" counts as success; any other answer, such
                            // as "false" or an error message, leaves the popup open and shows a
                            // failure toast.
                            if(result.equals("true")){
                                // The new evaluation is built from the input and the stored user
                                // data, so the caller can show it without reloading; its time is
                                // the device clock formatted with the activity's dfTime.
                                Evaluate evaluate = new Evaluate();
                                evaluate.guid = evaluateGuid;
                                evaluate.content = content;
                                evaluate.dateTime = ((BaseActivity)activity).dfTime.format(new Date());
                                evaluate.headPath = SharedPreUtil.read("headUrl");
                                evaluate.userName = SharedPreUtil.read("userName");
                                // Dismissing before the callback means the popup is gone by the
                                // time the caller updates its own views.
                                mPopWindow.dismiss();
                                resultBack.onResultBack(evaluate);
                            }else{
                                ((BaseActivity)activity).makeToastFailure("提交失败");
                            }
                        }

                        @Override
                        public void webserviceCallFailed(String tag, String result) {
                            ((BaseActivity)activity).dismissDialog();
                            ((BaseActivity)activity).makeToastFailure("提交失败,,请检查网络");
                        }
                    });
        }
    }


}
