package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** A list of choices the contact server offers (e.g. the reasons for activating an account), as it sends them. */
public class CommonOptionModel implements Serializable {
}
