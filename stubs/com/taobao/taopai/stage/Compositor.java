// Stand-in for the outside SDK class com.taobao.taopai.stage.Compositor.
package com.taobao.taopai.stage;

public class Compositor {
}
