// Stand-in for the outside SDK class com.taobao.taopai.clip.TPClipManager: the type only (its callers still need members that are not written yet).
package com.taobao.taopai.clip;

public class TPClipManager {
}
