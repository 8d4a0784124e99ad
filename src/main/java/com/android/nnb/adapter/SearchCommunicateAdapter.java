/*
 * Lists Communicate posts found by a search, each showing an optional first image, a date, a reply
 * count and the content text. Once setKey has been given a non-empty keyword, the content is
 * passed with that keyword to MyTextView.setSpecifiedTextsColor instead of plain setText. Tapping
 * a row opens CommunicateDetailActivity with the post attached as an extra. The key is read during
 * each bind, so after setKey only rows bound later use the new keyword.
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

import com.android.nnb.Activity.CommunicateDetailActivity;
import com.android.nnb.R;
import com.android.nnb.entity.Communicate;
import com.android.nnb.widget.MyTextView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Recyclerview adapter
 */
public class SearchCommunicateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Communicate> list;
    private Activity activity;
    /**
     * Starts empty, so the plain setText branch is taken until setKey supplies a keyword. A null
     * key would make key.equals throw on the next bind.
     */
    private String key = "";

    public SearchCommunicateAdapter(Activity activity, List<Communicate> list) {
        this.list = list;
        this.activity = activity;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_search_communicate,
                parent, false);
        return new ViewContentHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Communicate communicate = list.get(position);

        ViewContentHolder viewHolder = (ViewContentHolder) holder;

        // The image area is shown only when the post has at least one image, and only the first
        // image is loaded. Glide shows the placeholder while loading and first requests a
        // thumbnail at half the target size.
        if (communicate.imgList.size() > 0) {
            viewHolder.viewImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(communicate.imgList.get(0))
                    .placeholder(R.mipmap.icon_default_image)
                    .thumbnail(0.5f)
                    .into(viewHolder.imageView);
        } else {
            // Hiding the whole container, not just the ImageView, removes the image space on
            // recycled rows that last showed a post with an image.
            viewHolder.viewImage.setVisibility(View.GONE);
        }
        viewHolder.textViewDate.setText(communicate.datetime);
        // Concatenating with an empty string turns the reply value into a String before it is
        // displayed.
        viewHolder.textViewtReplyNum.setText(communicate.reply + "");

        if (key.equals("")) {
            viewHolder.textViewTitle.setText(communicate.content);
        } else {
            viewHolder.textViewTitle.setSpecifiedTextsColor(communicate.content, key);
        }

        // The communicate reference is final, so each listener captures the post of the row it was
        // bound for. A recycled holder gets a new listener on every bind.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommunicateDetailActivity.class);//交流板块详情界面
                // Sent as the String "false", not a boolean, so the receiving screen has to read
                // it as a String extra.
                intent.putExtra("detail", "false");//对于布局处理不同
                // Putting an object extra in an Intent requires Communicate to be Serializable or
                // Parcelable.
                intent.putExtra("Communicate", communicate);//传递数据到下一个界面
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
        public MyTextView textViewTitle;
        private TextView textViewtReplyNum;
        public TextView textViewDate;
        private View viewImage;

        public ViewContentHolder(View v) {
            super(v);
            rootView = v;
            imageView = (ImageView) v.findViewById(R.id.image);
            textViewTitle = (MyTextView) v.findViewById(R.id.tv_title);
            textViewDate = (TextView) v.findViewById(R.id.tv_time);
            viewImage = v.findViewById(R.id.view_image);
            textViewtReplyNum = (TextView) v.findViewById(R.id.tv_reply_num);
        }
    }
}
