/*
 * Each execute does one run. doInBackground copies the bundled database asset to the app's
 * database path unless a file is already there, and returns any exception instead of throwing it.
 * onPostExecute then turns that result into onSuccess, carrying the database path, or onError,
 * carrying the exception's message. Both run on the main thread. If no callback was set, the
 * result is dropped.
 */
package so.ateya.ahmed.said_khater.adapters;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import so.ateya.ahmed.said_khater.database.DatabaseHelper;

/**
 * Copies the book database from the assets to its database path on first start, off the main
 * thread, then reports to the callback on the main thread.
 */
public class MyAsyncTask extends AsyncTask<Void, Void, Exception> {

    private Context mContext;
    private MyAsyncCallBack mCallBack;

    public interface MyAsyncCallBack {
        void onSuccess(String response);

        void onError(String error);
    }

    public MyAsyncTask(Context context) {
        this.mContext = context;
    }

    public void setmCallBack(MyAsyncCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        File dbFile = mContext.getDatabasePath(DatabaseHelper.DBNAME);
        // Any existing file is kept as it is, so the copy happens only on the first run. For this
        // reason a failed copy must not leave a file behind.
        if (dbFile.exists()) {
            return null;
        }
        // Creates the databases folder, which a fresh install may not have yet; without it the
        // FileOutputStream could not be created.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DatabaseHelper.DBNAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return null;
        } catch (Exception e) {
            // Removing the partly written file means the next start retries the copy instead of
            // taking the broken file as present.
            dbFile.delete();
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception e) {
        if (mCallBack == null) {
            return;
        }
        if (e == null) {
            mCallBack.onSuccess(mContext.getDatabasePath(DatabaseHelper.DBNAME).getPath());
        } else {
            mCallBack.onError(e.getMessage());
        }
    }
}
