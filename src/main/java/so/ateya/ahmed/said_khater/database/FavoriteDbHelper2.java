/*
 * Opens scroll.db through SQLiteOpenHelper and offers generic insert, update, select and delete
 * calls that take table and column names as arguments. onCreate makes a notes table, and onUpgrade
 * drops and recreates it, so its rows are lost whenever the version rises above the stored one.
 * Every call fetches the helper's writable handle into the shared db field. insert and update
 * close it before returning, while selectAll and delete leave it open, and selectAll hands its
 * cursor to the caller.
 */
package so.ateya.ahmed.said_khater.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper2 extends SQLiteOpenHelper {

    public static final String LOGTAG2 = "SCROLL";
    private static final String DATABASE_NAME = "scroll.db";
    private static final int DATABASE_VERSION = 150;
    private Context mContext;

    /**
     * Reassigned on every call and shared by all of them.
     */
    SQLiteDatabase db;

    public FavoriteDbHelper2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String CREATE_TABLE_NOTE = "CREATE TABLE " + "notes" + " ( " +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ,   " + "title" + " TEXT , " + "tsx" + " TEXT     , " + "tsy" + "  TEXT  );";

        sqLiteDatabase.execSQL(CREATE_TABLE_NOTE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "notes" );
        onCreate(sqLiteDatabase);
    }




    /**
     * columns and values are paired by index, and values must be at least as long as columns. On
     * any exception it returns -1, as SQLiteDatabase.insert does on failure.
     */
    public long insert(String tableName, String[] columns, String[] values) {

        try {
            db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i = 0; i < columns.length; i++) {

                contentValues.put(columns[i], values[i]);

            }
            long rowId = db.insert(tableName, null, contentValues);
            db.close();
            return rowId;
        } catch (Exception e) {
            // If getWritableDatabase itself threw, db still holds the handle from an earlier call,
            // and that one is closed here.
            if (db != null) {
                db.close();
            }
            return -1L;
        }


    }

    public long update(String tableName,
                       String[] col,
                       String[] content,
                       String colw,
                       String val


    ) {
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // col and content are paired by index, so content must be at least as long as col.
        for (int i = 0; i < col.length; i++) {

            contentValues.put(col[i], content[i]);

        }
        // colw is spliced into the SQL text as a column name and only val is bound; the result is
        // the number of rows changed.
        long count = db.update(tableName, contentValues, colw + " = ?", new String[]{val});
        db.close();
        return count;
    }

    public Cursor selectAll(
            String tableName,
            String column,
            String colval

    ) {
        db = this.getWritableDatabase();
        // tableName and column become part of the SQL text and must be valid identifiers; only
        // colval is bound, and the caller owns the returned cursor and must close it.
        return db.rawQuery("select * from " + tableName + " where " + column + " =?",
                new String[]{colval}
        );
    }


    public long delete(String tableName, String colname, String colval

    ) {
        db = this.getWritableDatabase();
        // Returns the number of rows deleted and leaves db open.
        return db.delete(tableName, colname + " = ?", new String[]{colval});
    }


}
