package com.drarolin.robot.sdk.vision.person;

import java.util.List;

/**
 * Callback for detected person.
 *
 */
public interface PersonDetectCallback {

    /**
     * Persons detected.
     *
     * @param list detected persons
     */
    void onPersonDetected(List<Person> list);
}
