package unnamed;

import java.util.List;

/**
 * The pages of a tab card, its bean and the selected page.
 */
public class TabPageModel {

    public List<Object> pages;

    public int currentIndex;

    private Object cardBeanModel;

    public Object getCardBeanModel() {
        return cardBeanModel;
    }

    public void setCardBeanModel(Object cardBeanModel) {
        this.cardBeanModel = cardBeanModel;
    }
}
