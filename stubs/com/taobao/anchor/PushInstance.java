// Stand-in for the outside SDK class com.taobao.anchor.PushInstance.
package com.taobao.anchor;

public class PushInstance {
}
