package com.drarolin.robot.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the example: Robolectric is the Android host here, so each part of the robot app and the
 * phone app runs under Robolectric's runner, with the stand-ins of the robot's host services.
 */
public class ExampleMain {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(BaseExample.class, SensorExample.class, SbvExample.class, VisionExample.class, EmojiExample.class, ConnectivityExample.class);
        result.getFailures().forEach(f -> System.out.println("FAILED " + f.getTestHeader() + ": " + f.getTrace()));
        System.out.println(result.wasSuccessful() ? "example done" : "example failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
