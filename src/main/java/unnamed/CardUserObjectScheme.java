package unnamed;

import com.alibaba.android.dingtalk.userbase.model.CardUserObject;

/** The serialization scheme of CardUserObject: its own fields, by name. */
public final class CardUserObjectScheme extends FieldScheme {
    public CardUserObjectScheme() {
        super(CardUserObject.class);
    }
}
