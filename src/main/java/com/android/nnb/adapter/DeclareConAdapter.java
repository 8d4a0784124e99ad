/*
 * Drives a strip of seven fixed section labels and highlights the one whose position equals index.
 * The constructor fills the labels. Each created row is sized to a third of the screen width.
 * setDataView moves index and scrolls the chosen label into view through CenterLayoutManager. It
 * does not notify the adapter, so rows that are already bound keep their old selection until they
 * are rebound.
 */
package com.android.nnb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.nnb.Activity.DeclareConActivity;
import com.android.nnb.R;
import com.android.nnb.widget.CenterLayoutManager;
import com.android.nnb.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class DeclareConAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int takeCamera = 1001;
    private List<String> list = new ArrayList<>();
    /**
     * This is the position of the highlighted label. Every row compares its position against it on
     * bind, and it is public so the host can read or change it.
     */
    public int index = 0;
    public DeclareConActivity context;

    public DeclareConAdapter(DeclareConActivity context) {
        this.context = context;
        initData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_declare_top, parent, false);
        // The width comes from the default display, not from the parent, so each row is one third
        // of the full screen: 1080 px gives 360 px rows.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width / 3;
        itemView.setLayoutParams(params);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder contentHolder = (ViewContentHolder) holder;
        contentHolder.tv_text1.setText(list.get(position));
        // Selection is set in both branches because a recycled holder may still be selected from
        // the position it showed before.
        if(index==position){
            contentHolder.tv_text1.setSelected(true);
        }else {
            contentHolder.tv_text1.setSelected(false);
        }

    }

    public void initData() {
        list.add("基本信息");
        list.add("基本条件");
        list.add("硬件建设");
        list.add("经营服务");
        list.add("综合效益");
        list.add("制度建设");
        list.add("服务效果");
    }

    public void setDataView(int index, RecyclerView recyclerView, CenterLayoutManager centerLayoutManager) {
        this.index=index;
        // Scrolls to the new index through the given layout manager, passing it a fresh empty
        // RecyclerView.State.
        centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(),index);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public long getItemId(int i) {
        // Ids are simply the row positions.
        return (long) i;
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_text1;
        public View line;
        public MyGridView grid_view;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tv_text1 = rootView.findViewById(R.id.tv_text1);
            line = rootView.findViewById(R.id.line);
        }
    }
}
