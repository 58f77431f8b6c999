/*
 * Pairs a panel title with the Fragment that shows it, and compares items by both fields.
 */
package unnamed

import androidx.fragment.app.Fragment

class BeautifyPanelItem(
    val title: String,
    val fragment: Fragment
) {
    override fun equals(
        other: Any?
    ): Boolean {
        if (this ===
            other
        ) return true
        if (other !is BeautifyPanelItem) return false

        if (title !=
            other.title
        ) return false
        return fragment ==
            other.fragment
    }

    /**
     * Computes title hash times 31 plus fragment hash, so two items that are equal under equals
     * always give the same hash code.
     */
    override fun hashCode(): Int {
        var result =
            title.hashCode()
        result = 31 * result +
            fragment.hashCode()
        return result
    }

    override fun toString(): String {
        return "TeleBeautifyPanelItem(title=$title, fragment=$fragment)"
    }
}
