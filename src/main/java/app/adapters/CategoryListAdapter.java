/*
 * Shows card categories in a RecyclerView. Each row gets an icon chosen by the category's image
 * type, the category name, and the number of cards stored under it. inflateRowHolder builds each
 * row and bindCategoryRow fills it. A tap opens CardList_Holder for that category. A long press
 * opens a confirmation dialog, and confirming removes the category from table_category and from
 * items. The adapter reads items directly, so whoever changes that list must call refresh or
 * another notify method afterward.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.cardmaker.Activity.CardList_Holder;
import com.bririzo.cardmaker.R;

import java.util.ArrayList;
import java.util.List;

import app.database.CardDatabase;
import app.model.ImageItem;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor, so the caller and ConfirmDeleteClickListener both
     * change the same list the rows are read from.
     */
    public List<ImageItem> items;
    /**
     * Replaced by a new CardDatabase on every bind and used only to count a category's cards.
     */
    public CardDatabase database;
    public Context context;

    public CategoryListAdapter(Context context, ArrayList<ImageItem> items) {
        this.items = items;
        this.context = context;
    }


    /**
     * Rebinds every row, so new categories and card counts show.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateRowHolder(parent);
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds and removes row views
     * itself.
     */
    public CategoryListAdapter.CategoryViewHolder inflateRowHolder(final ViewGroup parent) {
            return new CategoryListAdapter.CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_category_list_row, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {

        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder.
        CategoryListAdapter.CategoryViewHolder holder = (CategoryListAdapter.CategoryViewHolder) rawHolder;
        bindCategoryRow(holder, position);

    }

    /**
     * Fills one row: icon, card count, name, and the tap and long-press listeners. Both listeners
     * keep the position given at bind time and read items.get(position) only when they fire.
     */
    public void bindCategoryRow(CategoryListAdapter.CategoryViewHolder holder, final int position) {
        database = new CardDatabase(context);

        // icon for the category type
        int resId;
        // Image types 1 to 12 each map to their own drawable. For example, type 6 gives
        // busines_card and type 11 gives aadhar_card. Any other value, such as 0 or 13, falls to
        // the default others_card.
        switch (items.get(position).getImageType()) {

            case 6:
                resId = R.drawable.busines_card;
                break;
            case 5:
                resId = R.drawable.credit_card;
                break;
            case 4:
                resId = R.drawable.debit_card;
                break;
            case 1:
                resId = R.drawable.driving_card;
                break;
            case 10:
                resId = R.drawable.insurance_card;
                break;
            case 11:
                resId = R.drawable.aadhar_card;
                break;
            case 2:
                resId = R.drawable.passport;
                break;
            case 3:
                resId = R.drawable.rc_book;
                break;
            case 7:
                resId = R.drawable.shopping_card;
                break;
            case 9:
                resId = R.drawable.transport_card;
                break;
            case 12:
                resId = R.drawable.voting_card;
                break;
            case 8:
                resId = R.drawable.office_id_card;
                break;
            default:
                resId = R.drawable.others_card;
                break;
        }

        holder.icon.setImageResource(resId);
        // The count is the size of the list getCardsByCategory returns, with the id passed as
        // text; id 3 is looked up as "3". Prefixing "" makes the argument a String, so setText
        // shows the number instead of treating the int as a string resource id.
        holder.countText.setText("" + database.getCardsByCategory(items.get(position).getId() + "").size());
        holder.cardLayout.setTag(position);
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardList_Holder.class);
                // The category id goes out as a String under the key "card", and the category name
                // goes out under "cardget".
                intent.putExtra("card", String.valueOf(items.get(position).getId()));

                Log.d("valueOfCard", String.valueOf(items.get(position).getId()));
                intent.putExtra("cardget", items.get(position).getName());
                // CLEAR_TOP closes any activities sitting above an existing CardList_Holder in the
                // task before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });


        holder.name.setText(items.get(position).getName());
        // The long-press listener keeps this adapter and the bound position, which is needed to
        // find the item to delete.
        holder.cardLayout.setOnLongClickListener(new CategoryLongClickListener(this, position));
    }

    /**
     * Opens a delete confirmation for the row at position; the dialog's buttons decide whether
     * anything is removed.
     */
    public class CategoryLongClickListener implements View.OnLongClickListener {

        public final CategoryListAdapter adapter;
        public final int position;

        public CategoryLongClickListener(CategoryListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @SuppressLint("ResourceType")
        @Override
        public boolean onLongClick(View v) {
            final Dialog dialog = new Dialog(adapter.context);
            dialog.setContentView(R.layout.holder_delete_dialog_new);
            // A transparent window background lets only the custom layout show, without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ImageView cancelDeleteButton = dialog.findViewById(R.id.buttoncanceldelete);
            ImageView confirmDeleteButton = dialog.findViewById(R.id.buttonokdelete);
            confirmDeleteButton.setOnClickListener(new ConfirmDeleteClickListener(this, dialog));
            // Cancel only closes the dialog; the database and items stay as they were.
            cancelDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            // Returning true consumes the long press, so the row's normal click does not fire
            // after it.
            return true;
        }

        /**
         * Handles the confirm button: deletes the category picked by the long press, first from
         * the database and then from the adapter's list.
         */
        public class ConfirmDeleteClickListener implements View.OnClickListener{

            public final CategoryLongClickListener listener;
            public final Dialog dialog;

            public ConfirmDeleteClickListener(CategoryLongClickListener listener, Dialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                CardDatabase db = new CardDatabase(listener.adapter.context);

                // The id is read from items before the list is changed, so it belongs to the row
                // that was long-pressed.
                int id = listener.adapter.items.get(listener.position).getId();
                SQLiteDatabase writableDb = db.getWritableDatabase();


                Log.i("Result", "id: " + id);

                // The id is bound as a selection argument. delete returns how many rows matched,
                // which is 0 when no category has that id.
                int deletedRows = writableDb.delete("table_category",
                        CardDatabase.KEY_ID_CAT + " =?", new String[]{String.valueOf(id)});

                Log.i("Result", "deletelist_item: " + deletedRows);
                if (deletedRows != -1) {
                    writableDb.execSQL("DELETE FROM table_category WHERE "
                            + CardDatabase.KEY_ID_CAT + "=" + id);
                }
                db.close();

                // remove(int) removes by index, not by value. notifyDataSetChanged then rebinds
                // every row so the stored positions shift: after deleting row 1 of 3, the old row
                // 2 is rebound as row 1.
                listener.adapter.items.remove(listener.position);
                listener.adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }
    }


    /**
     * Holds a row's views, looked up once when the row is inflated so each bind only sets values.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView countText;
        public TextView name;
        public RelativeLayout cardLayout;
        public ImageView icon;

        public CategoryViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.txt_cat);
            countText = view.findViewById(R.id.txt_size);
            ImageView deleteButton = view.findViewById(R.id.img_delete);
            icon = view.findViewById(R.id.img_card);
            cardLayout = view.findViewById(R.id.rel_card);
        }
    }
}
