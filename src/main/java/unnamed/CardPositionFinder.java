/*
 * Maps a flat item index across several card containers to the container that holds it and the
 * index local to that container.
 */
package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

import java.util.List;

/**
 * 根据卡片位置获取卡片容器
 */
public final class CardPositionFinder {

    /**
     * 通过index找到所在的卡片容器位置
     */
    public static CardPosition findContainerAt(int index, List<LSCardContainer> containers) {
        CardPosition cardPosition = null;

        for (LSCardContainer c : containers) {
            if (index < c.getItemCount()) {
                cardPosition = new CardPosition(c, index);
                break;
            }

            // Subtracting each skipped container's count turns the global index into a local one;
            // e.g. index 5 with counts 3 and 4 gives the second container at local index 2, and an
            // index past the end returns null.
            index -= c.getItemCount();
        }
        return cardPosition;
    }

}
