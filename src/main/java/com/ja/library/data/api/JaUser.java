package com.ja.library.data.api;

/**
 * 返回给宿主游戏的用户信息。
 */
public class JaUser {
    public String uid;
    public String token;
    public long overTime;

    public JaUser(String uid, String token, long overTime) {
        this.uid = uid;
        this.token = token;
        this.overTime = overTime;
    }
}
