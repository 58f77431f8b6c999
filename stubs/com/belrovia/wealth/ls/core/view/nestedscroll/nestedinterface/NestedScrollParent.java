// Stand-in for the wealth card-container SDK's nested-scroll parent: the outer list that holds
// nested-scroll children.
package com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface;

public interface NestedScrollParent {
}
