// Stand-in for the outside SDK class com.taobao.taopai.stage.VideoOutputExtension.
package com.taobao.taopai.stage;

public class VideoOutputExtension {
}
