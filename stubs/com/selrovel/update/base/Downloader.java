// Stand-in for the outside SDK class com.selrovel.update.base.Downloader: the type only (its callers still need members that are not written yet).
package com.selrovel.update.base;

public interface Downloader {
}
