/*
 * Holds a form's two buttons and two EditTexts, together with the JoinFragment whose methods
 * handle the button clicks. Subclasses receive the located views and implement setFragment.
 * getFragment returns the stored field.
 */
package com.calvano.policeedu.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.calvano.policeedu.view.fragment.JoinFragment;

/**
 * Written by hand in place of the data binding compiler's output for layout/fragment_join.xml.
 */
public abstract class FragmentJoinBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText joinEdittextDesc;

  @NonNull
  public final EditText joinEdittextMdn;

  /**
   * Set through setFragment in the shown subclass. While it is null, the next rebind installs null
   * click listeners on both buttons.
   */
  @Bindable
  protected JoinFragment mFragment;

  protected FragmentJoinBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, Button button2, EditText joinEdittextDesc, EditText joinEdittextMdn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.button2 = button2;
    this.joinEdittextDesc = joinEdittextDesc;
    this.joinEdittextMdn = joinEdittextMdn;
  }

  public abstract void setFragment(@Nullable JoinFragment fragment);

  @Nullable
  public JoinFragment getFragment() {
    return mFragment;
  }
}
