/*
 * Lists the tasks stored in the local database by queryTask("0"). The user can open a task in
 * TaskTableCollectActivity, delete one after a confirmation dialog, or submit all of them through
 * the host activity. setActivity must be called before the view is created: it reads tabClass from
 * the intent, finds the count TextView and creates the PhotoManger, and initView then uses the
 * activity for the adapter and the dialogs. search reloads list from the database and updates the
 * submit button and the count. It runs at the end of initView and again after submitAll finishes.
 * The adapter, the row click and the delete handler all share list.
 */
package com.android.nnb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.PestsHistoricalActivity;
import com.android.nnb.Activity.TaskTableCollectActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.LocalTaskAdapter;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.TaskEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SavedTaskFragment extends Fragment {
    private PestsHistoricalActivity activity;
    private ListView listView;
    private LocalTaskAdapter adapter;
    private List<TaskEntity> list = new ArrayList<>();
    public static final int updateTask = 2001;
    private PhotoManger photoManger;
    private Button submitAll;
    private TextView saveNum;
    private String telphone;
    private String tabClass;

    public SavedTaskFragment() {
    }

    public void setActivity(PestsHistoricalActivity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        tabClass = intent.getStringExtra("tabClass");
        // saveNum is looked up in the activity's layout, not the fragment's, so it can be found as
        // soon as setActivity runs.
        saveNum = (TextView) activity.findViewById(R.id.tv_save_num);
        photoManger = new PhotoManger(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_task, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        submitAll = (Button) view.findViewById(R.id.btn_submit_all);
        listView = (ListView) view.findViewById(R.id.list_view);
        // The adapter shares list, and setItemClick gives it the delete handler defined below.
        adapter = new LocalTaskAdapter(activity, list);
        adapter.setItemClick(itemClick);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the host activity's isDoubleClick() returns true, the tap is ignored and no
                // screen opens.
                if (activity.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TaskTableCollectActivity.class);
                // The entity is cast to Serializable for the "TaskEntity" extra, so a TaskEntity
                // that does not implement Serializable would throw ClassCastException here.
                intent.putExtra("TaskEntity", (Serializable) list.get(position));
                activity.startActivity(intent);
            }
        });
        telphone = SharedPreUtil.read("telphone");
        submitAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showAlertDialog("确定上报所有调查表?", "确定", R.color.base_color, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        // The callback runs search once submitAll completes, so the list and count
                        // are rebuilt from the database.
                        activity.submitAll(list, () -> search());
                    }
                });
            }
        });
        search();
    }


    /**
     * Runs on the adapter's delete action for a row position. The row leaves list only when
     * deleteTaskById reports at least one deleted row, so the list matches the database. The count
     * is refreshed in both cases.
     */
    ItemClick itemClick = new ItemClick() {
        public void onItemClick(final int position) {
            activity.showAlertDialog("确定删除?", "删除", R.color.red, new PositiveButtonClick() {
                @Override
                public void onClick() {
                    String id = list.get(position).guid;
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    int result = dataBaseUtil.deleteTaskById(id);
                    // The database helper is closed before the UI is updated, whatever the result.
                    dataBaseUtil.close();
                    if (result > 0) {
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        activity.makeToastLong("删除失败");
                    }
                    // The submit button is hidden here when the list empties; search() shows it
                    // again when tasks are found.
                    if (list.size() == 0) {
                        submitAll.setVisibility(View.GONE);
                    }
                    saveNum.setText(String.valueOf(list.size()));
                }
            });
        }
    };

    /**
     * Returns early while adapter is null, that is before onCreateView has run, so an early call
     * from the activity does nothing. Otherwise it replaces list with a fresh query result.
     */
    public void search() {
        if (adapter == null) {
            return;
        }
        list.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        ArrayList<TaskEntity> taskList = dataBaseUtil.queryTask("0");
        list.addAll(taskList);
        dataBaseUtil.close();
        adapter.notifyDataSetChanged();
        if (list.size() <= 0) {
            submitAll.setVisibility(View.GONE);
        } else {
            submitAll.setVisibility(View.VISIBLE);
        }
        saveNum.setText(String.valueOf(list.size()));
    }
}
