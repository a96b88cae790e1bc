/*
 * Shared app identity block used by the init, login, register and other bodies. It holds id,
 * bundle_id, version and package_id, all strings set one by one.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

/**
 * 请求公共参数: app
 */
public class ReqBodyApp {

    private String id;
    private String bundle_id;
    private String version;
    private String package_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
