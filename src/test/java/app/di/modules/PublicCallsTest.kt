/*
 * Robolectric checks of app-wide pieces: Koin modules sharing one service object,
 * LaunchViewModel's launchUI tied to its ViewModelStore, the main dispatcher factory found through
 * ServiceLoaders, BasicAuth's header and ResourceIdMap's weather drawables. Koin is already
 * running when a test begins, so tearDown stops it and the next test can start it afresh.
 */
package app.di.modules

import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.auth.BasicAuth
import app.data.core.ClientIml
import app.data.core.RepositoryCacheIml
import app.data.core.RepositoryIml
import app.data.core.StoreIml
import app.location.service.internal.util.ResourceIdMap
import com.app.ui.viewmodel.LaunchViewModel
import com.app.viewmodel.DetailViewModel
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.SearchViewModel
import com.app.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceLoaders

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    @After fun tearDown() { stopKoin() }

    @Test fun modulesResolveSharingOneService() {
        val koin = GlobalContext.get()
        // The RepositoryIml's service is the reference. Every other holder must have that very
        // instance, so a module that builds its own service fails assertSame.
        val service = koin.get<RepositoryIml>().service
        listOf(koin.get<ClientIml>().service, koin.get<StoreIml>().service, koin.get<RepositoryCacheIml>().service,
            koin.get<DetailViewModel>().repository.service, koin.get<SearchViewModel>().client.service,
            koin.get<SettingsViewModel>().store.service).forEach { assertSame(service, it) }
        assertNotNull(koin.get<FeedbackViewModel>())
    }

    @Test fun launchUiRunsAndIsCancelledOnClear() {
        val store = ViewModelStore()
        val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(LaunchViewModel::class.java)
        var ran = false
        // The block records that it ran and then suspends until cancelled, so the job can only end
        // through cancellation.
        val job = model.launchUI { ran = true; awaitCancellation() }
        // Draining the main looper lets the launched block run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran && job.isActive)
        // Clearing the store clears the model, which must cancel the job started through launchUI.
        store.clear()
        assertTrue(job.isCancelled)
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test fun dispatcherFactoryRunsOnMainThread() {
        // Takes the first factory found and builds its dispatcher with an empty list of other
        // factories.
        val factory = ServiceLoaders.loadMainDispatcherFactories().next() as MainDispatcherFactory
        var thread: Thread? = null
        CoroutineScope(factory.createDispatcher(emptyList())).launch { thread = Thread.currentThread() }
        // Still null here, so the dispatcher queued the block instead of running it inline. Idling
        // the main looper then runs it on the main thread.
        assertNull(thread)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, thread)
        // The first loaded exception handler must also be a CoroutineExceptionHandler.
        assertTrue(ServiceLoaders.loadExceptionHandlers().next() is CoroutineExceptionHandler)
    }

    @Test fun basicAuth() {
        // The expected header for this user, password and UTF-8 is fixed.
        assertEquals("Basic dXNlcjpwYXNz", BasicAuth.basicCredentials("user", "pass", Charsets.UTF_8))
    }

    @Test fun resourceIdsNameWeatherImages() {
        val context = RuntimeEnvironment.getApplication()
        // Sample weather codes. Each must map to a resource whose entry name starts with weather_
        // and which loads as a drawable.
        for (code in listOf(0, 13, 34, 99)) {
            val id = ResourceIdMap.getResourceId(code)
            assertTrue(context.resources.getResourceEntryName(id).startsWith("weather_"))
            assertNotNull(ContextCompat.getDrawable(context, id))
        }
    }
}
