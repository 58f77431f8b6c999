// Stand-in for the outside SDK class com.alibaba.laiwang.alive.SwitchProvider.
package com.alibaba.laiwang.alive;

public class SwitchProvider {
}
