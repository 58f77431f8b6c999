// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.pedometer.Pedometer.
package com.lanlerex.ldl.lesc.pedometer;

public interface Pedometer {
}
