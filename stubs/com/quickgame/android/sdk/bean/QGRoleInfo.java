// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
package com.quickgame.android.sdk.bean;

public class QGRoleInfo {
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverName;
    private String serverId;
    private String vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
