package com.app.genorocity.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt database shipped in assets under DATABASE_NAME and copied into the app's
 * databases directory. onCreate and onUpgrade are empty because the schema comes with the asset.
 */
public class GenerocityDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Generocity.db";
    /**
     * The constructor replaces this with the app's real data directory. The static checkDataBase
     * reads it, so a helper must be constructed first.
     */
    private static String DB_PATH = "/data/data/com.example.generocity/databases/";

    private SQLiteDatabase mDb;
    private final Context context;

    public GenerocityDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
    }

    /**
     * Copies the asset when no database opens. Then, if the stored user_version is below
     * DATABASE_VERSION, it deletes the file and copies again. Raising DATABASE_VERSION therefore
     * discards any on-device changes.
     */
    public void createDataBase() {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Lets SQLiteOpenHelper create the databases directory and file so the copy below has
            // somewhere to write.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error In COPYING OF DB");
            }
        }
        if (checkDataBase()) {
            String myPath = DB_PATH + DATABASE_NAME;
            SQLiteDatabase mDB1 = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            int ver = mDB1.getVersion();
            mDB1.close();
            int newVersion = DATABASE_VERSION;
            if (newVersion > ver) {
                context.deleteDatabase(DATABASE_NAME);
                this.getReadableDatabase();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    throw new Error("Error In COPYING OF DB");
                }
            }
        }
    }

    /**
     * Streams the asset in 1024-byte chunks over any existing file at the target path.
     */
    private void copyDataBase() throws IOException {
        InputStream mInputStream = context.getAssets().open(DATABASE_NAME);
        String outFileName = DB_PATH + DATABASE_NAME;
        OutputStream mOutputStream = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInputStream.read(mBuffer)) > 0) {
            mOutputStream.write(mBuffer, 0, mLength);
        }
        mOutputStream.flush();
        mOutputStream.close();
        mInputStream.close();
    }

    /**
     * Returns true only when the file opens read-write. Any SQLiteException, such as a missing
     * file, counts as absent.
     */
    private static boolean checkDataBase() {
        SQLiteDatabase mCheckDataBase = null;
        try {
            String myPath = DB_PATH + DATABASE_NAME;
            mCheckDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
        }
        if (mCheckDataBase != null) {
            mCheckDataBase.close();
        }
        return mCheckDataBase != null;
    }

    /**
     * Must run before fetchData or updateData, since both use mDb.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DATABASE_NAME;
        mDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the directly opened handle as well as the one managed by the helper.
     */
    @Override
    public synchronized void close() {
        if (mDb != null)
            mDb.close();
        super.close();
    }

    /**
     * To get the required parameters of table by a select Query
     *
     * @param tableName  the name of table in the database
     * @param columns    the columns that has to be shown in a cursor
     * @param selections the condition for query
     * @return returns cursor object with the result rows as per columns argument,
     * subjected to the condition argument.
     */
    public Cursor fetchData(String tableName, String[] columns, String selections) {
        // selections is used as a raw WHERE clause with no bound arguments.
        return mDb.query(tableName, columns, selections, null, null, null, null);
    }

    /**
     * To update rows in given database table
     *
     * @param tableName the table name in database
     * @param values    the value that will to be update
     * @param where     the where clause selecting the rows to update
     * @param keys      the arguments for the where clause
     * @return the number of rows affected.
     */
    public long updateData(String tableName, ContentValues values, String where, String[] keys) {
        return mDb.update(tableName, values, where, keys);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
