/*
 * Shows a record's photos and videos in a read-only grid backed by ShowMediaAdapter. The adapter
 * and the click listener share mediaList, which setMedias replaces and queryMedias extends from
 * the database. A tap looks up the entry at that position and starts either the video player or
 * the photo viewer.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.nnb.Activity.PlayVideoActivity;
import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.adapter.ShowMediaAdapter;
import com.android.nnb.sqlite.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowMediaManager {
    private Activity mActivity;
    private GridView myGridView;
    private ShowMediaAdapter mediaAdapter;
    private List<MediaEntity> mediaList = new ArrayList<>();

    public ShowMediaManager(Activity activity, GridView gridView) {
        this.mActivity = activity;
        this.myGridView = gridView;

        mediaAdapter = new ShowMediaAdapter(activity, mediaList);
        myGridView.setAdapter(mediaAdapter);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Videos are recognised by mp4 in filelastname and played from photoPath. Images
                // are recognised by a png or jpg extension in lower or upper case, or by http in
                // filepath.
                Intent intent = new Intent();
                //点击的是视频
                if (mediaList.get(position).filelastname.contains("mp4")) {
                    intent.putExtra("videoUrl", mediaList.get(position).photoPath);
                    intent.setClass(mActivity, PlayVideoActivity.class);
                } else if (mediaList.get(position).filelastname.contains("png")
                        || mediaList.get(position).filelastname.contains("jpg")
                        || mediaList.get(position).filelastname.contains("JPG")
                        || mediaList.get(position).filelastname.contains("PNG")
                        || mediaList.get(position).filepath.contains("http")) { //点击的是图片

                    // The viewer receives the filepath of every entry, videos included, and
                    // currentPosition is the tapped index within that full list.
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < mediaList.size(); i++) {
                        MediaEntity mediaEntity = mediaList.get(i);
                        intent.putExtra("currentPosition", position);
                        list.add(mediaEntity.filepath);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    intent.putExtras(bundle);
                    intent.setClass(mActivity, ShowPhotoActivity.class);
                }
                // An entry matching neither branch leaves the Intent without a target class, so
                // nothing is started for it.
                if (intent.getComponent() != null) {
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaces the contents rather than the list object, because the adapter holds a reference to
     * this same list; null leaves the grid empty.
     */
    public void setMedias(List<MediaEntity> media) {
        mediaList.clear();
        if (media != null)
            mediaList.addAll(media);
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the record's stored media without clearing, so repeated calls duplicate entries; the
     * refresh view is hidden only when the query found something.
     */
    public void queryMedias(int foramType, String uuId, LinearLayout llRefresh) {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        ArrayList<MediaEntity> mediaFormById = dataBaseUtil.queryMedias(uuId);
        if (mediaFormById.size() > 0) {
            llRefresh.setVisibility(View.GONE);
        }
        dataBaseUtil.close();
        mediaList.addAll(mediaFormById);
        mediaAdapter.notifyDataSetChanged();
    }
}
