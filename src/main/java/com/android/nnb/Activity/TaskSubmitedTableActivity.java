/*
 * Lists the current user's records already uploaded for one table and opens TaskDetailActivity for
 * the record that is tapped. initView reads the SticPests extra and an optional date range from
 * the intent and sets up the list. GetRecordDetailsUser then queries the web service, rebuilds
 * TaskList from the JSON response and refreshes the adapter, which shares the same list instance.
 * Field labels come from the local XML table definition and are matched to the server's fields by
 * position.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.nnb.R;
import com.android.nnb.adapter.SubmitedTaskTableAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.SticPests;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskSubmitedTableActivity extends BaseActivity {
    private ListView listView;
    private SubmitedTaskTableAdapter adapter;
    /**
     * Shared with the adapter by reference, so it must be changed in place with clear and add, not
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<TaskEntity> TaskList = new ArrayList<>();
    private SticPests sticPests;
    private String defaultDate;
    private String defaultEndDate;
    private ReadXMLOpt readXMLOpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_tab_submited);
        initView();
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Runs after initView because it needs sticPests and the dates read there.
        GetRecordDetailsUser();
    }

    private void initView() {
        readXMLOpt = new ReadXMLOpt(this);
        sticPests = (SticPests) getIntent().getExtras().getSerializable("SticPests");
        defaultDate = getIntent().getStringExtra("StartTime");
        defaultEndDate = getIntent().getStringExtra("EndTime");
        if (sticPests != null)
            initTileView(sticPests.TableName);
        else
            initTileView("病虫上报");
        listView = (ListView) findViewById(R.id.lv_view);
        adapter = new SubmitedTaskTableAdapter(this, TaskList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TaskSubmitedTableActivity.this, TaskDetailActivity.class);
                // The entity carries the table name, coordinates and fields that
                // TaskDetailActivity reads when it builds its rows.
                intent.putExtra("TaskEntity", (Serializable) TaskList.get(position));
                startActivity(intent);
            }
        });
    }

    public void GetRecordDetailsUser() {
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        list.add(new WebParam("TableName", sticPests.QP_TableName));
        // The range is sent only when both dates exist; a date D is sent as "D 00:00" and an end
        // date E as "E 23:59", so both whole days are covered.
        if (defaultDate != null && defaultEndDate != null) {
            list.add(new WebParam("StartTime", defaultDate + " 00:00"));
            list.add(new WebParam("EndTime", defaultEndDate + " 23:59"));
        }
        // Both callback paths dismiss this dialog, so it closes on success and on failure.
        showDialog("正在加载...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetRecordDetailsUser", list, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String object) {
                        dismissDialog();
                        try {
                            TaskList.clear();
                            JSONObject job = new JSONObject(object);
                            JSONArray jsonarray = job.getJSONArray("mListUploadEntity");
                            TaskEntity listEntity;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobj = jsonarray.getJSONObject(i);
                                List<FieldEntity> FieldList = new ArrayList<>();
                                listEntity = new TaskEntity();
                                listEntity.tabName = sticPests.TableName;
                                listEntity.Type = sticPests.Type;
                                listEntity.upload = 1;// 已经上传

                                listEntity.guid = jsonobj.getString("Guid");
                                listEntity.longitude = jsonobj.getString("Longitude");
                                listEntity.latitude = jsonobj.getString("Latitude");
                                listEntity.surveyDate = jsonobj.getString("UploadTime");

                                // -----------------解析服务器返回的字段----------------------//
                                List<FieldEntity> textList = readXMLOpt.read(sticPests.Type, sticPests.TableName + ".xml", "");
                                JSONArray mFieldList = jsonobj.getJSONArray("mFieldList");
                                FieldEntity itemEntity;
                                JSONObject jb;
                                for (int j = 0; j < mFieldList.length(); j++) {
                                    jb = mFieldList.getJSONObject(j);
                                    itemEntity = new FieldEntity();
                                    itemEntity.fieldName = jb.getString("FieldName");
                                    itemEntity.name = textList.get(j).name;
                                    itemEntity.textValue = jb.getString("FieldValue");
                                    FieldList.add(itemEntity);
                                }
                                listEntity.listEntity = FieldList;

                                listEntity.itemList = jsonobj.getString("itemList");
                                TaskList.add(listEntity);
                            }
                            // Notified only once, after every record has been parsed.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String error) {
                        dismissDialog();
                    }
                });
    }

    private void parseXml(TaskEntity taskEntity, Map<String, String> map) {
        taskEntity.listEntity = readXMLOpt.read(taskEntity.fileName, taskEntity.tabName + ".xml", "");
        for (int i = 0; i < taskEntity.listEntity.size(); i++) {
            String name = taskEntity.listEntity.get(i).fieldName;
            taskEntity.listEntity.get(i).textValue = map.get(name);
        }
    }
}
