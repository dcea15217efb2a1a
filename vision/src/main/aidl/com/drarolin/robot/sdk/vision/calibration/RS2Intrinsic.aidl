package com.drarolin.robot.sdk.vision.calibration;

parcelable RS2Intrinsic;
