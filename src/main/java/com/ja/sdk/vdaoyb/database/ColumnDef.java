package com.ja.sdk.vdaoyb.database;

import java.util.List;

/**
 * 列定义。compositeKey 非空时表示复合主键约束（此时 name、type 与各标志不参与建表语句）。
 */
public class ColumnDef {
    public String name;
    public String type;
    public boolean notNull;
    public boolean primaryKey;
    public boolean autoIncrement;
    public List<String> compositeKey;

    public ColumnDef(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public ColumnDef notNull() {
        this.notNull = true;
        return this;
    }

    public ColumnDef primaryKey() {
        this.primaryKey = true;
        return this;
    }
}
