/*
 * Renders a list of MyReplay items as rows showing a user's head image, name, time and message.
 * Each row can also show an HTML-coloured reply line beneath the message, and a card for the
 * related post when one is present. onCreateViewHolder inflates item_support_me into a
 * ViewContentHolder, whose constructor looks up every child view once, and onBindViewHolder fills
 * those views from the list entry at the position. Tapping a row opens CommunicateDetailActivity
 * for its post, or shows a toast when the post is gone.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.Activity.CommunicateDetailActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.MyReplay;
import com.android.nnb.util.DateTimeTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SupportForMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyReplay> list;
    private Activity activity;
    /**
     * Format for a reply that answers no one in particular: the replier's name in green, then the
     * text. For name "A" and text "ok" it yields <font color='#27B28B'>A</font>: ok, which
     * Html.fromHtml turns into a green "A" followed by ": ok".
     */
    private String replyContent="<font color='#27B28B'>%s</font>: %s";
    /**
     * Format for a reply to another person: the replier's name, the literal 回复, then the other
     * name, both names in green, then the text. "A", "B" and "ok" give A回复B: ok with A and B
     * coloured.
     */
    private String previousContent= "<font color='#27B28B'>%s</font>回复<font color='#27B28B'>%s</font>: %s";

    public SupportForMeAdapter(Activity activity, List<MyReplay> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_support_me, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // final so that the click listener below can still read this entry's post when the row is
        // tapped.
        final MyReplay data = list.get(position);
        viewHolder.my_reply.setText(data.content);
        // An empty replyUserName hides the reply line and swaps the backgrounds so that the post
        // card carries the shaded colour. Both branches set all three views, so a recycled row
        // never keeps the look of the item it showed before.
        if(data.replyUserName.equals("")){
            viewHolder.tv_reply.setVisibility(View.GONE);
            viewHolder.ll_view.setBackgroundResource(R.color.all_trans);
            viewHolder.com_view.setBackgroundResource(R.color.qs_back_color);
        }else{
            viewHolder.tv_reply.setVisibility(View.VISIBLE);
            viewHolder.ll_view.setBackgroundResource(R.color.qs_back_color);
            viewHolder.com_view.setBackgroundResource(R.color.white);
            String content;
            // An empty previousName picks the shorter two-value format; otherwise all three values
            // fill previousContent.
            if(data.previousName.equals("")){
                content=String.format(replyContent, data.replyUserName, data.replyContent);
            }else{
                content=String.format(previousContent, data.replyUserName, data.previousName, data.replyContent);
            }
            viewHolder.tv_reply.setText(Html.fromHtml(content));
        }
        // Memory and disk caching are both off, so the head image is fetched again on every bind.
        // The placeholder shows until the image arrives, and CircleCrop makes it round.
        Glide.with(activity).load(data.headPath)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewHolder.my_head_img);
        viewHolder.my_name.setText(data.userName);
        viewHolder.my_time.setText(DateTimeTool.getCommunicateTime(data.dateTime));
        // Shown only when the post still exists, so a recycled row does not show a previous
        // item's post.
        viewHolder.ll_com.setVisibility(data.communicate != null ? View.VISIBLE : View.GONE);
        // 圈子可能已被删除
        if (data.communicate != null) {
            Glide.with(activity).load(data.communicate.headPath)
                    .placeholder(R.mipmap.icon_user_head)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.com_head_img);
            viewHolder.com_name.setText(data.communicate.userName);
            viewHolder.com_content.setText(data.communicate.content);
        }
        // A new listener is attached on every bind, replacing the one set for whatever item the
        // recycled row showed before.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is checked again at tap time. The toast path casts activity to
                // BaseActivity, so this adapter must be given a BaseActivity.
                if(data.communicate!=null){
                    Intent intent = new Intent(activity, CommunicateDetailActivity.class);
                    intent.putExtra("detail", "false");
                    intent.putExtra("Communicate", data.communicate);
                    activity.startActivity(intent);
                }else{
                    ((BaseActivity) activity).makeToast("该条圈子已删除,无法查看详情");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView my_head_img, com_head_img;
        public TextView my_name, com_name;
        public TextView my_time;
        public TextView my_reply;
        public LinearLayout ll_view;
        public RelativeLayout com_view;
        public TextView tv_reply;
        public TextView com_content;
        public LinearLayout ll_com;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.my_head_img = (ImageView) rootView.findViewById(R.id.my_head_img);
            this.my_name = (TextView) rootView.findViewById(R.id.my_name);
            this.my_time = (TextView) rootView.findViewById(R.id.my_time);
            this.my_reply = (TextView) rootView.findViewById(R.id.my_reply);
            this.ll_view = (LinearLayout) rootView.findViewById(R.id.ll_view);
            this.com_view = (RelativeLayout) rootView.findViewById(R.id.com_view);
            this.tv_reply = (TextView) rootView.findViewById(R.id.tv_reply);
            this.com_head_img = (ImageView) rootView.findViewById(R.id.com_head_img);
            this.com_name = (TextView) rootView.findViewById(R.id.com_name);
            this.com_content = (TextView) rootView.findViewById(R.id.com_content);
            this.ll_com=(LinearLayout)rootView.findViewById(R.id.ll_com);
        }
    }

}
