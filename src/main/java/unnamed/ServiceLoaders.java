/*
 * Returns one-element iterators over directly constructed coroutine services: an exception
 * pre-handler and a main dispatcher factory. Any Throwable raised while building them is rethrown
 * as ServiceConfigurationError, the error type ServiceLoader iteration raises.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.coroutines.dispatch.DispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service lists, standing in for ServiceLoader lookups.
public final class ServiceLoaders {
    /**
     * Each call builds a new handler instance, and the returned iterator cannot remove elements.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[] {
                    new AndroidExceptionPreHandler()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[] {
                    new DispatcherFactory()
            }).iterator();
        } catch (Throwable e) {
            // The message and cause are kept, so the construction failure stays visible.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
