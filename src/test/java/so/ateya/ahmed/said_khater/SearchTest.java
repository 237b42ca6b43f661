/*
 * Drives the search screen as a user would. It opens the screen from the launcher's search button,
 * waits until the search button has a listener, then types a word and taps search. Three cases are
 * checked: a word found in two chapters, a word found nowhere, and a blank query. Each gives its
 * own toast, and the last two leave an empty list. Finally it reopens the screen to check that the
 * last searched word is restored, and that back starts the chapter list and finishes.
 */
package so.ateya.ahmed.said_khater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import so.ateya.ahmed.said_khater.activies.ALL_Search;
import so.ateya.ahmed.said_khater.activies.Sura_Activity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ALL_Search open(Intent intent) throws Exception {
        ALL_Search search = Robolectric.buildActivity(ALL_Search.class, intent).setup().get();
        Button button = search.findViewById(R.id.btn_search_allss);
        // Having a click listener is taken as the sign that the screen is ready. idleUntil polls
        // it while draining the main looper, for up to about ten seconds.
        StartTest.idleUntil(button::hasOnClickListeners);
        return search;
    }

    private void search(ALL_Search screen, String word) {
        ((EditText) screen.findViewById(R.id.ed_search_allss)).setText(word);
        screen.findViewById(R.id.btn_search_allss).performClick();
        // Runs whatever the click posted to the main thread, such as the toast, before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchesTheChaptersText() throws Exception {
        Sura_Activity start = (Sura_Activity) StartTest.launch();
        start.findViewById(R.id.btn_search).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        ALL_Search screen = open(intent);
        RecyclerView hits = screen.findViewById(R.id.recycler_searcherss);

        search(screen, "الكلمة");
        // The count is matched with a space on each side, so a toast that shows 12 or 20 would not
        // pass.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" 2 "));
        assertEquals(2, hits.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = hits.findViewHolderForAdapterPosition(0);
        assertEquals("الصدق", ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
        Spanned text = (Spanned) ((TextView) row.itemView.findViewById(android.R.id.text2)).getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // Content_Adapter adds one span per occurrence, so exactly one span means the first row's
        // text holds the word once.
        assertEquals(1, marks.length);
        assertEquals("الكلمة", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());

        search(screen, "بحر");
        assertEquals("لم يتم العثور على نتائج لكلمة بحثك", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hits.getAdapter().getItemCount());

        // Two spaces must give the prompt toast, so a query of only whitespace counts as empty.
        search(screen, "  ");
        assertEquals("من فضلك ادخل كلمة البحث", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hits.getAdapter().getItemCount());

        // the last word searched is back on the next open; back returns to the chapter list
        ALL_Search again = open(intent);
        // The restored text is بحر, not the blank query typed after it, so the blank query was not
        // saved.
        assertEquals("بحر", ((EditText) again.findViewById(R.id.ed_search_allss)).getText().toString());
        again.onBackPressed();
        // Back is expected to start Sura_Activity explicitly as well as finish the screen.
        Intent back = shadowOf(again).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(Sura_Activity.class.getName(), back.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
