// Stand-in for the wealth card-container SDK's nested-scroll child: a list inside a card that takes
// the scroll its parent list hands on.
package com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface;

import com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.ParentRecyclerView;

public interface NestedScrollChild {

    void onScrolledByNestedParent(ParentRecyclerView parent);
}
