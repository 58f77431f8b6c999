// Stands in for the mini-app engine (ariver): hears a package install.
package com.alibaba.ariver.resource.api;

public interface PackageInstallCallback {
    void onResult(boolean success, String path);
}
