/*
 * Declares the two views of a dialog layout, a LottieAnimationView and a TextView, which
 * subclasses locate and pass to the constructor. There is no bound variable.
 */
package com.calvano.policeedu.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Written by hand in place of the data binding compiler's output for layout/fragment_lottie_dialog.xml.
 */
public abstract class FragmentLottieDialogBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView contentsText;

  /**
   * Both views are stored as given, and callers set the animation and text directly through these
   * public fields.
   */
  protected FragmentLottieDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animationView, TextView contentsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.contentsText = contentsText;
  }
}
