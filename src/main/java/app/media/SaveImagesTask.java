/*
 * Copies each given file into a folder under the public Pictures directory and asks the media
 * scanner to index the copies. run walks the list in order and names each copy from the current
 * time, a 1-based counter and the source's extension. It keeps only the copies that succeeded.
 * Their paths then go to MediaScannerConnection.scanFile, which reports each result to
 * ScanCompletedLogger.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SaveImagesTask implements Runnable {

    private final List<File> files;
    private final Context context;

    @Override
    public void run() {
        final List<File> copiedFiles = new ArrayList<>();
        // imageNum starts at 1 and advances even when a copy fails, so numbers can skip; it keeps
        // names distinct when several copies share the same second.
        for (int i = 0, imageNum = 1; i < files.size(); i++, imageNum++) {
            File f = files.get(i);
            // The folder name comes from default shared preferences, with a fixed fallback when
            // the key is unset.
            File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    PreferenceManager.getDefaultSharedPreferences(context).getString("pl.aprilapps.folder_name", "EasyImage_Wallet"));
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            // Takes the text after the last dot: "a.b.png" gives "png", and a name with no dot
            // yields the whole name.
            String extension = f.getName().split("\\.")[f.getName().split("\\.").length - 1];
            File destFile = new File(picturesDir,
                    String.format("IMG_%s_%d.%s", new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime()), imageNum, extension));
            try {
                destFile.createNewFile();
                StorageUtils.copyToFile(new FileInputStream(f), destFile);
                // Only completed copies are recorded, so a failed file is left out of the scan.
                copiedFiles.add(destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String[] paths = new String[copiedFiles.size()];
        for (int i = 0; i < copiedFiles.size(); i++) {
            paths[i] = copiedFiles.get(i).toString();
        }
        MediaScannerConnection.scanFile(context, paths, null, new ScanCompletedLogger());
    }

    public SaveImagesTask(final List<File> files, final Context context) {
        this.files = files;
        this.context = context;
    }

}
