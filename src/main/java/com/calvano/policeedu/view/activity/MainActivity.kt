/*
 * Hosts the navigation graph and watches connectivity for as long as the activity lives. onCreate
 * registers the network watcher and reports an offline start to the shared view model. onDestroy
 * unregisters the watcher and clears session cookies.
 */
package com.calvano.policeedu.view.activity

import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseActivity
import com.calvano.policeedu.databinding.ActivityMainBinding
import com.calvano.policeedu.util.NetworkConnection
import com.calvano.policeedu.viewmodel.MainViewModel
import com.calvano.policeedu.viewmodel.SharedViewModel

class MainActivity : BaseActivity<ActivityMainBinding>(R.layout.activity_main) {

    private val navHostFragment: NavHostFragment by lazy { supportFragmentManager.findFragmentById(R.id.main_nav_frag) as NavHostFragment }

    private val networkCheck: NetworkConnection by lazy { NetworkConnection(this@MainActivity) }

    override val viewModel: MainViewModel by lazy { ViewModelProvider(this@MainActivity)[MainViewModel::class.java] }

    private val sharedViewModel: SharedViewModel by lazy { ViewModelProvider(this@MainActivity)[SharedViewModel::class.java] }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading navController forces the lazy NavHostFragment lookup when the activity is
        // created.
        navHostFragment.navController

        networkCheck.register()
        // Only the offline case is pushed here, when the status lookup returns null.
        if (networkCheck.getConnectivityStatus() == null)
            sharedViewModel.setNetworkStatus(false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        networkCheck.unregister()

        // Session cookies are removed when the activity is destroyed, and the callback logs the
        // boolean that the removal reports.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            removeSessionCookies { Log.d("wiziLog", "onReceiveValue $it") }
        }
    }
}
