package com.drarolin.robot.sdk.locomotion.sbv;

parcelable UltrasonicData;
