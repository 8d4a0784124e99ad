package com.android.nnb.Activity.main.baen;

/**
 * One entry of the Mine page menu: icon, name, the screen it opens and whether that needs a login.
 */
public class Mineitem {

    /**
     * img holds a resource id and clz the screen class. This class only stores them and checks
     * nothing, so a null name or clz passes through.
     */
    private int img;
    private String name;
    private Class<?> clz;
    private boolean login;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getClz() {
        return clz;
    }

    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
