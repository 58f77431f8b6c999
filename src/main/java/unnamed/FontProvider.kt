/*
 * Default font hook: no custom typeface, and the text is shown unchanged.
 */
package unnamed

import android.graphics.Typeface

public open class FontProvider {
    public open fun getTypeface(rawText: CharSequence): Typeface? = null
    public open fun getDisplayText(rawText: CharSequence): CharSequence = rawText
}
