/*
 * Holds the service addresses handed back by initialization, one String per endpoint: the login
 * variants, order placing and checking, password change and reset, real-name checks, registration,
 * role reporting, SMS codes, subscription, WeChat authorisation, ad reporting and the app
 * open/close report. Every field starts null and the setters store whatever they are given, so a
 * caller must check for null or empty before building a request from a getter. Unlike the order
 * beans, this class does not implement Serializable.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 *
 * 服务配置信息
 */
public class ResultInitApiList {

    /**
     * 广告上报地址
     */
    private String adview;
    /**
     * 登录地址
     */
    private String login;
    /**
     * 游客登录地址
     */
    private String login_guest;
    /**
     * 手机登录地址
     */
    private String login_mobile;
    /**
     * 一键登录地址
     */
    private String login_one_click;
    /**
     * 快速登录地址
     */
    private String login_token;
    /**
     * 微信登录地址
     */
    private String login_weixin;
    /**
     * 绑定手机
     */
    private String mobile;
    /**
     * 开关应用上报
     */
    private String open_close;
    /**
     * 下单地址
     */
    private String order;
    /**
     * 查单地址
     */
    private String order_check;
    /**
     * 重置密码
     */
    private String password_change;
    /**
     * 忘记密码
     */
    private String password_reset;
    /**
     * 实名认证地址
     */
    private String real_name;
    /**
     * 注册地址
     */
    private String register;
    /**
     * 上报角色信息接口
     */
    private String role;
    /**
     * 短信验证码地址
     */
    private String sms_code;
    /**
     * 订阅地址
     */
    private String subscribe;
    /**
     * 微信授权地址
     */
    private String weixin_auth;

    public String getAdview() {
        return adview;
    }

    /**
     * Generic login address; the guest, mobile, one-click, token and WeChat variants are separate
     * fields, so filling this one leaves them null.
     */
    public String getLogin() {
        return login;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public String getLogin_one_click() {
        return login_one_click;
    }

    /**
     * Field named login_token, commented as the quick-login address; it is distinct from
     * login_one_click, and either can be null while the other is set.
     */
    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_weixin() {
        return login_weixin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpen_close() {
        return open_close;
    }

    /**
     * Order-placing address; order_check holds the separate address for querying an order.
     */
    public String getOrder() {
        return order;
    }

    public String getOrder_check() {
        return order_check;
    }

    public String getPassword_change() {
        return password_change;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    /**
     * Real-name verification address; null until setReal_name stores one.
     */
    public String getReal_name() {
        return real_name;
    }

    public String getRegister() {
        return register;
    }

    public String getRole() {
        return role;
    }

    /**
     * SMS verification-code address, a separate field from login_mobile, so the two can point to
     * different services.
     */
    public String getSms_code() {
        return sms_code;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getWeixin_auth() {
        return weixin_auth;
    }

    /**
     * Like every setter here, assigns without trimming or validating, so a blank or malformed
     * address is kept as is.
     */
    public void setAdview(String adview) {
        this.adview = adview;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public void setLogin_one_click(String login_one_click) {
        this.login_one_click = login_one_click;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLogin_weixin(String login_weixin) {
        this.login_weixin = login_weixin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setWeixin_auth(String weixin_auth) {
        this.weixin_auth = weixin_auth;
    }

}
