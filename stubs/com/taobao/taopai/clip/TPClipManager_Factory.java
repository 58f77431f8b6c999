// Stand-in for the outside SDK class com.taobao.taopai.clip.TPClipManager_Factory.
package com.taobao.taopai.clip;

public class TPClipManager_Factory {
}
