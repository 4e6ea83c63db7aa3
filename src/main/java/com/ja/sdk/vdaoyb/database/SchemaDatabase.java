package com.ja.sdk.vdaoyb.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 由 TableSchema 建表的单表 SQLite 库；已有表的列与 schema 不符时按 schema 重建。
 */
public abstract class SchemaDatabase extends SQLiteOpenHelper {
    private final TableSchema schema;

    protected SchemaDatabase(Context context, String name, TableSchema schema) {
        super(context.getApplicationContext(), name, null, 1);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(schema.buildCreateSql());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly() && DbTableHelper.isSchemaMismatch(db, schema)) {
            db.execSQL("DROP TABLE IF EXISTS " + schema.tableName);
            db.execSQL(schema.buildCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
