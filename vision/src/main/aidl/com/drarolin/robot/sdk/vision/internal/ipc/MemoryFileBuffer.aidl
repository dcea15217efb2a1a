package com.drarolin.robot.sdk.vision.internal.ipc;

parcelable MemoryFileBuffer;
