package unnamed;

import com.alibaba.android.moziapp.extra.IExtraProvider;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A helper that lives once per conference session. {@link #getComponent} (and its other names)
 * gives the session's instance of a class, making it on first use: the extra provider may build
 * it (e.g. a subclass for large screens), else its no-argument constructor does. A new
 * component is bound to its session once; subclasses hook in by overriding one of the
 * "session bound" methods below, all of which run at that point.
 */
public abstract class BaseComponent {

    private static final Map<IConfSession, Map<Class<?>, BaseComponent>> COMPONENTS =
            Collections.synchronizedMap(new WeakHashMap<IConfSession, Map<Class<?>, BaseComponent>>());
    private static volatile IExtraProvider extraProvider;
    private static volatile boolean extraProviderLooked;

    /** The session this component belongs to (null before it is bound). */
    protected IConfSession session;
    /** The same session, under the name some components read it by. */
    protected IConfSession confSession;

    protected BaseComponent() {
    }

    /** Sets who builds components; null falls back to the constructors. */
    public static void setExtraProvider(IExtraProvider provider) {
        extraProvider = provider;
        extraProviderLooked = true;
    }

    private static IExtraProvider provider() {
        if (!extraProviderLooked) {
            extraProviderLooked = true;
            try {
                extraProvider = (IExtraProvider) Class.forName("unnamed.TypedExtraProviderChain").getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                extraProvider = null;
            }
        }
        return extraProvider;
    }

    // ---------------------------------------------------------------- lookup

    @SuppressWarnings("unchecked")
    public static <T extends BaseComponent> T getComponent(IConfSession session, Class<T> type) {
        if (session == null || type == null) {
            return null;
        }
        T component;
        synchronized (COMPONENTS) {
            Map<Class<?>, BaseComponent> map = COMPONENTS.get(session);
            if (map == null) {
                map = new HashMap<>();
                COMPONENTS.put(session, map);
            }
            component = (T) map.get(type);
            if (component != null) {
                return component;
            }
            component = newComponent(session, type);
            if (component == null) {
                return null;
            }
            map.put(type, component);
            ((BaseComponent) component).bind(session);
        }
        return component;
    }

    private static <T extends BaseComponent> T newComponent(IConfSession session, Class<T> type) {
        IExtraProvider p = provider();
        if (p != null) {
            T made = p.createInstance(session, type);
            if (made != null) {
                return made;
            }
        }
        try {
            java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            Logger.error("BaseComponent", "cannot create " + type.getName(), e);
            return null;
        }
    }

    public static <T extends BaseComponent> T create(IConfSession session, Class<T> type) {
        return getComponent(session, type);
    }

    public static <T extends BaseComponent> T findOrCreate(IConfSession session, Class<T> type) {
        return getComponent(session, type);
    }

    public static <T extends BaseComponent> T getExtra(IConfSession session, Class<T> type) {
        return getComponent(session, type);
    }

    public static <T extends BaseComponent> T getOrCreate(IConfSession session, Class<T> type) {
        return getComponent(session, type);
    }

    public static <T extends BaseComponent> T obtain(IConfSession session, Class<T> type) {
        return getComponent(session, type);
    }

    public static <T extends BaseComponent> T findManager(IConfSession session, Class<T> type) {
        return getComponent(session, type);
    }

    /** Releases and forgets every component of the session. */
    public static void releaseAll(IConfSession session) {
        Map<Class<?>, BaseComponent> map;
        synchronized (COMPONENTS) {
            map = COMPONENTS.remove(session);
        }
        if (map != null) {
            for (BaseComponent c : map.values()) {
                c.unbind();
            }
        }
    }

    public IConfSession getSession() {
        return session;
    }

    // ---------------------------------------------------------------- lifecycle

    private void bind(IConfSession s) {
        this.session = s;
        this.confSession = s;
        this.mConfSession = s;
        init(s);
        attach(s);
        onCreate(s);
        onAttach(s);
        onSessionInit(s);
        onSessionCreated(s);
        onSessionBound(s);
        onSessionAttached(s);
        attachSession(s);
        onAttach();
        onStart();
        onResume();
    }

    private void unbind() {
        onStop();
        onDetach();
        onRelease();
        onEnd();
        release();
        onDestroy();
    }

    public void init(IConfSession s) {
    }

    public void attach(IConfSession s) {
    }

    public void onCreate(IConfSession s) {
    }

    public void onAttach(IConfSession s) {
    }

    public void onSessionInit(IConfSession s) {
    }

    public void onSessionCreated(IConfSession s) {
    }

    public void onSessionBound(IConfSession s) {
    }

    public void onSessionAttached(IConfSession s) {
    }

    public void onAttach() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    public void onRelease() {
    }

    public void release() {
    }

    public void onDestroy() {
    }

    /** The same session, under the name the node selectors read it by. */
    protected IConfSession mConfSession;

    /** Bound to its session (the name some components give the hook). */
    public void attachSession(IConfSession s) {
    }

    /** Released with its session (the name some components give the hook). */
    public void onEnd() {
    }
}
