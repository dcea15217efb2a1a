/*
 * Robolectric test of ClientBindStateWatcher. A client that unregisters is reported as unbound, a
 * client whose binder dies is reported as died, and a binder already dead at registration is
 * refused.
 */
package com.drarolin.robot.sdk.base.bind;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientBindStateWatcherTest {

    /** A client's binder from another process: it keeps its death links in the list, or is already dead. */
    private static IBinder remote(List<IBinder.DeathRecipient> links, boolean dead) {
        // A dynamic proxy stands in for a remote binder. linkToDeath either throws
        // DeadObjectException or records the recipient, and unlinkToDeath removes it and returns
        // whether it was there. Every other method returns null, so calling one with a primitive
        // return type would throw NullPointerException on unboxing.
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[]{IBinder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("linkToDeath")) {
                        if (dead) {
                            throw new DeadObjectException();
                        }
                        links.add((IBinder.DeathRecipient) args[0]);
                        return null;
                    }
                    return method.getName().equals("unlinkToDeath") ? links.remove(args[0]) : null;
                });
    }

    @Test
    public void reportsAClientThatUnbindsOrDies() {
        List<String> exits = new ArrayList<>();
        List<IBinder.DeathRecipient> links = new ArrayList<>();
        ClientBindStateWatcher watcher = new ClientBindStateWatcher();
        watcher.setClientStateChangedListener((reason, name) -> exits.add(reason + ":" + name));

        assertTrue(watcher.registerWatcher(remote(links, false), "app.one"));
        assertTrue(watcher.registerWatcher(new Binder(), "app.two"));
        assertTrue("a second registration is accepted", watcher.registerWatcher(new Binder(), "app.two"));

        watcher.unregisterWatcher("app.one");
        // Unregistering must unlink the death recipient, so the list the proxy filled is empty
        // again.
        assertTrue("the death of a client that unbound is no longer watched", links.isEmpty());
        // a local Binder never dies: play the death notice the way the binder driver would
        watcher.mWatcherRecipientHashMap.get("app.two").binderDied();

        assertEquals(List.of(ClientBindStateWatcher.ClientStateChangedListener.CLIENT_UNBIND + ":app.one",
                ClientBindStateWatcher.ClientStateChangedListener.CLIENT_DIED + ":app.two"), exits);
        // The map is keyed by package name, so after app.two was registered twice, a single death
        // notice leaves the map empty.
        assertTrue(watcher.mWatcherRecipientHashMap.isEmpty());

        assertFalse("a client that is already dead is refused", watcher.registerWatcher(remote(links, true), "app.three"));
        assertTrue(watcher.registerWatcher(remote(links, false), "app.three"));
        // The refused registration left nothing in the list, so the one link now there belongs to
        // the accepted registration.
        assertEquals("its next registration is watched", 1, links.size());
    }
}
