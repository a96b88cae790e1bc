package com.lorlenix.wygamesdk.bean.result.ResultInit;

import java.util.List;

/**
 * 游戏配置 (switches are "1"/"0")
 */
public class ResultInitConfig {

    private String package_id;
    private String campaign_id;
    private String version_id;
    private String product_id;
    private String customer_qq;
    private String customer_phone;
    private String customer_url;
    private String user_agreement;
    private String user_privacy;
    private String weixin_appid;
    private String use_tx_alipay;
    private String h5_game_url;
    private String logo;
    private String ball;
    private String float_image;
    private String hide_left_image;
    private String hide_right_image;
    private String side_tip_image;
    private String float_h5_url;
    private String float_h5_width;
    private String side_offset_x;
    private String side_offset_y;
    private String register_disabled;
    private String fast_login;
    private String game_icon_switch;
    private String notice;
    private List<ResultInitLoginMethod> login_methods;

    public String getPackage_id() {
        return package_id;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCustomer_qq() {
        return customer_qq;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCustomer_url() {
        return customer_url;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public String getUser_privacy() {
        return user_privacy;
    }

    public String getWeixin_appid() {
        return weixin_appid;
    }

    public String getUse_tx_alipay() {
        return use_tx_alipay;
    }

    public String getH5_game_url() {
        return h5_game_url;
    }

    public String getLogo() {
        return logo;
    }

    public String getBall() {
        return ball;
    }

    public String getFloat_image() {
        return float_image;
    }

    public String getHide_left_image() {
        return hide_left_image;
    }

    public String getHide_right_image() {
        return hide_right_image;
    }

    public String getSide_tip_image() {
        return side_tip_image;
    }

    public String getFloat_h5_url() {
        return float_h5_url;
    }

    public String getFloat_h5_width() {
        return float_h5_width;
    }

    public String getSide_offset_x() {
        return side_offset_x;
    }

    public String getSide_offset_y() {
        return side_offset_y;
    }

    public String getRegister_disabled() {
        return register_disabled;
    }

    public String getFast_login() {
        return fast_login;
    }

    public String getGame_icon_switch() {
        return game_icon_switch;
    }

    public String getNotice() {
        return notice;
    }

    public List<ResultInitLoginMethod> getLogin_methods() {
        return login_methods;
    }
}
