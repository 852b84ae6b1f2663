/*
 * Hands one path to the platform media scanner.
 */
package com.rallaro.beautycamerafilter.name.accessories;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Keeps the gallery in step with files that the app writes or deletes.
 */
public class ScanFile {

    /**
     * Asks the media scanner to rescan the path. Every supported SDK version (21 and up) has
     * MediaScannerConnection, so sdkVersion chooses nothing.
     */
    public void refreshAlbum(Context context, String path, int sdkVersion) {
        // With null MIME types the scanner goes by the file extension, and with no callback the
        // caller never learns when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
