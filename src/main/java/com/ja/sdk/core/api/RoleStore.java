package com.ja.sdk.core.api;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.RequestEncryptor;
import com.ja.sdk.facade.UserSession;

/**
 * 角色上报：把当前角色连同事件标签（play_log、game_tutorial、create_role、update_level）发给服务端。
 * 结果只记日志。
 */
public class RoleStore {

    public static void save(RoleInfo role, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=").append(UserSession.getUid());
        sb.append("&tag=").append(tag);
        sb.append("&role_id=").append(role.roleId);
        sb.append("&role_name=").append(role.roleName);
        sb.append("&server_id=").append(role.serverId);
        sb.append("&server_name=").append(role.serverName);
        sb.append("&level=").append(role.level);
        HttpClient.post("https://sdk.example/role/save")
                .setBody(RequestEncryptor.encrypt(sb))
                .enqueue(new AesCallback() {
                    @Override
                    public void onDecryptAesSuccess(String json) {
                        Logger2.debug("role " + tag + " saved");
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> resp, String code, String message) {
                        Logger2.debug("role " + tag + " code = " + code + " msg = " + message);
                    }
                });
    }
}
