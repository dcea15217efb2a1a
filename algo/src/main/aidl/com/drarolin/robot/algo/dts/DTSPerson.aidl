package com.drarolin.robot.algo.dts;

parcelable DTSPerson;
