/*
 * Manages the photo grid of one record, whose list always ends with an empty MediaEntity acting as
 * the "add" tile. Tapping that tile opens the camera or gallery chooser, and tapping any other
 * item opens a preview. The host activity must pass its onActivityResult data to hanld, which
 * compresses the chosen image into the app's private files and inserts it before the tile.
 * getPhotoList drops the tile for saving. Both upload methods post the photos one by one on a
 * background thread and send message 1001 after the last one gets a response code.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.config.SysConfig;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.FileUtil;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.ImageUtil;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.TaskEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Photo grid of a form: camera or gallery photos (compressed into the app's files), preview,
 * delete, and upload to the survey or farming file handlers. The last entry of the list is an
 * empty MediaEntity that acts as the "add" tile. Uploads post message 1001 to the handler when
 * every photo has been tried; failCount then tells how many failed.
 */
public class PhotoManger {
    /**
     * Host whose startActivityForResult results must come back through hanld.
     */
    private Activity activity;
    /**
     * Where the camera writes the full-size image. It is set just before the capture starts and
     * read by hanld when the result arrives.
     */
    private String cameraPath;
    /**
     * Target of the compressed camera copy: the same file name, but in the app's private files
     * folder.
     */
    private String photoPath;
    /**
     * Names files yyyyMMdd_HHmmss.png, so two photos taken within the same second get the same
     * name.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * After setData, the last element is always the "add" tile. Every insertion goes before it,
     * and getPhotoList removes it.
     */
    private List<MediaEntity> pohtoList = new ArrayList<>();
    private GridView myGridView;
    private MediaAdapter mediaAdapter;
    /**
     * Replaced by setData. The host compares it with the request code in onActivityResult to route
     * results here.
     */
    public int CAMERA_CODE = 1001;
    public String uuid;
    /**
     * Records which source the pending result comes from. It is 0 before any selection, so hanld
     * then does nothing.
     */
    public int takenType;
    public final int camera = 1;
    public final int photo = 3;
    Dialog myDialog;
    /**
     * Written by the upload thread and reset at the start of each upload. They are meant to be
     * read after message 1001 arrives.
     */
    public int sucessCount = 0;
    public int failCount = 0;
    /** Form field the photos belong to (declaration forms). */
    public String filedName = "";
    /** "true" when the photo is a business licence to be recognised (declaration forms). */
    public String Recog = "";

    /**
     * MediaAdapter calls this with an item position, which opens the delete confirmation.
     */
    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(int position) {
            delete(position);
        }
    };

    public PhotoManger(Activity activity) {
        this.activity = activity;
    }

    /** Binds the grid; requestCode is the code the host's onActivityResult passes back to hanld. */
    public void setData(GridView myGridView, int requestCode, String uuid) {
        this.uuid = uuid;
        this.CAMERA_CODE = requestCode;
        this.myGridView = myGridView;
        // Appends the "add" tile. Each call to setData appends another one.
        pohtoList.add(new MediaEntity());
        mediaAdapter = new MediaAdapter(activity, pohtoList, itemClick);
        this.myGridView.setAdapter(mediaAdapter);
        this.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last position is the tile. Every other position is a photo to preview.
                if (position == pohtoList.size() - 1) {
                    select();
                } else {
                    itemClick(position);
                }
            }
        });
    }

    /** A grid of a declaration form row; the row index is the request code. */
    public void setDataDeclare(GridView myGridView, int rowIndex, String uuid) {
        // Using the row index as the request code lets the host tell which row a camera result
        // belongs to.
        setData(myGridView, rowIndex, uuid);
    }

    /** Adds a photo that already exists (stored or on the server). */
    public void handleBiaoji(MediaEntity entity) {
        // Inserting at size - 1 keeps the tile last.
        pohtoList.add(pohtoList.size() - 1, entity);
        mediaAdapter.notifyDataSetChanged();
    }

    private void itemClick(int position) {
        ArrayList<String> cells = new ArrayList<String>();
        for (int i = 0; i < pohtoList.size(); i++) {
            MediaEntity media = pohtoList.get(i);
            // Uses filepath when it is non-empty and otherwise falls back to photoPath. The list
            // is built in grid order, so currentPosition indexes into it directly.
            cells.add(media.filepath.equals("") ? media.photoPath : media.filepath);
        }
        Intent intent = new Intent();
        intent.putExtra("currentPosition", position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", cells);
        intent.putExtras(bundle);
        intent.setClass(activity, ShowPhotoActivity.class);
        activity.startActivity(intent);
    }

    public void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_alertdialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        TextView btnNegative = (TextView) dialogView.findViewById(R.id.btn_negative);
        TextView btnPositive = (TextView) dialogView.findViewById(R.id.btn_positive);
        btnPositive.setTextColor(ContextCompat.getColor(activity, R.color.red));
        btnPositive.setText("删除");
        tvMessage.setText("确定删除?");
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The position was captured when the dialog opened. Removing it shifts every later
                // photo down by one.
                pohtoList.remove(position);
                mediaAdapter.notifyDataSetChanged();
            }
        });
    }

    public void select() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog_photo, null);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setView(contentView);
        myDialog = localBuilder.create();
        myDialog.show();
        contentView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takenPhoto();
                myDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker starts so that hanld knows to read the returned URI.
                takenType = photo;
                myDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, CAMERA_CODE);
            }
        });
    }

    public void takenPhoto() {
        takenType = camera;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes straight to cameraPath. hanld therefore ignores the
        // returned intent for camera shots.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getMediaFileUri());
        activity.startActivityForResult(intent, CAMERA_CODE);
    }

    private Uri getMediaFileUri() {
        File mediaStorageDir = new File(SysConfig.photo);
        if (!mediaStorageDir.exists()) {
            // Creates the external photo folder on first use so the camera has somewhere to write.
            mediaStorageDir.mkdirs();
        }
        String filename = sf.format(new Date()) + ".png";
        cameraPath = SysConfig.photo + File.separator + filename;
        photoPath = activity.getFilesDir() + File.separator + filename;
        File file = new File(cameraPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /** The result of the camera or the gallery (from the host's onActivityResult). */
    public void hanld(Intent data) {
        // The camera branch needs no intent data because the paths were fixed in getMediaFileUri.
        if (takenType == camera) {
            handlePhoto(cameraPath, photoPath);
        } else if (takenType == photo) {
            // A cancelled pick returns null data and adds nothing.
            if (null == data) {
                return;
            }
            try {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column. A null
                // cursor or an empty row throws, the exception is caught below, and the pick is
                // dropped.
                Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();
                String picSelectPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                cursor.close();
                // The compressed copy gets a fresh time-based name in the app's private files.
                String compressPath = activity.getFilesDir() + File.separator + sf.format(new Date()) + ".png";
                handlePhoto(picSelectPath, compressPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Compresses the photo to target and adds it, with the current or the image's position. */
    private void handlePhoto(String source, String target) {
        try {
            // The entity is added only if compression produced the target file. Any other outcome
            // leaves the grid unchanged.
            FileUtil.compressImg(source, target);
            if (new File(target).exists()) {
                MediaEntity entity = new MediaEntity();
                // A random primaryId gives each photo its own key, while RecordID ties it to the
                // form record.
                entity.primaryId = UUID.randomUUID().toString();
                entity.RecordID = uuid;
                entity.filelastname = "png";
                entity.phototime = dfTime.format(new Date());
                entity.photoPath = target;
                entity.fieldName = filedName;
                // Camera shots take the last known fix, with x as longitude and y as latitude, and
                // stay unset without one. Gallery images use the GPS tags of the original file
                // instead.
                if (takenType == camera) {
                    if (LocationHelper.location != null) {
                        entity.x = LocationHelper.location.getLongitude();
                        entity.y = LocationHelper.location.getLatitude();
                    }
                } else {
                    entity.y = ImageUtil.getgpsLatFromImg(source);
                    entity.x = ImageUtil.getgpsLngFromImg(source);
                }
                pohtoList.add(pohtoList.size() - 1, entity);
                mediaAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The photos, without the "add" tile. */
    public List<MediaEntity> getPhotoList() {
        List<MediaEntity> medias = new ArrayList<>();
        // A list holding only the tile yields an empty result. The returned list is a copy, so
        // changing it does not touch the grid.
        if (pohtoList.size() > 1) {
            medias.addAll(pohtoList);
            medias.remove(medias.size() - 1);
        }
        return medias;
    }

    /** Adds the photos stored locally for uuid. */
    public void queryMedias() {
        DataBaseUtil util = new DataBaseUtil();
        ArrayList<MediaEntity> medias = util.queryMedias(uuid);
        util.close();
        // Index 0 puts the stored photos before any already added and keeps the tile last.
        pohtoList.addAll(0, medias);
        mediaAdapter.notifyDataSetChanged();
    }

    /** Uploads survey photos of a task to the survey file handler. */
    public void upLoadMedia(final Handler handler, final List<MediaEntity> lists, final String tabelName,
                            final TaskEntity taskEntity, final Double x, final Double y) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both counters restart at 0 on the worker thread for every upload.
                sucessCount = 0;
                failCount = 0;
                try {
                    String telphone = SharedPreUtil.read("telphone");
                    // Each entity is overwritten with the table name, the saved phone number, the
                    // task guid and the given x and y. These replace the positions set in
                    // handlePhoto.
                    for (MediaEntity entity : lists) {
                        entity.TableName = tabelName;
                        entity.NetID = telphone;
                        entity.Guid = taskEntity.guid;
                        entity.x = x;
                        entity.y = y;
                        int code = HttpClient.postHttp(Constants.WEBSERVICE_ADDRESS_bingc, entity.photoPath, entity);
                        if (code == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
                        // Fires once, on the last photo. For example, with 3 photos where 2
                        // succeed and 1 fails, 2 + 1 == 3 after the third and failCount is 1. An
                        // empty list sends no message, and neither does an exception that stops
                        // the loop.
                        if (sucessCount + failCount == lists.size()) {
                            handler.sendEmptyMessage(1001);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Uploads field photos to the farming file handler. */
    public void upLoadMediaFarming(final Handler handler, final List<MediaEntity> lists) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;
                try {
                    for (MediaEntity entity : lists) {
                        // Unlike upLoadMedia, entities are sent as they are, with no fields
                        // overwritten.
                        int code = HttpClient.postHttpFarming(Constants.WEBSERVICE_ADDRESS_tiank, entity.photoPath, entity);
                        if (code == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
                        // Same completion rule as upLoadMedia: the message is sent only when the
                        // success and failure counts reach the list size.
                        if (sucessCount + failCount == lists.size()) {
                            handler.sendEmptyMessage(1001);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
