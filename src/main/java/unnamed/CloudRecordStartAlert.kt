/*
 * Shows the cloud-recording-started toast through ConfNotifier, but only while the held activity
 * is active.
 */
package unnamed

class CloudRecordStartAlert : AlertHandler() {

    override fun handleAlert() {
        if (ActivityUtils.isActive(activity)) {
            ConfNotifier.getInstance().commonStringNotify(StringResources.getString(ResourceIds3.StringIds.dt_conf_cloud_record_start_toast))
        }
    }
}
