// Stand-in for the pose-detection SDK's result of one frame (no detector is part of this build).
package com.lanlerex.pose.controller;

public class DetectResult {
    /** The body's keypoints by id, each {x, y, score} in image pixels; null when none was found. */
    public float[][] keyPoints;
}
