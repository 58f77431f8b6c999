/*
 * Runnable that writes a translation language config as JSON to a path, then stores its version in
 * preferences.
 */
package unnamed

import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.TranslateLangConfig

/**
 * 保存语言配置任务
 * 如果保存成功，就保存版本号
 */
private class SaveLangConfigVersionTask(
    private val path: String,
    private val config: TranslateLangConfig
) : Runnable {

    override fun run() {
        // A false result skips the preference update and leaves the earlier stored version as it
        // was.
        val success = FileUtils2.writeIfChanged(path, ConfigJsonUtils.toJson(config))
        if (success) {
            // 成功才保存版本号
            val newLangConfigVersion = config.langConfigVersion

            // A fixed key, so each successful run overwrites the last version.
            PreferenceUtils.putInt(
                "pref_key_ai_auto_translate_lang_config_version",
                newLangConfigVersion.toInt()
            )
        }
    }

}
