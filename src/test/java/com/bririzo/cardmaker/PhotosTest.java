/*
 * Checks how the card editor Card_Holder adds photos from the gallery and the camera, stores them
 * and shows them. Gallery answers are faked by registering content URIs on the shadow content
 * resolver that serve freshly encoded PNGs, then passing a result to the editor's request. Camera
 * answers are faked by writing a PNG into the file the editor handed to the camera. The tests
 * inspect the cardImages paths, the imagesLayout thumbnails, the saved table_card row, the
 * ViewImage_Holder pager and the copy in the public Pictures folder.
 */
package com.bririzo.cardmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bririzo.cardmaker.Activity.Card_Holder;
import com.bririzo.cardmaker.Activity.ViewImage_Holder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.database.CardDatabase;

/** The card editor's photos: gallery, camera, cancel, viewing, and a pick that can't be read. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * FileProvider caches its roots per authority in a static map; a real app keeps one files dir,
     * but each Robolectric test gets a new one, so the cache from an earlier test must go.
     */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static Card_Holder openEditor(String cardId) throws Exception {
        // Every editor opens on category id 2. A null card id opens an empty insert form named
        // Passport; otherwise the stored card with that id is loaded for editing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Card_Holder.class).putExtra("categoryId", "2");
        if (cardId == null) {
            intent.putExtra("categoryName", "Passport").putExtra("isforInsert", true);
        } else {
            intent.putExtra("CardId", cardId).putExtra("isforInsert", false);
        }
        return (Card_Holder) Screens.start(intent);
    }

    private static byte[] png(int width, int height) {
        // Encodes a blank bitmap of the given size as PNG bytes, so decoding a saved copy later
        // shows its width and height.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A gallery photo: a content URI that serves a real PNG. */
    private static Uri served(String name, int width, int height) {
        Uri uri = Uri.parse("content://com.example.gallery/images/" + name);
        byte[] bytes = png(width, height);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Opens the gallery, checks the request and answers it with the given result. */
    private static void pickFromGallery(Card_Holder editor, int resultCode, Intent data) {
        Screens.click(editor, R.id.btn_gallery);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // The result goes to the exact intent the editor started, so it reaches the same request;
        // idle then runs any work it posted.
        shadowOf(editor).receiveResult(request, resultCode, data);
        Screens.idle();
    }

    private static Intent clipOf(Uri... uris) {
        // The first URI creates the ClipData and the rest are appended, as a multiple pick
        // arrives. At least one URI is needed, or uris[0] throws.
        ClipData clip = ClipData.newRawUri("photos", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    private static int[] size(String path) {
        // decodeFile returns null for a file it can't read, and this line would then throw.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return new int[] {bitmap.getWidth(), bitmap.getHeight()};
    }

    @Test
    public void galleryPhotosAreSavedWithTheCardAndShownWhenEditing() throws Exception {
        Card_Holder editor = openEditor(null);
        // Sizes 40x30 and 20x60 let the checks tell the copies apart and confirm pick order.
        pickFromGallery(editor, Activity.RESULT_OK, clipOf(served("a.png", 40, 30), served("b.png", 20, 60)));
        assertEquals(2, editor.imagesLayout.getChildCount());
        ArrayList<String> photos = new ArrayList<>(editor.cardImages);
        assertEquals(2, photos.size());
        assertArrayEquals(new int[] {40, 30}, size(photos.get(0)));
        assertArrayEquals(new int[] {20, 60}, size(photos.get(1)));
        // Picks are copied into the app's private files dir rather than kept as content URIs.
        assertEquals(editor.getFilesDir(), new File(photos.get(0)).getParentFile());

        editor.nameEditText.setText("My passport");
        Screens.click(editor, R.id.btn_save);
        Screens.idle();
        assertTrue(editor.isFinishing());
        String id;
        // The saved row holds category id 2 in the card column and the photo paths joined by
        // newlines, in pick order.
        try (Cursor row = new CardDatabase(editor).getReadableDatabase().rawQuery("SELECT id, card, images FROM table_card", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            id = row.getString(0);
            assertEquals("2", row.getString(1));
            assertEquals(photos, Arrays.asList(row.getString(2).split("\n")));
        }

        // Reopening by that id loads the same paths and rebuilds both thumbnails with drawables.
        Card_Holder edit = openEditor(id);
        assertEquals(photos, edit.cardImages);
        assertEquals(2, edit.imagesLayout.getChildCount());
        assertNotNull(((ImageView) edit.imagesLayout.getChildAt(1)).getDrawable());
    }

    @Test
    public void cameraPhotoJoinsTheCardAndIsCopiedToPictures() throws Exception {
        Card_Holder editor = openEditor(null);
        Screens.click(editor, R.id.btn_camera);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The camera gets a FileProvider content URI for a file in the editor's files dir; the
        // file name is the URI's last path segment.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = editor.imagePicker.cameraFile;
        assertEquals("content", output.getScheme());
        assertEquals(editor.getPackageName() + ".fileprovider", output.getAuthority());
        assertEquals(taken.getName(), output.getLastPathSegment());
        assertEquals(editor.getFilesDir(), taken.getParentFile());

        // The test plays the camera's part: it writes a PNG into that file, then reports success
        // with no data intent.
        try (FileOutputStream out = new FileOutputStream(taken)) {
            out.write(png(64, 48));
        }
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        Screens.idle();
        assertEquals(Arrays.asList(taken.getPath()), editor.cardImages);
        assertEquals(1, editor.imagesLayout.getChildCount());

        // The loop waits up to five seconds, checking every 20 ms, until the media scanner has
        // recorded a path.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EasyImage_Wallet");
        for (long end = System.currentTimeMillis() + 5000; ShadowMediaScannerConnection.getSavedPaths().isEmpty()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        String[] copies = folder.list();
        assertNotNull("no Pictures folder", copies);
        assertEquals(1, copies.length);
        // The copy is named IMG_, an eight-digit group, a six-digit group and _1.jpg, and its
        // bytes must equal the taken file's.
        assertTrue(copies[0], copies[0].matches("IMG_\\d{8}_\\d{6}_1\\.jpg"));
        File copy = new File(folder, copies[0]);
        assertArrayEquals(Files.readAllBytes(taken.toPath()), Files.readAllBytes(copy.toPath()));
        // Exactly one path is scanned, and it is the copy's.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.toString()));
    }

    @Test
    public void cancelledPicksAddNothing() throws Exception {
        Card_Holder editor = openEditor(null);
        // A cancelled gallery pick and a cancelled camera shot must add no path, no thumbnail and
        // no toast.
        pickFromGallery(editor, Activity.RESULT_CANCELED, null);
        Screens.click(editor, R.id.btn_camera);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertTrue(editor.cardImages.isEmpty());
        assertEquals(0, editor.imagesLayout.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPhotoOpensThePagerAtIt() throws Exception {
        Card_Holder editor = openEditor(null);
        // Tapping the second of two thumbnails must open the viewer with both pages and index 1
        // current.
        pickFromGallery(editor, Activity.RESULT_OK, clipOf(served("wide.png", 1024, 512), served("square.png", 256, 256)));
        editor.imagesLayout.getChildAt(1).performClick();
        ViewImage_Holder viewer = (ViewImage_Holder) Screens.next(editor);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Pages show scaled pictures: 1024x512 becomes 512x256 and 256x256 becomes 512x512, so
        // each longer side comes out as 512.
        int[][] expected = {{512, 256}, {512, 512}};
        for (int position = 0; position < 2; position++) {
            FrameLayout container = new FrameLayout(viewer);
            // Each page is built straight into a spare container so its bitmap can be read without
            // showing it.
            Object page = pager.getAdapter().instantiateItem(container, position);
            ImageView image = ((android.view.View) page).findViewById(R.id.imageView);
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertArrayEquals(expected[position], new int[] {bitmap.getWidth(), bitmap.getHeight()});
        }
        assertTrue(new File(editor.cardImages.get(0)).delete());
        // Once the first file is deleted, its page is built with no drawable instead of throwing.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        Object emptyPage = pager.getAdapter().instantiateItem(new FrameLayout(viewer), 0);
        assertNull(((ImageView) ((android.view.View) emptyPage).findViewById(R.id.imageView)).getDrawable());

        // The back button closes the viewer.
        Screens.click(viewer, R.id.btnBack);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void unreadablePickShowsTheErrorToast() throws Exception {
        Card_Holder editor = openEditor(null);
        // A URI that serves nothing and a result with no data both end in the same toast and add
        // no photo.
        pickFromGallery(editor, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/gone")));
        assertEquals("Could not add the photo", ShadowToast.getTextOfLatestToast());
        // Resetting clears the first toast, so the second check must see a new one.
        ShadowToast.reset();
        pickFromGallery(editor, Activity.RESULT_OK, null);
        assertEquals("Could not add the photo", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.cardImages.isEmpty());
        assertEquals(0, editor.imagesLayout.getChildCount());
    }
}
