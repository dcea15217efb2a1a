package com.drarolin.robot.sdk.vision.stream;

parcelable StreamInfo;
