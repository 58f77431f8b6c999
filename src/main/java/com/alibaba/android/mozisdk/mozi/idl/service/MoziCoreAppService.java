package com.alibaba.android.mozisdk.mozi.idl.service;

/**
 * Core conference service of the conference server (made available to the engine as a bean).
 */
public interface MoziCoreAppService {
}
