/*
 * Logs each media-scan result at debug level, tagged with the class's simple name: first the
 * scanned path, then the URI it received.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedLogger implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(ScanCompletedLogger.class.getSimpleName(), "Scanned " + path + ":");
        Log.d(ScanCompletedLogger.class.getSimpleName(), "-> uri=" + uri);
    }

}
