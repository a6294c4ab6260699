/*
 * Relays network status and a reload flag to observers, exposing only read-only LiveData.
 */
package com.calvano.policeedu.viewmodel

import androidx.lifecycle.LiveData
import com.calvano.policeedu.base.BaseViewModel
import com.calvano.policeedu.util.SingleLiveEvent

class SharedViewModel: BaseViewModel() {
    private val _networkStatus = SingleLiveEvent<Boolean>()
    val networkStatus: LiveData<Boolean> = _networkStatus

    private val _isReLoad = SingleLiveEvent<Boolean>()
    val isReLoad : LiveData<Boolean> = _isReLoad

    fun setNetworkStatus(status: Boolean) {
        // postValue lets this be called off the main thread, while setReLoad sets value directly
        // and must run on it.
        _networkStatus.postValue(status)
    }

    fun setReLoad(isReLoad : Boolean){
        _isReLoad.value = isReLoad
    }
}
