package com.drarolin.robot.algo.tf;

parcelable AlgoTfData;
