/*
 * Shows a list of search-history strings in a RecyclerView and sends row taps back to the hosting
 * SearchActivity. Every click listener casts the stored activity to SearchActivity, so the adapter
 * must be built with that activity. Tapping a row calls searchHistory with its index, and tapping
 * its close icon calls deleteHistory with that index. A clear strip appears only under the last
 * row and calls deleteHistory with -1.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.Activity.SearchActivity;
import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

/**
 * Recyclerview adapter
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given, so changes the caller makes to it show up on the next
     * bind or item count.
     */
    private List<String> list;
    private Activity activity;
    private ItemClick itemClick;

    public SearchAdapter(Activity activity, List<String> list, ItemClick itemClick) {
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_search,
                parent, false);
        return new ViewContentHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // The index is fixed when the row is bound, so the listeners report the position as it was
        // at bind time. After items are removed, the row must be rebound for the index to stay
        // current.
        final int p = position;
        viewHolder.textViewName.setText(list.get(position));

        viewHolder.imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                ((SearchActivity)activity).deleteHistory(p);
            }
        });

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)activity).searchHistory(p);

            }
        });
        // Only the last row shows the clear strip. For example, with 3 entries, position 2 shows
        // it and positions 0 and 1 hide it. Both branches are needed because a recycled holder
        // keeps the visibility from its previous row.
        if (position == list.size() - 1) {
            viewHolder.linearLayoutClear.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayoutClear.setVisibility(View.GONE);
        }
        // Passes -1 rather than a row index, so deleteHistory gets a value that no row's close
        // icon can produce.
        viewHolder.linearLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)activity).deleteHistory(-1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageClose;
        public TextView textViewName;
        private LinearLayout linearLayoutClear;

        public ViewContentHolder(View v) {
            super(v);
            rootView = v;
            imageClose = (ImageView) v.findViewById(R.id.iv_close);
            textViewName = (TextView) v.findViewById(R.id.tv_name);
            linearLayoutClear = (LinearLayout) v.findViewById(R.id.ll_clear);
        }
    }
}
