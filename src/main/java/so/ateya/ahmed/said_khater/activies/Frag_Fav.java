/*
 * Activity listing the items from DatabaseHelper.getBookItemsByFav(1) in a one-column RecyclerView
 * through Sura_Adapter. The background is b8 while the list has items and nofav when it is empty.
 * Swiping an item either way passes its id with 0 to updatefav2, removes it from the list and
 * adapter, and switches to nofav when the last item goes. The list, helper and adapter are static,
 * so every instance of this activity shares them.
 */
package so.ateya.ahmed.said_khater.activies;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.brnunes.swipeablerecyclerview.SwipeableRecyclerViewTouchListener;

import java.util.List;

import so.ateya.ahmed.said_khater.R;
import so.ateya.ahmed.said_khater.adapters.Sura_Adapter;
import so.ateya.ahmed.said_khater.database.BookItems;
import so.ateya.ahmed.said_khater.database.DatabaseHelper;

public class Frag_Fav extends AppCompatActivity {


    /**
     * Scratch values the swipe callbacks reuse for the removed id and the size left after each
     * removal.
     */
    int removedId, remaining;
    public static final String LOG_TAG2 = Sura_Adapter.class.getName();
    static List<BookItems> mProductList;
    static DatabaseHelper mDBHelper;
    private RecyclerView recycler_frag_chapter_fav;
    private static Sura_Adapter sub_adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2);

        try {

            // Must exist before initViews_tab2, which loads mProductList through it.
            mDBHelper = new DatabaseHelper(getApplicationContext());


            initViews_tab2();


            try {
                // A null list throws here, but only this inner try catches it, so the swipe
                // listener below is still attached.
                if (mProductList.size() > 0) {

                    recycler_frag_chapter_fav.setBackgroundResource(R.drawable.b8);

                } else {
                    recycler_frag_chapter_fav.setBackgroundResource(R.drawable.nofav);
                }
            } catch (Exception ignored) {
            }

            SwipeableRecyclerViewTouchListener swipeTouchListener =
                    new SwipeableRecyclerViewTouchListener(recycler_frag_chapter_fav, new SwipeableRecyclerViewTouchListener.SwipeListener() {
                        @Override
                        public boolean canSwipeLeft(int position) {
                            return true;
                        }

                        @Override
                        public boolean canSwipeRight(int position) {
                            return true;
                        }


                        @Override
                        public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                            // Positions come highest first, so each removal leaves lower indices
                            // valid. For {4, 1}, removing 4 keeps item 1 in place; removing 1
                            // first would shift item 4 to 3.
                            for (int position : reverseSortedPositions) {

                                removedId = mProductList.get(position).getId();

                                mDBHelper.updatefav2(removedId, 0);

                                mProductList.remove(position);
                                sub_adapter.notifyItemRemoved(position);

                                remaining = mProductList.size();

                                if (remaining == 0) {

                                    recycler_frag_chapter_fav.setBackgroundResource(R.drawable.nofav);

                                }


                            }
                            // A full refresh after the per-item notices rebinds every row to the
                            // shortened list.
                            sub_adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                            // Same handling as a left swipe, so both directions remove the item.
                            for (int position : reverseSortedPositions) {

                                removedId = mProductList.get(position).getId();
                                mDBHelper.updatefav2(removedId, 0);

                                mProductList.remove(position);
                                sub_adapter.notifyItemRemoved(position);

                                remaining = mProductList.size();

                                if (remaining == 0) {

                                    recycler_frag_chapter_fav.setBackgroundResource(R.drawable.nofav);

                                }

                            }
                            sub_adapter.notifyDataSetChanged();
                        }
                    });

            recycler_frag_chapter_fav.addOnItemTouchListener(swipeTouchListener);
        } catch (Exception ignored) {
        }
    }


    private void initViews_tab2() {

        try {
            recycler_frag_chapter_fav = findViewById(R.id.recycler_frag_chapter_favfdf);
            recycler_frag_chapter_fav.setHasFixedSize(true);
            mProductList = mDBHelper.getBookItemsByFav(1);

            sub_adapter = new Sura_Adapter(getApplicationContext(), mProductList);

            recycler_frag_chapter_fav.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recycler_frag_chapter_fav.setItemAnimator(new DefaultItemAnimator());
            recycler_frag_chapter_fav.setAdapter(sub_adapter);
            sub_adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
