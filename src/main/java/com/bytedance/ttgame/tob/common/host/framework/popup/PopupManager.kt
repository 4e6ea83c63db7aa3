/*
 * Lets only higher-type popups interrupt the ones already showing, and queues the rest. Each added
 * window gets a new id. It is shown at once if nothing is showing or its type is greater than the
 * last showing window's type. Otherwise it joins a waiting queue kept in descending type order.
 * While the app is in the background, additions are parked and replayed in order on return to the
 * foreground. Callers must report each close through onPopupWindowDismiss, which shows at most one
 * waiting window.
 */
package com.bytedance.ttgame.tob.common.host.framework.popup

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager
import java.util.ArrayList
import java.util.LinkedList

/**
 * 用于处理乱七八糟的弹窗的弹窗管理类
 * 类型更高的窗白会立即显示，否则按类型排队，窗白关闭后显示等待中类型最高的窗白。
 */
object PopupManager {

    /**
     * Ids start at 1 and only increase, so every wrapper gets a distinct id.
     */
    private var mWindowIndex = 1  // 用于生成ID
    private val mWaitingWindows = LinkedList<PopupWindowWrapper>() // 需要显示和等待显示的窗白
    private val mShowingWindows = ArrayList<PopupWindowWrapper>() // 当前显示的窗白
    @JvmField
    val mWaitingWrapperBackground = LinkedList<PopupWindowWrapper>()

    init {
        // Parked wrappers are replayed in the order they were added, then cleared so they are not
        // shown twice on the next foreground.
        AppLifecycleManager.getInstance().registerLifecycleListener(object : AppLifecycleManager.LifecycleAdapter() {
            override fun enterForeground() {
                if (mWaitingWrapperBackground.isNotEmpty()) {
                    mWaitingWrapperBackground.forEach {
                        addPopupWindowActual(it)
                    }
                    mWaitingWrapperBackground.clear()
                }
            }
        })
    }

    fun addPopupWindow(type: Int, window: IPopupWindow): Int {
        val wrapper = PopupWindowWrapper(mWindowIndex++, type, window)
        if (AppLifecycleManager.getInstance().isBackground()) {
            mWaitingWrapperBackground.add(wrapper)
        } else {
            addPopupWindowActual(wrapper)
        }
        return wrapper.id
    }

    fun addPopupWindowActual(wrapper: PopupWindowWrapper) {
        // 先判断是否需要立即显示
        if (!mShowingWindows.isNullOrEmpty() && wrapper.type <= mShowingWindows.last().type) {
            // 如果不需要立即显示，则按照等级插入到等待窗口中
            var index = 0
            // The queue is walked until the first window with a strictly lower type, so equal
            // types keep arrival order. For types [3,2,2], adding 3 inserts at index 1, while
            // adding 2 appends at the end.
            for (next in mWaitingWindows) {
                if (wrapper.type > next.type) {
                    mWaitingWindows.add(index, wrapper)
                    return
                }
                index++
            }
            mWaitingWindows.add(wrapper)
        } else {
            // 如果需要立即显示，则直接添加到显示窗口列表
            mShowingWindows.add(wrapper)
            // The wrapper is already in the showing list when onShow runs.
            wrapper.window.onShow(wrapper.id)
        }
    }

    // 获取最后一个窗口的类型
    fun getTheLastWindowType(): Int {
        if (mShowingWindows.isEmpty()) {
            // 0 is returned when nothing is showing.
            return 0
        } else {
            return mShowingWindows.last().type
        }
    }

    fun onPopupWindowDismiss(id: Int) {
        // An unknown id removes nothing, but the queue is still checked.
        mShowingWindows.removeAll { it.id == id }
        // 判断mWaitingWindows的最上层是否需要显示
        if (!mWaitingWindows.isNullOrEmpty()) {
            // A waiting window of equal type stays queued until the last showing window has a
            // lower type or none remain.
            if (mShowingWindows.isNullOrEmpty() || mWaitingWindows.first.type > mShowingWindows.last().type) {
                val wrapper = mWaitingWindows.pop()
                mShowingWindows.add(wrapper)
                wrapper.window.onShow(wrapper.id)
            }
        }
    }

    interface IPopupWindow {
        fun onShow(id: Int)
    }

    class PopupWindowWrapper(val id: Int, val type: Int, val window: IPopupWindow)
}
