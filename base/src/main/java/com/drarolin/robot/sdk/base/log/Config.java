package com.drarolin.robot.sdk.base.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

class Config {
    private static final String LOGCAT_SWITCHER = "logger.logcat.switcher";
    private static final String LOGCAT_LEVEL = "logger.logcat.level";
    private static final String LOGCAT_BLACK_LIST = "logger.logcat.blacklist";
    private static final String LOGCAT_WHITE_LIST = "logger.logcat.whitelist";

    private static final String FILE_SWITCHER = "logger.file.switcher";
    private static final String FILE_LEVEL = "logger.file.level";
    private static final String FILE_BLACK_LIST = "logger.file.blacklist";
    private static final String FILE_WHITE_LIST = "logger.file.whitelist";
    private static final String FILE_PATH = "logger.file.path";
    private static final String FILE_SIZE = "logger.file.size";

    private static final String WEB_SWITCHER = "logger.web.switcher";
    private static final String WEB_LEVEL = "logger.web.level";
    private static final String WEB_BLACK_LIST = "logger.web.blacklist";
    private static final String WEB_WHITE_LIST = "logger.web.whitelist";
    private static final String WEB_PATH = "logger.web.path";

    private static final String ON = "on";
    private static final String OFF = "off";
    private static final String W = "W";
    private static final String V = "V";
    private static final String D = "D";
    private static final String E = "E";
    private static final String I = "I";
    private static final String WTF = "WTF";
    /**
     * Starting value of mFileLimit, also used when logger.file.size parses to exactly 0; no unit
     * is defined here.
     */
    private static final int LIMIT_DEFAULT = 100;
    // logcat
    private boolean mLogcatSwitcher = true;
    /**
     * Logcat starts enabled with every level on except verbose (V).
     */
    private boolean mLogcatW = true;
    private boolean mLogcatV = false;
    private boolean mLogcatD = true;
    private boolean mLogcatE = true;
    private boolean mLogcatI = true;
    private boolean mLogcatWTF = true;
    private HashSet<String> mLogcatWhiteList = new HashSet<>();
    private HashSet<String> mLogcatBlackList = new HashSet<>();

    // file
    private boolean mFileSwitcher = false;
    /**
     * The file output starts switched off but with all six levels on, so turning on only
     * logger.file.switcher passes every level.
     */
    private boolean mFileW = true;
    private boolean mFileV = true;
    private boolean mFileD = true;
    private boolean mFileE = true;
    private boolean mFileI = true;
    private boolean mFileWTF = true;
    private HashSet<String> mFileWhiteList = new HashSet<>();
    private HashSet<String> mFileBlackList = new HashSet<>();
    /**
     * Stays null unless the config file has a non-empty logger.file.path.
     */
    private String mFilePath;
    private int mFileLimit = LIMIT_DEFAULT;

    // web
    private boolean mWebSwitcher = false;
    /**
     * The web output has the same defaults as the file output: off, with all levels on.
     */
    private boolean mWebW = true;
    private boolean mWebV = true;
    private boolean mWebD = true;
    private boolean mWebE = true;
    private boolean mWebI = true;
    private boolean mWebWTF = true;
    private HashSet<String> mWebWhiteList = new HashSet<>();
    private HashSet<String> mWebBlackList = new HashSet<>();
    /**
     * Stays null unless the config file has a non-empty logger.web.path.
     */
    private String mWebPath;

    boolean isLogcatEnabled() {
        return mLogcatSwitcher;
    }

    boolean isLogcatW() {
        return mLogcatW;
    }

    boolean isLogcatV() {
        return mLogcatV;
    }

    boolean isLogcatD() {
        return mLogcatD;
    }

    boolean isLogcatE() {
        return mLogcatE;
    }

    boolean isLogcatI() {
        return mLogcatI;
    }

    boolean isLogcatWTF() {
        return mLogcatWTF;
    }

    /**
     * Exact, case-sensitive match against the tag set; the set starts empty, so this is false
     * until a blacklist line is read.
     */
    boolean isInLogcatTagBlacklist(String tag) {
        return mLogcatBlackList.contains(tag);
    }

    boolean isInLogcatTagWhitelist(String tag) {
        return mLogcatWhiteList.contains(tag);
    }


    boolean isFileEnabled() {
        return mFileSwitcher;
    }

    boolean isFileW() {
        return mFileW;
    }

    boolean isFileV() {
        return mFileV;
    }

    boolean isFileD() {
        return mFileD;
    }

    boolean isFileE() {
        return mFileE;
    }

    boolean isFileI() {
        return mFileI;
    }

    boolean isFileWTF() {
        return mFileWTF;
    }

    String getFilePath() {
        return mFilePath;
    }

    /**
     * Returns 100 unless the file gave a nonzero number; a negative value from the file is
     * returned as is.
     */
    int getFileLimit() {
        return mFileLimit;
    }

    boolean isInFileTagBlacklist(String tag) {
        return mFileBlackList.contains(tag);
    }

    boolean isInFileTagWhitelist(String tag) {
        return mFileWhiteList.contains(tag);
    }

    boolean isWebEnabled() {
        return mWebSwitcher;
    }

    boolean isWebW() {
        return mWebW;
    }

    boolean isWebV() {
        return mWebV;
    }

    boolean isWebD() {
        return mWebD;
    }

    boolean isWebE() {
        return mWebE;
    }

    boolean isWebI() {
        return mWebI;
    }

    boolean isWebWTF() {
        return mWebWTF;
    }

    boolean isInWebWhiteList(String tag) {
        return mWebWhiteList.contains(tag);
    }

    boolean isInWebBlackList(String tag) {
        return mWebBlackList.contains(tag);
    }

    String getWebPath() {
        return mWebPath;
    }

    /**
     * Returns without changes if the path is null, does not exist, is not a regular file or cannot
     * be read; otherwise each valid line changes its fields immediately.
     */
    void updateConfigFromFile(String configFilePath) {
        if (configFilePath == null) {
            return;
        }

        File configFile = new File(configFilePath);
        if (!configFile.exists() || !configFile.isFile() || !configFile.canRead()) {
            return;
        }

        // All three streams are closed when the block ends; the reader uses the platform default
        // charset.
        try (InputStream inputStream = new FileInputStream(configFile);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            String line;
            while ((line = bufferedReader.readLine()) != null) {

                // ignore spaces
                line = line.replace(" ", "");

                if (line.length() == 0) {
                    continue;
                }

                try {
                    // String.split drops trailing empty strings, so "k=" gives one part and is
                    // skipped, "k=v=w" gives three parts and is skipped, and only a line with
                    // exactly one '=' and some text after it goes on.
                    if (line.split("=").length != 2) {
                        continue;
                    }

                    String cmd = line.split("=")[0];
                    String arg = line.split("=")[1];

                    // Catches lines such as "=on", where split gives an empty key.
                    if (cmd.length() == 0 || arg.length() == 0) {
                        continue;
                    }

                    // There is no default branch, so unknown keys, and commented-out lines whose
                    // key no longer matches, are ignored.
                    switch (cmd) {
                        case LOGCAT_SWITCHER:
                            mLogcatSwitcher = updateOnOff(arg);
                            break;

                        // Every logcat level is cleared first and then only the listed ones are
                        // set: "D,E" leaves only D and E on. Tokens are case-sensitive and unknown
                        // ones are skipped, so "d" or "x" leaves all logcat levels off.
                        case LOGCAT_LEVEL:
                            mLogcatD = false;
                            mLogcatE = false;
                            mLogcatV = false;
                            mLogcatI = false;
                            mLogcatW = false;
                            mLogcatWTF = false;

                            String[] levels = arg.split(",");
                            for (String level : levels) {
                                switch (level) {
                                    case V:
                                        mLogcatV = true;
                                        break;
                                    case D:
                                        mLogcatD = true;
                                        break;
                                    case W:
                                        mLogcatW = true;
                                        break;
                                    case E:
                                        mLogcatE = true;
                                        break;
                                    case I:
                                        mLogcatI = true;
                                        break;
                                    case WTF:
                                        mLogcatWTF = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;

                        // The whole set is replaced with the new list, not merged, so a second
                        // blacklist line discards the first.
                        case LOGCAT_BLACK_LIST:
                            mLogcatBlackList = updateList(arg);
                            break;
                        case LOGCAT_WHITE_LIST:
                            mLogcatWhiteList = updateList(arg);
                            break;


                        case FILE_SWITCHER:
                            mFileSwitcher = updateOnOff(arg);
                            break;

                        // Same clear-then-set rule as the logcat levels, applied to the file
                        // flags.
                        case FILE_LEVEL:
                            mFileD = false;
                            mFileE = false;
                            mFileV = false;
                            mFileI = false;
                            mFileW = false;
                            mFileWTF = false;

                            levels = arg.split(",");
                            for (String level : levels) {
                                switch (level) {
                                    case V:
                                        mFileV = true;
                                        break;
                                    case D:
                                        mFileD = true;
                                        break;
                                    case W:
                                        mFileW = true;
                                        break;
                                    case E:
                                        mFileE = true;
                                        break;
                                    case I:
                                        mFileI = true;
                                        break;
                                    case WTF:
                                        mFileWTF = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;

                        case FILE_BLACK_LIST:
                            mFileBlackList = updateList(arg);
                            break;
                        case FILE_WHITE_LIST:
                            mFileWhiteList = updateList(arg);
                            break;

                        // The value keeps its exact case, but spaces have already been removed
                        // from it.
                        case FILE_PATH:
                            mFilePath = arg;
                            break;

                        case FILE_SIZE:
                            // A non-numeric value such as "10MB" makes Integer.valueOf throw
                            // before the assignment, so the catch below leaves mFileLimit
                            // unchanged. A value of 0 is replaced by 100, and a negative value is
                            // stored.
                            mFileLimit = Integer.valueOf(arg);
                            if (mFileLimit == 0) {
                                mFileLimit = LIMIT_DEFAULT;
                            }
                            break;

                        case WEB_SWITCHER:
                            mWebSwitcher = updateOnOff(arg);
                            break;

                        // Same clear-then-set rule again, for the web flags.
                        case WEB_LEVEL:
                            mWebD = false;
                            mWebE = false;
                            mWebV = false;
                            mWebI = false;
                            mWebW = false;
                            mWebWTF = false;

                            levels = arg.split(",");
                            for (String level : levels) {
                                switch (level) {
                                    case V:
                                        mWebV = true;
                                        break;
                                    case D:
                                        mWebD = true;
                                        break;
                                    case W:
                                        mWebW = true;
                                        break;
                                    case E:
                                        mWebE = true;
                                        break;
                                    case I:
                                        mWebI = true;
                                        break;
                                    case WTF:
                                        mWebWTF = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;

                        case WEB_BLACK_LIST:
                            mWebBlackList = updateList(arg);
                            break;
                        case WEB_WHITE_LIST:
                            mWebWhiteList = updateList(arg);
                            break;

                        // As with the file path, a missing or empty value leaves the previous
                        // mWebPath in place.
                        case WEB_PATH:
                            mWebPath = arg;
                            break;
                    }

                } catch (Exception e) {
                    // if parse failed, do not change the default config value.
                }
            }

        } catch (FileNotFoundException fnfe) {
            // Reached if the file cannot be opened after the earlier checks, or if reading fails
            // partway through. Parsing stops, and any lines already applied keep their values.
            return;
        } catch (IOException ioe) {
            return;
        }
    }

    /**
     * Only the exact text "on" returns true; "off", "ON", "true" and anything else return false,
     * so an unrecognised value turns the switch off rather than leaving it as it was.
     */
    boolean updateOnOff(String arg) {
        if (arg.equals(ON)) {
            return true;
        } else if (arg.equals(OFF)) {
            return false;
        }

        return false;
    }

    /**
     * Splits on commas and keeps each token as it is. For example, "a,,b," gives {"a", "", "b"}:
     * the empty middle token is added, the trailing empty one is dropped, and duplicates collapse
     * into one entry.
     */
    HashSet<String> updateList(String arg) {
        HashSet<String> tmp = new HashSet<>();

        String[] tagList = arg.split(",");
        for (String tag : tagList) {
            tmp.add(tag);
        }

        return tmp;
    }


}
