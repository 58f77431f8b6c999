package unnamed;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/** Dagger's double-checked provider under another name: the first value got is kept. */
public final class FunctionScopedProvider {

    private FunctionScopedProvider() {
    }

    public static <T> Provider<T> scoped(Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }
}
