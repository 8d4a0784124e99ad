/*
 * Drives the market screens under Robolectric the way a user would, then checks both the rows that
 * land in the backend store and what the screens show afterwards. Each test starts logged in as
 * user u001. The tests read the tabbed market screen through small helpers that find a pager page,
 * its list, or one bound row's text. Pickers shown as list dialogs are answered by tapping a row
 * chosen by its text. The tests cover price reports with their price curve, supply and purchase
 * posts with replies and collection, the empty logged-out tabs, required-field checks and a failed
 * publish.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.nnb.Activity.AddMarketSupplyActivity;
import com.android.nnb.Activity.MarketDemandActivity;
import com.android.nnb.Activity.MarketSupplyDetailActivity;
import com.android.nnb.Activity.PriceDetailsActivity;
import com.android.nnb.Activity.SomeInspectionsActivity;
import com.android.nnb.Activity.WebViewAddressActivity;
import com.android.nnb.util.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import com.google.gson.JsonObject;

/** Market prices and trends, price reports, supply and purchase posts. */
public class MarketJobsTest extends AppTestBase {

    /**
     * Runs before every test, so each screen starts with a logged-in session; a test that needs to
     * be logged out overwrites "logined" afterwards.
     */
    @Before
    public void logIn() {
        SharedPreUtil.save("logined", "1");
        SharedPreUtil.save("userId", "u001");
        SharedPreUtil.save("userName", "张三");
    }

    /**
     * Returns every row of the table whose field, read as a string, equals the value exactly, so
     * callers can assert on a count or take the first match.
     */
    private static List<JsonObject> rows(String table, String field, String value) {
        return backend.store().select(table, x -> Store.str(x, field).equals(value));
    }

    private static View page(MarketDemandActivity market, int position) {
        // The tag is the one a FragmentPagerAdapter gives each page, built from the pager id and
        // page index. In these tests page 0 holds prices, 1 supply posts and 2 purchase posts, and
        // a page must already exist or f is null.
        Fragment f = market.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f.getView();
    }

    private static RecyclerView list(MarketDemandActivity market, int position) {
        return (RecyclerView) page(market, position).findViewById(R.id.recycler_view);
    }

    private static String rowText(RecyclerView list, int position) {
        // Creates a fresh holder of view type 0 and binds it to the row, so a row's text can be
        // read even when the list has not laid that row out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return texts(holder.itemView).toString();
    }

    /** Taps the row that reads the given text in the list dialog that AlertDialogUtil shows. */
    private static void pick(String text) throws Exception {
        // Waits until the newest dialog is showing and has inflated its list, because the picker
        // may open after the tap returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        int position = 0;
        while (!text.equals(items.getAdapter().getItem(position))) position++;
        tapRow(items, position);
    }

    @Test
    public void reportAPriceThenSeeItInTheMarketPricesAndItsCurve() throws Exception {
        SomeInspectionsActivity report = Robolectric.buildActivity(SomeInspectionsActivity.class).setup().get();
        ((EditText) report.findViewById(R.id.Dishes)).setText("茄子");
        ((EditText) report.findViewById(R.id.Price)).setText("2.40");
        ((EditText) report.findViewById(R.id.Specifications)).setText("一斤");
        // City must be chosen before county, since the county choices shown are the ones for the
        // city just picked.
        tap(report.findViewById(R.id.iv_city));
        pick("银川市");
        tap(report.findViewById(R.id.iv_county));
        pick("永宁县");
        tap(report.findViewById(R.id.btn_apply));
        // The first wait proves the report was stored once; the second waits for the form to
        // clear, which happens after a successful save.
        waitFor(() -> rows("someInspections", "Dishes", "茄子").size() == 1);
        waitFor(() -> ((EditText) report.findViewById(R.id.Dishes)).getText().length() == 0);
        assertEquals("u001", Store.str(rows("someInspections", "Dishes", "茄子").get(0), "UserID"));
        assertEquals("永宁县", Store.str(rows("someInspections", "Dishes", "茄子").get(0), "County"));
        // The address icon must start the web address picker.
        tap(report.findViewById(R.id.iv_Address));
        assertEquals(WebViewAddressActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        MarketDemandActivity market = Robolectric.buildActivity(MarketDemandActivity.class).setup().get();
        ListView prices = (ListView) page(market, 0).findViewById(R.id.list_view_trend);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0);
        // newest report first
        assertTrue(texts(prices.getAdapter().getView(0, null, prices)).toString().contains("茄子"));
        TextView todayPrice = (TextView) page(market, 0).findViewById(R.id.tv_jiage);
        // Before any type is picked, the price header shows the default item 黄瓜; picking 土豆 must
        // reload it to that item's price.
        waitFor(() -> todayPrice.getText().toString().equals("1.55")); // 黄瓜's latest day
        tap(page(market, 0).findViewById(R.id.rl_type));
        pick("土豆");
        waitFor(() -> todayPrice.getText().toString().equals("1.44"));

        int row = 0;
        while (!texts(prices.getAdapter().getView(row, null, prices)).toString().contains("黄瓜")) row++;
        tapRow(prices, row);
        PriceDetailsActivity details = next(market, PriceDetailsActivity.class);
        TextView max = (TextView) details.findViewById(R.id.tv_qrjj);
        // The detail screen's three labels are expected to show 1.80 as the 7-day high, 1.50 as
        // the 7-day low and 1.55 as today's average, matching the header price above.
        waitFor(() -> max.getText().toString().contains("1.80"));
        assertEquals("近7日最低价（元/斤）：1.50", ((TextView) details.findViewById(R.id.tv_qrdj)).getText().toString());
        assertEquals("今日均价（元/斤）：1.55", ((TextView) details.findViewById(R.id.tv_tv_jrjj)).getText().toString());
    }

    @Test
    public void publishASupplyPostThenReadItAndReply() throws Exception {
        MarketDemandActivity market = Robolectric.buildActivity(MarketDemandActivity.class).setup().get();
        // The text3 tab opens page 2, whose purchase list is expected to hold three posts with
        // 玉米秸秆 first.
        tap(market.findViewById(R.id.text3));
        RecyclerView demand = list(market, 2);
        waitFor(() -> demand.getAdapter().getItemCount() == 3);
        assertTrue(rowText(demand, 0).contains("玉米秸秆"));

        tap(market.findViewById(R.id.text2));
        tap(market.findViewById(R.id.tv_add));
        AddMarketSupplyActivity add = next(market, AddMarketSupplyActivity.class);
        tap(add.findViewById(R.id.et_type));
        // Choosing 供应 must fill the type field, and it is stored as RecordType "1".
        pick("供应");
        assertEquals("供应", ((EditText) add.findViewById(R.id.et_type)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("红薯");
        ((EditText) add.findViewById(R.id.et_jiage)).setText("1.8");
        ((EditText) add.findViewById(R.id.et_num)).setText("800斤");
        ((EditText) add.findViewById(R.id.et_miaoshu)).setText("沙地红薯，现挖现卖。");
        tap(add.findViewById(R.id.btn_submit));
        // Waiting for the form to finish stands for the publish having succeeded.
        waitFor(add::isFinishing);
        JsonObject stored = rows("supplies", "ProductName", "红薯").get(0);
        assertEquals("1", Store.str(stored, "RecordType"));
        assertEquals("u001", Store.str(stored, "UserID"));

        // Robolectric does not pass add's result back to market by itself, so the test delivers
        // the returned intent, which makes the supply tab show the new post at the top.
        shadowOf(market).receiveResult(new Intent(market, AddMarketSupplyActivity.class),
                Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView supply = list(market, 1);
        assertTrue(rowText(supply, 0).contains("红薯"));

        // Runs pending layout so findViewHolderForAdapterPosition(0) finds a holder instead of
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        tap(supply.findViewHolderForAdapterPosition(0).itemView);
        MarketSupplyDetailActivity detail = next(market, MarketSupplyDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.view_content).isShown());
        tap(detail.findViewById(R.id.ll_reply));
        // The reply box opens as a popup window, not a dialog, so it is read from the
        // application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_reply)).setText("还有多少斤？");
        tap(popup.getContentView().findViewById(R.id.btn_send));
        waitFor(() -> rows("marketReplies", "content", "还有多少斤？").size() == 1);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recycler_view);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        // A reply points to its post by storing the post's Guid as contentid, and the reply count
        // label shows (1).
        assertEquals(Store.str(stored, "Guid"), Store.str(rows("marketReplies", "content", "还有多少斤？").get(0), "contentid"));
        assertTrue(texts(detail.findViewById(R.id.tv_reply_num)).toString().contains("(1)"));

        // Collecting and then supporting must add exactly one collection row for this post and
        // user, and the support count must read 1.
        tap(detail.findViewById(R.id.iv_sc));
        tap(detail.findViewById(R.id.ll_support));
        waitFor(() -> backend.store().count("collections", x -> Store.str(x, "Guid").equals(Store.str(stored, "Guid"))
                && Store.str(x, "userId").equals("u001")) == 1);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_support)).getText().toString().equals("1"));
    }

    /** Logged out, the supply and purchase tabs ask for no posts and show none. */
    @Test
    public void loggedOutThePostTabsStayEmpty() throws Exception {
        SharedPreUtil.save("logined", "0");
        MarketDemandActivity market = Robolectric.buildActivity(MarketDemandActivity.class).setup().get();
        ListView prices = (ListView) page(market, 0).findViewById(R.id.list_view_trend);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0);
        tap(market.findViewById(R.id.text2));
        Thread.sleep(300); // what the tabs asked for when the screen opened has come back by now
        shadowOf(Looper.getMainLooper()).idle();
        // With logined at "0", both post lists must stay empty even after their loads return.
        assertEquals(0, list(market, 1).getAdapter().getItemCount());
        assertEquals(0, list(market, 2).getAdapter().getItemCount());
    }

    @Test
    public void aPostNeedsItsTypeAndNameAndAReportItsFields() throws Exception {
        // Opening the form with RecordType "1" and filling only the description must show the
        // required-fields toast and store nothing.
        AddMarketSupplyActivity add = Robolectric.buildActivity(AddMarketSupplyActivity.class,
                new Intent().putExtra("RecordType", "1")).setup().get();
        ((EditText) add.findViewById(R.id.et_miaoshu)).setText("没有名称");
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请填写必填信息", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("supplies", "ProductContents", "没有名称").isEmpty());

        SomeInspectionsActivity report = Robolectric.buildActivity(SomeInspectionsActivity.class).setup().get();
        ((EditText) report.findViewById(R.id.Dishes)).setText("芹菜");
        // A report holding only a dish name must show a dialog asking for the required fields and
        // store nothing.
        tap(report.findViewById(R.id.btn_apply));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填必填项"));
        assertTrue(rows("someInspections", "Dishes", "芹菜").isEmpty());
    }

    @Test
    public void aFailedPublishKeepsTheFormOpen() throws Exception {
        AddMarketSupplyActivity add = Robolectric.buildActivity(AddMarketSupplyActivity.class,
                new Intent().putExtra("RecordType", "2")).setup().get();
        // The type options are set by hand and the type field is filled directly, so this test
        // never goes through the picker.
        add.TypeAll = new String[]{"供应", "求购"};
        ((EditText) add.findViewById(R.id.et_type)).setText("求购");
        ((EditText) add.findViewById(R.id.et_name)).setText("化肥");
        ((EditText) add.findViewById(R.id.et_miaoshu)).setText("求购复合肥");
        // Points the HTTP proxy at port 1 so the publish request cannot connect; the finally block
        // puts the old setting back even if the wait fails.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        try {
            tap(add.findViewById(R.id.btn_submit));
            waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failure the form must stay open with the submit button enabled again, and no
        // 化肥 row may exist.
        assertTrue(!add.isFinishing() && add.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(rows("supplies", "ProductName", "化肥").isEmpty());
    }
}
