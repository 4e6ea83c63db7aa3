package com.bytedance.sdk.open.aweme.openprofile.ui

/**
 * ShowModeAdapter 的数据类，注意，如果type为0，那么该view为特殊view，只有在hasSetCustomVideo为true的时候，才会展示重选入口及作品数目
 * @param mode 模式
 * @param description 概要
 * @param type view的类型，有默认类和特殊类（指定公开作品类），前者为1，后者为0
 * @param customCount type为0时，表示选择的作品数目
 * @param selectState 选中标识，三种状态：0：未选中；1：已选中；2：选中状态处理中
 * @param hasSetCustomVideo 是否选择指定公开作品，true为选择啦，那么此条要变成可以替换模式的条目
 */
data class ShowMode(
    val mode: String,
    val description: String,
    val type: Int = 1,
    val customCount: Int = 0,
    var selectState: Int = 0,
    val hasSetCustomVideo: Boolean = false
) {
    val modeName: String get() = mode
}
