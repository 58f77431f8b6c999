package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

import java.util.List;

/**
 * A tab card's context: its page model and the card containers of its tabs, found by card type id.
 */
public class CardContextProvider {

    private final String cardTypeId;
    private final TabPageModel tabPageModel;
    private final List<LSCardContainer> containers;

    public CardContextProvider(String cardTypeId, TabPageModel tabPageModel, List<LSCardContainer> containers) {
        this.cardTypeId = cardTypeId;
        this.tabPageModel = tabPageModel;
        this.containers = containers;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public TabPageModel getTabPageModel() {
        return tabPageModel;
    }

    public LSCardContainer findCardContainer(String id) {
        for (LSCardContainer container : containers) {
            if (container.getCardTypeId().equals(id)) {
                return container;
            }
        }
        return null;
    }
}
