/*
 * Form for creating, editing or deleting one photo album. onCreate reads the album to edit and the
 * isType flag: with no album the form creates a new one and hides the save link, and with isType
 * the submit button becomes a delete button. Saving posts the form as JSON built by getValue,
 * while deleting posts only the album's guid. On a "true" answer both paths return the album plus
 * a boolean "type" (true for a delete) to the caller and finish.
 */
package com.android.nnb.Activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.album.bean.PhotoAlbum;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Function: 新相册
 */
public class AlbumCreateActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.tool_switch)
    Switch toolSwitch;
    @BindView(R.id.tv_type)
    EditText tvType;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * When true, the submit button deletes instead of saving.
     */
    private boolean isType = false;
    /**
     * Album being edited; null when creating a new one.
     */
    private PhotoAlbum photoAlbum;
    /** The guid of a new album, sent with it and returned to the caller. */
    private final String newGuid = UUID.randomUUID().toString();
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBar(this);
        photoAlbum = (PhotoAlbum) getIntent().getSerializableExtra("PhotoAlbum");
        isType = getIntent().getBooleanExtra("isType", false);
        initData();
    }

    private void initData() {
        alertDialogUtil = new AlertDialogUtil(AlbumCreateActivity.this);
        if (photoAlbum != null) {
            etName.setText(photoAlbum.getTitle());
            // Type "1" shows as 公开 and any other value as 私密; getValue maps the text back to "1"
            // or "2".
            tvType.setText(photoAlbum.getType().equals("1") ? "公开" : "私密");
            toolSwitch.setChecked(photoAlbum.isTop());
            // Places the cursor after the existing title.
            etName.setSelection(photoAlbum.getTitle().length());
        } else {
            // A new album can only be saved through the submit button.
            tvSave.setVisibility(View.GONE);
        }

        if (isType) {
            btnSubmit.setBackgroundResource(R.color.buttonq);
            btnSubmit.setText("删除相册");
        }

        etName.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etName.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etName.setSingleLine(false);
        // The name field wraps onto at most four lines.
        etName.setMaxLines(4);
    }

    @OnClick({R.id.rl_type, R.id.btn_submit, R.id.tv_return, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_type:
                // The chosen text goes straight into tvType, which getValue reads when saving.
                alertDialogUtil.showDialogCanBack(tvType, "请选择", new String[]{"公开", "私密"}, new ResultBack() {
                    @Override
                    public void onResultBack(Object o) {
                        tvType.setText(o.toString());
                    }
                });
                break;
            // The save link always saves, whatever isType says.
            case R.id.btn_submit:
                if (isType) {
                    delete();
                } else {
                    UpdateUserPhotoAlbum();
                }

                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_save:
                UpdateUserPhotoAlbum();
                break;
        }
    }

    public void UpdateUserPhotoAlbum() {
        ByteArrayEntity entity = null;
        // Submit stays disabled until an answer arrives so a second press cannot send the album
        // twice; both handlers enable it again.
        btnSubmit.setEnabled(false);
        try {
            Gson gson = new Gson();
            entity = new ByteArrayEntity(gson.toJson(getValue()).getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClientUtil.post("/UserManagement/UserService/addAndUpdateUserPhotoAlbum", entity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                btnSubmit.setEnabled(true);
                try {
                    // Only a Data value of "true" closes the form; any other answer keeps it open
                    // for another try.
                    if (response.getString("Data").equals("true")) {
                        makeToast("上传成功");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Builds a fresh value from the current fields rather than returning the
                        // saved object; a new album carries the guid it was sent with.
                        bundle.putSerializable("photoAlbum", getValue());
                        // false tells the caller to insert the album rather than remove it.
                        bundle.putBoolean("type", false);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                btnSubmit.setEnabled(true);
            }
        });
    }

    private void delete() {
        RequestParams params = new RequestParams();
        // Needs an edited album, since only its guid is sent.
        params.put("guid", photoAlbum.getGuid());
        AsyncHttpClientUtil.post("/UserManagement/UserService/deleteUserPhotoAlbum", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissDialog();
                btnSubmit.setEnabled(true);
                try {
                    if (response.getString("Data").equals("true")) {
                        makeToast("已删除");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photoAlbum", photoAlbum);
                        // true tells the caller to remove this album from its list.
                        bundle.putBoolean("type", true);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The form stays open after a refused delete.
                        makeToast("删除失败");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
                btnSubmit.setEnabled(true);
            }
        });
    }

    /**
     * Builds the album to send from the current fields, carrying over guid and num from the edited
     * album. A new album gets num "0" and the guid made for it. Any type text other than "公开" becomes "2".
     */
    public PhotoAlbum getValue() {
        PhotoAlbum photoAlbum = new PhotoAlbum();
        if (this.photoAlbum != null) {
            photoAlbum.setGuid(this.photoAlbum.getGuid());
            photoAlbum.setNum(this.photoAlbum.getNum());
        } else {
            // newGuid is fixed when the activity is created, so pressing save twice on a new album
            // sends the same guid both times.
            photoAlbum.setGuid(newGuid);
            photoAlbum.setNum("0");
        }
        photoAlbum.setTitle(etName.getText().toString());
        photoAlbum.setType(tvType.getText().toString().equals("公开") ? "1" : "2");
        photoAlbum.setTop(toolSwitch.isChecked());
        // The owner is always the signed-in user read from shared preferences, even when editing.
        photoAlbum.setUserId(SharedPreUtil.read("userId"));
        return photoAlbum;
    }
}
