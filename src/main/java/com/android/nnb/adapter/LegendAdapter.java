/*
 * Binds a list of Farming entries into RecyclerView rows. onCreateViewHolder inflates the item
 * layout. onBindViewHolder reads the entry at the position and builds Glide request options with a
 * corner transform. The row count follows the list given to the constructor.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.Farming;
import com.android.nnb.util.DensityUtil;
import com.android.nnb.widget.RoundedCornersTransform;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class LegendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Farming> list;
    private Activity activity;

    public LegendAdapter(Activity activity, List<Farming> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_legend, parent, false);
        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Farming data = list.get(position);
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        // The corner radius is 3 dp, converted to pixels for the transform.
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(activity, DensityUtil.dip2px(3));
        // Only the first two of the four corner flags are enabled.
        roundedCornersTransform.setNeedCorner(true, true, false, false);
        RequestOptions options = new RequestOptions().transform(roundedCornersTransform);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageView;
        public TextView textViewName;

        /**
         * Looks up the image and name views once, so binding does not have to search the layout
         * again.
         */
        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.textViewName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
