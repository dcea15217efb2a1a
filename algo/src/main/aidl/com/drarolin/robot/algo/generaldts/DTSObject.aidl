package com.drarolin.robot.algo.generaldts;

parcelable DTSObject;
