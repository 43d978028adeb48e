/*
 * Wraps the SQLite file cards.db at schema version 1 and creates both tables on first open.
 * Categories are listed and inserted with their image type. Cards are inserted with all their
 * photo paths joined by newlines, and they are read back per category with only the first path,
 * which is what the card list shows. Editing works by saving a new card and then calling
 * replaceCard, so those two calls must run in that order.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageData;
import app.model.ImageItem;

/**
 * Card categories (table_category) and the cards in them (table_card). A card's column card holds
 * its category id as text, and its photos are file paths, one per line.
 */
public class CardDatabase extends SQLiteOpenHelper {

    public static final String KEY_ID_CAT = "id_cat";

    public CardDatabase(Context context) {
        super(context, "cards.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_category (" + KEY_ID_CAT + " INTEGER PRIMARY KEY, name TEXT, image_type INTEGER)");
        db.execSQL("CREATE TABLE table_card (id INTEGER PRIMARY KEY, card TEXT, name TEXT, details TEXT, images TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every category, in the order they were added.
     */
    public List<ImageItem> getAllCategories() {
        List<ImageItem> items = new ArrayList<>();
        // Columns are read by position, so the select list must keep the order id, image type,
        // name.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + KEY_ID_CAT + ", image_type, name FROM table_category ORDER BY " + KEY_ID_CAT, null)) {
            while (cursor.moveToNext()) {
                items.add(new ImageItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)));
            }
        }
        return items;
    }

    /**
     * Stores a category and returns its id.
     */
    public int insertCategory(String name, int imageType) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("image_type", imageType);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and the long
        // is narrowed to int here.
        return (int) getWritableDatabase().insert("table_category", null, values);
    }

    /**
     * The cards of a category, in the order they were added.
     */
    public List<ImageData> getCardsByCategory(String categoryId) {
        List<ImageData> cards = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, images FROM table_card WHERE card = ? ORDER BY id", new String[]{categoryId})) {
            while (cursor.moveToNext()) {
                ImageData card = new ImageData();
                card.id = cursor.getInt(0);
                card.category = categoryId;
                card.title = cursor.getString(1);
                // Only the first path is kept. A card saved with no photos stores an empty string,
                // which splits into one empty entry and gives an empty path.
                card.path = cursor.getString(2).split("\n")[0];
                cards.add(card);
            }
        }
        return cards;
    }

    public void saveCard(String name, String category, String details, List<String> images) {
        ContentValues values = new ContentValues();
        values.put("card", category);
        values.put("name", name);
        values.put("details", details);
        // Paths are joined with newlines, so no path may contain one; an empty list stores an
        // empty string.
        values.put("images", TextUtils.join("\n", images));
        getWritableDatabase().insert("table_card", null, values);
    }

    /**
     * The card saved last takes the place, and the id, of the card cardId.
     */
    public void replaceCard(String cardId) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM table_card WHERE id = ?", new Object[]{cardId});
        // The newest card has the highest id only if nothing was saved after it. Example: cards 1
        // and 2 exist and editing card 1 saves card 3; the delete removes 1 and the update
        // renumbers 3 to 1, so the edited card keeps its place in id order.
        db.execSQL("UPDATE table_card SET id = ? WHERE id = (SELECT MAX(id) FROM table_card)", new Object[]{cardId});
    }
}
