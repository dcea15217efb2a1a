package com.drarolin.robot.sdk.vision.calibration;

parcelable MotionModuleCalibration;
