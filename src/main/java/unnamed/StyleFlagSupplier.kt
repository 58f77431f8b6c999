/*
 * Lambda that reads ThemeColors.isEnabled(); ContextActionSheetStyle's lazy flag calls it on first
 * access.
 */
package unnamed

internal val StyleFlagSupplier = {
    ThemeColors.isEnabled()
}
