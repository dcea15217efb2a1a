package com.drarolin.robot.algo.generaldts;

parcelable GeneralTrackingProfile;
