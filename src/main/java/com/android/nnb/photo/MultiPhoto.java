/*
 * Keeps a grid of photos picked for one record, with a placeholder entry always at the end that
 * the grid shows as the add cell. setData must run first: it stores the record id, adds the
 * placeholder, and wires the adapter and click listener. Tapping the last cell opens the album
 * picker through select, and tapping any other cell opens a viewer. Picked images are compressed
 * into app-private png files and inserted just before the placeholder. getPhotoList hands out the
 * entries without the placeholder, and upLoadMedia posts them on a worker thread, then signals a
 * handler.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.FileUtil;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MultiPhoto {
    private Activity activity;
    private GridView myGridView;
    public String uuid;
    private String cameraPath;
    private String photoPath;
    /**
     * Set by the caller; getPhotoPath compares it with camera or photo to choose where the image
     * path comes from.
     */
    public int takenType;
    public final int camera = 1;
    public final int photo = 2;
    /**
     * Recomputed on each select call from the current list size, so the value set here is only a
     * starting value.
     */
    public int selectCount = 9;
    private TakePhotoAdapter takePhotoAdapter;

    public MultiPhoto(Activity activity){
        this.activity = activity;
    }

    /**
     * Precondition for every other method, since the adapter is created here; calling it twice
     * would append a second placeholder.
     */
    public void setData(GridView gridView, int TAKE_PHOTO, String uuid) {
        this.uuid = uuid;
        this.Take_Photo_CODE = TAKE_PHOTO;
        this.myGridView = gridView;
        // the last entry is a placeholder for the "add photo" cell
        pohtoList.add(new MediaEntity());
        takePhotoAdapter = new TakePhotoAdapter(activity, pohtoList, itemClick);
        myGridView.setAdapter(takePhotoAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is always the placeholder, so it opens the picker instead of
                // the viewer.
                if (position == pohtoList.size() - 1) {
                    select();
                } else {
                    itemClick(position);
                }
            }
        });
    }

    public void setMaxCount(int areaPhotoCount){
        takePhotoAdapter.setMaxCount(areaPhotoCount);
    }

    /**
     * Builds the viewer list from png entries only, skipping the placeholder. currentPosition is
     * the index within that filtered list, not the grid. Example: entries A(png), B(other),
     * C(png); tapping C at position 2 gives list [A, C] with currentPosition 1.
     */
    private void itemClick(int position) {
        Intent it = new Intent();
        ArrayList list = new ArrayList();
        for (int i = 0; i < pohtoList.size() - 1; i++) {
            MediaEntity p = pohtoList.get(i);
            if (p.filelastname.contains("png")) {
                if (p.primaryId.equals(pohtoList.get(position).primaryId)) {
                    it.putExtra("currentPosition", list.size());
                }

                list.add(p.photoPath);
            }
        }

        Bundle args = new Bundle();
        args.putSerializable("list", list);
        it.putExtras(args);
        it.setClass(activity, ShowPhotoActivity.class);
        activity.startActivity(it);
    }

    /**
     * The adapter calls this callback with a grid position, which is removed from pohtoList as is.
     */
    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(int position) {
            delete(position);
        }
    };

    /**
     * position must index pohtoList directly, so the adapter has to report positions in this same
     * list.
     */
    public void delete(int position) {
        pohtoList.remove(position);
        takePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * sf names files in handle at one-second resolution; dfTime stamps phototime on each entry.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<MediaEntity> pohtoList = new ArrayList<>();
    /**
     * Replaced by the value passed to setData.
     */
    public int Take_Photo_CODE = 1001;

    public void select() {
        // The size counts the placeholder, so this leaves room for nine photos in total. Example:
        // 4 photos plus the placeholder give size 5 and 10 - 5 = 5 more selectable.
        this.selectCount = 10 - pohtoList.size();

        // Album is initialized again on each call, using the Glide-backed loader below.
        AlbumConfig config = AlbumConfig.newBuilder(activity)
                .setAlbumLoader(new MediaLoader())
                .build();
        Album.initialize(config);

        Album.image(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(selectCount)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        try {
                            for (int i = 0; i < result.size(); i++) {
                                String path = result.get(i).getPath();

                                // A random name per file keeps images from one batch from
                                // overwriting each other; photoPath is left pointing at the last
                                // one.
                                String filename = UUID.randomUUID().toString() + ".png";
                                File fileDir = activity.getFilesDir();
                                photoPath = fileDir + File.separator + filename;

                                FileUtil.compressImg(path, photoPath);
                                // An entry is only added if compression produced the file;
                                // inserting at size - 1 keeps the placeholder last.
                                if (new File(photoPath).exists()) {
                                    MediaEntity p = new MediaEntity();
                                    p.primaryId = UUID.randomUUID().toString();
                                    p.RecordID = uuid;
                                    p.filelastname = "png";
                                    p.phototime = dfTime.format(new Date());
                                    p.photoPath = photoPath;
                                    pohtoList.add(pohtoList.size() - 1, p);
                                }
                            }

                            // The grid is refreshed once, after the whole batch has been added.
                            takePhotoAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .widget(
                        Widget.newLightBuilder(activity)
                                .title("图片选择")
                                .mediaItemCheckSelector(-14175605, -14175605)
                                .statusBarColor(Color.WHITE)
                                .toolBarColor(Color.WHITE)
                                .buttonStyle(
                                        Widget.ButtonStyle.newLightBuilder(activity)
                                                .setButtonSelector(Color.WHITE, Color.WHITE)
                                                .build()
                                )
                                .build()
                )
                .start();
    }

    /**
     * Lets the album picker draw thumbnails through Glide, showing the same drawable while loading
     * and on error.
     */
    public class MediaLoader implements AlbumLoader {
        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String url) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .error(R.drawable.img_defalt_radius)
                    .placeholder(R.drawable.img_defalt_radius)
                    .into(imageView);
        }
    }

    /**
     * Returns an empty string when no image is found. The camera branch needs cameraPath to exist
     * on disk; the gallery branch reads the MediaStore DATA column for the returned uri.
     */
    public String getPhotoPath(Intent data) {
        String picPath = "";
        if (takenType == camera) {
            if (cameraPath != null && new File(cameraPath).exists()) {
                picPath = cameraPath;
            }
        } else if (takenType == photo) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picPath = cursor.getString(columnIndex);
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return picPath;
    }

    /**
     * Resolves the gallery result to a file path and passes it to hanldPhoto. photoPath must be
     * set first because hanldPhoto writes the compressed copy there.
     */
    public void handle(Intent data) {
        String filename;

        String picPath = "";
        try {
            // Timestamp names only differ by second, so two calls within the same second target
            // the same file.
            filename = sf.format(new Date()) + ".png";
            File f = activity.getFilesDir();
            photoPath = f + File.separator + filename;

            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picPath = cursor.getString(columnIndex);
            if (new File(picPath).exists()) {
                hanldPhoto(picPath);
            }

            // The cursor is closed only after hanldPhoto returns, and it is skipped if an
            // exception is thrown earlier.
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Depends on photoPath having been set beforehand by handle or select; it compresses into that
     * path and inserts before the placeholder.
     */
    public void hanldPhoto(String picPath) {
        FileUtil.compressImg(picPath, photoPath);
        if (new File(photoPath).exists()) {
            MediaEntity p = new MediaEntity();
            p.primaryId = UUID.randomUUID().toString();
            p.RecordID = uuid;
            p.filelastname = "png";
            p.phototime = dfTime.format(new Date());
            p.photoPath = photoPath;
            pohtoList.add(pohtoList.size() - 1, p);

            takePhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a copy without the placeholder, and it is empty when only the placeholder is
     * present. Example: a list of size 3 yields 2 entries.
     */
    public List<MediaEntity> getPhotoList() {
        List<MediaEntity> list = new ArrayList();
        if (pohtoList.size() > 1) {
            list.addAll(pohtoList);
            list.remove(list.size() - 1);
        }

        return list;
    }
    /**
     * Shared fields written by the upload thread and reset at the start of each run, so callers
     * should read them after the completion message.
     */
    public int sucessCount = 0;
    public int failCount = 0;
    /**
     * The network calls run on a new thread, and the result is reported only through handler.
     */
    public void upLoadMedia(final Handler handler,final List<MediaEntity> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;

                try {
                    for (MediaEntity p : list) {
                        // Each entry is stamped with the stored user id before it is posted with
                        // its file.
                        p.UserId = SharedPreUtil.read("userId");

                        int status = HttpClient.postHttpMulti(Constants.HTTP_PHOTO_ADDRESS, p.photoPath, p);
                        if (status == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }

                        // Fires once, after the last entry is counted; an empty list or an
                        // exception mid-loop sends no message.
                        if ((sucessCount + failCount) == list.size()) {
                            handler.sendEmptyMessage(1001);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
}
