/*
 * Binds MyReplay records into RecyclerView rows. Each row shows the current user's avatar, name,
 * time and reply text above a block for the communicate post the reply belongs to.
 * onBindViewHolder picks one of three HTML templates depending on whether replyUserName and
 * previousName are empty, and swaps two background colours to match. Tapping a row opens
 * CommunicateDetailActivity for a result when the post exists; otherwise it shows a toast.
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
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MyReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<MyReplay> list;
    /**
     * These templates are filled by String.format and rendered through Html.fromHtml. Each %s
     * inside a font tag is a user name shown in green, and the last %s is the message text.
     */
    private String content = "回复<font color='#27B28B'>%s</font>: %s";
    private String replyContent = "<font color='#27B28B'>%s</font>: %s";
    /**
     * Takes three arguments: the replying user, the earlier user being answered, then the reply
     * text.
     */
    private String previousContent = "<font color='#27B28B'>%s</font>回复<font color='#27B28B'>%s</font>: %s";

    public MyReplayAdapter(Activity activity, List<MyReplay> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_myreply_list, parent, false);

        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        MyReplay myReplay = list.get(position);

        // replyUserName and previousName must be non-null, because equals is called on them
        // directly. An empty replyUserName marks a plain entry: the raw content is shown without
        // HTML, the quoted line is hidden, and only com_view is tinted. The other branch tints
        // ll_view and whitens com_view. Both branches set every view they touch, so recycled
        // holders carry nothing over.
        if (myReplay.replyUserName.equals("")) {
            viewContentHolder.my_reply.setText(myReplay.content);
            viewContentHolder.tv_reply.setVisibility(View.GONE);
            viewContentHolder.ll_view.setBackgroundResource(R.color.all_trans);
            viewContentHolder.com_view.setBackgroundResource(R.color.qs_back_color);
        } else {
            // Example: replyUserName "A" and content "hi" give the template with A inside the
            // green font tag, followed by ": hi".
            String str = String.format(content, myReplay.replyUserName, myReplay.content);
            viewContentHolder.my_reply.setText(Html.fromHtml(str));
            viewContentHolder.tv_reply.setVisibility(View.VISIBLE);
            viewContentHolder.ll_view.setBackgroundResource(R.color.qs_back_color);
            viewContentHolder.com_view.setBackgroundResource(R.color.white);

            if (myReplay.previousName.equals("")) {
                // From here to the end of the block, the local named content hides the field of
                // the same name; the line above already used the field.
                String content = String.format(replyContent, myReplay.replyUserName, myReplay.replyContent);
                viewContentHolder.tv_reply.setText(Html.fromHtml(content));
            } else {
                String content = String.format(previousContent, myReplay.replyUserName, myReplay.previousName, myReplay.replyContent);
                viewContentHolder.tv_reply.setText(Html.fromHtml(content));
            }
        }

        // The same stored avatar URL is loaded into every row. Memory and disk caching are both
        // off, so each bind fetches it again, and CircleCrop makes it round.
        String headUrl = SharedPreUtil.read("headUrl");
        Glide.with(activity).load(headUrl)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewContentHolder.my_head_img);
        viewContentHolder.my_name.setText(myReplay.userName);
        viewContentHolder.my_time.setText(DateTimeTool.getCommunicateTime(myReplay.dateTime));

        // ll_com is always made visible. When communicate is null, the name, content and avatar
        // are cleared so the recycled holder does not show the previous row's values.
        viewContentHolder.ll_com.setVisibility(View.VISIBLE);
        // The original question may have been deleted
        if (myReplay.communicate != null) {
            Glide.with(activity).load(myReplay.communicate.headPath)
                    .placeholder(R.mipmap.icon_user_head)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewContentHolder.com_head_img);
            viewContentHolder.com_name.setText(myReplay.communicate.userName);
            viewContentHolder.com_content.setText(myReplay.communicate.content);
        } else {
            // Clearing the Glide request first stops a pending load started for an earlier row
            // from landing in this ImageView after the default head is set.
            Glide.with(activity).clear(viewContentHolder.com_head_img);
            viewContentHolder.com_head_img.setImageResource(R.mipmap.icon_user_head);
            viewContentHolder.com_name.setText("");
            viewContentHolder.com_content.setText("");
        }


        // The listener is replaced on every bind and captures this bind's position and myReplay.
        viewContentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else branch casts activity to BaseActivity, so the adapter must be built
                // with a BaseActivity, or a tap on a deleted post throws ClassCastException.
                if (myReplay.communicate != null) {
                    Intent intent = new Intent(activity, CommunicateDetailActivity.class);
                    intent.putExtra("detail", "false");
                    intent.putExtra("position", position);
                    intent.putExtra("Communicate", myReplay.communicate);
                    // The result returns to the host activity with request code 3002; position
                    // travels as an extra next to the Communicate object.
                    activity.startActivityForResult(intent, 3002);
                } else {
                    ((BaseActivity) activity).makeToast("该条问题已删除,无法查看详情");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated item, so binding needs no further
     * findViewById calls.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView my_head_img;
        public TextView my_name, my_time, my_reply;
        public LinearLayout ll_view;
        public RelativeLayout com_view;
        public TextView tv_reply;
        public ImageView com_head_img;
        public TextView com_name, com_content;
        public LinearLayout ll_com;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            my_head_img = itemView.findViewById(R.id.my_head_img);
            my_name = itemView.findViewById(R.id.my_name);
            my_time = itemView.findViewById(R.id.my_time);
            my_reply = itemView.findViewById(R.id.my_reply);
            ll_view = itemView.findViewById(R.id.ll_view);
            com_view = itemView.findViewById(R.id.com_view);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            com_head_img = itemView.findViewById(R.id.com_head_img);
            com_name = itemView.findViewById(R.id.com_name);
            com_content = itemView.findViewById(R.id.com_content);
            ll_com = itemView.findViewById(R.id.ll_com);
        }
    }
}
