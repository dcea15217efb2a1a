/*
 * Checks Version.check. An equal version passes silently. A mismatch throws
 * VersionMismatchException, whose message is the module name followed directly by a constant
 * saying which side must update.
 */
package com.drarolin.robot.sdk.base.version;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class VersionTest {

    @Test
    public void checkPassesEqualValuesAndNamesTheModuleOnMismatch() {
        Version sdk = new Version(Version.CHANNEL_STABLE, "1.0", 3, 3);
        sdk.check("VersionInfo", new Version(Version.CHANNEL_STABLE, "1.0", 3, 3));

        // Lower passed values here ask for a service update; higher ones below ask for an SDK
        // update.
        VersionMismatchException serviceLow = assertThrows(VersionMismatchException.class,
                () -> sdk.check("sbv", new Version(Version.CHANNEL_STABLE, "0.9", 2, 0)));
        assertEquals("sbv" + VersionMismatchException.SERVICE_NEED_UPDATE, serviceLow.getMessage());

        VersionMismatchException sdkLow = assertThrows(VersionMismatchException.class,
                () -> sdk.check("vision", new Version(Version.CHANNEL_STABLE, "2.0", 9, 4)));
        assertEquals("vision" + VersionMismatchException.SDK_NEED_UPDATE, sdkLow.getMessage());
    }
}
