package com.drarolin.robot.sdk.base.webmonitorservice;

import com.drarolin.robot.sdk.base.webmonitorservice.IOnMessageCallback;
import com.drarolin.robot.sdk.base.webmonitorservice.IStateCallback;

interface IWebMonitorServiceInterface {
    void registerMsgCallback(String pkg, IOnMessageCallback cb);
    void registerStateCallback(String pkg, IStateCallback cb);
    void unRegisterMsgCallback(String pkg);
    void unRegisterStateCallback(String pkg);
    void send(String msg);
    void send2(String key, String value);
}
