package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 扩展配置
 */
public class ResultInitExtend$ExtendBean {

    /**
     * 阿里云配置
     */
    private ResultInitExtend$ExtendBean$AliyunBean aliyun;

    /**
     * Null until set, so callers must check it before reading one_click_secret.
     */
    public ResultInitExtend$ExtendBean$AliyunBean getAliyun() {
        return aliyun;
    }

    public void setAliyun(ResultInitExtend$ExtendBean$AliyunBean aliyun) {
        this.aliyun = aliyun;
    }

}
