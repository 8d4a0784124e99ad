/*
 * Loads the officer list from the server, then shows a multi-choice dialog with the two current
 * officers already checked. showDialog shows a loading dialog, posts the user id, and parses the
 * reply on success or shows a failure toast. pick builds the labels and a checked array that the
 * dialog updates. The confirm button passes the selection to the activity only when exactly two
 * are checked.
 */
package com.android.nnb.Activity.law;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.android.nnb.Activity.law.entity.LawUser;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the two law-enforcement officers of an inspection. The officers come from
 * /agriculturalLawPatro/selectLawUsers (userId) as {"Code":"0","Data":"[{UserId,Name,Telphone}]"};
 * the checked ones go back through PlantQuarantineLawActivity.updateUsers.
 */
public class ShowUserList {

    private final PlantQuarantineLawActivity activity;

    public ShowUserList(PlantQuarantineLawActivity activity) {
        this.activity = activity;
    }

    /**
     * userId1 and userId2 are the officers already on the record; either may be null and is then
     * simply not matched.
     */
    public void showDialog(final String userId1, final String userId2) {
        activity.showDialog("加载中...");
        RequestParams params = new RequestParams();
        params.put("userId", SharedPreUtil.read("userId"));
        AsyncHttpClientUtil.post("/agriculturalLawPatro/selectLawUsers", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                activity.dismissDialog();
                List<LawUser> users = new ArrayList<>();
                try {
                    // Data holds the array as a JSON string, so it is parsed a second time. Every
                    // element goes through Gson into a LawUser.
                    JSONArray array = new JSONArray(response.getString("Data"));
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        users.add(gson.fromJson(array.getJSONObject(i).toString(), LawUser.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (users.size() == 0) {
                    activity.makeToast("没有执法人员");
                    return;
                }
                pick(users, userId1, userId2);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                activity.dismissDialog();
                activity.makeToastFailure("获取执法人员失败");
            }
        });
    }

    private void pick(final List<LawUser> users, String userId1, String userId2) {
        String[] names = new String[users.size()];
        final boolean[] checked = new boolean[users.size()];
        for (int i = 0; i < users.size(); i++) {
            LawUser user = users.get(i);
            // Each label is the name and phone number, separated by two spaces.
            names[i] = user.Name + "  " + user.Telphone;
            // An officer is pre-checked when its UserId equals either current id; a null UserId is
            // never checked.
            checked[i] = user.UserId != null && (user.UserId.equals(userId1) || user.UserId.equals(userId2));
        }
        new AlertDialog.Builder(activity)
                .setTitle("请选择2名执法人员")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog writes into the same array the confirm button reads, so the
                        // selection is known without querying the list view.
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<LawUser> selected = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            if (checked[i]) selected.add(users.get(i));
                        }
                        // Any count other than two shows a hint instead of saving. The dialog has
                        // still closed, so the picker must be opened again.
                        if (selected.size() != 2) {
                            activity.makeToast("请选择2名执法人员");
                            return;
                        }
                        // Passes the checked officers in list order.
                        activity.updateUsers(selected);
                    }
                })
                .show();
    }
}
