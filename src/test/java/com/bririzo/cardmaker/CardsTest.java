/*
 * Robolectric tests that drive the main screen, the Passport card list and the card editor as a
 * user would. They then check the list, the counts on the main screen and the rows in table_card.
 * Helpers open the list, fill in and save an editor, and hand an editor's result back to the list,
 * since Robolectric does not deliver results between activities on its own. The last test removes
 * and adds networks with the connectivity shadow to check what opening a card does without a
 * network and behind a VPN.
 */
package com.bririzo.cardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.cardmaker.Activity.CardList_Holder;
import com.bririzo.cardmaker.Activity.Card_Holder;
import com.bririzo.cardmaker.Activity.MainActivity_Holder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.database.CardDatabase;

/**
 * The cards of a category: the list, adding and editing through the card editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /** Taps the Passport category on the main screen and opens its card list. */
    public static CardList_Holder openPassport() throws Exception {
        // Row 1 of the main screen is Passport, as the first test's toolbar title check confirms.
        MainActivity_Holder main = CategoriesTest.openMain();
        CategoriesTest.row(main, 1).performClick();
        return (CardList_Holder) Screens.next(main);
    }

    /** Fills in and saves the editor that the list started last, and hands its result back. */
    public static void saveCard(CardList_Holder list, String name, String details) throws Exception {
        // The editor must be the activity the list started last, and the assert below needs the
        // save to finish the editor within the click.
        Card_Holder editor = (Card_Holder) Screens.next(list);
        ((EditText) editor.findViewById(R.id.edt_name)).setText(name);
        ((EditText) editor.findViewById(R.id.edt_details)).setText(details);
        Screens.click(editor, R.id.btn_save);
        assertTrue(editor.isFinishing());
        returnTo(list, editor);
    }

    public static void returnTo(Activity parent, Activity child) {
        // Feeds the child's result code and intent to the parent's onActivityResult, as the system
        // would when the child closes.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static View cardRow(CardList_Holder list, int position) {
        return Screens.row((RecyclerView) list.findViewById(R.id.name_list_recyclerview), position);
    }

    public static String details(CardList_Holder list, int position) {
        // Looks the card up by the id the list holds at that position, so it reads the stored row
        // and not the list's copy.
        try (Cursor cursor = list.dbHelper.getReadableDatabase().rawQuery("SELECT details FROM table_card WHERE id = ?",
                new String[]{String.valueOf(list.cards.get(position).id)})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void emptyCategoryOpensTheEditorAndClosesWhenNothingIsSaved() throws Exception {
        CardList_Holder list = openPassport();
        assertEquals("Passport", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        Card_Holder editor = (Card_Holder) Screens.next(list);
        // An empty category starts the editor at once, in insert mode.
        assertTrue(editor.getIntent().getBooleanExtra("isforInsert", false));
        editor.onBackPressed();
        returnTo(list, editor);
        // Leaving the editor without saving also closes the empty list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void addCardsAndTheCategoryCountsThem() throws Exception {
        CardList_Holder list = openPassport();
        saveCard(list, "My passport", "P1234567, expires 2030");
        assertFalse(list.isFinishing());
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("My passport", ((TextView) cardRow(list, 0).findViewById(R.id.txt_title)).getText().toString());
        // A new main screen is opened to read the Passport row's count, which must now be 1.
        assertEquals("1", CategoriesTest.text(CategoriesTest.row(CategoriesTest.openMain(), 1), R.id.txt_size));

        // The insert menu item opens the next editor for saveCard to fill in.
        shadowOf(list).clickMenuItem(R.id.insert);
        saveCard(list, "Old passport", "");
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("2", CategoriesTest.text(CategoriesTest.row(CategoriesTest.openMain(), 1), R.id.txt_size));
    }

    @Test
    public void editCardReplacesItThroughTheAdFallbacks() throws Exception {
        CardList_Holder list = openPassport();
        saveCard(list, "My passport", "P1234567, expires 2030");
        shadowOf(list).clickMenuItem(R.id.insert);
        saveCard(list, "Old passport", "");

        // Tapping a card can post work before the editor starts, so the looper is idled first.
        cardRow(list, 0).performClick();
        Screens.idle();
        Card_Holder editor = (Card_Holder) Screens.next(list);
        assertFalse(editor.getIntent().getBooleanExtra("isforInsert", true));
        assertEquals("My passport", editor.nameEditText.getText().toString());
        EditText details = editor.findViewById(R.id.edt_details);
        assertEquals("P1234567, expires 2030", details.getText().toString());
        details.setText("P7654321, expires 2035");
        Screens.click(editor, R.id.btn_save);
        returnTo(list, editor);

        // Worked through replaceCard: cards 1 and 2 exist, and the edit saves card 3, deletes 1
        // and renumbers 3 to 1. The count therefore stays 2, and the edited card stays first in id
        // order with the new details.
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("My passport", list.cards.get(0).title);
        assertEquals("P7654321, expires 2035", details(list, 0));
        assertEquals(2, new CardDatabase(list).getCardsByCategory(list.categoryId).size());
    }

    @Test
    public void withoutNetworkTheEditorOpensAtOnceAndAVpnIsWarnedOf() throws Exception {
        CardList_Holder list = openPassport();
        saveCard(list, "My passport", "");
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        // The dialog shown before is kept to check that no new dialog opens without a network.
        Dialog progress = ShadowDialog.getLatestDialog();
        list.onResult(list.cards.get(0).id, list.categoryId);
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
        // Without a network the toast is shown, and the editor still opens for the tapped card.
        assertEquals(String.valueOf(list.cards.get(0).id), shadowOf(list).getNextStartedActivity().getStringExtra("CardId"));
        assertSame(progress, ShadowDialog.getLatestDialog());

        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        // a network listed after the VPN does not bring the interstitial back
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(8), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With a VPN listed, opening the card shows a dialog and still starts the editor; the
        // frmOk button must dismiss the dialog.
        list.onResult(list.cards.get(0).id, list.categoryId);
        Dialog vpn = ShadowDialog.getLatestDialog();
        assertTrue(vpn.isShowing());
        assertEquals(String.valueOf(list.cards.get(0).id), shadowOf(list).getNextStartedActivity().getStringExtra("CardId"));
        vpn.findViewById(R.id.frmOk).performClick();
        assertFalse(vpn.isShowing());
    }
}
