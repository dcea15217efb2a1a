package com.drarolin.robot.sdk.vision.calibration;

parcelable ColorDepthCalibration;
