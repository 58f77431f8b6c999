// Stand-in for the IM engine's listener marker: every engine listener type is one.
package com.alibaba.wukong.im;

public interface IMListener {
}
