/*
 * Checks that each Message keeps its own id: two built from content alone get different ids, the
 * three-argument constructor given 42 reports 42, and later constructions leave the first id as it
 * was.
 */
package com.drarolin.robot.sdk.baseconnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MessageTest {

    @Test
    public void eachMessageKeepsItsOwnId() {
        Message<String> first = new Message<>("a");
        int firstId = first.getId();
        Message<String> second = new Message<>("b");
        Message<String> received = new Message<>(1000L, "c", 42);

        assertNotEquals(firstId, second.getId());
        assertEquals(firstId, first.getId());
        assertEquals(42, received.getId());
        // Checked again after the message with an explicit id is built, so that constructor must
        // not disturb ids already handed out.
        assertEquals(firstId, first.getId());
    }
}
