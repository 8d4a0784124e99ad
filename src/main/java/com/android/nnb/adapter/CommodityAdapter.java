/*
 * Binds a RecyclerView of commodity cards, each showing a Glide-loaded cover image with rounded
 * corners and the commodity name. Cards are paired by index, and each card's name view carries its
 * partner's name as hint text. Tapping a cover opens ShowPhotoActivity with that single image.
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
import com.android.nnb.R;
import com.android.nnb.entity.Commodity;
import com.android.nnb.util.DensityUtil;
import com.android.nnb.widget.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Commodity> list;

    public CommodityAdapter(Activity activity, List<Commodity> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_commodity, parent, false);
        return new ViewContentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Commodity data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;

        // The corner radius is 3 dp converted to pixels, and only the first two of the four corner
        // flags are enabled.
        RoundedCornersTransform trans = new RoundedCornersTransform(activity, DensityUtil.dip2px(3.0F));
        trans.setNeedCorner(true,true,false,false);
        RequestOptions options = new RequestOptions()
                .transform(trans);
        Glide.with(activity).load(data.Cover).apply(options)
                .placeholder(R.drawable.img_defalt_radius_top).into(viewHolder.imageView);

        viewHolder.textViewName.setText(data.Name);

        String hintName = "";
        // Pairs an even index p with p + 1 and an odd index p with p - 1. For positions 4 and 5,
        // card 4 shows the name of card 5 as its hint and card 5 shows the name of card 4. A last
        // card at an even index has no partner and gets an empty hint.
        int mode = position%2;
        if (mode==0 && position<list.size()-1){

            hintName = list.get(position+1).Name;
        }else if (mode==1){
            hintName = list.get(position-1).Name;
        }
        viewHolder.textViewName.setHint(hintName);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer receives a one-element list holding just this cover, so
                // currentPosition 0 selects it.
                ArrayList<String> strList = new ArrayList<>();
                strList.add(data.Cover);

                Intent intent = new Intent(activity, ShowPhotoActivity.class);
                intent.putExtra("currentPosition", 0);//当前item的位置
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", strList);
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
        public ImageView imageView;
        public TextView textViewName;
        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageView = (ImageView) rootView.findViewById(R.id.image);
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }
}
