/*
 * Each test starts from the database file that MyAsyncTask copies, as the app gets it, then calls
 * DatabaseHelper and checks ids and fields against the six shipped chapters. The expected values
 * encode that data. Ids 1 and 3 are favourites. Chapters 3 and 4 have the category علم. No note is
 * set. The page row holds "1". The assertions assume every test sees this unmodified data. The
 * last test covers FavoriteDbHelper2, a separate store for generic tables kept in scroll.db.
 */
package so.ateya.ahmed.said_khater.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import so.ateya.ahmed.said_khater.StartTest;
import so.ateya.ahmed.said_khater.adapters.MyAsyncTask;

/** Every public purpose of DatabaseHelper and FavoriteDbHelper2, on the shipped database as the app copies it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;
    private DatabaseHelper db;

    @Before
    public void copyTheBook() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The flag is set from inside the anonymous callback, which can only capture an
        // effectively final local, so a mutable holder is used.
        AtomicBoolean copied = new AtomicBoolean();
        MyAsyncTask task = new MyAsyncTask(context);
        task.setmCallBack(new MyAsyncTask.MyAsyncCallBack() {
            @Override
            public void onSuccess(String response) {
                copied.set(true);
            }

            @Override
            public void onError(String error) {
            }
        });
        task.execute();
        // Waits for onSuccess. An onError would leave the flag false, and idleUntil would fail
        // after about ten seconds.
        StartTest.idleUntil(copied::get);
        db = new DatabaseHelper(context);
    }

    private static List<Integer> ids(List<BookItems> items) {
        List<Integer> ids = new ArrayList<>();
        for (BookItems item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void findsByTitleAndText() {
        assertEquals(3, db.fetchdatabyfilter("العلم").getId());
        // The ids 1, 2 and 6 are exactly the chapters whose titles contain ص: الصبر, الصدق and صلة
        // الرحم.
        assertEquals(List.of(1, 2, 6), ids(db.fetchdatabyfilterlist("ص")));
        // Contentsearch also finds chapter 3, whose title lacks صبر, so it matches the details
        // text as well.
        assertEquals(List.of(1, 3), ids(db.Contentsearch("صبر")));
        assertTrue(db.Contentsearch("بحر").isEmpty());
        // A miss gives null from the single-row lookups and an empty list from the list ones.
        assertNull(db.fetchdatabyfilter("بحر"));
        assertNull(db.getBookItemsByTitle("بحر"));
    }

    @Test
    public void listsPagesAndTexts() {
        assertEquals(List.of(1, 2, 3, 4, 5, 6), ids(db.getListBookItems()));
        // Ids 3, 4 and 5 come back, so the first argument skips 2 rows and the second takes 3.
        assertEquals(List.of(3, 4, 5), ids(db.getListBookItemsLimited(2, 3)));
        List<String> texts = db.getListBookDetails();
        assertEquals(6, texts.size());
        // The details come in id order, so index 3 belongs to chapter 4.
        assertEquals(db.getBookItemsById(4).getDetails(), texts.get(3));
        // The random pick can only be checked for being one of the existing ids.
        assertTrue(ids(db.getListBookItems()).contains(db.getRandomBookItems().getId()));
    }

    @Test
    public void readsByIdTitleAndCategory() {
        BookItems second = db.getBookItemsById(2);
        assertEquals("الصدق", second.getTitle());
        assertEquals("أخلاق", second.getCate());
        assertEquals(4, db.getnotebytitle("القراءة").getId());
        assertEquals(List.of(3, 4), ids(db.getBookItemsByCate("علم")));
    }

    @Test
    public void setsFavouritesByIdAndTitle() {
        assertEquals(List.of(1, 3), ids(db.getBookItemsByFav(1)));
        // Both calls return the number of rows changed. updatefav2 selects the row by id, and
        // updatefav3 by title.
        assertEquals(1, db.updatefav2(2, 1));
        assertEquals(1, db.updatefav3("الصبر", 0));
        // Setting id 2 on and الصبر (id 1) off turns the favourites 1, 3 into 2, 3. The other four
        // ids read 0.
        assertEquals(List.of(2, 3), ids(db.getBookItemsByFav(1)));
        assertEquals(List.of(1, 4, 5, 6), ids(db.getBookItemsByFav(0)));
    }

    @Test
    public void setsReadsAndClearsNotes() {
        assertTrue(db.getBab_AllNote().isEmpty());
        // A note can be set, read back and cleared. getBab_AllNote lists only rows that have a
        // note, so once makeBab_notenull sets it back to null the list is empty again.
        assertEquals(1, db.setBab_Note(5, "ملاحظة"));
        assertEquals("ملاحظة", db.getBab_Note(5).getNote());
        assertEquals(List.of(5), ids(db.getBab_AllNote()));
        assertEquals(1, db.makeBab_notenull(5));
        assertNull(db.getBab_Note(5).getNote());
        assertTrue(db.getBab_AllNote().isEmpty());
    }

    @Test
    public void editsAddsAndDeletes() {
        // The row is chosen by the item's id, 4, and both title and details are rewritten.
        assertEquals(1, db.updateBookItems(new BookItems(4, "عنوان", "نص", "علم", 0, null)));
        assertEquals("عنوان", db.getBookItemsById(4).getTitle());
        assertEquals("نص", db.getBookItemsById(4).getDetails());

        // The 0 passed as id is not used as the key. The new row gets the next id, 7, after the
        // six shipped rows.
        long added = db.addBookItems(new BookItems(0, "باب جديد", "نص جديد", "علم", 0, null));
        assertEquals(7, added);
        assertEquals("باب جديد", db.getBookItemsById(7).getTitle());

        List<BookItems> many = new ArrayList<>();
        for (int i = 0; i < 160; i++) {
            many.add(new BookItems(0, "باب " + i, "نص " + i, "أسرة", 0, null));
        }
        assertTrue(db.addBookItemsList(many));
        // 6 shipped rows, plus 1, plus 160 gives 167.
        assertEquals(167, db.getListBookItems().size());
        // An empty filter matches every title, yet only 150 of the 167 come back, so the result is
        // capped at 150 rows.
        assertEquals(150, db.fetchdatabyfilterlist("").size());

        assertTrue(db.deleteBookItemsById(7));
        // The second delete finds no row with id 7 and returns false.
        assertFalse(db.deleteBookItemsById(7));
        assertNull(db.getBookItemsById(7));
        assertEquals(166, db.getListBookItems().size());
    }

    @Test
    public void readsAndSetsThePageBookmark() {
        // The page bookmark is kept as text in the title of a BookItems. It starts at "1", and
        // updatepage rewrites that one row, whose id is 1.
        assertEquals("1", db.getpage().getTitle());
        assertEquals(1, db.updatepage("4"));
        assertEquals(1, db.getpage().getId());
        assertEquals("4", db.getpage().getTitle());
    }

    @Test
    public void scrollStoreInsertsSelectsUpdatesAndDeletes() {
        FavoriteDbHelper2 scroll = new FavoriteDbHelper2(context);
        String[] columns = {"title", "tsx", "tsy"};
        // The value 1 is the id of the first row in notes. The failing inserts below give -1.
        assertEquals(1, scroll.insert("notes", columns, new String[]{"الصبر", "10", "20"}));
        try (Cursor row = scroll.selectAll("notes", "title", "الصبر")) {
            assertTrue(row.moveToFirst());
            assertEquals("10", row.getString(row.getColumnIndexOrThrow("tsx")));
        }
        assertEquals(1, scroll.update("notes", new String[]{"tsx"}, new String[]{"30"}, "title", "الصبر"));
        try (Cursor row = scroll.selectAll("notes", "title", "الصبر")) {
            assertTrue(row.moveToFirst());
            assertEquals("30", row.getString(row.getColumnIndexOrThrow("tsx")));
        }
        assertEquals(1, scroll.delete("notes", "title", "الصبر"));
        try (Cursor row = scroll.selectAll("notes", "title", "الصبر")) {
            assertEquals(0, row.getCount());
        }
        // a failed insert gives -1, whether SQLite refuses it or the call itself throws
        assertEquals(-1, scroll.insert("missing", columns, new String[]{"a", "b", "c"}));
        // Three columns but only one value.
        assertEquals(-1, scroll.insert("notes", columns, new String[]{"a"}));
        // and so does a first insert on a file that cannot be opened
        scroll.close();
        context.deleteDatabase("scroll.db");
        // With the open helper closed and the file deleted, a directory now sits at the database
        // path, and SQLite cannot open it.
        assertTrue(context.getDatabasePath("scroll.db").mkdir());
        assertEquals(-1, new FavoriteDbHelper2(context).insert("notes", columns, new String[]{"a", "b", "c"}));
    }
}
