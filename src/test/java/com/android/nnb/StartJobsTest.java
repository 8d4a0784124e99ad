package com.android.nnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.StartActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 1, 2, 3, 32, 33, 36: start and home, account, profile, sharing, about, start-up services. */
public class StartJobsTest extends AppTestBase {

    static MainActivity startToMainScreen() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> {
            idleFor(1000);
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        return next(start, MainActivity.class);
    }

    @Test
    public void startShowsTheHomeDashboardFromTheServer() throws Exception {
        MainActivity main = startToMainScreen();
        waitFor(() -> {
            List<String> shown = texts(main.getWindow().getDecorView());
            for (JsonObject news : backend.store().table("news")) {
                if (shown.contains(news.get("title").getAsString())) return true;
            }
            return false;
        });
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.get(0).startsWith("最近菜价："));
        assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "农田", "圈子", "专家", "我的")));
    }

    private LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logInWithTheStoredPasswordSavesTheProfile() throws Exception {
        LoginActivity login = logIn("13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals("1", SharedPreUtil.read("logined"));
        assertEquals("u001", SharedPreUtil.read("userId"));
        assertEquals("张三", SharedPreUtil.read("userName"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        LoginActivity login = logIn("13800000001", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreUtil.read("logined"));

        ShadowToast.reset();
        logIn("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
    }
}
