/*
 * Reads and writes rows of an existing SQLite file, sample.sqlite, mostly its mybook table plus a
 * page table, and maps each result row into a BookItems. Reads go through openDatabase, which
 * opens the file directly at the app's database path, and each read closes its cursor and then the
 * handle. Most writes close that handle and switch mDatabase to the helper-managed handle from
 * getWritableDatabase, the only path that runs onCreate, onUpgrade and onOpen. updateBookItems,
 * addBookItems and deleteBookItemsById write through openDatabase instead. The shared mDatabase
 * field ties the two paths together: whichever handle it holds is reused by openDatabase while
 * still open and is the one the next closeDatabase closes.
 */
package so.ateya.ahmed.said_khater.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "sample.sqlite";
    /**
     * Passed to the helper, so getWritableDatabase runs onUpgrade when the file's stored version
     * is lower and onCreate when the file has no version yet, before returning the handle; the
     * direct open in openDatabase never checks it.
     */
    private static final int DB_VERSION = 180;
    public static final String DBLOCATION = "/data/data/so.ateya.ahmed.said_khater/databases/";
    private Context mContext;

    /**
     * Holds either the direct handle from openDatabase or the helper handle from
     * getWritableDatabase; closeDatabase closes it but keeps the reference, so openDatabase
     * reopens by checking isOpen rather than null.
     */
    private SQLiteDatabase mDatabase;


    public DatabaseHelper(Context context) {
        // The helper opens nothing here; a connection is made only when openDatabase or
        // getWritableDatabase is first called.
        super(context, DBNAME, null, DB_VERSION);
        this.mContext = context;


    }



    @Override
    public void onOpen(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only for handles it opens itself, so the direct handle from
        // openDatabase is not touched by the logging change below.
        super.onOpen(db);





        // Any exception from turning off write-ahead logging is swallowed, so getWritableDatabase
        // still returns the handle.
        try {
            db.disableWriteAheadLogging();
        } catch (Exception e) {
        }
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Creates only the notes table, with an autoincrement id and three text columns; the
        // mybook and page tables used by every other method are not created here and have to exist
        // in the file already.
        String CREATE_TABLE_NOTE = "CREATE TABLE " + "notes" + " ( " +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ,   " + "title" + " TEXT , " + "tsx" + " TEXT     , " + "tsy" + "  TEXT  );";

        sqLiteDatabase.execSQL(CREATE_TABLE_NOTE);



    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {

        // Drops notes and returns without recreating it, so after a version rise through
        // getWritableDatabase the notes table is gone while mybook and page are left as they were.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "notes" );
    }




    public void openDatabase() {

        // Resolves sample.sqlite under the app's databases directory through the Context.
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        // Reusing an open handle also means that when mDatabase still holds the helper handle from
        // an earlier write, a read runs on it and its closeDatabase closes it.
        if (mDatabase != null && mDatabase.isOpen()) {

            return;
        }
        // OPEN_READWRITE without a create flag, so the file must already exist at dbPath; this
        // open skips onCreate, onUpgrade, onOpen and the version check.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE );


    }

    public void closeDatabase() {

        // mDatabase keeps pointing at the closed handle; the isOpen check in openDatabase is what
        // triggers a reopen later.
        if (mDatabase != null) {

            mDatabase.close();
        }
    }



    /**
     * Returns the first row whose title contains the given text, or null when none does.
     */
    public BookItems fetchdatabyfilter(String title) throws SQLException {
        openDatabase();
        // The text is wrapped in % and bound, so "ab" matches "xaby"; any % or _ inside it still
        // acts as a wildcard, LIKE ignores ASCII case, and a null title becomes the literal
        // pattern "%null%".
        Cursor mCursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + " title " + " like ?", new String[]{"%" + title + "%"});
        // Columns are read by position 0 to 5 as int, text, text, text, int, text, so this mapping
        // depends on mybook's column order, not on column names.
        BookItems book = mCursor.moveToFirst() ? new BookItems(mCursor.getInt(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(3), mCursor.getInt(4), mCursor.getString(5)) : null;
        mCursor.close();
        closeDatabase();

        return book;
    }

    public List<BookItems> fetchdatabyfilterlist(String title) throws SQLException {
        List<BookItems> users = new ArrayList<BookItems>();
        openDatabase();
        // Same substring match as fetchdatabyfilter, but collects up to 150 rows.
        Cursor mCursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE  " + " title " + " like ? " + " LIMIT 150 ", new String[]{"%" + title + "%"});

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {


            BookItems book = new BookItems(mCursor.getInt(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(3), mCursor.getInt(4), mCursor.getString(5));
            users.add(book);
            mCursor.moveToNext();
        }
        mCursor.close();

        closeDatabase();
        return users;

    }


    public ArrayList<BookItems> getListBookItemsLimited(int from, int to) {
        ArrayList<BookItems> list = new ArrayList<>();
        openDatabase();
        // SQLite reads LIMIT a, b as offset a and count b, so to is a row count, not an end index:
        // from = 20 and to = 10 returns the 21st to 30th rows.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " LIMIT  " + from + " , " + to, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            BookItems book = new BookItems(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
            list.add(book);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return list;
    }


    public List<BookItems> getListBookItems() {
        List<BookItems> list = new ArrayList<>();
        openDatabase();
        // Loads every row of mybook into memory with no limit.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook ", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            BookItems book = new BookItems(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
            list.add(book);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return list;
    }



    public List<String> getListBookDetails() {
        List<String> list = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook ", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            BookItems book = new BookItems(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
            // Only each row's details string is kept; the rest of the BookItems is dropped.
            list.add(book.getDetails());
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return list;
    }

    public BookItems getRandomBookItems() {
        openDatabase();
        // mybook must hold at least one row, because the cursor is read without checking the
        // result of moveToFirst.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook" + " ORDER BY RANDOM() " + "LIMIT 1 ", null);
        cursor.moveToFirst();

        BookItems book = new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5));
        cursor.close();
        closeDatabase();
        return book;
    }

    /**
     * Returns the rows whose fav column equals fav. The value is bound as a string and compared by
     * SQLite's type affinity.
     */
    public List<BookItems> getBookItemsByFav(int fav) {
        List<BookItems> list = new ArrayList<>();

        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook" + " WHERE " + "fav" + " = ? ", new String[]{String.valueOf(fav)});
        cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            BookItems book = new BookItems(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
            list.add(book);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * This and the other lookups by id return null when no row has that id.
     */
    public BookItems getBookItemsById(int id) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? ", new String[]{String.valueOf(id)});
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0), cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }

    /**
     * Runs the same id query and column mapping as getBookItemsById.
     */
    public BookItems getBookItemsById_Cate(int id) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? "  , new String[]{String.valueOf(id) } );
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }

    public ArrayList<BookItems> getBookItemsByCate(String cate) {
        ArrayList<BookItems> list = new ArrayList<>();
        openDatabase();
        // Matches cate by exact equality, not as a substring like the title and details searches.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "cate"
                + " = ? " + " ORDER BY  " + "cate",
                new String[]{cate});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BookItems book = new BookItems(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4), cursor.getString(5));
            list.add(book);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return list;


    }




    /**
     * Same id query and mapping as getBookItemsById.
     */
    public BookItems getBookItemsfav(int id) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? ", new String[]{String.valueOf(id)});
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }


    /**
     * Matches the given text as a substring of title and returns the first hit, or null when there
     * is none.
     */
    public BookItems getBookItemsByTitle(String title) {


        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE  title " + "like" + " ?", new String[]{"%" + title + "%"});

        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }



    /**
     * Same id query and mapping as getBookItemsById.
     */
    public BookItems getfavbyid(int id) {


        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? ", new String[]{String.valueOf(id)});

        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0), cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }

 /**
  * The direct handle from openDatabase is closed and mDatabase is replaced with the
  * helper-managed writable handle. None of these update methods closes that handle. The result
  * is the number of rows changed.
  */
 public long updatefav2(int id, int fav) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fav", fav);
        String[] whereArgs = new String[]{Integer.toString(id)};
        // Opening and then closing ends with the handle mDatabase held closed, whether it was the
        // direct one or the helper's, before the helper handle replaces it.
        openDatabase();
         closeDatabase();
         // getWritableDatabase may run onCreate or onUpgrade here if the stored version differs
         // from DB_VERSION.
         mDatabase = this.getWritableDatabase();
        // Returns 0 when no row has that id.
        return mDatabase.update("mybook", contentValues, " id =? ", whereArgs);

    }


 public long updatefav3(String title, int fav) {
     ContentValues contentValues = new ContentValues();
     contentValues.put("fav", fav);
     String[] whereArgs = new String[]{title };
     openDatabase();
     closeDatabase();
     mDatabase = this.getWritableDatabase();
     // Every row whose title equals the text exactly gets the new fav, so the count can be above 1
     // when titles repeat.
     return mDatabase.update("mybook", contentValues, " title =? ", whereArgs);

 }

    /**
     * Same statement as updatefav2.
     */
    public long updatefav4(int id, int fav) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fav", fav);
        String[] whereArgs = new String[]{Integer.toString(id)};
        openDatabase();
        closeDatabase();
        mDatabase = this.getWritableDatabase();
        return mDatabase.update("mybook", contentValues, " id =? ", whereArgs);

    }


    public long setBab_Note(int id, String note) {
        ContentValues contentValues = new ContentValues();
        // The given text replaces the row's whole note value.
        contentValues.put("note", note);
        String[] whereArgs = new String[]{Integer.toString(id)};
        openDatabase();
        closeDatabase();
        mDatabase = this.getWritableDatabase();
        return mDatabase.update("mybook", contentValues, " id =? ", whereArgs);

    }

    public long makeBab_notenull(int id ) {
        ContentValues contentValues = new ContentValues();
        // Storing NULL rather than an empty string is what removes the row from getBab_AllNote.
        contentValues.putNull("note");
        String[] whereArgs = new String[]{Integer.toString(id)};
        openDatabase();
        closeDatabase();
        mDatabase = this.getWritableDatabase();
        return mDatabase.update("mybook", contentValues, " id =? ", whereArgs);

    }


    /**
     * Same id query and mapping as getBookItemsById.
     */
    public BookItems getBab_Note(int id) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? ", new String[]{String.valueOf(id)});
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }

    public List<BookItems> getBab_AllNote() {
        List<BookItems> list = new ArrayList<>();
        openDatabase();
        // Rows whose note is an empty string still match; only rows cleared with putNull drop out.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "note" + " IS NOT NULL", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BookItems book = new BookItems(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
            list.add(book);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return list;
    }


    public long updateBookItems(BookItems book) {
        ContentValues contentValues = new ContentValues();
        // Writes only title and details; every other column of the row keeps its stored value.
        contentValues.put("title", book.getTitle());
        contentValues.put("details", book.getDetails());
        String[] whereArgs = new String[]{Integer.toString(book.getId())};
        // Uses the direct handle, or the helper handle if mDatabase still holds it open, and
        // closes it after the update.
        openDatabase();




         final long ret = mDatabase.update("mybook", contentValues
                 , " id" + "=? "
                 , whereArgs);

         closeDatabase();
        return ret;
    }



    public boolean addBookItemsList(List<BookItems> books) {
        openDatabase();
        closeDatabase();
        // The helper handle is left open after the loop.
        mDatabase = this.getWritableDatabase();

        for (BookItems book : books) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", book.getTitle());
            contentValues.put("details", book.getDetails());
            contentValues.put("cate", book.getCate());
            // Each insert is its own statement outside any transaction, so a failure part way
            // leaves earlier rows in place; a failed insert returns -1, which is ignored, and the
            // method returns true whenever the loop finishes.
            mDatabase.insert("mybook", null, contentValues);
        }


        return true;
    }

    /**
     * Opens mDatabase if it is not open and leaves it open.
     */
    public long addBookItems(BookItems book) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", book.getTitle());
        contentValues.put("cate", book.getCate());
        contentValues.put("details", book.getDetails());
        openDatabase();
        // Returns the new row id, or -1 when the insert fails.
        return mDatabase.insert("mybook", null, contentValues);
    }

    public boolean deleteBookItemsById(int id) {
        openDatabase();
        String[] whereArgs = new String[]{String.valueOf(id)};
        // The handle is left open afterward.
        final int ret = mDatabase.delete("mybook",
                " id" + " =? ",
                whereArgs);
        // True when at least one row with that id was removed, false when none matched.
        return ret != 0;
    }


    public List<BookItems> Contentsearch(String text) throws SQLException {
        List<BookItems> users = new ArrayList<BookItems>();
        openDatabase();
        // Same substring search as fetchdatabyfilterlist but over details, capped at 150 rows.
        Cursor mCursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + " details " + " like ? " + " LIMIT 150 ", new String[]{"%" + text + "%"});
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            BookItems book = new BookItems(mCursor.getInt(0), mCursor.getString(1), mCursor.getString(2), mCursor.getString(3), mCursor.getInt(4), mCursor.getString(5));
            users.add(book);
            mCursor.moveToNext();
        }
        mCursor.close();

        closeDatabase();
        return users;

    }



    public BookItems getpage() {
        openDatabase();
        // page must hold at least one row; the first row is read through the two-argument
        // BookItems constructor as int column 0 and text column 1.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " page ", null);
        cursor.moveToFirst();
        BookItems book = new BookItems(cursor.getInt(0),
                cursor.getString(1));
        cursor.close();
        closeDatabase();
        return book;
    }


    public long updatepage(String title) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pagetitle", title);
        // Always targets the row with pid 1, whatever other rows page holds.
        String[] whereArgs = new String[]{Integer.toString(1)};
        openDatabase();
        closeDatabase();
        mDatabase = this.getWritableDatabase();
        return mDatabase.update("page", contentValues, " pid =? ", whereArgs);

    }


    /**
     * Same update as setBab_Note: the text replaces note for that id.
     */
    public long UpdateTashkeel(int id, String note) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("note", note);
        String[] whereArgs = new String[]{Integer.toString(id)};
        openDatabase();
        closeDatabase();
        mDatabase = this.getWritableDatabase();
        return mDatabase.update("mybook", contentValues, " id =? ", whereArgs);

    }


    /**
     * Same id query and mapping as getBookItemsById.
     */
    public BookItems searchById(int id) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? ", new String[]{String.valueOf(id)});
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }


    public long makeBab_notenullbyid(int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("note");
        String[] whereArgs = new String[]{Integer.toString(id)};
        openDatabase();
        closeDatabase();
        mDatabase = this.getWritableDatabase();
        return mDatabase.update("mybook", contentValues, " id =? ", whereArgs);

    }

    /**
     * Same id query and mapping as getBookItemsById.
     */
    public BookItems getnotebyid(int id) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "id" + " = ? ", new String[]{String.valueOf(id)});
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }



    public BookItems getnotebytitle(String title) {
        openDatabase();
        // Exact equality on title, so unlike the LIKE searches the whole title must be given.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + " mybook " + " WHERE " + "title" + " = ? ", new String[]{title});
        BookItems book = cursor.moveToFirst() ? new BookItems(cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5)) : null;
        cursor.close();
        closeDatabase();
        return book;
    }

}
