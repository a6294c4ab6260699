/*
 * Fills one row's title, file name and progress TextViews from a VideoListItem. setItem stores the
 * item, flags bit 0x1 and requests a rebind, and executeBindings then reads the item's three
 * getters and pushes the results through TextViewBindingAdapter. The item is not observed
 * (onFieldChange always returns false), so changes inside an already bound item appear only after
 * setItem or invalidateAll is called again.
 */
package com.calvano.policeedu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.calvano.policeedu.BR;
import com.calvano.policeedu.data.model.VideoListItem;

public class EduVideoListRowBindingImpl extends EduVideoListRowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public EduVideoListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are four slots: 0 is the root LinearLayout, and 1 to 3 are the tagged title, fileName
    // and progressMeasure views. With no ID map, every view is found by its binding tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EduVideoListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Each text view's binding tag is cleared once mapBindings has used it to locate the view.
    this.fileName.setTag(null);
    this.progressMeasure.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 means full invalidation and bit 0x1 means a new item; both lie inside the 0x3 mask
      // tested in executeBindings.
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
    if (BR.item == variableId) {
      setItem((VideoListItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable VideoListItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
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
    String itemItemTitle = null;
    String itemFileName = null;
    String itemProgressMeasure = null;
    VideoListItem item = mItem;

    // Example: after setItem alone the mask is 0x1, and 0x1 & 0x3 is nonzero, so all three getters
    // are read.
    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        // read item.itemTitle
        itemItemTitle = item.getItemTitle();
        // read item.fileName
        itemFileName = item.getFileName();
        // read item.progressMeasure
        itemProgressMeasure = item.getProgressMeasure();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      // The androidx setText adapter leaves the view untouched when the new text equals what is
      // shown, so rebinding an unchanged item does no text work.
      TextViewBindingAdapter.setText(this.fileName, itemFileName);
      TextViewBindingAdapter.setText(this.progressMeasure, itemProgressMeasure);
      TextViewBindingAdapter.setText(this.title, itemItemTitle);
    }
  }
}
