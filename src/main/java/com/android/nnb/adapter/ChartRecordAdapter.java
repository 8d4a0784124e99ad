package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.android.nnb.Activity.ChartActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.widget.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Lists JMessage conversations, one row per conversation, showing the peer's nickname, latest
 * message time and text, unread badge and avatar.
 */
public class ChartRecordAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Conversation> list;
    String urlHost;

    public ChartRecordAdapter(Activity activity, List<Conversation> list) {
        this.list = list;
        this.activity = activity;
        // The activity passed in must extend BaseActivity, or this cast throws ClassCastException;
        // the avatar URL prefix is read once here.
        urlHost = ((BaseActivity) activity).getHeadHttpHost();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_chart_record, parent, false);
        return new ViewContentHolder(inflate);
    }
    /**
     * Stays true until the last row has been bound once, so the first full pass loads avatars
     * fresh and later binds may use Glide's caches.
     */
    boolean firstIn = true;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;

        Conversation conversation = list.get(position);
        // Assumes every conversation targets a user, a single chat, and has a latest message; a
        // group target or an empty conversation fails here.
        UserInfo info = (UserInfo) conversation.getTargetInfo();
        Message message = conversation.getLatestMessage();
        final String targetId = info.getUserName();
        final String name = info.getNickname();
        String time = DateTimeTool.getChartTime(message.getCreateTime(),1);
        // Assumes the latest message is text; any other content type throws ClassCastException.
        String content = ((TextContent) message.getContent()).getText();

        viewHolder.textViewName.setText(name);
        viewHolder.textViewTime.setText(time);
        viewHolder.textViewContent.setText(content);

        int unReadMsgCount = conversation.getUnReadMsgCnt();
        viewHolder.badgeView.setBadgeCount(unReadMsgCount);
        // A zero or negative count hides the badge entirely rather than showing "0".
        if (unReadMsgCount>0){
            viewHolder.badgeView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }

        // Avatar URL is the host prefix, the user name and ".png", so user "abc" gives urlHost +
        // "abc.png".
        String url = urlHost+targetId+".png";
        // First pass skips memory and disk cache so a changed avatar shows at once; later rebinds
        // reuse cached images.
        if (firstIn) {
            Glide.with(activity).load(url)
                    .placeholder(R.mipmap.icon_user_head)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.imageViewHead);
        }else {
            Glide.with(activity).load(url)
                    .placeholder(R.mipmap.icon_user_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.imageViewHead);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, ChartActivity.class);
                intent.putExtra("userId", targetId);
                intent.putExtra("UserName", name);
                intent.putExtra("isExpert", "0");
                // Request code 1001 lets the host activity recognise the return from the chat
                // screen, for example to refresh unread counts.
                activity.startActivityForResult(intent,1001);
            }
        });

        // Reached when the last position is bound; with an empty list this never runs and firstIn
        // stays true.
        if (position == list.size()-1){
            firstIn = false;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageViewHead;
        private TextView textViewName;
        private TextView textViewTime;
        private TextView textViewContent;
        BadgeView badgeView;
        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageViewHead = (ImageView) rootView.findViewById(R.id.iv_head);
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_name);
            this.textViewTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.textViewContent = (TextView) rootView.findViewById(R.id.tv_content);
            this.badgeView = (BadgeView) rootView.findViewById(R.id.bage_view);
        }
    }
}
