package com.alibaba.lightapp.runtime.ariver;

/** The newer container's host in the app's main task; it holds no slot of its own. */
public class TheOneActivityMainTask extends TheOneActivityBase {
}
