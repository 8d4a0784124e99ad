/*
 * Hosts two pages in a ViewPager: locally saved survey records and reported ones. It also runs the
 * batch report started from the saved page. Both fragments get this activity through setActivity
 * and both reload on every resume. submitAll starts a chain where each record's photos go through
 * PhotoManger first, with uploadHandler picking up on message 1001. submitTask then posts the
 * record to SaveRecordUser. Every outcome advances submitIndex and calls submitNext, so records go
 * strictly one after another. When the index passes the end, a summary is shown, the caller's done
 * runs and the reported page reloads.
 */
package com.android.nnb.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.fragment.SavedTaskFragment;
import com.android.nnb.fragment.SubmitedTaskFragment;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 病虫上报 › 历史记录: the locally saved survey records (SavedTaskFragment, with submit-all) and the
 * user's reported records by date (SubmitedTaskFragment), as two pages.
 */
public class PestsHistoricalActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private SavedTaskFragment savedTaskFragment;
    private SubmitedTaskFragment submitedTaskFragment;
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Batch state is shared by submitNext, uploadHandler and submitTask. It belongs to one
     * submitAll run, and a new submitAll call resets all of it.
     */
    private List<TaskEntity> submitList = new ArrayList<>();
    /**
     * This is the position of the record being reported. It is advanced once per record, whatever
     * the outcome.
     */
    private int submitIndex;
    /**
     * Counts records that failed in photo upload, in the server reply, or in the request itself.
     */
    private int failNum;
    private PhotoManger photoManger;
    private Runnable submitDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pests_historical);
        initTileView("历史记录");
        savedTaskFragment = new SavedTaskFragment();
        savedTaskFragment.setActivity(this);
        submitedTaskFragment = new SubmitedTaskFragment();
        submitedTaskFragment.setActivity(this);
        fragmentList.add(savedTaskFragment);
        fragmentList.add(submitedTaskFragment);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList));
        findViewById(R.id.ll_saved).setOnClickListener(this);
        findViewById(R.id.tv_submited).setOnClickListener(this);
        photoManger = new PhotoManger(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A draft may have been changed or reported in TaskTableCollectActivity.
        savedTaskFragment.search();
        submitedTaskFragment.search();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_saved:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_submited:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Reports every saved record in turn as TaskTableCollectActivity does (photos to the survey
     * file handler, then SaveRecordUser), marks each reported one as sent, then runs done and
     * refreshes the reported page.
     */
    public void submitAll(List<TaskEntity> list, Runnable done) {
        // The list is copied so that changes the caller makes to its own list can't shift the
        // indexes during the run.
        submitList = new ArrayList<>(list);
        submitIndex = 0;
        failNum = 0;
        submitDone = done;
        showDialog("正在上报...");
        submitNext();
    }

    private void submitNext() {
        // Ends the chain. With an empty list this runs at once, showing the success toast and
        // calling done.
        if (submitIndex >= submitList.size()) {
            dismissDialog();
            if (failNum == 0) {
                makeToastLong("上报成功");
            } else {
                // For example, three records with one failure end in the dialog "1条上报失败,…". That
                // record keeps its stored status, because only successful records are updated.
                showSureDialog(failNum + "条上报失败,数据已保存在本地");
            }
            submitDone.run();
            submitedTaskFragment.search();
            return;
        }
        TaskEntity task = submitList.get(submitIndex);
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        // The database helper is opened just for this lookup and closed before any upload starts.
        List<MediaEntity> medias = dataBaseUtil.queryMedias(task.guid);
        dataBaseUtil.close();
        // Records without photos skip PhotoManger and go straight to SaveRecordUser.
        if (medias.size() > 0) {
            // PhotoManger reports that it has finished through uploadHandler, not through a return
            // value. The chain resumes in handleMessage.
            photoManger.upLoadMedia(uploadHandler, medias, task.SqTabName, task,
                    convertDouble(task.longitude), convertDouble(task.latitude));
        } else {
            submitTask(task);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1001 is acted on, as the end of photo upload for the current record. If
            // any photo failed, the record counts as failed and is skipped without sending its
            // data.
            if (msg.what == 1001) {
                if (photoManger.failCount > 0) {
                    failNum++;
                    submitIndex++;
                    submitNext();
                } else {
                    submitTask(submitList.get(submitIndex));
                }
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    private void submitTask(final TaskEntity task) {
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("strJson", getSubmitJson(task)));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "SaveRecordUser",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        // Any reply containing "true" counts as success. Only then is statue set
                        // to 1 and written back to the local database.
                        if (result.contains("true")) {
                            DataBaseUtil baseUtil = new DataBaseUtil();
                            task.statue = 1;
                            baseUtil.updateTaskStatue(task);
                            baseUtil.close();
                        } else {
                            failNum++;
                        }
                        // The index advances on success and failure alike, so one bad record never
                        // stops the rest.
                        submitIndex++;
                        submitNext();
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {
                        failNum++;
                        submitIndex++;
                        submitNext();
                    }
                });
    }

    /** The SaveRecordUser payload of TaskTableCollectActivity, built from the stored record. */
    private String getSubmitJson(TaskEntity task) {
        // Builds a single mListUploadEntity entry. It holds the fixed field rows, then each stored
        // form field typed by ReadXMLOpt, then the record's itemList.
        JSONObject strJson = new JSONObject();
        try {
            ReadXMLOpt readXMLOpt = new ReadXMLOpt(this);
            JSONArray list = new JSONArray();
            // Fixed rows come first: Guid, UserId and the two coordinates with type "0", then SBRQ
            // with type "3" set to the time of this report.
            list.put(geJson("Guid", "0", task.guid));
            list.put(geJson("UserId", "0", SharedPreUtil.read("userId")));
            list.put(geJson("JD", "0", task.longitude));
            list.put(geJson("WD", "0", task.latitude));
            list.put(geJson("SBRQ", "3", dfTime.format(new Date())));
            for (FieldEntity entity : task.listEntity) {
                list.put(geJson(entity.fieldName, readXMLOpt.getFieldType(entity), entity.textValue));
            }
            JSONObject json = new JSONObject();
            json.put("TableName", task.SqTabName);
            json.put("Guid", task.guid);
            json.put("UserId", SharedPreUtil.read("userId"));
            json.put("Longitude", task.longitude);
            json.put("Latitude", task.latitude);
            json.put("CropsName", task.Type);
            // UploadTime carries the record's surveyDate, while SBRQ above carries the time of
            // sending.
            json.put("UploadTime", task.surveyDate);
            json.put("mFieldList", list);
            json.put("itemList", task.itemList);
            JSONArray mListUploadEntity = new JSONArray();
            mListUploadEntity.put(json);
            strJson.put("mListUploadEntity", mListUploadEntity);
        } catch (Exception e) {
            // strJson.put is the last step, so an exception anywhere before it returns "{}".
            e.printStackTrace();
        }
        return strJson.toString();
    }

    private JSONObject geJson(String name, String type, String value) throws Exception {
        // Empty values of types "1" and "2" become "0", so those fields are never sent blank;
        // other types keep "". A null value throws here, and getSubmitJson catches it.
        if (value.equals("") && (type.equals("2") || type.equals("1"))) {
            value = "0";
        }
        JSONObject json = new JSONObject();
        json.put("FieldName", name);
        json.put("FieldType", type);
        json.put("FieldValue", value);
        return json;
    }
}
