/*
 * Compares each component's version code in the core data service against the component named by
 * hostComponentName, and reports any that differ. The check passes without comparing when the
 * config sets skipModuleVersionCheck, when the detail list is empty, or when no host entry exists.
 * Otherwise each mismatched component is logged and added to one message. That message is shown in
 * a dialog on the given activity and returned as a failed result.
 */
package jaldalix.common.host

import android.app.Activity

import com.bytedance.ttgame.tob.common.host.base.api.core.ComponentDetailInfo
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * Holds no state, so each check call reads the service, config and detail list again.
 */
class ComponentsVersionChecker : ComponentCheck.ComponentChecker {

    companion object {
        private const val TAG = "ComponentsVersionChecker"
        private const val versionErrorTitle = "组件版本错误"
        private const val hostComponentName = "common_host"
    }

    override fun check(activity: Activity): ComponentCheck.CheckResult {
        val coreService = ServiceManager.getService(ICoreDataService::class.java)

        if (coreService.config.skipModuleVersionCheck) {
            return ComponentCheck.CheckResults.success()
        }

        // 组件详情为空时
        val componentsDetailInfo = coreService.componentsDetailInfo
        if (componentsDetailInfo.isEmpty()) {
            return ComponentCheck.CheckResults.success()
        }

        // 找到host这个组件
        val hostComponent = componentsDetailInfo.find { it.name == hostComponentName }
        if (hostComponent == null) {
            ALogger.i(TAG, "[osdk_init]ComponentsVersionChecker: common_host component not found")
            return ComponentCheck.CheckResults.success()
        }

        // 统计版本号不一样的组件
        // Statistics of components with different version numbers
        val hostVersionCode = hostComponent.versionCode

        val errorComponentDetailList: MutableList<ComponentDetailInfo> = ArrayList()
        // Host-named entries are skipped, and only versionCode is compared; versionName appears
        // only in the message. Example: host 120, a=120, b=118 leaves a list holding only b.
        componentsDetailInfo.filter { it.name != hostComponentName }.forEach { component ->
            if (component.versionCode != hostVersionCode) {
                errorComponentDetailList.add(component)
            }
        }

        // 如果版本不一致
        // if version is not same
        if (errorComponentDetailList.isNotEmpty()) {

            var msg = "检测到组件 "
            errorComponentDetailList.forEachIndexed() { index, component ->
                ALogger.i(TAG, "[osdk_init]  - ${component.name}: version_code=${component.versionCode}, version_name=${component.versionName}")

                // Example: with mismatches a and b, the parts read "a(nameA) 、b(nameB) ", since
                // the separator goes before every entry except the first.
                if (index > 0) { // 如果是第一个元素则不加
                    // if it is first, not add
                    msg += "、"
                }

                msg += "${component.name}(${component.versionName}) "

            }
            msg += "依赖版本错误，请对齐$hostComponentName 版本：${hostComponent.versionName} "

            ComponentCheck.CheckResults.showDialog(activity, msg, versionErrorTitle)

            // -6 is returned only here; a missing host entry or a skipped check still counts as
            // success.
            return ComponentCheck.CheckResult(-6, msg)
        }

        return ComponentCheck.CheckResults.success()
    }

}
