/*
 * Builds a checked view of an auto-translate language config: source codes with their target
 * lists, and display text per code keyed by locale. parse copies the raw object's pairs and texts
 * and drops incomplete entries. validate then requires a positive version, at least one pair, and
 * en_US text for every source and target code. Each failure is logged with the raw config as JSON
 * and makes parse return null, so any non-null result has passed these checks.
 */
package unnamed;

import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.LangPair;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.LangText;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.Text;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.TranslateLangConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TranslateLanguageConfig {
    private TranslateLangConfig rawConfig;
    /**
     * Source codes in input order. A repeated src appears twice here, while targetLangMap keeps
     * only the last list for it.
     */
    public List<String> srcLangCodes;
    public Map<String, List<String>> targetLangMap;
    private int version;
    /**
     * Maps a language code to a map from locale string to display text. Only codes with non-empty
     * en_US text are kept.
     */
    private Map<String, Map<String, String>> langTextMap;

    private TranslateLanguageConfig() {
    }

    public static TranslateLanguageConfig parse(TranslateLangConfig jsonObject) {
        // The JSON form is built up front and used only in log messages; null becomes an empty
        // string.
        String acquireJsonForLog = JsonUtils.toJsonString(jsonObject);
        if (acquireJsonForLog == null) {
            acquireJsonForLog = "";
        }

        if (jsonObject == null || jsonObject.langConfigVersion == null || jsonObject.langPairs == null || jsonObject.langTexts == null) {
            ImLogger.logInfo("TranslateLanguageConfig", String.format("Parameter null. Json=[%s]", acquireJsonForLog));
            return null;
        }

        TranslateLanguageConfig config = new TranslateLanguageConfig();
        config.rawConfig = jsonObject;
        config.version = jsonObject.langConfigVersion;

        List<String> srcLangCodes = new ArrayList<>();
        Map<String, List<String>> langPairsMap = new HashMap<>(jsonObject.langPairs.size());
        for (LangPair langPairObject : jsonObject.langPairs) {
            // Pairs with no source or an empty target list are skipped before either collection is
            // filled.
            if (langPairObject == null || StringUtils.isEmpty(langPairObject.src) || langPairObject.targetList == null || langPairObject.targetList.isEmpty())
                continue;

            srcLangCodes.add(langPairObject.src);
            langPairsMap.put(langPairObject.src, langPairObject.targetList);
        }
        config.srcLangCodes = srcLangCodes;
        config.targetLangMap = langPairsMap;

        Map<String, Map<String, String>> langTextMap = new HashMap<>(jsonObject.langTexts.size());
        for (LangText langTextObject : jsonObject.langTexts) {
            if (langTextObject == null || StringUtils.isEmpty(langTextObject.code) || langTextObject.textList == null || langTextObject.textList.isEmpty())
                continue;

            Map<String, String> textMap = new HashMap<>(langTextObject.textList.size());
            for (Text textObject : langTextObject.textList) {
                if (textObject == null || StringUtils.isEmpty(textObject.locale) || StringUtils.isEmpty(textObject.text))
                    continue;

                textMap.put(textObject.locale, textObject.text);
            }

            // Locale.US.toString() is "en_US". A code without that entry is left out here, and
            // validate then rejects the whole config if any pair uses that code.
            if (!StringUtils.isEmpty(textMap.get(Locale.US.toString()))) {
                langTextMap.put(langTextObject.code, textMap);
            }
        }
        config.langTextMap = langTextMap;
        if (!validate(config, acquireJsonForLog)) {
            return null;
        }
        return config;
    }

    private static boolean validate(TranslateLanguageConfig config, String json) {
        // A version of 0 or below rejects the config.
        if (!(config.version > 0)) {
            ImLogger.logInfo("TranslateLanguageConfig", String.format("Version not available. Json=[%s]", json));
            return false;
        }

        Map<String, List<String>> targetLangMap = config.targetLangMap;
        if (targetLangMap == null) {
            ImLogger.logInfo("TranslateLanguageConfig", String.format("LangPairsMap null. Json=[%s]", json));
            return false;
        }
        // Repeats the filter from parse, removing entries whose key is null or whose list is null
        // or empty.
        Iterator<Map.Entry<String, List<String>>> it = targetLangMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> next = it.next();
            if (next.getKey() == null || next.getValue() == null || next.getValue().isEmpty()) {
                it.remove();
            }
        }
        if (targetLangMap.isEmpty()) {
            ImLogger.logInfo("TranslateLanguageConfig", String.format("Src or target empty. Json=[%s]", json));
            return false;
        }

        // Collects every code that must have text: sources first, then targets not among them.
        // E.g. pairs zh→[en, ja] and en→[zh] give [zh, en, ja]. A target named by several sources
        // may be added more than once, which only repeats a check.
        List<String> allLangCodes = new ArrayList<>(config.srcLangCodes);

        // add target lang which is absent in srcLangs
        List<String> missingLangCodes = new ArrayList<String>();
        for (String srcLangCode : allLangCodes) {
            List<String> targetLangCodes = config.targetLangMap.get(srcLangCode);
            for (String targetLangCode : targetLangCodes) {
                if (!allLangCodes.contains(targetLangCode)) {
                    missingLangCodes.add(targetLangCode);
                }
            }
        }
        allLangCodes.addAll(missingLangCodes);

        // remove any null lang code
        allLangCodes.removeAll(Collections.singleton(null));

        // check every lang code has en_US copywriting
        Map<String, Map<String, String>> langTextMap = config.langTextMap;
        if (langTextMap == null) {
            ImLogger.logInfo("TranslateLanguageConfig", String.format("LangTextMap null. Json=[%s]", json));
            return false;
        }
        // Fails on the first code without en_US text. Since parse kept only codes with non-empty
        // en_US text, this amounts to requiring a langTexts entry for every code.
        for (String langCode : allLangCodes) {
            Map<String, String> textMap = langTextMap.get(langCode);
            if (textMap == null || textMap.isEmpty() || !textMap.containsKey(Locale.US.toString())) {
                ImLogger.logInfo("TranslateLanguageConfig", String.format("One langCode has no en_US text. Json=[%s]", json));
                return false;
            }
        }
        ImLogger.logInfo("TranslateLanguageConfig", "TranslateLangConfigObject available.");
        return true;
    }

    public final int getVersion() {
        return this.version;
    }

    public final Map<String, Map<String, String>> getLangTextMap() {
        return this.langTextMap;
    }

    @Override
    public final String toString() {
        return JsonUtils.toJsonString(this);
    }
}
