/*
 * Lowercase model substrings that DeviceUtils matches against Samsung models.
 */
package unnamed

internal val FoldDeviceModelsSupplier = {
	listOf("sm-f9", "sm-w202", "sm-w90")
}
