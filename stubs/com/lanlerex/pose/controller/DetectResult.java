// Stand-in for the pose-detection SDK's result of one frame (no detector is part of this build).
package com.lanlerex.pose.controller;

public class DetectResult {
}
