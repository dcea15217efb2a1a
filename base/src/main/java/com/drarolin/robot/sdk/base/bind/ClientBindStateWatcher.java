package com.drarolin.robot.sdk.base.bind;

import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.sdk.base.log.Logger;

import java.util.HashMap;

/**
 * ClientBindStateWatcher is a client component. It will help to check the death of the client. After
 * client binds the server successfully. The watcher will link the client's binder to its binder.
 * Then the watcher will be notified if the client died. That also provides a state change listener
 * {@link ClientStateChangedListener} for clients.
 * <p>
 * Default, the name of the client's package will be used to identify client when it adds an watcher
 * and removes.
 * <p>
 * Note: you must implement the method
 * {@link ClientBindStateWatcher.ClientStateChangedListener#onClientExited(int, String)} once the
 * client goes down.
 */

public class ClientBindStateWatcher {

    private static final String TAG = "ClientBindStateWatcher";

    //save the clients
    protected final HashMap<String, ClientWatcherRecipient> mWatcherRecipientHashMap = new HashMap<>();

    //state changed listener
    protected ClientStateChangedListener mClientStateChangedListener = null;

    /**
     * set listener for client state changed
     *
     * @param clientStateChangedListener listener
     */
    public void setClientStateChangedListener(ClientStateChangedListener
                                                      clientStateChangedListener) {
        if (clientStateChangedListener == null) {
            throw new IllegalArgumentException("ClientStateChangedListener can't be null!");
        }
        mClientStateChangedListener = clientStateChangedListener;
    }

    /**
     * remove the client recipient if the client unbinds
     *
     * @param clientName client's name
     */
    public void unregisterWatcher(String clientName) {
        if (clientName == null) {
            throw new IllegalArgumentException("PackageName can't be null!");
        }
        synchronized (mWatcherRecipientHashMap) {
            ClientWatcherRecipient recipient = mWatcherRecipientHashMap.remove(clientName);
            if (recipient != null) {
                recipient.mIBinder.unlinkToDeath(recipient, 0);
            }
        }
        // Called outside the lock with CLIENT_UNBIND, even when the name was never registered.
        mClientStateChangedListener.onClientExited(
                ClientStateChangedListener.CLIENT_UNBIND,
                clientName);
    }

    /**
     * register watcher when the client binds the service
     *
     * @param iBinder    client's binder
     * @param clientName client's name
     */
    public boolean registerWatcher(IBinder iBinder, String clientName) {
        if (iBinder == null) {
            throw new IllegalArgumentException("IBinder can't be null!");
        }

        if (clientName == null) {
            throw new IllegalArgumentException("PackageName can't be null!");
        }

        boolean result = false;
        synchronized (mWatcherRecipientHashMap) {
            try {
                // A name already present keeps its first binder. The new binder is not linked, yet
                // the call still reports success.
                if (!mWatcherRecipientHashMap.containsKey(clientName)) {
                    ClientWatcherRecipient clientWatcherRecipient =
                            new ClientWatcherRecipient(clientName, iBinder);
                    // linkToDeath throws RemoteException when the binder is already dead, and the
                    // method then returns false without keeping the entry.
                    iBinder.linkToDeath(clientWatcherRecipient, 0);
                    mWatcherRecipientHashMap.put(clientName, clientWatcherRecipient);
                    result = true;
                } else {
                    Logger.w(TAG, clientName + " has been registered!");
                    result = true;
                }
            } catch (RemoteException e) {
                Logger.w(TAG, "registerWatcher: ", e);
                result = false;
            }
        }
        return result;
    }

    /**
     * remove the client recipient if the client died.
     *
     * @param clientName client's name
     */
    private void removeDeadClient(String clientName) {
        // Also reached from binderDied while that thread already holds this lock. Java monitors
        // are reentrant, so this does not block.
        synchronized (mWatcherRecipientHashMap) {
            mWatcherRecipientHashMap.remove(clientName);
        }
    }

    /**
     * A listener that will be notified if client died or client unbind
     */
    public interface ClientStateChangedListener {

        /**
         * Reason codes passed to onClientExited.
         */
        int CLIENT_DIED = 1;
        int CLIENT_UNBIND = 2;

        void onClientExited(int reason, String clientName);
    }

    /**
     * A DeathRecipient for client
     */
    protected final class ClientWatcherRecipient implements IBinder.DeathRecipient {

        private String mPackageName;
        private IBinder mIBinder;

        protected ClientWatcherRecipient(String packageName, IBinder iBinder) {
            mPackageName = packageName;
            mIBinder = iBinder;
        }

        @Override
        public void binderDied() {
            // Runs on a binder thread. Holding the map lock keeps register and unregister from
            // interleaving with the listener call and the removal.
            synchronized (mWatcherRecipientHashMap) {
                mIBinder.unlinkToDeath(this, 0);
                mClientStateChangedListener.onClientExited(ClientStateChangedListener.CLIENT_DIED,
                        mPackageName);
                removeDeadClient(mPackageName);
            }
        }
    }
}
