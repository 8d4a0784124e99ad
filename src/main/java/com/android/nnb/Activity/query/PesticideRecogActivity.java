/*
 * Shows pesticide registration records in a scrolling list and opens a detail screen for a tapped
 * record. The screen title comes from the "title" intent extra, and QueryUtil, built in
 * pesticideRecog mode, delivers each loaded page of results through a LoadDataBack callback. That
 * callback rewrites dataList, which MyAdapter reads directly for both item count and binding, so
 * the list is changed and the adapter notified in one step. When QueryUtil holds a search key,
 * three of the columns are passed through MyTextView's setSpecifiedTextsColor with that key.
 */
package com.android.nnb.Activity.query;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.query.entity.PesticideData;
import com.android.nnb.Activity.query.util.LoadDataBack;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 农药登记 识别
 */
public class PesticideRecogActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Typed as Object because the callback hands over a List<Object>; onBindViewHolder casts every
     * element back to PesticideData, so only PesticideData instances may be added here.
     */
    List<Object> dataList = new ArrayList<>();
    MyAdapter adapter;
    QueryUtil queryUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_query_fortype);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        // The launching menu screen supplies this title from the tapped entry's name.
        initTileView(getIntent().getStringExtra("title"));

        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        //初始化工具类
        queryUtil = new QueryUtil(this, QueryUtil.pesticideRecog, new LoadDataBack() {
            // Page 1 replaces the whole list while later pages append; for example a second page
            // lands after the first page's rows and the view is nudged 50 pixels down so the new
            // rows start to appear.
            @Override
            public void onLoadDataBack(List<Object> objectList, int page) {
                //存入数据
                if (page == 1) {
                    dataList.clear();
                } else {
                    recyclerView.smoothScrollBy(0, 50);
                }
                dataList.addAll(objectList);
                adapter.notifyDataSetChanged();
                //回到顶部
                if (page == 1 && dataList.size() > 0) {
                    // After a fresh first page the list jumps back to the top, but only when at
                    // least one row arrived.
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class ViewContentHolder extends RecyclerView.ViewHolder {
            public View rootView;

            /**
             * The MyTextView fields are the ones that can be highlighted during a search, except
             * value1, which is only ever given plain text.
             */
            public MyTextView number, name, value1, value4;
            public TextView value2, value3, value5;

            public ViewContentHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                name = (MyTextView) itemView.findViewById(R.id.name);
                number = (MyTextView) itemView.findViewById(R.id.number);
                value1 = (MyTextView) itemView.findViewById(R.id.value1);
                value2 = (TextView) itemView.findViewById(R.id.value2);
                value3 = (TextView) itemView.findViewById(R.id.value3);
                value4 = (MyTextView) itemView.findViewById(R.id.value4);
                value5 = (TextView) itemView.findViewById(R.id.value5);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(PesticideRecogActivity.this)
                    .inflate(R.layout.item_pesticide_recog, parent, false);
            return new ViewContentHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holer, int position) {

            ViewContentHolder holder = (ViewContentHolder) holer;

            final PesticideData data = (PesticideData) dataList.get(position);

            // With no search key every field is set as plain text; otherwise number, name and unit
            // go through setSpecifiedTextsColor with the key, while sort, type, content and date
            // stay plain in both cases.
            if (queryUtil.key.equals("")) {

                // Concatenating with "" turns pdNo into a string for setText.
                holder.number.setText(data.pdNo + "");
                holder.name.setText(data.pdName);
                holder.value4.setText(data.pdUnit);

            } else {

                holder.number.setSpecifiedTextsColor(data.pdNo + "", queryUtil.key);
                holder.name.setSpecifiedTextsColor(data.pdName, queryUtil.key);
                holder.value4.setSpecifiedTextsColor(data.pdUnit, queryUtil.key);
            }

            holder.value1.setText(data.pdSort);
            holder.value2.setText(data.pdType);
            holder.value3.setText(data.pdContent);
            holder.value5.setText(data.pdDate);

            // The listener is replaced on every bind and captures this row's final data, so a
            // recycled view opens the record it currently shows and passes that record's pdNo.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PesticideRecogActivity.this, IdentifyDetailsActivity.class);
                    intent.putExtra("pdNo", data.pdNo);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
