/*
 * Binds the web screen layout to a WebViewModel. It observes the model's webViewUrl LiveData and
 * passes its value to WebUtil.setUrl on the WebView whenever the value or the model changes. Bits
 * in mDirtyFlags record what changed: 0x1 a new LiveData value, 0x2 a new model, 0x4 everything.
 * executeBindings takes and clears those bits under the lock before it reads the model. The
 * constructor maps the root FrameLayout, WebView and QR button to indexes 0, 1 and 2, then marks
 * everything dirty so the first pass binds the URL.
 */
package com.calvano.policeedu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.calvano.policeedu.BR;
import com.calvano.policeedu.R;
import com.calvano.policeedu.util.WebUtil;
import com.calvano.policeedu.viewmodel.WebViewModel;

public class FragmentWebViewBindingImpl extends FragmentWebViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the QR button is listed, by its id. The root and the WebView reach indexes 0 and 1
    // through their binding tags, which the constructor then clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.read_qr, 2);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first pass, even
   * before invalidateAll narrows it to 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, the webViewUrl LiveData, which executeBindings registers as field 0.
    super(bindingComponent, root, 1
        , (Button) bindings[2]
        , (WebView) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.webView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns rather than ORs: 0x4 alone already falls inside the 0x7 mask that makes
    // executeBindings redo everything.
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
    if (BR.model == variableId) {
      setModel((WebViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable WebViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the model's webViewUrl, and no other field is observed.
        return onChangeModelWebViewUrl((LiveData<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeModelWebViewUrl(LiveData<String> ModelWebViewUrl, int fieldId) {
    // Only whole-object notices (BR._all), which is what a LiveData change sends, set bit 0x1.
    // Returning true makes the base class schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Bits are read and cleared under the same lock the setters use. A change arriving during a
    // pass therefore sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String modelWebViewUrlGetValue = null;
    LiveData<String> modelWebViewUrl = null;
    WebViewModel model = mModel;

    // The 0x7 mask covers all three bits, so a new model, a new URL value or invalidateAll each
    // re-read the whole chain.
    if ((dirtyFlags & 0x7L) != 0) {
      if (model != null) {
        // read model.webViewUrl
        modelWebViewUrl = model.getWebViewUrl();
      }
      // Registering null, when there is no model, drops the observer on any earlier LiveData, so
      // an old model's URL no longer triggers binds.
      updateLiveDataRegistration(0, modelWebViewUrl);

      // A LiveData with no value yet, or no model at all, leaves the URL null, and null is still
      // handed to WebUtil.setUrl.
      if (modelWebViewUrl != null) {
        // read model.webViewUrl.getValue()
        modelWebViewUrlGetValue = modelWebViewUrl.getValue();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {
      // app:loadUrl
      WebUtil.setUrl(this.webView, modelWebViewUrlGetValue);
    }
  }
}
