// Stand-in for the game SDK's ad request.
package com.hzwx.fx.sdk.core.entity;

public class RequestParams {
    private String adCodeId, roleId, roleName, serverId, serverName;

    public void setAdCodeId(String adCodeId) { this.adCodeId = adCodeId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getAdCodeId() { return adCodeId; }
    public String getRoleName() { return roleName; }
    public String getServerName() { return serverName; }
}
