package com.alibaba.android.user.widget.certification;

/** How the certification badge looks for each certification level. */
public interface CertificationStyle {

    /** A level's icon glyph (string resource), colour and label. */
    final class LevelStyle {
        public final int iconRes;
        public final int colorRes;
        public final int textRes;

        public LevelStyle(int iconRes, int colorRes, int textRes) {
            this.iconRes = iconRes;
            this.colorRes = colorRes;
            this.textRes = textRes;
        }
    }

    /** The look of the level; null for an uncertified organisation. */
    LevelStyle getLevelStyle(int authLevel);
}
