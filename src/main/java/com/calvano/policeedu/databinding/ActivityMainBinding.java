package com.calvano.policeedu.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Written by hand in place of the data binding compiler's output for layout/activity_main.xml.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
