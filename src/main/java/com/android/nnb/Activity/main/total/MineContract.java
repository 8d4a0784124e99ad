/*
 * Declares the three roles of the user profile screen: a model that loads user data and builds the
 * menu layout, a view that receives the JSON, layout list and user, and a contract in between.
 * Each side is handed its partner through setView, setContract or setModel.
 */
package com.android.nnb.Activity.main.total;

import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.main.baen.Minelayout;

import java.util.List;

import org.json.JSONObject;

public interface MineContract {
    interface Model{
        void loadUserInfo(String oldPwd,String Role);
        void setView(View view);
        void initLayout(User user);
        void setUserData();
    }//负责数据处理

    interface View{
        void setContract(Contract contract);
        void loadUserInfo(JSONObject json);
        void initLayoutData(List<Minelayout> list);
        void setUser(User user);
    }//负责与界面相关的调用

    interface Contract{
        void getLoadUserInfo(String oldPwd, String newPwd);
        void setModel(Model model);
        void onLayout(User user);
        void setUser();
    }//管理和协调Model层和View层的数据交互
}
