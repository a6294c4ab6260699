package com.calvano.policeedu.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Written by hand in place of the data binding compiler's output for layout/fragment_intro.xml.
 */
public abstract class FragmentIntroBinding extends ViewDataBinding {
  protected FragmentIntroBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
