/*
 * Lists DefendControl entries in a RecyclerView as cards with an image, name, address, distance
 * and score, and opens FlyingDetailActivity with the tapped entry. A distance or score of exactly
 * zero is treated as having no value and is replaced by fixed text. Views are looked up once per
 * holder, and a fresh click listener is set on every bind.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.FlyingDetailActivity;
import com.android.nnb.R;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.util.MapUtil;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class FlyingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<DefendControl> list;
    /**
     * Shared by all instances. The pattern "#.#" keeps at most one decimal digit and drops a
     * trailing zero, so 4.36 prints as "4.4" and 5.0 prints as "5".
     */
    static final DecimalFormat df = new DecimalFormat("#.#");

    public FlyingAdapter(Activity activity, List<DefendControl> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_flying, viewGroup, false);
        return new ViewContentHolder(viewGroup1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final DefendControl data = list.get(i);
        ViewContentHolder holder = (ViewContentHolder) viewHolder;

        // thumbnail(0.5f) shows a half-size version first, and the placeholder covers rows whose
        // image has not arrived yet.
        Glide.with(activity).load(data.imgUrl).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(holder.imageView);

        holder.textViewName.setText(data.name);
        holder.textViewAddress.setText(data.address);
        // A distance of zero shows "暂无定位"; any other value is formatted by MapUtil.getLength.
        if (data.distance == 0) {
            holder.textViewDistance.setText("暂无定位");
        } else {
            holder.textViewDistance.setText(MapUtil.getLength(data.distance));
        }
        // A score of zero shows the noscore string resource. Any other score is formatted and
        // followed by "分", so 4.36 becomes "4.4分".
        if (data.score == 0) {
            holder.textViewScore.setText(activity.getResources().getString(R.string.noscore));
        } else {
            holder.textViewScore.setText(df.format(data.score) + "分");
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FlyingDetailActivity.class);
                // The entry goes under the extra key "Flying", not under the class name.
                intent.putExtra("Flying", data);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageView;
        public TextView textViewName, textViewAddress;
        /**
         * These fields are private, but onBindViewHolder can still reach them because the holder
         * is an inner class of the adapter.
         */
        private TextView textViewDistance, textViewScore;

        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            imageView = (ImageView) view.findViewById(R.id.image);

            textViewName = (TextView) view.findViewById(R.id.tv_name);
            textViewAddress = (TextView) view.findViewById(R.id.tv_address);
            textViewDistance = (TextView) view.findViewById(R.id.tv_distance);
            textViewScore = (TextView) view.findViewById(R.id.tv_score);
        }
    }
}
