/*
 * Drives the circle, chat, album, expert and contact screens end to end with Robolectric against
 * the backend store. Each test first calls login, which writes the preference keys the activities
 * read. It then builds activities, taps views and waits on stored rows or screen text through the
 * base helpers, taking each page opened from another with next. Chat users switch by logging out
 * and in again, so one test can act for both sides of a conversation.
 */
package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.android.nnb.Activity.AddCommunicateActivity;
import com.android.nnb.Activity.AddressBookActivity;
import com.android.nnb.Activity.ApplyExprertActivity;
import com.android.nnb.Activity.ChartActivity;
import com.android.nnb.Activity.ChartMessageActivity;
import com.android.nnb.Activity.CommunicateDetailActivity;
import com.android.nnb.Activity.ComplaintActivity;
import com.android.nnb.Activity.ExpertActivity;
import com.android.nnb.Activity.MessageActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.Activity.NetUserActivity;
import com.android.nnb.Activity.RepotResultActivity;
import com.android.nnb.Activity.album.AlbumChooseActivity;
import com.android.nnb.Activity.album.AlbumCreateActivity;
import com.android.nnb.Activity.album.AlbumDetailsActivity;
import com.android.nnb.Activity.album.AlbumListDetailsActivity;
import com.android.nnb.Activity.album.PhotoAlbumActivity;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.UserHomePageActivity;
import com.android.nnb.entity.BookEntity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.Expert;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.jmessage.LoginUnit;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.JsonParser;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Circle, chat, user pages, albums, experts, favourites, network users and address book. */
public class CircleJobsTest extends AppTestBase {

    /** Logs in as LoginActivity would; the chat stand-in keeps its state across tests, so its login is dropped too. */
    private static void login(String userId, String userName) {
        JMessageClient.logout();
        // Only preferences are written here; the chat account logs in when an activity or the test
        // calls LoginUnit.MessageLoginMyUser.
        SharedPreUtil.save("logined", "1");
        SharedPreUtil.save("userId", userId);
        SharedPreUtil.save("userName", userName);
        // Every login also sets the city preference to the same value.
        SharedPreUtil.save("city", "银川市");
    }

    /**
     * Counts the stored rows whose field, read as a string, equals value exactly.
     */
    private static long count(String table, String field, String value) {
        return backend.store().select(table, x -> Store.str(x, field).equals(value)).size();
    }

    /**
     * Joins every text on the activity's window, so a contains check searches the whole screen.
     */
    private static String all(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    /** Post to the circle with two photos, then read a post with its replies. */
    @Test
    public void postThenReadAPostWithItsReplies() throws Exception {
        login("u001", "张三");
        AddCommunicateActivity add = Robolectric.buildActivity(AddCommunicateActivity.class).setup().get();
        GridView photos = add.findViewById(R.id.grid_view);
        // Before any photo is picked, only the add cell is present.
        waitFor(() -> photos.getChildCount() == 1);
        tapRow(photos, 0); // the add cell: the picker opens
        ArrayList<AlbumFile> picked = new ArrayList<>(); // the picker hands back two photos
        for (int i = 0; i < 2; i++) {
            picked.add(new AlbumFile());
            picked.get(i).setPath("stubs/backend/licence.png");
        }
        // Hands the two files straight to the picker's result callback, as if the user had chosen
        // them.
        AlbumActivity.sResult.onAction(picked);
        ((EditText) add.findViewById(R.id.et_title)).setText("今年玉米长得好");
        tap(add.findViewById(R.id.btn_submit));
        // The post is stored once, and its two file rows point at it through RecordID, which holds
        // the post's Guid.
        waitFor(() -> count("communicates", "content", "今年玉米长得好") == 1);
        assertEquals(2, count("CommunicateFile", "RecordID",
                Store.str(backend.store().first("communicates", x -> Store.str(x, "content").equals("今年玉米长得好")), "Guid")));

        // The detail page opens the seeded post c01, not the one just created, and its stored
        // reply must appear.
        Communicate post = new Communicate();
        post.Guid = "c01";
        post.userID = "u001";
        Intent intent = new Intent().putExtra("Communicate", post).putExtra("position", 0);
        CommunicateDetailActivity detail = Robolectric.buildActivity(CommunicateDetailActivity.class, intent).setup().get();
        waitFor(() -> all(detail).contains("可能是缺氮，建议追施尿素。"));
    }

    /** Chat with a user and report the user; the conversation list shows the answer as unread. */
    @Test
    public void chatThenReportThenConversationList() throws Exception {
        login("u004", "赵六");
        Intent intent = new Intent().putExtra("userId", "u005").putExtra("UserName", "马七").putExtra("isExpert", "0");
        ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        ChartActivity chat = controller.get();
        // An empty send only shows a toast and creates nothing.
        tap(chat.findViewById(R.id.btn_send));
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.et_message)).setText("你好，请问有玉米种子吗？");
        tap(chat.findViewById(R.id.btn_send));
        // One stored message and one row: the message joined the list through its send-complete
        // callback.
        assertEquals(1, JMessageClient.getSingleConversation("u005").getAllMessage().size());
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        tap(chat.findViewById(R.id.tv_complaint));
        ComplaintActivity complaint = next(chat, ComplaintActivity.class);
        // The report form's submit button is expected once loading ends.
        waitFor(() -> complaint.findViewById(R.id.loading_progress).getVisibility() == android.view.View.GONE);
        assertTrue(complaint.findViewById(R.id.btn_submit).isShown());
        // Destroying the chat runs exitConversation and unregisters it before the answer is sent;
        // the answer is then expected to count as unread.
        controller.pause().stop().destroy();

        // The other user answers while the first one is away from the chat.
        login("u005", "马七");
        new LoginUnit().MessageLoginMyUser();
        // Sent as u005 to u004.
        JMessageClient.sendMessage(JMessageClient.createSingleTextMessage("u004", "有的，欢迎来看"));
        login("u004", "赵六");
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(all(list).contains("有的，欢迎来看"));
        // The unread count 1 is expected somewhere on the list screen.
        assertTrue(all(list).contains("1"));
        assertEquals(1, JMessageClient.getSingleConversation("u005").getUnReadMsgCnt());

        // An earlier report of u004's, reviewed since, is listed under 举报结果 with its result.
        backend.store().insert("reports", JsonParser.parseString("{userid: u004, tagUserid: u006, datetime: '2026-12-01 10:00:00',"
                + " stats: 已处理, result: 已警告该用户, checkType: '1', checkTime: '2026-12-02 10:00:00'}").getAsJsonObject());
        tap(list.findViewById(R.id.ll_report));
        RepotResultActivity results = next(list, RepotResultActivity.class);
        waitFor(() -> all(results).contains("已警告该用户") && all(results).contains("杨八"));

        // Reported with the answer as chat evidence, the page shows the outcome and not the form.
        ChartActivity again = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        tap(again.findViewById(R.id.tv_complaint));
        ComplaintActivity report = next(again, ComplaintActivity.class);
        waitFor(() -> report.findViewById(R.id.view_content).isShown());
        tap(report.findViewById(R.id.txt_chat_num));
        ChartMessageActivity evidence = next(report, ChartMessageActivity.class);
        RecyclerView answers = evidence.findViewById(R.id.recycler_view);
        // Waits until both chat messages are laid out as rows.
        waitFor(() -> answers.getChildCount() == 2);
        tap(answers.getChildAt(1).findViewById(R.id.rl_left)); // the answer; my own message stands first
        tap(evidence.findViewById(R.id.btn_submit));
        // The picker's result intent is handed to the report page by hand, as onActivityResult
        // would receive it.
        shadowOf(report).receiveResult(new Intent(report, ChartMessageActivity.class), Activity.RESULT_OK,
                shadowOf(evidence).getResultIntent());
        ((EditText) report.findViewById(R.id.et_reason)).setText("骚扰");
        tap(report.findViewById(R.id.btn_submit));
        // After the submit, the result view replaces the form, and the stored report's chatList
        // carries the chosen answer.
        waitFor(() -> report.findViewById(R.id.view_result).isShown());
        assertFalse(report.findViewById(R.id.view_content).isShown());
        assertTrue(Store.str(backend.store().first("reports", x -> Store.str(x, "tagUserid").equals("u005")), "chatList").contains("有的，欢迎来看"));
    }

    /** Rule: the chat-evidence picker shows only the partner's messages, also with no earlier conversation. */
    @Test
    public void chatEvidenceTakesOnlyThePartnersMessages() throws Exception {
        login("u006", "杨八");
        // The picker opens before any message exists, and its list extra is an empty JSON object.
        Intent intent = new Intent().putExtra("userId", "u007").putExtra("UserName", "周九").putExtra("list", "{}");
        ChartMessageActivity picker = Robolectric.buildActivity(ChartMessageActivity.class, intent).setup().get();
        // One message each comes from the partner u007 and from u008, each sent while logged in as
        // its sender.
        for (String from : new String[]{"u007", "u008"}) {
            login(from, from);
            new LoginUnit().MessageLoginMyUser();
            // Sent from another thread, the event reaches the picker on the main thread once u006 is back.
            Thread sender = new Thread(() -> JMessageClient.sendMessage(JMessageClient.createSingleTextMessage("u006", "来自" + from)));
            sender.start();
            // join waits for the send to finish before the next user logs in.
            sender.join();
        }
        login("u006", "杨八");
        new LoginUnit().MessageLoginMyUser();
        // Runs the queued main-thread work so the picker can receive the events.
        idleFor(100);
        RecyclerView messages = picker.findViewById(R.id.recycler_view);
        // Only the partner's message is counted.
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    /** A mutual follow is undone from the user's page: unfollowed, one fan less. */
    @Test
    public void unfollowAMutualFollowFromTheUserPage() throws Exception {
        login("u001", "张三");
        User li = new User("u002", "李四", "", "0");
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class,
                new Intent().putExtra("userData", li)).setup().get();
        android.view.View follow = page.findViewById(R.id.tv_follew);
        // tv_follew starts unselected while u001 follows u002, and this test expects it selected
        // once the follow is undone.
        waitFor(() -> !follow.isSelected());
        tap(follow);
        waitFor(follow::isSelected);
        // No follow row from u001 to u002 may remain.
        assertEquals(0, backend.store().select("follows",
                x -> Store.str(x, "userId").equals("u001") && Store.str(x, "followId").equals("u002")).size());
    }

    /** A photo whose time the server writes with slashes is shown under its day on the user's album tab. */
    @Test
    public void aPhotoWithASlashedTimeIsShownUnderItsDay() throws Exception {
        login("u001", "张三");
        backend.store().insert("albumPhotos", JsonParser.parseString("{\"photoId\": \"pa03\", \"createTime\": \"2026/11/5 9:00:00\","
                + " \"imgSrc\": \"http://203.0.113.10:8486/img/album/p09.png\", \"userId\": \"u002\"}").getAsJsonObject());
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class,
                new Intent().putExtra("userData", new User("u002", "李四", "", "0"))).setup().get();
        tapText(page.getWindow().getDecorView(), "相册");
        // The seeded time uses slashes and a single-digit day, and the tab must show that day with
        // hyphens and no leading zero.
        waitFor(() -> all(page).contains("2026-11-5"));
    }

    /** Create an album from my albums, then move a photo into it. */
    @Test
    public void createAnAlbumThenMoveAPhotoIntoIt() throws Exception {
        login("u001", "张三");
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        // Waits for the user's seeded album to be listed.
        waitFor(() -> all(albums).contains("玉米长势"));
        tap(albums.findViewById(R.id.tv_create));
        AlbumCreateActivity create = next(albums, AlbumCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_name)).setText("收获季");
        tap(create.findViewById(R.id.btn_submit));
        // Exactly one album with the new title is stored, and its guid is kept for the move.
        waitFor(() -> count("photoAlbums", "title", "收获季") == 1);
        String guid = Store.str(backend.store().first("photoAlbums", x -> Store.str(x, "title").equals("收获季")), "guid");

        // The photo list opens album pa02, rebuilt from its stored row with Gson.
        AlbumListDetailsActivity photos = Robolectric.buildActivity(AlbumListDetailsActivity.class, new Intent()
                .putExtra("PhotoAlbum", new com.google.gson.Gson().fromJson(
                        backend.store().first("photoAlbums", x -> Store.str(x, "guid").equals("pa02")),
                        com.android.nnb.Activity.album.bean.PhotoAlbum.class))
                .putExtra("userData", new User("u001", "张三", "", ""))).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // pa02 is expected to hold one photo.
        waitFor(() -> grid.getChildCount() == 1);
        tap(grid.getChildAt(0).findViewById(R.id.iv_photo));
        AlbumDetailsActivity details = next(photos, AlbumDetailsActivity.class);
        tap(details.findViewById(R.id.tv_move));
        AlbumChooseActivity choose = next(details, AlbumChooseActivity.class);
        RecyclerView targets = choose.findViewById(R.id.recycler_view);
        waitFor(() -> all(choose).contains("收获季"));
        // Rows are searched from index 1 on, and the one showing the new title is tapped.
        for (int i = 1; i < targets.getChildCount(); i++) {
            if (texts(targets.getChildAt(i)).contains("收获季")) tap(targets.getChildAt(i));
        }
        // Waits until the albumPhotos table has one row whose photoId equals the new album's guid.
        waitFor(() -> count("albumPhotos", "photoId", guid) == 1);
    }

    /** Rule: an album without a title is refused and not stored. */
    @Test
    public void anAlbumWithoutTitleIsRefused() throws Exception {
        login("u001", "张三");
        AlbumCreateActivity create = Robolectric.buildActivity(AlbumCreateActivity.class).setup().get();
        tap(create.findViewById(R.id.btn_submit));
        // The button is enabled again once the refusal has come back.
        waitFor(() -> create.findViewById(R.id.btn_submit).isEnabled());
        // The page stays open, and no album with an empty title is stored.
        assertFalse(create.isFinishing());
        assertEquals(0, count("photoAlbums", "title", ""));
    }

    /** Open an expert I follow, unfollow; the result carries the expert for the list. */
    @Test
    public void unfollowAnExpertFromTheProfile() throws Exception {
        login("u001", "张三");
        Expert expert = new Expert();
        expert.userId = "u002";
        expert.name = "李研究员";
        expert.City = "银川市";
        expert.Profession = "水稻";
        expert.followed = true;
        expert.sex = 1;
        ExpertActivity page = Robolectric.buildActivity(ExpertActivity.class,
                new Intent().putExtra("Expert", expert).putExtra("position", 2)).setup().get();
        // followed true must show 已关注 on open.
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tv_gz)).getText().toString());
        // sex 1 must show the man icon; the drawables are compared by their constant state.
        assertEquals(page.getResources().getDrawable(R.mipmap.icon_man).getConstantState(),
                ((ImageView) page.findViewById(R.id.iv_sex)).getDrawable().getConstantState());
        tap(page.findViewById(R.id.ll_gz));
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_gz)).getText().toString().equals("关注"));
        // Unfollowing removes the collections row keyed by the user id and, in its Guid field, by
        // the expert's userId.
        assertEquals(0, backend.store().select("collections",
                x -> Store.str(x, "userId").equals("u001") && Store.str(x, "Guid").equals("u002")).size());
        // The result carries the changed expert and echoes position 2.
        Intent result = shadowOf(page).getResultIntent();
        assertFalse(((Expert) result.getSerializableExtra("expert")).followed);
        assertEquals(2, result.getIntExtra("position", -1));
    }

    /** A user applies to become an expert; the page then shows the application under review, not the form. */
    @Test
    public void applyToBecomeAnExpert() throws Exception {
        login("u004", "赵六");
        ApplyExprertActivity apply = Robolectric.buildActivity(ApplyExprertActivity.class).setup().get();
        // Waits for the application form to appear.
        waitFor(() -> apply.findViewById(R.id.view_content).isShown());
        tap(apply.findViewById(R.id.et_type));
        // Waits until the type picker dialog and its confirm button exist.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView types = picker.findViewById(R.id.list_view);
        // Row 1 is expected to be 水稻.
        tapRow(types, 1);
        tap(picker.findViewById(R.id.btn_sure));
        assertEquals("水稻", ((EditText) apply.findViewById(R.id.et_type)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) apply.findViewById(R.id.technical_title)).setText("农艺师");
        ((EditText) apply.findViewById(R.id.name_institution)).setText("永宁县农技中心");
        tap(apply.findViewById(R.id.btn_apply));
        // A successful application closes the page.
        waitFor(apply::isFinishing);
        assertEquals("申请成功,等待审核", ShadowToast.getTextOfLatestToast());

        ApplyExprertActivity again = Robolectric.buildActivity(ApplyExprertActivity.class).setup().get();
        // Opened again, the page shows the application as under review and hides the form and both
        // apply buttons.
        waitFor(() -> all(again).contains("申请受理中"));
        assertFalse(again.findViewById(R.id.view_content).isShown());
        assertFalse(again.findViewById(R.id.btn_apply).isShown());
        assertFalse(again.findViewById(R.id.btn_apply_agin).isShown());
    }

    /** My favourites list my collected posts; a supply post's result on the shared code does not break it. */
    @Test
    public void favouritesShowCollectedPosts() throws Exception {
        login("u001", "张三");
        MyFollowActivity follow = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        waitFor(() -> all(follow).contains("我家的小麦叶子发黄，请问是什么原因？"));
        Intent open = new Intent(follow, com.android.nnb.Activity.MarketSupplyDetailActivity.class);
        // Started with request code 3002 and answered with a MarkeEntity under the Communicate
        // key; the list must still show the collected post afterwards.
        follow.startActivityForResult(open, 3002);
        Intent supply = new Intent().putExtra("Communicate", new MarkeEntity()).putExtra("position", 0);
        shadowOf(follow).receiveResult(open, Activity.RESULT_OK, supply);
        assertTrue(all(follow).contains("我家的小麦叶子发黄，请问是什么原因？"));
    }

    /** The district's network users, and the address book with registered contacts first. */
    @Test
    public void networkUsersAndAddressBook() throws Exception {
        login("u001", "张三");
        // The network users are looked up for this district preference.
        SharedPreUtil.save("districtCountry", "兴庆区");
        NetUserActivity users = Robolectric.buildActivity(NetUserActivity.class).setup().get();
        RecyclerView list = users.findViewById(R.id.recycler_view);
        // Four users are expected in that district.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        List<BookEntity> books = new ArrayList<>();
        // Two contacts: one phone number without an account, and one that belongs to a registered
        // user.
        for (String[] c : new String[][]{{"陌生人", "13999999999"}, {"老李", "13800000002"}}) {
            BookEntity b = new BookEntity();
            b.Name = c[0];
            b.Phone = c[1];
            books.add(b);
        }
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class,
                new Intent().putExtra("mListbookEntity", (Serializable) books)).setup().get();
        ListView listView = book.findViewById(R.id.list_view);
        // The registered contact is sorted first and carries its user id.
        waitFor(() -> ((BookEntity) listView.getAdapter().getItem(0)).Name.equals("老李"));
        assertEquals("u002", ((BookEntity) listView.getAdapter().getItem(0)).UserId);
        // Both contacts, registered or not, are stored for u001.
        assertEquals(2, count("addressBooks", "owner", "u001"));
    }
}
