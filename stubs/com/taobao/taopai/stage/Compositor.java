// Stand-in for the outside SDK class com.taobao.taopai.stage.Compositor: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.stage;

public class Compositor {
}
