/*
 * Lists replies under a market post and handles replying to and supporting each reply.
 * onBindViewHolder fills the name, time and text, loads a round avatar and wires three taps. The
 * avatar opens the poster's profile. The reply and support areas first check login through the
 * hosting BaseActivity, then call the shared MarleySupplyUtil. A support tap updates the Reply
 * object in the list once the callback runs, and setDataSatue repaints the count and icon from
 * that object, so the change persists when the row is rebound.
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
import android.widget.TextView;

import com.android.nnb.Activity.PersonalInformationActivity;
import com.android.nnb.Activity.util.MarleySupplyUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.DateTimeTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MarketReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Reply> list;
    private Activity activity;
    /**
     * HTML template: the first %s is the name being answered, shown coloured, and the second is
     * the reply text. It is filled by String.format and then rendered with Html.fromHtml.
     */
    private String content = "回复<font color='#27B28B'>%s</font>: %s";
    private MarleySupplyUtil communicateUtil;
    /**
     * The post these replies belong to; its Guid is passed along when replying.
     */
    private MarkeEntity communicate;

    public MarketReplayAdapter(Activity activity, List<Reply> list, MarkeEntity communicate) {
        this.activity = activity;
        this.list = list;
        this.communicate = communicate;
        // One helper is created per adapter and shared by all rows.
        this.communicateUtil = new MarleySupplyUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_reply_list, parent, false);
        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        final Reply data = list.get(position);
        viewContentHolder.textViewName.setText(data.name);
        viewContentHolder.textViewTime.setText(DateTimeTool.getCommunicateTime(data.datetime));
        // An empty replyName means a direct reply, shown as plain text. Otherwise the template
        // puts the answered name ahead of the content; for replyName "x" and content "ok", the
        // coloured x is followed by a colon and ok.
        if (data.replyName.equals("")) {
            viewContentHolder.textViewReply.setText(data.content);
        } else {
            String names = String.format(content, data.replyName, data.content);
            viewContentHolder.textViewReply.setText(Html.fromHtml(names));
        }
        // The bottom divider is hidden on the last row and shown on every other row. Setting both
        // cases matters because rows are recycled.
        if (position == list.size() - 1) {
            viewContentHolder.line_bottom.setVisibility(View.GONE);
        } else {
            viewContentHolder.line_bottom.setVisibility(View.VISIBLE);
        }
        setDataSatue(data, viewContentHolder);
        // Both the memory cache and the disk cache are bypassed, so the avatar is fetched again on
        // each bind before being cropped to a circle.
        Glide.with(activity).load(data.headPath).placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewContentHolder.imageViewHead);
        viewContentHolder.imageViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonalInformationActivity.class);
                intent.putExtra("UserID", data.userid);
                activity.startActivity(intent);
            }
        });
        viewContentHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be created with a BaseActivity. When noLogin()
                // returns true, the tap does nothing further.
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                // Passes 2, the post's Guid, and the reply's Guid, name and user id to the helper.
                communicateUtil.setData(2, communicate.Guid, data.Guid, data.name, data.userid, null);
            }
        });
        viewContentHolder.ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                // The count changes only inside the callback, after the helper reports back.
                communicateUtil.support(data.Guid, "4", data.userid, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // Toggle: with support 5 and supported false, the count becomes 6 and
                        // supported becomes true. A second callback returns both to 5 and false.
                        if (data.supported) {
                            data.support = data.support - 1;
                        } else {
                            data.support = data.support + 1;
                        }
                        data.supported = !data.supported;
                        // viewContentHolder is final so that the callback can repaint the same
                        // row.
                        setDataSatue(data, viewContentHolder);
                    }
                });
            }
        });
    }

    private void setDataSatue(Reply data, ViewContentHolder holder) {
        // The icon, the selected state of the count text and the count itself all follow the
        // entity's supported flag and support value.
        if (data.supported) {
            holder.iv_zc.setImageResource(R.mipmap.icon_zhichi_on);
        } else {
            holder.iv_zc.setImageResource(R.mipmap.icon_zhichi);
        }
        holder.tv_zc.setSelected(data.supported);
        holder.tv_zc.setText(String.valueOf(data.support));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public TextView textViewReply;
        public TextView textViewName;
        public TextView textViewTime;
        private ImageView imageViewHead;
        private View line_bottom;
        private LinearLayout ll_reply;
        private LinearLayout ll_support;
        private ImageView iv_zc;
        private TextView tv_zc;

        public ViewContentHolder(View view) {
            super(view);
            this.textViewReply = (TextView) view.findViewById(R.id.tv_reply);
            this.textViewName = (TextView) view.findViewById(R.id.tv_username);
            this.textViewTime = (TextView) view.findViewById(R.id.tv_time);
            this.imageViewHead = (ImageView) view.findViewById(R.id.iv_head);
            line_bottom = view.findViewById(R.id.line_bottom);
            ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
            ll_support = (LinearLayout) view.findViewById(R.id.ll_support);
            iv_zc = (ImageView) view.findViewById(R.id.iv_zc);
            tv_zc = (TextView) view.findViewById(R.id.tv_zc);

        }
    }
}
