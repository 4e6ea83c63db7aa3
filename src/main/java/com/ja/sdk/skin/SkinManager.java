/*
 * Holds process-wide skin state: a Context, the Resources built over the loaded skin archive, and
 * that archive's package name. loadSkin finds the archive by name in the app's files directory,
 * calling FileUtil.copyFile first when it is absent. It then builds Resources over it by invoking
 * AssetManager.addAssetPath through reflection. Each getter takes a host resource id, finds the
 * entry with the same name and type in the skin package, and falls back to the host value when the
 * skin lacks it or no skin is loaded. init must run before loadSkin or any getter that gets past
 * its id-0 check.
 */
package com.ja.sdk.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ja.sdk.core.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;

public class SkinManager {

    @SuppressLint("StaticFieldLeak")
    public static volatile SkinManager instance;
    /**
     * Null until loadSkin gets past its equal-name check; after the name "default" or a failed
     * load, it holds the host's own Resources.
     */
    public Resources resources;
    /** 皮肤包的包名 */
    public String packageName;
    public Context context;
    /**
     * Starts empty, so a first loadSkin call with an empty name returns early and leaves resources
     * null.
     */
    public String skinName="";

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void loadSkin(String skinName) {
        try {
            if (this.skinName.equals(skinName)) {
                return;
            }

            // The name is stored before loading, so if the load fails, a later call with the same
            // name returns early and does not retry.
            this.skinName = skinName;

            if ("default".equals(skinName)) {
                resources = context.getResources();
                return;
            }


            // The archive is addressed by bare name inside getFilesDir(); for example "dark.apk"
            // gives <filesDir>/dark.apk.
            String skinPath = context.getFilesDir().getAbsolutePath() + File.separator + skinName;
            File file = new File(context.getFilesDir(), skinName);
            if (!file.exists()) {
                FileUtil.copyFile(context, skinName, skinPath);
            }
            PackageManager mPm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse. The resulting
            // exception is handled by the catch below, which falls back to the host resources.
            PackageInfo info = mPm.getPackageArchiveInfo(skinPath, PackageManager.GET_ACTIVITIES);
            packageName = info.packageName;

            // The fresh Resources reuses the host display metrics and configuration, so density
            // and locale qualifiers in the skin resolve the same way as in the host.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinPath);
            resources = new Resources(assetManager,
                    context.getResources().getDisplayMetrics(),
                    context.getResources().getConfiguration());
        } catch (Exception e) {
            resources = context.getResources();
        }
    }

    public String getString2(int resId) {
        if (resId == 0) {
            return "";
        }
        if (isDefault()) {
            return context.getResources().getString(resId);
        }
        // The host id becomes an entry name and type, which are then looked up in the skin
        // package. For example, string/jasdk_title maps to the skin's jasdk_title, and a result of
        // 0 means the skin lacks it.
        String entryName = context.getResources().getResourceEntryName(resId);
        String typeName = context.getResources().getResourceTypeName(resId);
        int indetifier = resources.getIdentifier(entryName, typeName, packageName);
        if (indetifier == 0) {
            return context.getResources().getString(resId);
        }
        return resources.getString(indetifier);
    }


    public boolean isSkinChanged(String skinPath) {
        // Compares against the name last passed to loadSkin.
        return !skinPath.equals(skinName);
    }

    public String getSkinName() {
        return skinName;
    }

    public int getColor(int resId) {
        if (resId == 0) {
            return 0;
        }
        if (isDefault()) {
            return ContextCompat.getColor(context, resId);
        }

        String entryName = context.getResources().getResourceEntryName(resId); // R.color.colorPrimary
        String typeName = context.getResources().getResourceTypeName(resId);
        int indetifier = resources.getIdentifier(entryName, typeName, packageName);
        if (indetifier == 0) {
            return ContextCompat.getColor(context, resId);
        }
        // A null theme is passed, so the color comes from the skin resources without applying any
        // theme.
        return ResourcesCompat.getColor(resources, indetifier, null);
    }

    public Drawable getDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        if (isDefault()) {
            return ContextCompat.getDrawable(context, resId);
        }

        String entryName = context.getResources().getResourceEntryName(resId);
        String typeName = context.getResources().getResourceTypeName(resId);
        int indetifier = resources.getIdentifier(entryName, typeName, packageName);
        if (indetifier == 0) {
            return ContextCompat.getDrawable(context, resId);
        }
        return ResourcesCompat.getDrawable(resources, indetifier, null);
    }

    public final boolean isDefault() {
        // Only true until loadSkin gets past its equal-name check, because every later path in
        // loadSkin assigns resources.
        return resources == null;
    }

    /**
     * Id 0 gives 0. Otherwise the pixel size comes from the skin or the host, each resolved with
     * that Resources object's own display metrics.
     */
    public int getDimensionPixelSize2(int resId) {
        if (resId == 0) {
            return 0;
        }
        if (isDefault()) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        String entryName = context.getResources().getResourceEntryName(resId);
        String typeName = context.getResources().getResourceTypeName(resId);
        int indetifier = resources.getIdentifier(entryName, typeName, packageName);
        if (indetifier == 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return resources.getDimensionPixelSize(indetifier);
    }
}
