/*
 * Checks what CoroutineServiceLoader's iterators yield. It must give exactly one main dispatcher
 * factory and exactly one exception handler, the Android pre-handler keyed on
 * CoroutineExceptionHandler.Key. The dispatcher the factory builds must post work to the main
 * looper, not run it in place.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoroutineServiceLoaderTest {
    @Test
    public void dispatcherFactoryRunsWorkOnMainLooper() {
        Iterator<MainDispatcherFactory> factories = CoroutineServiceLoader.loadDispatcherFactories();
        // An empty list means the factory is offered no other factories to choose among.
        MainCoroutineDispatcher main = factories.next().createDispatcher(Collections.emptyList());
        assertFalse(factories.hasNext());
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        main.dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn.set(Thread.currentThread()));
        // The main looper is paused under Robolectric, so still null here proves dispatch queued
        // the block and did not run it inline.
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
        // The test runs on the main looper's thread, so the immediate dispatcher must report that
        // no dispatch is needed.
        assertFalse(main.getImmediate().isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
    }

    @Test
    public void exceptionHandlersHoldAndroidPreHandler() {
        Iterator<CoroutineExceptionHandler> handlers = CoroutineServiceLoader.loadExceptionHandlers();
        CoroutineExceptionHandler h = handlers.next();
        assertTrue(h instanceof AndroidExceptionPreHandler);
        assertSame(CoroutineExceptionHandler.Key, h.getKey());
        assertFalse(handlers.hasNext());
    }
}
