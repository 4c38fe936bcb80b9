/*
 * INT and LONG both map to SQLite's "integer", which holds up to 64-bit values, so the two differ
 * only in name; toString gives the SQL word.
 */
package com.vallalix.android.tapzoo.db;

/**
 * SQL type of a table column. The string form is the SQLite type word, since ColumnSpec pastes it
 * into the CREATE TABLE statement.
 */
public enum ColumnType {
    INT("integer"),
    LONG("integer"),
    VARCHAR255("varchar(255)"),
    TEXT("text");

    private final String sqlType;

    ColumnType(String sqlType) {
        this.sqlType = sqlType;
    }

    @Override
    public String toString() {
        return sqlType;
    }
}
