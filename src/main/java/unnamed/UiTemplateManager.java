package unnamed;

import com.alibaba.android.teleconf.mozi.template.UiTemplate;

import java.util.HashMap;
import java.util.Map;

/** The UI templates of the conference modes, by name; a name not seen before gets its own template. */
public final class UiTemplateManager {

    private static final UiTemplateManager INSTANCE = new UiTemplateManager();

    private final Map<String, UiTemplate> templates = new HashMap<>();

    public static UiTemplateManager getInstance() {
        return INSTANCE;
    }

    public synchronized UiTemplate getTemplate(String name) {
        UiTemplate template = templates.get(name);
        if (template == null) {
            template = new UiTemplate(name);
            templates.put(name, template);
        }
        return template;
    }
}
