/*
 * Holds the web screen's QR button and WebView, and the WebViewModel variable bound to that
 * layout. The subclass implements setModel and the rebinding that reads the model, while getModel
 * only returns the stored field.
 */
package com.calvano.policeedu.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.calvano.policeedu.viewmodel.WebViewModel;

/**
 * Written by hand in place of the data binding compiler's output for layout/fragment_web_view.xml.
 */
public abstract class FragmentWebViewBinding extends ViewDataBinding {
  @NonNull
  public final Button readQr;

  @NonNull
  public final WebView webView;

  @Bindable
  protected WebViewModel mModel;

  protected FragmentWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, Button readQr, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.readQr = readQr;
    this.webView = webView;
  }

  public abstract void setModel(@Nullable WebViewModel model);

  @Nullable
  public WebViewModel getModel() {
    return mModel;
  }
}
