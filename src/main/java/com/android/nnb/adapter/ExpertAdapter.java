/*
 * Shows experts as rows with a circular avatar, name, profession, a level label and a follow
 * toggle, and opens the expert's page on tap. The follow button first checks login through
 * BaseActivity.noLogin. It then calls CommunicateUtil.collectionExpert, and only inside that
 * callback does it flip data.followed and repaint the button through setDataSatue, so the visible
 * follow state changes only after the callback runs. Tapping the row content starts ExpertActivity
 * for a result with request code 4001, passing the Expert and its adapter position. The last row
 * additionally shows a bottom view.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.Activity.ExpertActivity;
import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Expert;
import com.android.nnb.interfaces.ResultBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Expert> list;
    private Activity activity;
    /**
     * A single CommunicateUtil is created from the hosting activity and shared by every row's
     * follow button.
     */
    private CommunicateUtil communicateUtil;

    public ExpertAdapter(Activity activity, List<Expert> list) {
        this.list = list;
        this.activity = activity;
        communicateUtil = new CommunicateUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_expert, parent, false);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Expert data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.textViewName.setText(data.name);
        viewHolder.textViewType.setText(data.Profession);
        Glide.with(activity).load(data.headUrl)
                .placeholder(R.mipmap.icon_user_head_zj)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewHolder.imageView);

        // The follow styling is applied on every bind because holders are recycled between experts
        // whose followed values differ.
        setDataSatue(data, viewHolder);

        // Picks between the two level labels: an empty City gets the first and any other value
        // gets the second. City must be non-null, because equals is called on it.
        if (data.City.equals("")) {
            viewHolder.tv_expert_type.setText("(省级专家)");
        } else {
            viewHolder.tv_expert_type.setText("(市级专家)");
        }
        viewHolder.ll_follew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with a BaseActivity. When noLogin
                // returns true, the tap is dropped and nothing is sent.
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                communicateUtil.collectionExpert(data, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // The new state is just the negation of the old one. The result object is
                        // not inspected.
                        data.followed = !data.followed;
                        setDataSatue(data, viewHolder);
                    }
                });
            }
        });
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExpertActivity.class);
                intent.putExtra("Expert", data);
                intent.putExtra("position", position);
                // The host's onActivityResult has to check for request code 4001 to pick up what
                // ExpertActivity returns.
                activity.startActivityForResult(intent, 4001);
            }
        });
        // Only the last row shows the bottom view. All other rows use GONE so that view takes no
        // space.
        if (position == list.size() - 1) {
            viewHolder.viewBotoom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewBotoom.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text, background and icon together from followed, so the three never disagree.
     * tvFollow's selected state is the inverse of followed.
     */
    private void setDataSatue(Expert data, ViewContentHolder viewHolder) {
        viewHolder.tvFollow.setSelected(!data.followed);
        if (data.followed) {
            viewHolder.tvFollow.setText("已关注");
            viewHolder.ll_follew.setBackgroundResource(R.drawable.bg_box_gray);
            viewHolder.iv_follew.setImageResource(R.mipmap.icon_gou_gray);
        } else {
            viewHolder.tvFollow.setText("关注");
            viewHolder.ll_follew.setBackgroundResource(R.drawable.bg_box_base);
            viewHolder.iv_follew.setImageResource(R.mipmap.icon_add_base);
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
        public TextView textViewType;
        public TextView tv_expert_type;
        public View viewBotoom;
        public View view;
        RelativeLayout ll_follew;
        public TextView tvFollow;
        ImageView iv_follew;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imageView = rootView.findViewById(R.id.iv_head);
            textViewName = rootView.findViewById(R.id.tv_name);
            textViewType = rootView.findViewById(R.id.tv_type);
            viewBotoom = rootView.findViewById(R.id.view_botoom);
            view = rootView.findViewById(R.id.view_content);
            ll_follew = rootView.findViewById(R.id.ll_follew);
            tvFollow = rootView.findViewById(R.id.tv_follew);
            iv_follew = rootView.findViewById(R.id.iv_follew);
            tv_expert_type = rootView.findViewById(R.id.tv_expert_type);
        }
    }
}
