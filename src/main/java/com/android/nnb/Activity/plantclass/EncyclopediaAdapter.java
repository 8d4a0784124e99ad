/*
 * Shows pest-encyclopedia entries as rows with a name, an optional description and a cover image,
 * and opens EncyclopediaDetailActivity for the tapped entry. The list is stored by reference, so
 * the owning fragment fills or clears it and then calls notifyDataSetChanged to refresh the rows.
 */
package com.android.nnb.Activity.plantclass;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.SickPetPhoto;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 病虫害图鉴
 * */
public class EncyclopediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference rather than copied, so it always reflects the caller's current contents.
     */
    private List<SickPetPhoto> list;
    public EncyclopediaAdapter(Activity activity, List<SickPetPhoto> list)
    {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row to the parent
        // itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_encylopedia, parent, false);
        return new ViewContentHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewHolder = (ViewContentHolder)holder;
        final SickPetPhoto data = list.get(position);
        viewHolder.textViewName.setText(data.pestName);
        viewHolder.textViewDes.setText(data.describe);
        // A null or empty description hides the text view with GONE so the row collapses. The else
        // branch has to set VISIBLE again because recycled holders keep whatever visibility an
        // earlier row gave them.
        if(data.describe == null || data.describe.equals("")){
            viewHolder.textViewDes.setVisibility(View.GONE);
        }else {
            viewHolder.textViewDes.setText(data.describe);
            viewHolder.textViewDes.setVisibility(View.VISIBLE);
        }
    //Glide 加载图片简单用法
        Glide.with(activity).load(data.coverPic).placeholder(R.mipmap.icon_default_image).into(viewHolder.imageView);
        // Each bind replaces the listener, so a click always uses the entry bound most recently
        // and sends its id under the "id" extra.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity,EncyclopediaDetailActivity.class );
                intent.putExtra("id", data.id);
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Looks up the row's views once per holder so that binding does not repeat findViewById.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView textViewName;
        public ImageView imageView;
        public TextView textViewDes;
        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textViewName = (TextView)itemView.findViewById(R.id.tv_name);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            textViewDes = (TextView)itemView.findViewById(R.id.tv_des);
        }
    }
    @Override
    public int getItemCount()
    {
        return list.size();
    }
}
