package com.drarolin.robot.sdk.emoji.network.httpd;

/**
 * The interface Nano httpd config.
 *
 * 关于httpd服务器的配置
 */
public class HTTPDConfig {
    /**
     * The constant PORT.
     *
     * http server 的 PORT
     */
    public final static int PORT = 8766;

    /**
     * The constant QUITE_FLAG.
     * 关闭标志
     */
    public final static boolean QUITE_FLAG = false;

    /**
     * Ends with a slash, so relative names can be appended directly.
     */
    public final static String AJAX_DIR = "/sdcard/";

    private HTTPDConfig() {}
}
