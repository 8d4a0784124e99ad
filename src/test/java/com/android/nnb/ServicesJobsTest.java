/*
 * Drives the app's activities end to end through Robolectric against the backend from AppTestBase,
 * then checks both what the screens show and the rows the backend stored. Each test first marks a
 * user as logged in through SharedPreUtil and builds its starting activity. It then taps views the
 * way a user would and follows the started intents with next. Tests wait with waitFor on screen
 * text or backend rows, because requests finish on other threads. Row counts are taken before an
 * action and compared after it, so the checks hold whatever earlier tests have stored.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.nnb.Activity.AddRequireActivity;
import com.android.nnb.Activity.ApplyStoreActivity;
import com.android.nnb.Activity.CertificationActivity;
import com.android.nnb.Activity.DefendControlActivty;
import com.android.nnb.Activity.EditorStoresActivity;
import com.android.nnb.Activity.FlyingDetailActivity;
import com.android.nnb.Activity.MyShopActivity;
import com.android.nnb.Activity.SocialOrgActivity;
import com.android.nnb.Activity.SocialOrgDetailActivity;
import com.android.nnb.Activity.SocialOrgFragmentActivity;
import com.android.nnb.Activity.SocializationActivity;
import com.android.nnb.Activity.SystemActivity;
import com.android.nnb.Activity.WebViewAddressActivity;
import com.android.nnb.entity.Location;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

/** Plant-protection services, service stations and shops, certification and stores. */
public class ServicesJobsTest extends AppTestBase {

    /**
     * Writes the same preference keys the app reads for its logged-in user, so no login screen is
     * involved.
     */
    private static void login(String userId, String userName) {
        SharedPreUtil.save("logined", "1");
        SharedPreUtil.save("userId", userId);
        SharedPreUtil.save("userName", userName);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Counts rows of a backend table whose field, read as a string, equals the value.
     */
    private static int rows(String table, String field, String value) {
        return backend.store().count(table, x -> Store.str(x, field).equals(value));
    }

    // ---------------------------------------------------------------- plant-protection services

    @Test
    public void plantProtectionTeamShowsFlightRecordsAndTakesARating() throws Exception {
        // Opens the team list, opens the team's detail page and shows its flight records. It then
        // submits a rating of 2 through the reply popup and checks that the evaluation is stored
        // against the team record with the user's name.
        login("u002", "李四");
        DefendControlActivty home = Robolectric.buildActivity(DefendControlActivty.class).setup().get();
        waitFor(() -> texts(root(home)).contains("永宁县飞防植保合作社"));
        tapText(root(home), "永宁县飞防植保合作社");

        FlyingDetailActivity detail = next(home, FlyingDetailActivity.class);
        waitFor(() -> texts(root(detail)).contains("永宁县望洪镇东和村"));
        tap(detail.findViewById(R.id.text2));
        tap(detail.findViewById(R.id.ll_reply));
        // The reply popup is not reachable from the activity, so it is taken as the application's
        // most recently shown popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RatingBar) pop.getContentView().findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) pop.getContentView().findViewById(R.id.et_content)).setText("作业认真，推荐");
        tap(pop.getContentView().findViewById(R.id.btn_submit));
        waitFor(() -> rows("evaluates", "content", "作业认真，推荐") == 1);
        JsonObject e = backend.store().first("evaluates", x -> Store.str(x, "content").equals("作业认真，推荐"));
        assertEquals("d01", Store.str(e, "RelatedId"));
        assertEquals("李四", Store.str(e, "userName"));
        waitFor(() -> texts(root(detail)).contains("作业认真，推荐"));
        // the team's score is the average of its ratings: the earlier 5 and this 2
        DefendControlActivty again = Robolectric.buildActivity(DefendControlActivty.class).setup().get();
        waitFor(() -> texts(root(again)).contains("3.5分"));
    }

    @Test
    public void aControlRequirementNeedsItsFieldsAndIsPublished() throws Exception {
        // An empty form must not be sent. idleFor gives any posted request time to run before the
        // row count is compared again.
        login("u002", "李四");
        AddRequireActivity add = Robolectric.buildActivity(AddRequireActivity.class).setup().get();
        int before = rows("requires", "UserId", "u002");
        tap(add.findViewById(R.id.btn_submit));
        idleFor(100);
        assertEquals(before, rows("requires", "UserId", "u002"));

        ((EditText) add.findViewById(R.id.et_plant)).setText("水稻");
        ((EditText) add.findViewById(R.id.et_desname)).setText("稻瘟病");
        ((EditText) add.findViewById(R.id.et_area)).setText("25");
        ((EditText) add.findViewById(R.id.et_address)).setText("永宁县望洪镇");
        tap(add.findViewById(R.id.btn_submit));
        // Finishing the activity is the signal that the request succeeded, and the result code
        // confirms the caller is told so.
        waitFor(add::isFinishing);
        JsonObject r = backend.store().first("requires", x -> Store.str(x, "UserId").equals("u002"));
        assertEquals("稻瘟病", Store.str(r, "DiseasesName"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    // ---------------------------------------------------------------- service stations and farm-input shops

    @Test
    public void aStationFoundByDistrictShowsItsGoodsAndACallIsRecorded() throws Exception {
        // Narrows the station list by district and opens the only station left. From there it
        // opens one product and checks that tapping the call button adds exactly one call record
        // for that station.
        login("u002", "李四");
        SocialOrgActivity org = Robolectric.buildActivity(SocialOrgActivity.class).setup().get();
        // The list lives in a fragment, so it is looked up in that fragment's view; more than one
        // entry means the unfiltered list has loaded.
        ListView list = (ListView) org.storesOneFragment.getView().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() > 1);
        View districts = org.findViewById(R.id.recycler_view_chout);
        // The district chooser stays hidden until image_tank is tapped, and it closes again once a
        // district is picked.
        assertFalse(districts.isShown());
        tap(org.findViewById(R.id.image_tank));
        tapText(districts, "银川市");
        waitFor(() -> withText(districts, "西夏区") != null);
        tapText(districts, "西夏区");
        assertFalse(districts.isShown());
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("平吉堡社会化服务站", ((StoreEntity) list.getAdapter().getItem(0)).StoresName);
        tapRow(list, 0);

        SocialOrgFragmentActivity shop = next(org, SocialOrgFragmentActivity.class);
        waitFor(() -> texts(root(shop)).contains("复合肥"));
        tapText(root(shop), "复合肥");
        SocialOrgDetailActivity goods = next(shop, SocialOrgDetailActivity.class);
        // Taken just before the tap, because earlier runs or tests may already have stored calls
        // for this station.
        int calls = rows("callRecords", "StoreGUID", "st05");
        tap(goods.findViewById(R.id.tv_call));
        waitFor(() -> rows("callRecords", "StoreGUID", "st05") == calls + 1);
    }

    @Test
    public void theAdministratorSeesTheCallsOfADay() throws Exception {
        // The administrator's statistics screen fills its four counters once on load. Picking a
        // day and searching must then show the totals for that day, week, month and overall.
        login("u001", "张三");
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        tap(system.findViewById(R.id.shehuihua));
        SocializationActivity stats = next(system, SocializationActivity.class);
        TextView all = (TextView) stats.findViewById(R.id.test_zhi_1), month = (TextView) stats.findViewById(R.id.test_zhi_2),
                week = (TextView) stats.findViewById(R.id.test_zhi_3), day = (TextView) stats.findViewById(R.id.test_zhi_4);
        // Waits for the first load, so that the values checked below come from the search and not
        // from a response still pending.
        waitFor(() -> all.getText().length() > 0);
        tap(stats.findViewById(R.id.rl_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month.
        picker.updateDate(2026, 11, 10);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(stats.findViewById(R.id.btn_search));
        // Waits on two counters, since the totals only change when the search response arrives;
        // month and week are checked once they have.
        waitFor(() -> "3".equals(all.getText().toString()) && "1".equals(day.getText().toString()));
        assertEquals("2", month.getText().toString());
        assertEquals("1", week.getText().toString());
    }

    // ---------------------------------------------------------------- certification and my store

    @Test
    public void certifyingAServiceStationSendsThePhotoAndTheApplication() throws Exception {
        // The first of three certification cards opens the application form already set to a
        // service station. The test fills the form, picks the city and county from the region
        // popup, attaches a photo and submits. It then checks the stored application.
        login("u009", "郑一");
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        ListView cards = (ListView) cert.findViewById(R.id.list_view);
        assertEquals(3, cards.getAdapter().getCount());
        tap(cards.getChildAt(0).findViewById(R.id.button));

        ApplyStoreActivity apply = next(cert, ApplyStoreActivity.class);
        waitFor(() -> apply.view_content.getVisibility() == View.VISIBLE);
        assertEquals("社会化服务站", apply.et_type.getText().toString());
        apply.store_name.setText("望洪植保服务站");
        tap(apply.et_region);
        View regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> withText(regions, "银川市") != null);
        tapText(regions, "银川市");
        waitFor(() -> withText(regions, "永宁县") != null);
        tapText(regions, "永宁县");
        apply.Address.setText("银川市永宁县望洪镇");
        apply.et_tel.setText("13912345678");
        // A small temporary file set directly as CoverImg takes the place of choosing a photo, and
        // is enough for the upload to run.
        File photo = File.createTempFile("store", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        apply.storeEntity.CoverImg = photo.getPath();
        tap(apply.findViewById(R.id.btn_apply));
        waitFor(apply::isFinishing);

        JsonObject row = backend.store().first("storeApplications", x -> Store.str(x, "UserID").equals("u009"));
        assertEquals("望洪植保服务站", Store.str(row, "StoresName"));
        assertEquals("永宁县", Store.str(row, "County"));
        // Type "1" is the value that goes with the service-station kind, the same pair that
        // aRefusedApplicationIsShownWithItsReason passes in its intent.
        assertEquals("1", Store.str(row, "Type"));
        assertEquals("0", Store.str(row, "ApplyState"));
        // The stored cover is the upload's server path, not the local file path.
        assertTrue(Store.str(row, "CoverImg").contains("/upload/FileStores/"));
    }

    @Test
    public void anIncompleteApplicationIsNotSent() throws Exception {
        // Only the name is filled. Tapping apply must show the required-fields toast at once and
        // store nothing for this user.
        login("u010", "冯二");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyStoreActivity.class)
                .putExtra("StoreType", "农资店").putExtra("Type", "2");
        ApplyStoreActivity apply = Robolectric.buildActivity(ApplyStoreActivity.class, intent).setup().get();
        waitFor(() -> apply.view_content.getVisibility() == View.VISIBLE);
        apply.store_name.setText("冯记农资");
        tap(apply.findViewById(R.id.btn_apply));
        assertEquals("请填写必填信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("storeApplications", "UserID", "u010"));
    }

    @Test
    public void aRefusedApplicationIsShownWithItsReason() throws Exception {
        // This user's earlier application was refused, so the screen shows the result view with
        // status and reason instead of the form.
        login("u005", "马七");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyStoreActivity.class)
                .putExtra("StoreType", "社会化服务站").putExtra("Type", "1");
        ApplyStoreActivity apply = Robolectric.buildActivity(ApplyStoreActivity.class, intent).setup().get();
        waitFor(() -> apply.view_result.getVisibility() == View.VISIBLE);
        assertEquals("申请未通过", apply.tv_status.getText().toString());
        assertEquals("门店照片不清晰", apply.tv_reson.getText().toString());
    }

    @Test
    public void myShopIsEditedWithItsCityAndCountyTakenFromTheAddress() throws Exception {
        // Loads the user's certified shop and edits it. The address comes back from the picker
        // activity, and the test checks that the saved store takes its city and county from the
        // address text.
        login("u003", "王五");
        MyShopActivity my = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        waitFor(() -> texts(root(my)).contains("丰收农资店"));
        assertTrue(texts(root(my)).contains("已认证"));
        tap(my.findViewById(R.id.btn_editor));

        EditorStoresActivity edit = next(my, EditorStoresActivity.class);
        ((EditText) edit.findViewById(R.id.StoresName)).setText("丰收植保服务站");
        ((EditText) edit.findViewById(R.id.StorePhone)).setText("13700000011");
        ((EditText) edit.findViewById(R.id.UserName)).setText("刘经理");
        ((EditText) edit.findViewById(R.id.Contents)).setText("飞防、统防统治");
        tap(edit.findViewById(R.id.Address));
        // The address tap starts the picker; its intent is taken so the result can be delivered as
        // a reply to it.
        Intent picker = shadowOf(edit).getNextStartedActivity();
        Location place = new Location();
        place.address = "宁夏回族自治区银川市兴庆区掌政镇";
        place.lng = "106.35";
        place.lat = "38.47";
        // Returns the picked place the way the picker would, with its result code and the Location
        // extra.
        shadowOf(edit).receiveResult(picker, WebViewAddressActivity.resultCode, new Intent().putExtra("Location", place));
        // Lets the activity handle the result before apply is tapped.
        idleFor(100);
        tap(edit.findViewById(R.id.btn_apply));
        waitFor(edit::isFinishing);

        JsonObject store = backend.store().first("stores", x -> Store.str(x, "StoreGUID").equals("st01"));
        assertEquals("丰收植保服务站", Store.str(store, "StoresName"));
        assertEquals("银川市", Store.str(store, "City"));
        assertEquals("兴庆区", Store.str(store, "County"));
    }

    @Test
    public void myShopReportsAFailedRequest() throws Exception {
        login("u003", "王五");
        // Points the HTTP proxy at a port that was just freed, so requests fail to connect. The
        // finally block restores the old port, because the proxy properties stay set for the other
        // tests running in this JVM.
        String port = System.getProperty("http.proxyPort");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int dead = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            MyShopActivity my = Robolectric.buildActivity(MyShopActivity.class).setup().get();
            // The failure must surface as a network-error toast, and the shop's name must not
            // appear.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("网络异常"));
            assertFalse(texts(root(my)).contains("丰收农资店"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
