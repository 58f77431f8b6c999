/*
 * Base class for category change callbacks; each method has an empty body, so subclasses override
 * only the events they handle.
 */
package unnamed;

import com.alibaba.wukong.im.category.CategoryObject;

import java.util.List;

public abstract class CategoryListener
{
    public void onReloaded()
    {
    }

    public void onUpdated(CategoryObject category)
    {
    }

    public void onListUpdated(List<CategoryObject> categoryList)
    {
    }

    public void onInserted(CategoryObject category)
    {
    }

    public void onListDeleted(List<CategoryObject> categoryList)
    {
    }
}
