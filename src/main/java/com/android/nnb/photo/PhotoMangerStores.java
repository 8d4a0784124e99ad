/*
 * Manages a grid of photo and video attachments for one record, identified by uuid. It launches
 * the camera, the video recorder or the gallery picker, turns each result into a MediaEntity and
 * uploads lists of entities on background threads. pohtoList always ends with one placeholder
 * entry, which the grid shows as the add button, so every insert goes before it and every count
 * subtracts one. setData must run first because it creates the adapter that all later list changes
 * notify. Which capture is being handled depends on takenType, which each launch method sets and
 * hanld reads when the result comes back.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.nnb.Activity.PlayVideoActivity;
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

public class PhotoMangerStores {
    private Activity activity;
    private String cameraPath;// 存储路径
    private String photoPath;
    private String videoPath;
    private EditText editTextImgCount;
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss"); // 格式化时间
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 格式化时间
    /**
     * Backing list shared with the adapter; its last element is the empty add placeholder, so real
     * media occupy indexes 0 to size-2.
     */
    private List<MediaEntity> pohtoList = new ArrayList<>();
    private GridView myGridView;
    private MediaAdapterStores mediaAdapter;
    /**
     * Request code passed to startActivityForResult for every capture and pick; setData replaces
     * the default with the caller's code so the host activity can route the result back here.
     */
    public int CAMERA_CODE = 1001;
    public String uuid;
    /**
     * Set by each launch method to one of the constants below and read by hanld and handlePhoto to
     * decide how to build the entity.
     */
    public int takenType;
    public final int camera = 1;
    public final int video = 2;
    public final int photo = 3;
    public final int ydCamera = 4;
    Dialog myDialog;
    /**
     * The adapter calls this with a grid position to ask for deletion of that item.
     */
    ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(int position) {
            delete(position);
        }
    };
    /**
     * Reset at the start of each upload thread and compared against the list size to decide when
     * to signal completion.
     */
    public int sucessCount = 0;
    public int failCount = 0;
    /**
     * Directory snapshots used by onResult to find files that appeared in the external camera
     * folder; oldPaths is never filled by the shown code.
     */
    private List<String> oldPaths = new ArrayList<>();
    private List<String> newPaths = new ArrayList<>();
    /**
     * Guards onResult so it only scans the folder once per launch; nothing shown sets it to true.
     */
    private boolean takineYD = false;

    public PhotoMangerStores(Activity activity) {
        this.activity = activity;
    }

    public PhotoMangerStores(Activity activity, EditText editextImgCount) {
        this.activity = activity;
        this.editTextImgCount=editextImgCount;
    }

    /**
     * 设置数据源，用于列表多个网格的刷新
     *
     * @param medias
     */
    public void setMedias(MediaEntity medias) {
        // Rebuilds the list from scratch: the placeholder goes in first and the given media is
        // inserted ahead of it, giving [medias, placeholder]. With null only the placeholder
        // remains. mediaAdapter must already exist, so setData has to have been called.
        pohtoList.clear();
        pohtoList.add(new MediaEntity());
        if (medias != null) {
            pohtoList.add(pohtoList.size() - 1, medias);
            mediaAdapter.notifyDataSetChanged();
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called before any other list operation, since it creates mediaAdapter and appends
     * the placeholder. Calling it twice would add a second placeholder.
     */
    public void setData(GridView myGridView, int requestCode, String uuid) {
        this.uuid = uuid;
        this.CAMERA_CODE = requestCode;
        this.myGridView = myGridView;
        pohtoList.add(new MediaEntity());
        mediaAdapter = new MediaAdapterStores(activity, pohtoList, itemClick);
        this.myGridView.setAdapter(mediaAdapter);

        this.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With three photos the list size is 4, so only position 3, the placeholder, opens
                // the picker dialog; positions 0 to 2 open a viewer.
                if (position == pohtoList.size() - 1) { // 点击的是最后一张图，增加图片
                    select();
                } else {
                    itemClick(position);
                }
            }
        });
        this.myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }

    /**
     * Chooses a viewer by the entity's file extension: entries containing mp4 go to the video
     * player, image extensions or http paths go to the photo pager, and anything else does
     * nothing.
     */
    private void itemClick(int position) {
        Intent intent = new Intent();
        if (pohtoList.get(position).filelastname.contains("mp4")) {
            intent.putExtra("videoUrl", pohtoList.get(position).photoPath);
            intent.setClass(activity, PlayVideoActivity.class);
            activity.startActivity(intent);
        } else if (pohtoList.get(position).filelastname.contains("png")
                || pohtoList.get(position).filelastname.contains("jpg")
                || pohtoList.get(position).filelastname.contains("JPG")
                || pohtoList.get(position).filelastname.contains("PNG")
                || pohtoList.get(position).photoPath.contains("http")) {
            ArrayList<String> cells = new ArrayList<String>();
            // The whole list, placeholder included, is copied, so each grid position matches the
            // same index in cells and currentPosition needs no adjustment.
            for (int i = 0; i < pohtoList.size(); i++) {
                MediaEntity media = pohtoList.get(i);
                intent.putExtra("currentPosition", position);
                // Entities with an empty filepath fall back to photoPath, so entities built here,
                // which set only photoPath, are shown from that path.
                if (media.filepath.equals("")) {
                    cells.add(media.photoPath);
                } else {
                    cells.add(media.filepath);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", cells);
            intent.putExtras(bundle);
            intent.setClass(activity, ShowPhotoActivity.class);
            activity.startActivity(intent);
        }
    }

    // 删除图片
    public void delete(final int position) {
        // Shows a confirm dialog; the item is removed only when the positive button is pressed,
        // and the negative button just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity); // 先得到构造器
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.view_alertdialog, null);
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
                DataBaseUtil dataBaseUtil = new DataBaseUtil();
                // Removes only the in-memory entry; no file or database row is touched here.
                pohtoList.remove(position);
                mediaAdapter.notifyDataSetChanged();
                if (editTextImgCount != null) {
                    // The count shown is size minus one to leave the placeholder out, e.g. four
                    // entries give 3.
                    editTextImgCount.setText(String.valueOf(pohtoList.size()-1));//设置照片张数
                }
                dataBaseUtil.close();
            }
        });
    }

    /**
     * Offers camera or gallery. The camera choice goes through takenPhoto, while the gallery
     * choice sets takenType itself and starts an ACTION_PICK for images; both results come back
     * under CAMERA_CODE.
     */
    public void select() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog_photo, null);
        // 得到加载view的布局文件
        // 此处设置xml文件显示对话框的样式
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setView(contentView);
        myDialog = localBuilder.create();
        myDialog.show();
        // 为Button设置监听事件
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
                // Set before launching so hanld knows to read a content Uri from the returned
                // Intent rather than a prepared file path.
                takenType = photo;
                myDialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, CAMERA_CODE);
            }
        });
    }

    /**
     * 调用摄像头录像
     */
    public void takenVideo() {
        // The video result is handled by hanldVideo, not hanld, which ignores the video type.
        takenType = video;
        File file = new File(SysConfig.video);
        if (!file.exists()) {
            file.mkdirs();
        }
        // File names follow the sf pattern, eight date digits, an underscore, then six time
        // digits; two captures within the same second would share a name.
        String filename = sf.format(new Date()) + ".mp4";// 获取当前时间，进一步转化为字符串
        videoPath = SysConfig.video + File.separator + filename;
        File file1 = new File(videoPath);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(activity, authority, file1);
        } else {
            uri = Uri.fromFile(file1);
        }
        Intent it = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);// 启动摄像头的命令
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 指定拍下视频文件的存储位置
        // Quality 0 asks the recorder for low quality, and the duration limit is in seconds, so
        // recordings stop at ten seconds.
        it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        it.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        activity.startActivityForResult(it, CAMERA_CODE);
    }

    /**
     * 调用摄像头拍照
     */
    public void takenPhoto() {
        // getMediaFileUri also sets cameraPath and photoPath, which hanld reads once the camera
        // returns.
        takenType = camera;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // extra为拍照后得到的图片文件对应的uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getMediaFileUri());
        activity.startActivityForResult(intent, CAMERA_CODE);
    }

    /**
     * Creates the public photo directory if needed and derives two paths from one time-based name:
     * cameraPath, where the camera writes the full image, and photoPath, in the app's private
     * files directory, where the compressed copy will go.
     */
    private Uri getMediaFileUri() {
        File mediaStorageDir = new File(SysConfig.photo);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String filename = sf.format(new Date()) + ".png";// 获取当前时间，进一步转化为字符串
        cameraPath = SysConfig.photo + File.separator + filename;
        photoPath = activity.getFilesDir() + File.separator + filename;
        // 因为在android7.0 不能直接访问文件路径 否则拍照程序崩溃
        File file = new File(cameraPath);
        // Same Android N rule as for video: the camera app receives a FileProvider content Uri on
        // newer versions and a plain file Uri before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(activity, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Result entry point for camera and gallery. For a camera shot the Intent is not read, since
     * the output paths were fixed before launch; a gallery pick with null data returns without
     * change.
     */
    public void hanld(Intent data) {
        if (takenType == camera) {
            handlePhoto(cameraPath, photoPath);
        } else if (takenType == photo) {
            if (null == data) {
                return;
            }
            try {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the picked content Uri to a file path through the DATA column. A null
                // cursor or missing column throws inside the try, so the pick is silently dropped
                // after the stack trace.
                Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(proj[0]);
                String picSelectPath = cursor.getString(column_index);
                // The compressed copy gets its own time-based name in the private files directory,
                // separate from the picked original.
                String filename = sf.format(new Date()) + ".png";// 获取当前时间，进一步转化为字符串
                String compressPath = activity.getFilesDir() + File.separator + filename;
                cursor.close();
                handlePhoto(picSelectPath, compressPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 文件路径转成Uri
    public static Uri getImageContentUri(Context context, String imagePath) {
        // Finds the MediaStore row whose DATA equals the path and returns a content Uri built from
        // its id. If no row exists but the file does, a new row is inserted and its Uri returned;
        // if the file does not exist either, null is returned.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取摄像头保存图片路径
     */
    public String getCameraPath() {
        return cameraPath;
    }

    /**
     * 压缩图片，成功后加入照片列表
     *
     * @param cameraPath 原图路径
     * @param photoPath  压缩后图片的保存路径
     */
    private void handlePhoto(String cameraPath, String photoPath) {
        // Compresses first and adds an entity only if the compressed file exists, so a failed
        // compression adds nothing. Any exception is printed and the list stays unchanged.
        try {
            FileUtil.compressImg(cameraPath, photoPath);// 压缩
            // Each entity gets a fresh random primaryId and is linked to the current record
            // through uuid; the extension is recorded as png whatever the source format.
            if (new File(photoPath).exists()) {
                MediaEntity entity = new MediaEntity();
                entity.primaryId = UUID.randomUUID().toString();
                entity.RecordID = uuid;
                entity.filelastname = "png";
                entity.phototime = dfTime.format(new Date());
                // Camera shots store the source path. Gallery picks store the compressed copy, so
                // uploads never touch the user's picked file.
                entity.photoPath = takenType == photo ? photoPath : cameraPath;
                // Fresh shots take the device's last known location; gallery picks read
                // coordinates from the image's own EXIF data, because the device location says
                // nothing about where an older picture was taken.
                if (takenType == camera || takenType == ydCamera) {
                    if (LocationHelper.location != null) {
                        entity.x = LocationHelper.location.getLongitude();
                        entity.y = LocationHelper.location.getLatitude();
                    }
                } else if (takenType == photo) {
                    entity.y = ImageUtil.getgpsLatFromImg(cameraPath);
                    entity.x = ImageUtil.getgpsLngFromImg(cameraPath);
                }
                // Inserting at size-1 keeps the placeholder last: with [a, b, placeholder] the new
                // entity lands at index 2.
                pohtoList.add(pohtoList.size() - 1, entity);
                mediaAdapter.notifyDataSetChanged();
                editTextImgCount.setText(String.valueOf(pohtoList.size()-1));//设置照片张数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片一览 选择视频录像后的回调处理
     */
    public void hanldVideo() {
        // Adds the recording only if the recorder actually wrote the file at videoPath; a
        // cancelled recording leaves no file and nothing changes.
        if (new File(videoPath).exists()) {
            MediaEntity entity = new MediaEntity();
            entity.primaryId = UUID.randomUUID().toString();
            entity.RecordID = uuid;
            entity.filelastname = "mp4";
            entity.phototime = dfTime.format(new Date());
            if (LocationHelper.location != null) {
                entity.x = LocationHelper.location.getLongitude();
                entity.y = LocationHelper.location.getLatitude();
            }
            entity.photoPath = videoPath;
            // Videos are inserted at the front of the list rather than just before the
            // placeholder, so they appear first in the grid.
            pohtoList.add(0, entity);
            mediaAdapter.notifyDataSetChanged();
            if (editTextImgCount != null) {
                editTextImgCount.setText(String.valueOf(pohtoList.size()-1));//设置照片张数
            }
        }
    }

    /**
     * Returns a new list without the placeholder. With only the placeholder present the size is 1
     * and an empty list is returned.
     */
    public List<MediaEntity> getPhotoList() {
        List<MediaEntity> medias = new ArrayList<>();
        if (pohtoList.size() > 1) {
            medias.addAll(pohtoList);
            medias.remove(medias.size() - 1);// 由于多余了一张用来确认时加的预图
        }
        return medias;
    }

    /**
     * 上传多媒体文件（多个列表）
     *
     * @param handler
     * @param lists
     * @param tabelNameList
     */
    public void upLoadMediaForMoreList(final Handler handler, final List<List<MediaEntity>> lists, final List<String> tabelNameList) {
        // Runs uploads off the main thread and reports completion to the handler with message
        // 1001.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;
                try {
                    String telphone = SharedPreUtil.read("telphone");
                    // 所有列表的文件总数
                    int total = 0;
                    // Total across all lists decides when to signal: lists of sizes 2 and 3 give
                    // 5, and message 1001 is sent after the fifth upload whatever its outcome. If
                    // every list is empty, no message is sent.
                    for (List<MediaEntity> mediaList : lists) {
                        total += mediaList.size();
                    }
                    for (int i = 0; i < lists.size(); i++) {
                        String tabelName = tabelNameList.get(i);
                        List<MediaEntity> list = lists.get(i);
                        for (MediaEntity entity : list) {
                            entity.TableName = tabelName;
                            entity.NetID = telphone;
                            File file = new File(entity.photoPath);
                            // Each entity is tagged with its list's table name and the stored
                            // phone number before posting; tabelNameList must have at least as
                            // many entries as lists.
                            int code = HttpClient.postHttp(Constants.HTTP_PHOTO_ADDRESS, entity.photoPath, entity);
                            if (code == 200) {
                                // The local file is deleted only after a 200 response; failed
                                // uploads keep their file.
                                if (file.exists()) {
                                    file.delete();
                                }
                                sucessCount++;
                            } else {
                                failCount++;
                            }
                            if (sucessCount + failCount == total) {
                                handler.sendEmptyMessage(1001);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 上传多媒体文件(单个列表)
     *
     * @param handler
     * @param lists
     * @param tabelName
     */
    public void upLoadMedia(final Handler handler, final List<MediaEntity> lists, final String
            tabelName, final TaskEntity taskEntity, final Double x, final Double y) {
        // Posts every entity to the same endpoint, tagging each with the table name, phone number,
        // task guid and the single x and y given by the caller, which overwrite the entities' own
        // coordinates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;
                try {
                    String telphone = SharedPreUtil.read("telphone");
                    for (MediaEntity entity : lists) {
                        entity.TableName = tabelName;
                        entity.NetID = telphone;
                        //关联任务
                        entity.Guid = taskEntity.guid;
                        //添加经纬度，作为同步上传用的参数
                        entity.x = x;
                        entity.y = y;
                        int code = HttpClient.postHttp(Constants.WEBSERVICE_ADDRESS_bingc, entity.photoPath, entity);
                        if (code == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
                        // Message 1001 goes out once the count reaches the list size; an empty
                        // list sends nothing, and unlike the multi-list upload no files are
                        // deleted.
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

    /**
     * 照片一览 读取照片
     */
    public void queryMedias() {
        // Loads saved media for the current uuid and puts them in front of any existing entries,
        // so the placeholder stays last. Requires setData to have created the adapter.
        DataBaseUtil util = new DataBaseUtil();
        ArrayList<MediaEntity> medias = util.queryMedias(uuid);
        util.close();
        pohtoList.addAll(0, medias);
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * 上传农情多媒体文件
     *
     * @param handler
     * @param lists
     */
    public void upLoadMediaFarming(final Handler handler, final List<MediaEntity> lists) {
        // Posts each entity as is through postHttpFarming, without adding table or user fields,
        // and sends 1001 after the last response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;
                try {
                    for (MediaEntity entity : lists) {
                        int code = HttpClient.postHttpFarming(Constants.WEBSERVICE_ADDRESS_tiank, entity.photoPath, entity);
                        if (code == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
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

    //往文件服务器上传照片
    public void upLoadMediaFileStores(final Handler handler, final List<MediaEntity> lists) {
        // Same counting as upLoadMediaFarming but sent to the file-server address; a 200 counts as
        // success and any other code as failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sucessCount = 0;
                failCount = 0;
                try {
                    for (MediaEntity entity : lists) {
                        //往指定地址上传的文件
                        int code = HttpClient.postHttpFarming(Constants.HTTP_PHOTO_ADDRESS_Stores, entity.photoPath, entity);
                        if (code == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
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

    /**
     * Replaces the given list's contents with the absolute paths of files in a fixed folder under
     * SDPath. If the folder is missing or unreadable, listFiles returns null and the list is left
     * empty.
     */
    private void setFileList(List<String> list) {
        String path = SysConfig.SDPath + File.separator + "元道经纬相机";
        list.clear();
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getAbsolutePath());
        }
    }

    /**
     * 处理元道相机图片
     */
    public void onResult() {
        // Runs at most once per flag set: the flag is cleared before scanning, so a second call
        // does nothing until it is set again.
        if (!takineYD) {
            return;
        }
        takineYD = false;
        List<String> paths = new ArrayList<>();
        setFileList(newPaths);
        // Keeps paths present now but absent from the oldPaths snapshot, comparing each pair with
        // equals.
        for (String path : newPaths) {
            boolean flag = true;
            for (String oldPath : oldPaths) {
                if (oldPath.equals(path)) {
                    flag = false;
                }
            }
            if (flag) {
                paths.add(path);
            }
        }
        // Of the new files, the one with the latest modification time is taken. With times 5, 9
        // and 9 the index ends at 1, because the strict comparison keeps the earlier of equal
        // times.
        if (paths.size() > 0) {
            File file = new File(paths.get(0));
            long time0 = file.lastModified();
            int index = 0;
            for (int i = 1; i < paths.size(); i++) {
                File fileN = new File(paths.get(i));
                long time = fileN.lastModified();
                if (time0 < time) {
                    time0 = time;
                    index = i;
                }
            }
            // The newest file is compressed into the private files directory under a fresh
            // time-based name, and handlePhoto applies whatever takenType is current.
            handlePhoto(paths.get(index), activity.getFilesDir() + File.separator + sf.format(new Date()) + ".png");
        }
    }
}
