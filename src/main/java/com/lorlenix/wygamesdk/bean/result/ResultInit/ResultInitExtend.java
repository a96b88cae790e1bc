/*
 * Wraps an ExtendBean that in turn wraps an AliyunBean holding one_click_secret. Reading the
 * secret therefore takes getExtend().getAliyun().getOne_click_secret(), and any link in that chain
 * can be null.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 扩展配置
 */
public class ResultInitExtend {

    /**
     * 扩展配置
     */
    private ExtendBean extend;

    /**
     * Null until setExtend stores a bean; nothing here creates one on demand.
     */
    public ExtendBean getExtend() {
        return extend;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    /**
     * 扩展配置
     */
    public static class ExtendBean {

        /**
         * 阿里云配置
         */
        private ResultInitExtend.ExtendBean.AliyunBean aliyun;

        /**
         * Null until setAliyun is called; the getter builds no default bean.
         */
        public ResultInitExtend.ExtendBean.AliyunBean getAliyun() {
            return aliyun;
        }

        public void setAliyun(ResultInitExtend.ExtendBean.AliyunBean aliyun) {
            this.aliyun = aliyun;
        }

        /**
         * 阿里云配置
         */
        public static class AliyunBean {

            /**
             * 阿里云秘钥
             */
            private String one_click_secret;

            /**
             * Null until set; same single field as ResultInitBody.Extend.AliyunBean.
             */
            public String getOne_click_secret() {
                return one_click_secret;
            }

            public void setOne_click_secret(String one_click_secret) {
                this.one_click_secret = one_click_secret;
            }

        }
    }
}
