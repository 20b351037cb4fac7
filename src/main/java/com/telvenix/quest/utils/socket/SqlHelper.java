package com.telvenix.quest.utils.socket;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库工具：isEmpty, isnotEmpty, getstring and getsl come from H.
 */
public class SqlHelper extends H {

    /**
     * True when sql returns a row.
     */
    public static boolean iscz(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst();
        }
    }
}
