/*
 * Abstract filter pairing a fixed set of category ids with a per-conversation match test.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public abstract class CategoryFilter
{
  public abstract boolean matches(long categoryId, Conversation conversation);

  public abstract long[] getCategoryIds();
}
