// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.scope.DependentApp.
package com.lanlerex.ldl.lesc.scope;

public interface DependentApp {
}
