/*
 * Shows each BookItems as a one-line row holding its title, in list order. The list is kept as
 * given, not copied, so any change to it appears only after the adapter is notified.
 */
package so.ateya.ahmed.said_khater.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import so.ateya.ahmed.said_khater.database.BookItems;

/**
 * A row per chapter, showing its title.
 */
public class Sura_Adapter extends RecyclerView.Adapter<Sura_Adapter.ViewHolder> {

    private Context mContext;
    private List<BookItems> mBookItems;

    public Sura_Adapter(Context context, List<BookItems> bookItems) {
        this.mContext = context;
        this.mBookItems = bookItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is itself the text1 TextView, which StartTest relies on
        // when it casts itemView to TextView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(mBookItems.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mBookItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
        }
    }
}
