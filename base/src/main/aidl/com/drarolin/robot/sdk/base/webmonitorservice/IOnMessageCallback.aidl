package com.drarolin.robot.sdk.base.webmonitorservice;

interface IOnMessageCallback {
}
