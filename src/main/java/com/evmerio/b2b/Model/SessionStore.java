package com.evmerio.b2b.Model;

/**
 * Session values kept in static fields, shared by every instance.
 */
public class SessionStore {

    /**
     * Static and shared by the whole process. It starts null and changes only when setToken is
     * called.
     */
    static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    static String userName;
    static String userEmail;
    static String userPhone;

    /**
     * Instance getters read static fields, so a newly created SessionStore returns whatever was
     * stored before it existed.
     */
    public String getUserCode() {
        return userCode;
    }

    static String userShop;
    static String userAvatar;
    static String userCity;
    static String userRegion;
    static String userCode;
    static String userLocale;


    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserCity() {
        return userCity;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public String getUserShop() {
        return userShop;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLocale() {
        return userLocale;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * Writing through this still sets the single static field, so a setter called on any instance
     * changes what every instance's getter returns, and the last write wins.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }

    public void setUserShop(String userShop) {
        this.userShop = userShop;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
