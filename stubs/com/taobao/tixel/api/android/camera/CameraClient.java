// Stand-in for the outside SDK class com.taobao.tixel.api.android.camera.CameraClient.
package com.taobao.tixel.api.android.camera;

public class CameraClient {
}
