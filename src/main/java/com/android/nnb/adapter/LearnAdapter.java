/*
 * Shows video entries as fixed-width cards in a RecyclerView and opens a player screen for the
 * tapped one. onCreateViewHolder sizes each inflated card from the screen width. onBindViewHolder
 * fills the image and texts from the VideoEntity at that position, wires the click and spaces the
 * card through setMargins. The list and activity given to the constructor are read directly on
 * every bind.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.PlayVideoActivity;
import com.android.nnb.R;
import com.android.nnb.entity.VideoEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class LearnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoEntity> list;
    private Activity activity;

    public LearnAdapter(Activity activity, List<VideoEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_learns, parent, false);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels; the card width below is derived from it so that about two and a
        // half cards fit across the screen.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        // The int difference is divided by the double 2.5 before truncation; for a 1080-pixel
        // screen, (1080 - 70) / 2.5 = 404.0, giving a 404-pixel card.
        params.width =(int) ((width-70)/2.5);
                viewGroup.setLayoutParams(params);
        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoEntity data = list.get(position);
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        // Glide shows the placeholder until the image arrives, and first loads a thumbnail at half
        // the target size.
        Glide.with(activity)
                .load(data.imgUrl).placeholder(R.mipmap.icon_default_image)
                .thumbnail(0.5f).into(viewContentHolder.imageView);
        viewContentHolder.textViewName.setText(data.title);
        viewContentHolder.textViewUser.setText(data.userName);
        // data is final so the listener carries this row's entity; the extras hand its video URL,
        // title and image URL to PlayVideoActivity.
        viewContentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,PlayVideoActivity.class);
                intent.putExtra("videoUrl",data.videoUrl);
                intent.putExtra("videoName",data.title);
                intent.putExtra("videoImg",data.imgUrl);
                activity.startActivity(intent);
            }
        });
        // The first card gets zero padding, and every later card gets a 25-pixel left margin that
        // spaces it from its neighbour.
        if (position==0){
            viewContentHolder.rootView.setPadding(0,0,0,0);
        }else {
            setMargins(viewContentHolder.rootView,25,0,0,0);
        }
    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Margins change only when the card's layout params support margins; otherwise the call
        // does nothing. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageView;
        public TextView textViewName;
        public TextView textViewUser;
        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.textViewName = (TextView) view.findViewById(R.id.tv_name);
            this.textViewUser = (TextView) view.findViewById(R.id.tv_user);
        }
    }
}
