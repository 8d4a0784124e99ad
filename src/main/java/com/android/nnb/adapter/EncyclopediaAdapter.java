/*
 * Lists SickPetPhoto entries as cards, each with a Glide-loaded image, a combined title and a
 * description, and opens a photo viewer on tap. Titles are built by getShowStr from SickName and
 * Note. Images fall back to a default placeholder while loading. A tap passes both the tapped
 * position and the entire list to ShowSickPetPhotoActivity, so the viewer receives every entry and
 * not only the one clicked.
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

import com.android.nnb.Activity.ShowSickPetPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.entity.SickPetPhoto;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<SickPetPhoto> list;

    public EncyclopediaAdapter(Activity activity, List<SickPetPhoto> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_encylopedia, parent, false);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        SickPetPhoto data = list.get(position);
        viewHolder.textViewName.setText(getShowStr(data));
        viewHolder.textViewDes.setText(data.description);
        Glide.with(activity)
                .load(data.PhotoPath)
                .placeholder(R.mipmap.icon_default_image)
                .into(viewHolder.imageView);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ShowSickPetPhotoActivity.class);
                intent.putExtra("currentPosition", position);
                // The cast requires the concrete list given to the constructor to implement
                // Serializable, an ArrayList for example. Otherwise the tap throws a
                // ClassCastException.
                intent.putExtra("tabList", (Serializable) list);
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
        public TextView textViewName;
        public TextView textViewDes;
        public ImageView imageView;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            textViewName = rootView.findViewById(R.id.tv_name);
            imageView = rootView.findViewById(R.id.image);
            textViewDes = rootView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Joins SickName and Note with a dash when both are non-empty, and otherwise returns whichever
     * one is set. For example, "A" and "B" give "A-B", "" and "B" give "B", and two empty fields
     * give "". Both fields must be non-null, because equals is called on them directly.
     */
    private String getShowStr(SickPetPhoto data) {
        String centext = "";
        if (!data.SickName.equals("") && !data.Note.equals("")) {
            centext = "-";
        }
        // The dash chosen above is overwritten in the single-field branches, so it survives only
        // into the final else.
        if (data.SickName.equals("")) {
            centext = data.Note;
        } else if (data.Note.equals("")) {
            centext = data.SickName;
        } else {
            centext = data.SickName + centext + data.Note;
        }
        return centext;
    }
}
