/*
 * Keeps the photo grid of one record, keyed by uuid, in step with a list whose last item is an
 * empty Media that acts as the add button. setData must run first: it appends that trailing item,
 * builds the adapter and wires the taps, so clearPhoto, queryMedias, addOnLinePhoto and the add
 * paths all assume mediaAdapter exists. Tapping the trailing item opens a camera or gallery
 * chooser, and the host activity must pass the result for CAMERA_CODE to hanld, which compresses
 * the image into SysConfig.photo and inserts it before the trailing item. Deleting goes through
 * the adapter's ItemClick callback, a confirm dialog and FileDataBaseUtil, which also stores the
 * new photo count.
 */
package com.android.nnb.Activity.law;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.android.nnb.config.SysConfig;
import com.android.nnb.entity.Media;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.FileUtil;
import com.android.nnb.util.LocationHelper;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场拍照辅助类
 *
 */
public class PhotoMangerReport {


    private GridView myGridView;
    private Activity activity;
    private MediaAdapter mediaAdapter;

    private int maxPhotoCount;



    /**
     * When set, shows the number of real photos, the list size minus the trailing item, after each
     * add or delete.
     */
    private EditText editTextImgCount;
    /**
     * When set, told after each add with an empty string and after each delete with the removed
     * online photo's id or an empty string.
     */
    ResultBack resultBack;

    public PhotoMangerReport(Activity activity) {
        maxPhotoCount = 3;
        this.activity = activity;
    }

    public PhotoMangerReport(Activity activity, EditText editTextImgCount) {
        maxPhotoCount = 3;
        this.activity = activity;
        this.editTextImgCount = editTextImgCount;
    }

    public PhotoMangerReport(Activity activity, ResultBack resultBack) {
        maxPhotoCount = 3;
        this.activity = activity;
        this.resultBack = resultBack;
    }

    /**
     * Changes only the field; call it before setData, since a later call does not reach the
     * adapter created there.
     */
    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    /**
     * Drops every item and puts back only the trailing add item, leaving the database, the count
     * field and resultBack untouched.
     */
    public void clearPhoto() {
        pohtoList.clear();
        pohtoList.add(new Media());
        mediaAdapter.notifyDataSetChanged();
    }

    public void setData(GridView myGridView, int CAMERA_CODE, String uuid) {
        this.uuid = uuid;
        this.CAMERA_CODE = CAMERA_CODE;
        this.myGridView = myGridView;
        // This empty Media becomes the last item; every size() - 1 elsewhere counts on it being
        // there.
        pohtoList.add(new Media());
        mediaAdapter = new MediaAdapter(activity, pohtoList, itemClick);
        mediaAdapter.setMaxPhotoCount(maxPhotoCount);
        myGridView.setAdapter(mediaAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The last position is the add item, so it opens the chooser; any other position
                // previews that item.
                if (position == pohtoList.size() - 1) {
                    select();
                } else {
                    itemClick(position);
                }

            }
        });
        myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                pohtoList.size();
                // Returning true consumes the long press, so nothing else happens on it.
                return true;
            }
        });

    }

    private void itemClick(int position) {
        //显示图片资源
        Intent intent = new Intent();
        // Items are told apart by filelastname: an mp4 goes to the video player with its path, a
        // png to the image viewer.
        if(pohtoList.get(position).filelastname.contains("mp4")){
            intent.putExtra("videoUrl", pohtoList.get(position).photoPath);
            intent.setClass(activity, PlayVideoActivity.class);

        }else if(pohtoList.get(position).filelastname.contains("png")){

            List<String> photoList = new ArrayList<String>();

            // Collects png paths only, stopping before the trailing item, and records where the
            // tapped item falls among them by matching primaryId. Example: items [png A, mp4 B,
            // png C, add], tap C at position 2, gives list [A, C] and currentPosition 1.
            for (int i = 0; i < pohtoList.size() - 1; i++) {
                Media m = pohtoList.get(i);
                if(m.filelastname.contains("png")){
                    if(m.primaryId.equals(pohtoList.get(position).primaryId)){
                        intent.putExtra("currentPosition", photoList.size());
                    }
                    photoList.add(m.photoPath);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("list",(Serializable) photoList);
            intent.putExtras(bundle);
            intent.setClass(activity, ShowPhotoActivity.class);
        }

        activity.startActivity(intent);
    }

    /**
     * Handed to the adapter in setData; any position the adapter reports here leads to the delete
     * confirmation.
     */
    ItemClick itemClick = new ItemClick() {

        @Override
        public void onItemClick(int position) {
            delete(position);
            //刷新ui
            //改变db 内容

        }
    };

    public void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The shared alert layout is reused, with its positive button turned into a red delete
        // button.
        View mView = activity.getLayoutInflater().inflate(R.layout.view_alertdialog, null);
        builder.setView(mView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        TextView tvHeader = (TextView) mView.findViewById(R.id.tv_message);
        TextView tvNegative = (TextView) mView.findViewById(R.id.btn_negative);
        TextView tvPositive = (TextView) mView.findViewById(R.id.btn_positive);

        tvPositive.setTextColor(ContextCompat.getColor(activity, R.color.red));
        tvPositive.setText("删除");
        tvHeader.setText("确定删除?");
        tvNegative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                // The item is read before removal so its path and id are still available for
                // resultBack below.
                Media inspectionmedia = pohtoList.get(position);
                // Within this listener the name FileUtil refers to this local database helper, not
                // the imported FileUtil class.
                FileDataBaseUtil FileUtil = new FileDataBaseUtil();
                int photoID = FileUtil.deletemedia(pohtoList.get(position).primaryId);
                // The row leaves the grid when the database reports a deleted row, or when it is an
                // online photo that has no local row. The shown count and the stored count are
                // refreshed in either case.
                if (photoID > 0 || inspectionmedia.photoPath.startsWith("http")) {
                    pohtoList.remove(position);
                    mediaAdapter.notifyDataSetChanged();
                }
                if (editTextImgCount != null) {
                    editTextImgCount.setText(String.valueOf(pohtoList.size() - 1));
                }
                // resultBack receives the id of a removed online photo and an empty string for a
                // local one.
                if (resultBack != null) {
                    if (inspectionmedia.photoPath.startsWith("http")) {
                        resultBack.onResultBack(inspectionmedia.primaryId);
                    } else {
                        resultBack.onResultBack("");
                    }
                }
                // The stored count is written even when nothing was removed, and the helper is
                // closed afterwards.
                FileUtil.updatePhotoCount(uuid, pohtoList.size() - 1);
                FileUtil.close();

            }
        });
    }
    /**
     * Chooser dialog, kept in a field so both option listeners can dismiss it.
     */
    Dialog myDialog;

    public void select() {
        //创建文件夹
        File oImgDir = new File(SysConfig.photo);
        // The photo folder is created up front so the camera target and the compressed gallery
        // copy have a place to go.
        if (!oImgDir.exists()) {
            oImgDir.mkdirs();
        }
        View myDialogView = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog_photo, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(myDialogView);
        myDialog = builder.create();
        myDialog.show();

        myDialogView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //拍照
                takenPhoto();
                myDialog.dismiss();
            }
        });

        myDialogView.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // takenType tells hanld which branch to take once the result comes back.
                takenType = photo;
                myDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, CAMERA_CODE);
            }
        });

    }

    /**
     * Request code for both camera and gallery; setData replaces this default with the caller's
     * code.
     */
    public int CAMERA_CODE = 1001;
    /**
     * Values of takenType; while takenType is still 0, before any choice, hanld does nothing.
     */
    public final int camera = 1;
    public final int photo = 3;
    public int takenType;

    public void takenPhoto() {
        takenType = camera;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getMediaFileUri also sets cameraPath and photoPath, which hanld reads later.
        Uri photo = getMediaFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
        activity.startActivityForResult(intent, CAMERA_CODE);
    }

    private String cameraPath;
    private String photoPath;

    /**
     * Second-resolution timestamp used as the file name, so a file is named yyyyMMdd_HHmmss.png
     * with the current time filled in.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private final String pngName = ".png";
    public String uuid;

    /**
     * Create a file Uri for saving an image
     */
    private Uri getMediaFileUri() {

        File oImgDir = new File(SysConfig.photo);
        if (!oImgDir.exists()) {
            oImgDir.mkdirs();
        }

        String fileName = sf.format(new Date()) + pngName;

        // Both paths point to the same file, so the camera branch of hanld compresses the captured
        // image onto itself.
        cameraPath = SysConfig.photo + File.separator + fileName;
        photoPath = SysConfig.photo + File.separator + fileName;

        File oImgFile = new File(cameraPath);
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = activity.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(activity, authority, oImgFile);
        } else {
            return Uri.fromFile(oImgFile);
        }
    }

    public void hanld(Intent data) {
        // Must be called with the CAMERA_CODE result; data is read only for the gallery, since the
        // camera writes to the prepared file.
        if (takenType == camera) {
            handlePhoto(cameraPath, photoPath);
        } else if (takenType == photo) {
            if (data != null) {
                try {
                    Uri photoUri = data.getData();
                    // The MediaStore DATA column gives the picked image's file path, which
                    // compressImg needs.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(
                            photoUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);

                    // The gallery original is left in place; a compressed copy under a fresh
                    // timestamped name goes into SysConfig.photo.
                    String fileName = sf.format(new Date()) + pngName;

                    String photoPath = SysConfig.photo + File.separator + fileName;
                    cursor.close();
                    //压缩文件,并保存
                    handlePhoto(picturePath, photoPath);
                } catch (Exception e) {
                    // Any failure, such as a null cursor or path, is only logged and the list
                    // stays unchanged.
                    e.printStackTrace();
                }
            }

        }
    }

    private void handlePhoto(String oimgPath, String photoPath) {
        try {
            FileUtil.compressImg(oimgPath, photoPath);
            File photoimg = new File(photoPath);
            // Success is judged by whether the output file exists after compression.
            if (photoimg.exists()) {
                Media mPic = new Media();
                // Each new photo gets a random id and the current record's uuid; nothing is
                // written through FileDataBaseUtil here.
                mPic.primaryId = UUID.randomUUID().toString();
                mPic.RecordID = uuid;
                mPic.filelastname = "png";
                mPic.phototime = dfTime.format(new Date());
                mPic.photoPath = photoPath;
                // Without a known location, x and y keep the defaults of Media.
                if (LocationHelper.location != null) {
                    mPic.x = LocationHelper.location.getLongitude();
                    mPic.y = LocationHelper.location.getLatitude();
                }
                // Inserting at size() - 1 keeps the add item last: [A, add] becomes [A, new, add].
                pohtoList.add(pohtoList.size() - 1, mPic);
                mediaAdapter.notifyDataSetChanged();
                if (editTextImgCount != null) {
                    editTextImgCount.setText(String.valueOf(pohtoList.size() - 1));
                }
                if (resultBack != null) {
                    resultBack.onResultBack("");
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Format of phototime for photos added on the device.
     */
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<Media> pohtoList = new ArrayList<Media>();

    public int sucessCount = 0;
    public int failCount = 0;


    public int getPhotoCount() {
        // Excludes the trailing add item, which holds only after setData has added it.
        return pohtoList.size() - 1;
    }

    public List<Media> getPhotoList() {
        List<Media> temp = new ArrayList<Media>();
        // Returns a copy without the trailing item; with only the add item, or none, the result is
        // empty.
        if (pohtoList.size() > 1) {
            temp.addAll(pohtoList);
            temp.remove(temp.size() - 1);
        }
        return temp;
    }

    public void queryMedias() {
        FileDataBaseUtil FileUtil = new FileDataBaseUtil();
        List<Media> medias = FileUtil.queryMedias(uuid);
        FileUtil.close();
        // Stored rows go in front of anything already shown, so the add item stays last.
        pohtoList.addAll(0, medias);
        mediaAdapter.notifyDataSetChanged();
    }


    /**
     *
     * @param jsonArray  在线获取接口返回的照片信息
     * @param identifyID 此处identifyID指的是RecordID
     */
    public void addOnLinePhoto(JSONArray jsonArray, String identifyID) {
        try {
            // Each object needs id, phototime and filepath; a missing key ends the loop at that
            // object, keeping those added before it, and the grid is still refreshed.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                Media tempMi = new Media();
                tempMi.primaryId = tempObj.getString("id");
                tempMi.RecordID = identifyID;
                // Online photos are always marked png; delete removes an item whose database
                // delete reports no row only when its path starts with http.
                tempMi.filelastname = "png";
                tempMi.phototime = tempObj.getString("phototime");
                tempMi.photoPath = tempObj.getString("filepath");
                pohtoList.add(pohtoList.size() - 1, tempMi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mediaAdapter.notifyDataSetChanged();
    }
}
