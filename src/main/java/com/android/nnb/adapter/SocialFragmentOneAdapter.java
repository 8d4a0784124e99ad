/*
 * Fills a goods grid for SocialOrgFragmentActivity with GoodsEntity cards showing name, price,
 * style, producer and cover image. Tapping a card opens SocialOrgDetailActivity with the bind-time
 * position, the item and the activity's storeEntity, unless the activity reports a double click.
 * Cover images bypass Glide's memory and disk caches, so each bind fetches them again.
 */
package com.android.nnb.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.SocialOrgDetailActivity;
import com.android.nnb.Activity.SocialOrgFragmentActivity;
import com.android.nnb.R;
import com.android.nnb.entity.GoodsEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SocialFragmentOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as this activity rather than a plain Activity because clicks read its storeEntity and
     * call isDoubleClick.
     */
    private SocialOrgFragmentActivity activity;
    private List<GoodsEntity> list;

    public SocialFragmentOneAdapter(SocialOrgFragmentActivity activity, List<GoodsEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_social_goods, parent, false);
        return new ViewContentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewholder = (ViewContentHolder) holder;
        final GoodsEntity data = list.get(position);

        // A new listener is set on each bind and replaces the one left from the holder's previous
        // item.
        viewholder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that isDoubleClick flags, so rapid taps do not open two detail
                // screens.
                if (activity.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(activity, SocialOrgDetailActivity.class);
                // This is the position captured at bind time; it does not change if items move
                // without a rebind.
                intent.putExtra("position", position);
                intent.putExtra("GoodsEntity", data);
                intent.putExtra("storeEntity", activity.storeEntity);
                activity.startActivity(intent);
            }
        });
        viewholder.grid_GoodsName.setText(data.GoodsName);
        viewholder.grid_GoodsPrice.setText(data.GoodsPrice);
        viewholder.grid_GoodsStyle.setText(data.GoodsStyle);
        viewholder.grid_GoodsProducer.setText(data.GoodsProducer);

        // With both caches off, changed images show up at the cost of a download on every bind.
        Glide.with(activity).load(data.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewholder.grid_img);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated card and reused by every later bind.
         */
        public View rootView;
        public ImageView grid_img;
        public TextView grid_GoodsName;
        public TextView grid_GoodsPrice;
        public TextView grid_GoodsProducer;
        public TextView grid_GoodsStyle;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            grid_img = rootView.findViewById(R.id.grid_img);
            grid_GoodsName = rootView.findViewById(R.id.grid_GoodsName);
            grid_GoodsPrice = rootView.findViewById(R.id.grid_GoodsPrice);
            grid_GoodsProducer = rootView.findViewById(R.id.grid_GoodsProducer);
            grid_GoodsStyle = rootView.findViewById(R.id.grid_GoodsStyle);
        }
    }
}
