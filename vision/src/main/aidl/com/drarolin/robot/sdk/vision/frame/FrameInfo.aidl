package com.drarolin.robot.sdk.vision.frame;

parcelable FrameInfo;
