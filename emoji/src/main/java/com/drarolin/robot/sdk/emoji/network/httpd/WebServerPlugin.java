package com.drarolin.robot.sdk.emoji.network.httpd;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.util.Map;

/**
 * A web server plugin that can serve files for requested URIs.
 */

public interface WebServerPlugin {

    /**
     * Initializes the plugin.
     *
     * @param params The configuration parameters.
     */
    public void initialize(Map<String, String> params);

    /**
     * Checks whether the plugin can serve the request.
     *
     * @param uri  URI requested
     * @param file File pointed by the URI.
     * @return Return <code>true</code> when the plugin can serve the
     * request, <code>false</code> otherwise.
     */
    public boolean canServeUri(String uri, File file);

    /**
     * Serves the requested file.
     *
     * @param uri      The requested URI.
     * @param headers  The Headers.
     * @param session  The HTTP Session.
     * @param file     The file.
     * @param mimeType The MIME Type.
     * @return The response.
     */
    public NanoHTTPD.Response serveFile(String uri, Map<String, String> headers, NanoHTTPD.IHTTPSession session, File file, String mimeType);

}
