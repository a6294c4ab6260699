package com.calvano.policeedu.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.calvano.policeedu.viewmodel.SharedViewModel

/* 네트워크 상태 Listener
 * 네트워크 상태를 감지하여 SharedViewModel에 전달
 */
class NetworkConnection(private val context: Context) : ConnectivityManager.NetworkCallback() {
    /**
     * A single request listing cellular and Wi-Fi matches a network that has either transport.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()
    private val sharedViewModel: SharedViewModel by lazy {
        // The context must be a ViewModelStoreOwner, such as an activity, or this cast throws on
        // the first callback. Being lazy, that happens then and not at construction.
        ViewModelProvider(context as ViewModelStoreOwner).get(SharedViewModel::class.java)
    }

    fun register() {
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(this)
    }

    // 현재 활성 네트워크 가져오기
    fun getConnectivityStatus(): Network? {
        return connectivityManager.activeNetwork
    }

    // 네트워크 연결 상태가 interrupt 외의 상태일 때 동작
    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        // Reports the overall active network rather than the one passed in, so status is false if
        // none is active yet.
        if (getConnectivityStatus() == null) {
            sharedViewModel.setNetworkStatus(false)
        }
        else {
            sharedViewModel.setNetworkStatus(true)
        }
    }

    // 네트워크 연결 상태가 interrupt 상태일 때 동작
    override fun onLost(network: Network) {
        super.onLost(network)
        // Another network that is still active, such as cellular after Wi-Fi is lost, keeps the
        // status online.
        val active = getConnectivityStatus()
        if (active == null || active == network) {
            sharedViewModel.setNetworkStatus(false)
        }
    }
}
