package com.drarolin.robot.algo.minicontroller;

parcelable CheckPoint;
