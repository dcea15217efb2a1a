package com.drarolin.robot.sdk.base.bind;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientBindStateWatcherTest {

    @Test
    public void reportsAClientThatUnbindsOrDies() {
        List<String> exits = new ArrayList<>();
        ClientBindStateWatcher watcher = new ClientBindStateWatcher();
        watcher.setClientStateChangedListener((reason, name) -> exits.add(reason + ":" + name));

        assertTrue(watcher.registerWatcher(new Binder(), "app.one"));
        assertTrue(watcher.registerWatcher(new Binder(), "app.two"));
        assertTrue("a second registration is accepted", watcher.registerWatcher(new Binder(), "app.two"));

        watcher.unregisterWatcher("app.one");
        // a local Binder never dies: play the death notice the way the binder driver would
        watcher.mWatcherRecipientHashMap.get("app.two").binderDied();

        assertEquals(List.of(ClientBindStateWatcher.ClientStateChangedListener.CLIENT_UNBIND + ":app.one",
                ClientBindStateWatcher.ClientStateChangedListener.CLIENT_DIED + ":app.two"), exits);
        assertTrue(watcher.mWatcherRecipientHashMap.isEmpty());
    }
}
