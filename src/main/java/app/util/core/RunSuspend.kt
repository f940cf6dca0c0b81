/*
 * Moves a call off the caller's thread and turns its failure into the same Result that its callers
 * already handle.
 */
package app.util.core

import com.data.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs block on the IO dispatcher; a thrown exception becomes Result.Error. */
suspend fun <T> runSuspend(block: suspend () -> Result<T>): Result<T> =
    withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
