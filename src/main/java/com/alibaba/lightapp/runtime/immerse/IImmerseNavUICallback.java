package com.alibaba.lightapp.runtime.immerse;

/** Told to change the host's navigation UI for the container. */
public interface IImmerseNavUICallback {
}
