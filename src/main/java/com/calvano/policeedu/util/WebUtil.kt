/*
 * Lets layouts set a loadUrl attribute that loads that URL into the WebView.
 */
package com.calvano.policeedu.util

import android.webkit.WebView
import androidx.databinding.BindingAdapter

object WebUtil {
    @BindingAdapter("loadUrl")
    @JvmStatic
    fun WebView.setUrl(url: String) {
        this.loadUrl(url)
    }
}
