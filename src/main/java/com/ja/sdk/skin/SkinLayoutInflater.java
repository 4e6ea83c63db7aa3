/*
 * Acts as a LayoutInflater factory that builds each view by reflection and records which of its
 * XML attributes point at resources whose entry name begins with "jasdk". Each view with at least
 * one such attribute is wrapped in a SkinView with its AttrEntry list and appended to skinViews,
 * which keeps growing as long as this factory inflates. A later applySkin call with a name that
 * differs from the one SkinManager holds resets every recorded attribute through the SkinManager
 * getters. Each view then shows the skin's value, or the host value where the skin has none.
 */
package com.ja.sdk.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ja.sdk.core.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建View时收集引用了 jasdk 资源的属性，换肤时重新设置这些属性
 */
public class SkinLayoutInflater implements LayoutInflater.Factory2 {


    /**
     * Filled by registerSkinView during inflation and walked by applySkin; this class only ever
     * adds to it.
     */
    public List<SkinView> skinViews = new ArrayList<>();
    /**
     * Prefixes are tried in order for bare tag names, and the first class that loads and has a
     * (Context, AttributeSet) constructor is used. For example, "View" fails as
     * android.widget.View and succeeds as android.view.View.
     */
    public static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Reapplies the collected attributes only when skinPath differs from the skin name SkinManager
     * currently holds. It does not load a skin itself and returns the held name in both cases.
     */
    public String applySkin(String skinPath) {

        if (SkinManager.getInstance().isSkinChanged(skinPath)) {
            // 遍历skinViews
            for (SkinView skinView : skinViews) {
                skinView.applySkin();
            }
        }

        return SkinManager.getInstance().getSkinName();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // A tag containing a dot is already a full class name, while a bare tag is tried under
        // each prefix. If no class could be built, view stays null and the inflater creates the
        // view itself. The resource lookups in registerSkinView then throw inside its try, so
        // nothing is recorded for that tag.
        View view = null;
        if (name.contains(".")) { // name: android.support.constraint.ConstraintLayout
            // 自定义控件处理
            view = onCreateView(name, context, attrs);
        } else { // name: LinearLayout
            for (String prefix: CLASS_PREFIXES) {
                view = onCreateView(prefix + name, context, attrs);
                if (view != null) {
                    break;
                }
            }
        }
        // 收集到哪些view是支持换肤的。
        registerSkinView(view, name, attrs);
        return view;
    }


    /**
     * 收集到哪些view是支持换肤的。
     */
    public final void registerSkinView(View view, String name, AttributeSet attrs) {
        // Collected per view; a SkinView is made only if at least one attribute qualifies.
        List<AttrEntry> attrEntries = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Any failure on one attribute skips just that attribute and the loop moves on to the
            // next. Failures include a value that is not "@<number>", an unknown id, or a null
            // view.
            try {
                String attrName = attrs.getAttributeName(i); // src
                String attrValue = attrs.getAttributeValue(i); // @2131165311
                if (attrValue.contains("@")) { // 属性引用
                    // A resource reference arrives as "@" plus the decimal id, so "@2131165311"
                    // becomes 2131165311 after substring(1).
                    int resId = Integer.parseInt(attrValue.substring(1));
                    // Resolved against the host app's resources to get the name and type that
                    // SkinManager later looks for in the skin package.
                    String entryName = view.getResources().getResourceEntryName(resId); // btn_right
                    String typeName = view.getResources().getResourceTypeName(resId); //drawable
                    // Only entries with this prefix can be reskinned; for example jasdk_btn_right
                    // is kept and btn_right is ignored.
                    if (entryName.startsWith("jasdk")) { // 认为以jasdk开头的字符串，它才是要检测有没有皮肤包有使用资源
                        AttrEntry attrEntry = new AttrEntry(attrName, typeName, entryName, resId);
                        attrEntries.add(attrEntry);
                    }
                }
            } catch (Exception e) {

            }
        }
        if (attrEntries.size() > 0) {
            // name is the tag as written in the XML and is used only in SkinView's log messages.
            SkinView skinView = new SkinView(view, name, attrEntries);
            // 将SkinView对象添加到集合里
            skinViews.add(skinView);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        try {
            // 反射
            // 获取到View的描述信息
            Class clazz = context.getClassLoader().loadClass(name);
            // Needs the two-argument constructor that layout inflation relies on. A missing class
            // or constructor yields null instead of an exception.
            Constructor<? extends View> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
            view = constructor.newInstance(context, attrs);
        } catch (Exception e) {

        }
        return view;

    }

    /**
     * Description View： 引用构造函数里传递过来的那个view，它应该是支持换肤的
     *                   比如 R.layout.activity_main   --> new TextView、EditText、Button
     * <p>
     * Description attrs: 引用属性信息，但是需要手动去通过属性解析，解析出引用来，
     * 再通过引用中的
     * entryName： R.drawable.xxx - > xxx 文件名之类的；typeName -> 对应的资源类型
     * 获取这些信息
     * 比如：
     * R.drawable.shape
     * xxx_background 、xxxTextColor、xxxTextSize、xxxImageSrc
     */
    public class SkinView {
        /**
         * The inflated view and only those of its attributes that reference jasdk resources;
         * applySkin touches nothing else on the view.
         */
        public View view;
        public String viewName;
        public List<AttrEntry> attrs;

        public SkinView(View view, String viewName, List<AttrEntry> attrs) {
            this.view = view;
            this.viewName = viewName;
            this.attrs = attrs;
        }

        // 每实现皮肤换肤的时候，都会修改就会调用这个方法
        public void applySkin() {
            // Dispatch uses the bare attribute name without a namespace prefix. Recorded
            // attributes whose names are not listed here are left unchanged.
            for (AttrEntry attr  : attrs) {
                String name = attr.getAttrName();//android:background
                switch (name) {
                    case "background":
                        applyBackground(attr);
                        break;
                    case "textColor":
                        applyTextColor(attr);
                        break;
                    case "textSize":
                        applyTextSize(attr);
                        break;
                    case "src":
                        applySrc(attr);
                        break;
                    case "layout_width":
                        applyWidth(attr);
                        break;
                    case "layout_height":
                        applyHeight(attr);
                        break;
                    case "text":
                        applyText(attr);
                        break;
                }
            }
        }


        /**
         * Needs the view to already have LayoutParams, which it gets once it is added to a parent.
         * The height is replaced by the skin dimension in pixels and set back so the view is laid
         * out again.
         */
        public final void applyHeight(AttrEntry attr) {
            if ("dimen".equals(attr.getTypeName())) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = SkinManager.getInstance().getDimensionPixelSize2(attr.getResId());
                view.setLayoutParams(layoutParams);
            } else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }

        /**
         * Mirrors applyHeight for the width: only dimen references change it, and any other type
         * is only logged.
         */
        public final void applyWidth(AttrEntry attr) {
            if ("dimen".equals(attr.getTypeName())) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = SkinManager.getInstance().getDimensionPixelSize2(attr.getResId());
                view.setLayoutParams(layoutParams);
            } else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }

        /**
         * The image is swapped only for a drawable or mipmap reference on an ImageView or one of
         * its subclasses; every other combination is only logged.
         */
        public final void applySrc(AttrEntry attr) {
            if ("drawable".equals(attr.getTypeName()) || "mipmap".equals(attr.getTypeName())) {
                // 图片、mipmap 的src引用属性
                if (view instanceof ImageView) {
                    // 换肤（换图片背景src）
                    ((ImageView) view).setImageDrawable(SkinManager.getInstance().getDrawable(attr.getResId()));
                } else {
                    LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                            + viewName + "   TypeName = " + attr.getTypeName()
                            + "   EntryName = " + attr.getEntryName());
                }
            } else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }

        /**
         * Button and EditText both extend TextView, so all three branches end in the same
         * TextView.setText call with the skin string.
         */
        public final void applyText(AttrEntry attr) {
            if ("string".equals(attr.getTypeName())) {
                // 只能判断常用的几个控件
                if (view instanceof Button) {
                    ((Button) view).setText(SkinManager.getInstance().getString2(attr.getResId()));
                } else if (view instanceof EditText) {
                    ((EditText) view).setText(SkinManager.getInstance().getString2(attr.getResId()));
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(SkinManager.getInstance().getString2(attr.getResId()));
                } else {
                    LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                            + viewName + "   TypeName = " + attr.getTypeName()
                            + "   EntryName = " + attr.getEntryName());
                }
            } else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }

        /**
         * The color arrives as a single resolved color int, so the text color is set to that one
         * value.
         */
        public final void applyTextColor(AttrEntry attr) {
            if ("color".equals(attr.getTypeName())) {
                // 只能判断常用的几个控件
                if (view instanceof Button) {
                    ((Button) view).setTextColor(SkinManager.getInstance().getColor(attr.getResId()));
                } else if (view instanceof EditText) {
                    ((EditText) view).setTextColor(SkinManager.getInstance().getColor(attr.getResId()));
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(SkinManager.getInstance().getColor(attr.getResId()));
                } else {
                    LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                            + viewName + "   TypeName = " + attr.getTypeName()
                            + "   EntryName = " + attr.getEntryName());
                }
            } else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }

        public final void applyTextSize(AttrEntry attr) {
            if ("dimen".equals(attr.getTypeName())) {
                // 只能判断常用的几个控件
                if (view instanceof Button) {
                    // The dimension comes back already in pixels, so COMPLEX_UNIT_PX keeps
                    // setTextSize from scaling it again. For example, a 16dp dimen at density 2
                    // gives 32 and is set as 32px, whereas the default sp unit would scale it a
                    // second time.
                    int textSize = SkinManager.getInstance().getDimensionPixelSize2(attr.getResId());
                    ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else if (view instanceof EditText) {
                    int textSize = SkinManager.getInstance().getDimensionPixelSize2(attr.getResId());
                    ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else if (view instanceof TextView) {
                    int textSize = SkinManager.getInstance().getDimensionPixelSize2(attr.getResId());
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else {
                    LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                            + viewName + "   TypeName = " + attr.getTypeName()
                            + "   EntryName = " + attr.getEntryName());
                }
            } else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }

        /**
         * A color reference becomes a solid background color, while a drawable or mipmap reference
         * replaces the whole background drawable.
         */
        public final void applyBackground(AttrEntry attr) {
            if ("color".equals(attr.getTypeName())) {
                // 判断给这个view换背景颜色
                view.setBackgroundColor(SkinManager.getInstance().getColor(attr.getResId()));
            } else if ("drawable".equals(attr.getTypeName()) || "mipmap".equals(attr.getTypeName())) {
                // 判断给这个view换背景图片
                view.setBackground(SkinManager.getInstance().getDrawable(attr.getResId()));
            }else {
                LogUtil.showIfD("这个你忘记替换啦~==============  name = "
                        + viewName + "   TypeName = " + attr.getTypeName()
                        + "   EntryName = " + attr.getEntryName());
            }
        }
    }

    /**
     * One qualifying attribute: its bare name, the host resource type and entry name, and the host
     * id that SkinManager maps into the skin package.
     */
    public class AttrEntry {
        public String attrName; // android:background
        public String typeName; // drawable
        public String entryName; // shape   @drawable/shape
        public int resId;

        public AttrEntry(String attrName, String typeName, String entryName, int resId) {
            this.attrName = attrName;
            this.typeName = typeName;
            this.entryName = entryName;
            this.resId = resId;
        }

        public String getAttrName() {
            return attrName;
        }

        public int getResId() {
            return resId;
        }

        public String getTypeName() {
            return typeName;
        }
        public String getEntryName() {
            return entryName;
        }
    }
}
