/*
 * Checks that the host app's declared component list matches the osdk_type from its config and
 * shows an error dialog if it does not. check reads the core data once and passes early when the
 * skip flag is set, the app is a local test build, or no components are declared. Otherwise it
 * maps osdk_type to required components, forbidden components and an expected union_mode.
 * buildResult then runs the required, excluded and union_mode checks, and appends each failure
 * text to a cause message. A failure shows a dialog on the given activity and returns code -5 with
 * the assembled text.
 */
package jaldalix.common.host

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * 组件检查器
 * 用于检查当前App组件集合是否能够满足配置文件中的osdk_type
 */
class ComponentsChecker : ComponentCheck.ComponentChecker {

    companion object {
        private const val TAG = "ComponentsChecker"
        // 组件名称常量
        private const val UNION_COMPONENT = "union"
        private const val CPS_COMPONENT = "cps"
        private const val DATALINK_COMPONENT = "datalink"

        // 错误信息title
        private const val ERROR_TITLE = "组件依赖错误"
    }

    /**
     * 执行组件依赖检查
     * @param activity 当前Activity实例
     * @return CheckResult 检查结果
     */
    override fun check(activity: Activity): ComponentCheck.CheckResult {
        // The one core-data instance is read by every branch below: skip flag, app context,
        // components, osdk_type and union_mode.
        val coreData = ServiceManager.getService(ICoreDataService::class.java)

        // 0. 兜底逻辑，显式配置跳过时或者是联调包时跳过检查
        if (coreData.config.skipModuleCheck) {
            return ComponentCheck.CheckResults.success()
        }

        // This runs only after the explicit skip flag, so either condition alone is enough to
        // pass.
        if (AppInfoUtil.isLocalTest(coreData.appContext)) {
            return ComponentCheck.CheckResults.success()
        }

        // 2. 获取组件集合
        val componentsStr = coreData.components
        // 如果接入方没有配置 components，不进行此次 check
        val components = componentsStr?.split("_")?.filter { it.isNotBlank() } ?: emptyList()
        // The components string is split on "_" and blank parts are dropped, so "union__cps" gives
        // [union, cps]. A null or empty string gives an empty list, which passes without further
        // checks.
        if (components.isEmpty()) {
            return ComponentCheck.CheckResults.success()
        }

        // 3. 获取配置文件中的osdk_type
        val osdkType = coreData.osdkType

        // 4. 存储最终要检查的组件名称
        val requiredComponents = mutableListOf<String>()
        val excludeComponents = mutableListOf<String>()

        // 5. 存储最终要检查的 union_mode 内容
        val configUnionMode = coreData.config.unionMode

        // Each matched branch returns directly. The match is exact and case-sensitive, so a null
        // or any other value falls through to the fallback message below.
        osdkType?.let {
            when (it) {
                "Android_Merge", "Android_GameId" -> {
                    // The merge types require union, forbid cps and datalink, and expect
                    // union_mode 1.
                    requiredComponents.add(UNION_COMPONENT)
                    excludeComponents.add(CPS_COMPONENT)
                    excludeComponents.add(DATALINK_COMPONENT)
                    val causeMsg = "接入抖音渠道分账能力(osdk_type 配置为 $it)时"
                    return buildResult(components, requiredComponents, excludeComponents, 1, configUnionMode, causeMsg, activity)
                }

                "Android_Else" -> {
                    excludeComponents.add(UNION_COMPONENT)
                    excludeComponents.add(CPS_COMPONENT)
                    excludeComponents.add(DATALINK_COMPONENT)
                    // This branch requires nothing and forbids all three components. Its wording
                    // tests the raw config.osdkType for blank, which is read separately from
                    // coreData.osdkType used in the when.
                    val causeMsg = "仅接入抖音游戏SDK进阶能力(osdk_type ${if (coreData.config.osdkType.isNullOrBlank()) "不配置" else "配置为 $it"})时"
                    return buildResult(components, requiredComponents, excludeComponents, 100, configUnionMode, causeMsg, activity)
                }

                "Android_Official" -> {
                    // The official type requires cps, forbids union and datalink, and expects
                    // union_mode 2.
                    requiredComponents.add(CPS_COMPONENT)
                    excludeComponents.add(UNION_COMPONENT)
                    excludeComponents.add(DATALINK_COMPONENT)
                    val causeMsg = "接入抖音渠道分账能力(osdk_type 配置为 $it)时"
                    return buildResult(components, requiredComponents, excludeComponents, 2, configUnionMode, causeMsg, activity)
                }

                "Omnichannel_DataLink", "Omnichannel_ActivityLink" -> {
                    // Both omnichannel types require datalink, forbid union and cps, and expect
                    // union_mode 100.
                    requiredComponents.add(DATALINK_COMPONENT)
                    excludeComponents.add(UNION_COMPONENT)
                    excludeComponents.add(CPS_COMPONENT)
                    val causeMsg = "接入全官服用户促活能力(osdk_type 配置为 $it)时"
                    return buildResult(components, requiredComponents, excludeComponents, 100, configUnionMode, causeMsg, activity)
                }
            }
        }
        // The hint is chosen by the first of union, cps or datalink found in this order. With none
        // of them, it suggests leaving osdk_type out or using Android_Else.
        val causeMsg = if (components.contains(UNION_COMPONENT)) {
            "config.json 配置文件中 osdk_type 字段配置错误，请确认 osdk_type 值。" +
            "当前接入的组件中包含了 union 组件，osdk_type 需要配置为 Android_Merge 或者 Android_GameId"
        } else if (components.contains(CPS_COMPONENT)) {
            "config.json 配置文件中 osdk_type 字段配置错误，请确认 osdk_type 值。" + 
            "当前接入的组件中包含了 cps 组件，osdk_type 需要配置为 Android_Official"
        } else if (components.contains(DATALINK_COMPONENT)) {
            "config.json 配置文件中 osdk_type 字段配置错误，请确认 osdk_type 值。" +
            "当前接入的组件中包含了 datalink 组件，osdk_type 需要配置为 Omnichannel_DataLink 或者 Omnichannel_ActivityLink"
        } else {
            "config.json 配置文件中 osdk_type 字段配置错误，请确认 osdk_type 值。" +
            "当前仅包含进阶能力组件，osdk_type 不需要进行配置或者配置为 Android_Else"
        }
        // The dialog is shown before returning. The code -5 is the same one buildResult uses, so
        // callers cannot tell the two failure paths apart by code.
        ComponentCheck.CheckResults.showDialog(activity, causeMsg, ERROR_TITLE)
        return ComponentCheck.CheckResult(-5, causeMsg)
    }

    /**
     * 构建检查结果
     * @param components 当前组件集合
     * @param required 必须包含的组件
     * @param excludes 不能包含的组件
     * @param causeMsg 原因描述
     * @param activity 当前Activity
     * @return CheckResult 检查结果
     */
    private fun buildResult(
        components: List<String>,
        required: List<String>,
        excludes: List<String>,
        expectedUnionMode: Int,
        unionMode: Int,
        causeMsg: String,
        activity: Activity
    ): ComponentCheck.CheckResult {
        // The message starts with the cause text. Each sub-check appends an empty string on pass
        // or a ", …" clause on failure.
        val errorMsg = StringBuilder(causeMsg)
        // 存储检查结果
        val checkList = mutableListOf<Pair<Boolean, String>>()

        // All three checks always run, so one dialog lists every problem, not only the first.
        checkList.apply {
            add(checkRequiredComponents(components, required))
            add(checkExcludedComponents(components, excludes))
            add(checkUnionMode(expectedUnionMode, unionMode))
        }

        var allPassed = true
        // For example, Android_Official with components [union] and union_mode 1 fails all three
        // checks. The message gets the missing cps, the union to remove, and union_mode 2, and
        // allPassed ends false.
        checkList.forEach {
            allPassed = allPassed && it.first
            errorMsg.append(it.second)
        }

        // On success the built-up text is discarded and no dialog is shown.
        if (allPassed) return ComponentCheck.CheckResults.success()

        val assembledErrorMsg = errorMsg.toString()
        ComponentCheck.CheckResults.showDialog(activity, assembledErrorMsg, ERROR_TITLE)
        return ComponentCheck.CheckResult(-5, assembledErrorMsg)
    }

    /**
     * 检查是否包含必须的组件
     * @param components 当前组件集合
     * @param required 必须包含的组件列表
     * @return Pair<Boolean, String> 第一项表示检查是否通过，第二项为错误信息
     */
    private fun checkRequiredComponents(
        components: List<String>,
        required: List<String>
    ): Pair<Boolean, String> {
        // Missing names keep the order of the required list and are joined with "、".
        val missingComponents = required.filter { it !in components }

        return if (missingComponents.isEmpty()) {
            Pair(true, "")
        } else {
            Pair(false, ", 需要添加对 ${missingComponents.joinToString("、")} 组件的依赖")
        }
    }

    /**
     * 检查是否包含不能包含的组件
     * @param components 当前组件集合
     * @param excludes 不能包含的组件列表
     * @return Pair<Boolean, String> 第一项表示规则是否通过，第二项为错误信息
     */
    private fun checkExcludedComponents(
        components: List<String>,
        excludes: List<String>
    ): Pair<Boolean, String> {
        // The filter runs over the excluded list, so a component repeated in the declared list is
        // named only once.
        val presentExcludedComponents = excludes.filter { it in components }

        return if (presentExcludedComponents.isEmpty()) {
            Pair(true, "")
        } else {
            Pair(false, ", 需要移除对 ${presentExcludedComponents.joinToString("、")} 组件的依赖")
        }
    }

    /**
     * The two values must be exactly equal. For example, expected 1 with actual 100 asks for the
     * value 1. When 100 is expected, the message asks to remove the union_mode field instead of
     * giving a value.
     */
    private fun checkUnionMode(
        expectedUnionMode : Int,
        unionMode: Int
    ) : Pair<Boolean, String> {
        return if (unionMode == expectedUnionMode) {
            Pair(true, "")
        } else {
            if (expectedUnionMode != 100) {
                Pair(false, ", config.json 配置文件中 union_mode 字段需要配置为 $expectedUnionMode")
            } else {
                Pair(false, ", config.json 配置文件中 union_mode 字段需要移除")
            }
        }
    }
}
