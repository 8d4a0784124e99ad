/*
 * The base of the lookup screens. A subclass supplies queryType and fields, and onCreate hands the
 * type to a new QueryUtil with a callback. QueryUtil delivers pages into dataList: page 1 replaces
 * the list and later pages append to it. The adapter calls fields() again on every bind. It shows
 * the first field's value as the name and the rest as "label：value" lines. A tap sends all labels
 * and values to IdentifyDetailsActivity.
 */
package com.android.nnb.Activity.query;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nnb.Activity.query.util.LoadDataBack;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.MapEntity;
import com.android.nnb.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 查询列表 (the lookup screens of the query menu other than 登记农药): a search box, category
 * tabs and a paged list from QueryUtil; a row shows the record's fields and opens IdentifyDetailsActivity
 * with them. Extra "title".
 */
public abstract class QueryListActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Holds raw records of whatever entity the type's QueryUtil returns; fields() casts them, so
     * queryType and fields must agree on the entity.
     */
    List<Object> dataList = new ArrayList<>();
    MyAdapter adapter;
    QueryUtil queryUtil;

    /** The QueryUtil type (path, category and entity) of this screen. */
    abstract int queryType();

    /** The fields of one record, label and value; the first is shown as its name. */
    abstract List<MapEntity> fields(Object data);

    /** One field for fields(); a missing value shows as empty. */
    static MapEntity field(String label, String value) {
        // Turning null into "" keeps "null" out of both the list and the details screen.
        return new MapEntity(label, value == null ? "" : value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_query_fortype);
        initTileView(getIntent().getStringExtra("title"));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        // queryType() runs inside onCreate, so a subclass may use only what is ready by then, such
        // as the intent LimitUseActivity reads.
        queryUtil = new QueryUtil(this, queryType(), new LoadDataBack() {
            @Override
            public void onLoadDataBack(List<Object> objectList, int page) {
                // Page 1 marks a fresh result set. For example, page 1 with 20 records replaces
                // the list, then page 2 with 20 more makes 40.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(objectList);
                adapter.notifyDataSetChanged();
                // Scrolling to the top happens only for a fresh result set, so loading more pages
                // keeps the user's place.
                if (page == 1 && dataList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class ViewContentHolder extends RecyclerView.ViewHolder {
            MyTextView name, value1;

            ViewContentHolder(View itemView) {
                super(itemView);
                name = (MyTextView) itemView.findViewById(R.id.name);
                value1 = (MyTextView) itemView.findViewById(R.id.value1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewContentHolder(LayoutInflater.from(QueryListActivity.this)
                    .inflate(R.layout.item_pesticide_recog, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holer, int position) {
            ViewContentHolder holder = (ViewContentHolder) holer;
            // Made final so the click listener below can reuse the same fields; it must have at
            // least one entry, since entry 0 is read as the name.
            final List<MapEntity> fields = fields(dataList.get(position));
            StringBuilder text = new StringBuilder();
            // Starts at 1 because field 0 is the title. For ControlTarget this gives name = pest
            // name and a single line "防治指标：…".
            for (int i = 1; i < fields.size(); i++) {
                text.append(i > 1 ? "\n" : "").append(fields.get(i).Key).append("：").append(fields.get(i).Value);
            }
            // Both texts receive queryUtil.key as it is at bind time, so rows bound after the key
            // changes use the new key.
            holder.name.setSpecifiedTextsColor(fields.get(0).Value, queryUtil.key);
            holder.value1.setSpecifiedTextsColor(text.toString(), queryUtil.key);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Labels and values are built in fields() order, so the details screen lists
                    // every field, the name included, as its first row.
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    for (MapEntity field : fields) {
                        keys.add(field.Key);
                        values.add(field.Value);
                    }
                    Intent intent = new Intent(QueryListActivity.this, IdentifyDetailsActivity.class);
                    // The title is forwarded so the details heading matches the list screen.
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    intent.putStringArrayListExtra("keys", keys);
                    intent.putStringArrayListExtra("values", values);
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
