/*
 * An unchecked exception for incompatible versions. Two factories build its message by appending a
 * fixed suffix to the module name.
 */
package com.drarolin.robot.sdk.base.version;

public class VersionMismatchException extends RuntimeException {
    public VersionMismatchException(String message) {
        super(message);
    }

    /**
     * The factory throws the exception itself. For example, module "motion" gives "motion service
     * version is too low, need to update."
     */
    public static VersionMismatchException createServiceVersionLowException(String moduleName) {
        throw new VersionMismatchException(moduleName + SERVICE_NEED_UPDATE);
    }

    public static VersionMismatchException createSdkVersionLowException(String moduleName) {
        throw new VersionMismatchException(moduleName + SDK_NEED_UPDATE);
    }

    public final static String SERVICE_NEED_UPDATE = " service version is too low, need to update.";
    public final static String SDK_NEED_UPDATE = " sdk version is too low, need to update.";
}
