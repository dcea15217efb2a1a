package com.drarolin.robot.sdk.perception.sensor;

parcelable UltrasonicData;
