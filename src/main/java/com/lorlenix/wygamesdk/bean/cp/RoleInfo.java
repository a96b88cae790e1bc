/*
 * Immutable role details supplied by the game: account uid, server, role id, name, level and a
 * free-form extend string. All six are fixed in the constructor and read through getters.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * 角色信息, given by the game.
 */
public class RoleInfo {

    private String uid;
    private String gameServerId;
    private String roleId;
    private String roleName;
    /**
     * The level is kept as text, exactly as the game passed it.
     */
    private String roleLev;
    private String extend;

    public RoleInfo(String uid, String gameServerId, String roleId, String roleName, String roleLev, String extend) {
        this.uid = uid;
        this.gameServerId = gameServerId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLev = roleLev;
        this.extend = extend;
    }

    public String getUid() {
        return uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getExtend() {
        return extend;
    }
}
