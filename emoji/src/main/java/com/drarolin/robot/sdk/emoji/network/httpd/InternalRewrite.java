package com.drarolin.robot.sdk.emoji.network.httpd;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * The type Internal rewrite.
 *
 * 内部对http响应，html文件的处理
 */
public class InternalRewrite extends NanoHTTPD.Response {
    private final Map<String, String> mHeaders;
    private final String mUri;

    /**
     * Instantiates a new Internal rewrite.
     *
     * @param headers the headers
     * @param uri     the uri
     */
    public InternalRewrite(final Map<String, String> headers, final String uri) {
        // Status OK with an empty body of length zero; the object carries headers and uri rather
        // than content.
        super(NanoHTTPD.Response.Status.OK, "text/html", new ByteArrayInputStream(new byte[0]), 0L);
        mHeaders = headers;
        mUri = uri;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getUri() {
        return mUri;
    }
}
