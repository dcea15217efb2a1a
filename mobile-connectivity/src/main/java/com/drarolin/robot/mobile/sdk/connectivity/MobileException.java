/*
 * Checked exception for communication failures between the mobile and the robot application. Each
 * static factory only calls the matching constructor with the same arguments, so every factory
 * returns a plain MobileException. The factory name marks the kind of failure at the call site,
 * and callers cannot tell the kinds apart by type.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * This is a exception class to show that the communication have gone wrong.
 *
 */
public class MobileException extends Exception {

    public MobileException(String detailMessage) {
        super(detailMessage);
    }

    public MobileException(Throwable throwable) {
        super(throwable);
    }

    public MobileException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Factories that take a Throwable keep it as the cause, such as the NameNotFoundException from
     * getMetaData or the JSONException from sendMessage.
     */
    public static MobileException getIoSessionException(String detailMessage, Throwable throwable) {
        return new MobileException(detailMessage, throwable);
    }

    public static MobileException getPackageNameNotFound(String detailMessage, Throwable throwable) {
        return new MobileException(detailMessage, throwable);
    }

    public static MobileException getException(String detailMessage, Throwable throwable) {
        return new MobileException(detailMessage, throwable);
    }

    public static MobileException getMessageTooLongException(String detailMessage) {
        return new MobileException(detailMessage);
    }

    public static MobileException getNotConnectedException(String detailMessage) {
        return new MobileException(detailMessage);
    }

    public static MobileException getMessageConnectionClosedException(String detailMessage) {
        return new MobileException(detailMessage);
    }

    public static MobileException getJsonException(String detailMessage, Throwable throwable) {
        return new MobileException(detailMessage, throwable);
    }

}
