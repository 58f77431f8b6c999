// Stand-in for the outside SDK class com.taobao.taopai.clip.TPClipManager.
package com.taobao.taopai.clip;

public class TPClipManager {
}
