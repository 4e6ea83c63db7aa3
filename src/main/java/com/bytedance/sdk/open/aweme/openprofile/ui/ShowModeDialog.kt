/*
 * Shows a bottom-sheet dialog listing three profile-card display modes (latest, hottest, custom)
 * and switches the card to the mode the user picks. onCreate inflates the layout and builds the
 * list through populateList, and onStart then pins the window full-width to the screen bottom.
 * Picking a row logs an event and submits a SwitchModeTask. The shared switching flag stops a
 * second load from starting while one is pending, and the results are posted back through
 * ThreadUtils.postInMain. The manage and reselect actions try to jump to the management page in
 * the installed app, or prompt an install when it is missing.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import com.bytedance.sdk.open.aweme.openprofile.ProfileCardEvents
import com.bytedance.sdk.open.aweme.openprofile.ProfileDataListener
import com.bytedance.sdk.open.aweme.openprofile.ProfileDataLoader
import com.bytedance.sdk.open.aweme.openprofile.AppInstallHelper
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel
import com.bytedance.sdk.open.aweme.openprofile.settings.ProfileSettings
import com.bytedance.sdk.open.aweme.utils.LogUtils
import com.bytedance.sdk.open.aweme.utils.ThreadUtils
import com.bytedance.sdk.open.aweme.utils.UIUtils
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.JumpUtils
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.android.support.annotation.RequiresApi
import java.lang.ref.WeakReference

/**
 * selectMode decides which row starts selected, while customVideoCount and hasSetCustomVideo are
 * passed only to the custom row.
 */
class ShowModeDialog(
    activity: Activity,
    private val requestModel: RequestModel,
    private val selectMode: String,
    private val hasSetCustomVideo: Boolean,
    private val customVideoCount: Int,
    private val clientName: String? = null
) : Dialog(
    activity,
    DynamicR.getResId("Gbsdkopen_profile_bottom_dialog_theme", "style")
) {
    private val logTag = "open_profile_ShowModeBottomSheetDial"
    /**
     * Held weakly so the dialog keeps no strong hold on the activity; onManageClick returns
     * silently once the reference has been cleared.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Starts equal to selectMode; the setter is internal, and nothing in this class reassigns it.
     */
    var currentShowMode = selectMode
        internal set
    internal var adapter: ShowModeAdapter? = null
    /**
     * Shared by every SwitchModeTask and its callback: true from the start of a load until
     * onSuccess or onFail resets it.
     */
    private var switching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.navigationBarColor = Color.WHITE
        }
        setContentView(
            DynamicR.getResId(
                "open_profile_prodution_mode_dialog_layout",
                "layout"
            )
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val close = findViewById<ImageView>(DynamicR.getResId("close", "id"))
        close?.setOnClickListener {
            dismiss()
        }
        // Must run after setContentView, because it looks up list_view inside that layout.
        populateList()
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the dialog behave as
            // a bottom sheet.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(
                DynamicR.getResId(
                    "Gbsdkopen_profile_i_BottomDialogAnimation",
                    "style"
                )
            )
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // Below this SDK level the custom layered background is not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                applyWindowBackground(this)
            }
        }
    }

    private fun populateList() {
        val config = ProfileSettings.getProfileConfig()
        val listView = findViewById<ListView>(DynamicR.getResId("list_view", "id"))
        val models = ArrayList<ShowMode>()
        models.add(
            ShowMode(
                "latest", config.latestShowModeDescription
            )
        )
        models.add(
            ShowMode(
                "hottest",
                config.hotShowModeDescription
            )
        )
        models.add(
            ShowMode(
                "custom", config.customShowModeDescription, 0,
                customCount = customVideoCount,
                hasSetCustomVideo = hasSetCustomVideo
            )
        )
        // Marks at most one row, the one whose modeName equals selectMode; an unmatched selectMode
        // leaves every row unselected.
        for (showMode in models) {
            if (showMode.modeName == selectMode) {
                showMode.selectState = 1
            }
        }
        val context = context
        adapter = ShowModeAdapter(models, context)
        adapter!!.listener = (object : ShowModeListener {
            override fun onManageClick() {
                // If the activity has been collected, the click does nothing and the dialog stays
                // open.
                val context = activityRef.get() ?: return
                val openApi: DouYinOpenApi? = DouYinOpenApiFactory.create(context)
                // Without an API instance the dialog closes and a toast reports the failed jump.
                if (openApi == null) {
                    dismiss()
                    Toast.makeText(context, "跳转失败", Toast.LENGTH_SHORT).show()
                } else {
                    if (openApi.isAppInstalled()) {
                        val success = JumpUtils.jumpProductionManager(
                            context, requestModel.hostOpenId,
                            "personal_profile_card",
                            ProfileEntryActivity::class.java.canonicalName,
                            requestModel.cardType.value
                        )
                        // When the jump fails, the dialog stays open and only an error is logged.
                        if (success) {
                            dismiss()
                        } else {
                            LogUtils.e(logTag, "jump fail")
                        }
                    } else {
                        dismiss()
                        AppInstallHelper.promptInstall(context)
                    }
                }
            }

            override fun onShowModeSelected(showMode: ShowMode) {
                // Maps mode names to event values (latest→newly, hottest→hottest, custom→set,
                // anything else→empty); this runs before the switch, so it is logged even if the
                // switch is refused or fails.
                ProfileCardEvents.instance.logManageVideoClickItem(
                    clientName, requestModel.hostOpenId, when (showMode.modeName) {
                        "latest" -> "newly"
                        "hottest" -> "hottest"
                        "custom" -> "set"
                        else -> ""
                    }
                )
                switchShowMode(showMode)
            }

            override fun onReelectClick() {
                ProfileCardEvents.instance.logClickReset(clientName, requestModel.hostOpenId)
                // Reselecting logs a reset event and then follows exactly the same path as the
                // manage button.
                onManageClick()
            }
        })
        if (listView != null) {
            listView.adapter = adapter
        }
        if (listView != null) {
            val divider = GradientDrawable()
            divider.shape = GradientDrawable.RECTANGLE
            divider.setColor(Color.parseColor("#1F161823"))
            listView.divider = divider
        }
        if (listView != null) {
            // 0.5 dp is converted to pixels and truncated by toInt; at density 3.0 that is 1.5,
            // which gives a 1 px divider.
            listView.dividerHeight = UIUtils.dip2Px(context, 0.5f).toInt()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun applyWindowBackground(dialog: Dialog) {
        val window = dialog.window
        if (window != null) {
            val displayMetrics = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(displayMetrics)
            // This layer has no color set, so it draws nothing and serves only as the base of the
            // layer list.
            val windowBg = GradientDrawable()
            val sheetBg = GradientDrawable()
            sheetBg.shape = GradientDrawable.RECTANGLE
            sheetBg.setColor(Color.WHITE)
            val layerDrawable =
                LayerDrawable(arrayOf<Drawable>(windowBg, sheetBg))
            // Insets the white layer from the top by the full display height; on a 2340 px tall
            // display the white layer begins 2340 px below the drawable's top edge.
            layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels)
            window.setBackgroundDrawable(layerDrawable)
        }
    }

    private fun switchShowMode(showMode: ShowMode) {
        LogUtils.d(logTag, "switchShowCardMode to " + showMode.modeName)
        val task: Runnable = SwitchModeTask(showMode)
        // Results from this task reach the UI only through ThreadUtils.postInMain runnables.
        ThreadUtils.summit(task)
    }

    inner class SwitchModeTask(val showMode: ShowMode) : Runnable {
        val dialog get() = this@ShowModeDialog
        override fun run() {
            // A selection made while another load is pending starts no load; only
            // SwitchModeStartedRunnable is posted to the main thread.
            if (switching) {
                LogUtils.i(
                    logTag, "switchShowCardMode to " + showMode.modeName + " isSwitchMode=true"
                )
                ThreadUtils.postInMain(SwitchModeStartedRunnable(this))
                return
            }
            // Set before calling the loader, and stays true until the loader calls onSuccess or
            // onFail on SwitchModeCallback.
            switching = true
            val dataLoader = ProfileDataLoader()
            dataLoader.load(context, requestModel,
                showMode.modeName, false, SwitchModeCallback())
        }

        inner class SwitchModeCallback : ProfileDataListener<Boolean> {
            val task get() = this@SwitchModeTask
            override fun onSuccess(data: Boolean?) {
                LogUtils.i(
                    logTag, "switchShowCardMode to " + showMode.modeName + " success"
                )
                // Cleared before posting the result, so a selection made after this point can
                // start a new load.
                switching = false
                ThreadUtils.postInMain(SwitchModeSuccessRunnable(this, data))
            }

            override fun onFail(code: Int, msg: String?) {
                LogUtils.i(
                    logTag, "switchShowCardMode to " + showMode.modeName + " fail"
                )
                // Cleared on failure too; otherwise every later selection would be refused.
                switching = false
                ThreadUtils.postInMain(SwitchModeFailedRunnable(this))
                // Logs the failure status using the same name mapping as the click event, with 0
                // and false as the remaining values.
                ProfileCardEvents.instance.logManageVideoStatus(
                    clientName, requestModel.hostOpenId, when (showMode.modeName) {
                        "latest" -> "newly"
                        "hottest" -> "hottest"
                        "custom" -> "set"
                        else -> ""
                    }, 0, false
                )
            }
        }
    }
}
