/*
 * View tree helpers that relate nested scroll parents and children.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollChild;
import com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollParent;

/**
 * 一些常见的 View 树结构分析的工具方法
 *
 */
public final class ViewTreeUtil {
    /**
     * 判断可见的 child 是否处于 parent 下，只要child 是 parent 的某层级子嵌套即可，不要求直接父子关系
     */
    public static boolean isAttachedUnder(NestedScrollParent parent, NestedScrollChild child) {
        // Walks up the child's parent chain until it meets the parent or the chain ends; returns
        // false if either argument is not a View, the child is not VISIBLE, or the parent is not
        // an ancestor, and the child never counts as its own parent.
        if (parent instanceof View && child instanceof View) {
            View _child = (View) child;
            if (_child.getVisibility() == View.VISIBLE) {
                View _parent = (View) parent;
                ViewParent currentParent = _child.getParent();
                while (currentParent != null) {
                    if (currentParent == _parent) {
                        return true;
                    }
                    currentParent = currentParent.getParent();
                }
            }
        }
        return false;
    }
}
