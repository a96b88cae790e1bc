/*
 * Role details to report: id, server, level, name and a free-form extend string, each set
 * separately. The level is text, like roleLev in RoleInfo.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo;

/**
 * 角色信息
 */
public class ReqSendRoleInfo {

    private String id;
    private String server;
    private String level;
    private String name;
    private String extend;

    public void setId(String id) {
        this.id = id;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
