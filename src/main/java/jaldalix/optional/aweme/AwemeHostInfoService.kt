/*
 * Supplies host app identity to the open SDK through OpenHostInfoService. Each getter reads the
 * Android context through AppInfoUtil or looks up the AppLog or core data service from
 * ServiceManager on every call, so no value is cached and each result follows the current service
 * state.
 */
package jaldalix.optional.aweme

import android.content.Context
import android.util.SparseArray

import com.bytedance.sdk.open.aweme.core.OpenHostInfoService
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

class AwemeHostInfoService(private val context: Context) :
    OpenHostInfoService {
    override fun getAppName(): String {
        return AppInfoUtil.getAppName(context)
    }

    override fun getChannel(): String {
        // Only a local test build reports "local_test"; every other build reports "osdk".
        return if (AppInfoUtil.isLocalTest(context)) "local_test" else "osdk"
    }

    /**
     * The AppLog device id is not returned raw: HashUtil.longHashCode turns it into a Long, which
     * is returned as its decimal string.
     */
    override fun getDeviceId(): String {
        return HashUtil.longHashCode(
            ServiceManager.getService(
                IAppLogService::class.java
            ).did
        ).toString()
    }

    override fun getInstallId(): String {
        return ServiceManager.getService(IAppLogService::class.java).iid
    }

    /**
     * Returns hostVersion.second as text, the same value getUpdateVersionCode gives, while
     * getVersionName uses hostVersion.first.
     */
    override fun getVersionCode(): String {
        return ServiceManager.getService(
            ICoreDataService::class.java
        ).hostVersion.second.toString()
    }

    override fun getVersionName(): String {
        return ServiceManager.getService(ICoreDataService::class.java).hostVersion.first
    }

    override fun getUpdateVersionCode(): String {
        return ServiceManager.getService(
            ICoreDataService::class.java
        ).hostVersion.second.toString()
    }

    override fun extraInfo(): SparseArray<String>? {
        return null
    }

    override fun getAppId(): String {
        return "3176"
    }
}
