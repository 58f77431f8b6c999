package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.fragment.IImmerseCtnrFactory;
import com.alibaba.lightapp.runtime.fragment.ImmerseWebViewFragment;
import com.alibaba.lightapp.runtime.immerse.IImmerseContainer;
import com.alibaba.lightapp.runtime.model.WebViewModel;

/**
 * Makes immersive containers: a web page in an {@link ImmerseWebViewFragment}. The mini-app and
 * Flutter engines offer no embeddable page here, so those urls get no container.
 */
public class ImmerseCtnrFactoryImpl implements IImmerseCtnrFactory {

    @Override
    public void miniAppFactory(Context context, String url, Bundle bundle, createCallback callback) {
        MiniAppLogger.log("mini_immerse", "ImmerseCtnrFactoryImpl", "no embeddable mini app page: ", url);
        callback.onFragmentCreate(null);
    }

    @Override
    public IImmerseContainer webviewFactory(WebViewModel model) {
        return ImmerseWebViewFragment.newInstance(model);
    }

    @Override
    public IImmerseContainer flutterFactory(Context context, String url) {
        return null;
    }
}
