/*
 * Picks one of the template's per-language arguments from the device language and returns it
 * directly. An experiment switch chooses between a lookup over seven languages and a legacy path
 * that only tells Chinese, traditional Chinese and the rest apart. When the argument for the
 * current language is missing, both paths fall back to index 2 or index 0.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.util.Arrays;
import java.util.Locale;

/**
 * 国际化parser
 * 参数依次为：中文, 繁体, 英文, 日本, 韩文, 法语, 德语
 * 缺少当前语言对应的参数时，有英文参数则返回英文，否则返回中文
 */
public final class I18nParser extends DXAbsDinamicDataParser {
    private static final String TAG = "DXDtI18nParser";

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // With no arguments there is nothing to pick, so null is returned before the experiment is
        // read.
        if (args == null || args.length <= 0) {
            return null;
        }

        ExperimentManager.getInstance();
        if (ExperimentManager.isOpen("ga_508x_dt_i18n_parser_seven_lang_android")) {
            return selectByLanguage(args);
        }
        return selectLegacy(args);
    }

    private Object selectLegacy(Object[] args) {
        Object i18nResult;
        // Traditional or Hong Kong Chinese takes index 1 when it is present, and index 0
        // otherwise.
        if (ActivityUtils.isTraditionalChinese() || ActivityUtils.isHongKongChinese()) {
            if (args.length > 1) {
                i18nResult = args[1];
                DXLogger.log(TAG, "is traditional, params =", Arrays.toString(args));
            } else {
                i18nResult = args[0];
                DXLogger.log(TAG, "ret chinese, params =", Arrays.toString(args));
            }
        } else if (ActivityUtils.isChinese() || ActivityUtils.isTraditionalChinese() || ActivityUtils.isHongKongChinese() || args.length <= 2) {
            i18nResult = args[0];
            DXLogger.log(TAG, "ret chinese, params =", Arrays.toString(args));
        } else {
            i18nResult = args[2];
            DXLogger.log(TAG, "is english, params =", Arrays.toString(args));
        }

        return i18nResult;
    }

    /**
     * Maps the language to an index: simplified Chinese 0, traditional or Hong Kong Chinese 1,
     * Japanese 3, Korean 4, French 5, German 6. Each index is used only when the array is long
     * enough to hold it. Otherwise -1 marks no match, which becomes 2 if present and 0 if not. For
     * example, German with five arguments gives index 2.
     */
    private Object selectByLanguage(Object[] args) {
        int languageType;
        if (ActivityUtils.isSimplifiedChinese()) {
            languageType = 0;
        } else if (!((ActivityUtils.isTraditionalChinese() || ActivityUtils.isHongKongChinese()) && args.length > 1)) {
            if (ActivityUtils.isJapanese() && args.length > 3) {
                languageType = 3;
            } else if (ActivityUtils.isKorean() && args.length > 4) {
                languageType = 4;
            } else if (ActivityUtils.isFrench() && args.length > 5) {
                languageType = 5;
            } else if (ActivityUtils.isGerman() && args.length > 6) {
                languageType = 6;
            } else {
                languageType = -1;
            }
        } else {
            languageType = 1;
        }

        if (languageType == -1) {
            if (args.length > 2) {
                languageType = 2;
            } else {
                languageType = 0;
            }
        }
        Object i18nResult = args[languageType];
        DXLogger.log(TAG, "ret index =", languageType, ", params.length =", args.length, ", lang =", Locale.getDefault().getLanguage());
        return i18nResult;
    }
}
