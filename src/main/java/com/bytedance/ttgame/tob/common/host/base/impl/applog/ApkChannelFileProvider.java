package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created with the app's process: holds the APK path for ApkChannelUtils before anything asks for it.
 */
public class ApkChannelFileProvider extends ContentProvider {
    public static volatile String apkSourceDir;

    @Override
    public boolean onCreate() {
        apkSourceDir = getContext().getApplicationInfo().sourceDir;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
