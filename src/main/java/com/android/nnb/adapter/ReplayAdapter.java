/*
 * Binds a list of Reply entries to item_reply_list rows in a RecyclerView, showing each reply's
 * author, relative time, text, round avatar and support count. The list and the Communicate are
 * held by reference, and a single CommunicateUtil built in the constructor is shared by every
 * row's click handlers. Tapping the reply area calls CommunicateUtil.setData with the
 * Communicate's Guid and this reply's identity. Tapping support calls CommunicateUtil.support, and
 * only when its ResultBack fires does the Reply object change and setDataSatue redraw the icon and
 * count.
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

import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.DateTimeTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 问题详情评论的适配器
 */
public class ReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, as the Glide context and, in the click handlers, cast to BaseActivity,
     * so it must be a BaseActivity or each click throws ClassCastException.
     */
    private Activity activity;
    private List<Reply> list;
    /**
     * Only its Guid is read, as the second argument to setData when a row's reply area is tapped.
     */
    private Communicate communicate;
    private CommunicateUtil communicateUtil;
    /**
     * The first %s takes the replied-to name inside a colored font tag and the second takes the
     * reply text, for example ("userA", "ok") gives 回复<font color='#27B28B'>userA</font>: ok,
     * which Html.fromHtml turns into styled text.
     */
    private String content = "回复<font color='#27B28B'>%s</font>: %s";

    public ReplayAdapter(Activity activity, List<Reply> list, Communicate communicate) {
        this.activity = activity;
        this.list = list;
        this.communicate = communicate;
        communicateUtil = new CommunicateUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach=false applies the parent's layout params while leaving
        // attachment to RecyclerView.
        ViewGroup rootView = (ViewGroup) (LayoutInflater.from(activity).inflate(R.layout.item_reply_list, parent, false));
        return new ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewContentHolder.
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        final Reply data = list.get(position);

        viewContentHolder.textViewName.setText(data.name);

        viewContentHolder.textViewTime.setText(DateTimeTool.getCommunicateTime(data.datetime));

        // An empty replyName shows the text as-is; any other value is merged into the template and
        // parsed as HTML.
        if (data.replyName.equals("")) {
            viewContentHolder.textViewReply.setText(data.content);
        } else {
            String t = String.format(content, data.replyName, data.content);

            viewContentHolder.textViewReply.setText(Html.fromHtml(t));
        }

        // Only the last row hides its bottom divider, e.g. with 4 items position 3 hides it; both
        // branches set visibility because a recycled holder keeps the previous row's state.
        if (position == list.size() - 1) {
            viewContentHolder.line_bottom.setVisibility(View.GONE);
        } else {
            viewContentHolder.line_bottom.setVisibility(View.VISIBLE);
        }

        // Reapplies the support state on every bind so a reused row never shows another reply's
        // icon or count.
        setDataSatue(data, viewContentHolder);

        // Memory and disk caches are both skipped, so the avatar is fetched again on each bind,
        // with the placeholder shown meanwhile and the result cropped to a circle.
        Glide.with(activity).load(data.headPath).placeholder(R.mipmap.icon_user_head).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewContentHolder.imageViewHead);

        viewContentHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When noLogin() returns true the click stops here and nothing is sent.
                if (((BaseActivity) activity).noLogin())
                    return;
                communicateUtil.setData(2, communicate.Guid, data.Guid, data.name, data.userid, null);

            }
        });
        viewContentHolder.ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin())
                    return;
                // The local count and flag change only inside the callback, so nothing moves on
                // screen until the util calls back.
                communicateUtil.support(data.Guid, "2", data.userid, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        // The count is adjusted from the old flag before the flag flips, e.g.
                        // support 3 with supported true becomes 2 and false; a second tap takes it
                        // back to 3 and true.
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
     * Shared by binding and the support callback so the icon, the text's selected state and the
     * count always come from the same Reply fields.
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
     * Looks up each child view once when the holder is created, so binding only sets values.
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
