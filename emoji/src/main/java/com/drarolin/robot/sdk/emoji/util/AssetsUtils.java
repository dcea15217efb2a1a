/*
 * Reads text assets from two asset directories: a named file from the custom directory, or a
 * randomly chosen file from the random directory. Both methods read line by line, end each line
 * with CRLF, and then strip the final CRLF. On any exception they print the stack trace and return
 * null. closeQuietly releases the reader in finally on every path.
 */
package com.drarolin.robot.sdk.emoji.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class AssetsUtils {
    public static final String TAG = "AssetsUtils";
    /**
     * Asset-relative directory; File.separator and a file name are appended to build the path
     * passed to AssetManager.open.
     */
    public final static String customFileNamePath = "ActionJsonMessage/custom_json_actions";
    public final static String randomFileNamePath = "ActionJsonMessage/random_json_actions";

    /**
     * fileName is taken relative to customFileNamePath, so "a.json" opens
     * "ActionJsonMessage/custom_json_actions/a.json". A missing or unreadable asset yields null.
     */
    public static String readFileFromAsserts2String(String fileName, Context context) {
        InputStreamReader inputStreamReader = null;
        try {
            File actionJsonFile = new File(customFileNamePath + File.separator + fileName);
            inputStreamReader = new InputStreamReader(
                    context.getResources().getAssets().open(actionJsonFile.getPath()));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                // readLine drops line terminators, so each line gets CRLF and the result has
                // uniform CRLF endings.
                result.append(line).append("\r\n");
            }
            inputStreamReader.close();
            bufReader.close();
            // Removes the CRLF added after the last line. An empty asset makes this delete(-2, 0),
            // which throws StringIndexOutOfBoundsException, and the method returns null.
            result.delete(result.length() - 2, result.length());
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also runs when an exception skips the explicit close calls, so the stream is still
            // released.
            closeQuietly(inputStreamReader);
        }
        return null;
    }

    private static void closeQuietly(InputStreamReader reader) {
        // A null reader means opening the asset failed before the reader was created.
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取Assets中随机目录randomFileNamePath下的随机一个json文件
     * @param context 上下文
     */
    public static String readFileFromRandomAsserts2String(Context context){
        InputStreamReader inputStreamReader = null;
        String randomSelectFileName = "";
        try{
            // Lists the entry names directly under the random directory; nextInt(fileCount) then
            // picks one with equal chance.
            String[] fileNameList = context.getResources().getAssets().list(randomFileNamePath);
            int fileCount = fileNameList.length;
            //在fileCount范围内生成随机数
            Random random = new Random();
            // An empty directory makes nextInt(0) throw IllegalArgumentException, and the catch
            // turns that into null.
            randomSelectFileName = fileNameList[random.nextInt(fileCount)];
            // An empty name is only logged; the method still goes on to open the path.
            if(TextUtils.isEmpty(randomSelectFileName)){
                Log.e(TAG,"RandomFile in Asserts is Empty");
            }
            File actionJsonFile = new File(randomFileNamePath+File.separator+randomSelectFileName);
            inputStreamReader = new InputStreamReader(
                    context.getResources().getAssets().open(actionJsonFile.getPath())
            );
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\r\n");
            }
            inputStreamReader.close();
            bufferedReader.close();
            // On an empty file delete throws StringIndexOutOfBoundsException, and the catch turns
            // that into null.
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
            return stringBuilder.toString();
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStreamReader);
        }
        return null;
    }
}
