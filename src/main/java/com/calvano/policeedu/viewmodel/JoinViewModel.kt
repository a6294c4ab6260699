/*
 * Registers the device through the repository and delivers the reply once, through a
 * single-delivery event. The inherited loading flag is raised around that call. It also wipes the
 * WebView's stored cookies.
 */
package com.calvano.policeedu.viewmodel

import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calvano.policeedu.base.BaseViewModel
import com.calvano.policeedu.data.model.RequestDeviceJoin
import com.calvano.policeedu.data.model.ResponseDeviceJoin
import com.calvano.policeedu.data.repository.Repository
import com.calvano.policeedu.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JoinViewModel: BaseViewModel() {

    private val repository by lazy { Repository() }

    private val _responseDevice = SingleLiveEvent<ResponseDeviceJoin>()
    val responseDevice: LiveData<ResponseDeviceJoin> get() = _responseDevice

    fun insertDevice(requestDeviceJoin: RequestDeviceJoin){
        // Loading is raised before the coroutine starts. If insertDevice throws, exceptionHandler
        // receives the exception and the reset below never runs.
        _isLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            _responseDevice.value = repository.insertDevice(requestDeviceJoin)
            withContext(Dispatchers.Main) {
                _isLoading.value = false
            }
        }
    }

    fun clearApplicationCookie(){
        val cookieManager = CookieManager.getInstance()
        // Removal runs asynchronously, and the callback reports whether any cookie was removed.
        cookieManager.removeAllCookies { value ->
            Log.d("wiziLog", "onReceiveValue $value")
        }
    }
}
