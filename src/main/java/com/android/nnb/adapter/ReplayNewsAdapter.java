/*
 * Binds Reply entries to item_reply_list rows for comments under a News item, showing author,
 * relative time, text, round avatar and support count. The constructor builds one NewsUtil that
 * every row's handlers share. A tap on the reply area passes the News Guid and the tapped reply's
 * Guid, name and userid to NewsUtil.setData. A tap on support calls NewsUtil.support with type
 * "5", and its ResultBack updates the Reply in place and repaints the support widgets through
 * setDataSatue.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.Activity.util.NewsUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.News;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.DateTimeTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ReplayNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as inflater and Glide context and is cast to BaseActivity on each click, so it has to
     * be a BaseActivity.
     */
    private Activity activity;
    private List<Reply> list;
    /**
     * The News whose Guid is sent with every reply started from a row.
     */
    private News communicate;
    private NewsUtil communicateUtil;
    /**
     * Formats (replyName, text) into a line whose name part is wrapped in a colored font tag
     * before Html.fromHtml renders it.
     */
    private String content = "回复<font color='#27B28B'>%s</font>: %s";

    public ReplayNewsAdapter(Activity activity, List<Reply> list, News communicate) {
        this.activity = activity;
        this.list = list;
        this.communicate = communicate;
        communicateUtil = new NewsUtil(activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params;
        // RecyclerView adds it itself.
        ViewGroup rootView = (ViewGroup) (LayoutInflater.from(activity).inflate(R.layout.item_reply_list, parent, false));
        return new ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        final Reply data = list.get(position);
        viewContentHolder.textViewName.setText(data.name);

        viewContentHolder.textViewTime.setText(DateTimeTool.getCommunicateTime(data.datetime));

        // Plain text when replyName is empty, otherwise the HTML template with the name
        // highlighted.
        if (data.replyName.equals("")) {
            viewContentHolder.textViewReply.setText(data.content);
        } else {
            String t = String.format(content, data.replyName, data.content);
            viewContentHolder.textViewReply.setText(Html.fromHtml(t));
        }

        // Hides the divider on the final row only; with 2 items, position 1 hides it and position
        // 0 shows it, and the explicit VISIBLE resets recycled rows.
        if (position == list.size() - 1) {
            viewContentHolder.line_bottom.setVisibility(View.GONE);
        } else {
            viewContentHolder.line_bottom.setVisibility(View.VISIBLE);
        }
        // Paints support state from the Reply on each bind so recycled holders do not carry over a
        // previous row's count.
        setDataSatue(data, viewContentHolder);
        // Caches are disabled in both memory and disk, so each bind reloads the avatar, showing
        // the placeholder until it arrives, then circle-crops it.
        Glide.with(activity).load(data.headPath).placeholder(R.mipmap.icon_user_head).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewContentHolder.imageViewHead);
        viewContentHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin())
                    return;
                communicateUtil.setData(2, communicate.Guid, data.Guid, data.name, data.userid, null);

            }
        });
        viewContentHolder.ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from noLogin() ends the click without any request.
                if (((BaseActivity) activity).noLogin())
                    return;

                communicateUtil.support(data.Guid, "5", data.userid, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        // Uses the flag's old value to pick the direction, then flips it: support
                        // 0 and supported false becomes 1 and true.
                        if (data.supported) {
                            data.support -= 1;
                        } else {
                            data.support += 1;
                        }
                        data.supported = !data.supported;
                        setDataSatue(data, viewContentHolder);

                    }
                });
            }
        });
    }

    /**
     * Common repaint used at bind time and after a support result, keeping icon, selected state
     * and number in step.
     */
    private void setDataSatue(Reply data, ViewContentHolder viewContentHolder) {
        if (data.supported) {
            viewContentHolder.iv_zc.setImageResource(R.mipmap.icon_zhichi_on);
        } else {
            viewContentHolder.iv_zc.setImageResource(R.mipmap.icon_zhichi);
        }
        viewContentHolder.tv_zc.setSelected(data.supported);
        viewContentHolder.tv_zc.setText(String.valueOf(data.support));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches child views at creation so onBindViewHolder avoids repeated lookups.
     */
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

        public ViewContentHolder(View itemView) {
            super(itemView);
            textViewReply = (TextView) itemView.findViewById(R.id.tv_reply);
            textViewName = (TextView) itemView.findViewById(R.id.tv_username);
            textViewTime = (TextView) itemView.findViewById(R.id.tv_time);

            imageViewHead = (ImageView) itemView.findViewById(R.id.iv_head);
            line_bottom = itemView.findViewById(R.id.line_bottom);
            ll_reply = itemView.findViewById(R.id.ll_reply);
            ll_support = itemView.findViewById(R.id.ll_support);
            iv_zc = itemView.findViewById(R.id.iv_zc);
            tv_zc = itemView.findViewById(R.id.tv_zc);
        }
    }
}
