/*
 * Opens a database with empty helper callbacks, creating no tables, unlike LitePal, which builds
 * those in litepal.xml.
 */
package org.litepal.tablemanager;

// Stand-in for LitePal's Connector: opens (creating it if need be) the app's SQLite database. The app defines no tables.

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {

    private static final String DB_NAME = "GansuSI.db";
    private static final int DB_VERSION = 1;

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        // 应用（上下文）变了就重新打开
        if (sHelper == null || sContext != context) {
            sContext = context;
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
