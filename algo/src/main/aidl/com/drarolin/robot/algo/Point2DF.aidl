package com.drarolin.robot.algo;

parcelable Point2DF;
