package com.ja.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.vdaoyb.database.ColumnDef;
import com.ja.sdk.vdaoyb.database.SchemaDatabase;
import com.ja.sdk.vdaoyb.database.TableSchema;

/**
 * 最近一次登录的账号（SQLite 库 ja_login.db，表 login_cache，只保留一行）。
 * save 在登录成功后写入；load 读出供自动登录，状态 1 = 登录已过期，2 = 有效。
 */
public class LoginCache extends SchemaDatabase {
    public static final int STATUS_EXPIRED = 1;
    public static final int STATUS_VALID = 2;

    static final TableSchema SCHEMA = new TableSchema("login_cache")
            .addColumn(new ColumnDef("uid", "TEXT").notNull().primaryKey())
            .addColumn(new ColumnDef("token", "TEXT"))
            .addColumn(new ColumnDef("account", "TEXT"))
            .addColumn(new ColumnDef("user_type", "INTEGER"))
            .addColumn(new ColumnDef("wechat_open_id", "TEXT"))
            .addColumn(new ColumnDef("over_time", "INTEGER"))
            .addColumn(new ColumnDef("status", "INTEGER"));

    public LoginCache(Context context) {
        super(context, "ja_login.db", SCHEMA);
    }

    /** 以当前用户替换已保存的账号。 */
    public void save(UserInfoResp user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.uid == null ? "" : user.uid);
        values.put("token", user.token);
        values.put("account", user.account);
        values.put("user_type", user.userType);
        values.put("wechat_open_id", user.wechatOpenId);
        values.put("over_time", user.overTime);
        values.put("status", STATUS_VALID);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(SCHEMA.tableName, null, null);
            db.insert(SCHEMA.tableName, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 读出已保存的账号；没有时返回 null。overTime（秒）已过的记录状态为 1。
     */
    public Bundle load() {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor c = db.query(SCHEMA.tableName, null, null, null, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            long overTime = c.getLong(c.getColumnIndexOrThrow("over_time"));
            int status = c.getInt(c.getColumnIndexOrThrow("status"));
            if (overTime > 0 && overTime * 1000L < System.currentTimeMillis()) {
                status = STATUS_EXPIRED;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("dbKeyAccountStatus", status);
            bundle.putString("dbKeyAccountAccount", c.getString(c.getColumnIndexOrThrow("account")));
            bundle.putInt("dbKeyAccountUserType", c.getInt(c.getColumnIndexOrThrow("user_type")));
            bundle.putString("dbKeyAccountUid", c.getString(c.getColumnIndexOrThrow("uid")));
            bundle.putString("dbKeyAccountToken", c.getString(c.getColumnIndexOrThrow("token")));
            bundle.putString("dbKeyAccountWechatOpenId", c.getString(c.getColumnIndexOrThrow("wechat_open_id")));
            return bundle;
        }
    }
}
