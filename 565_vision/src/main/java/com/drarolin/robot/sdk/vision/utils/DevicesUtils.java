/*
 * Detects whether the three depth camera USB devices are attached, and whether the kernel log
 * recorded a recent disconnect for one of them. isDepthDevicesDisconnected scans the input device
 * listing for known port path substrings. isDisconnectionEverLoggedInKernel runs dmesg through
 * grep for "USB disconnect" lines and keeps those whose port matches and whose timestamp falls in
 * a window around the current elapsed realtime. All methods are static and share no mutable state.
 */
package com.drarolin.robot.sdk.vision.utils;

import android.os.SystemClock;

import com.drarolin.robot.sdk.base.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DevicesUtils {
    private static final String TAG = DevicesUtils.class.getSimpleName();
    /**
     * Port path substrings matched against lines of the input device listing; each position has a
     * plain form and RK forms, and either form counts as present.
     */
    public static final String LEFT_BOTTOM = "usb1/1-2/1-2.3";
    public static final String RIGHT_BOTTOM = "usb1/1-2/1-2.4";
    public static final String LEFT_TOP = "usb2/2-4/2-4";
    public static final String LEFT_BOTTOM_RK = "4-1.2";
    public static final String LEFT_TOP_RK = "4-1.4";
    public static final String LEFT_TOP_RK2 = "4-1.3";
    public static final String RIGHT_BOTTOM_RK = "4-1.1";
    /**
     * Shorter port identifiers matched against kernel disconnect messages rather than against the
     * device listing.
     */
    public static final String KERNEL_PORT_INFO_LEFT_BOTTOM = "1-2.3";
    public static final String KERNEL_PORT_INFO_RIGHT_BOTTOM = "1-2.4";
    public static final String KERNEL_PORT_INFO_TOP = "2-4";
    /**
     * Selectors accepted by isDisconnectionEverLoggedInKernel; any other value makes it return
     * false.
     */
    public static final int DS5_LEFT = 1;
    public static final int DS5_RIGHT = 2;
    public static final int DEPTH_TOP = 3;


    /**
     * Returns true when at least one of the three positions is missing, so a missing or unreadable
     * file, which yields no lines, reports disconnected.
     */
    public static boolean isDepthDevicesDisconnected() {
        String devPath = "/proc/bus/input/devices";
        List<String> lines;
        boolean isLeftOn = false;
        boolean isRightOn = false;
        boolean isTopOn = false;

        lines = readFileByLine(devPath);
        // The else-if chain lets one line mark at most one position, checked in the order left
        // bottom, right bottom, top.
        for (String line : lines) {
            if (line.contains(LEFT_BOTTOM) || line.contains(LEFT_BOTTOM_RK)) {
                isLeftOn = true;
            } else if (line.contains(RIGHT_BOTTOM) || line.contains(RIGHT_BOTTOM_RK)) {
                isRightOn = true;
            } else if (line.contains(LEFT_TOP) || line.contains(LEFT_TOP_RK) || line.contains(LEFT_TOP_RK2)) {
                isTopOn = true;
            }
        }
        return !(isLeftOn && isRightOn && isTopOn);
    }

    /**
     * Returns every line of the file in order, or an empty list if the file does not exist; a read
     * failure keeps the lines read so far.
     */
    private static List<String> readFileByLine(String devPath) {
        List<String> resStrings = new ArrayList<String>();
        File file = new File(devPath);
        if (file.exists()) {
            FileInputStream fis = null;
            BufferedReader bufferedReader = null;
            InputStreamReader isr = null;

            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                bufferedReader = new BufferedReader(isr);

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    resStrings.add(line);
                }

            } catch (Exception e) {
                // Lines read before the failure are still returned
            } finally {
                // Closes the outermost reader first; an IOException here skips the remaining
                // closes and is only logged.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    Logger.w(TAG, "doNothing1.");
                }
                Logger.i(TAG, "doNothing2.");
            }
        }

        return resStrings;
    }

    /**
     * Returns true on the first grep output line that names the selected port and passes
     * checkTime. Elapsed realtime is sampled once before the command runs, so every line is
     * compared against the same instant.
     */
    public static boolean isDisconnectionEverLoggedInKernel(int depthType) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        List<String> errorInfoList = getErrorInfoList();
        for (String errorInfo : errorInfoList) {
            switch (depthType) {
                case DS5_LEFT:
                    if (errorInfo != null && errorInfo.contains(KERNEL_PORT_INFO_LEFT_BOTTOM)
                            && checkTime(errorInfo, elapsedRealtime)) {
                        return true;
                    }
                    break;
                case DS5_RIGHT:
                    if (errorInfo != null && errorInfo.contains(KERNEL_PORT_INFO_RIGHT_BOTTOM)
                            && checkTime(errorInfo, elapsedRealtime)) {
                        return true;
                    }
                    break;
                case DEPTH_TOP:
                    if (errorInfo != null && errorInfo.contains(KERNEL_PORT_INFO_TOP)
                            && checkTime(errorInfo, elapsedRealtime)) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    // True if the kernel log time, shifted by 5000 ms, lies within 1000 ms of the current elapsed realtime
    private static boolean checkTime(String errorInfo, long elapsedRealtime) {
        // Takes the text between the first pair of brackets, the kernel timestamp in seconds; for
        // example "[ 120.5]" gives 120.5, which is then scaled to 120500 ms.
        String  dmesgTime = errorInfo.substring(errorInfo.indexOf("[")+ 1, errorInfo.indexOf("]"));
        double tmDisconnect = 0;
        try {
            tmDisconnect = Double.valueOf(dmesgTime.trim());
            tmDisconnect *= 1000;
        } catch (Exception e) {
            Logger.w(TAG, "exception in transfer log time. "
                    + e.getLocalizedMessage());
        }
        Logger.d(TAG, "elapsedRealtime=" + elapsedRealtime + ", disconnectTime=" + tmDisconnect
                + " time gap: " + (Math.abs(elapsedRealtime - tmDisconnect- 5000)));
        // Example: with elapsedRealtime 125800 and a disconnect at 120500 ms, the gap is |125800 -
        // 120500 - 5000| = 300, which is below 1000, so the result is true; at 127000 the gap is
        // 1500 and the line is rejected.
        if (Math.abs(elapsedRealtime - tmDisconnect- 5000) < 1000) {
            return true;
        }
        return false;
    }

    private static String getErrorInfo() {
        Runtime runtime = Runtime.getRuntime();
        BufferedReader reader = null;
        try {
            String[] cmd = { "sh", "-c", "adb shell dmesg | grep 'USB disconnect'" };
            Process process = runtime.exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer output = new StringBuffer();
            char[] buf = new char[1024];
            int read = 0;
            while ((read = reader.read(buf)) > 0) {
                output.append(buf, 0, read);
            }
            return output.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Collects each line printed by the shell pipeline. An IOException returns whatever was read
     * before it, possibly nothing, and a started process is destroyed in finally.
     */
    private static List<String> getErrorInfoList() {
        Runtime runtime = Runtime.getRuntime();
        BufferedReader reader = null;
        List<String> outputs=new ArrayList<String>();;
        Process process = null;
        try {
            String[] cmd = { "sh", "-c", "dmesg | grep 'USB disconnect'" };
            process = runtime.exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Reads until the pipe closes, which happens when the dmesg and grep pipeline exits.
            while ((line=reader.readLine() )!=null) {
                outputs.add(line);
            }
            return outputs;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return outputs;
    }
}
