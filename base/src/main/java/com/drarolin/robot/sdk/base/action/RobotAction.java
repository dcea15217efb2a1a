/*
 * Defines the string names for robot actions and their extra keys as constants in nested
 * interfaces. Each action name is the ROBOT_ACTION prefix plus a suffix, and each extra key is the
 * ROBOT_KEY prefix plus a suffix. ROBOT_ACTIONS gathers a subset of the action names into one
 * array.
 */
package com.drarolin.robot.sdk.base.action;

public interface RobotAction {

    /**
     * Holds 19 names from TransformEvent, HeadEvent, ActionEvent and BaseEvent, in that order;
     * PowerEvent and RobotEvent names are not included. Each element is a compile-time constant,
     * so referring to the nested interfaces before they are declared still yields the full
     * strings.
     */
    String[] ROBOT_ACTIONS = {
            TransformEvent.SBV_MODE,
            TransformEvent.ROBOT_MODE,
            HeadEvent.PITCH_LOCK,
            HeadEvent.PITCH_UNLOCK,
            HeadEvent.YAW_LOCK,
            HeadEvent.YAW_UNLOCK,
            ActionEvent.STEP_ON,
            ActionEvent.STEP_OFF,
            ActionEvent.LIFT_UP,
            ActionEvent.HANDLE_BUTTON,
            ActionEvent.PUT_DOWN,
            ActionEvent.PUSHING,
            ActionEvent.PUSH_RELEASE,
            BaseEvent.BASE_LOCK,
            BaseEvent.BASE_UNLOCK,
            BaseEvent.FALL_DOWN,
            BaseEvent.BASE_STUCK,
            BaseEvent.BASE_SPINNING,
            BaseEvent.STAND_UP};

    /**
     * Shared prefix of every action name, e.g. BASE_LOCK is "com.drarolin.robot.action.BASE_LOCK".
     */
    String ROBOT_ACTION = "com.drarolin.robot.action.";
    String ROBOT_KEY = "com.drarolin.robot.extra.";

    interface BaseEvent {
        String BASE_LOCK = ROBOT_ACTION + "BASE_LOCK";
        String BASE_UNLOCK = ROBOT_ACTION + "BASE_UNLOCK";
        String FALL_DOWN = ROBOT_ACTION + "FALL_DOWN";
        String BASE_STUCK = ROBOT_ACTION + "BASE_STUCK";
        String BASE_SPINNING = ROBOT_ACTION + "BASE_SPINNING";
        String STAND_UP = ROBOT_ACTION + "STAND_UP";
    }

    interface ActionEvent {
        String STEP_ON = ROBOT_ACTION + "STEP_ON";
        String STEP_OFF = ROBOT_ACTION + "STEP_OFF";
        String LIFT_UP = ROBOT_ACTION + "LIFT_UP";
        String HANDLE_BUTTON = ROBOT_ACTION + "HANDLE_BUTTON";
        String PUT_DOWN = ROBOT_ACTION + "PUT_DOWN";
        String PUSHING = ROBOT_ACTION + "PUSHING";
        String PUSH_RELEASE = ROBOT_ACTION + "PUSH_RELEASE";
    }

    interface HeadEvent {
        String PITCH_LOCK = ROBOT_ACTION + "PITCH_LOCK";
        String PITCH_UNLOCK = ROBOT_ACTION + "PITCH_UNLOCK";
        String YAW_LOCK = ROBOT_ACTION + "YAW_LOCK";
        String YAW_UNLOCK = ROBOT_ACTION + "YAW_UNLOCK";
    }

    interface TransformEvent {
        /**
         * The value suffix differs from the field name: this yields
         * "com.drarolin.robot.action.TO_SBV".
         */
        String SBV_MODE = ROBOT_ACTION + "TO_SBV";
        /**
         * Like SBV_MODE, this suffix differs from the field name and yields
         * "com.drarolin.robot.action.TO_ROBOT".
         */
        String ROBOT_MODE = ROBOT_ACTION + "TO_ROBOT";
    }

    interface PowerEvent {
        String BATTERY_CHANGED = ROBOT_ACTION + "BATTERY_CHANGED";
        String SLEEP = ROBOT_ACTION + "SLEEP";
        String POWER_DOWN = ROBOT_ACTION + "POWER_DOWN";
        String POWER_BUTTON_PRESSED = ROBOT_ACTION + "POWER_BUTTON_PRESSED";
        String POWER_BUTTON_RELEASED = ROBOT_ACTION + "POWER_BUTTON_RELEASED";
    }

    interface RobotEvent {
        String ROBOT_STATE = ROBOT_ACTION + "ROBOT_STATE";
        String QUERY_STATE = ROBOT_ACTION + "QUERY_STATE";

    }

    /**
     * These names use ROBOT_KEY rather than ROBOT_ACTION, e.g. KEY_TIMESTAMP is
     * "com.drarolin.robot.extra.TIMESTAMP".
     */
    interface ExtraKey {
        String KEY_TIMESTAMP = ROBOT_KEY + "TIMESTAMP";
        String KEY_CURRENT_POWER = ROBOT_KEY + "CURRENT_POWER";
        String KEY_ROBOT_STATE = ROBOT_KEY + "ROBOT_STATE";
        String KEY_PACKAGE_NAME = ROBOT_KEY + "PACKAGE_NAME";
    }
}
