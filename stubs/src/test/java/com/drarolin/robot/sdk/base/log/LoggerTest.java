package com.drarolin.robot.sdk.base.log;

import android.app.Application;

import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File configFile;

    private void configure(String... lines) throws Exception {
        configFile = new File(app.getFilesDir(), "logger.conf");
        Files.write(configFile.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        Logger.updateConfig(app, configFile.getPath());
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void sinksOff() throws Exception {
        configure("logger.logcat.switcher=on", "logger.logcat.level=D,I,W,E",
                "logger.file.switcher=off", "logger.web.switcher=off");
    }

    private static boolean inLogcat(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void configFileRoutesLinesToLogcatFileAndWebMonitor() throws Exception {
        StandIns.register(app);
        File logFile = new File(app.getFilesDir(), "logs/app.log");
        configure("logger.logcat.level=E", "logger.logcat.whitelist=Loud",
                "logger.file.switcher=on", "logger.file.path=" + logFile.getPath(), "logger.file.blacklist=Quiet",
                "logger.web.switcher=on", "logger.web.level=W");

        Logger.d("Plain", "debug line");
        Logger.e("Plain", "error line");
        Logger.d("Loud", "whitelisted line");
        Logger.i("Quiet", "blacklisted line");
        Logger.w("Web", "warning line");

        assertFalse("level E drops D from logcat", inLogcat("Plain", "debug line"));
        assertTrue(inLogcat("Plain", "error line"));
        assertTrue("the whitelist passes any level", inLogcat("Loud", "whitelisted line"));

        String file = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains(" D/Plain\t(") && file.contains("): debug line\n"));
        assertTrue(file.contains("W/Web"));
        assertFalse("the file blacklist drops the tag", file.contains("blacklisted line"));

        assertTrue(StandIns.webMonitor.isWatching(app.getPackageName()));
        assertEquals(1, StandIns.webMonitor.getLines().stream().filter(l -> l.contains("W/Web")).count());
        assertFalse("web level W drops D", StandIns.webMonitor.getLines().stream().anyMatch(l -> l.contains("debug line")));
    }

    @Test
    public void lineTimeIsTheLocalTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // far ahead of today, so that the cached date is formatted anew
            long morning = Instant.parse("2100-06-01T06:25:43.007Z").toEpochMilli();
            assertTrue(Logger.createLog(morning, 'I', "T", "m", null).startsWith("06-01 14:25:43.007 I/T"));
            // 20:00 UTC is already the next day in Shanghai
            long evening = Instant.parse("2100-06-01T20:00:00Z").toEpochMilli();
            assertTrue(Logger.createLog(evening, 'I', "T", "m", null).startsWith("06-02 04:00:00.000 I/T"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
