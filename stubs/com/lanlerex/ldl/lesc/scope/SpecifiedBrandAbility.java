// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.scope.SpecifiedBrandAbility.
package com.lanlerex.ldl.lesc.scope;

public interface SpecifiedBrandAbility {
}
