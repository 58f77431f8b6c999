// Stand-in for the wealth card-container SDK's outer list: a RecyclerView that holds one
// nested-scroll child and says which scroll directions that child accepts.
package com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollChild;
import com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollParent;

public class ParentRecyclerView extends RecyclerView implements NestedScrollParent {

    private NestedScrollChild nestedScrollChild;

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollChild getNestedScrollChild() {
        return nestedScrollChild;
    }

    public void setNestedScrollChild(NestedScrollChild child) {
        nestedScrollChild = child;
    }

    /** The child takes a scroll down (dy > 0) while it can still scroll down itself. */
    public boolean acceptNestedScroll(int dy) {
        return dy > 0 && nestedScrollChild instanceof RecyclerView
                && ((RecyclerView) nestedScrollChild).canScrollVertically(1);
    }
}
