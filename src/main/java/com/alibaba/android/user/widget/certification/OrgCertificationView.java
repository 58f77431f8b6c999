/*
 * Certification badge of an organisation. setAuthLevel asks the current CertificationStyle for the
 * level's look and then either hides the view or shows that look's icon glyph, colour and label.
 * setStyle reapplies the stored level, so style and level may be set in either order.
 */
package com.alibaba.android.user.widget.certification;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.user.orgauth.RoundTagView;

import unnamed.DefaultCertificationStyle;

/** The certification badge of an organisation: the level's icon and label, hidden when uncertified. */
public class OrgCertificationView extends RoundTagView {

    private CertificationStyle style = new DefaultCertificationStyle();
    private int authLevel;

    public OrgCertificationView(Context context) {
        super(context);
    }

    public OrgCertificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null style yields null, which setAuthLevel treats like an uncertified level and hides the
     * badge.
     */
    public static CertificationStyle.LevelStyle getLevelStyle(CertificationStyle style, int authLevel) {
        return style == null ? null : style.getLevelStyle(authLevel);
    }

    public void setStyle(CertificationStyle style) {
        this.style = style;
        setAuthLevel(authLevel);
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
        CertificationStyle.LevelStyle levelStyle = getLevelStyle(style, authLevel);
        if (levelStyle == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The icon is a glyph taken from a string resource and drawn in the level's colour
        // resource.
        setIcon(getResources().getString(levelStyle.iconRes), getResources().getColor(levelStyle.colorRes));
        setText(getResources().getString(levelStyle.textRes));
    }
}
