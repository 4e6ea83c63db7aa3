/*
 * Describes one table as a name plus an ordered list of ColumnDef entries, built with chained
 * addColumn calls. buildCreateSql renders that list into a CREATE TABLE IF NOT EXISTS statement,
 * and indexOfColumn lets DbTableHelper check live column names against it.
 */
package com.ja.sdk.vdaoyb.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 表结构模式蓝图。
 * 描述一张表的名称和列结构。
 * 使用构造器模式，链式添加列定义，自动生成 CREATE TABLE 语句。
 */
public class TableSchema {

    public String tableName;

    public List<ColumnDef> columns;

    public TableSchema(String tableName) {
        this.tableName = tableName;
        columns = new ArrayList<>();
    }

    /**
     * 添加列定义（链式调用）
     *
     * @param column 列定义
     * @return TableSchema 实例
     */
    public TableSchema addColumn(ColumnDef column) {
        columns.add(column);
        // Returning this lets definitions chain, as in new
        // TableSchema("t").addColumn(a).addColumn(b).
        return this;
    }

    /**
     * 获取列数量
     */
    public int getColumnCount() {
        // Counts every ColumnDef, including composite-key entries, and DbTableHelper compares this
        // count with the live table's column count.
        return columns.size();
    }

    /**
     * 生成 CREATE TABLE IF NOT EXISTS SQL 语句
     */
    public String buildCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append('(');
        // Example: an INTEGER column id with primaryKey and autoIncrement, then a TEXT column name
        // with notNull, yields CREATE TABLE IF NOT EXISTS t(id INTEGER PRIMARY KEY
        // AUTOINCREMENT,name TEXT NOT NULL).
        for (ColumnDef col : columns) {
            if (col.compositeKey != null) {
                // 复合主键：PRIMARY KEY (key1,key2)
                sb.append("PRIMARY KEY (");
                for (String key : col.compositeKey) {
                    sb.append(key).append(",");
                }
                // Drops the comma after the last key name, so keys a and b give PRIMARY KEY (a,b).
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
            } else {
                // 普通列定义：列名 类型 约束
                sb.append(col.name).append(" ").append(col.type);
                if (col.notNull) {
                    sb.append(" NOT NULL");
                }
                if (col.primaryKey) {
                    sb.append(" PRIMARY KEY");
                }
                if (col.autoIncrement) {
                    sb.append(" AUTOINCREMENT");
                }
                sb.append(",");
            }
        }
        // 去掉最后一个逗号
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * 查找指定列名的索引
     *
     * @param columnName 列名
     * @return 列索引，找不到返回 -1
     */
    public int indexOfColumn(String columnName) {
        int count = getColumnCount();
        for (int i = 0; i < count; i++) {
            ColumnDef col = columns.get(i);
            // Uses an exact, case-sensitive String.equals comparison, and the first matching
            // position wins.
            if (col.name.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

}
