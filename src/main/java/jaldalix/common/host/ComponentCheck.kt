package jaldalix.common.host

import android.app.Activity
import android.app.AlertDialog

/**
 * The checks of the SDK components packed in the app, run before the channel's init.
 */
object ComponentCheck {

    interface ComponentChecker {
        fun check(activity: Activity): CheckResult
    }

    class CheckResult(val code: Int, val message: String) {
        val isSuccess: Boolean
            get() = code == 0
    }

    object CheckResults {
        private val checkers: List<ComponentChecker> = listOf(ComponentsChecker(), ComponentsVersionChecker())

        fun success() = CheckResult(0, "")

        fun showDialog(activity: Activity, message: String, title: String) {
            activity.runOnUiThread {
                AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show()
            }
        }

        fun runChecks(activity: Activity): CheckResult {
            for (checker in checkers) {
                val result = checker.check(activity)
                if (!result.isSuccess) {
                    return result
                }
            }
            return success()
        }
    }
}
