package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 扩展配置
 */
public class ResultInitBody$Extend {

    /**
     * Typed as ResultInitExtend$ExtendBean$AliyunBean, the same class that ResultInitExtend's
     * nested bean uses.
     */
    private ResultInitExtend$ExtendBean$AliyunBean aliyun;

    public ResultInitExtend$ExtendBean$AliyunBean getAliyun() {
        return aliyun;
    }

    public void setAliyun(ResultInitExtend$ExtendBean$AliyunBean aliyun) {
        this.aliyun = aliyun;
    }

}
