package com.drarolin.robot.sdk.vision.person;

parcelable Person;
