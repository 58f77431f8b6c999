/*
 * Maps a certification level to its badge style: levels 1, 2 and 3 share the certified glyph and
 * differ in colour (blue, green, orange) and label (basic, advanced, premium).
 */
package unnamed;

import com.alibaba.android.user.widget.certification.CertificationStyle;

/** The certification badge on name cards: levels 1 to 3, each with its glyph, colour and label. */
public final class TagCertificationStyle implements CertificationStyle {

    @Override
    public LevelStyle getLevelStyle(int authLevel) {
        switch (authLevel) {
            case 1:
                return new LevelStyle(R.string.icon_org_certified, R.color.ui_common_blue1_color, R.string.dt_org_cert_level_basic);
            case 2:
                return new LevelStyle(R.string.icon_org_certified, R.color.ui_common_green1_color, R.string.dt_org_cert_level_advanced);
            case 3:
                return new LevelStyle(R.string.icon_org_certified, R.color.ui_common_orange1_color, R.string.dt_org_cert_level_premium);
            default:
                // Any other level, including 0 or negative ones, gets null, meaning no style.
                return null;
        }
    }
}
