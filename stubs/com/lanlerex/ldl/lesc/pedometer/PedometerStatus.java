// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.pedometer.PedometerStatus.
package com.lanlerex.ldl.lesc.pedometer;

public class PedometerStatus {
}
