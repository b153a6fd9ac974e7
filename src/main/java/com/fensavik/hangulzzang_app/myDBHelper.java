/*
 * Copies a prebuilt SQLite database, shipped as an app asset, into the app's database directory.
 * createDataBase uses checkDataBase to decide whether a copy is needed, then runs copyDataBase.
 * openDataBase afterwards opens the copied file read-only into myDataBase, which query and close
 * rely on. Raising the helper version makes onUpgrade copy the asset again.
 */
package com.fensavik.hangulzzang_app;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class myDBHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "KoreanHangul";
    String DB_PATH = null;
    private SQLiteDatabase myDataBase;
    /**
     * When true, createDataBase copies the asset even if a usable file already exists.
     */
    public boolean flagAlwaysCopyDB = false;
    private final Context myContext;

    public myDBHelper(Context context) {
        // Version 10 is compared with the version stored in the existing file, and a higher number
        // here triggers onUpgrade.
        super(context, DB_NAME, null, 10);
        this.myContext = context;
        // getDatabasePath gives the full file path. Its parent directory plus a slash is kept so
        // DB_NAME can be appended later.
        this.DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        Log.e("Path 1", DB_PATH);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if(dbExist && !flagAlwaysCopyDB){
            //do nothing - database already exist
        }else{
            // Opening and then closing through the helper makes the database directory and file
            // exist, so the FileOutputStream in copyDataBase can write there.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A copy failure surfaces as an Error rather than an IOException, so callers
                // catching IOException won't see it.
                throw new Error("Error copying database");
            }
        }
    }
    //Check that the database exists here: /data/data/your package/databases/Da Name
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) { /* database doesn't exist yet. */ }
        if (checkDB != null) {
            checkDB.close();
            // An openable file under 10000*1000 = 10,000,000 bytes still counts as missing, so a
            // short or empty file is replaced on the next createDataBase.
            if(dbFile.length() < 10000 * 1000){
                return false;
            }else {
                return true;
            }
        }else{
            return false;
        }
    }
    //Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
    //This is done by transferring bytestream.
    public void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outputFilename = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outputFilename);
        // Copies in 10 KiB chunks. cnt counts the chunks written and is only logged; for example,
        // a 25,000-byte asset gives 3.
        byte[] buffer = new byte[1024 * 10];
        int length;
        //transfer bytes from the inputfile to the outputfile
        int cnt = 0;
        while ((length = myInput.read(buffer)) > 0) {
            try {
                myOutput.write(buffer, 0, length);
                cnt++;
            }
            catch(SQLiteException e) {
                Log.d("Err","db copy not completed.");
            }
        }
        Log.d("Err",String.valueOf(cnt));
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // query and the overridden close use this handle, so openDataBase must run before query.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase before the helper's own connection.
        if (myDataBase != null) myDataBase.close();
        super.close();
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Overwrites the file with the asset whenever the version grows. Failures are only
        // printed.
        if (newV > oldV) {
            try {
                copyDataBase();
            } catch (IOException e) { e.printStackTrace(); }
        }
    }
    public Cursor query(String TABLE, String[] from, String selections, String[] selectionArgs, String groupBy, String having, String orderBy) {

        // Returns every row and column of EMP_TABLE from the handle opened by openDataBase.
        return myDataBase.query("EMP_TABLE", null, null, null, null, null, null);
    }
}
