package com.drarolin.robot.example;

import org.junit.Test;

/** The base part of the robot app: logging and the robot's state and events. */
public class BaseExample extends ExamplePart {

    @Test
    public void run() {
    }
}
