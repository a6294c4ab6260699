/*
 * Holds shared state for screen ViewModels. A coroutine exception handler maps each failure to a
 * FetchState and posts it once through a SingleLiveEvent, storing HTTP failures in httpException
 * first. setLoading drives the isLoading event that fragments observe.
 */
package com.calvano.policeedu.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvano.policeedu.data.model.FetchState
import com.calvano.policeedu.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException
import java.net.SocketException
import java.net.UnknownHostException

abstract class BaseViewModel : ViewModel() {

    val fetchState: LiveData<FetchState>
        get() = _fetchState
    internal val _fetchState = SingleLiveEvent<FetchState>()

    val isLoading: LiveData<Boolean>
        get() = _isLoading
    val _isLoading = SingleLiveEvent<Boolean>()

    /**
     * The last HTTP failure; PARSE_ERROR carries no data, so the fragments read its code and error
     * body here.
     */
    var httpException: HttpException? = null
        private set

    /**
     * Subclasses pass this when launching coroutines. postValue lets it report from any thread,
     * and any exception type not listed becomes FAIL.
     */
    protected val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        when (exception) {
            is SocketException -> {
                _fetchState.postValue(FetchState.BAD_INTERNET)
            }
            is HttpException -> {
                httpException = exception
                _fetchState.postValue(FetchState.PARSE_ERROR)
            }
            is UnknownHostException -> {
                _fetchState.postValue(FetchState.WRONG_CONNECTION)
            }
            else -> _fetchState.postValue(FetchState.FAIL)
        }
    }

    open fun setLoading(isLoading: Boolean) {
        // Assigns value directly, so it must be called on the main thread.
        _isLoading.value = isLoading
    }
}
