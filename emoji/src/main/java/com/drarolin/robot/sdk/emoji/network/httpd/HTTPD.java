package com.drarolin.robot.sdk.emoji.network.httpd;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

/**
 * The SDK's file server: serves the files under {@link HTTPDConfig#AJAX_DIR} (the sdcard) on
 * {@link HTTPDConfig#PORT}.
 */
public class HTTPD extends SimpleWebServer {

    private static final String TAG = HTTPD.class.getSimpleName();

    private static HTTPD mHTTPD;

    private HTTPD() {
        super(null, HTTPDConfig.PORT, getRoot(), HTTPDConfig.QUITE_FLAG);
    }

    public static synchronized HTTPD getInstance() {
        if (mHTTPD == null) {
            mHTTPD = new HTTPD();
        }
        return mHTTPD;
    }

    /**
     * The root is /sdcard/; where that path does not exist, the external storage it stands for.
     */
    private static File getRoot() {
        File root = new File(HTTPDConfig.AJAX_DIR);
        return root.isDirectory() ? root : Environment.getExternalStorageDirectory();
    }

    /**
     * Starts the server unless it runs already; a failure (e.g. the port is taken) is logged.
     */
    public synchronized void startServer() {
        if (isAlive()) {
            return;
        }
        try {
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            Log.e(TAG, "startServer failed on port " + HTTPDConfig.PORT, e);
        }
    }
}
