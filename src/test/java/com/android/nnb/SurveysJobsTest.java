/*
 * Exercises the survey and declaration forms as a logged-in user, then checks the rows that the
 * backend store and the local DataBaseUtil database hold afterwards. The @Before step writes the
 * login into SharedPreUtil and sets a fixed location on LocationHelper, so every test starts
 * logged in and with a fix. Form rows are found by walking the view tree for a TextView carrying
 * the label's text, then taking R.id.edittext from that label's parent. Photos reach a form
 * through InfoJobsTest.PictureProvider: its path is set first, then a content URI is returned as
 * the picker's result.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.DeclareConActivity;
import com.android.nnb.Activity.PesticideUseActivity;
import com.android.nnb.Activity.PestsHistoricalActivity;
import com.android.nnb.Activity.PestsReportActivity;
import com.android.nnb.Activity.TaskTabListActivity;
import com.android.nnb.Activity.TaskTableCollectActivity;
import com.android.nnb.Activity.WebViewAddressActivity;
import com.android.nnb.Activity.law.PlantQuarantineLawActivity;
import com.android.nnb.Activity.law.PlantQuarantineLawListActivity;
import com.android.nnb.Activity.vegetables.CultivatedDetailsActivity;
import com.android.nnb.Activity.vegetables.CultivatedHistoricalActivity;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Pest surveys, vegetable statistics, plant quarantine, the declaration, Mine-menu tools. */
public class SurveysJobsTest extends AppTestBase {

    /**
     * Runs before every test and writes the user, city and county that the forms read.
     */
    @Before
    public void login() {
        idleFor(10);
        SharedPreUtil.save("logined", "1");
        SharedPreUtil.save("userId", "u001");
        SharedPreUtil.save("userName", "张三");
        SharedPreUtil.save("city", "银川市");
        SharedPreUtil.save("country", "永宁县");
        // Fixed coordinates. The late-fix test finds its record by the Longitude "106.27".
        Location fix = new Location("gps");
        fix.setLongitude(106.27);
        fix.setLatitude(38.47);
        LocationHelper.location = fix;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * A depth-first, pre-order search that returns the first TextView whose trimmed text equals
     * text, or null if none does. String.valueOf turns null text into "null" instead of throwing.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text box of the form row labelled label. */
    private static EditText field(Activity a, String label) {
        TextView t = find(root(a), label);
        // Fails with the missing label in the message, rather than a NullPointerException further
        // on.
        if (t == null) throw new AssertionError("no row " + label);
        // Expects the label and its R.id.edittext to share a parent. The cast fails if that view
        // is not an EditText.
        return (EditText) ((View) t.getParent()).findViewById(R.id.edittext);
    }

    /** Answers the latest confirmation with its positive button. */
    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks a picture from the album through the add cell of a photo grid. */
    private static void pickPhoto(Activity a, GridView grid, String picture) throws Exception {
        // The add cell is the grid's last item, at index getCount() - 1.
        tapRow(grid, grid.getCount() - 1);
        // Chooses the album option in the photo dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The static path must be set before the result arrives, so the provider serves this file.
        InfoJobsTest.PictureProvider.path = picture;
        // The URI's authority "pictures" matches the name the provider is registered under with
        // setupContentProvider.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://pictures/1")));
    }

    private static int rows(String table, String field, String value) {
        // Counts the rows of a store table whose field, read as a string, equals value.
        return backend.store().count(table, x -> Store.str(x, field).equals(value));
    }

    /** From 病虫上报 to a filled 小麦 survey form. */
    private TaskTableCollectActivity openWheatSurvey() throws Exception {
        PestsReportActivity menu = Robolectric.buildActivity(PestsReportActivity.class).setup().get();
        idleFor(500);
        // The survey table list is stored locally first. Opening the list before that would show
        // no rows.
        waitFor(() -> new DataBaseUtil().queryTabList("").size() > 0);
        tap(menu.findViewById(R.id.ll_2));
        TaskTabListActivity tables = next(menu, TaskTabListActivity.class);
        tapRow((ListView) tables.findViewById(R.id.listview), 0);
        TaskTableCollectActivity form = next(tables, TaskTableCollectActivity.class);
        // The form builds its rows asynchronously, so field lookups must wait until ll_content has
        // children.
        waitFor(() -> ((ViewGroup) form.findViewById(R.id.ll_content)).getChildCount() > 0);
        field(form, "普查日期").setText("2026-12-01");
        field(form, "普查面积(亩)").setText("200");
        // Chosen so the check rule passes: a diseased area of 30 does not exceed the surveyed area
        // of 200.
        field(form, "发病面积(亩)").setText("30");
        return form;
    }

    @Test
    public void fillAndSubmitAPestSurvey() throws Exception {
        // Counted before the submit, so the assertion measures exactly the one new record.
        int before = rows("surveyRecords", "TableName", "xiaomaitiaoxiubingpuchabiao");
        TaskTableCollectActivity form = openWheatSurvey();
        Robolectric.setupContentProvider(InfoJobsTest.PictureProvider.class, "pictures");
        // Attaches the same picture three times through the add cell.
        for (int i = 0; i < 3; i++) pickPhoto(form, form.findViewById(R.id.grid_view), "stubs/backend/licence.png");
        tap(form.findViewById(R.id.btn_submit));
        confirm();
        waitFor(form::isFinishing);
        assertEquals(before + 1, rows("surveyRecords", "TableName", "xiaomaitiaoxiubingpuchabiao"));
        JsonObject rec = backend.store().first("surveyRecords", x -> Store.str(x, "TableName").equals("xiaomaitiaoxiubingpuchabiao")
                && Store.str(x, "UserId").equals("u001"));
        assertEquals("小麦", Store.str(rec, "CropsName"));
        // Each photo is stored as one row keyed by the record's Guid, so three picks give three
        // rows.
        assertEquals(3, rows("FileCensusHandler", "RecordID", Store.str(rec, "Guid")));
        // Matches an exact JSON fragment of the serialized field list, so the order of FieldName,
        // FieldType and FieldValue matters.
        assertTrue(rec.get("mFieldList").toString().contains("\"FieldName\":\"FBMJ\",\"FieldType\":\"2\",\"FieldValue\":\"30\""));
    }

    @Test
    public void saveADraftThenSubmitAllFromTheHistory() throws Exception {
        TaskTableCollectActivity form = openWheatSurvey();
        tap(form.findViewById(R.id.btn_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving a draft is local only, so this baseline is taken after the save.
        int before = rows("surveyRecords", "UserId", "u001");

        PestsReportActivity menu = Robolectric.buildActivity(PestsReportActivity.class).setup().get();
        tap(menu.findViewById(R.id.ll_6));
        PestsHistoricalActivity history = next(menu, PestsHistoricalActivity.class);
        idleFor(100);
        // The history counter shows one saved draft.
        assertEquals("1", ((TextView) history.findViewById(R.id.tv_save_num)).getText().toString());
        tap(history.findViewById(R.id.btn_submit_all));
        confirm();
        // The counter falls to "0" once every draft has been sent.
        waitFor(() -> "0".equals(((TextView) history.findViewById(R.id.tv_save_num)).getText().toString()));
        assertEquals(before + 1, rows("surveyRecords", "UserId", "u001"));
        // the 已上报 page counts this user's wheat records as the server now holds them
        tap(history.findViewById(R.id.tv_submited));
        RecyclerView reported = (RecyclerView) history.findViewById(R.id.recycler_view);
        // The expected total is read from the store after the upload, then matched against the
        // page's "共上传N条" label.
        int wheat = backend.store().count("surveyRecords", x -> Store.str(x, "UserId").equals("u001") && Store.str(x, "CropsName").equals("小麦"));
        waitFor(() -> texts(reported).contains("共上传" + wheat + "条"));
    }

    @Test
    public void rulesOfTheSurveyForm() throws Exception {
        // a checkItem rule: the diseased area may not exceed the surveyed area
        TaskTableCollectActivity form = openWheatSurvey();
        // 300 is more than the surveyed 200, so the check rule refuses the submit.
        field(form, "发病面积(亩)").setText("300");
        tap(form.findViewById(R.id.btn_submit));
        assertEquals("发病面积不能大于普查面积", ShadowToast.getTextOfLatestToast());
        // a required field left empty
        field(form, "发病面积(亩)").setText("");
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请填必填项", ShadowToast.getTextOfLatestToast());
        // queryTask("0") is the same query the refused-submit test uses to find a kept draft. Zero
        // rows here means the refused save stored nothing.
        assertEquals(0, new DataBaseUtil().queryTask("0").size());
    }

    @Test
    public void aRefusedSubmitKeepsTheRecordAsADraft() throws Exception {
        TaskTableCollectActivity form = openWheatSurvey();
        SharedPreUtil.save("userId", "");   // the stand-in refuses a record without a user
        tap(form.findViewById(R.id.btn_submit));
        confirm();
        // The failure message appears in a dialog, not a toast.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上报失败,数据已保存到本地") != null);
        // The refused record is kept locally as a single draft.
        assertEquals(1, new DataBaseUtil().queryTask("0").size());
    }

    @Test
    public void reportVegetableStatistics() throws Exception {
        CultivatedHistoricalActivity history = Robolectric.buildActivity(CultivatedHistoricalActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycler_view);
        // Waits for both list items and for this title, since the list loads asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && find(list, "蔬菜种植面积统计表") != null);
        // The title's parent row is what takes the tap.
        tap((View) find(list, "蔬菜种植面积统计表").getParent());
        CultivatedDetailsActivity form = next(history, CultivatedDetailsActivity.class);
        waitFor(() -> find(root(form), "番茄") != null);
        field(form, "年份").setText("2026");
        // The subject type is entered as text but stored as the code "4".
        field(form, "主体类型").setText("家庭农场");
        field(form, "番茄").setText("10");
        field(form, "黄瓜").setText("6");
        tap(form.findViewById(R.id.btn_submit));
        waitFor(form::isFinishing);
        JsonObject row = backend.store().first("tb_vegetables_area", x -> Store.str(x, "year").equals("2026")
                && Store.str(x, "userId").equals("u001"));
        assertEquals("4", Store.str(row, "userType"));
        // The 番茄 value of 10 lands in column fq.
        assertEquals("10", Store.str(row, "fq"));
    }

    @Test
    public void quarantineRecordsAndTheirForm() throws Exception {
        PlantQuarantineLawListActivity list = Robolectric.buildActivity(PlantQuarantineLawListActivity.class).setup().get();
        RecyclerView records = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The adapter is null until the list is set up, so it is checked before the item count.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        waitFor(() -> texts(records).contains("永宁县丰收种苗站"));
        tap(list.findViewById(R.id.btn_survey));
        idleFor(10);
        PlantQuarantineLawActivity form = next(list, PlantQuarantineLawActivity.class);
        waitFor(() -> find(root(form), "被检查单位") != null);
        // without officers and signatures nothing is sent
        field(form, "被检查单位").setText("永宁县绿源种业");
        field(form, "检查日期").setText("2026-12-10");
        int before = rows("lawPatrols", "createUser", "u001");
        tap(form.findViewById(R.id.btn_survey));
        idleFor(10);
        // Without two officers chosen the form is refused, and the row count below shows that
        // nothing was sent.
        assertEquals("请选择2名执法人员", ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows("lawPatrols", "createUser", "u001"));
    }

    @Test
    public void saveAndApplyTheDeclaration() throws Exception {
        DeclareConActivity declare = Robolectric.buildActivity(DeclareConActivity.class).setup().get();
        // The declaration's rows load asynchronously. Both labels must be present before any field
        // is filled.
        waitFor(() -> find(root(declare), "单位名称") != null && find(root(declare), "服务满意度(%)") != null);
        field(declare, "单位名称").setText("永宁县丰收植保专业合作社");
        tap(declare.findViewById(R.id.btn_save));
        idleFor(10);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving writes the declaration to the local database for this user.
        assertTrue(new DataBaseUtil().queryDeclare("u001").contains("永宁县丰收植保专业合作社"));

        // required fields of later sections stop the application
        idleFor(10);
        tap(declare.findViewById(R.id.btn_apply));
        // Only the toast's prefix is checked, because its wording depends on which required field
        // is found missing first.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填写"));
        field(declare, "统一社会信用代码").setText("91640121MA76000009");
        field(declare, "法人代表").setText("刘丰收");
        field(declare, "注册资金(万元)").setText("50");
        field(declare, "服务类型").setText("植保服务");
        field(declare, "植保机械(台)").setText("12");
        // the 经营服务 page builds its rows when it is first shown
        for (int i = 0; i < 3; i++) tap(declare.findViewById(R.id.ll_2));
        waitFor(() -> find(root(declare), "年服务面积(亩)") != null);
        field(declare, "年服务面积(亩)").setText("8000");
        idleFor(10);
        tap(declare.findViewById(R.id.btn_apply));
        confirm();
        // After a successful apply the score label reads "审核中".
        waitFor(() -> "审核中".equals(((TextView) declare.findViewById(R.id.tv_score)).getText().toString()));
        JsonObject row = backend.store().first("declarations", x -> Store.str(x, "UserId").equals("u001"));
        // A newly applied declaration is stored with viewStatus "0".
        assertEquals("0", Store.str(row.getAsJsonObject("dataEntity"), "viewStatus"));
        assertTrue(row.toString().contains("永宁县丰收植保专业合作社"));
    }

    @Test
    public void aLicencePhotoFillsTheBasicInformation() throws Exception {
        DeclareConActivity declare = Robolectric.buildActivity(DeclareConActivity.class).setup().get();
        waitFor(() -> find(root(declare), "单位名称") != null && find(root(declare), "注册资金(万元)") != null);
        tap(declare.findViewById(R.id.ll_2));
        View row = find(root(declare), "注册资金(万元)");
        while (row.findViewById(R.id.grid_view) == null) row = (View) row.getParent();
        GridView grid = row.findViewById(R.id.grid_view);
        // A blank 200 by 120 bitmap, written as a PNG temp file, that matches no licence.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(200, 120, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File blank = java.io.File.createTempFile("blank", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(blank)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(InfoJobsTest.PictureProvider.class, "pictures");
        // a picture that is no known licence, then the seeded licence's own picture
        for (String picture : new String[]{blank.getPath(), "stubs/backend/licence.png"}) {
            pickPhoto(declare, grid, picture);
            // The toast is awaited only after the blank picture, so the seeded licence is picked
            // once recognition has failed.
            if (picture.equals(blank.getPath())) waitFor(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Recognising the seeded licence fills the name, credit code and legal-representative
        // fields.
        waitFor(() -> "永宁县丰收农资有限公司".equals(field(declare, "单位名称").getText().toString()));
        assertEquals("91640121MA76000001", field(declare, "统一社会信用代码").getText().toString());
        assertEquals("刘丰收", field(declare, "法人代表").getText().toString());
    }

    @Test
    public void aReviewedDeclarationShowsItsScoreAndStars() throws Exception {
        // Switches to a user whose declaration has already been reviewed.
        SharedPreUtil.save("userId", "u002");
        DeclareConActivity declare = Robolectric.buildActivity(DeclareConActivity.class).setup().get();
        waitFor(() -> declare.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        assertEquals("得分：92", ((TextView) declare.findViewById(R.id.tv_score)).getText().toString());
        // A rating of four stars, checked with a tolerance of 0.01.
        assertEquals(4f, ((android.widget.RatingBar) declare.findViewById(R.id.ratingBar1)).getRating(), 0.01);
    }

    @Test
    public void reportPesticideUseAndPickAnAddress() throws Exception {
        PesticideUseActivity survey = Robolectric.buildActivity(PesticideUseActivity.class).setup().get();
        tap(survey.findViewById(R.id.btn_submit));
        // Submitting with the pesticide and crop empty is refused with no wait, before any
        // request.
        assertEquals("请填写农药名称和使用作物", ShadowToast.getTextOfLatestToast());
        ((EditText) survey.findViewById(R.id.et_pesticide)).setText("吡虫啉");
        ((EditText) survey.findViewById(R.id.et_crop)).setText("小麦");
        ((EditText) survey.findViewById(R.id.et_area)).setText("30");
        tap(survey.findViewById(R.id.btn_submit));
        waitFor(survey::isFinishing);
        // Exactly one pesticideUse row holds this pesticide name.
        assertEquals(1, rows("pesticideUse", "PesticideName", "吡虫啉"));

        WebViewAddressActivity picker = Robolectric.buildActivity(WebViewAddressActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.et_address)).setText("银川市永宁县杨和镇");
        tap(picker.findViewById(R.id.btn_sure));
        // The picker sets its own resultCode constant as the result code.
        assertEquals(WebViewAddressActivity.resultCode, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result extra is the app's Location entity, not android.location.Location.
        assertEquals("银川市永宁县杨和镇", ((com.android.nnb.entity.Location) result.getSerializableExtra("Location")).address);
    }

    @Test
    public void aFixThatComesAfterTheFormOpensIsSubmitted() throws Exception {
        // The fix is removed while the form opens and restored before the submit, so a record with
        // Longitude "106.27" shows the fix was read at submit time.
        Location fix = LocationHelper.location;
        LocationHelper.location = null;
        TaskTableCollectActivity form = openWheatSurvey();
        LocationHelper.location = fix;
        int before = rows("surveyRecords", "Longitude", "106.27");
        tap(form.findViewById(R.id.btn_submit));
        confirm();
        waitFor(form::isFinishing);
        assertEquals(before + 1, rows("surveyRecords", "Longitude", "106.27"));
    }
}
