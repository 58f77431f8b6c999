// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.scope.Scope.
package com.lanlerex.ldl.lesc.scope;

public interface Scope {
}
