/*
 * Robolectric tests for the information screens: news, weather stations, search, training videos,
 * notices, the encyclopedia, QR web login, registration lookups and subsidies. Screens load
 * asynchronously, so each test polls with waitFor until a text appears, taps a view found by its
 * text, follows the started activity with next, and checks the backend store for writes such as
 * likes, reads and logins. shown forces a large layout pass before it collects texts so that list
 * rows exist, and PictureProvider answers a content URI with a file path the way a gallery would.
 * Native graphics mode lets qrPicture draw and compress a real bitmap that the scanner screen
 * decodes.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.LearnActivity;
import com.android.nnb.Activity.MeteorologicalActivity;
import com.android.nnb.Activity.MoreNewsActivity;
import com.android.nnb.Activity.PlayVideoActivity;
import com.android.nnb.Activity.SearchActivity;
import com.android.nnb.Activity.SoilDetailActivity;
import com.android.nnb.Activity.SubsidiesActivity;
import com.android.nnb.Activity.WeatherForecastActivity;
import com.android.nnb.Activity.WebviewlikeActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.notice.NoticeDetailActivity;
import com.android.nnb.Activity.notice.NoticeListActivity;
import com.android.nnb.Activity.plantclass.PlantClassActivity;
import com.android.nnb.Activity.qrcode.QrCodeActivity;
import com.android.nnb.Activity.qrcode.QrCodeLoginActivity;
import com.android.nnb.Activity.query.IdentifyDetailsActivity;
import com.android.nnb.Activity.query.LimitUseActivity;
import com.android.nnb.Activity.query.PesticideRecogActivity;
import com.android.nnb.Activity.query.QueryActivity;
import com.android.nnb.util.SharedPreUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import backend.Store;

/** News, weather, search, videos, notices, encyclopedia, QR code, registration lookups, subsidies. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoJobsTest extends AppTestBase {

    /**
     * Writes the session keys the screens read; this file's version also stores a phone number,
     * and city and county are the same for every test.
     */
    private static void login(String userId, String telphone) {
        SharedPreUtil.save("logined", "1");
        SharedPreUtil.save("userId", userId);
        SharedPreUtil.save("telphone", telphone);
        SharedPreUtil.save("city", "银川市");
        SharedPreUtil.save("country", "永宁县");
    }

    /** The visible texts of the screen after a layout pass (rows of lists are laid out then). */
    private static List<String> shown(Activity a) {
        // Measures and lays out the window at 1080 by 4000 pixels twice, so rows added by the
        // first pass are laid out by the second; the tall height keeps rows that a phone-sized
        // window would push off screen.
        View root = a.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        }
        List<String> texts = texts(root);
        // After the texts are read, a new layout is requested and the looper idled, so the screen
        // lays itself out again at its own size.
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    private static boolean shows(Activity a, String text) {
        for (String t : shown(a)) if (t.contains(text)) return true;
        return false;
    }

    /** Taps the nearest clickable view around the first text view showing text in the window. */
    private static void tapText(Activity a, String text) {
        // Idles first so posted updates are shown; then climbs from the matching text to the
        // nearest parent with a click listener, so a label inside a clickable row taps the row.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so hidden tabs and empty-state views
        // never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // String.valueOf also handles a null text, and the first match in depth-first order is
        // returned.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Counts store rows whose field equals value, as the tests check writes by a user or a GUID.
     */
    private static int rows(String table, String field, String value) {
        return backend.store().count(table, x -> Store.str(x, field).equals(value));
    }

    private static String dialogText() {
        // All texts of the latest dialog joined into one string, for contains checks.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void readsNewsAndLikesIt() throws Exception {
        login("u002", "13800000002");
        MoreNewsActivity a = Robolectric.buildActivity(MoreNewsActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // The news list fills asynchronously.
        waitFor(() -> list.getAdapter().getCount() > 0);
        tapText(a, "春播备耕技术要点");
        WebviewlikeActivity news = next(a, WebviewlikeActivity.class);
        // Opening the article changes its click count from the seeded 100; the wait ends as soon
        // as the stored value differs.
        waitFor(() -> !backend.store().first("news", x -> Store.str(x, "Guid").equals("n01")).get("click_amount").getAsString().equals("100"));
        // Robolectric's WebView renders nothing; the page reports it has finished as a WebView would.
        WebView page = (WebView) news.findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getWebViewClient() != null);
        // The WebViewClient is set after the activity starts, hence the wait before the call.
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        tap(news.findViewById(R.id.iv_support));
        // The like must be stored exactly once for this user and article.
        waitFor(() -> backend.store().count("supports", x -> Store.str(x, "userId").equals("u002") && Store.str(x, "Guid").equals("n01")) == 1);
    }

    @Test
    public void weatherForecastAndStationMap() throws Exception {
        login("u001", "13800000001");
        // A saved location JSON gives the weather screen its coordinates without GPS.
        SharedPreUtil.save("location", "{\"longitude\":106.25,\"latitude\":38.28}");
        MeteorologicalActivity weather = Robolectric.buildActivity(MeteorologicalActivity.class).setup().get();
        // Both the daily and the hourly forecast lists must load.
        waitFor(() -> weather.mWeatherList.size() > 0 && weather.mWeatherHours.size() > 0);

        WeatherForecastActivity a = Robolectric.buildActivity(WeatherForecastActivity.class).setup().get();
        waitFor(() -> shows(a, "YN001"));
        assertTrue(shows(a, "露点温度：-8.2℃"));
        tapText(a, "YN001");
        SoilDetailActivity detail = next(a, SoilDetailActivity.class);
        assertTrue(detail != null);
    }

    /** The city chooser offers the region's cities, not only the current one; a pick shows that city's stations. */
    @Test
    public void theStationMapSwitchesToAnotherCity() throws Exception {
        login("u001", "13800000001");
        // Adds a station in another city, so choosing that city must bring up its code PL001.
        backend.store().insert("stations", com.google.gson.JsonParser.parseString("{\"id\": \"st09\", \"city\": \"石嘴山市\","
                + " \"county\": \"平罗县\", \"latitude\": \"38.9\", \"longitude\": \"106.5\", \"type\": \"1\", \"zddm\": \"PL001\","
                + " \"zdmc\": \"平罗县气象站\", \"xinxi\": {}}").getAsJsonObject());
        WeatherForecastActivity a = Robolectric.buildActivity(WeatherForecastActivity.class).setup().get();
        waitFor(() -> shows(a, "YN001"));
        tap(a.findViewById(R.id.rl_city));
        // The chooser is an AlertDialog whose list is polled for, since it is built after the tap
        // is handled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView cities = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Scans the adapter's items for the city name; the test relies on the other city being
        // offered.
        int row = 0;
        while (!"石嘴山市".equals(cities.getAdapter().getItem(row))) row++;
        tapRow(cities, row);
        waitFor(() -> shows(a, "PL001"));
    }

    /** The readings' day picker opens on the day that the page shows. */
    @Test
    public void theReadingsDayPickerOpensOnTheShownDay() throws Exception {
        login("u001", "13800000001");
        WeatherForecastActivity a = Robolectric.buildActivity(WeatherForecastActivity.class).setup().get();
        waitFor(() -> shows(a, "YN001"));
        tapText(a, "YN001");
        SoilDetailActivity detail = next(a, SoilDetailActivity.class);
        tap(detail.findViewById(R.id.tv_time));
        // DatePicker months are zero-based, hence the + 1, and the format gives two-digit month
        // and day; a picker month of 2 and day 5 read as -03-05.
        android.widget.DatePicker picker = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(((TextView) detail.findViewById(R.id.tv_time)).getText().toString(),
                String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
    }

    @Test
    public void searchesVideos() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_key)).setText("玉米");
        tap(a.findViewById(R.id.btn_search));
        waitFor(() -> shows(a, "玉米高产栽培"));
    }

    @Test
    public void playsATrainingVideo() throws Exception {
        LearnActivity a = Robolectric.buildActivity(LearnActivity.class).setup().get();
        waitFor(() -> shows(a, "玉米高产栽培"));
        tapText(a, "玉米高产栽培");
        PlayVideoActivity play = next(a, PlayVideoActivity.class);
        assertTrue(shows(play, "玉米高产栽培"));
    }

    @Test
    public void readsANotice() throws Exception {
        login("u003", "13800000003");
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        waitFor(() -> shows(a, "通知1"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Taps ll_content of the first row, the part of the row that opens the notice.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content));
        next(a, NoticeDetailActivity.class);
        idleFor(1500);
        // The 1.5 s idle lets the detail screen record the read; exactly one row for u003 means
        // one open records one read.
        waitFor(() -> rows("noticeReads", "userId", "u003") == 1);
    }

    @Test
    public void encyclopediaByCropAfterLoadingMore() throws Exception {
        PlantClassActivity a = Robolectric.buildActivity(PlantClassActivity.class).setup().get();
        waitFor(() -> shows(a, "玉米螟"));
        // Load the second page of 玉米, then switch to 小麦: its first page must show.
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) a.encyclopediaFragment.getView().findViewById(R.id.refresh);
        // The refresh layout keeps its listener in a private field, so reflection calls
        // onRefreshLoadMore directly instead of a drag.
        Field f = MaterialRefreshLayout.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((MaterialRefreshListener) f.get(refresh)).onRefreshLoadMore(refresh);
        // 玉米病虫害7 appears only once the second page has loaded; switching to 小麦 must then show that
        // crop's first page.
        waitFor(() -> shows(a, "玉米病虫害7"));
        tapText(a, "小麦");
        waitFor(() -> shows(a, "小麦条锈病"));
    }

    @Test
    public void qrPictureApprovesWebLogin() throws Exception {
        login("u001", "13800000001");
        // The payload carries salt and GUID; the next test shows a different salt rejected.
        File png = qrPicture("{\"salt\":\"NTBSMDL\",\"GUID\":\"web-123456789\"}");
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        tap(a.findViewById(R.id.img_tu));
        // Tapping the picture icon starts the image pick, whose intent is answered below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        PictureProvider.path = png.getPath();
        Robolectric.setupContentProvider(PictureProvider.class, "pictures");
        // The result's content URI is resolved by PictureProvider to the PNG's path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        // Decoding does not finish inside the result call, so the wait is for the confirmation
        // screen to be started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        QrCodeLoginActivity confirm = next(a, QrCodeLoginActivity.class);
        tap(confirm.findViewById(R.id.btn_login));
        // Confirming writes one login row for the payload's GUID.
        waitFor(() -> rows("qrLogins", "GUID", "web-123456789") == 1);
    }

    @Test
    public void unexpectedSaltOrNoRightIsShown() throws Exception {
        login("u002", "13800000002");
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // The scan callback is called directly with decoded text; a wrong salt is shown in a
        // dialog at once.
        a.onScanQRCodeSuccess("{\"salt\":\"OTHER\",\"GUID\":\"x\"}");
        assertTrue(dialogText().contains("OTHER"));
        // The right salt, but u002 is refused: the dialog reports it and no login row is written.
        a.onScanQRCodeSuccess("{\"salt\":\"NTBSMDL\",\"GUID\":\"web-9\"}");
        waitFor(() -> dialogText().contains("无权限登录"));
        assertEquals(0, rows("qrLogins", "GUID", "web-9"));
    }

    @Test
    public void looksUpRegistrations() throws Exception {
        QueryActivity menu = Robolectric.buildActivity(QueryActivity.class).setup().get();
        tapText(menu, "限用农药");
        LimitUseActivity limit = next(menu, LimitUseActivity.class);
        waitFor(() -> shows(limit, "甲拌磷"));
        tapText(limit, "甲拌磷");
        IdentifyDetailsActivity details = next(limit, IdentifyDetailsActivity.class);
        // The detail screen shows the seeded limits for the tapped pesticide.
        assertTrue(shows(details, "禁限用范围：蔬菜、瓜果、茶叶、菌类、中草药材"));

        PesticideRecogActivity pesticides = Robolectric.buildActivity(PesticideRecogActivity.class,
                new Intent().putExtra("title", "登记农药")).setup().get();
        waitFor(() -> shows(pesticides, "PD20180001"));
        tapText(pesticides, "PD20180001");
        IdentifyDetailsActivity pd = next(pesticides, IdentifyDetailsActivity.class);
        waitFor(() -> shows(pd, "登记证持有人：宁夏农化有限公司"));
    }

    @Test
    public void searchWithoutMatchShowsNothingFound() throws Exception {
        QueryActivity menu = Robolectric.buildActivity(QueryActivity.class).setup().get();
        tapText(menu, "防治指标");
        Activity a = next(menu, com.android.nnb.Activity.query.ControlTargetActivity.class);
        waitFor(() -> shows(a, "小麦条锈病"));
        ((EditText) a.findViewById(R.id.tv_key)).setText("不存在的病害");
        tap(a.findViewById(R.id.btn_search));
        waitFor(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertTrue(!shows(a, "小麦条锈病"));
    }

    @Test
    public void subsidyTabsShowPolicies() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The subsidies entry is found by its text on the main screen.
        tapText(main, "政策补贴");
        SubsidiesActivity a = next(main, SubsidiesActivity.class);
        waitFor(() -> shows(a, "耕地地力保护补贴"));
    }

    @Test
    public void stationsFailedRequestIsTold() throws Exception {
        login("u001", "13800000001");
        // Keeps the current proxy port to put it back, while other tests restore backend.port().
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            WeatherForecastActivity a = Robolectric.buildActivity(WeatherForecastActivity.class).setup().get();
            // String.valueOf turns a missing toast into the text null, so the check never throws
            // before the toast appears.
            waitFor(() -> "站点加载失败".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes text into a 300 by 300 matrix and copies each cell to a pixel, opaque black when
        // set and opaque white when clear, then writes a PNG to a temp file whose path the
        // provider returns.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        }
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The gallery: answers the picked picture's file path in the DATA column. */
    public static class PictureProvider extends ContentProvider {
        /**
         * Static, so a test sets it without holding the provider instance; every query returns it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with one DATA column, whatever uri or projection is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPullAfterTheCropsFailedToLoadIsAnswered() throws Exception {
        // Port 1 makes the crop list fail to load, so the pull below comes after a failed load.
        System.setProperty("http.proxyPort", "1");
        try {
            PlantClassActivity a = Robolectric.buildActivity(PlantClassActivity.class).setup().get();
            View page = a.encyclopediaFragment.getView();
            // The progress view is gone once the failed load has been handled.
            waitFor(() -> page.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
            View refresh = page.findViewById(R.id.refresh);
            // A downward drag at x 100: down at y 10, moves at 110 and 210, then up 300 ms after
            // t, which the layout reads as a pull to refresh.
            long t = SystemClock.uptimeMillis();
            for (int y : new int[]{10, 110, 210}) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 210, 0));
            // The test passes if handling the pull and idling throws nothing.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
    }

    @Test
    public void leavingTheSearchBeforeItsResultsArrive() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = controller.get();
        ((EditText) a.findViewById(R.id.et_key)).setText("玉米");
        tap(a.findViewById(R.id.btn_search));
        // The screen is paused, stopped and destroyed while the search's requests are still
        // running.
        controller.pause().stop().destroy();
        // the video results arrive after the screen is gone
        for (int i = 0; i < 50; i++) {
            // A second of looper time and a second of real sleep let the late responses run their
            // callbacks against the destroyed screen; the test passes if none throws.
            idleFor(20);
            Thread.sleep(20);
        }
    }
}
