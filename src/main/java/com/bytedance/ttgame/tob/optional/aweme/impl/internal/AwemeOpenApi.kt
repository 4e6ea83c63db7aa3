/*
 * Declares the open-API variant of the game-account binding call: the GameAccountInfo body is
 * posted with the token sent as the access-token header and the open ID as the open_id query
 * parameter, and the wrapped AwemeResponse arrives through LiveData.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.internal

import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Header
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.aweme.AwemeResponse
import jaldalix.optional.aweme.GameAccountInfo

interface AwemeOpenApi {
    @POST("/osdk/openapi/account/bind_game_account/")
    fun roleBind(
        @AddCommonParam isSyncRequest: Boolean,
        @Header("access-token") token: String?,
        @Query(value = "open_id") openId: String?,
        @Body request: GameAccountInfo
    ): LiveData<ApiResponse<AwemeResponse?>?>
}
