/*
 * Feeds a ListView with certification rows, each showing four text fields and a button. Button
 * taps are passed to an optional ItemClick listener along with the row position. Rows at positions
 * 1 and 2 also get their own button background and placeholder icon, and they hide the image_huo
 * view. Other positions keep what the layout or a recycled row already had.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.CertEntity;
import com.android.nnb.interfaces.ItemClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.List;

public class CertificatAdapter extends BaseAdapter {
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    private List<CertEntity> list;
    private Activity activity;
    /**
     * Null until setItemClick is called, and taps are ignored while it is null.
     */
    private ItemClick itemClick;

    public CertificatAdapter(Activity activity, List<CertEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * The click handler reads this field at tap time, so a listener set after rows are shown still
     * receives their taps.
     */
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CertEntity entity = list.get(i);



        Holder holder;

        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_certification_list, null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.test1 = (TextView) view.findViewById(R.id.test1);
            holder.test2 = (TextView) view.findViewById(R.id.test2);
            holder.test3 = (TextView) view.findViewById(R.id.test3);
            holder.test4 = (TextView) view.findViewById(R.id.test4);
            holder.button = (Button) view.findViewById(R.id.button);
            holder.image_huo = (ImageView) view.findViewById(R.id.image_huo);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.test1.setText(entity.Test1);
        holder.test2.setText(entity.Test2);
        holder.test3.setText(entity.Test3);
        holder.test4.setText(entity.Test4);
        // A new listener is attached on every call so a recycled row reports its current position
        // i rather than the one it was first built for.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick!=null){
                    itemClick.onItemClick(i);
                }

            }
        });

        // Position 1 uses bg_button_lu with icon_nongzidian, and position 2 uses bg_button_cheng
        // with icon_zhuankas. Positions 0 and 3 onward skip both branches.
        if (i == 1) {
            holder.button.setBackgroundResource(R.drawable.bg_button_lu);
            Glide.with(activity) // 指定context
                    .load("") // 指定图片地址
                    .placeholder(R.mipmap.icon_nongzidian) // 指定默认显示图片
                    .skipMemoryCache(true) // 禁止内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁止磁盘缓存
                    .thumbnail(0.5f) // 设置缩略图显示比例
                    .into(holder.image); // 指定显示view
            // Hidden for position 1, and nothing in this method makes it visible again.
            holder.image_huo.setVisibility(View.GONE);
        } else if (i == 2) {
            holder.button.setBackgroundResource(R.drawable.bg_button_cheng);
            Glide.with(activity) // 指定context
                    .load("") // 指定图片地址
                    .placeholder(R.mipmap.icon_zhuankas) // 指定默认显示图片
                    .skipMemoryCache(true) // 禁止内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁止磁盘缓存
                    .thumbnail(0.5f) // 设置缩略图显示比例
                    .into(holder.image); // 指定显示view
            holder.image_huo.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * View cache kept in the row's tag. Its fields are filled once, when the row is inflated.
     */
    private class Holder {
        public TextView test1;
        public TextView test2;
        public TextView test3;
        public TextView test4;
        public TextView tv_srrz;
        public Button button;
        private ImageView image;
        private ImageView image_huo;
    }
}
