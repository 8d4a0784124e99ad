/*
 * Robolectric tests that drive the field-map, field dashboard, soil-test advice and
 * technical-service screens through taps on their views, then check what the screens show and
 * which rows the backend's store holds. Each test first writes a logged-in session into shared
 * preferences with login, builds a screen, and polls with waitFor or await until asynchronous
 * loads have landed. The view-tree helpers work together: lists gathers ListViews depth-first so
 * that item and choose can address each drop-down menu by its index, and shows scans every text
 * under the window. Some tests point http.proxyPort at port 1 so requests fail, and set it back to
 * backend.port() in finally.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.FarmWorkListActivity;
import com.android.nnb.Activity.FarmerssKillActivity;
import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.Activity.FarmingOperationsActivity;
import com.android.nnb.Activity.FertilizationActivity;
import com.android.nnb.Activity.FertilizationQueryActivity;
import com.android.nnb.Activity.MapActivity;
import com.android.nnb.Activity.SocialOrgDetailActivity;
import com.android.nnb.Activity.addFarmingFarmersActivity;
import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.main.fragment.FarmingFragment2;
import com.android.nnb.entity.Farming;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.esri.android.map.MapView;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** Fields on a map, a field's dashboard, soil-test fertilization advice, technical services. */
public class FieldsJobsTest extends AppTestBase {

    /**
     * Writes the session keys the screens read, so each test runs as a logged-in user of the given
     * id and type; city and county are the same for every test here, and the soil test later
     * expects that county in the plot's attributes.
     */
    private static void login(String userId, String userType) {
        SharedPreUtil.save("logined", "1");
        SharedPreUtil.save("userId", userId);
        SharedPreUtil.save("nUserType", userType);
        SharedPreUtil.save("city", "银川市");
        SharedPreUtil.save("country", "永宁县");
    }

    /**
     * The decor view is the top of the window's tree, so text searches from it also reach views
     * outside the content layout.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** A finger down and up on the map at a screen point. */
    private static void tap(MapView map, float x, float y) {
        // Both events share the down time t and the up comes 50 ms later, so the pair reads as a
        // quick tap at one point; idleFor(400) then gives the main looper time to run the map's
        // tap handling.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(400);
    }

    /** Waits as waitFor does, letting the main looper's clock run so that layout passes happen. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Each poll advances the looper 20 ms before checking, so a condition that depends on a
        // posted message or a pending layout pass can become true between polls.
        waitFor(() -> {
            idleFor(20);
            return condition.call();
        });
    }

    /**
     * Depth-first in child order; item and choose rely on this order, taking the types list as
     * index 0 and the cities list as index 1.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The position of an item in the drop-down list (0 types, 1 cities) of the services screen. */
    private static int item(FarmerssKillActivity a, int menu, String text) {
        List<ListView> out = new ArrayList<>();
        lists(a.dropDownMenu, out);
        // Returns -1 while the menu's lists are not yet built, which lets the services tests poll
        // until an entry appears.
        if (out.size() <= menu) return -1;
        ListView list = out.get(menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter builds each row afresh with no recycled view, so rows that are not laid
            // out on screen are still matched; the first row whose texts contain text wins.
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    /** Opens the drop-down list (0 types, 1 cities) of the services screen and taps its row showing text. */
    private static void choose(FarmerssKillActivity a, int menu, String text) throws Exception {
        // The drop-down's first child holds the tab headers; tapping header number menu opens that
        // list before its row is tapped.
        tap(((ViewGroup) a.dropDownMenu.getChildAt(0)).getChildAt(menu));
        List<ListView> out = new ArrayList<>();
        lists(a.dropDownMenu, out);
        ListView list = out.get(menu);
        tapRow(list, item(a, menu, text));
    }

    /** The view of the main screen's fields tab. */
    private static View fieldsTab(MainActivity main) {
        // Takes the first FarmingFragment2 attached to the activity; the tests tap ll_farming
        // first so that the fragment exists, and otherwise the AssertionError is thrown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FarmingFragment2) return f.getView();
        }
        throw new AssertionError("no fields tab");
    }

    private static boolean shows(Activity a, String text) {
        for (String t : texts(root(a))) if (t.contains(text)) return true;
        return false;
    }

    private static Farming field(String guid) {
        // Reads the seeded row whose guid matches and maps its JSON onto Farming with Gson by
        // field name, so tests can hand a real field to screens through an Intent extra.
        JsonObject row = backend.store().first("farming", x -> Store.str(x, "guid").equals(guid));
        return new Gson().fromJson(row, Farming.class);
    }

    // ---------------------------------------------------------------- my fields

    @Test
    public void aFieldOutlinedByTapsGetsItsGeodesicAreaAndIsSaved() throws Exception {
        login("u002", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 100 ms idle lets the fields tab's fragment attach before fieldsTab looks for it.
        tap(main.findViewById(R.id.ll_farming));
        idleFor(100);
        tap(fieldsTab(main).findViewById(R.id.ll_add_map));
        FarmingMapActivity map = next(main, FarmingMapActivity.class);
        MapView mapView = map.findViewById(R.id.mapview);
        waitFor(mapView::isLoaded);
        idleFor(1000);
        tap(map.findViewById(R.id.ll_add_map));
        // The dialog's tv_camera choice starts outlining by taps on the map; tv_photo, used in the
        // GPS test below, starts the countdown instead.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));

        // A right triangle with 100-pixel legs: three points, which the next test shows is the
        // least that completing accepts.
        float[][] screen = {{60, 60}, {160, 60}, {160, 160}};
        Polygon expected = new Polygon();
        for (int i = 0; i < screen.length; i++) {
            // Each point is converted with the same map state the tap sees, so expected is the
            // ring the activity builds from these taps.
            Point p = mapView.toMapPoint(new Point(screen[i][0], screen[i][1]));
            if (i == 0) expected.startPath(p); else expected.lineTo(p);
            tap(mapView, screen[i][0], screen[i][1]);
        }
        // The first ll_complete closes the ring and shows its area; the second, after the check,
        // moves on to the form.
        tap(map.findViewById(R.id.ll_complete));
        // The area is computed here with the geodesic formula over the map's spatial reference and
        // compared as the formatted mu text, so the shown figure must come from that same geodesic
        // value.
        double area = GeometryEngine.geodesicArea(expected, mapView.getSpatialReference(), new AreaUnit(109404));
        assertTrue(area > 0);
        assertEquals(MapUtil.getAreaWithMu(area), ((TextView) map.findViewById(R.id.tv_area)).getText().toString());

        tap(map.findViewById(R.id.ll_complete));
        // The form is started only after the second tap is handled, so await advances the clock
        // while polling.
        await(() -> started(map));
        addFarmingFarmersActivity form = next(map, addFarmingFarmersActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("马铃薯");
        ((EditText) form.findViewById(R.id.et_ver)).setText("青薯9号");
        ((EditText) form.findViewById(R.id.et_farming_name)).setText("北坡马铃薯地");
        tap(form.findViewById(R.id.btn_save));
        await(form::isFinishing);
        // The row is found by the name typed into et_farming_name, which is stored as
        // test_program, while the crop from et_name is stored as test_name.
        JsonObject row = backend.store().first("farming", x -> Store.str(x, "test_program").equals("北坡马铃薯地"));
        assertEquals("u002", Store.str(row, "userId"));
        assertEquals("马铃薯", Store.str(row, "test_name"));
        // The saved area must match the geodesic area to 1e-6, so it is stored as the unrounded
        // number, not as the shown text.
        assertEquals(area, row.get("area").getAsDouble(), 1e-6);
        // Exactly one row with that name, so a single save adds no duplicate.
        assertEquals(1, backend.store().count("farming", x -> Store.str(x, "test_program").equals("北坡马铃薯地")));
    }

    @Test
    public void theHomeMapShowsMyFieldsAndNamesATappedOne() throws Exception {
        login("u002", "1");
        // Only the seeded field: one that another test outlined may lie over it, and the newest is named first.
        backend.store().delete("farming", x -> Store.str(x, "userId").equals("u002") && !Store.str(x, "test_program").equals("李四家的玉米地"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tomap));
        MapActivity map = next(main, MapActivity.class);
        MapView mapView = map.findViewById(R.id.mapview);
        TextView info = map.findViewById(R.id.tv_info);
        // The tap is retried inside the poll until the map has loaded and the info panel turns
        // visible; the test relies on 106.261, 38.281 lying inside the seeded field.
        await(() -> {
            if (!mapView.isLoaded()) return false;
            Point field = mapView.toScreenPoint(new Point(106.261, 38.281));
            tap(mapView, (float) field.getX(), (float) field.getY());
            return info.getVisibility() == View.VISIBLE;
        });
        assertTrue(info.getText().toString().contains("李四家的玉米地"));
    }

    @Test
    public void aRingNeedsThreePointsAndAFieldNeedsItsCrop() throws Exception {
        login("u002", "1");
        FarmingMapActivity map = Robolectric.buildActivity(FarmingMapActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.mapview);
        waitFor(mapView::isLoaded);
        tap(map.findViewById(R.id.ll_add_map));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        // One point, fewer than three, so completing is refused with the toast below.
        tap(mapView, 60, 60);
        tap(map.findViewById(R.id.ll_complete));
        assertEquals("请采集完整的坐标点", ShadowToast.getTextOfLatestToast());

        // The form gets a seeded field and its crop is then cleared, so the save stops at the crop
        // check.
        Intent intent = new Intent().putExtra("farming", field("fd11"));
        addFarmingFarmersActivity form = Robolectric.buildActivity(addFarmingFarmersActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        tap(form.findViewById(R.id.btn_save));
        assertEquals("请填写种植作物", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the form open.
        assertFalse(form.isFinishing());
    }

    // ---------------------------------------------------------------- a field's dashboard

    @Test
    public void aFieldsDashboardShowsItsSummaryAndKeepsItsWorkLog() throws Exception {
        // User type 2 with u001, whose seeded fields differ from u002's.
        login("u001", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_farming));
        RecyclerView rows = fieldsTab(main).findViewById(R.id.recycler_view_farming);
        // u001 has three seeded fields; waiting for all three ensures the list has finished
        // loading before a row is tapped by its name.
        await(() -> rows.getAdapter().getItemCount() == 3);
        tapText(rows, "玉米水肥一体化示范");
        FarmingDetailsActivity details = next(main, FarmingDetailsActivity.class);
        assertTrue(shows(details, "30.1亩"));

        // text3 selects the work-log tab; its WorkTab fragment is found by type below to reach its
        // add button.
        tap(details.findViewById(R.id.text3));
        await(() -> shows(details, "滴灌追施尿素10公斤"));
        for (android.support.v4.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.android.nnb.Activity.farming.fragment.WorkTab) tap(f.getView().findViewById(R.id.ll_add_work));
        }
        FarmingOperationsActivity add = next(details, FarmingOperationsActivity.class);
        ((EditText) add.findViewById(R.id.Crops)).setText("玉米");
        ((EditText) add.findViewById(R.id.SoilType)).setText("灌溉");
        ((EditText) add.findViewById(R.id.et_note)).setText("头水，每亩60方");
        tap(add.findViewById(R.id.btn_apply));
        // The record is looked up by its note and must carry fd01, the guid of the field whose
        // dashboard is open.
        waitFor(() -> backend.store().count("farmRecords", x -> Store.str(x, "Describe").equals("头水，每亩60方")) == 1);
        JsonObject r = backend.store().first("farmRecords", x -> Store.str(x, "Describe").equals("头水，每亩60方"));
        assertEquals("fd01", Store.str(r, "Field_Id"));

        // text4 switches to another tab, checked by one of its seeded texts.
        tap(details.findViewById(R.id.text4));
        await(() -> shows(details, "示范片内试验地"));

        // the field's 农事 popup on the 快速圈地 map opens the same work log
        tap(fieldsTab(main).findViewById(R.id.ll_add_map));
        FarmingMapActivity map = next(main, FarmingMapActivity.class);
        MapView mapView = map.findViewById(R.id.mapview);
        // The test relies on 106.244, 38.272 lying inside the same field; btn_farmwork is polled
        // for because it appears only once the field's popup is shown.
        await(() -> {
            if (!mapView.isLoaded()) return false;
            Point field = mapView.toScreenPoint(new Point(106.244, 38.272));
            tap(mapView, (float) field.getX(), (float) field.getY());
            return map.findViewById(R.id.btn_farmwork) != null;
        });
        assertTrue(shows(map, "玉米水肥一体化示范"));
        tap(map.findViewById(R.id.btn_farmwork));
        FarmWorkListActivity work = next(map, FarmWorkListActivity.class);
        // The list opened from the map shows the record added through the dashboard, so both paths
        // read one work log.
        await(() -> shows(work, "头水，每亩60方"));
    }

    // ---------------------------------------------------------------- soil-test fertilization advice

    @Test
    public void aPlotOnTheSoilMapGivesFertilizerAdvice() throws Exception {
        login("u001", "2");
        FarmerssKillActivity services = Robolectric.buildActivity(FarmerssKillActivity.class).setup().get();
        // The types menu fills asynchronously; item stays -1 until the entry exists.
        await(() -> item(services, 0, "测土配方施肥") >= 0);
        // The advice button stays hidden until the soil layer is chosen.
        assertFalse(services.findViewById(R.id.button).isShown());
        choose(services, 0, "测土配方施肥");
        TextView info = services.findViewById(R.id.tv_info);
        // Choosing the layer fetches the plot's attributes into tv_info; the 18.5 phosphorus value
        // shows again on the advice screen.
        waitFor(() -> info.getText().toString().contains("有效磷:18.5"));
        assertTrue(info.getText().toString().contains("市县名称:永宁县"));
        // the county's crops (GetZWType) arrive after the attributes
        for (int i = 0; i < 50; i++) {
            idleFor(20);
            Thread.sleep(20);
        }

        tap(services.findViewById(R.id.button));
        FertilizationQueryActivity query = next(services, FertilizationQueryActivity.class);
        // The crop field is prefilled from the county's crop lookup that the loop above waited
        // for.
        assertEquals("玉米", ((EditText) query.findViewById(R.id.et_crop)).getText().toString());
        tap(query.findViewById(R.id.btn_query));
        waitFor(() -> started(query));
        FertilizationActivity advice = next(query, FertilizationActivity.class);
        idleFor(100);
        assertTrue(shows(advice, "18.5"));
        // 750 kg/亩 maize on 18.5 mg/kg available P: 16.4 kg P2O5, all from diammonium phosphate
        assertTrue(shows(advice, "35.6"));
    }

    // ---------------------------------------------------------------- technical services

    @Test
    public void technicalServicesAreListedByTypeAndCity() throws Exception {
        login("u001", "2");
        FarmerssKillActivity services = Robolectric.buildActivity(FarmerssKillActivity.class).setup().get();
        // With no filter both services are listed.
        await(() -> shows(services, "秋季深翻整地"));
        assertTrue(shows(services, "玉米机收"));
        choose(services, 1, "吴忠市");
        // After picking the other city the first service disappears and 玉米机收 remains, so the list
        // is filtered by city.
        await(() -> !shows(services, "秋季深翻整地"));
        assertTrue(shows(services, "玉米机收"));
        // Tapping the remaining service opens its detail screen, which next checks.
        tapText(root(services), "玉米机收");
        next(services, SocialOrgDetailActivity.class);
    }

    @Test
    public void theFilterMenuIsBuiltWhenTheTypeLookupFails() throws Exception {
        login("u001", "2");
        // Port 1 makes the proxied type lookup fail; the menu must still offer its types and
        // cities.
        System.setProperty("http.proxyPort", "1");
        try {
            FarmerssKillActivity services = Robolectric.buildActivity(FarmerssKillActivity.class).setup().get();
            waitFor(() -> item(services, 0, "农田收割服务") >= 0);
            // Greater than 0 rather than at least 0: the city list holds at least one row before
            // 青铜峡市.
            assertTrue(item(services, 1, "青铜峡市") > 0);
        } finally {
            // Restored even when an assertion fails, so later tests reach the backend again.
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
    }

    @Test
    public void clearingTwiceDuringTheGpsCountdownCountsDownOnce() throws Exception {
        login("u002", "1");
        // A fixed location is put into LocationHelper's static field, so the GPS walk has a
        // position without a location provider.
        android.location.Location fix = new android.location.Location("gps");
        fix.setLongitude(106.25);
        fix.setLatitude(38.28);
        com.android.nnb.util.LocationHelper.location = fix;
        FarmingMapActivity map = Robolectric.buildActivity(FarmingMapActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.mapview);
        waitFor(mapView::isLoaded);
        tap(map.findViewById(R.id.ll_add_map));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        // Three seconds into the countdown that tv_photo starts, clear is tapped twice in a row;
        // after six more seconds the prompt must read the text shown once the countdown has ended.
        idleFor(3000);
        tap(map.findViewById(R.id.ll_clear));
        tap(map.findViewById(R.id.ll_clear));
        idleFor(6000);
        assertEquals("请从田块边缘移动", ((TextView) map.findViewById(R.id.tv_show_gps)).getText().toString());
    }

    @Test
    public void aPhotoPickedForANewFieldIsAddedToItsPhotos() throws Exception {
        login("u002", "1");
        // A Farming with only the seeded geometry acts as a new field, so the form holds no photos
        // before the pick.
        Farming fresh = new Farming();
        fresh.geometry = field("fd11").geometry;
        addFarmingFarmersActivity form = Robolectric.buildActivity(addFarmingFarmersActivity.class,
                new Intent().putExtra("farming", fresh)).setup().get();
        android.widget.GridView grid = form.findViewById(R.id.grid_view);
        // The grid's last cell is the one that opens the photo dialog.
        tapRow(grid, grid.getCount() - 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        Intent pick = org.robolectric.Shadows.shadowOf(form).getNextStartedActivity();
        // The pick is answered by InfoJobsTest's gallery provider, which returns the given file
        // path for the content URI.
        Robolectric.setupContentProvider(InfoJobsTest.PictureProvider.class, "pictures");
        InfoJobsTest.PictureProvider.path = "stubs/backend/licence.png";
        org.robolectric.Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://pictures/1")));
        // Exactly one photo after one pick, so the picked file is added once.
        assertEquals(1, form.photoManger.getPhotoList().size());
    }

    @Test
    public void aPullOnTheFieldsTabWhileLoggedOutEnds() throws Exception {
        // No login here: the pull on the fields tab must still end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_farming));
        idleFor(100);
        SmartRefreshLayout refresh = fieldsTab(main).findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        idleFor(1000);
        // The pull counts as ended once the refresh layout is back in state None.
        await(() -> refresh.getState() == RefreshState.None);
    }
}
