package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 扩展配置
 */
public class ResultInitExtend {

    /**
     * 扩展配置
     */
    private ResultInitExtend$ExtendBean extend;

    /**
     * Null until set, so check it before reaching for aliyun.
     */
    public ResultInitExtend$ExtendBean getExtend() {
        return extend;
    }

    public void setExtend(ResultInitExtend$ExtendBean extend) {
        this.extend = extend;
    }

}
