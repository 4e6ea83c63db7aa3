/*
 * Sends a game role binding to a server and relays the outcome to the caller's
 * IGameRoleReportResult. bindGameRole puts the app id, the platform type and the role fields into
 * a GameAccountInfo body. With no auth info it sends that body through the inner API; otherwise it
 * sends it through the open API with the access token and open id. Each call's result is observed
 * with observeForever and passed to the matching handler. The handler turns HTTP and body failures
 * into an onFailed code and message. Callers reach the shared instance through getRepository.
 */
package jaldalix.optional.aweme

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult
import com.bytedance.ttgame.tob.optional.aweme.impl.internal.AwemeInnerApi
import com.bytedance.ttgame.tob.optional.aweme.impl.internal.AwemeOpenApi

class AwemeServerRepository private constructor() {

    // Derived from the union mode and the OSDK type; 100 when no known combination matches
    private val platformType: Int
        get() {
            val coreDataService =
                ServiceManager.getService(ICoreDataService::class.java)
            if (coreDataService.getUnionMode() == 1
                && coreDataService.getOsdkType() == "Android_Merge"
            ) {
                return 1
            }
            // Each branch calls the core data service again. Example: union mode 1 with
            // "Android_GameId" gives 2, while union mode 2 with "Android_Merge" matches no branch
            // and gives 100.
            return if (coreDataService.getUnionMode() == 1
                && coreDataService.getOsdkType() == "Android_GameId"
            ) {
                2
            } else if (coreDataService.getUnionMode() == 2
                && coreDataService.getOsdkType() == "Android_Official"
            ) {
                3
            } else 100
        }


    fun bindGameRole(
        gameUserID: String,
        role: GameAccountRole,
        info: DouYinAuthInfo?,
        result: IGameRoleReportResult
    ) {
        val service = ServiceManager.getService(
            ICoreDataService::class.java
        )
        val appId: String = service.getConfig().appId
        // The getter is recomputed on every read, so it is read once here and the body gets that
        // single value.
        val platformType: Int = this.platformType
        val roleId: String? = role.roleID
        val roleName: String? = role.roleName
        val roleLevel: String? = role.roleLevel
        val serverId: String? = role.serverID
        val serverName: String? = role.serverName
        // The extra is sent as the string form of whatever processExtra returns.
        val extra: String = role.processExtra().toString()
        val body = GameAccountInfo(appId,
            gameUserID,
            platformType,
            roleId,
            roleName,
            roleLevel,
            serverId,
            serverName,
            extra)
        ALogger.i(TAG, "auth: $info, body: $body")
        // A null info selects the inner API with no token; a non-null info sends its access token
        // and open id through the open API.
        if (info == null) {
            innerApi.roleBind(true, body).observeForever { response -> handleInnerRoleBindResponse(result, response) }
        } else {
            openApi.roleBind(true,
                info.douYinAccessToken,
                info.douYinOpenId,
                body).observeForever { response ->
                handleOpenRoleBindResponse(
                    result,
                    response
                )
            }
        }
    }

    companion object {

        private const val TAG = "Aweme.AwemeServerRepository"
        /**
         * Created eagerly with the companion; the private constructor keeps this the only
         * instance.
         */
        private val repository = AwemeServerRepository()

        fun getRepository(): AwemeServerRepository {
            return repository
        }

        /**
         * Builds a new API proxy on every access, using the gsdk domain from the network settings.
         */
        private val innerApi: AwemeInnerApi
            get() = ServiceManager.getService(IRetrofitService::class.java)
                .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
                .create(AwemeInnerApi::class.java)

        /**
         * Same as innerApi, but built against the open API domain.
         */
        private val openApi: AwemeOpenApi
            get() = ServiceManager.getService(IRetrofitService::class.java)
                .getRetrofit(NetworkSettingsConfig.getInstance().openApiDomain)
                .create(AwemeOpenApi::class.java)

        /**
         * Success needs both an HTTP success and err_no 0. The body must be an AwemeResponse,
         * since the cast throws otherwise. On a body failure the code is err_no, or -1 when the
         * body is null. The message is that code's text plus the log id: err_no 5 with log id L
         * gives code 5 and "5 -> L", and a null body gives "null -> L".
         */
        private fun handleOpenRoleBindResponse(
            result: IGameRoleReportResult,
            response: ApiResponse<*>?
        ) {
            ALogger.i(TAG, "response: $response")
            if (response != null && response.isSuccessful()) {
                val data: AwemeResponse? = response.body as AwemeResponse?
                if (data != null && data.isSuccess()) {
                    result.onSuccess()
                } else {
                    result.onFailed(if (response.body !=
                            null
                        ) (response.body as AwemeResponse).getCode() else -1, (response.body as AwemeResponse?)?.getCode().toString() + " -> " + response.getLogId()
                    )
                }
            } else {
                // On transport failure the code is the HTTP status, or -1 for a null response. The
                // message joins the error message and the body with a comma, then the log id, so a
                // null response gives "null,null -> null".
                result.onFailed(if (response !=
                        null
                ) response.httpStatusCode else -1,
                (if (response != null) response.errorMessage else null) + "," + (if (response != null) response.body else null) + " -> " + (if (response != null) response.getLogId() else null)
                )
            }
        }

        /**
         * Every failure from this handler reports code -9999. The message has the form
         * code|message -> logId: a body with code 1001 and message x and log id L gives "1001|x ->
         * L". The body must be an AwemeDataResponse.
         */
        private fun handleInnerRoleBindResponse(
            result: IGameRoleReportResult,
            response: ApiResponse<*>?
        ) {
            ALogger.i(TAG, "response: " + response.toString())
            if (response != null && response.isSuccessful()) {
                val data: AwemeDataResponse? = response.body as AwemeDataResponse?
                if (data != null && data.isSuccess()) {
                    result.onSuccess()
                } else {
                    result.onFailed(
                        -9999,
                        (if (response.body != null) (response.body as AwemeDataResponse).code else null).toString() + "|" + (if (response.body !=
                                null
                        ) (response.body as AwemeDataResponse).message else null) + " -> " + response.getLogId()
                    )
                }
            } else {
                // Here the message uses the HTTP status instead of a body code, and null parts
                // print as "null".
                result.onFailed(
                    -9999,
                    (if (response !=
                        null
                ) response.httpStatusCode else null).toString() + "|" + (if (response !=
                            null
                ) response.errorMessage else null) + " -> " + (if (response != null) response.getLogId() else null
                    ))
            }
        }
    }
}
