package com.ja.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ja.sdk.core.model.PayOrder;
import com.ja.sdk.vdaoyb.database.ColumnDef;
import com.ja.sdk.vdaoyb.database.SchemaDatabase;
import com.ja.sdk.vdaoyb.database.TableSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * 未确认支付结果的订单（SQLite 库 ja_order.db，表 pay_order，主键订单号）。
 * 支付页下单成功后 save；PayFlow.repairPendingOrders 按 uid 读出查单，查过后 delete。
 */
public class OrderDatabase extends SchemaDatabase {

    static final TableSchema SCHEMA = new TableSchema("pay_order")
            .addColumn(new ColumnDef("order_id", "TEXT").notNull().primaryKey())
            .addColumn(new ColumnDef("uid", "TEXT"))
            .addColumn(new ColumnDef("amount", "INTEGER"))
            .addColumn(new ColumnDef("product_id", "TEXT"))
            .addColumn(new ColumnDef("product_name", "TEXT"))
            .addColumn(new ColumnDef("pay_way", "TEXT"));

    public OrderDatabase(Context context) {
        super(context, "ja_order.db", SCHEMA);
    }

    public void save(PayOrder order) {
        ContentValues values = new ContentValues();
        values.put("order_id", order.getOrderId());
        values.put("uid", order.getUid());
        values.put("amount", order.getAmount());
        values.put("product_id", order.getProductId());
        values.put("product_name", order.getProductName());
        values.put("pay_way", order.getPayWay());
        getWritableDatabase().insertWithOnConflict(SCHEMA.tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<PayOrder> queryByUid(String uid) {
        List<PayOrder> orders = new ArrayList<>();
        try (Cursor c = getWritableDatabase().query(SCHEMA.tableName, null, "uid = ?",
                new String[]{uid == null ? "" : uid}, null, null, null)) {
            while (c.moveToNext()) {
                orders.add(new PayOrder(c.getString(c.getColumnIndexOrThrow("uid")),
                        c.getString(c.getColumnIndexOrThrow("order_id")),
                        c.getInt(c.getColumnIndexOrThrow("amount")),
                        c.getString(c.getColumnIndexOrThrow("product_id")),
                        c.getString(c.getColumnIndexOrThrow("product_name")),
                        c.getString(c.getColumnIndexOrThrow("pay_way"))));
            }
        }
        return orders;
    }

    public void delete(String orderId) {
        getWritableDatabase().delete(SCHEMA.tableName, "order_id = ?", new String[]{orderId});
    }
}
