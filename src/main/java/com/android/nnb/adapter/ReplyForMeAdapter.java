/*
 * Binds MyReplay entries to item_reply_me rows: the user's own text, name, relative time and
 * avatar, an optional quoted reply line, and a card for the related Communicate question. When the
 * entry has a replyUserName, the quoted line is built from one of two HTML templates chosen by
 * previousName, and the two background colors swap so the quote and card stand apart. A null
 * communicate leaves the card blank. A tap on a row then shows a toast instead of opening
 * CommunicateDetailActivity.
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

public class ReplyForMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<MyReplay> list;
    /**
     * Two arguments: the replying user's name in color, then the reply text.
     */
    private String replyContent = "<font color='#27B28B'>%s</font>: %s";
    /**
     * Three arguments in order replyUserName, previousName, replyContent, e.g. ("A", "B", "hi")
     * renders A and B colored around 回复 followed by ": hi".
     */
    private String previousContent = "<font color='#27B28B'>%s</font>回复<font color='#27B28B'>%s</font>: %s";

    public ReplyForMeAdapter(Activity activity, List<MyReplay> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) (LayoutInflater.from(activity).inflate(R.layout.item_reply_me, parent, false));
        return new ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        final MyReplay data = list.get(position);
        viewHolder.my_reply.setText(data.content);
        // Each branch sets tv_reply visibility and both backgrounds, since a reused holder would
        // otherwise keep the previous row's look: with no quote ll_view is transparent and
        // com_view gets qs_back_color, with a quote ll_view gets qs_back_color and com_view turns
        // white.
        if (data.replyUserName.equals("")) {
            viewHolder.tv_reply.setVisibility(View.GONE);
            viewHolder.ll_view.setBackgroundResource(R.color.all_trans);
            viewHolder.com_view.setBackgroundResource(R.color.qs_back_color);
        } else {
            viewHolder.tv_reply.setVisibility(View.VISIBLE);
            viewHolder.ll_view.setBackgroundResource(R.color.qs_back_color);
            viewHolder.com_view.setBackgroundResource(R.color.white);
            String s = "";
            // An empty previousName selects the two-name template; otherwise the three-name
            // template shows who replied to whom.
            if (data.previousName.equals("")) {
                s = String.format(replyContent, data.replyUserName, data.replyContent);
            } else {
                s = String.format(previousContent, data.replyUserName, data.previousName, data.replyContent);
            }
            viewHolder.tv_reply.setText(Html.fromHtml(s));
        }

        // Both avatars skip Glide's memory and disk caches, so they reload on each bind and are
        // drawn as circles after the placeholder.
        Glide.with(activity).load(data.headPath).placeholder(R.mipmap.icon_user_head).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.my_head_img);
        viewHolder.my_name.setText(data.userName);
        viewHolder.my_time.setText(DateTimeTool.getCommunicateTime(data.dateTime));
        // The question card is made visible on every bind, whether or not a question is attached.
        viewHolder.ll_com.setVisibility(View.VISIBLE);
        // the question may have been deleted
        if (data.communicate != null) {
            Glide.with(activity).load(data.communicate.headPath).placeholder(R.mipmap.icon_user_head).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.com_head_img);
            viewHolder.com_name.setText(data.communicate.userName);
            viewHolder.com_content.setText(data.communicate.content);
        } else {
            // Resetting the image and both texts keeps a recycled row from showing the previous
            // entry's question.
            viewHolder.com_head_img.setImageResource(R.mipmap.icon_user_head);
            viewHolder.com_name.setText("");
            viewHolder.com_content.setText("");
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check is repeated at click time, and data is final so the listener sees
                // this row's entry.
                if (data.communicate != null) {
                    Intent intent = new Intent(activity, CommunicateDetailActivity.class);
                    intent.putExtra("detail", "false");
                    // Putting the Communicate into the Intent requires it to be Serializable or
                    // Parcelable; "detail" is sent as the string "false".
                    intent.putExtra("Communicate", data.communicate);
                    activity.startActivity(intent);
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
     * Finds every child view once, keeping the root so the whole row can take the click listener.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView my_head_img;
        public TextView my_name;
        public TextView my_time;
        public TextView my_reply;
        public LinearLayout ll_view;

        public RelativeLayout com_view;
        public TextView tv_reply;
        public ImageView com_head_img;
        public TextView com_name;
        public TextView com_content;
        public LinearLayout ll_com;


        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            my_head_img = (ImageView) rootView.findViewById(R.id.my_head_img);
            my_name = (TextView) rootView.findViewById(R.id.my_name);
            my_time = (TextView) rootView.findViewById(R.id.my_time);
            my_reply = (TextView) rootView.findViewById(R.id.my_reply);
            ll_view = (LinearLayout) rootView.findViewById(R.id.ll_view);
            com_view = (RelativeLayout) rootView.findViewById(R.id.com_view);
            tv_reply = (TextView) rootView.findViewById(R.id.tv_reply);
            com_head_img = (ImageView) rootView.findViewById(R.id.com_head_img);
            com_name = (TextView) rootView.findViewById(R.id.com_name);
            com_content = (TextView) rootView.findViewById(R.id.com_content);
            ll_com = (LinearLayout) rootView.findViewById(R.id.ll_com);
        }
    }
}
