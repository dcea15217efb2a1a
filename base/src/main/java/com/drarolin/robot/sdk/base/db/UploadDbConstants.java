/*
 * Names the content provider authority, a database info key, and a parsed content URI ending in
 * "position".
 */
package com.drarolin.robot.sdk.base.db;

import android.net.Uri;

public class UploadDbConstants {
    public static final String AUTHORITY = "upload";
    public static final String DB_INFO = "info";
    public static final Uri UPLOAD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/position");
}
