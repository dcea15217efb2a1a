package com.drarolin.robot.sdk.emoji.player;

import android.text.TextUtils;

import com.drarolin.robot.sdk.emoji.configure.BehaviorList;
import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.json.JsonParse;

import java.lang.reflect.InvocationTargetException;

/**
 * The object of this class can get the {@link RobotAnimator} by Json string.
 */
public class RobotAnimatorFactory {
    private static final String TAG = "RobotAnimatorFactory";

    /**
     * Get a complete animation through Json string.
     *
     * @param json string which is parsed to animation.
     * @return the articulated performance of an animation object.
     */
    public static RobotAnimator parseAnimationFromJson(String json) throws EmojiException {
        // Null or empty input throws IllegalArgumentException, not EmojiException.
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("json is null");
        }
        JsonParse jsonParse = new JsonParse();
        // Every parse and reflection failure is wrapped in one EmojiException with the cause kept.
        try {
            return jsonParse.parseJson(json);
        } catch (EmojiException | ClassNotFoundException | NoSuchMethodException | NoSuchFieldException |
                InstantiationException | InvocationTargetException | IllegalAccessException e) {
            throw new EmojiException("Get animation from json failed", e);
        }
    }

    /**
     * Get a predefined animation by its tag.
     *
     * @param readyTag the tag of the predefined behavior
     * @return the articulated performance of an animation object.
     */
    public static RobotAnimator getReadyRobotAnimator(int readyTag) throws EmojiException {
        // Lookup failures, reflective or not, are wrapped in one EmojiException with the cause
        // kept.
        try {
            return BehaviorList.getBehavior(readyTag);
        } catch (IllegalAccessException | ClassNotFoundException
                | InvocationTargetException | InstantiationException
                | EmojiException | NoSuchFieldException | NoSuchMethodException e) {
            throw new EmojiException("Get robot animation failed", e);
        }
    }


}
