package com.drarolin.robot.algo.dts;

parcelable BaseControlCommand;
