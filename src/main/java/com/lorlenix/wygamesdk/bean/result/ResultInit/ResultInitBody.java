/*
 * Groups everything an initialization response returns: the action list, the service addresses in
 * ResultInitApiList, game config, device info, extended config and server info. It also holds the
 * plain status, errmsg and url strings. All fields start null, and the nested Extend wraps a
 * single aliyun bean.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

import java.util.List;

/**
 * 初始化返回数据体
 */
public class ResultInitBody {

    /**
     * 动作设置
     */
    private List<ResultInitActions> actions;
    /**
     * 服务配置信息
     */
    private ResultInitApiList api_list;
    /**
     * 游戏配置信息
     */
    private ResultInitConfig config;
    /**
     * 设备信息
     */
    private ResultInitDevice device;
    /**
     * Error message text; stored and returned as given, with no link to status enforced by this
     * class.
     */
    private String errmsg;
    /**
     * 扩展配置
     */
    private Extend extend;
    /**
     * 应用服务器
     */
    private ResultInitServer server;
    /**
     * Status kept as a String, not a number, so comparisons with it must be string comparisons.
     */
    private String status;
    /**
     * Standalone url string, separate from the addresses grouped in api_list.
     */
    private String url;

    public List<ResultInitActions> getActions() {
        return actions;
    }

    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public ResultInitDevice getDevice() {
        return device;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * Returns the nested Extend wrapper, from which getAliyun reaches the one-click secret; either
     * step can yield null.
     */
    public Extend getExtend() {
        return extend;
    }

    public ResultInitServer getServer() {
        return server;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setActions(List<ResultInitActions> actions) {
        this.actions = actions;
    }

    public void setApi_list(ResultInitApiList api_list) {
        this.api_list = api_list;
    }

    public void setConfig(ResultInitConfig config) {
        this.config = config;
    }

    public void setDevice(ResultInitDevice device) {
        this.device = device;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public void setServer(ResultInitServer server) {
        this.server = server;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 扩展配置
     */
    public static class Extend {

        /**
         * Typed as ResultInitExtend.ExtendBean.AliyunBean, the same class that ResultInitExtend's
         * nested bean uses.
         */
        private ResultInitExtend.ExtendBean.AliyunBean aliyun;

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
             * Returns the one_click_secret string held by this nested bean, null until set.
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
