/*
 * Forwards a click SPM string to SpmTracker's shared instance through uploadClickPropsWithSpmD.
 */
package unnamed

object SpmTracker2 {

    @JvmStatic
    fun uploadSpmClick(spm: String?) {
        SpmTracker.getInstance().uploadClickPropsWithSpmD(spm)
    }

}
