package com.bytedance.android.sdk.bdticketguard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

import jaldalix.optional.aweme.TicketData;
import jaldalix.optional.aweme.TicketGuardConstants;
import jaldalix.optional.aweme.TicketGuardManager2;

/**
 * Serves the main process's ticket guard (keys, init result, signatures, tickets) to the app's
 * other processes; the method is the TicketGuardConstants type code.
 */
public class TicketGuardProvider extends ContentProvider {
    private static final TicketGuardConstants KEYS = TicketGuardConstants.INSTANCE;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        TicketGuardManager2 manager = TicketGuardManager2.INSTANCE;
        Bundle result = new Bundle();
        int code = Integer.parseInt(method);
        if (code == KEYS.getInitStatusCode()) {
            result.putBoolean(KEYS.getInitStatusKey(), manager.getLogEnabled());
            result.putBoolean(KEYS.getInitResultKey(), manager.getInitResult());
        } else if (code == KEYS.getCsrAndCertCode()) {
            result.putString(KEYS.getCsrKey(), manager.getCsr());
            result.putString(KEYS.getCertKey(), manager.getCert());
        } else if (code == KEYS.getTicketDataCode()) {
            TicketData data = manager.findTicketLocal(arg);
            result.putString(KEYS.getTicketDataKey(), data == null ? null : new Gson().toJson(data));
        } else if (code == KEYS.getSignCode()) {
            result.putString(KEYS.getEncodedSignedKey(),
                    manager.signContent(extras.getString(KEYS.getUnsignedKey()), extras.getString(KEYS.getPathKey())));
        } else if (code == KEYS.getUpdateTicketDataCode()) {
            manager.updateTicketData(new TicketData(extras.getString(KEYS.getUpdateTypeKey()),
                    extras.getString(KEYS.getTicketKey()), extras.getString(KEYS.getUpdateTsSignKey()),
                    extras.getString(KEYS.getUpdateCertFieldKey())));
        } else if (code == KEYS.getUpdateCertCode()) {
            manager.updateCertLocal(extras.getString(KEYS.getCertKey()));
        }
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
