/*
 * Connects two buttons to click handlers on a JoinFragment. setFragment stores the fragment and
 * flags bit 0x1, and executeBindings then points two cached listener objects at it and installs
 * them on button and button2. The two EditTexts are only located by ID and exposed through the
 * parent; no text is bound to them. Nothing is observed, so only setFragment or invalidateAll
 * produces new listeners.
 */
package com.calvano.policeedu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.calvano.policeedu.BR;
import com.calvano.policeedu.R;
import com.calvano.policeedu.view.fragment.JoinFragment;

public class FragmentJoinBindingImpl extends FragmentJoinBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The EditTexts are found by ID into slots 4 and 3. The tagged buttons fill slots 1 and 2 and
    // the root takes slot 0, five slots in all.
    sViewsWithIds.put(R.id.join_edittext_desc, 4);
    sViewsWithIds.put(R.id.join_edittext_mdn, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Created on the first bind with a fragment and reused on every later rebind; only the fragment
   * it holds changes.
   */
  @Nullable
  private OnClickListenerImpl mFragmentBtnOkClickAndroidViewViewOnClickListener;

  @Nullable
  private OnClickListenerImpl1 mFragmentBtnCancelClickAndroidViewViewOnClickListener;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentJoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentJoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each argument is picked by slot number, not position: desc comes from slot 4 and mdn from
    // slot 3.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (Button) bindings[2]
        , (EditText) bindings[4]
        , (EditText) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.button.setTag(null);
    this.button2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.fragment == variableId) {
      setFragment((JoinFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFragment(@Nullable JoinFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener fragmentBtnOkClickAndroidViewViewOnClickListener = null;
    View.OnClickListener fragmentBtnCancelClickAndroidViewViewOnClickListener = null;
    JoinFragment fragment = mFragment;

    // Example: when the fragment is null, both listener locals stay null, so the block below
    // installs null listeners and a previous fragment stops receiving clicks.
    if ((dirtyFlags & 0x3L) != 0) {
      if (fragment != null) {
        // read fragment::btnOkClick
        fragmentBtnOkClickAndroidViewViewOnClickListener = (((mFragmentBtnOkClickAndroidViewViewOnClickListener == null) ? (mFragmentBtnOkClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentBtnOkClickAndroidViewViewOnClickListener).setValue(fragment));
        // read fragment::btnCancelClick
        fragmentBtnCancelClickAndroidViewViewOnClickListener = (((mFragmentBtnCancelClickAndroidViewViewOnClickListener == null) ? (mFragmentBtnCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mFragmentBtnCancelClickAndroidViewViewOnClickListener).setValue(fragment));
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      this.button.setOnClickListener(fragmentBtnOkClickAndroidViewViewOnClickListener);
      this.button2.setOnClickListener(fragmentBtnCancelClickAndroidViewViewOnClickListener);
    }
  }

  /**
   * Forwards a click on button to the held fragment's btnOkClick. setValue returns this for a
   * non-null fragment and null otherwise, so its result can go straight to setOnClickListener.
   */
  public static class OnClickListenerImpl implements View.OnClickListener {
    private JoinFragment value;

    public OnClickListenerImpl setValue(JoinFragment value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.btnOkClick();
    }
  }

  /**
   * Follows the same pattern as OnClickListenerImpl, but calls btnCancelClick and is installed on
   * button2.
   */
  public static class OnClickListenerImpl1 implements View.OnClickListener {
    private JoinFragment value;

    public OnClickListenerImpl1 setValue(JoinFragment value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.btnCancelClick();
    }
  }
}
