/*
 * View models over the data classes. Only FeedbackViewModel acts: it sends a request from
 * viewModelScope and shows the reply text through a read-only LiveData.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.core.ClientIml
import app.data.core.RepositoryCacheIml
import app.data.core.RepositoryIml
import app.data.core.StoreIml
import com.data.model.FeedbackRequest
import com.data.model.Result
import kotlinx.coroutines.launch

class FeedbackViewModel(private val cache: RepositoryCacheIml) : ViewModel() {
    private val message = MutableLiveData<String>()
    /**
     * Observers get the read-only view; only submit writes, through message.
     */
    val result: LiveData<String> = message

    /** Posts the server's message, or the error's message on failure. */
    fun submit(request: FeedbackRequest) {
        viewModelScope.launch {
            // postValue delivers on the main thread whatever thread the coroutine resumes on; an
            // exception with no message posts null.
            when (val reply = cache.feedback(request)) {
                is Result.Success -> message.postValue(reply.data)
                is Result.Error -> message.postValue(reply.exception.message)
            }
        }
    }
}

class DetailViewModel(val repository: RepositoryIml) : ViewModel()

class SearchViewModel(val client: ClientIml) : ViewModel()

class SettingsViewModel(val store: StoreIml) : ViewModel()
