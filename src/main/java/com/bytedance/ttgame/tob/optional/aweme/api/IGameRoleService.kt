package com.bytedance.ttgame.tob.optional.aweme.api

import com.bytedance.ttgame.tob.common.host.base.api.service.Public
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult

@Public
interface IGameRoleService : ILifecycleService {

    /**
     * 上报账号角色
     *
     * @param gameUserID 用户 id
     * @param role 账号角色
     * @param result 调用结果回调
     */
    fun reportGameRole(
        gameUserID: String,
        role: GameAccountRole,
        result: IGameRoleReportResult
    )
}
