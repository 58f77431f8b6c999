package com.vivo.datashare.permission;

/** One kind of permission that the vivo assistant grants to apps. */
public interface IPermission {
}
