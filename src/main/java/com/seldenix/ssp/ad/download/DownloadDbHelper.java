/*
 * Stores download progress per URL in one SQLite table. queryRecord reads a row or builds a blank
 * record, and updateRecord writes the whole record back.
 */
package com.seldenix.ssp.ad.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** The download database: per app URL, its file and how many of its bytes are downloaded. */
public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        super(context, "nmssp_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. url is the primary key, so each URL
        // has at most one row.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, file_name TEXT, downloaded INTEGER, total INTEGER)");
    }

    /**
     * The version is fixed at 1 in the constructor, so this is never called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The URL's record; a new, empty one named after the URL's last segment when there is none. */
    public static DownloadRecord queryRecord(SQLiteDatabase db, String url) {
        // Example: ".../apps/game.apk" gives the file name "game.apk", with both lengths 0 unless
        // a row is found.
        DownloadRecord r = new DownloadRecord(url, Uri.parse(url).getLastPathSegment());
        try (Cursor c = db.rawQuery("SELECT file_name, downloaded, total FROM download WHERE url = ?", new String[]{url})) {
            // Column indexes follow the SELECT order: 0 file_name, 1 downloaded, 2 total.
            if (c.moveToFirst()) {
                r.fileName = c.getString(0);
                r.downloadedLength = c.getLong(1);
                r.totalLength = c.getLong(2);
            }
        }
        return r;
    }

    public static void updateRecord(SQLiteDatabase db, DownloadRecord r) {
        // INSERT OR REPLACE on the url key overwrites an existing row, so this both adds and
        // updates.
        db.execSQL("INSERT OR REPLACE INTO download (url, file_name, downloaded, total) VALUES (?, ?, ?, ?)",
                new Object[]{r.url, r.fileName, r.downloadedLength, r.totalLength});
    }
}
