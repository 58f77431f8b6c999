// Stand-in for the outside SDK class com.selrovel.update.base.Downloader.
package com.selrovel.update.base;

public interface Downloader {
}
