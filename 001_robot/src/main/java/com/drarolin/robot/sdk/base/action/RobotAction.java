package com.drarolin.robot.sdk.base.action;

/**
 * RobotAction defines the robot action constants.
 * <ul>
 * <li>Transform Event as {@link TransformEvent}</li>
 * <li>----Transform to SBV mode</li>
 * <li>----Transform to Robot mode</li>
 * <li>Power Event as {@link PowerEvent}</li>
 * <li>----Battery Power Change</li>
 * <li>Head Event as {@link HeadEvent}</li>
 * <li>----Head Pitch Action - lock/unlock</li>
 * <li>----Head Yaw Action - lock/unlock</li>
 * <li>Action Event as {@link ActionEvent}</li>
 * <li>----Step on</li>
 * <li>----Step off</li>
 * <li>----Lift up</li>
 * <li>----Handle button</li>
 * <li>----Put down</li>
 * <li>----Pushing</li>
 * <li>----Push release</li>
 * <li>Base Event as {@link BaseEvent}</li>
 * <li>----Base lock</li>
 * <li>----Base unlock</li>
 * <li>----Fall down</li>
 * <li>----Base stuck</li>
 * <li>----Base spinning</li>
 * <li>----Stand up</li>
 * </ul>
 * <p>
 * {@link ExtraKey} holds the keys of the extras attached to an action's intent.
 */

public interface RobotAction {

    /**
     * all robot actions
     */
    String ROBOT_ACTIONS[] = {
            //transform event
            "com.drarolin.robot.action.TO_SBV",
            "com.drarolin.robot.action.TO_ROBOT",
            //power event
            "com.drarolin.robot.action.BATTERY_CHANGED",
            //head event
            "com.drarolin.robot.action.PITCH_LOCK",
            "com.drarolin.robot.action.PITCH_UNLOCK",
            "com.drarolin.robot.action.YAW_LOCK",
            "com.drarolin.robot.action.YAW_UNLOCK",
            //action event
            "com.drarolin.robot.action.STEP_ON",
            "com.drarolin.robot.action.STEP_OFF",
            "com.drarolin.robot.action.LIFT_UP",
            "com.drarolin.robot.action.HANDLE_BUTTON",
            "com.drarolin.robot.action.PUT_DOWN",
            "com.drarolin.robot.action.PUSHING",
            "com.drarolin.robot.action.PUSH_RELEASE",
            //base event
            "com.drarolin.robot.action.BASE_LOCK",
            "com.drarolin.robot.action.BASE_UNLOCK",
            "com.drarolin.robot.action.FALL_DOWN",
            "com.drarolin.robot.action.BASE_STUCK",
            "com.drarolin.robot.action.BASE_SPINNING",
            "com.drarolin.robot.action.STAND_UP"
    };


    /**
     * prefix of robot extra keys
     */
    String ROBOT_KEY = "com.drarolin.robot.extra.";
    /**
     * prefix of robot actions
     */
    String ROBOT_ACTION = "com.drarolin.robot.action.";

    /**
     * interface TransformEvent
     */
    interface TransformEvent {
        /**
         * sbv mode
         */
        String SBV_MODE = ROBOT_ACTION + "TO_SBV";
        /**
         * robot mode
         */
        String ROBOT_MODE = ROBOT_ACTION + "TO_ROBOT";
    }

    /**
     * interface PowerEvent
     */
    interface PowerEvent {
        /**
         * battery power changed
         */
        String BATTERY_CHANGED = ROBOT_ACTION + "BATTERY_CHANGED";
    }

    /**
     * interface HeadEvent
     */
    interface HeadEvent {
        /**
         * head pitch locked
         */
        String PITCH_LOCK = ROBOT_ACTION + "PITCH_LOCK";
        /**
         * head pitch unlocked
         */
        String PITCH_UNLOCK = ROBOT_ACTION + "PITCH_UNLOCK";
        /**
         * head yaw locked
         */
        String YAW_LOCK = ROBOT_ACTION + "YAW_LOCK";
        /**
         * head yaw unlocked
         */
        String YAW_UNLOCK = ROBOT_ACTION + "YAW_UNLOCK";
    }

    /**
     * interface ActionEvent
     */
    interface ActionEvent {
        /**
         * step on
         */
        String STEP_ON = ROBOT_ACTION + "STEP_ON";
        /**
         * step off
         */
        String STEP_OFF = ROBOT_ACTION + "STEP_OFF";
        /**
         * lift up
         */
        String LIFT_UP = ROBOT_ACTION + "LIFT_UP";
        /**
         * handle button
         */
        String HANDLE_BUTTON = ROBOT_ACTION + "HANDLE_BUTTON";
        /**
         * put down
         */
        String PUT_DOWN = ROBOT_ACTION + "PUT_DOWN";
        /**
         * pushed by someone
         */
        String PUSHING = ROBOT_ACTION + "PUSHING";
        /**
         * push release
         */
        String PUSH_RELEASE = ROBOT_ACTION + "PUSH_RELEASE";
    }


    /**
     * interface BaseEvent
     */
    interface BaseEvent {
        /**
         * base locked
         */
        String BASE_LOCK = ROBOT_ACTION + "BASE_LOCK";
        /**
         * base unlock
         */
        String BASE_UNLOCK = ROBOT_ACTION + "BASE_UNLOCK";
        /**
         * fall down
         */
        String FALL_DOWN = ROBOT_ACTION + "FALL_DOWN";
        /**
         * base stuck
         */
        String BASE_STUCK = ROBOT_ACTION + "BASE_STUCK";
        /**
         * base spinning
         */
        String BASE_SPINNING = ROBOT_ACTION + "BASE_SPINNING";
        /**
         * stand up
         */
        String STAND_UP = ROBOT_ACTION + "STAND_UP";
    }

    /**
     * the extra key for all robot's action
     */
    interface ExtraKey {
        /**
         * follow with long time which
         * present the event happened(timestamp)
         */
        String KEY_TIMESTAMP = ROBOT_KEY + "TIMESTAMP";
        /**
         * follow with a number which
         * present the current power
         */
        String KEY_CURRENT_POWER = ROBOT_KEY + "CURRENT_POWER";
    }
}
