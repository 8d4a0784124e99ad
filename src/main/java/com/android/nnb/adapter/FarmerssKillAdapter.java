/*
 * Lists ServiceEntity offers in a RecyclerView as cards with a name, price, unit, note and cover
 * image, and opens SocialOrgDetailActivity for the tapped card. The hosting Activity must be a
 * BaseActivity, since the click handler casts it to call isDoubleClick. setList swaps the backing
 * list and refreshes every row; until then the list given to the constructor is held by reference.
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

import com.android.nnb.Activity.SocialOrgDetailActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.ServiceEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FarmerssKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ServiceEntity> list;
    /**
     * Only written by setNodata; no method shown here reads it.
     */
    private boolean nodata = false;

    public FarmerssKillAdapter(Activity activity, List<ServiceEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setNodata(boolean nodata) {
        this.nodata = nodata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_social_goods, viewGroup, false);
        return new ViewContentHolder(viewGroup1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewContentHolder holder = (ViewContentHolder) viewHolder;
        final ServiceEntity data = list.get(i);

        // A new listener is set on every bind and replaces the one left from the row this holder
        // showed before, so the captured data and i always belong to the current row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isDoubleClick returns true the tap does nothing; only otherwise is the
                // detail screen started.
                if (((BaseActivity) activity).isDoubleClick()) {
                } else {
                    Intent intent = new Intent(activity, SocialOrgDetailActivity.class);
                    // The detail screen receives both the list index and the entity itself.
                    // ServiceEntity must be Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("position", i);
                    intent.putExtra("ServiceEntity", data);
                    activity.startActivity(intent);
                }
            }
        });

        holder.grid_GoodsName.setText(data.ServiceName);
        holder.grid_GoodsPrice.setText(data.ServicePrice);
        holder.grid_GoodsStyle.setText(data.ServiceUnit);
        holder.grid_GoodsProducer.setText(data.ServiceNote);

        // With the memory cache skipped and disk caching off, each bind fetches CoverImg again
        // instead of reusing an earlier copy.
        Glide.with(activity).load(data.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.grid_img);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView grid_img;
        public TextView grid_GoodsProducer, grid_GoodsName, grid_GoodsStyle, grid_GoodsPrice;

        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            grid_img = (ImageView) view.findViewById(R.id.grid_img);
            grid_GoodsName = (TextView) view.findViewById(R.id.grid_GoodsName);
            grid_GoodsPrice = (TextView) view.findViewById(R.id.grid_GoodsPrice);
            grid_GoodsProducer = (TextView) view.findViewById(R.id.grid_GoodsProducer);
            grid_GoodsStyle = (TextView) view.findViewById(R.id.grid_GoodsStyle);
        }
    }

    /**
     * The raw List parameter means the elements are not type-checked here; a non-ServiceEntity
     * element fails only when onBindViewHolder reads it. notifyDataSetChanged then rebinds all
     * visible rows.
     */
    public void setList(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
}
