/*
 * These are also the shared helpers for the other Robolectric tests. idleUntil polls a condition
 * while draining the main looper. launch resolves the launcher activity through the package
 * manager rather than naming a class, so the test follows whatever the manifest declares. The
 * NATIVE graphics mode makes draw produce real pixels for the saved image.
 */
package so.ateya.ahmed.said_khater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app from the manifest's launcher entry, lets the database task finish, checks that
 * every shipped chapter is listed and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The expected titles in list order, which is the id order 1 to 6 that getListBookItems
     * returns.
     */
    static final String[] TITLES = {"الصبر", "الصدق", "طلب العلم", "القراءة", "بر الوالدين", "صلة الرحم"};

    /** Runs the main looper until the background task has reported. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. The sleep gives background threads time
        // to run, and idle delivers to the main thread anything they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never became true, instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Starts the launcher activity as the package manager names it, and waits for its list. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity from the manifest. A null result, meaning no
        // launcher is declared, would throw on the next line.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_sura);
        // The activity sets the adapter only in its database callback, so a non-null adapter marks
        // the end of startup.
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void launcherListsEveryChapter() throws Exception {
        Activity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recycler_sura);
        assertEquals(TITLES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < TITLES.length; i++) {
            // The cast holds because the root of simple_list_item_1 is the TextView itself.
            TextView row = (TextView) list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(TITLES[i], row.getText().toString());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out by setup; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
