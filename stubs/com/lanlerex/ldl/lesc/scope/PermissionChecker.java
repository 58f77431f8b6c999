// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.scope.PermissionChecker.
package com.lanlerex.ldl.lesc.scope;

public interface PermissionChecker {
}
