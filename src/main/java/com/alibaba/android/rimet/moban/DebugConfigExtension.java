package com.alibaba.android.rimet.moban;

/** The debug build's config extension; the config-backed variant keeps the raw config of its name. */
public class DebugConfigExtension {
}
