package com.drarolin.robot.sdk.connectivity;

/**
 * Exceptions that are related to the connectivity module.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class RobotException extends Exception {
    // The detail message comes from the cause, as with Exception(Throwable): cause.toString(), or
    // null when the cause is null.
    public RobotException(final Throwable cause) {
        super(cause);
    }

    public RobotException(final String message) {
        super(message);
    }

    public RobotException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * The exception to be thrown when service is not connected.
     *
     * @return RobotException
     */
    public static RobotException getServiceNotConnectedException() {
        // Thrown by router calls made while no service binder is held, either before the bind
        // completes or after a disconnect or unbind.
        return new RobotException("Connection service is disconnected");
    }

    /**
     * Returns a RobotException with a message and a throwable detailing the remote exception that had occurred.
     *
     * @param message the message to the exception
     * @param cause   the cause of the exception
     * @return RobotException
     */
    public static RobotException getRemoteException(final String message, final Throwable cause) {
        return new RobotException(message, cause);
    }

    /**
     * Returns a RobotException with a throwable detailing the cause of the exception.
     *
     * @param cause the cause of the exception
     * @return RobotException
     */
    public static RobotException getRemoteException(final Throwable cause) {
        return new RobotException(cause);
    }

    /**
     * Returns a RobotException with a message detailing the message length too long.
     *
     * @param message the message of the exception
     * @return RobotException
     */
    public static RobotException getMessageTooLongException(final String message) {
        // Raised by RobotMessageConnection when a buffer payload is larger than 1,024,000 bytes;
        // it carries no cause.
        return new RobotException(message);
    }

    /**
     * Returns a RobotException with a message detailing the message connection is closed.
     *
     * @param message the message of the exception
     * @return RobotException
     */
    public static RobotException getMessageConnectionClosedException(final String message) {
        return new RobotException(message);
    }

    /**
     * Returns a RobotException with a message detailing the package name not found.
     *
     * @param message the package name of the exception
     * @param cause   the cause of the exception
     * @return RobotException
     */
    public static RobotException getPackageNameNotFound(final String message, final Throwable cause) {
        return new RobotException(message, cause);
    }

    /**
     * Returns a RobotException with a message detailing the invalid payload sending.
     *
     * @param message the cause of the exception
     * @param cause   the throwable of the exception
     * @return RobotException
     */
    public static RobotException getJsonException(final String message, final Throwable cause) {
        return new RobotException(message, cause);

    }
}
