/*
 * Small helpers around SQLiteDatabase queries. Each single-value reader opens its cursor in
 * try-with-resources, so the cursor is closed even when reading throws. When the query yields no
 * row, the reader returns a neutral value: "", 0 or false.
 */
package com.telvenix.quest.utils.socket;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * 数据库与字符串工具
 */
public class SqlHelper {

    public static void gbcursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static boolean isEmpty(String s) {
        // Only null and "" count as empty, so " " is not empty.
        return s == null || s.isEmpty();
    }

    public static boolean isnotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * The first column of the first row; "" when there is no row or the value is NULL.
     */
    public static String getstring(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        }
    }

    public static int getsl(SQLiteDatabase db, String sql) {
        return getsl(db, sql, null);
    }

    /**
     * The count that sql (select count(*) …) returns, 0 without a row.
     */
    public static int getsl(SQLiteDatabase db, String sql, String[] args) {
        // args fill the ? placeholders in order; null means the sql has none.
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * A unique id of letters, digits and '-', safe inside file names.
     */
    public static String guid() {
        // A random UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * Escapes text for a single-quoted SQL literal.
     */
    public static String escape(String s) {
        // Doubles each single quote, so O'Neil becomes O''Neil; the caller still adds the
        // surrounding quotes.
        return s.replace("'", "''");
    }

    /**
     * True when sql returns a row.
     */
    public static boolean iscz(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst();
        }
    }
}
