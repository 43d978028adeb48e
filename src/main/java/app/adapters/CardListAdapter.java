/*
 * Binds a shared list of ImageData cards to RecyclerView rows, inflating one holder_card_list_row
 * per holder and filling in its title and photo on each bind. The list object passed in is kept,
 * not copied, so a caller changes it in place and then calls refresh to redraw every row. Row taps
 * go to the single callback with the tapped card's id and category.
 */
package app.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.cardmaker.R;

import java.util.List;

import app.listeners.IntStringCallback;
import app.model.ImageData;

/**
 * Lists the cards of a category, each with its title and its first photo. A tap reports the card's
 * id and its category id to the callback.
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    public Context context;
    public List<ImageData> items;
    public IntStringCallback callback;

    public CardListAdapter(Context context, List<ImageData> items, IntStringCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Redraws all rows after the items list was changed in place; without this call the
     * RecyclerView keeps showing the old rows.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_card_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final ImageData card = items.get(position);
        holder.title.setText(card.title);
        // Holders are reused, so an empty path must set a null bitmap to clear the previous card's
        // photo; the file is decoded on the calling thread at every bind.
        holder.photo.setImageBitmap(card.path.isEmpty() ? null : BitmapFactory.decodeFile(card.path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(card.id, card.category);
            }
        });
    }

    /**
     * Holds the views of one card row.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView photo;

        public CardViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            photo = view.findViewById(R.id.img_photo);
        }
    }
}
