/*
 * Drives the main category screen under Robolectric and checks both the visible list and what
 * CardDatabase stores. Each test builds a fresh MainActivity_Holder with openMain. It then acts on
 * it with clicks, long clicks, menu items, back presses or permission results. Results are read
 * from recycler rows, toasts, dialogs and the intents the shadow activity records. The last test
 * skips the screen and works on the database directly.
 */
package com.bririzo.cardmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.cardmaker.Activity.MainActivity_Holder;
import com.bririzo.cardmaker.Activity.Setting_Holder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.database.CardDatabase;
import app.model.ImageItem;

/**
 * The main screen's categories: defaults, add, delete, menu and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    public static MainActivity_Holder openMain() {
        // setup() runs the lifecycle through resume and visible, so the adapter is filled before a
        // test reads rows or clicks views.
        return Robolectric.buildActivity(MainActivity_Holder.class).setup().get();
    }

    public static View row(MainActivity_Holder main, int position) {
        // Casts the main screen's recycler view and lets Screens.row return the row view at that
        // adapter position.
        return Screens.row((RecyclerView) main.findViewById(R.id.recyclerview), position);
    }

    public static String text(View row, int id) {
        // Returns a TextView's text inside a row as a plain string; the cast fails if the id names
        // some other kind of view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchShowsTheTwelveDefaults() {
        MainActivity_Holder main = openMain();
        // Names and icons are in adapter order: index i of each array must match row i.
        String[] names = {"Driving License", "Passport", "RC Book", "Debit Card", "Credit Card", "Business Card",
                "Shopping Cards", "Office ID card", "Transport Card", "Insurance Card", "Aadhar Card", "Voting Card"};
        int[] icons = {R.drawable.driving_card, R.drawable.passport, R.drawable.rc_book, R.drawable.debit_card,
                R.drawable.credit_card, R.drawable.busines_card, R.drawable.shopping_card, R.drawable.office_id_card,
                R.drawable.transport_card, R.drawable.insurance_card, R.drawable.aadhar_card, R.drawable.voting_card};
        assertEquals(12, main.categoryAdapter.getItemCount());
        for (int i = 0; i < 12; i++) {
            View row = row(main, i);
            assertEquals(names[i], text(row, R.id.txt_cat));
            // Every default category starts with a card count of "0".
            assertEquals("0", text(row, R.id.txt_size));
            // getCreatedFromResId compares the drawable's resource id, so this checks which icon
            // is shown, not just that one is.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.img_card)).getDrawable()).getCreatedFromResId());
        }
        // A second activity over the same database must still see twelve, so the defaults are not
        // inserted again on a later launch.
        assertEquals(12, openMain().categoryAdapter.getItemCount());
    }

    @Test
    public void addCategory() {
        MainActivity_Holder main = openMain();
        View dialog = main.findViewById(R.id.rel_dialog);
        // The floating button shows the inline rel_dialog layout rather than a separate Dialog.
        Screens.click(main, R.id.fab);
        assertEquals(View.VISIBLE, dialog.getVisibility());

        // Pressing add with an empty title gives a toast and writes nothing; the database still
        // holds only the twelve defaults.
        Screens.click(main, R.id.btn_add);
        assertEquals("Enter card title..", ShadowToast.getTextOfLatestToast());
        assertEquals(12, new CardDatabase(main).getAllCategories().size());

        Spinner spinner = main.findViewById(R.id.spin_image);
        // The selection listener is called directly with a null view and position 12. The test
        // expects this to give the others_card icon and a stored image type of 13.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 12, 12);
        ((EditText) main.findViewById(R.id.edt_category)).setText("Gym pass");
        Screens.click(main, R.id.btn_add);
        assertEquals(View.GONE, dialog.getVisibility());
        View added = row(main, 12);
        assertEquals("Gym pass", text(added, R.id.txt_cat));
        assertEquals(R.drawable.others_card, shadowOf(((ImageView) added.findViewById(R.id.img_card)).getDrawable()).getCreatedFromResId());

        // Reading through a freshly opened activity proves the new row reached the database, not
        // only the in-memory list.
        ImageItem stored = openMain().categories.get(12);
        assertEquals("Gym pass", stored.getName());
        assertEquals(13, stored.getImageType());

        // The action_add menu item opens the same dialog as the floating button, and img_close
        // hides it again.
        shadowOf(main).clickMenuItem(R.id.action_add);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        Screens.click(main, R.id.img_close);
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void deleteCategoryAfterConfirming() {
        MainActivity_Holder main = openMain();
        // A long click raises a confirmation Dialog; cancel must dismiss it and delete nothing.
        row(main, 1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttoncanceldelete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(12, new CardDatabase(main).getAllCategories().size());

        row(main, 1).performLongClick();
        // Confirming removes Passport at index 1, so RC Book moves from index 2 to 1 in both the
        // adapter and the database order.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonokdelete).performClick();
        assertEquals(11, main.categoryAdapter.getItemCount());
        assertEquals("RC Book", text(row(main, 1), R.id.txt_cat));
        List<ImageItem> stored = new CardDatabase(main).getAllCategories();
        assertEquals(11, stored.size());
        assertEquals("RC Book", stored.get(1).getName());
    }

    @Test
    public void menuStartsItsIntents() {
        MainActivity_Holder main = openMain();
        // Each clickMenuItem queues one started intent and getNextStartedActivity takes it off, so
        // the checks must follow the clicks one for one.
        shadowOf(main).clickMenuItem(R.id.moreapps);
        assertEquals(main.getString(R.string.more), shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.setting);
        assertEquals(Setting_Holder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // For the privacy item only the action is checked, not its target.
        shadowOf(main).clickMenuItem(R.id.setting_lbl_privacy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(R.id.setting_lbl_rateus);
        assertEquals("market://details?id=com.bririzo.cardmaker", shadowOf(main).getNextStartedActivity().getDataString());
        // Sharing wraps the send intent in a chooser; the inner intent sits in EXTRA_INTENT and
        // its text must carry the package name.
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.bririzo.cardmaker"));
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity_Holder main = openMain();
        // Back does not finish at once but shows an AlertDialog with the exit question.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Queued work from the button click is run before isFinishing is read; the negative button
        // must leave the activity open.
        Screens.idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void asksForStorageAndSendsARefusalToSettings() {
        MainActivity_Holder main = openMain();
        // Opening the screen requests permissions at once, with code 1005 and exactly the
        // activity's permissions array.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1005, request.requestCode);
        assertArrayEquals(main.permissions, request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED and -1 PERMISSION_DENIED, so a full grant raises
        // no dialog and a full refusal does.
        main.onRequestPermissionsResult(1005, main.permissions, new int[]{0, 0});
        assertNull(ShadowDialog.getLatestDialog());

        main.onRequestPermissionsResult(1005, main.permissions, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("This application requires permission."));
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.bririzo.cardmaker", settings.getDataString());
    }

    @Test
    public void databaseKeepsCategoriesAndCountsCardsPerCategory() {
        // Uses CardDatabase alone, bound to the Robolectric application with no activity.
        CardDatabase db = new CardDatabase(RuntimeEnvironment.getApplication());
        int first = db.insertCategory("Library", 13);
        int second = db.insertCategory("Gym", 7);
        // insertCategory returns the new row id, and two inserts in a row are expected to get
        // consecutive ids.
        assertEquals(first + 1, second);
        // saveCard takes the category id as a string; cards A and B go to the second category and
        // C to the first.
        db.saveCard("A", String.valueOf(second), "", java.util.Collections.<String>emptyList());
        db.saveCard("B", String.valueOf(second), "", java.util.Collections.<String>emptyList());
        db.saveCard("C", String.valueOf(first), "", java.util.Collections.<String>emptyList());
        assertEquals(2, db.getCardsByCategory(String.valueOf(second)).size());
        assertEquals(1, db.getCardsByCategory(String.valueOf(first)).size());
        // The first category's row is deleted with plain SQL by its id column, outside any app
        // method.
        db.getWritableDatabase().delete("table_category", CardDatabase.KEY_ID_CAT + " =?", new String[]{String.valueOf(first)});
        List<ImageItem> left = db.getAllCategories();
        assertEquals(1, left.size());
        // Only the second category remains, with its own id and image type 7, so getAllCategories
        // keeps stored ids rather than renumbering.
        assertEquals(second, left.get(0).getId());
        assertEquals(7, left.get(0).getImageType());
    }
}
