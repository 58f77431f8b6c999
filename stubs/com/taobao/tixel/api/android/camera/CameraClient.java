// Stand-in for the outside SDK class com.taobao.tixel.api.android.camera.CameraClient: the type only (its callers still need members that are not written yet).
package com.taobao.tixel.api.android.camera;

public class CameraClient {
}
