package com.drarolin.robot.sdk.emoji.locus;

import android.text.TextUtils;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数据点捕捉（debug模式下使用）
 */
public class LocusPointCatch {

    private static final String TAG = LocusPointCatch.class.getSimpleName();

    // Locus point catch file
    private static final String LOCUS_CSV_MIDDLE_NAME_FORMAT = "yyyy-MM-dd_HH-mm-ss";
    public static final String LOCUS_CVS_SHEET_SPLIT = ",";
    private static final String LOCUS_POINT_CATCH_DIR = "/behavior/locus";
    private static final String LOCUS_CSV_SUFFIX = "_emoji.csv";
    private static final String LOCUS_NAME_HEAD_PITCH_PREFIX = "head_pitch_";
    private static final String LOCUS_NAME_HEAD_YAW_PREFIX = "head_yaw_";
    private static final String LOCUS_NAME_BASE_LINEAR_PREFIX = "base_linear_";
    private static final String LOCUS_NAME_BASE_ANGULAR_PREFIX = "base_angular_";


    // Locus csv mode
    public static final int HEAD_MODE_WRITE_TAG = 1;
    /**
     * Mode tags 1 and 2 open or close a pair of files. Write tags pick one file, and their tens
     * digit matches the mode: 11 and 12 belong to 1, and 21 and 22 belong to 2.
     */
    public static final int BASE_MODE_WRITE_TAG = 2;

    public static final int HEAD_PITCH_WRITE_TAG = 11;
    public static final int HEAD_YAW_WRITE_TAG = 12;
    public static final int BASE_LINEAR_WRITE_TAG = 21;
    public static final int BASE_ANGULAR_WRITE_TAG = 22;

    private static LocusPointCatch mLocusPointCatch;

    // debug : use to control whether write file valid
    private boolean mIsDebugMode = false;
    private BufferedWriter mHeadPitchBufferedWriter;
    private BufferedWriter mHeadYawBufferedWriter;
    private BufferedWriter mBaseLinearBufferedWriter;
    private BufferedWriter mBaseAngularBufferedWriter;

    private boolean mIsHeadWriterValid;
    private boolean mIsBaseWriterValid;
    private long mHeadTime;//用来获取点与点之间密集程度的时间参数
    private long mBaseTime;

    private LocusPointCatch() {
    }

    /**
     * The instance is created lazily, and synchronized ensures it is created only once across
     * threads.
     */
    public static synchronized LocusPointCatch getInstance() {

        if (mLocusPointCatch == null) {
            mLocusPointCatch = new LocusPointCatch();
        }

        return mLocusPointCatch;
    }

    /**
     * when open debug modle, generate csv file.
     *
     * @return if open debug mode, m_IsDebugMode is true
     */
    private boolean isDebugMode() {
        return mIsDebugMode;
    }

    /**
     * open the writer
     *
     * @param modeTag write file dir tag ,
     *                **_TAG : file dir tag
     *                **_WRITE_TAG : file write tag.
     * @throws EmojiException throw Emoji Exception.
     * @throws IOException    throw IOException
     */
    public void openWriter(int modeTag) throws EmojiException, IOException {

        // Every public entry point returns at once unless debug mode is on, so no files are
        // created or written in normal runs.
        if (!isDebugMode())
            return;

        switch (modeTag) {

            case HEAD_MODE_WRITE_TAG:
                // A mode opens two files at once. Names carry a second-resolution timestamp, so
                // reopening within the same second reuses the same path, and FileWriter truncates
                // it.
                mHeadPitchBufferedWriter = new BufferedWriter(new FileWriter(getFilePath(HEAD_PITCH_WRITE_TAG)));
                mHeadYawBufferedWriter = new BufferedWriter(new FileWriter(getFilePath(HEAD_YAW_WRITE_TAG)));
                // The start time is taken after both files exist, so the first row's elapsed time
                // counts from when the files were opened.
                setPastTime(modeTag);
                setHeadWriterState(true);
                break;

            case BASE_MODE_WRITE_TAG:
                mBaseLinearBufferedWriter = new BufferedWriter(new FileWriter(getFilePath(BASE_LINEAR_WRITE_TAG)));
                mBaseAngularBufferedWriter = new BufferedWriter(new FileWriter(getFilePath(BASE_ANGULAR_WRITE_TAG)));
                setPastTime(modeTag);
                setBaseWriterState(true);
                break;
        }
    }

    /**
     * close the write
     *
     * @param modeTag write file dir tag ,
     *                **_TAG : file dir tag
     *                **_WRITE_TAG : file write tag.
     * @throws IOException throw IOException
     */
    public void closeWriter(int modeTag) throws IOException {
        if (!isDebugMode())
            return;

        switch (modeTag) {
            case HEAD_MODE_WRITE_TAG:
                // The valid flag is cleared before flushing and closing, so writeData stops using
                // these writers before they are closed.
                setHeadWriterState(false);
                mHeadPitchBufferedWriter.flush();
                mHeadPitchBufferedWriter.close();
                mHeadYawBufferedWriter.flush();
                mHeadYawBufferedWriter.close();
                break;

            case BASE_MODE_WRITE_TAG:
                setBaseWriterState(false);
                mBaseLinearBufferedWriter.flush();
                mBaseLinearBufferedWriter.close();
                mBaseAngularBufferedWriter.flush();
                mBaseAngularBufferedWriter.close();
                break;
        }
    }

    /**
     * write data to sdcard
     *
     * @param writeTag  write file dir tag ,
     *                  **_TAG : file dir tag
     *                  **_WRITE_TAG : file write tag.
     * @param writeData write data
     * @throws IOException    throw IO Exception
     * @throws EmojiException throw emoji exception.
     */
    public void writeData(int writeTag, String writeData) throws IOException, EmojiException {
        if (!isDebugMode())
            return;

        switch (writeTag) {
            case HEAD_PITCH_WRITE_TAG:
                // Rows are written only between openWriter and closeWriter of the matching mode;
                // otherwise the data is dropped silently. Row layout is "<ms since
                // open>,<writeData>", e.g. "250,0.3".
                if (isHeadWriteValid()) {
                    mHeadPitchBufferedWriter.write(getPastTime(writeTag));
                    mHeadPitchBufferedWriter.write(LOCUS_CVS_SHEET_SPLIT);
                    mHeadPitchBufferedWriter.write(writeData);
                    mHeadPitchBufferedWriter.newLine();
                }
                break;

            case HEAD_YAW_WRITE_TAG:
                if (isHeadWriteValid()) {
                    mHeadYawBufferedWriter.write(getPastTime(writeTag));
                    mHeadYawBufferedWriter.write(LOCUS_CVS_SHEET_SPLIT);
                    mHeadYawBufferedWriter.write(writeData);
                    mHeadYawBufferedWriter.newLine();
                }
                break;

            case BASE_LINEAR_WRITE_TAG:
                if (isBaseWriteValid()) {
                    mBaseLinearBufferedWriter.write(getPastTime(writeTag));
                    mBaseLinearBufferedWriter.write(LOCUS_CVS_SHEET_SPLIT);
                    mBaseLinearBufferedWriter.write(writeData);
                    mBaseLinearBufferedWriter.newLine();
                }
                break;

            case BASE_ANGULAR_WRITE_TAG:
                if (isBaseWriteValid()) {
                    mBaseAngularBufferedWriter.write(getPastTime(writeTag));
                    mBaseAngularBufferedWriter.write(LOCUS_CVS_SHEET_SPLIT);
                    mBaseAngularBufferedWriter.write(writeData);
                    mBaseAngularBufferedWriter.newLine();
                }
                break;
        }

    }

    /**
     * set Head writer state
     *
     * @param writerState head writer state.
     */
    private void setHeadWriterState(boolean writerState) {
        // The comparison does not change the outcome; the flag ends up equal to writerState either
        // way.
        if (mIsHeadWriterValid != writerState) {
            mIsHeadWriterValid = writerState;
        }
    }

    /**
     * set Base writer state
     *
     * @param writerState Base writer state
     */
    private void setBaseWriterState(boolean writerState) {
        if (mIsBaseWriterValid != writerState) {
            mIsBaseWriterValid = writerState;
        }
    }

    /**
     * judge head write is valid
     */
    private boolean isHeadWriteValid() {
        return mIsHeadWriterValid;
    }

    /**
     * judge base write is valid
     */
    private boolean isBaseWriteValid() {
        return mIsBaseWriterValid;
    }

    /**
     * 记录动画开始时的时间
     *
     * @param modeTag write file dir tag ,
     *                **_TAG : file dir tag
     *                **_WRITE_TAG : file write tag.
     */
    private void setPastTime(int modeTag) {

        switch (modeTag) {
            case HEAD_MODE_WRITE_TAG:
                mHeadTime = System.currentTimeMillis();
                break;
            case BASE_MODE_WRITE_TAG:
                mBaseTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * 获取动画开始到现在的时间
     *
     * @param writeTag write file dir tag ,
     *                 **_TAG : file dir tag
     *                 **_WRITE_TAG : file write tag.
     * @return get animation play time.
     */
    private String getPastTime(int writeTag) throws EmojiException {
        switch (writeTag) {
            case HEAD_PITCH_WRITE_TAG:
            case HEAD_YAW_WRITE_TAG:
                // Pitch and yaw share one start time, and linear and angular share another. So
                // rows in paired files line up on the same time base.
                return String.valueOf(System.currentTimeMillis() - mHeadTime);
            case BASE_LINEAR_WRITE_TAG:
            case BASE_ANGULAR_WRITE_TAG:
                return String.valueOf(System.currentTimeMillis() - mBaseTime);
        }

        // This is reached for any tag outside the four write tags, including the mode tags 1 and
        // 2.
        throw new EmojiException("get past time error");
    }

    /**
     * get the times as ...format
     *
     * @param format times format
     * @return the date with specify format
     */
    private String getcurTime(String format) {
        SimpleDateFormat dateformat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return dateformat.format(date);
    }

    /**
     * get file name
     *
     * @param writeTag write file dir tag ,
     *                 **_TAG : file dir tag
     *                 **_WRITE_TAG : file write tag.
     * @return file name
     */
    private String getFileName(int writeTag) {
        String fileName;
        switch (writeTag) {
            case HEAD_PITCH_WRITE_TAG:
                fileName = LOCUS_NAME_HEAD_PITCH_PREFIX;
                break;
            case HEAD_YAW_WRITE_TAG:
                fileName = LOCUS_NAME_HEAD_YAW_PREFIX;
                break;
            case BASE_LINEAR_WRITE_TAG:
                fileName = LOCUS_NAME_BASE_LINEAR_PREFIX;
                break;
            case BASE_ANGULAR_WRITE_TAG:
                fileName = LOCUS_NAME_BASE_ANGULAR_PREFIX;
                break;
            default:
                // Mode tags and unknown tags give null here, which getFilePath turns into an
                // EmojiException.
                return null;
        }
        // Example: "head_yaw_" + time in yyyy-MM-dd_HH-mm-ss + "_emoji.csv".
        fileName += getcurTime(LOCUS_CSV_MIDDLE_NAME_FORMAT) + LOCUS_CSV_SUFFIX;
        return fileName;
    }

    /**
     * get file path
     *
     * @param writeTag write file dir tag ,
     *                 **_TAG : file dir tag
     *                 **_WRITE_TAG : file write tag.
     * @return file path
     * @throws EmojiException emoji exception.
     */
    private String getFilePath(int writeTag) throws EmojiException {
        // The result is <sdcard>/behavior/locus/<name>. It throws if the sdcard path is empty, if
        // the directory can't be found or made, or if the tag has no file name.
        String sdcardPath = FileUtils.getSdcardDir();
        if (!TextUtils.isEmpty(sdcardPath)) {

            String fileAllDir = sdcardPath + LOCUS_POINT_CATCH_DIR;

            if (FileUtils.isDirExistOrMkdir(fileAllDir)) {
                String fileName = getFileName(writeTag);

                if (!TextUtils.isEmpty(fileName))
                    return fileAllDir + File.separator + fileName;

                throw new EmojiException("LocusPointCatch : fileName is null");
            }

            throw new EmojiException("LocusPointCatch : sdcard file dir is not exist");
        }

        throw new EmojiException("LocusPointCatch : sdcardPath null");
    }
}
