package com.ja.library.data.api;

import java.io.Serializable;

/**
 * 微信小游戏与 App 两端的角色信息。
 */
public class MiniGameInfoResp implements Serializable {
    public String openId;
    public PlayerInfo miniPlayerInfo;
    public PlayerInfo playerInfo;

    public static class PlayerInfo implements Serializable {
        /** 最近登录时间，单位秒。 */
        public String loginTime;
        public String rName;
    }
}
