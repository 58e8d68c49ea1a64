/*
 * Reads typed values from a Cursor by column name instead of by index; the caller must first move
 * the cursor onto a row.
 */
package com.elvalin.youandme.util;

import android.database.Cursor;

public class CursorReader
{
    private Cursor cursor;

    public CursorReader(Cursor cursor)
    {
        this.cursor = cursor;
    }

    public double getDouble(String columnName)
    {
        // getColumnIndex returns -1 for an unknown name, and reading index -1 throws, so column
        // names must match the query's result columns.
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    public int getInt(String columnName)
    {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public long getLong(String columnName)
    {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    public String getString(String columnName)
    {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
