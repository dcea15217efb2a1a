package com.drarolin.robot.sdk.emoji.exception;

/**
 * Thrown when an emoji behavior can not be built or started, e.g. a malformed JSON file, a
 * missing resource file or a section without a module.
 */
public class EmojiException extends Exception {

    public EmojiException(String message) {
        super(message);
    }

    public EmojiException(String message, Throwable cause) {
        super(message, cause);
    }
}
