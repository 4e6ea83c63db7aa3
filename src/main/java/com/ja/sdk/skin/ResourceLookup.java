/*
 * Turns a resource name into an id in the host app's package using Resources.getIdentifier and the
 * context's package name. For colors, dimensions and drawables, it then passes that id to
 * SkinManager, so the value comes from the loaded skin whenever the skin has an entry with the
 * same name and type.
 */
package com.ja.sdk.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceLookup {

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of this type and name exists, and the
        // SkinManager getters turn id 0 into 0 or null.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id;
    }

    public static int getColorId(Context context,String name){
        return getResourceId(context,"color",name);
    }

    public static int getDimensionPixelSize(Context context,String name){
        return SkinManager.getInstance().getDimensionPixelSize2(getDimenId(context,name));
    }

    public static int getDimenId(Context context,String name){
        return getResourceId(context,"dimen",name);
    }

    public static Drawable getDrawable(Context context,String name){
        return SkinManager.getInstance().getDrawable(getDrawableId(context,name));
    }

    public static int getDrawableId(Context context,String name){
        return getResourceId(context,"drawable",name);
    }


    public static int getId(Context context,String name){
        return getResourceId(context,"id",name);
    }

    public static int getLayoutId(Context context,String name){
        return getResourceId(context,"layout",name);
    }

    public static int getColor(Context context,String name){
        return SkinManager.getInstance().getColor(getColorId(context,name));
    }
}
