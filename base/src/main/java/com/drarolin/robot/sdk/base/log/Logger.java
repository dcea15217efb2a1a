/*
 * Routes each log call to up to three sinks: logcat, an appended text file and the web monitor.
 * Each sink is filtered by level and tag through one shared static Config. updateConfig reloads
 * Config and creates the log file's parent directory. It also starts or stops the web monitor
 * watch, and on its first call it starts a background thread that repeats the same reload every 30
 * seconds. Each level method checks the sinks in order and builds the formatted line with
 * createLog at most once, then hands that same string to writeFile and to WebMonitorManager.send.
 */
package com.drarolin.robot.sdk.base.log;

import android.content.Context;
import android.util.Log;

import com.drarolin.robot.sdk.base.webmonitor.WebMonitorManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The log tool is compatible with android.util.Log and can also write log messages to a local file or send them to a web monitor.
 * A different configuration can be used to control which log messages go where.
 */
public class Logger {
    /**
     * Tag for the logger's own error messages, which go straight to android.util.Log and so bypass
     * every filter.
     */
    private final static String TAG = "Logger";

    /**
     * log filter configuration
     */
    private static Config mConfig = new Config();

    /**
     * process id written into every log line
     */
    private static int mPid = android.os.Process.myPid();

    /**
     * refresh log filter configuration a regular time
     */
    private static final int UPDATE_INTERVAL = 30 * 1000;
    /**
     * Set by the first updateConfig call and never replaced, so later calls only reload the
     * configuration.
     */
    private static Thread mUpdateConfigThread;

    /**
     * Application context from the latest updateConfig call, reused by the refresh thread and for
     * starting or stopping the web monitor watch.
     */
    private static Context mContext;
    /**
     * Path from the latest updateConfig call; the refresh thread rereads this same file on every
     * cycle.
     */
    private static String mConfigFilePath;

    /**
     * Background loop that sleeps UPDATE_INTERVAL (30,000 ms) and then reloads, so edits to the
     * config file take effect at the next cycle without a restart.
     */
    private static class UpdateConfigThread extends Thread {

        @Override
        public void run() {
            while (!interrupted()) {
                try {
                    Thread.sleep(UPDATE_INTERVAL);
                } catch (InterruptedException e) {
                }

                // Goes through the synchronized updateConfig, so this reload cannot interleave
                // with one started from another thread, and the thread check inside it sees a
                // non-null field and starts no second thread.
                updateConfig(mContext, mConfigFilePath);
            }
        }
    }

    /**
     * Reloads the configuration from the given file, prepares the log file's directory,
     * starts or stops the web monitor and starts the periodic config refresh once.
     *
     * @param configFilePath the path of the config file
     * @param context        any context; its application context is kept
     */
    public static synchronized void updateConfig(Context context, String configFilePath) {
        // The application context is kept, not the caller's, so a short-lived context is not held
        // by a static field; context must not be null.
        mContext = context.getApplicationContext();
        mConfigFilePath = configFilePath;
        // Config is reloaded before the steps below, so the directory, web monitor and thread
        // steps all act on the new settings.
        mConfig.updateConfigFromFile(configFilePath);

        // create log file directory
        if (mConfig.isFileEnabled()) {
            File file = new File(mConfig.getFilePath());
            // The parent directory must exist before writeFile opens the file, since FileWriter
            // does not create missing directories.
            File parent = file.getParentFile();
            // A regular file where the directory should be cannot be turned into one here, so this
            // step only logs; later writes then end in writeFile's catch.
            if (parent != null && parent.isFile()) {
                Log.e(TAG, "cannot create log file, the parent is not a directory");
            } else {
                // A null parent means a bare file name resolved against the working directory, so
                // there is nothing to create; mkdirs also creates any missing ancestors.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
            }
        }

        // start watch and send log to the web monitor
        if (mConfig.isWebEnabled()) {
            // Started or stopped on every reload, so turning the web flag on or off in the config
            // file takes effect at the next refresh.
            WebMonitorManager.getInstance().startWatch(mContext);
        } else {
            WebMonitorManager.getInstance().stopWatch(mContext);
        }

        // This runs under the method's lock, so only one refresh thread is created even when
        // several threads call updateConfig at once.
        if (mUpdateConfigThread == null) {
            mUpdateConfigThread = new UpdateConfigThread();
            // Minimum priority keeps the periodic reload from competing with the app's own
            // threads.
            mUpdateConfigThread.setPriority(Thread.MIN_PRIORITY);
            mUpdateConfigThread.start();
        }
    }

    /**
     * Each sink test reads as: sink enabled and ((level enabled and tag not blacklisted) or tag
     * whitelisted), because && binds tighter than ||. A whitelisted tag passes even when its level
     * is off or it is also blacklisted, but never when the sink itself is disabled.
     */
    public static void d(String tag, String msg) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatD() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.d(tag, msg);
        }

        // Holds the formatted line so the file and web sinks share one string and one timestamp;
        // it stays null when the file sink rejects the call.
        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileD() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'D', tag, msg, null);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebD() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            // Built here only when the file sink skipped it, so a line that reaches both sinks is
            // formatted once.
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'D', tag, msg, null);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Same routing as the two-argument form; logcat gets the throwable directly, while the file
     * and web line gets its stack trace appended.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatD() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.d(tag, msg, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileD() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'D', tag, msg, tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebD() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'D', tag, msg, tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Same three-sink routing as d, keyed on each sink's E flag.
     */
    public static void e(String tag, String msg) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatE() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.e(tag, msg);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileE() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'E', tag, msg, null);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebE() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'E', tag, msg, null);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * As e above, with the throwable's stack trace appended to the file and web line.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatE() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.e(tag, msg, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileE() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'E', tag, msg, tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebE() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'E', tag, msg, tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Same routing keyed on each sink's V flag.
     */
    public static void v(String tag, String msg) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatV() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.v(tag, msg);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileV() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'V', tag, msg, null);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebV() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'V', tag, msg, null);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * As v above, with the stack trace appended to the file and web line.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatV() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.v(tag, msg, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileV() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'V', tag, msg, tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebV() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'V', tag, msg, tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    public static void i(String tag, String msg) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatI() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.i(tag, msg);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileI() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'I', tag, msg, null);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebI() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'I', tag, msg, null);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * As i above, with the stack trace appended to the file and web line.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatI() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.i(tag, msg, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileI() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'I', tag, msg, tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebI() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'I', tag, msg, tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Same routing keyed on each sink's W flag.
     */
    public static void w(String tag, String msg) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatW() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.w(tag, msg);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileW() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'W', tag, msg, null);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebW() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'W', tag, msg, null);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * No message is given, so the file and web line has an empty message with the stack trace on
     * the lines after it.
     */
    public static void w(String tag, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatW() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.w(tag, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileW() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            // An empty string is passed because StringBuilder.append of a null String would write
            // the text "null" after the colon.
            log = createLog(System.currentTimeMillis(), 'W', tag, "", tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebW() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'W', tag, "", tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * As w above, with both message and stack trace in the file and web line.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatW() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.w(tag, msg, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileW() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'W', tag, msg, tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebW() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'W', tag, msg, tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    public static void wtf(String tag, String msg) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatWTF() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.wtf(tag, msg);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileWTF() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            // Every wtf variant writes the level letter F in file and web lines, keyed on each
            // sink's WTF flag.
            log = createLog(System.currentTimeMillis(), 'F', tag, msg, null);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebWTF() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'F', tag, msg, null);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Like w(tag, tr): empty message, stack trace appended.
     */
    public static void wtf(String tag, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatWTF() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.wtf(tag, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileWTF() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'F', tag, "", tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebWTF() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'F', tag, "", tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Message and stack trace both go into the file and web line.
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        if (mConfig.isLogcatEnabled() && (mConfig.isLogcatWTF() && !mConfig.isInLogcatTagBlacklist(tag) || mConfig.isInLogcatTagWhitelist(tag))) {
            Log.wtf(tag, msg, tr);
        }

        String log = null;
        if (mConfig.isFileEnabled() && (mConfig.isFileWTF() && !mConfig.isInFileTagBlacklist(tag) || mConfig.isInFileTagWhitelist(tag))) {
            log = createLog(System.currentTimeMillis(), 'F', tag, msg, tr);
            writeFile(log);
        }

        if (mConfig.isWebEnabled() && (mConfig.isWebWTF() && !mConfig.isInWebBlackList(tag) || mConfig.isInWebWhiteList(tag))) {
            if (log == null) {
                log = createLog(System.currentTimeMillis(), 'F', tag, msg, tr);
            }
            WebMonitorManager.getInstance().send(log);
        }
    }

    /**
     * Delegates to android.util.Log, so file and web lines show the same trace text that logcat
     * would; createLog calls this for every throwable.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * write line to file synchronously
     *
     * @param log the formatted log line to append
     */
    private static void writeFile(String log) {
        // Declared outside the try so the finally block can close it whether or not opening or
        // appending fails.
        FileWriter fileWriter = null;
        try {
            // The path is read from the config on every call, so a reload that changes it sends
            // later lines to the new file.
            File file = new File(mConfig.getFilePath());

            // remove the file if the size beyond the limit
            if (file.length() > mConfig.getFileLimit() * 1024 * 1024) {
                // The limit is scaled by 1024 * 1024, so a limit of 2 deletes the file once it
                // exceeds 2,097,152 bytes. The check runs before appending, so the file can pass
                // the limit by the line being written, and deleting discards all earlier lines.
                file.delete();

                // try to create a new one after delete old one
                file.createNewFile();
            }

            // The second argument opens in append mode; a writer is opened and closed for every
            // line.
            fileWriter = new FileWriter(file, true);
            fileWriter.append(log);
        } catch (Exception e) {
            // Any failure, such as a missing directory or a full disk, is only reported to logcat
            // and never reaches the caller.
            Log.e(TAG, "write log to file error", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Last local millisecond of the day whose date is cached in monthAndDay.
     */
    private static long nextDay;
    /**
     * Cached "MM-dd " prefix, trailing space included, reformatted at most once per local day.
     */
    private static String monthAndDay;
    /**
     * Guards nextDay and monthAndDay together, so no thread reads a date that does not match the
     * boundary another thread has just set.
     */
    private static final Object sDateLock = new Object();

    /**
     * Builds one line as "MM-dd HH:mm:ss.mmm L/tag<TAB>(pid): msg" plus a newline, followed by the
     * stack trace and another newline when tr is given. The time fields are computed by hand from
     * local milliseconds; only the date goes through SimpleDateFormat.
     */
    protected static String createLog(long timeInMillis, char level, String tag, String msg, Throwable tr) {
        // The day boundary and the time of day are counted in local milliseconds, as the date is.
        long local = timeInMillis + TimeZone.getDefault().getOffset(timeInMillis);
        // nextDay starts at 0, so the first call always fills monthAndDay. Later calls reformat
        // the date only after the cached day has passed. For example, 90,061,001 local ms caches
        // nextDay = 2 * 86,400,000 - 1 = 172,799,999.
        String date;
        synchronized (sDateLock) {
            if (local > nextDay) {
                // The Calendar gets the UTC instant and SimpleDateFormat applies the default time
                // zone itself, so the printed date matches the local day used for nextDay.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timeInMillis);
                monthAndDay = new SimpleDateFormat("MM-dd ").format(c.getTime());
                // last millisecond of the current day
                nextDay = ((local / (24 * 60 * 60 * 1000L)) + 1) * 24 * 60 * 60 * 1000L - 1;
            }
            date = monthAndDay;
        }

        // msec of a day <= 24 * 60 * 60 * 1000
        long msOfDay = (local - (local / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000));
        // Continuing the example above, 90,061,001 local ms leaves 3,661,001 ms of the day, giving
        // hour 1, minute 1, second 1 and 1 ms, printed as 01:01:01.001.
        long hour = msOfDay / (60 * 60 * 1000);
        long min = (msOfDay / (60 * 1000)) % 60;
        long sec = (msOfDay / 1000) % 60;
        long msec = msOfDay % 1000;
        char FORMAT_ZERO = '0';
        StringBuilder sb = new StringBuilder();
        sb.append(date);
        // Hour, minute and second are padded to two digits by hand; values of 10 or more need no
        // padding.
        if (hour < 10) {
            sb.append(FORMAT_ZERO).append(hour);
        } else {
            sb.append(hour);
        }

        sb.append(':');
        if (min < 10) {
            sb.append(FORMAT_ZERO).append(min);
        } else {
            sb.append(min);
        }

        sb.append(':');
        if (sec < 10) {
            sb.append(FORMAT_ZERO).append(sec);
        } else {
            sb.append(sec);
        }

        sb.append('.');
        // Milliseconds are padded to three digits: 7 becomes 007, 42 becomes 042, and 123 stays as
        // it is.
        if (msec < 10) {
            sb.append(FORMAT_ZERO).append(FORMAT_ZERO).append(msec);
        } else if (msec < 100) {
            sb.append(FORMAT_ZERO).append(msec);
        } else {
            sb.append(msec);
        }

        // The level letter and tag are joined by a slash, then a tab comes before the pid in
        // parentheses; every level uses this same layout.
        sb.append(' ').append(level).append('/').append(tag).append('\t');
        // mPid is read once when the class loads, so every line from this process carries the same
        // id.
        sb.append('(').append(mPid).append(')').append(':').append(' ').append(msg).append('\n');
        // append the stack trace when a throwable is given
        if (tr != null) {
            // A newline follows the trace so the next entry starts on its own line.
            sb.append(getStackTraceString(tr)).append('\n');
        }
        return sb.toString();
    }
}
