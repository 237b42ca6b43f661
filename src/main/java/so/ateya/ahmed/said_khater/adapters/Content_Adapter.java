/*
 * Binds search hits to two-line platform rows. The title goes into text1, and the details go into
 * text2 as a SpannableString with a yellow background span over every occurrence of the search
 * word. The word is fixed at construction with no setter, so showing a new search needs a new
 * adapter.
 */
package so.ateya.ahmed.said_khater.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import so.ateya.ahmed.said_khater.database.BookItems;

/**
 * A row per search hit: the chapter's title and its text, with each occurrence of the searched
 * word marked.
 */
public class Content_Adapter extends RecyclerView.Adapter<Content_Adapter.ViewHolder> {

    private Context mContext;
    private List<BookItems> mBookItems;
    private String mWord;

    public Content_Adapter(Context context, List<BookItems> bookItems, String word) {
        this.mContext = context;
        this.mBookItems = bookItems;
        this.mWord = word;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // simple_list_item_2 supplies the text1 and text2 views that ViewHolder looks up.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookItems item = mBookItems.get(position);
        holder.title.setText(item.getTitle());
        SpannableString details = new SpannableString(item.getDetails());
        // The search is an exact, case-sensitive substring match. Each later search starts just
        // past the previous match, so matches never overlap: in "aaaa" with the word "aa", the
        // hits are at 0 and 2, never at 1. indexOf gives -1 when no occurrence is left, which ends
        // the loop.
        for (int i = item.getDetails().indexOf(mWord); i >= 0; i = item.getDetails().indexOf(mWord, i + mWord.length())) {
            // The span covers the half-open range from i to i plus the word length. With
            // EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays outside the mark.
            details.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + mWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.details.setText(details);
    }

    @Override
    public int getItemCount() {
        return mBookItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, details;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            details = itemView.findViewById(android.R.id.text2);
        }
    }
}
