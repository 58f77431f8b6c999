// Stand-in for the step-counting SDK: a step source that only some phone brands have.
package com.lanlerex.ldl.lesc.scope;

public interface SpecifiedBrandAbility {

    String[] getSpecifiedBrands();
}
