/*
 * Sets the title, icon, green color and a mini app deep link on the builder. It sets no key and no
 * statistics tag.
 */
package unnamed

// 碳排放
object CarbonEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            title = getString(R.string.dt_found_carbon_emissions_new)
            icon = getString(R.string.icon_Carbon)
            color = ResourceUtils.getColor(R.color.ui_common_green1_color)
            // The page path is URL-encoded, so %2F is a slash.
            url = "workchat://workchatclient/action/open_mini_app?miniAppId=CARBON_MINI_APP_ID&page=pages%2FselfData%2FselfData&query=wtid%3Dtpl_1521006%7Ctanfaxian_Android"
        }
    }
}
