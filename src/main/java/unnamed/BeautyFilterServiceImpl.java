/*
 * Keeps two option-to-value maps, the user's values and the preset ones, and a flag choosing
 * between them. updateBeautyFilterConfig only ever writes the user map; a read takes the preset
 * value when preset mode is on and the preset map holds that option, and the user value otherwise.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.beauty.BeautyFilterConfigService;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import owt.conference.videoeffect.beautify.BeautyFilterOption;

/**
 * The beauty filter settings of a session: the user's own, or the preset ones of a classroom.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class BeautyFilterServiceImpl extends BaseService implements BeautyFilterConfigService {
    /**
     * ConcurrentHashMap lets threads read and write the maps without extra locking.
     */
    private final Map<BeautyFilterOption, Object> userConfig = new ConcurrentHashMap<>();
    private final Map<BeautyFilterOption, Object> presetConfig = new ConcurrentHashMap<>();
    private McsClientInterface mcsClient;
    private boolean usePresetConfig;

    public BeautyFilterServiceImpl() {
    }

    public BeautyFilterServiceImpl(Context context, McsClientInterface mcsClient) {
        this.mcsClient = mcsClient;
    }

    @Override
    public void setUsePresetConfig(boolean usePreset) {
        usePresetConfig = usePreset;
    }

    @Override
    public Object getBeautyFilterConfig(BeautyFilterOption option) {
        // A null option gives null. With preset mode on but the option missing from the preset
        // map, the user value is returned.
        return option == null ? null : (usePresetConfig && presetConfig.containsKey(option) ? presetConfig : userConfig).get(option);
    }

    @Override
    public void updateBeautyFilterConfig(BeautyFilterOption option, Object value) {
        if (option == null) {
            return;
        }
        // ConcurrentHashMap refuses null values, so a null value clears the user's entry instead,
        // and later reads of it give null.
        if (value == null) {
            userConfig.remove(option);
        } else {
            userConfig.put(option, value);
        }
    }
}
