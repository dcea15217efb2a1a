package com.drarolin.robot.sdk.base.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarolin.robot.sdk.base.action.RobotAction;

import java.util.Arrays;
import java.util.List;

/**
 * RobotEventStateManager is used to query the latest
 * State of various events which support by RobotEvent as {@link RobotAction}
 */
public class RobotEventStateManager {

    /**
     * interface for call back
     */
    public interface EventStateChangedListener {
        /**
         * call back method
         *
         * @param robotEventState the new state
         */
        void onStateChanged(RobotEventState robotEventState);
    }

    private EventStateChangedListener mEventStateChangedListener = null;
    private RobotEventState mCurrentEventState;

    private Context mContext = null;

    /**
     * initialize the manager
     *
     * @param context  The context to retrieve the application Context
     * @param listener The callback when the state change
     * @param actions  the monitor filter for the manager
     *                 which is defined in {@link RobotAction}
     */
    public void initialize(Context context,
                           EventStateChangedListener listener,
                           String... actions) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("EventStateChangedListener can't be null");
        }
        if (actions == null || actions.length == 0) {
            throw new IllegalArgumentException("Actions can't be null");
        }

        mEventStateChangedListener = listener;
        mContext = context.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        List<String> robotActions = Arrays.asList(RobotAction.ROBOT_ACTIONS);
        for (String action : actions) {
            if (action == null) {
                throw new IllegalArgumentException("Action can't be null!");
            }
            if (!robotActions.contains(action)) {
                throw new IllegalArgumentException("Action " + "\"" + action +
                        "\"" + " isn't in RobotAction list!");
            }

            filter.addAction(action);
        }

        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * get the latest state of the actions
     * registered in initialize(actions)
     *
     * @return the current state as RobotEventState {@link RobotEventState}
     */
    public RobotEventState getEventState() {
        return mCurrentEventState;
    }

    /**
     * unregister the receiver
     */
    public void release() {
        if (mContext != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } else {
            throw new IllegalStateException("RobotEventStateManager isn't initialized");
        }

        mEventStateChangedListener = null;
        mCurrentEventState = null;
        mContext = null;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long time = intent.getLongExtra(RobotAction.ExtraKey.KEY_TIMESTAMP,
                    0);
            mCurrentEventState = new RobotEventState(action, time);

            if (mEventStateChangedListener != null) {
                mEventStateChangedListener.onStateChanged(mCurrentEventState);
            }
        }
    };
}
