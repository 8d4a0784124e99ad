/*
 * Drives the seven-page service-organisation declaration through a local draft table and the
 * review web service. onCreate loads any saved draft into uploadEntity, then getReviewResult asks
 * the server for the sent copy. Only after that answer, or its failure, does initPages build the
 * fragments and showStatus choose the buttons. Pages pull stored values in through assignment, and
 * collect pushes every page back into uploadEntity's seven section lists and its attachment list
 * mListTag. Applying runs collect, then checkRequired, then the attachment upload on a worker
 * thread, then send, which deletes the local draft once the server answers true.
 */
package com.android.nnb.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.adapter.DeclareConAdapter;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Location;
import com.android.nnb.entity.ReviewUploadEntity;
import com.android.nnb.fragment.DeclareFiveFragment;
import com.android.nnb.fragment.DeclareFourFragment;
import com.android.nnb.fragment.DeclareFristFragment;
import com.android.nnb.fragment.DeclareOneFragment;
import com.android.nnb.fragment.DeclareSixFragment;
import com.android.nnb.fragment.DeclareTwoFragment;
import com.android.nnb.fragment.DeclarethreeFragment;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.ImageRecog;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.CenterLayoutManager;
import com.android.nnb.widget.CustomViewPager;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.TaskEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 服务组织申报: the seven 考核 sections (DeclareConAdapter's tab strip over the Declare*Fragment
 * pages). The declaration is the user's ReviewUploadEntity: saved locally in the declaredate table
 * (保存), sent with its attachments (DeclareFileHandler.ashx) to UpServiceAudit (申请, 重新申请),
 * withdrawn while it waits for review (退回), and its review (getServiceReviewResult: status, reason,
 * score and stars) is shown. A returned declaration is unlocked with 完善. The business licence photo
 * (field registerMoney) is recognised by ImageRecog and fills the 基本信息 page.
 */
public class DeclareConActivity extends BaseActivity {
    /** viewStatus of the review: not applied, waiting, passed, returned. */
    public static final String statusNone = "", statusWait = "0", statusPass = "1", statusBack = "2";
    /**
     * Request code of the address page started from the 基本信息 page; compared below with only the
     * low 16 bits of the incoming code.
     */
    private static final int locationCode = 35;

    @BindView(R.id.view_commun_pager)
    CustomViewPager viewCommunPager;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.btn_Tuihui)
    Button btnTuihui;
    @BindView(R.id.btn_apply_agin)
    Button btnApplyAgin;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_pinfen)
    LinearLayout llPinfen;
    @BindView(R.id.ratingBar1)
    RatingBar ratingBar1;
    @BindView(R.id.ll_xingji)
    LinearLayout llXingji;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.btn_Wanshan)
    Button btnWanshan;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;

    /** The declaration being edited; null until one is saved or sent. */
    public ReviewUploadEntity uploadEntity;
    /**
     * Read once in onCreate. It becomes the declaration's owner and is also the key of the local
     * draft row.
     */
    private String userId;
    private RecyclerView recyclerView;
    private CenterLayoutManager centerLayoutManager;
    private DeclareConAdapter declareConAdapter;
    /**
     * The seven fragments exist only after initPages, which runs when the review request calls
     * back. pageData, pagePhotos, bindPage, collect and onActivityResult's photo handling all
     * depend on them being built.
     */
    private DeclareFristFragment fristFragment;
    private DeclareOneFragment oneFragment;
    private DeclareTwoFragment twoFragment;
    private DeclarethreeFragment threeFragment;
    private DeclareFourFragment fourFragment;
    private DeclareFiveFragment fiveFragment;
    private DeclareSixFragment sixFragment;
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare_con);
        ButterKnife.bind(this);
        initTileView("服务组织申报");
        userId = SharedPreUtil.read("userId");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        declareConAdapter = new DeclareConAdapter(this);
        recyclerView.setAdapter(declareConAdapter);
        // The arrows step one page back or forward, clamped to 0..6 (the seven pages). At either
        // end a click leaves the page unchanged.
        ll1.setOnClickListener(v -> viewCommunPager.setCurrentItem(Math.max(0, viewCommunPager.getCurrentItem() - 1)));
        ll2.setOnClickListener(v -> viewCommunPager.setCurrentItem(Math.min(6, viewCommunPager.getCurrentItem() + 1)));
        // Null matches no status, so every button, the score and the stars stay hidden while the
        // review loads.
        showStatus(null);
        btnSave.setVisibility(View.GONE);
        btnApply.setVisibility(View.GONE);
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        String local = dataBaseUtil.queryDeclare(userId);
        dataBaseUtil.close();
        // An empty string means this user has no saved draft. Otherwise the JSON stored by
        // onViewClickedsave becomes uploadEntity.
        if (!local.equals("")) {
            uploadEntity = gson.fromJson(local, ReviewUploadEntity.class);
        }
        // Pages are built only once this request calls back, whether it succeeds or fails.
        getReviewResult();
    }

    /** The declaration sent before and its review; a local draft is kept over a not-applied one. */
    private void getReviewResult() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("userID", userId));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS,
                Constants.getServiceReviewResult, params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        try {
                            // Only a JSON object reply is parsed. Any other text leaves
                            // uploadEntity as the local draft, or null.
                            if (result.trim().startsWith("{")) {
                                ReviewUploadEntity online = gson.fromJson(result, ReviewUploadEntity.class);
                                // Example: a draft exists and the server says "2" (returned), so
                                // the server copy replaces the draft. A draft exists and the
                                // server says "", so the draft stays. With no draft, the server
                                // copy is always taken.
                                if (uploadEntity == null || !online.dataEntity.viewStatus.equals(statusNone)) {
                                    uploadEntity = online;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initPages();
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        // "false": nothing sent yet
                        initPages();
                    }
                });
    }

    private void initPages() {
        llLoading.setVisibility(View.GONE);
        fristFragment = new DeclareFristFragment();
        fristFragment.setActivity(this);
        oneFragment = new DeclareOneFragment();
        oneFragment.setActivity(this);
        twoFragment = new DeclareTwoFragment();
        twoFragment.setActivity(this);
        threeFragment = new DeclarethreeFragment();
        threeFragment.setActivity(this);
        fourFragment = new DeclareFourFragment();
        fourFragment.setActivity(this);
        fiveFragment = new DeclareFiveFragment();
        fiveFragment.setActivity(this);
        sixFragment = new DeclareSixFragment();
        sixFragment.setActivity(this);
        List<Fragment> list = new ArrayList<>();
        list.add(fristFragment);
        list.add(oneFragment);
        list.add(twoFragment);
        list.add(threeFragment);
        list.add(fourFragment);
        list.add(fiveFragment);
        list.add(sixFragment);
        // All seven pages are built at once, so every section can be bound when the form is sent.
        viewCommunPager.setOffscreenPageLimit(6);
        viewCommunPager.setScanScroll(true);
        viewCommunPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), list));
        // Keeps the tab strip in step with swipes by handing it the new position and redrawing it.
        viewCommunPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                declareConAdapter.setDataView(position, recyclerView, centerLayoutManager);
                declareConAdapter.notifyDataSetChanged();
            }
        });
        // A user with neither a draft nor a server copy is treated as not applied, so 申请 and 保存
        // appear.
        showStatus(uploadEntity == null ? statusNone : uploadEntity.dataEntity.viewStatus);
    }

    /** Buttons, score and stars for a review status; null while loading. */
    private void showStatus(String status) {
        // "" shows 申请 and 保存; "0" shows 退回 and 审核中; "2" shows 完善 and the return reason; "1" shows
        // the score and stars. 重新申请 is hidden for every status and appears only after 完善.
        btnApply.setVisibility(statusNone.equals(status) ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(statusNone.equals(status) ? View.VISIBLE : View.GONE);
        btnTuihui.setVisibility(statusWait.equals(status) ? View.VISIBLE : View.GONE);
        btnWanshan.setVisibility(statusBack.equals(status) ? View.VISIBLE : View.GONE);
        btnApplyAgin.setVisibility(View.GONE);
        llPinfen.setVisibility(statusPass.equals(status) ? View.VISIBLE : View.GONE);
        llXingji.setVisibility(statusPass.equals(status) ? View.VISIBLE : View.GONE);
        ratingBar1.setVisibility(statusPass.equals(status) ? View.VISIBLE : View.GONE);
        ratingBar1.setIsIndicator(true);
        tvScore.setText("");
        if (statusWait.equals(status)) {
            tvScore.setText("审核中");
        } else if (statusBack.equals(status)) {
            // The "2" and "1" branches read uploadEntity. initPages passes a status other than ""
            // only when uploadEntity exists, and send only passes "0" or "".
            tvScore.setText("已退回：" + uploadEntity.dataEntity.rerason);
        } else if (statusPass.equals(status)) {
            tvScore.setText("得分：" + uploadEntity.dataEntity.Score);
            // The star count comes from the server's RatingBar field through convertD; the bar is
            // display-only (setIsIndicator above).
            ratingBar1.setRating((float) convertD(uploadEntity.dataEntity.RatingBar));
        }
    }

    /** Called by page n before it builds its rows: copies the stored values of section n into it. */
    public void assignment(int n) {
        TaskEntity data = pageData(n);
        // Stored fields are matched to page fields by fieldName. The photo list reference is
        // shared, not copied. Page fields with no stored match keep their defaults, and stored
        // fields missing from the page are ignored.
        for (FieldEntity entity : data.listEntity) {
            for (FieldEntity stored : section(n)) {
                if (stored.fieldName.equals(entity.fieldName)) {
                    entity.textValue = stored.textValue;
                    entity.radioButtonValue = stored.radioButtonValue;
                    entity.mListphoto = stored.mListphoto;
                }
            }
        }
        data.statue = 0;
    }

    /**
     * Maps a page index to uploadEntity's section list in page order. Any index above 5 falls
     * through to section six.
     */
    private List<FieldEntity> section(int n) {
        switch (n) {
            case 0:
                return uploadEntity.DeclareData;
            case 1:
                return uploadEntity.BasicDtata_One;
            case 2:
                return uploadEntity.BasicDtata_Two;
            case 3:
                return uploadEntity.BasicDtata_three;
            case 4:
                return uploadEntity.BasicDtata_Four;
            case 5:
                return uploadEntity.BasicDtata_Five;
            default:
                return uploadEntity.BasicDtata_Six;
        }
    }

    /**
     * Uses the same 0..6 order as section, but reads the fragments' own data, so initPages must
     * already have run.
     */
    private TaskEntity pageData(int n) {
        switch (n) {
            case 0:
                return fristFragment.data;
            case 1:
                return oneFragment.data;
            case 2:
                return twoFragment.data;
            case 3:
                return threeFragment.data;
            case 4:
                return fourFragment.data;
            case 5:
                return fiveFragment.data;
            default:
                return sixFragment.data;
        }
    }

    private List<PhotoManger> pagePhotos(int n) {
        switch (n) {
            case 0:
                return fristFragment.mListPhotoMa;
            case 1:
                return oneFragment.mListPhotoMa;
            case 2:
                return twoFragment.mListPhotoMa;
            case 3:
                return threeFragment.mListPhotoMa;
            case 4:
                return fourFragment.mListPhotoMa;
            case 5:
                return fiveFragment.mListPhotoMa;
            default:
                return sixFragment.mListPhotoMa;
        }
    }

    /**
     * collect calls this before reading pageData(n), so that the page writes its current values
     * into its data first.
     */
    private void bindPage(int n) {
        switch (n) {
            case 0:
                fristFragment.bindValue();
                break;
            case 1:
                oneFragment.bindValue();
                break;
            case 2:
                twoFragment.bindValue();
                break;
            case 3:
                threeFragment.bindValue();
                break;
            case 4:
                fourFragment.bindValue();
                break;
            case 5:
                fiveFragment.bindValue();
                break;
            default:
                sixFragment.bindValue();
                break;
        }
    }

    /** Reads every page (texts, yes/no answers, photos) into uploadEntity. */
    private void collect() {
        // The first save or send creates the entity and its Guid. The same Guid is stamped on
        // every attachment as affixID, so it must stay stable across later saves.
        if (uploadEntity == null) {
            uploadEntity = new ReviewUploadEntity();
            uploadEntity.Guid = UUID.randomUUID().toString();
        }
        uploadEntity.UserId = userId;
        uploadEntity.dataEntity.userID = userId;
        // Coordinates are set only when LocationHelper already holds a fix; otherwise earlier
        // values stay.
        if (LocationHelper.location != null) {
            uploadEntity.Longitude = String.valueOf(LocationHelper.location.getLongitude());
            uploadEntity.Latitude = String.valueOf(LocationHelper.location.getLatitude());
        }
        // The attachment list is rebuilt from scratch on every call, so only photos currently on
        // the pages are sent.
        uploadEntity.mListTag = new ArrayList<>();
        for (int n = 0; n < 7; n++) {
            // A page whose field list is empty is skipped, and its stored section keeps its
            // previous contents.
            if (pageData(n).listEntity.size() == 0) {
                continue;
            }
            bindPage(n);
            // Each photo grid is matched to its field by name. Every photo is tagged with the
            // Guid, the page index as scoreID (for example "3" for the fourth page) and the field
            // name, then queued in mListTag.
            for (PhotoManger manger : pagePhotos(n)) {
                for (FieldEntity entity : pageData(n).listEntity) {
                    if (entity.fieldName.equals(manger.filedName)) {
                        entity.mListphoto = manger.getPhotoList();
                        for (MediaEntity media : entity.mListphoto) {
                            media.affixID = uploadEntity.Guid;
                            media.scoreID = String.valueOf(n);
                            media.fieldName = entity.fieldName;
                            uploadEntity.mListTag.add(media);
                        }
                    }
                }
            }
            // The stored section is emptied and refilled with the page's own FieldEntity objects,
            // so uploadEntity and the page now share them.
            List<FieldEntity> section = section(n);
            section.clear();
            section.addAll(pageData(n).listEntity);
        }
    }

    /** The first required field left empty, shown on its page; true when there is none. */
    private boolean checkRequired() {
        for (int n = 0; n < 7; n++) {
            for (FieldEntity entity : section(n)) {
                // A field is missing when compute is "notnull", its type is not Boolean and its
                // text is empty. Pages are checked in order 0 to 6, and the first hit moves the
                // pager to that page.
                if (entity.compute.equals("notnull") && !entity.type.equals("Boolean") && entity.textValue.equals("")) {
                    viewCommunPager.setCurrentItem(n);
                    makeToast("请填写" + entity.name);
                    return false;
                }
            }
        }
        return true;
    }

    /** 申请 */
    public void onViewClicked() {
        // collect must run first, because checkRequired reads the section lists it fills.
        collect();
        if (!checkRequired()) {
            return;
        }
        showAlertDialog("确定提交申报?", "申请", R.color.base_color, new PositiveButtonClick() {
            @Override
            public void onClick() {
                // Status "0" means waiting for review; attachments go up before the form itself.
                upload(statusWait);
            }
        });
    }

    /** 退回: withdraws a declaration that is waiting for review, so it can be changed. */
    public void onViewClickedT() {
        showAlertDialog("确定退回申报?", "退回", R.color.red, new PositiveButtonClick() {
            @Override
            public void onClick() {
                // Withdrawal sends the current form with status "" straight away, with no
                // required-field check and no attachment upload.
                collect();
                send(statusNone);
            }
        });
    }

    /** 重新申请 */
    public void onViewClickedagin() {
        onViewClicked();
    }

    /** 保存 */
    public void onViewClickedsave() {
        collect();
        Bundle bundle = new Bundle();
        // The draft row is keyed by the user id, which is the same key queryDeclare and
        // deleteDeclare use.
        bundle.putString("guid", userId);
        bundle.putString("json", gson.toJson(uploadEntity));
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        long rs = dataBaseUtil.insertDeclare(bundle);
        dataBaseUtil.close();
        // A row id of 0 or less from the insert is treated as failure.
        if (rs > 0) {
            makeToastLong("保存成功");
        } else {
            showSureDialog("保存失败");
        }
    }

    /** 完善: a returned declaration is opened for changes and sent again with 重新申请. */
    public void onClick() {
        // Only the buttons change here. 重新申请 then runs the full 申请 path: collect, check, upload,
        // send.
        btnWanshan.setVisibility(View.GONE);
        btnApplyAgin.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }

    /** Uploads the attachments that are still local, then sends the declaration. */
    private void upload(final String status) {
        showDialog("正在上传附件...");
        // The network uploads run off the main thread, one attachment at a time. Any result other
        // than HTTP 200 counts as a failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int fail = 0;
                // Every queued attachment is tried even after one fails, and all of them are
                // uploaded again on the next attempt.
                for (MediaEntity media : uploadEntity.mListTag) {
                    if (HttpClient.postHttpDeclare(Constants.HTTP_PHOTO_ADDRESS_Declare, media) != 200) {
                        fail++;
                    }
                }
                final int failCount = fail;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A single failed attachment stops the submit. The form is sent only when
                        // every attachment succeeded.
                        if (failCount > 0) {
                            dismissDialog();
                            makeToastFailure("附件上传失败,请检查网络!");
                        } else {
                            send(status);
                        }
                    }
                });
            }
        }).start();
    }

    private void send(final String status) {
        // The status and report time are stamped on the entity before it is serialised, so the
        // server and the later showStatus agree.
        uploadEntity.dataEntity.viewStatus = status;
        uploadEntity.dataEntity.reportTime = dfTime.format(new Date());
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("strJson", gson.toJson(uploadEntity)));
        showDialog("正在提交...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS,
                Constants.UpServiceAudit, params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        // Success means the reply contains "true". The local draft is then deleted
                        // and the screen switches to the new status; for example, after 退回 it
                        // shows 申请 and 保存 again.
                        if (result.contains("true")) {
                            DataBaseUtil dataBaseUtil = new DataBaseUtil();
                            dataBaseUtil.deleteDeclare(userId);
                            dataBaseUtil.close();
                            makeToastLong(status.equals(statusWait) ? "申报成功" : "已退回");
                            showStatus(status);
                        } else {
                            makeToastFailure("提交失败");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        makeToastFailure("提交失败,请检查网络!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address page is started by the 基本信息 page, whose request code arrives here with
        // the fragment's index in its high bits.
        if ((requestCode & 0xffff) == locationCode && resultCode == WebViewAddressActivity.resultCode) {
            // The Location extra from the address page fills the 基本信息 page.
            fristFragment.getLocations((Location) data.getSerializableExtra("Location"));
            return;
        }
        // Photo results need RESULT_OK and built pages, since pagePhotos reads the fragments.
        if (resultCode != RESULT_OK || viewCommunPager.getAdapter() == null) {
            return;
        }
        // A photo grid of the current page; its row index is the request code.
        for (PhotoManger manger : pagePhotos(viewCommunPager.getCurrentItem())) {
            // Only the grid whose CAMERA_CODE equals the request code takes the result.
            if (manger.CAMERA_CODE == requestCode) {
                manger.hanld(data);
                List<MediaEntity> photos = manger.getPhotoList();
                // When a grid marked Recog "true" receives a photo, its newest photo (the last in
                // the list) is sent for licence recognition.
                if (manger.Recog.equals("true") && photos.size() > 0) {
                    recognize(photos.get(photos.size() - 1).photoPath);
                }
            }
        }
    }

    /** Business-licence recognition; the result fills the 基本信息 page. */
    private void recognize(final String path) {
        showDialog("正在识别...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token request runs on a worker thread. A null token ends with 识别失败 and no
                // recognition call.
                final String token = ImageRecog.getAuth();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (token == null) {
                            dismissDialog();
                            makeToast("识别失败");
                            return;
                        }
                        // Started on the main thread; recogHandler receives the result.
                        ImageRecog.businessLicense(DeclareConActivity.this, path, token, recogHandler);
                    }
                });
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler recogHandler = new Handler(new Handler.Callback() {
        @Override
        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {
            // Only message 1022 is handled, and its obj must be a String-to-String map for the
            // first page. Returning false lets Handler's own handleMessage run as well.
            if (msg.what == 1022) {
                fristFragment.setDataAutomatic((Map<String, String>) msg.obj);
            }
            return false;
        }
    });
}
