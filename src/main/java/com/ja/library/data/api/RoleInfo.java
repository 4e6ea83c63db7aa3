package com.ja.library.data.api;

/**
 * 宿主游戏上报的角色信息。
 */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public int level;
}
