/*
 * Answers device questions for the conference UI: fold and half-fold support, brand and ROM
 * checks, phone and tablet size classes, CPU temperature and screen metrics. Half-fold support is
 * worked out once per session and stored in the session's local extension under
 * "support_half_fold_android". Later calls return that stored answer. Foldability combines three
 * checks: a Samsung model list, a reflective vivo device-type query, and an Oppo gray switch.
 */
package unnamed

import android.os.Build
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService
import com.alibaba.doraemon.Doraemon
import java.io.File
import java.util.Locale

@Suppress("SpellCheckingInspection")
object DeviceUtils {

	/**
	 * The list is built on first use by FoldDeviceModelsSupplier and kept for the life of the
	 * process.
	 */
	private val foldModels = lazy(FoldDeviceModelsSupplier)

	/**
	 * Returns the Lazy itself, so callers read .value to get the list.
	 */
	fun getFoldModels() = foldModels

	@JvmStatic
	fun isFoldableSession(session: IConfSession?): Boolean {
		// True only when DeviceEvaluatorService reports performance level 2. A null session or
		// service makes the level null, which gives false.
		val service = session?.getAPI(DeviceEvaluatorService::class.java)
		val level = service?.currentPerformanceLevel
		return level == 2
	}

	@JvmStatic
	fun isVivoPlatform(): Boolean {
		return ActivityUtils.isVivoPlatform()
	}

	@JvmStatic
	fun getCpuTemperature(): Float {
		val temperatureFile = "/sys/devices/virtual/thermal/thermal_zone0/temp"
		// orEmpty turns a null read into an empty string before parsing.
		val fileInString = FileIoUtils.readFileToString(File(temperatureFile))
		val temperature = fileInString.orEmpty().trim()
		var value = NumberUtils.parseFloat(temperature)
		// Above Android M the raw value is divided by 1000, so "45000" becomes 45.0. On M and
		// below it is returned unscaled.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			value /= 1000f
		}
		return value
	}

	/**
	 * Gives the same result as supportHalfFold3, as supportHalfFold2 does.
	 */
	@JvmStatic
	fun supportHalfFold(session: IConfSession?): Boolean {
		return supportHalfFold3(session)
	}

	@JvmStatic
	fun supportHalfFold2(session: IConfSession?): Boolean {
		return supportHalfFold3(session)
	}

	/**
	 * 半折叠设备兼容
	 */
	@JvmStatic
	fun supportHalfFold3(session: IConfSession?): Boolean {
		// With no session or local extension, the result is false and nothing is stored.
		if (session == null) return false
		val extensionService = session.localExtension ?: return false

		// An answer stored by an earlier call wins. The cast expects either a Boolean or nothing
		// stored.
		val localSupported = extensionService.get("support_half_fold_android") as Boolean?
		if (localSupported != null) return localSupported

		// Below Android R the answer is always false, and that false is stored too.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			Logger3.log("DeviceUtils", "supportHalfFold() params: isAndROrAbove = [false]")
			extensionService.put("support_half_fold_android", false)
			return false
		}

		// Despite its name, this value holds the combined Samsung, vivo and Oppo check.
		val isVivoFoldableDevice = isFoldableDevice(session)
		Logger3.log("DeviceUtils", "supportHalfFold() params: isVivoFoldableDevice = [$isVivoFoldableDevice]")
		extensionService.put("support_half_fold_android", isVivoFoldableDevice)

		return isVivoFoldableDevice
	}

	private fun isFoldableDevice(session: IConfSession): Boolean {
		// && binds tighter than ||, so the Oppo branch needs both the gray switch and an Oppo
		// brand.
		return isFoldableModel() || isFoldableFtDevice() || ConfGrayUtils.isOppoHalfFoldEnabled(session) &&
				DeviceBrandUtils.isOppo()
	}

	private fun isFoldableModel(): Boolean {
		// Only Samsung devices are checked. The model is lowercased and matched by substring, e.g.
		// "SM-F946B" becomes "sm-f946b", which contains "sm-f9", so the result is true.
		if (DeviceBrandUtils.isSamsung()) {
			val model: String = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL()
			val lowercaseModel = model.lowercase(Locale.getDefault())
			for (foldModel in getFoldModels().value) {
				if (lowercaseModel.contains(foldModel)) return true
			}
		}

		return false
	}

	/**
	 * 根据 vivo 提供的能力来判断
	 */
	private fun isFoldableFtDevice(): Boolean {
		if (RomUtils.isVivo()) {
			try {
				Logger3.log("DeviceUtils", "supportHalfFold(): get FtDeviceInfo class.")
				// Calls the static getDeviceType of android.util.FtDeviceInfo by reflection. The
				// result is true when that method returns "foldable" in any letter case.
				val ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo")

				Logger3.log(
					"DeviceUtils",
					"supportHalfFold(): get FtDeviceInfo class with clz = [$ftDeviceInfoClass], getDeviceTypeMethod."
				)
				val getDeviceTypeMethod = ftDeviceInfoClass.getMethod("getDeviceType")
				getDeviceTypeMethod.isAccessible = true

				val deviceType: String? = getDeviceTypeMethod.invoke(null) as String?
				return "foldable" == deviceType?.lowercase(Locale.getDefault())
			} catch (e: Exception) {
				// In debug running mode a reflection failure is rethrown; otherwise it is logged
				// and the method returns false.
				if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
					throw e
				}

				Logger3.log(
					"DeviceUtils",
					"supportHalfFold() called with: exception: msg = [" + e.message + "], stackTrace = [" + e.stackTraceToString() + "] "
				)
			}
		}
		return false
	}

	/** A phone: the screen is smaller than the "large" size class (no context: a phone). */
	@JvmStatic
	fun isPhoneDevice(): Boolean {
		val context = AppContextHolder.getContext() ?: return true
		// The mask picks out the screen-size class: small and normal count as a phone, large and
		// xlarge do not.
		val size = context.resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
		return size < android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
	}

	/** A OnePlus device, by its maker. */
	@JvmStatic
	fun isOnePlus(): Boolean = DeviceBrandUtils.`is`("oneplus")

	/** A MIUI ROM, by its UI version name. */
	@JvmStatic
	fun isMiuiRom(): Boolean = getSystemProperty("ro.miui.ui.version.name").isNotEmpty()

	/** A MIUI ROM, by its UI version code. */
	@JvmStatic
	fun isMiuiV2Rom(): Boolean = getSystemProperty("ro.miui.ui.version.code").isNotEmpty()

	/** A system property's value, "" when it is not set or cannot be read. */
	@JvmStatic
	fun getSystemProperty(key: String): String {
		return try {
			val cls = Class.forName("android.os.SystemProperties")
			(cls.getMethod("get", String::class.java).invoke(null, key) as? String) ?: ""
		} catch (e: Throwable) {
			""
		}
	}

	/** A tablet: the smallest screen width is 600dp or more. */
	@JvmStatic
	fun isTablet(): Boolean = isPad(AppContextHolder.getContext())

	@JvmStatic
	@JvmOverloads
	fun isPad(context: android.content.Context? = AppContextHolder.getContext()): Boolean =
		context != null && context.resources.configuration.smallestScreenWidthDp >= 600

	/** A foldable phone, by its model or by vivo's device type. */
	@JvmStatic
	fun isMultiWindowDevice(): Boolean = isFoldableModel() || isFoldableFtDevice()

	@JvmStatic
	fun isSamsungDevice(): Boolean = DeviceBrandUtils.isSamsung()

	/** A device whose screen changes size while it runs: foldables and tablets. */
	@JvmStatic
	fun isSpecialDevice(): Boolean = isMultiWindowDevice() || isTablet()

	/** The screen's width in pixels (the app's context when none is given). */
	@JvmStatic
	fun getScreenWidth(context: android.content.Context?): Int =
		(context ?: AppContextHolder.getContext()).resources.displayMetrics.widthPixels

	/**
	 * Rounds dp times density, e.g. 10dp at density 2.75 gives 27.5, rounded to 28. The app
	 * context is used when none is given.
	 */
	@JvmStatic
	fun dp2px(context: android.content.Context?, dp: Float): Int =
		Math.round(dp * (context ?: AppContextHolder.getContext()).resources.displayMetrics.density)
}
