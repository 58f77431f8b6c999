/*
 * An empty serializable message model that declares no fields or methods.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

public class DtMessageModel implements Serializable {
}
