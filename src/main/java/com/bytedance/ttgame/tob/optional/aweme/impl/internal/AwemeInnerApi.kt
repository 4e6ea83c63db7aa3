/*
 * Declares a network endpoint that posts a GameAccountInfo body to bind a game account, passing
 * isSyncRequest as a common parameter and delivering the wrapped AwemeDataResponse as observable
 * LiveData.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.internal

import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.aweme.AwemeDataResponse
import jaldalix.optional.aweme.GameAccountInfo

interface AwemeInnerApi {
    @POST("/osdk/account/bind_game_account")
    abstract fun roleBind(
        @AddCommonParam isSyncRequest: Boolean,
        @Body request: GameAccountInfo
    ): LiveData<ApiResponse<AwemeDataResponse?>?>
}
