/*
 * Shows MeteorologicalData entries as read-only RecyclerView rows in the item_my_farming layout.
 * Each row has a title and a body given as HTML. Nothing in the rows reacts to taps.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.Activity.main.baen.MeteorologicalData;
import com.android.nnb.R;

import java.util.List;

public class MeteorologicalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MeteorologicalData> list;
    private Activity activity;


    public MeteorologicalAdapter(Activity activity, List<MeteorologicalData> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.item_my_farming, parent, false);
        ViewContentHolder viewContentHolder = new ViewContentHolder(layout);
        return viewContentHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MeteorologicalData data = list.get(position);
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        viewContentHolder.tv_name.setText(data.title);
        // Html.fromHtml turns the markup in content into styled text, so tags show as formatting
        // and not as literal characters.
        viewContentHolder.tv_content.setText(Html.fromHtml(data.content));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView tv_name;
        public TextView tv_content;

        /**
         * Both text views are looked up once here so binding only sets their text.
         */
        public ViewContentHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
