package com.alibaba.android.teleconf.impls;

import com.alibaba.dingtalk.telebase.TelConfInterface;

/**
 * The meeting module's entry for the other modules. The screen projection logs under its name;
 * the entry's calls keep the interface's answers until the module's own ones come in.
 */
public class TelConfInterfaceImpl extends TelConfInterface {
}
