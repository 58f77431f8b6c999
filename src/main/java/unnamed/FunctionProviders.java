package unnamed;

import javax.inject.Provider;

/** Hands a provider of a function on as it is (each get() asks the factory again). */
public final class FunctionProviders {

    private FunctionProviders() {
    }

    public static <T> Provider<T> wrap(Provider<T> provider) {
        return provider;
    }
}
