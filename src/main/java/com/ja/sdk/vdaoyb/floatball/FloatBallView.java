package com.ja.sdk.vdaoyb.floatball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ja.sdk.floating.DockState;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 悬浮球内容视图的单例持有者。
 * <p>
 * 负责 inflate 悬浮球布局（{@code ja_item_float_ball}），缓存 {@link View} 供
 * {@link FloatBallHelper} 挂载。
 * {@link #onViewReady()} 为预留钩子。
 */
public class FloatBallView {

    /** 全局单例实例，延迟初始化 */
    @SuppressLint("StaticFieldLeak")
    public static FloatBallView instance;

    /** 持有的上下文 */
    public Context context;
    /** 悬浮球根 View（含 ja_iv_icon_item_float_ball） */
    public View view;

    /** 获取单例实例。 */
    public static synchronized FloatBallView getInstance() {
        // Synchronized, so concurrent first calls still create one instance.
        if (instance == null) {
            instance = new FloatBallView();
        }
        return instance;
    }


    /**
     * inflate 悬浮球布局 XML，查找图标 ImageView（{@code ja_iv_icon_item_float_ball}），
     * 设置 {@link DockState#ballTag} 作为 View tag，调用 {@link #onViewReady()}。
     *
     * @param context 上下文
     */
    public void inflateView(Context context) {
        // Each call re-inflates and replaces the cached view, so callers must fetch getView
        // afterwards. The context is held until the next inflate.
        this.context = context;
        // With a null parent the root's layout params are not applied. Size comes from the
        // FloatingManager width and height instead.
        view = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "ja_item_float_ball"), null);
        ImageView containerView = view.findViewById(ResourceLookup.getId(this.context, "ja_iv_icon_item_float_ball"));
        view.setTag(DockState.ballTag);
        onViewReady();
    }

    /** 获取 inflate 后的悬浮球根 View。 */
    public View getView() {
        return view;
    }

    /** 钩子方法：View 就绪后的后续操作（当前为空实现）。 */
    public final void onViewReady() {

    }

}
