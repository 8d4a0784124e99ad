/*
 * Drives the app's screens end to end under Robolectric against an in-process backend store, then
 * checks what the screens show and which rows the store holds afterwards. A typical test builds an
 * activity, types into its fields and taps buttons, then waits for a toast, for the activity to
 * finish or for a store row. Screens opened for a result are chained by hand: the test keeps the
 * started intent, builds the next activity from it, then hands that activity's result code back
 * through receiveResult and idles the main looper so the caller's onActivityResult runs. Tests
 * share SharedPreUtil values, the chat client's login and the store's tables, so some of them
 * reset or restore that state themselves.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.nnb.Activity.AboutActivity;
import com.android.nnb.Activity.DistrictActivity;
import com.android.nnb.Activity.FindPassActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.PersonalInformationActivity;
import com.android.nnb.Activity.ProtocolActivity;
import com.android.nnb.Activity.RegisterActivity;
import com.android.nnb.Activity.SettingActivity;
import com.android.nnb.Activity.SharePosterActivity;
import com.android.nnb.Activity.StartActivity;
import com.android.nnb.Activity.UpdatePasswordActivity;
import com.android.nnb.Activity.UserDetailctivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;

import java.util.List;

/** Start and home, account, profile, sharing, about, start-up services. */
public class StartJobsTest extends AppTestBase {

    /**
     * Returns the MainActivity that the splash opens. The location permissions are granted before
     * StartActivity is built, so the splash already holds them when it starts.
     */
    static MainActivity startToMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash opens the next screen later, not during setup, so each check first calls
        // idleFor(1000) to let queued work run, then looks for a started intent. Peeking leaves
        // that intent queued rather than removing it.
        waitFor(() -> {
            idleFor(1000);
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        return next(start, MainActivity.class);
    }

    /**
     * The dashboard fills in asynchronously from the backend, so the test waits before it reads
     * the screen.
     */
    @Test
    public void startShowsTheHomeDashboardFromTheServer() throws Exception {
        MainActivity main = startToMainScreen();
        // The server's response counts as rendered once the title of any row in the store's "news"
        // table appears among the window's texts.
        waitFor(() -> {
            List<String> shown = texts(main.getWindow().getDecorView());
            for (JsonObject news : backend.store().table("news")) {
                if (shown.contains(news.get("title").getAsString())) return true;
            }
            return false;
        });
        List<String> shown = texts(main.getWindow().getDecorView());
        // The price line must be the first text in view-tree order.
        assertTrue(shown.toString(), shown.get(0).startsWith("最近菜价："));
        // The five bottom-tab labels.
        assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "农田", "圈子", "专家", "我的")));
        // This report title is awaited on its own, separately from the news titles.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("永宁县墒情报告（第1期）"));
    }

    /**
     * Fills in phone and password and taps login, but returns without waiting, so each caller
     * picks its own wait: the activity finishing on success, or a toast on refusal.
     */
    private LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void logInWithTheStoredPasswordSavesTheProfile() throws Exception {
        // The seeded accounts all log in with 123456 in these tests.
        LoginActivity login = logIn("13800000001", "123456");
        waitFor(login::isFinishing);
        // A successful login writes the "logined" flag and the user's id and name into
        // SharedPreUtil.
        assertEquals("1", SharedPreUtil.read("logined"));
        assertEquals("u001", SharedPreUtil.read("userId"));
        assertEquals("张三", SharedPreUtil.read("userName"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        LoginActivity login = logIn("13800000001", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the flag unset, and an unset key reads as an empty string.
        assertEquals("", SharedPreUtil.read("logined"));

        // Clears the earlier toast, so the next assertion sees only the toast from the second
        // attempt.
        ShadowToast.reset();
        // An empty password is refused on the spot, with no server round trip, which is why the
        // toast is checked without a wait.
        logIn("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Scans the store's "users" table by its "telphone" field. Returns null when no user has that
     * phone, which lets a test show that a refused registration stored nothing.
     */
    private static JsonObject user(String phone) {
        for (JsonObject u : backend.store().table("users")) {
            if (Store.str(u, "telphone").equals(phone)) return u;
        }
        return null;
    }

    /** The SMS code the app sent to a phone (the stand-in stores each SendCode request). */
    private static String sentCode(String phone) throws Exception {
        // Waits for two things: a stored code for the phone, and the toast that confirms sending.
        // The code is read only after both are present.
        waitFor(() -> codeFor(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return codeFor(phone);
    }

    /**
     * The last matching row wins. If one phone has requested several codes, the newest row in
     * table order is returned.
     */
    private static String codeFor(String phone) {
        String code = null;
        for (JsonObject row : backend.store().table("smsCodes")) {
            if (Store.str(row, "telphone").equals(phone)) code = Store.str(row, "code");
        }
        return code;
    }

    /** Taps the row with that text in a list once it is there. */
    private static void tapRow(View list, String text) throws Exception {
        // List rows arrive asynchronously, so the text must appear before the tap.
        waitFor(() -> withText(list, text) != null);
        tapText(list, text);
    }

    /** Taps a Mine-menu entry once the page shows it. */
    private static void tapEntry(MainActivity main, String text) throws Exception {
        // The search is limited to ll_content, so a matching label elsewhere in the window is
        // never tapped.
        waitFor(() -> withText(main.findViewById(R.id.ll_content), text) != null);
        tapText(main.findViewById(R.id.ll_content), text);
    }

    /**
     * This is the latest popup for the whole application, so it may belong to an earlier screen if
     * the expected popup never opened.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void confirmLatestDialog() {
        // Casts to the support AlertDialog. The cast fails if the latest dialog is of any other
        // type.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Logs in with the shared seed password and waits for the login screen to finish, so
     * SharedPreUtil holds that user before the test goes on.
     */
    private void loggedIn(String phone) throws Exception {
        LoginActivity login = logIn(phone, "123456");
        waitFor(login::isFinishing);
    }

    /**
     * Picks a city in the list, then a county in the popup, and expects the county's name on the
     * home screen.
     */
    @Test
    public void choosingADistrictShowsItOnTheHomeScreen() throws Exception {
        MainActivity main = startToMainScreen();
        tap(main.findViewById(R.id.tv_dist));
        // The intent is captured before next consumes it, because receiveResult needs the original
        // intent.
        Intent toDistrict = shadowOf(main).peekNextStartedActivity();
        DistrictActivity district = next(main, DistrictActivity.class);
        tapRow(district.findViewById(R.id.city_list_search), "石嘴山市");
        waitFor(() -> latestPopup() != null);
        tapRow(latestPopup().getContentView().findViewById(R.id.recycler_view_country), "平罗县");
        // Choosing a county finishes the district screen at once, during the tap.
        assertTrue(district.isFinishing());
        // The result carries no data, so the home screen must take the county name from somewhere
        // other than the result intent.
        shadowOf(main).receiveResult(toDistrict, shadowOf(district).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("平罗县", ((TextView) main.findViewById(R.id.tv_dist)).getText().toString());
    }

    // ------------------------------------------------------------------ account

    @Test
    public void registerAfterTheAgreementStoresTheUserAndLogsIn() throws Exception {
        // JMessageClient's logout clears the chat login so the registration below performs its
        // own.
        JMessageClient.logout(); // a fresh start: nobody logged in to chat by an earlier test
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_register));
        // get, not peek, removes the intent, because the protocol activity is built straight from
        // it rather than through next.
        Intent toProtocol = shadowOf(login).getNextStartedActivity();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, toProtocol).setup().get();
        tap(protocol.findViewById(R.id.btn_register));
        // Agreeing to the protocol and passing that result back is what makes the login screen
        // start registration.
        shadowOf(login).receiveResult(toProtocol, shadowOf(protocol).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Peeked so the same intent can be used later, when the registration result is fed back.
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.et_name, "孙新");
        type(register, R.id.et_number, "13900000021");
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_password_confirm, "abc123");
        tap(register.findViewById(R.id.btn_send_code));
        type(register, R.id.et_code, sentCode("13900000021"));
        tap(register.findViewById(R.id.et_address));
        RecyclerView regions = latestPopup().getContentView().findViewById(R.id.recycler_view);
        // The region popup steps through city, county and town. Its last row opens a dialog where
        // the village name is typed.
        for (String place : new String[]{"银川市", "永宁县", "杨和镇", "输入村名称"}) tapRow(regions, place);
        Dialog village = ShadowDialog.getLatestDialog();
        ((EditText) village.findViewById(R.id.et_input)).setText("红星村");
        tap(village.findViewById(R.id.btn_positive));
        // The address field joins the four parts: "银川市" + "永宁县" + "杨和镇" + "红星村".
        assertEquals("银川市永宁县杨和镇红星村", ((EditText) register.findViewById(R.id.et_address)).getText().toString());
        tap(register.findViewById(R.id.btn_register));
        waitFor(register::isFinishing);

        JsonObject stored = user("13900000021");
        assertEquals("孙新", Store.str(stored, "userName"));
        // Besides the joined address, the village is stored in a field of its own.
        assertEquals("红星村", Store.str(stored, "Village"));
        assertEquals("abc123", Store.str(stored, "password"));
        assertEquals("1", SharedPreUtil.read("logined"));
        assertEquals(Store.str(stored, "userId"), SharedPreUtil.read("userId"));
        // The chat login uses the new user's userId as its user name.
        assertEquals(Store.str(stored, "userId"), JMessageClient.getMyInfo().getUserName());
        // The login screen finishes once registration reports back to it.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void notAFarmerFillsInACompanyInsteadOfAName() throws Exception {
        // Choosing the non-farmer option swaps the form's name field for a company field.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.findViewById(R.id.tv_farm_no));
        assertTrue(register.findViewById(R.id.et_company).isShown());
        assertFalse(register.findViewById(R.id.et_name).isShown());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset flow starts from the login screen's forgotten-password link.
        tap(login.findViewById(R.id.tv_find_pass));
        FindPassActivity find = next(login, FindPassActivity.class);
        type(find, R.id.et_number, "13800000011");
        tap(find.findViewById(R.id.btn_send_code));
        type(find, R.id.et_code, sentCode("13800000011"));
        type(find, R.id.et_password, "new111");
        type(find, R.id.et_password_sure, "new111");
        tap(find.findViewById(R.id.btn_update));
        waitFor(find::isFinishing);
        // The new password is written to the user's row in the store.
        assertEquals("new111", Store.str(user("13800000011"), "password"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenStoresTheNewOne() throws Exception {
        loggedIn("13800000012");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.et_jpassword, "wrong");
        type(update, R.id.et_password, "pw2222");
        type(update, R.id.et_password_sure, "pw2222");
        tap(update.findViewById(R.id.btn_update));
        // The old-password mismatch is reported at once, without a wait.
        assertEquals("旧密码错误,请重新填写", ShadowToast.getTextOfLatestToast());

        type(update, R.id.et_jpassword, "123456");
        tap(update.findViewById(R.id.btn_update));
        waitFor(update::isFinishing);
        assertEquals("pw2222", Store.str(user("13800000012"), "password"));
        // The new password is also saved under the "passWord" preference.
        assertEquals("pw2222", SharedPreUtil.read("passWord"));
    }

    @Test
    public void logOutFromSettingsClearsTheLogin() throws Exception {
        loggedIn("13800000001");
        // Confirms the chat client is logged in, so the null check after logout shows a real
        // change.
        assertNotNull(JMessageClient.getMyInfo());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_login_out).getVisibility());
        tap(setting.findViewById(R.id.ll_login_out));
        // Logging out asks for confirmation first. Accepting it finishes settings during the tap.
        confirmLatestDialog();
        assertTrue(setting.isFinishing());
        assertEquals("", SharedPreUtil.read("logined"));
        assertEquals("", SharedPreUtil.read("userId"));
        assertNull(JMessageClient.getMyInfo());
    }

    @Test
    public void accountFormsRefuseMissingOrWrongInput() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.findViewById(R.id.btn_register));
        // An empty form is refused before any code is requested.
        assertEquals("请输入注册信息", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_name, "周新");
        type(register, R.id.et_number, "13900000022");
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_password_confirm, "abc123");
        type(register, R.id.et_address, "银川市");
        tap(register.findViewById(R.id.btn_send_code));
        String code = sentCode("13900000022");
        // Always types a code that differs from the one sent: if "1234" was sent it types "4321",
        // otherwise "1234".
        type(register, R.id.et_code, code.equals("1234") ? "4321" : "1234");
        tap(register.findViewById(R.id.btn_register));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code stores no user for that phone.
        assertNull(user("13900000022"));

        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.et_number, "13800000013");
        tap(find.findViewById(R.id.btn_send_code));
        type(find, R.id.et_code, sentCode("13800000013"));
        type(find, R.id.et_password, "one111");
        type(find, R.id.et_password_sure, "two222");
        tap(find.findViewById(R.id.btn_update));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // When the two passwords differ, the user's row keeps the seed password.
        assertEquals("123456", Store.str(user("13800000013"), "password"));
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void theMineTabShowsTheUserAndEditingTheProfileStoresIt() throws Exception {
        // Inserts a follow row with followId u014. The Mine tab's fan count is then expected to
        // read "1".
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", "u013");
        fan.addProperty("followId", "u014");
        backend.store().insert("follows", fan);
        loggedIn("13800000014");
        MainActivity main = startToMainScreen();
        tap(main.findViewById(R.id.ll_mine));
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_fans_num)).getText().toString().equals("1"));
        assertEquals("蒋六", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("银川市兴庆区掌政镇掌政村", ((TextView) main.findViewById(R.id.tv_user_city)).getText().toString());
        // Checks that this menu entry navigates. next consumes the About intent before the profile
        // steps begin.
        tapEntry(main, "关于宁农宝");
        next(main, AboutActivity.class);

        tap(main.findViewById(R.id.image_gengduo));
        // The detail screen is started for a result, so its intent is peeked from the for-result
        // queue and kept for receiveResult.
        Intent toDetail = shadowOf(main).peekNextStartedActivityForResult().intent;
        UserDetailctivity detail = next(main, UserDetailctivity.class);
        tap(detail.findViewById(R.id.tv_username));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("蒋六六");
        tap(input.findViewById(R.id.btn_positive));
        tap(detail.findViewById(R.id.iv_sex));
        // In the sex dialog, one option uses the tv_camera id. Choosing it stores Sex "1".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        tap(detail.findViewById(R.id.iv_birth));
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is June, which is why the stored birthday
        // shows month 06.
        birth.updateDate(1983, 5, 20);
        tap(birth.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(detail.findViewById(R.id.iv_address));
        // Closes the address popup without changing the address.
        tap(latestPopup().getContentView().findViewById(R.id.iv_close));
        tap(detail.findViewById(R.id.tv_save));
        waitFor(detail::isFinishing);
        assertEquals("蒋六六", Store.str(user("13800000014"), "userName"));
        assertEquals("1", Store.str(user("13800000014"), "Sex"));
        assertEquals("1983-06-20", Store.str(user("13800000014"), "Birthday"));

        // Feeding the result back makes the Mine tab show the edited name.
        shadowOf(main).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蒋六六", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void personalInformationShowsAnotherUser() throws Exception {
        // The profile to show is passed in the "UserID" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class).putExtra("UserID", "u002");
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("李四"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("银川市永宁县杨和镇红星村"));
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersion() throws Exception {
        MainActivity main = startToMainScreen();
        tap(main.findViewById(R.id.ll_mine));
        tapEntry(main, "版本更新");
        // The version dialog appears after a server check, so the test waits until it is showing
        // and holds the expected heading.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("新版本 1.1"));
    }

    // ------------------------------------------------------------------ sharing

    @Test
    public void sharingThePosterSaysWeChatIsNotInstalled() throws Exception {
        SharePosterActivity share = Robolectric.buildActivity(SharePosterActivity.class).setup().get();
        // The poster is ready once its loading indicator is gone. By then a non-empty poster1.png
        // must exist in the cache directory.
        waitFor(() -> share.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        assertTrue(new java.io.File(share.getCacheDir(), "poster1.png").length() > 0);
        tap(share.findViewById(R.id.ll_share));
        // Under Robolectric no sharing app is installed, so choosing this target yields the "not
        // installed" toast.
        tap(latestPopup().getContentView().findViewById(R.id.iv_wx));
        assertEquals("未安装微信应用程序", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ about

    @Test
    public void aboutDialsTheHotlineAndOpensTheAgreement() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tap(about.findViewById(R.id.tv_protocol));
        // The agreement link starts ProtocolActivity.
        assertEquals(ProtocolActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        tap(about.findViewById(R.id.tv_call));
        // The hotline is dialled only after the confirmation dialog is accepted.
        confirmLatestDialog();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is "tel:" followed by the number exactly as tv_call displays it.
        assertEquals("tel:" + ((TextView) about.findViewById(R.id.tv_call)).getText(), dial.getData().toString());
    }

    // ------------------------------------------------------------------ start-up services

    @Test
    public void startUpRegistersForPushAndReportsACrash() throws Exception {
        // Start-up logs a success message under the tag "ContentValues" when the push channel
        // registers. One matching log line is enough.
        boolean registered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContentValues")) {
            registered |= item.msg.equals("init cloudchannel success");
        }
        assertTrue(registered);

        // The crash report takes its UserId from this preference.
        SharedPreUtil.save("userId", "u005");
        // The exception goes uncaught on a plain thread, so it reaches the app's default
        // uncaught-exception handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash for the report");
        });
        worker.start();
        // The report is checked right after join with no wait, so the handler has to store it
        // before the thread ends.
        worker.join();
        List<JsonObject> reports = backend.store().select("CrashHandler", x -> Store.str(x, "UserId").equals("u005"));
        assertEquals(1, reports.size());
        assertTrue(Store.str(reports.get(0), "Error").contains("crash for the report"));
    }

    @Test
    public void leavingTheSplashEarlyOpensNoMainScreenLater() throws Exception {
        // Finishes and destroys the splash before its delayed start of the next screen can fire.
        org.robolectric.android.controller.ActivityController<StartActivity> splash =
                Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = splash.get();
        start.finish();
        splash.pause().stop().destroy();
        // Ten rounds of a 100 ms sleep plus idleFor(1000) give any pending timer time to run.
        // started must still report no new screen afterwards.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idleFor(1000);
        }
        assertFalse(started(start));
    }

    @Test
    public void theHomeScreenStartsWhenThereIsNoNews() throws Exception {
        // table returns the store's live list, so clearing it empties the news for this test. The
        // finally block puts the rows back for later tests.
        List<JsonObject> news = backend.store().table("news");
        List<JsonObject> kept = new java.util.ArrayList<>(news);
        news.clear();
        try {
            MainActivity main = startToMainScreen();
            // Even with no news, the home screen still renders the seeded report title.
            waitFor(() -> texts(main.getWindow().getDecorView()).contains("永宁县墒情报告（第1期）"));
        } finally {
            news.addAll(kept);
        }
    }
}
