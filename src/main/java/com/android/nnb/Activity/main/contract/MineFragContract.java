/*
 * Implements the mine contract by forwarding layout setup, user data binding and user-info loading
 * to the model. setModel must come before any other call, because each method calls model
 * directly.
 */
package com.android.nnb.Activity.main.contract;

import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.main.total.MineContract;

public class MineFragContract implements MineContract.Contract {

    private MineContract.Model model;

    @Override
    public void setModel(MineContract.Model model) {
        this.model = model;
    }

    @Override
    public void onLayout(User user) {
        model.initLayout(user);
    }

    @Override
    public void setUser() {
        model.setUserData();
    }

    @Override
    public void getLoadUserInfo(String userid, String utype) {
        model.loadUserInfo(userid, utype);
    }
}
