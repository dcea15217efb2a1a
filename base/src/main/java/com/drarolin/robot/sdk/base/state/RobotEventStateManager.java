package com.drarolin.robot.sdk.base.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarolin.robot.sdk.base.action.RobotAction;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 获取当前Robot的单个状态或者全部状态
 * Get individual or all states of current Robot
 */
public class RobotEventStateManager {

    //get current state data listener/获取当前状态数据的监听器
    private EventStateChangedListener mEventStateChangedListener = null;

    private RobotEventState mCurrentEventState;
    private RobotState mRobotState;

    //locomotion service's package name/locomotion service 的包名
    private static final String LOCOMOTION_SERVICE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";

    private Context mContext;

    public RobotEventStateManager() {
        this.mContext = null;
    }

    /**
     *
     * 初始化数据监听器，并且注册广播
     *
     * Initialize the data monitor and register the broadcast
     *
     * @param context the context
     * @param listener listener to listen to current state data/监听当前状态数据的监听器
     * @param actions actions registered, each must be in the RobotAction list
     */
    public void initialize(Context context, EventStateChangedListener listener, String... actions) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("EventStateChangedListener can't be null");
        }

        if (actions == null || actions.length == 0) {
            throw new IllegalArgumentException("Actions can't be null");
        }

        this.mEventStateChangedListener = listener;
        this.mContext = context.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        List<String> actionList = Arrays.asList(RobotAction.ROBOT_ACTIONS);
        for (String action : actions) {
            if (action == null) {
                throw new IllegalArgumentException("Action can't be null!");
            }
            if (!actionList.contains(action)) {
                throw new IllegalArgumentException("Action " + "\"" + action + "\"" + " isn't in RobotAction list!");
            }
            intentFilter.addAction(action);
        }
        intentFilter.addAction("com.drarolin.robot.action.ROBOT_STATE");

        this.mContext.registerReceiver(this.mBroadcastReceiver, intentFilter);
        Intent requestRobotStateIntent = new Intent();
        requestRobotStateIntent.setPackage(LOCOMOTION_SERVICE_NAME);
        requestRobotStateIntent.setAction("com.drarolin.robot.action.QUERY_STATE");
        requestRobotStateIntent.putExtra("com.drarolin.robot.extra.PACKAGE_NAME", this.mContext.getPackageName());
        this.mContext.sendBroadcast(requestRobotStateIntent);
    }

    /**
     *
     * 当前状态数据
     * current state data
     *
     * @return current state data
     *
     */
    public RobotEventState getEventState() {
        return this.mCurrentEventState;
    }

    /**
     * 获取 Robot State 的接口
     * the interface used to get robot state
     *
     * @return robot state
     */
    public RobotState getRobotState() {
        return this.mRobotState;
    }

    /**
     *
     * 清空当前RobotEventStateManager的所有数据
     * Clears all data of the current RobotEventStateManager
     *
     */
    public void release() {
        if (this.mContext == null) {
            throw new IllegalStateException("RobotEventStateManager isn't initialized");
        }
        this.mContext.unregisterReceiver(this.mBroadcastReceiver);

        this.mEventStateChangedListener = null;
        this.mCurrentEventState = null;
        this.mRobotState = null;
        this.mContext = null;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.drarolin.robot.action.ROBOT_STATE":
                    RobotState state = intent.getParcelableExtra("com.drarolin.robot.extra.ROBOT_STATE");
                    if (state != null) {
                        mRobotState = state;
                        if (mEventStateChangedListener != null) {
                            mEventStateChangedListener.onRobotStateUpdated(mRobotState);
                        }
                    }

                    break;
                default:
                    long timestamp = intent.getLongExtra("com.drarolin.robot.extra.TIMESTAMP", 0);

                    mCurrentEventState = new RobotEventState(action, timestamp);
                    if (mEventStateChangedListener != null) {
                        mEventStateChangedListener.onStateChanged(mCurrentEventState);
                    }
            }

        }
    };

    public interface EventStateChangedListener {
        /**
         * get register state data monitor
         * the listener used to get current state data
         *
         * @param eventState current state data
         */
        void onStateChanged(RobotEventState eventState);

        /**
         * get robot state
         * the listener used to get current state
         *
         * @param robotState robot state
         */
        void onRobotStateUpdated(RobotState robotState);
    }
}
