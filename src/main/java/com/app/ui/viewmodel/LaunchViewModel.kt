/*
 * Runs suspend blocks as coroutines in the ViewModel's own scope, which is cancelled when the
 * ViewModel is cleared.
 */
package com.app.ui.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LaunchViewModel : ViewModel(), LifecycleObserver {
    /**
     * The returned Job lets the caller cancel or join the block early.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }
}
