/*
 * Checks whether an SQLite table exists and whether its live columns match a TableSchema, so
 * callers can decide whether to rebuild the table. isSchemaMismatch first calls tableExists, then
 * reads column metadata from a query on the table and compares it against the schema's column
 * list.
 */
package com.ja.sdk.vdaoyb.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ja.sdk.core.util.LogUtil;

/**
 * 数据库表结构工具类。
 * <p>
 * 提供「表是否存在」「表结构是否与 {@link TableSchema} 一致」等能力。
 */
public class DbTableHelper {

    /**
     * 比较表元数据，判断实际表结构与声明的建表 SQL 是否「不匹配」。
     * <ul>
     *   <li>表不存在 → 视为不匹配</li>
     *   <li>列数不等 → 视为不匹配</li>
     *   <li>实际列名中有任一列不在 schema 中 → 视为不匹配</li>
     * </ul>
     *
     * @param db     已打开的可读数据库
     * @param schema 期望结构
     * @return 是否需要调用方执行重建/迁移等处理
     */
    public static boolean isSchemaMismatch(SQLiteDatabase db, TableSchema schema) {
        // A missing table counts as a mismatch, and so does any query error inside tableExists.
        if (!tableExists(db, schema.tableName)) {
            return true;
        }

        // 查询结果仅用于取列元数据（getColumnName/getColumnCount）
        Cursor cursor = db.rawQuery("select * from " + schema.tableName, null);
        if (cursor == null) {
            return false;
        }

        try {
            int expectedCount = schema.getColumnCount();
            // Column order is ignored but the count matters: schema {id, name} against table
            // columns {id, name, age} returns true here.
            if (expectedCount != cursor.getColumnCount()) {
                return true;
            }

            for (int i = 0; i < expectedCount; i++) {
                // With equal counts, every actual name being found in the schema means the two
                // column sets agree; table {id, title} against schema {id, name} fails on "title".
                if (schema.indexOfColumn(cursor.getColumnName(i)) == -1) {
                    return true;
                }
            }

            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * 判断指定名称的表是否存在（仅检查 type=table）。
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        // A null name, or a null or closed database, returns false without querying.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The table name is passed as a bound argument rather than placed in the SQL text, and
            // any exception is logged before the method falls through to false.
            cursor = db.rawQuery(
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) > 0;
            }
        } catch (Exception e) {
            LogUtil.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
