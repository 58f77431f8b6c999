// Stand-in for the outside SDK class com.taobao.tixel.api.android.media.AudioCaptureDevice: the type only (its callers still need members that are not written yet).
package com.taobao.tixel.api.android.media;

public class AudioCaptureDevice {
}
