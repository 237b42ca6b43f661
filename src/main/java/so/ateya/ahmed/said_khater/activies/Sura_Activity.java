/*
 * Launcher screen: it wires the search and favourites buttons to their activities, then starts
 * MyAsyncTask to put the book database in place. The chapter list gets its adapter only inside the
 * task's onSuccess callback, so until the copy has finished it has no adapter at all, and the
 * tests wait on exactly that. An error leaves the list with no adapter, since onError has an empty
 * body.
 */
package so.ateya.ahmed.said_khater.activies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import so.ateya.ahmed.said_khater.R;
import so.ateya.ahmed.said_khater.adapters.MyAsyncTask;
import so.ateya.ahmed.said_khater.adapters.Sura_Adapter;
import so.ateya.ahmed.said_khater.database.DatabaseHelper;

/**
 * The launcher: prepares the book database, then lists every chapter under the buttons that
 * open the search and the favourites.
 */
public class Sura_Activity extends AppCompatActivity {

    DatabaseHelper mDBHelper;
    RecyclerView recycler_sura;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sura);

        mDBHelper = new DatabaseHelper(Sura_Activity.this);
        recycler_sura = findViewById(R.id.recycler_sura);
        // With a span count of 1, GridLayoutManager lays the rows out as a single vertical column.
        recycler_sura.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ALL_Search.class));
            }
        });
        findViewById(R.id.btn_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Frag_Fav.class));
            }
        });

        MyAsyncTask asyncTask = new MyAsyncTask(getApplicationContext());
        asyncTask.setmCallBack(new MyAsyncTask.MyAsyncCallBack() {
            @Override
            public void onSuccess(String response) {
                // The chapters are read only here, after the copy has finished or the file was
                // found already present, so the query never runs before the database file exists
                // at its path.
                recycler_sura.setAdapter(new Sura_Adapter(Sura_Activity.this, mDBHelper.getListBookItems()));
            }

            @Override
            public void onError(String error) {
            }
        });
        asyncTask.execute();
    }
}
