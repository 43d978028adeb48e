/*
 * Static helpers. savePreference writes with apply, so the value is visible in memory at once and
 * reaches disk later. copyToFile streams the data in 8 KB chunks.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers: a value into the default preferences, and a stream into a file.
 */
public final class StorageUtils {

    public static void savePreference(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Copies the whole stream into the file and closes both.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Only the bytes actually read are written, since the last chunk is usually short:
                // a 20000-byte stream is written as 8192, 8192 and 3616 bytes.
                out.write(buffer, 0, read);
            }
        }
    }
}
