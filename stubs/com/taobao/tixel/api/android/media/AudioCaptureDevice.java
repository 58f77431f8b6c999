// Stand-in for the outside SDK class com.taobao.tixel.api.android.media.AudioCaptureDevice.
package com.taobao.tixel.api.android.media;

public class AudioCaptureDevice {
}
