package com.bytedance.ttgame.library.luffy.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import jaldalix.common.host.RemoteConfigManager;

/**
 * The main process's settings provider (authority <package>.library.luffy.provider): call("request")
 * answers {"result": whether the remote settings have been fetched}.
 */
public class LuffyProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"request".equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBoolean("result", RemoteConfigManager.getUpdated().get());
        return result;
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
