package com.drarolin.robot.algo;

parcelable PoseVLS;
