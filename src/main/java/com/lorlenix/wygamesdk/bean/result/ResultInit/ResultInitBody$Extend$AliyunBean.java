package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 阿里云配置
 */
public class ResultInitBody$Extend$AliyunBean {

    /**
     * 阿里云秘钥
     */
    private String one_click_secret;

    /**
     * Null until set; the secret is returned exactly as stored.
     */
    public String getOne_click_secret() {
        return one_click_secret;
    }

    public void setOne_click_secret(String one_click_secret) {
        this.one_click_secret = one_click_secret;
    }

}
