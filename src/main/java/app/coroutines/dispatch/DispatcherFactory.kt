/*
 * Supplies kotlinx coroutines with its Main dispatcher, which posts work to a Handler on the
 * Android main looper under the name "Main".
 */
package app.coroutines.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/** A main dispatcher that runs on the main looper. */
@OptIn(InternalCoroutinesApi::class)
class DispatcherFactory : MainDispatcherFactory {
    /**
     * kotlinx uses the factory with the highest loadPriority among those it finds; half of
     * Int.MAX_VALUE is 1073741823.
     */
    override val loadPriority: Int = Int.MAX_VALUE / 2

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")
}
