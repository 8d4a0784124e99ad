/*
 * Shows DefendControl entries as store rows with a photo, name, address, distance and score, and
 * offers two separate taps. A tap on the row opens StoreDetailActivity with the whole entry. A tap
 * on the photo opens ShowPhotoActivity on a one-item list holding that image. Distance is
 * formatted by MapUtil.getLength and score by a one-decimal DecimalFormat, and each falls back to
 * a fixed text when its value is exactly zero.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.Activity.StoreDetailActivity;
import com.android.nnb.R;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.util.MapUtil;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FarmResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The pattern "#.#" keeps at most one decimal and drops a trailing zero: 4.56 becomes "4.6"
     * and 4.0 becomes "4". It is a shared static instance, which only works because binding runs
     * on the main thread.
     */
    static final DecimalFormat df = new DecimalFormat("#.#");
    private List<DefendControl> list;

    public FarmResourceAdapter(Activity activity, List<DefendControl> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_farm_resource, parent, false);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DefendControl data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        Glide.with(activity)
                .load(data.imgUrl)
                .placeholder(R.mipmap.icon_default_image)
                .thumbnail(0.5f)
                .into(viewHolder.imageView);
        viewHolder.textViewName.setText(data.name);
        viewHolder.textViewAddress.setText(data.address);
        // An exact 0.0 is read as no known location, so a real zero distance also shows the
        // no-location text.
        if (data.distance == 0.0) {
            viewHolder.textViewDistance.setText("暂无定位");
        } else {
            viewHolder.textViewDistance.setText(MapUtil.getLength(data.distance));
        }
        // A score of 0.0 shows the noscore string resource. Otherwise a score of 3.75, for
        // example, is formatted to "3.8" and followed by the score suffix.
        if (data.score == 0.0) {
            viewHolder.textViewScore.setText(activity.getResources().getString(R.string.noscore));
        } else {
            viewHolder.textViewScore.setText(df.format(data.score) + "分");
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StoreDetailActivity.class);
                intent.putExtra("farmResources", data);
                activity.startActivity(intent);
            }
        });
        // The image view has its own listener, so a tap on the photo opens the viewer instead of
        // the row's detail screen.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list shadows the adapter's field. It holds only the one image URL at
                // index 0, which matches the currentPosition of 0 passed below.
                ArrayList<String> list = new ArrayList<>();
                list.add(data.imgUrl);
                Intent intent = new Intent(activity, ShowPhotoActivity.class);
                intent.putExtra("currentPosition", 0);
                Bundle bundle = new Bundle();
                // The list travels as a Serializable under the key "list" inside a Bundle, so the
                // viewer must read it back with that same key.
                bundle.putSerializable("list", list);
                intent.putExtras(bundle);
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
        public TextView textViewName;
        public TextView textViewAddress;
        private TextView textViewDistance;
        private TextView textViewScore;
        public ImageView imageView;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imageView = rootView.findViewById(R.id.image);
            textViewName = rootView.findViewById(R.id.tv_name);
            textViewAddress = rootView.findViewById(R.id.tv_address);
            textViewDistance = rootView.findViewById(R.id.tv_distance);
            textViewScore = rootView.findViewById(R.id.tv_score);
        }
    }
}
