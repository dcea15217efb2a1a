package com.drarolin.robot.algo;

parcelable Pose2D;
