package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** A company config of one scene type, as the HR server keeps it for an organisation. */
public class CorpConfVPO implements Serializable {
}
