/*
 * Pairs a nullable title with a nullable description for one privilege entry.
 */
package unnamed

data class PrivilegeItem(val title: String?, val description: String?)
