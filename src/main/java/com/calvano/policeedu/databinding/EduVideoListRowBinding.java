/*
 * Holds the three TextViews of one list row and the VideoListItem shown in them. Subclasses pass
 * in the views found by mapBindings and implement setItem, which fills mItem and schedules a
 * rebind. getItem returns the field as stored.
 */
package com.calvano.policeedu.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.calvano.policeedu.data.model.VideoListItem;

/**
 * Written by hand in place of the data binding compiler's output for layout/edu_video_list_row.xml.
 */
public abstract class EduVideoListRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView progressMeasure;

  @NonNull
  public final TextView title;

  /**
   * Null is allowed; in that case each of the three texts is set to null on the next rebind.
   */
  @Bindable
  protected VideoListItem mItem;

  protected EduVideoListRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView fileName, TextView progressMeasure, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileName = fileName;
    this.progressMeasure = progressMeasure;
    this.title = title;
  }

  public abstract void setItem(@Nullable VideoListItem item);

  @Nullable
  public VideoListItem getItem() {
    return mItem;
  }
}
