/*
 * This end-to-end test removes favourites by swiping. It opens the favourites screen through the
 * launcher's button, swipes both favourite rows away in opposite directions, and after each swipe
 * checks the adapter count, the fav column in the database and the list's background. In the
 * shipped data chapters 1 and 3 are favourites. The list therefore starts with two rows over the
 * b8 background and ends empty over nofav, and the test checks that this still holds when the
 * screen is built again.
 */
package so.ateya.ahmed.said_khater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import so.ateya.ahmed.said_khater.activies.Frag_Fav;
import so.ateya.ahmed.said_khater.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_frag_chapter_favfdf);
    }

    /** Swipes the row at the position across the screen with real touch events. */
    private static void swipe(Activity screen, int position, boolean toTheRight) {
        // The row must be laid out. findViewHolderForAdapterPosition returns null for a row that
        // is not attached, and reading itemView would then throw.
        View row = list(screen).findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float y = at[1] + row.getHeight() / 2f;
        // The gesture starts 10 px inside the edge it moves away from, so the first event lands on
        // the row.
        float from = toTheRight ? at[0] + 10 : at[0] + row.getWidth() - 10;
        // Ten equal steps cover the width minus 20 px. On a 320 px row each step is 30 px, so the
        // last event lands at 10 + 300, which is 10 px from the far edge.
        float step = (toTheRight ? 1 : -1) * (row.getWidth() - 20) / 10f;
        View decor = screen.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Event 0 is DOWN, event 10 is UP, and the nine in between are MOVE. All share the
            // same down time and are spaced 10 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, from + i * step, y, 0);
            // Dispatching to the decor view sends the events down the normal touch path to the
            // RecyclerView, as a finger would.
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        // Two seconds of looper time let the swipe animation and the removal it triggers finish
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void swipeRemovesFavourite() throws Exception {
        Activity start = StartTest.launch();
        start.findViewById(R.id.btn_fav).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Frag_Fav.class, intent).setup().get();
        assertEquals(2, list(screen).getAdapter().getItemCount());
        assertEquals(R.drawable.b8, shadowOf(list(screen).getBackground()).getCreatedFromResId());

        // Row 0 is chapter 1 at this point, so a right swipe must clear fav for id 1 only. Chapter
        // 3 then moves up to row 0 for the left swipe.
        swipe(screen, 0, true);
        assertEquals(1, list(screen).getAdapter().getItemCount());
        DatabaseHelper db = new DatabaseHelper(screen);
        assertEquals(0, db.getBookItemsById(1).getFav());
        assertEquals(1, db.getBookItemsById(3).getFav());

        swipe(screen, 0, false);
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertEquals(0, db.getBookItemsById(3).getFav());
        assertEquals(R.drawable.nofav, shadowOf(list(screen).getBackground()).getCreatedFromResId());

        // none left when the screen opens again
        Activity again = Robolectric.buildActivity(Frag_Fav.class, intent).setup().get();
        assertEquals(0, list(again).getAdapter().getItemCount());
        assertEquals(R.drawable.nofav, shadowOf(list(again).getBackground()).getCreatedFromResId());
    }
}
