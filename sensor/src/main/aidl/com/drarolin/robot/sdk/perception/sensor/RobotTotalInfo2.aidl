package com.drarolin.robot.sdk.perception.sensor;

parcelable RobotTotalInfo2;
