/*
 * Shows a record's photos and videos in a grid and lets the user delete them. The constructor
 * binds a MediaAdapterStores to the shared mediaList and opens a video player or a photo viewer on
 * tap. setMedias and queryMedias fill that list, and the adapter's delete callback runs delete.
 * delete asks for confirmation, removes the entry and writes the new count under the record id
 * that queryMedias stored. queryMedias therefore has to run before a delete for the count to be
 * saved.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.Activity.PlayVideoActivity;
import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.sqlite.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowMediaAmmManager {
    private Activity mActivity;
    private GridView myGridView;
    private MediaAdapterStores mediaAdapter;
    private List<MediaEntity> mediaList = new ArrayList<>();
    /**
     * Set by queryMedias and read by delete; while it is null, a delete changes only the grid and
     * not the stored count.
     */
    private String recordUuId;

    /**
     * Passed to the adapter so that a tap on an item's delete control reaches delete with that
     * item's position.
     */
    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(int position) {
            delete(position);
        }
    };

    public ShowMediaAmmManager(Activity activity, GridView gridView) {
        this.mActivity = activity;
        this.myGridView = gridView;

        mediaAdapter = new MediaAdapterStores(activity, mediaList,itemClick);
        myGridView.setAdapter(mediaAdapter);
        // The list is still empty when the constructor runs, so this check does not stop the click
        // listener from being attached.
        if (mediaList.size() == 1)
            return;
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Videos are chosen by an mp4 extension in filelastname and played from photoPath.
                // Images, or any entry whose filepath contains http, open the photo viewer. Any
                // other entry opens nothing.
                Intent intent = new Intent();
                //点击的是视频
                if (mediaList.get(position).filelastname.contains("mp4")) {
                    intent.putExtra("videoUrl", mediaList.get(position).photoPath);
                    intent.setClass(mActivity, PlayVideoActivity.class);
                    mActivity.startActivity(intent);

                } else if (mediaList.get(position).filelastname.contains("png")
                        || mediaList.get(position).filelastname.contains("jpg")
                        || mediaList.get(position).filelastname.contains("JPG")
                        || mediaList.get(position).filelastname.contains("PNG")
                        || mediaList.get(position).filepath.contains("http")) { //点击的是图片

                    // The viewer gets the filepath of every entry in the list, not only the
                    // images, and currentPosition is set to the tapped index so it opens on that
                    // item.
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
                    mActivity.startActivity(intent);
                }

            }
        });
    }

    /**
     * Replaces the contents with one given entry followed by an empty MediaEntity: with ent
     * present the result is [ent, empty], and with null it is just [empty].
     */
    public void setMedias(MediaEntity ent) {
        mediaList.clear();
        mediaList.add(new MediaEntity());
        if (ent != null) {
            // Inserting at size - 1 puts ent ahead of the empty entry, which keeps the empty entry
            // last.
            mediaList.add(mediaList.size() - 1, ent);
            mediaAdapter.notifyDataSetChanged();
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a confirm dialog in which only the positive button changes data, and the position used
     * is the one captured when the dialog opened.
     */
    public void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.view_alertdialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView btn_negative = (TextView) view.findViewById(R.id.btn_negative);
        TextView btn_positive = (TextView) view.findViewById(R.id.btn_positive);
        btn_positive.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
        btn_positive.setText("删除");
        tv_message.setText("确定删除?");

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DataBaseUtil dataBaseUtil = new DataBaseUtil();
                // Removing before the count update makes size - 1 reflect the list after deletion;
                // for example, [a, b, empty] becomes [a, empty] and the stored count becomes 1.
                mediaList.remove(position);
                mediaAdapter.notifyDataSetChanged();
                // The count is stored under the record id last passed to queryMedias, and
                // size - 1 leaves the trailing empty entry out of the count.
                String uuid = recordUuId;
                if (uuid != null) {
                    dataBaseUtil.updatePhotoCount(uuid, mediaList.size() - 1);
                }
                dataBaseUtil.close();
            }
        });

    }

    /**
     * Remembers uuId for later deletes, then appends that record's stored media to whatever the
     * list already holds, so a second call adds the same entries again. llRefresh is hidden only
     * when the query returns at least one entry.
     */
    public void queryMedias(int foramType, String uuId, LinearLayout llRefresh) {
        this.recordUuId = uuId;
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
