/*
 * Lets the user add photos from the camera or the gallery, compresses each into the app's files
 * directory, shows them in a grid whose last cell is an add button, and uploads them. setData must
 * run first: it appends the empty MediaEntity that stays at the end of pohtoList and binds
 * TakePhotoAdapter. Tapping that last cell runs select, which starts the camera or a gallery pick
 * for a result. The caller then passes the result Intent to handle, which compresses the image and
 * inserts the entry before the trailing one. getPhotoList returns the entries without it, and
 * upLoadMedia posts them on a background thread.
 */
package com.android.nnb.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.base.App;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.config.SysConfig;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.FileUtil;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 选择照片 图像 压缩 类
 */

public class TakePhoto {
    /**
     * Set to camera or photo when a capture or pick starts, and read by getPhotoPath and handle to
     * decide where the image comes from.
     */
    public int takenType;//选择类型
    public String uuid;
    /**
     * Formats file names to the second, so two images created within the same second get the same
     * path.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<MediaEntity> pohtoList = new ArrayList<>();
    /**
     * Request code for startActivityForResult; setData replaces it with the caller's code.
     */
    public int Take_Photo_CODE = 1001;
    public final int camera = 1;
    public final int photo = 2;

    /**
     * Camera output path chosen by takenPhoto and read back by getPhotoPath and handle.
     */
    private String cameraPath;
    private String photoPath;
    private Activity activity;
    Dialog myDialog;
    private TakePhotoAdapter takePhotoAdapter;
    private GridView myGridView;

    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(int position) {
            delete(position);
        }
    };

    public TakePhoto(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call adds another empty entry to the list and binds a new adapter to the grid.
     */
    public void setData(GridView gridView, int activityCode, String uuid) {
        this.uuid = uuid;
        Take_Photo_CODE = activityCode;
        this.myGridView = gridView;
        MediaEntity mediaEntity = new MediaEntity();
        pohtoList.add(mediaEntity);
        takePhotoAdapter = new TakePhotoAdapter(activity, pohtoList, itemClick);
        myGridView.setAdapter(takePhotoAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the add cell. Once the adapter caps the grid, for example
                // nine photos plus the empty entry with a limit of nine, position 9 is not shown
                // and select can't be reached.
                if (position == pohtoList.size() - 1)
                    select();
                else{
                    itemClick(position);
                }
            }
        });
    }
    public void setMaxCount(int sum){
        takePhotoAdapter.setMaxCount(sum);
    }

    /**
     * Builds the viewer's list from the photoPath of the entries before the trailing one whose
     * filelastname contains png, and sets currentPosition to the tapped entry's index in that
     * filtered list. For [A png, B jpg, C png, empty] and a tap on C, the list is [A, C] and
     * currentPosition is 1. A tapped entry that is filtered out gets no currentPosition.
     */
    private void itemClick(int position) {
        Intent intent = new Intent();
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < pohtoList.size()-1; i++) {
            MediaEntity mediaEntity = pohtoList.get(i);
            if(mediaEntity.filelastname.contains("png")){
                if(mediaEntity.primaryId.equals(pohtoList.get(position).primaryId)){
                    intent.putExtra("currentPosition", list.size());
                }
                list.add(mediaEntity.photoPath);
            }

        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        intent.putExtras(bundle);
        intent.setClass(activity, ShowPhotoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Removes the entry without confirmation; it is reached from the adapter's delete control
     * through itemClick.
     */
    public void delete(final int position) {
        pohtoList.remove(position);
        takePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 从相册或相机选取图片
     */
    public void select() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog_photo, null);
        AlertDialog.Builder myDialogBuilder = new AlertDialog.Builder(activity);
        myDialogBuilder.setView(view);
        myDialog = myDialogBuilder.create();
        myDialog.show();
        TextView cameraTxt = (TextView) view.findViewById(R.id.tv_camera);
        cameraTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On Android 6 and later without camera permission, the activity must be a
                // BaseActivity so the request can be made, and takenPhoto then runs from the
                // request's callback instead of directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                        ActivityCompat.checkSelfPermission(App.context(), Manifest.permission.CAMERA) !=
                                PackageManager.PERMISSION_GRANTED) {
                    ((BaseActivity) activity).requestCameraPermission(new ResultBack() {
                        @Override
                        public void onResultBack(Object back) {
                            takenPhoto();
                        }
                    });
                } else {
                    takenPhoto();
                }
                // The dialog closes as soon as the request or capture has been started, not after
                // the result arrives.
                myDialog.dismiss();
            }
        });
        TextView photoTxt = (TextView) view.findViewById(R.id.tv_photo);
        photoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the pick starts, so that the result is read as a gallery image rather
                // than as the camera file.
                takenType = photo;
                myDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, Take_Photo_CODE);
            }
        });
    }

    /**
     * 启用摄像头拍照
     */
    public void takenPhoto() {
        // Creates the SysConfig.photo directory if needed and gives the camera a file there for
        // the full-size image.
        takenType = camera;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File files = new File(SysConfig.photo);
        if (!files.exists()) {
            files.mkdirs();
        }
        String time = sf.format(new Date()) + ".png";
        cameraPath = SysConfig.photo + File.separator + time;
        File file = new File(cameraPath);
        Uri fileUri;
        // From API 24 a file URI can't be shared with another app, so the file is exposed through
        // a FileProvider whose authority is the package name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = activity.getPackageName() + ".fileprovider";
            fileUri = FileProvider.getUriForFile(activity, authority, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(intent, Take_Photo_CODE);
    }

    /**
     * Returns the source image path without copying it: the camera file if it exists, or else the
     * gallery image's DATA column. The result is an empty string when nothing is found or the
     * lookup throws, for example on a null cursor.
     */
    public String getPhotoPath(Intent intent) {
        String path = "";
        if (takenType == camera) {
            if (new File(cameraPath).exists()) {
                path = cameraPath;
            }
        } else if (takenType == photo) {
            if (intent != null) {
                try {
                    Uri originalUri = intent.getData();        //获得图片的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(originalUri, proj, null, null, null);
                    cursor.moveToFirst();
                    String srcPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                    path = srcPath;
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    public void handle(Intent intent) {
        // Picks a fresh timestamped destination in the app's files directory before either branch
        // runs, and hanldPhoto compresses into it.
        String time = sf.format(new Date()) + ".png";
        photoPath = activity.getFilesDir() + File.separator + time;
        // In camera mode the Intent is not read, so a null result Intent still works here.
        if (takenType == camera) {
            hanldPhoto(cameraPath);
        } else if (takenType == photo) {
            try {
                Uri originalUri = intent.getData();        //获得图片的uri
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(originalUri, proj, null, null, null);
                cursor.moveToFirst();
                String srcPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                // Only an existing file is compressed; otherwise nothing is added and no error is
                // reported.
                if (new File(srcPath).exists()) {
                    hanldPhoto(srcPath);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Relies on handle having set photoPath. The new entry is added only if compression produced
     * the file, and it goes at size - 1 so the empty add entry stays last. Its filelastname of png
     * is what itemClick filters on.
     */
    public void hanldPhoto(String srcPath) {
        FileUtil.compressImg(srcPath, photoPath);
        if (new File(photoPath).exists()) {
            MediaEntity mediaEntity = new MediaEntity();
            mediaEntity.primaryId = UUID.randomUUID().toString();
            mediaEntity.RecordID = uuid;
            mediaEntity.filelastname = "png";
            mediaEntity.phototime = dfTime.format(new Date());
            mediaEntity.photoPath = photoPath;
            pohtoList.add(pohtoList.size() - 1, mediaEntity);
            takePhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the list without its last entry; with only the empty entry left, or before setData,
     * the result is empty.
     */
    public List<MediaEntity> getPhotoList() {
        List<MediaEntity> mediaEntityList = new ArrayList<>();
        if (pohtoList.size() > 1) {
            mediaEntityList.addAll(pohtoList);
            mediaEntityList.remove(mediaEntityList.size() - 1);
        }
        return mediaEntityList;
    }
    /**
     * Written by the upload thread and reset at the start of each upload.
     */
    public int sucessCount = 0;
    public int failCount = 0;
    /**
     * Each entry is stamped with the stored userId and StoreGUID and then posted; a 200 status
     * counts as a success and anything else as a failure. Message 1001 goes to the handler once
     * the two counts add up to the list size. An empty list, or an exception that ends the loop
     * early, therefore sends nothing.
     */
    public void upLoadMedia(final Handler handler, final List<MediaEntity> list, final String StoreGUID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;
                try {
                    for (MediaEntity ent : list) {
                        ent.UserId = SharedPreUtil.read("userId");
                        ent.RecordID = StoreGUID;
                        if (HttpClient.postHttpFarming(Constants.HTTP_PHOTO_ADDRESS_Stores, ent.photoPath, ent) == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
                        if (sucessCount + failCount == list.size()) {
                            handler.sendEmptyMessage(1001);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 加载图片类
     */
    public class GlideLoader implements ImageLoader {
        /**
         * Fills image selector cells through Glide, centre-cropped, with a placeholder shown while
         * loading.
         */
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).placeholder(R.mipmap.imageselector_photo).centerCrop().into(imageView);
        }
    }
}
