/*
 * Shows ShowMode rows in a list with two layouts, picking the custom one for type 0 and caching
 * each holder in its view's tag. Tapping an unselected row sets it to state 2, redraws it with the
 * shared spinner and passes it to the listener. The caller then settles it through
 * updateSelection. Until custom videos are set, the type 0 row opens management instead;
 * afterwards it is selectable and shows a reselect link.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.open.aweme.utils.NoDoubleClickUtils
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class ShowModeAdapter(
    private val showModes: List<ShowMode>,
    //LoadingDrawable加载资源需要
    val context: Context
) : BaseAdapter() {
    /**
     * Receives clicks and selection requests; with none set, taps still change row state but
     * nothing is reported.
     */
    var listener: ShowModeListener? = null
    private val inflater = LayoutInflater.from(context)

    //加载中的圈圈资源
    private val loadingDrawable = LoadingDrawable(
        context.resources
            .getDrawable(
                DynamicR.getResId(
                    "open_profile_loading_icon",
                    "drawable"
                )
            )
    )

    /**
     * On success, rows are matched by mode string, so those whose mode equals select.mode become 1
     * and all others 0. On failure only the given row is reset, leaving the others untouched.
     */
    fun updateSelection(select: ShowMode, success: Boolean) {
        if (success) {
            for (showMode in showModes) {
                showMode.selectState = if (showMode.mode == select.mode) 1 else 0
            }
        } else {
            select.selectState = 0
        }
        notifyDataSetChanged()
    }

    override fun getCount() = showModes.size

    override fun getItem(position: Int): Any = showModes[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * ListView expects getItemViewType to return 0 or 1 here, so ShowMode.type must be one of
     * those.
     */
    override fun getViewTypeCount() = 2

    override fun getItemViewType(position: Int) = showModes[position].type

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val showMode = showModes[position]
        // A recycled convertView already carries the holder for its type, since ListView only
        // hands back views of the same view type.
        var view = convertView
        if (view == null) {
            if (getItemViewType(position) == 0) {
                view = inflater.inflate(
                    DynamicR.getResId(
                        "open_profile_show_mode_item_custom",
                        "layout"
                    ), parent, false
                ).apply {
                    tag = HolderCustomType(this)
                }
            } else {
                view = inflater.inflate(
                    DynamicR.getResId(
                        "open_profile_show_mode_item_1",
                        "layout"
                    ), parent, false
                ).apply {
                    tag = HolderType1(this)
                }
            }
        }

        when (getItemViewType(position)) {
            0 -> {
                (view?.tag as HolderCustomType).bind(showMode, position)
            }
            1 -> {
                (view?.tag as HolderType1).bind(showMode, position)
            }
        }
        return view!!
    }

    open inner class HolderType1(val itemView: View) {
        val descriptionView: TextView =
            itemView.findViewById<TextView>(DynamicR.getResId("description_tv", "id"))!!
        val selectView: ImageView = itemView.findViewById<ImageView>(
            DynamicR.getResId("select_iv", "id")
        )!!

        open fun bind(showMode: ShowMode, position: Int) {
            descriptionView.text = showMode.description

            when (showMode.selectState) {
                //非选中状态
                0 -> {
                    selectView.visibility = View.GONE
                }
                //选中状态
                1 -> {
                    selectView.visibility = View.VISIBLE
                    selectView.setImageResource(
                        DynamicR.getResId(
                            "open_profile_show_mode_selected_icon",
                            "drawable"
                        )
                    )
                }
                //处理中状态
                2 -> {
                    selectView.visibility = View.VISIBLE
                    loadingDrawable.start()
                    selectView.setImageDrawable(loadingDrawable)
                }
            }

            // The listener is replaced on each bind so it captures the row now shown in this
            // recycled view.
            itemView.setOnClickListener { view ->
                if (NoDoubleClickUtils.isDoubleClick(view)) {
                    return@setOnClickListener
                }

                //未选中状态才能点击
                if (showMode.selectState == 0) {
                    // Setting state 2 before notifying shows the spinner at once and ignores
                    // further taps until updateSelection resolves the row.
                    showMode.selectState = 2
                    notifyDataSetChanged()
                    listener?.onShowModeSelected(showMode)
                }
            }
        }
    }

    inner class HolderCustomType(view: View) : HolderType1(view) {
        val reselectView: TextView =
            view.findViewById<TextView>(DynamicR.getResId("reelect_tv", "id"))!!

        override fun bind(showMode: ShowMode, position: Int) {
            super.bind(showMode, position)

            // super.bind has already set text, icon and the selection click; this branch only
            // adjusts them.
            if (showMode.hasSetCustomVideo) {
                val text = showMode.description
                // E.g. the description 展示指定公开作品 with customCount 3 shows 展示指定公开作品（3个）; a count of
                // 0 shows the description alone.
                descriptionView.text = if (0 < showMode.customCount) {
                    "$text（${showMode.customCount}个）"
                } else {
                    text
                }

                reselectView.visibility = View.VISIBLE
                reselectView.setOnClickListener {
                    listener?.onReelectClick()
                }
            } else {
                descriptionView.text = showMode.description
                // Replaces the selection click from super.bind, so this row opens management
                // instead of entering state 2. The arrow icon overrides whatever the select state
                // drew.
                itemView.setOnClickListener {
                    listener?.onManageClick()
                }

                reselectView.visibility = View.GONE
                selectView.visibility = View.VISIBLE
                selectView.setImageResource(
                    DynamicR.getResId(
                        "open_profile_bottom_dialog_right_arrow_icon",
                        "drawable"
                    )
                )
            }

        }
    }
}
