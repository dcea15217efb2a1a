/*
 * Answers two questions about depth camera USB ports: whether a device's port fragment appears in
 * /proc/bus/input/devices, and whether dmesg holds a "USB disconnect" line for a port logged
 * within a short window around the current uptime. The int ids DS5_LEFT, DS5_RIGHT and DEPTH_TOP
 * pick which fragments to match, and ALL_DEVICES asks about all three, but only in the presence
 * check. Read failures give empty line lists, which the presence check reports as disconnected and
 * the kernel check as never logged.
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
     * Matched with contains() against each line of the devices list; each position has one full
     * path fragment and one or two short suffix fragments, and any of them counts as present.
     */
    public static final  String LEFT_BOTTOM = "usb1/1-2/1-2.3";
    public static final String RIGHT_BOTTOM = "usb1/1-2/1-2.4";
    public static final String LEFT_TOP = "usb2/2-4/2-4";
    public static final String LEFT_BOTTOM_RK = "-1.2";
    public static final String LEFT_TOP_RK = "-1.4";
    public static final String LEFT_TOP_RK2 = "-1.3";
    public static final String RIGHT_BOTTOM_RK = "-1.1";

    /**
     * Port names searched for in dmesg disconnect lines.
     */
    public static final String KERNEL_PORT_INFO_LEFT_BOTTOM = "1-2.3";
    public static final String KERNEL_PORT_INFO_RIGHT_BOTTOM = "1-2.4";
    public static final String KERNEL_PORT_INFO_TOP = "2-4";

    public static final int DS5_LEFT = 1;
    public static final int DS5_RIGHT = 2;
    public static final int DEPTH_TOP = 3;

    public static final int ALL_DEVICES = 0;

    /**
     * Milliseconds, used by checkTime: a disconnect counts when it was logged about CHECK_INTERVAL
     * before now, within GAP_THRESHOLD either way.
     */
    private static final int CHECK_INTERVAL = 500;
    private static final int GAP_THRESHOLD = 1000;

    public static boolean isDepthDevicesDisconnected(int depthType) {
        boolean isLeftOn = false;
        boolean isRightOn = false;
        boolean isTopOn = false;
        String devPath = "/proc/bus/input/devices";
        // Any read failure yields an empty list, so every case below then returns true.
        List<String> lines = readFileByLine(devPath);
        for (String line : lines) {
            Logger.i(TAG, line);
        }
        switch (depthType){
            // It returns true if any one of the three devices is missing. The else-if chain
            // assigns each line to at most one device.
            case ALL_DEVICES:
                for (String line : lines) {
                    if (line.contains(LEFT_BOTTOM) || line.contains(LEFT_BOTTOM_RK)) {
                        isLeftOn = true;
                    } else if (line.contains(RIGHT_BOTTOM) || line.contains(RIGHT_BOTTOM_RK)) {
                        isRightOn = true;
                    } else if (line.contains(LEFT_TOP) || line.contains(LEFT_TOP_RK) || line.contains(LEFT_TOP_RK2)) {
                        isTopOn = true;
                    }
                }
                Logger.d(TAG, " check all devices return " + (!isLeftOn || !isRightOn || !isTopOn));
                // For example, lines matching a bottom-left and a top fragment but none for
                // bottom-right leave isRightOn false and return true.
                return !isLeftOn || !isRightOn || !isTopOn;
            // Single-device cases return false at the first matching line and true when no line
            // matches.
            case DS5_LEFT:
                for (String line : lines) {
                    if (line.contains(LEFT_BOTTOM) || line.contains(LEFT_BOTTOM_RK)) {
                        Logger.d(TAG, " ds5_left return false." + line);
                        return false;
                    }
                }
                return true;
            case DS5_RIGHT:
                for (String line : lines) {
                    if (line.contains(RIGHT_BOTTOM) || line.contains(RIGHT_BOTTOM_RK)) {
                        Logger.d(TAG, " ds5_right return false.");
                        return false;
                    }
                }
                return true;
            case DEPTH_TOP:
                for (String line : lines) {
                    if (line.contains(LEFT_TOP) || line.contains(LEFT_TOP_RK) || line.contains(LEFT_TOP_RK2)) {
                        Logger.d(TAG, " ds5_top return false.");
                        return false;
                    }
                }
                return true;
            // An unknown type logs an error and falls through to return true, as if the device
            // were missing.
            default:
                Logger.e(TAG, " unknown depth type of " + depthType);
                break;
        }
        return true;
    }

    /**
     * Returns the lines read before any failure; a missing file gives an empty list, and the
     * finally block closes the buffered reader, stream reader and file stream, each only if it was
     * created.
     */
    private static List<String> readFileByLine(String devPath) {
        List<String> resStrings = new ArrayList<>();
        File file = new File(devPath);
        if (file.exists()) {
            InputStreamReader isr = null;
            FileInputStream fis = null;
            BufferedReader bufferedReader = null;
            String line;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                bufferedReader = new BufferedReader(isr);
                while ((line = bufferedReader.readLine()) != null) {
                    resStrings.add(line);
                }
            } catch (Exception ignored) {
                Logger.i(TAG, "doNothing2.");
            } finally {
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
                } catch (IOException ignored) {
                    Logger.w(TAG, "doNothing1.");
                }
            }
        }
        return resStrings;
    }

    public static boolean isDisconnectionEverLoggedInKernel(int depthPort) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // One dmesg snapshot serves the whole loop, and every line is compared against the same
        // uptime taken just before it.
        List<String> errorInfoList = getErrorInfoList();
        for (String info : errorInfoList) {
            // Returns true at the first line naming the port whose time passes checkTime;
            // ALL_DEVICES and unknown ports match no case, so they yield false.
            switch (depthPort) {
                case DevicesUtils.DS5_LEFT:
                    if (info != null) {
                        if (info.contains(DevicesUtils.KERNEL_PORT_INFO_LEFT_BOTTOM)) {
                            if (checkTime(info, elapsedRealtime)) return true;
                        }
                    }
                    break;
                case DevicesUtils.DS5_RIGHT:
                    if (info != null) {
                        if (info.contains(DevicesUtils.KERNEL_PORT_INFO_RIGHT_BOTTOM)) {
                            if (checkTime(info, elapsedRealtime)) return true;
                        }
                    }
                    break;
                case DevicesUtils.DEPTH_TOP:
                    if (info != null) {
                        if (info.contains(DevicesUtils.KERNEL_PORT_INFO_TOP)) {
                            if (checkTime(info, elapsedRealtime)) return true;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    private static boolean checkTime(String info, long elapsedRealtime) {
        // Takes the text between the first '[' and the first ']' as seconds; "[  123.456]" becomes
        // 123.456 and then 123456 ms.
        String kernelTime = info.substring(info.indexOf("[") + 1, info.indexOf("]"));
        double disconnectTime = 0;
        try {
            disconnectTime = Double.valueOf(kernelTime.trim());
            disconnectTime *= 1000;
        } catch (Exception e) {
            Logger.w(TAG, "exception in transfer log time. " + e.getLocalizedMessage());
        }
        Logger.d(TAG, " elapsedRealtime=" + elapsedRealtime + ", disconnectTime=" + disconnectTime + " time gap: " + Math.abs(elapsedRealtime - disconnectTime - CHECK_INTERVAL));
        // True when elapsedRealtime minus the log time lies between -500 and 1500 ms: with 124200
        // and 123456, 124200 - 123456 - 500 = 244 < 1000 gives true. If parsing failed, the log
        // time stays 0 and only an uptime under 1500 ms passes.
        if (Math.abs(elapsedRealtime - disconnectTime - CHECK_INTERVAL) < GAP_THRESHOLD)
            return true;
        return false;
    }

    private static String getErrorInfo() {
        BufferedReader bufferedReader = null;
        try {
            // Runs through sh -c so the shell handles the pipe; output is read in 1024-char chunks
            // until read returns -1, and on IOException the exception's message is returned in
            // place of output.
            String[] cmdline = {"sh", "-c", "adb shell dmesg | grep 'USB disconnect'"};
            Process process = Runtime.getRuntime().exec(cmdline);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer output = new StringBuffer();
            char[] b = new char[1024];
            int read;
            while ((read = bufferedReader.read(b)) > 0) {
                output.append(b, 0, read);
            }
            return output.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static List<String> getErrorInfoList() {
        BufferedReader bufferedReader = null;
        List<String> outputs = new ArrayList<>();
        Process process = null;
        try {
            // The pipe is run by sh -c, so each returned line contains 'USB disconnect'; the
            // process is destroyed once its output is read, and an IOException leaves the list
            // empty or partial.
            String[] cmdline = {"sh", "-c", "dmesg | grep 'USB disconnect'"};
            process = Runtime.getRuntime().exec(cmdline);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                outputs.add(line);
            }
        } catch (IOException e) {
            Logger.e(TAG, " exception :" + e.getLocalizedMessage(), e);
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != process) {
                process.destroy();
            }
        }
        return outputs;
    }
}
