package unnamed;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/** Dagger's instance factory under another name: a provider of one given (non-null) value. */
public final class InstanceProviders {

    private InstanceProviders() {
    }

    public static <T> Provider<T> of(T instance) {
        return InstanceFactory.create(instance);
    }
}
