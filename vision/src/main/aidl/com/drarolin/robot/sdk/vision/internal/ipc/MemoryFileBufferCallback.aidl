package com.drarolin.robot.sdk.vision.internal.ipc;

import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBuffer;

interface MemoryFileBufferCallback {
    void onNewImage(in MemoryFileBuffer buffer);
}
