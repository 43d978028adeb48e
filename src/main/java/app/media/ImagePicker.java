/*
 * Starts a gallery or camera request on the given activity and later turns the matching activity
 * result into files in the app's private files folder, reported through ItemListener. The activity
 * must forward its results to handleActivityResult. The camera path relies on cameraFile, which
 * openCamera sets on the same instance. Gallery content is copied out of its content URI, while
 * camera output is already written in place.
 */
package app.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the gallery or takes them with the camera. Every photo ends up as a file of the
 * app's; taken photos are also copied into the public Pictures folder by SaveImagesTask.
 */
public class ImagePicker {

    /**
     * These request codes tell the two requests apart in handleActivityResult, and they must
     * differ from the host activity's other request codes.
     */
    public static final int REQUEST_GALLERY = 3001;
    public static final int REQUEST_CAMERA = 3002;

    /**
     * Receives the outcome of a pick.
     */
    public interface ItemListener {

        void onImagesPicked(List<File> files);

        void onCanceled();

        void onImagePickerError(Exception e);
    }

    public final Activity activity;
    public File cameraFile;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The camera writes into a new file of the app's, handed out through the FileProvider.
     */
    public void openCamera() {
        cameraFile = newFile(1);
        // The authority must match a FileProvider declared for the app, and the file must lie in
        // one of its paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public File newFile(int index) {
        // The index keeps names apart within one millisecond: three gallery picks at the same time
        // t give IMG_t_1.jpg, IMG_t_2.jpg and IMG_t_3.jpg.
        return new File(activity.getFilesDir(), "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    /**
     * Hands the result of one of the picker's requests to the listener; other requests are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, ItemListener listener) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCanceled();
            return;
        }
        List<File> files = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAMERA) {
                // If the camera returned OK but wrote nothing, or if openCamera ran on another
                // instance, the error path is taken instead of onImagesPicked.
                if (cameraFile == null || !cameraFile.exists()) {
                    throw new FileNotFoundException("No photo was taken");
                }
                files.add(cameraFile);
                new Thread(new SaveImagesTask(files, activity.getApplicationContext())).start();
            } else {
                // several picked photos come as clip data, a single one as the data URI
                ClipData clip = data.getClipData();
                int count = clip != null ? clip.getItemCount() : 1;
                for (int i = 0; i < count; i++) {
                    Uri uri = clip != null ? clip.getItemAt(i).getUri() : data.getData();
                    File file = newFile(i + 1);
                    StorageUtils.copyToFile(activity.getContentResolver().openInputStream(uri), file);
                    files.add(file);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null data intent on the gallery path, ends here, and no
            // files are reported.
            listener.onImagePickerError(e);
            return;
        }
        listener.onImagesPicked(files);
    }
}
