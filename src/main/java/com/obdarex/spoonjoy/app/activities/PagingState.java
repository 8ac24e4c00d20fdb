/*
 * Keeps the database viewer's paging and search state (cursor, column names, row values, page
 * counters, query and flags) in static fields, so a single copy is shared across the package's
 * listeners.
 */
package com.obdarex.spoonjoy.app.activities;

import android.database.Cursor;

import java.util.ArrayList;

class PagingState {
    public static ArrayList<String> columnNames;
    public static Cursor cursor;
    public static int pageCount;
    public static int pageIndex;
    public static int pageSize;
    public static ArrayList<String> rowValues;
    public static String query;
    public static boolean isSearching;
    public static boolean isFiltered;
    public static int rowCount;
    static {
        pageSize = 10;
        pageCount = 0;
        pageIndex = 0;
        query = "";
        isSearching = false;
        isFiltered = false;
        rowCount = 0;
    }
}
