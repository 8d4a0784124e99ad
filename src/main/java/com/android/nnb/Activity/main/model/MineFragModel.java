/*
 * Supplies data for the personal page: it builds the grouped menu from a User's flags, fills a
 * User from stored preferences, and posts a request for the user's follow and fan information.
 * Each result is pushed to the view given to setView rather than returned, so setView has to be
 * called before any other method. Menu sections and items are assembled through the two small
 * builders at the end.
 */
package com.android.nnb.Activity.main.model;

import com.android.nnb.Activity.AboutActivity;
import com.android.nnb.Activity.CertificationActivity;
import com.android.nnb.Activity.CompostProductionActivity;
import com.android.nnb.Activity.MessageActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.Activity.PesticideUseActivity;
import com.android.nnb.Activity.PestsReportActivity;
import com.android.nnb.Activity.SharePosterActivity;
import com.android.nnb.Activity.SomeInspectionsActivity;
import com.android.nnb.Activity.SystemActivity;
import com.android.nnb.Activity.UpdatePasswordActivity;
import com.android.nnb.Activity.WebViewPDFActivity;
import com.android.nnb.Activity.album.PhotoAlbumActivity;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.amm.AmmActivity;
import com.android.nnb.Activity.law.PlantQuarantineLawListActivity;
import com.android.nnb.Activity.main.baen.Mineitem;
import com.android.nnb.Activity.main.baen.Minelayout;
import com.android.nnb.Activity.main.total.MineContract;
import com.android.nnb.Activity.vegetables.CultivatedHistoricalActivity;
import com.android.nnb.R;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineFragModel implements MineContract.Model {
    private MineContract.View mineView;

    @Override
    public void setView(MineContract.View view) {
        mineView = view;
    }

    @Override
    public void initLayout(User user) {

        // Flags are compared against the exact string "1"; any other value counts as off.
        boolean login = user.getIsLogined().equals("1") ? true : false;
        List<Minelayout> list = new ArrayList<Minelayout>();

        List<Mineitem> mineData = new ArrayList<Mineitem>();
        // Items in this section carry the current login state as their login flag, so they all
        // change together when the user logs in or out.
        mineData.add(getItem(R.mipmap.icon_woderenzheng, "我的认证", CertificationActivity.class, login));
        mineData.add(getItem(R.mipmap.icon_xiangce3, "我的相册", PhotoAlbumActivity.class, login));
        mineData.add(getItem(R.mipmap.icon_wdeguanzhu, "我的关注", MyFollowActivity.class, login));
        mineData.add(getItem(R.mipmap.icon_wdexiangxi, "我的消息", MessageActivity.class, login));
        mineData.add(getItem(R.mipmap.icon_nxgl, "农技管理", AmmActivity.class, login));
        // Example: isAdmin "1" gives this section six items, otherwise five.
        if (user.getIsAdmin().equals("1")) {
            mineData.add(getItem(R.mipmap.icon_xitongguanli, "系统管理员", SystemActivity.class, login));
        }

        List<Mineitem> system = new ArrayList<Mineitem>();
        system.add(getItem(R.mipmap.icon_xiugaimima, "修改密码", UpdatePasswordActivity.class, login));
        // The version-update entry has no target activity, and it and the three items after it are
        // built with true instead of the login state.
        system.add(getItem(R.mipmap.icon_banbengengx, "版本更新", null, true));
        system.add(getItem(R.mipmap.icon_fenxiang, "分享", SharePosterActivity.class, true));
        system.add(getItem(R.mipmap.icon_bangzhu, "帮助", WebViewPDFActivity.class, true));
        system.add(getItem(R.mipmap.icon_guanyu, "关于宁农宝", AboutActivity.class, true));

        List<Mineitem> province = new ArrayList<Mineitem>();
        // This section has three fixed items plus one for each of the EppoType, isVegetables and
        // isQuarantine flags equal to "1", so between three and six items.
        province.add(getItem(R.mipmap.icon_caijia, "菜价上报", SomeInspectionsActivity.class, login));
        if (user.getEppoType().equals("1")) {
            province.add(getItem(R.mipmap.icon_bingchong, "病虫上报", PestsReportActivity.class, login));
        }
        province.add(getItem(R.mipmap.icon_nongyaoshiyongxianzhuang, "农药调研", PesticideUseActivity.class, login));
        if (user.getIsVegetables().equals("1")) {
            province.add(getItem(R.mipmap.icon_yuanyuizuowu, "蔬菜统计", CultivatedHistoricalActivity.class, login));
        }
        if (user.getIsQuarantine().equals("1")) {
            province.add(getItem(R.mipmap.icon_jianyizhifa, "检疫执法", PlantQuarantineLawListActivity.class, login));
        }
        province.add(getItem(R.mipmap.icon_duifeishengchan, "堆肥生产", CompostProductionActivity.class, login));
        // Display order is mine, reporting, tools, even though the tools list is built before the
        // reporting one.
        list.add(getLayout("我的", R.color.wode_color, mineData));
        list.add(getLayout("信息上报", R.color.blue, province));
        list.add(getLayout("工具", R.color.task_on, system));
        mineView.initLayoutData(list);
    }

    @Override
    public void setUserData() {
        // Fields are filled from stored preferences, except experts, which is always set to "2"
        // rather than read.
        User user = new User("", "", "", "");
        user.setUserId(SharedPreUtil.read("userId"));
        user.setUserName(SharedPreUtil.read("userName"));
        user.setnUserType(SharedPreUtil.read("nUserType"));
        user.setIsLogined(SharedPreUtil.read("logined"));
        user.setProvince(SharedPreUtil.read("Province"));
        user.setCity(SharedPreUtil.read("city"));
        user.setCountry(SharedPreUtil.read("country"));
        user.setTownship(SharedPreUtil.read("Township"));
        user.setVillage(SharedPreUtil.read("Village"));
        user.setExperts("2");
        user.setHeadUrl(SharedPreUtil.read("headUrl"));
        user.setIsVegetables(SharedPreUtil.read("isVegetables"));
        user.setIsQuarantine(SharedPreUtil.read("isQuarantine"));
        user.setEppoType(SharedPreUtil.read("EppoType"));
        user.setIsAdmin(SharedPreUtil.read("isAdmin"));
        mineView.setUser(user);
    }

    @Override
    public void loadUserInfo(String recordId, String Userid) {
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        params.put("userId", Userid);
        AsyncHttpClientUtil.post("/UserManagement/UserService/findCircleFocusFans", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            // Exceptions thrown by the view while handling the response are caught
                            // and printed, so they do not propagate into the HTTP handler.
                            mineView.loadUserInfo(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failures are not passed to the view; only the base handler runs.
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }
                });
    }

    /**
     * Groups a section title, its title color resource and its items into one layout block.
     */
    private Minelayout getLayout(String title, int titleColor, List<Mineitem> data) {
        Minelayout layout = new Minelayout();
        layout.setTitle(title);
        layout.setList(data);
        layout.setTitleColor(titleColor);
        return layout;
    }

    /**
     * Bundles an icon resource, label, target activity class (null for the version-update entry)
     * and login flag into one menu item.
     */
    private Mineitem getItem(int img, String name, Class<?> activity, boolean isLogin) {
        Mineitem item = new Mineitem();
        item.setImg(img);
        item.setName(name);
        item.setClz(activity);
        item.setLogin(isLogin);
        return item;
    }
}
