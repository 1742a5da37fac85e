/*
 * Builds one-element iterators of coroutine main-dispatcher factories and exception handlers, and
 * turns any construction failure into a ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Returns the known coroutine service implementations directly instead of
 * looking them up through a ServiceLoader.
 */
public final class CoroutineServiceLoader {
    /**
     * Each call creates a new AndroidDispatcherFactory, so each caller gets its own one-element
     * iterator.
     */
    public static Iterator<MainDispatcherFactory> loadDispatcherFactories() {
        try {
            return Arrays.<MainDispatcherFactory>asList(
                    new AndroidDispatcherFactory()
            ).iterator();
        } catch (Throwable throwable) {
            // Any Throwable from construction, errors included, is rewrapped with its message and
            // cause kept, matching the error type ServiceLoader throws.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            return Arrays.<CoroutineExceptionHandler>asList(
                    new AndroidExceptionPreHandler()
            ).iterator();
        } catch (Throwable throwable) {
            // Same rewrapping as for dispatcher factories.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }
}
