/*
 * Builds the data query home screen: a vertical list of named groups, each showing its menu
 * entries in a three-column grid, and launches the activity named by a tapped entry. initData
 * fills dataList with four groups in a fixed order and only then attaches the group adapter, so
 * the adapter sees the complete list from the start. Each bound group row gets its own
 * GridLayoutManager and MyChildAdapter over that group's entries. A tap calls startClass, which
 * resolves the entry's class name by reflection and passes the entry's name as the "title" extra
 * that screens such as PesticideRecogActivity show as their heading.
 */
package com.android.nnb.Activity.query;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.query.entity.FunctionMenu;
import com.android.nnb.Activity.query.entity.FunctionMenuGoup;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 数据查询
 */
public class QueryActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    MyGroupAdapter adapter;

    /**
     * The order of this list is the display order of the groups, and each group's own list order
     * is the order of its grid cells.
     */
    List<FunctionMenuGoup> dataList = new ArrayList<>();
    /**
     * Column count for every child grid; with 3 columns the pesticide group's four entries lay out
     * as one full row of three and a second row holding one.
     */
    int spanCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        initTileView("数据查询");

        initData();
    }

    private void initData() {

        FunctionMenuGoup goup1 = new FunctionMenuGoup("农药");
        goup1.list.add(new FunctionMenu("登记农药", R.mipmap.icon_nongyao,
                "com.android.nnb.Activity.query.PesticideRecogActivity"));
        // This entry and the next both launch LimitUseActivity; only the "title" extra taken from
        // the menu name tells the two screens apart.
        goup1.list.add(new FunctionMenu("禁用农药", R.mipmap.icon_disable,
                "com.android.nnb.Activity.query.LimitUseActivity"));
        goup1.list.add(new FunctionMenu("限用农药", R.mipmap.icon_limit,
                "com.android.nnb.Activity.query.LimitUseActivity"));
        goup1.list.add(new FunctionMenu("安全间隔期", R.mipmap.icon_safe_per,
                "com.android.nnb.Activity.query.SafetyPeriodActivity"));
        dataList.add(goup1);

        FunctionMenuGoup goup2 = new FunctionMenuGoup("肥料");
        goup2.list.add(new FunctionMenu("肥料登记", R.mipmap.icon_fertilizer,
                "com.android.nnb.Activity.query.FertilizerActivity"));
        dataList.add(goup2);

        FunctionMenuGoup goup3 = new FunctionMenuGoup("种子");
        goup3.list.add(new FunctionMenu("品种审定", R.mipmap.icon_var_check,
                "com.android.nnb.Activity.query.VarietyCheckActivity"));
        goup3.list.add(new FunctionMenu("生产经营许可", R.mipmap.icon_var_produc,
                "com.android.nnb.Activity.query.VarietyProductionActivity"));
        goup3.list.add(new FunctionMenu("种子储备", R.mipmap.icon_seedlay,
                "com.android.nnb.Activity.query.SeedLayActivity"));
        dataList.add(goup3);

        FunctionMenuGoup goup4 = new FunctionMenuGoup("农作物病虫害");
        goup4.list.add(new FunctionMenu("防治指标", R.mipmap.icon_control_target,
                "com.android.nnb.Activity.query.ControlTargetActivity"));
        dataList.add(goup4);

        // Set after all four groups are added, so no later change notification is needed.
        MyGroupAdapter adapter = new MyGroupAdapter();
        recyclerView.setAdapter(adapter);
    }

    //点击事件
    void startClass(FunctionMenu menu) {
        // An entry without a class name does nothing when tapped.
        if (menu.activity == null || menu.activity.equals("")) {
            return;
        }
        Class cls = null;

        try {
            // The name is trimmed before lookup because Class.forName needs the exact fully
            // qualified name; an unknown name throws, the stack trace is printed, cls stays null
            // and no screen starts.
            cls = Class.forName(menu.activity.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cls != null) {
            Intent intent = new Intent(this, cls);
            // The menu name travels as the target screen's title.
            intent.putExtra("title", menu.menuName);
            startActivity(intent);
        }
    }

    //分栏适配器
    class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class ViewContentHolder extends RecyclerView.ViewHolder {
            public View rootView;

            TextView text;
            RecyclerView recyclerView;

            public ViewContentHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                text = (TextView) itemView.findViewById(R.id.text);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(QueryActivity.this)
                    .inflate(R.layout.item_menu_group, parent, false);
            return new ViewContentHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holer, int position) {
            ViewContentHolder holder = (ViewContentHolder) holer;
            final FunctionMenuGoup data = dataList.get(position);

            holder.text.setText(data.groupName);
            // A new layout manager and child adapter are made on each bind, so a recycled group
            // row drops the previous group's entries and shows exactly the entries of the group at
            // this position.
            GridLayoutManager layoutManager = new GridLayoutManager(QueryActivity.this, spanCount, GridLayoutManager.VERTICAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            MyChildAdapter childAdapter = new MyChildAdapter(data.list);
            holder.recyclerView.setAdapter(childAdapter);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    //子目录适配器
    class MyChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Refers to the group's own list as passed in, so the grid shows that list's current
         * contents and order.
         */
        List<FunctionMenu> itemList;

        MyChildAdapter(List<FunctionMenu> itemList) {
            this.itemList = itemList;
        }

        public class ViewContentHolder extends RecyclerView.ViewHolder {
            public View rootView;

            ImageView imageView;
            TextView textViewName;

            public ViewContentHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                imageView = (ImageView) itemView.findViewById(R.id.image);
                textViewName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(QueryActivity.this)
                    .inflate(R.layout.item_menu_child, parent, false);
            return new ViewContentHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holer, int position) {

            ViewContentHolder holder = (ViewContentHolder) holer;
            final FunctionMenu data = itemList.get(position);

            holder.textViewName.setText(data.menuName);
            // The icon is a drawable resource id; passing it as an Integer makes Glide load it as
            // an app resource into the cell's image view.
            Glide.with(QueryActivity.this).load(Integer.valueOf(data.resIconId)).into(holder.imageView);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped cell's FunctionMenu goes back to the activity's startClass, which
                    // does the class lookup and launch.
                    startClass(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
