/*
 * Holds one user's profile fields and counters as plain fields with getters and setters, read from
 * JSON by Gson and carried between screens as a Serializable extra. Objects built with the
 * constructor start every text field it does not set as an empty string, followType as "0", the
 * three counters at 0 and needRefershHead as true. Two fields accept a second JSON key when read,
 * so replies that spell the key either way fill the same field.
 */
package com.android.nnb.Activity.album.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as shown on profile pages and user lists (Gson target of the /UserManagement replies;
 * passed as the extra "userData"). followType: "0" not followed, "1" followed, "2" mutual.
 */
public class User implements Serializable {

    private String userId = "";
    private String userName = "";
    private String headUrl = "";
    private String userRole = "";
    /**
     * When reading, Gson fills this field from either "followType" or "isFocus"; when writing, it
     * always uses "followType".
     */
    @SerializedName(value = "followType", alternate = {"isFocus"})
    private String followType = "0";
    private String introduction = "";
    private String isLogined = "";
    private String province = "";
    private String city = "";
    private String country = "";
    private String township = "";
    private String village = "";
    private String area = "";
    /**
     * The three counters are ints, so they read as 0 until a reply or setter gives them a value.
     */
    private int follewCount;
    private int fansCount;
    private int communicateCount;
    private String isAdmin = "";
    private String eppoType = "";
    private String isVegetables = "";
    private String isQuarantine = "";
    /**
     * When reading, either "nUserType" or "nuserType" fills this field; when written back, the key
     * is always "nUserType".
     */
    @SerializedName(value = "nUserType", alternate = {"nuserType"})
    private String nUserType = "";
    private String experts = "";
    /**
     * Starts true for constructor-built objects; only its own getter and setter touch it in the
     * code shown here.
     */
    private boolean needRefershHead = true;

    /**
     * Sets just the id, name, head picture and role; every other field keeps its initial value.
     */
    public User(String userId, String userName, String headUrl, String userRole) {
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.userRole = userRole;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIsLogined() {
        return isLogined;
    }

    public void setIsLogined(String isLogined) {
        this.isLogined = isLogined;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getFollewCount() {
        return follewCount;
    }

    public void setFollewCount(int follewCount) {
        this.follewCount = follewCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getCommunicateCount() {
        return communicateCount;
    }

    public void setCommunicateCount(int communicateCount) {
        this.communicateCount = communicateCount;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getEppoType() {
        return eppoType;
    }

    public void setEppoType(String eppoType) {
        this.eppoType = eppoType;
    }

    public String getIsVegetables() {
        return isVegetables;
    }

    public void setIsVegetables(String isVegetables) {
        this.isVegetables = isVegetables;
    }

    public String getIsQuarantine() {
        return isQuarantine;
    }

    public void setIsQuarantine(String isQuarantine) {
        this.isQuarantine = isQuarantine;
    }

    public String getnUserType() {
        return nUserType;
    }

    public void setnUserType(String nUserType) {
        this.nUserType = nUserType;
    }

    public String getExperts() {
        return experts;
    }

    public void setExperts(String experts) {
        this.experts = experts;
    }

    public boolean isNeedRefershHead() {
        return needRefershHead;
    }

    public void setNeedRefershHead(boolean needRefershHead) {
        this.needRefershHead = needRefershHead;
    }
}
