package com.drarolin.robot.sdk.vision;

/* Only handed on to the host by recoverDevices; no caller names a member. */
interface IAprSenseRecoverCallback {
}
