/*
 * Binds the album chooser's list. Row 0 is always drawn as a create entry, whatever album sits
 * there, and every other row binds its album's title, count and cover. Clicks go back to the
 * chooser screen, either to start album creation or to move photos into the chosen album. The list
 * is held by reference, so changes the screen makes show after it calls notify.
 */
package com.android.nnb.Activity.album.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.album.AlbumChooseActivity;
import com.android.nnb.Activity.album.AlbumCreateActivity;
import com.android.nnb.Activity.album.bean.PhotoAlbum;
import com.android.nnb.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Albums to move photos into. Row 0 is the empty album the screen puts first: it reads "新建相册"
 * and opens AlbumCreateActivity for result albumChooseCode. Any other row moves the photos into
 * that album through the screen's UpdateUserPhotoAlbum. The screen's "type" extra is handed over
 * too; the rows do not depend on it.
 */
public class AlbumChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AlbumChooseActivity activity;
    private List<PhotoAlbum> list;
    /**
     * Keeps the caller's list itself, not a copy.
     */
    public AlbumChooseAdapter(AlbumChooseActivity activity, List<PhotoAlbum> list, String type) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_album_choose, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoAlbum data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // Chosen by position only, so the screen must keep its create placeholder at index 0.
        if (position == 0) {
            viewHolder.tvName.setText(R.string.widget_album_create);
            viewHolder.tvNum.setText("");
            // Cancels any cover load still pending on a recycled view, so it cannot replace the
            // add icon.
            Glide.with(activity).clear(viewHolder.image);
            viewHolder.image.setImageResource(android.R.drawable.ic_input_add);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlbumCreateActivity.class);
                    // Started from the activity so the result arrives in its onActivityResult
                    // under albumChooseCode.
                    activity.startActivityForResult(intent, activity.albumChooseCode);
                }
            });
        } else {
            viewHolder.tvName.setText(data.getTitle());
            viewHolder.tvNum.setText(data.getNum());
            Glide.with(activity).load(data.getImgSrc()).into(viewHolder.image);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked album is captured per bind, so a recycled row moves photos into
                    // the album it currently shows.
                    activity.UpdateUserPhotoAlbum(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView image;
        public TextView tvName, tvNum;

        public ViewContentHolder(View view) {
            super(view);
            rootView = view;
            image = (ImageView) view.findViewById(R.id.image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
