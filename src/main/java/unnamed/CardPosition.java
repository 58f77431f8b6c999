package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

/**
 * A place in a card page: the card container and the item index inside it.
 */
public final class CardPosition {
    public final LSCardContainer container;
    public final int index;

    public CardPosition(LSCardContainer container, int index) {
        this.container = container;
        this.index = index;
    }
}
