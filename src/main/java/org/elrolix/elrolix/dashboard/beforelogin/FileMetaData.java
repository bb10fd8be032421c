package org.elrolix.elrolix.dashboard.beforelogin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * What the app needs to know about a picked file: its display name.
 */
public class FileMetaData {

    public String displayName;

    /**
     * Reads the display name of a content Uri from its ContentResolver. When the resolver gives no
     * name (e.g. a file:// Uri), the last segment of the Uri's path is used.
     */
    public FileMetaData getFileMetaData(Context context, Uri uri) {
        FileMetaData fileMetaData = new FileMetaData();

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        fileMetaData.displayName = cursor.getString(nameIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (fileMetaData.displayName == null) {
            fileMetaData.displayName = uri.getLastPathSegment();
        }
        return fileMetaData;
    }
}
