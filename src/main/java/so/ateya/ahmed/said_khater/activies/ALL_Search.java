/*
 * Activity that searches the book's content with DatabaseHelper.Contentsearch and lists the
 * matches in a one-column RecyclerView through Content_Adapter. The search button works only after
 * MyAsyncTask reports success. Each non-empty query then shows a toast about the result count,
 * rebuilds the list and stores the query under "ddd" in the "ssss" preferences. On creation the
 * stored query is put back into the text field, and going back opens Sura_Activity.
 */
package so.ateya.ahmed.said_khater.activies;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.List;
import java.util.Random;

import so.ateya.ahmed.said_khater.R;
import so.ateya.ahmed.said_khater.adapters.Content_Adapter;
import so.ateya.ahmed.said_khater.adapters.MyAsyncTask;
import so.ateya.ahmed.said_khater.database.BookItems;
import so.ateya.ahmed.said_khater.database.DatabaseHelper;


public class ALL_Search extends AppCompatActivity {
    Content_Adapter sub_adapter;
    DatabaseHelper mDBHelper;
    public static final String LOG_TAG2 = Content_Adapter.class.getName();
    /**
     * Static, so the last query outlives this activity instance and serves as the fallback when
     * the preferences hold nothing.
     */
    public static String result;
    EditText ed_search;
    Button btn_search;
    List<BookItems> mProductList;
    RecyclerView recycler_alltabs;
    MDToast mdToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bab__search);

        try {

            mDBHelper = new DatabaseHelper(ALL_Search.this);
            recycler_alltabs = findViewById(R.id.recycler_searcherss);
            btn_search = findViewById(R.id.btn_search_allss);
            ed_search = findViewById(R.id.ed_search_allss);


            try {

                MyAsyncTask asyncTask = new MyAsyncTask(getApplicationContext());
                // The click listener is attached only inside onSuccess, so before success, or
                // after onError, pressing the button does nothing.
                asyncTask.setmCallBack(new MyAsyncTask.MyAsyncCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        btn_search.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trimming makes input of only spaces count as empty, which shows
                                // the prompt toast instead of querying the database.
                                result = ed_search.getText().toString().trim();

                                if (result.isEmpty()) {

                                    mdToast = MDToast.makeText(getApplicationContext(), "\u0645\u0646 \u0641\u0636\u0644\u0643 \u0627\u062f\u062e\u0644 \u0643\u0644\u0645\u0629 \u0627\u0644\u0628\u062d\u062b",
                                            MDToast.LENGTH_SHORT, 2);
                                    mdToast.show();

                                } else {
                                    try {

                                        // The size picks the toast: above zero shows the count,
                                        // zero shows the no-results message. Either way the list
                                        // is rebuilt, so an empty result clears earlier matches.
                                        // An exception here is swallowed and leaves the previous
                                        // list on screen.
                                        mProductList = mDBHelper.Contentsearch(result);
                                        int totalsearch = mProductList.size();

                                        if (totalsearch > 0) {
                                            mdToast = MDToast.makeText(getApplicationContext(), " \u0639\u062f\u062f \u0627\u0644\u0627\u0628\u0648\u0627\u0628 \u0627\u0644\u062a\u0649 \u062a\u062d\u062a\u0648\u064a \u0639\u0644\u0649 \u0643\u0644\u0645\u0629 \u0627\u0644\u0628\u062d\u062b " + totalsearch + " ", MDToast.LENGTH_SHORT, 1);
                                            mdToast.show();

                                        } else {
                                            mdToast = MDToast.makeText(getApplicationContext(), "\u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u0639\u062b\u0648\u0631 \u0639\u0644\u0649 \u0646\u062a\u0627\u0626\u062c \u0644\u0643\u0644\u0645\u0629 \u0628\u062d\u062b\u0643", MDToast.LENGTH_SHORT, 0);
                                            mdToast.show();
                                        }

                                        // A new adapter is built for each search, with the query
                                        // passed along.
                                        sub_adapter = new Content_Adapter(ALL_Search.this, mProductList, result);

                                        recycler_alltabs.setHasFixedSize(true);
                                        recycler_alltabs.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                                        recycler_alltabs.setItemAnimator(new DefaultItemAnimator());
                                        recycler_alltabs.setAdapter(sub_adapter);
                                        sub_adapter.notifyDataSetChanged();

                                        // Same "ssss"/"ddd" pair that onCreate reads, so the last
                                        // completed search is restored when the activity opens
                                        // again.
                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ssss", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("ddd", result);
                                        editor.apply();


                                    } catch (Exception ignored) {
                                    }

                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                asyncTask.execute();
            } catch (Exception ignored) {
            }


            SharedPreferences prefs = getApplicationContext().getSharedPreferences("ssss", Context.MODE_PRIVATE);
            String savedQuery = prefs.getString("ddd", result);
            // nothing saved yet on first launch
            if (savedQuery != null) {
                ed_search.setText(savedQuery.trim());
            }



            // array of background image source in drawable

            int[] arr = new int[]{R.drawable.b3, R.drawable.b8};
            Random rand = new Random();
            // nextInt(2) yields 0 or 1, choosing b3 or b8 on each creation.
            int randomimage = arr[rand.nextInt(arr.length)];
            // setting random background here

            recycler_alltabs.setBackgroundResource(randomimage);

        } catch (Exception ignored) {
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            // After the default back handling, Sura_Activity is started explicitly, and a failure
            // to start it is ignored.
            Intent backint = new Intent(getApplicationContext(), Sura_Activity.class);
            startActivity(backint);

        } catch (Exception ignored) {

        }

    }


}
