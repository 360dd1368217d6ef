package com.evmerio.b2b.Model;

/**
 * Session values kept in static fields, shared by every instance.
 */
public class SessionStore {

    /**
     * The payment screens store the order being paid through the payment-named setters below;
     * the result screens read the same values back through the user getters: order number as
     * userName, store number as userPhone, delivery charge as userCode, net payable (balance) as
     * userCity, order amount as userRegion, payment gateway as userLocale, and the store name
     * (getUserRole) as userShop. sessionKey and couponCode are kept but read by nobody.
     */
    static String sessionKey, couponCode;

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

    public void setOrderNo(String orderNo) {
        setUserName(orderNo);
    }

    public void setStoreNo(String storeNo) {
        setUserPhone(storeNo);
    }

    public void setSessionId(String sessionId) {
        setUserPhone(sessionId);
    }

    public void setDeliveryCharge(String deliveryCharge) {
        setUserCode(deliveryCharge);
    }

    public void setCharge(String charge) {
        setUserCode(charge);
    }

    public void setNetTotal(String netTotal) {
        setUserCity(netTotal);
    }

    public void setBalanceAmount(String balanceAmount) {
        setUserCity(balanceAmount);
    }

    public void setOrderTotal(String orderTotal) {
        setUserRegion(orderTotal);
    }

    public void setTotalAmount(String totalAmount) {
        setUserRegion(totalAmount);
    }

    public void setPaymentGateway(String paymentGateway) {
        setUserLocale(paymentGateway);
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getUserRole() {
        return getUserShop();
    }
}
