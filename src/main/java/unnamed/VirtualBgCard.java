package unnamed;

import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;

/** A card of the virtual background list: its kind, its name, and whether it is the chosen one. */
public class VirtualBgCard {
    public final String name;
    public boolean selected;
    private final TeleVBCardType type;

    public VirtualBgCard(TeleVBCardType type, String name) {
        this.type = type;
        this.name = name;
    }

    public TeleVBCardType getType() {
        return type;
    }

    /** The picture the card puts behind the speaker; null for cards without one. */
    public String getImagePath() {
        return null;
    }
}
