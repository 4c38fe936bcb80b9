/*
 * Describes a database column and renders it as a definition fragment. For example, a non-nullable
 * column named score with default "0" renders as the name, the type's text, then " default 0 not
 * null". A null default adds nothing.
 */
package com.vallalix.android.tapzoo.db;

public class ColumnSpec {
    public String name;
    public ColumnType type;
    public String defaultValue;
    public boolean nullable;

    public ColumnSpec(String name, ColumnType type, String defaultValue,
            boolean nullable) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.nullable = nullable;
    }

    @Override
    public String toString() {
        return name + " " + type
                + (defaultValue != null ? (" default " + defaultValue) : "")
                + (nullable ? "" : " not null");
    }

}
