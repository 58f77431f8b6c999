/*
 * Abstract factory that builds a header holder for a type and callback; HeaderManager subclasses
 * supply one through createHeaderFactory.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.user.manager.header.HeaderType;

public abstract class HeaderViewFactory {
    public abstract HeaderViewHolder createHeader(Activity activity, ViewGroup viewGroup, HeaderType headerType, HeaderCallback contactViewHolder);
}
