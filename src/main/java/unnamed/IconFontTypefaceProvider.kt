/*
 * Serves the bundled icon font for any text and returns the text itself unchanged.
 */
package unnamed

import android.graphics.Typeface

class IconFontTypefaceProvider : FontProvider() {
    private val fontPath = "iconfont/iconfont.ttf"

    private var typeface: Typeface? = null

    override fun getTypeface(rawText: CharSequence): Typeface? {
        // The asset is read only on the first call, and the same typeface is reused afterward.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(ContextUtils.getAssets(), fontPath)
        }
        return typeface
    }

    override fun getDisplayText(rawText: CharSequence): CharSequence {
        return rawText
    }
}
