package unnamed;

import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;

/** The divider card put before the user's own pictures while there are any. */
public final class DefaultVBCards {

    private DefaultVBCards() {
    }

    public static VirtualBgCard create() {
        return new VirtualBgCard(TeleVBCardType.SECTION, TeleVBCardType.SECTION.getCardName());
    }
}
