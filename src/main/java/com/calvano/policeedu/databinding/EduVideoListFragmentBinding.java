/*
 * Declares the views of a list screen and the view model bound to them: an included app bar
 * binding, a title TextView and a RecyclerView. Subclasses receive the views already located and
 * implement setModel, which fills mModel, marks it dirty and requests a rebind. getModel returns
 * that field as stored.
 */
package com.calvano.policeedu.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.calvano.policeedu.databinding.AppBarMainBinding;
import com.calvano.policeedu.viewmodel.LectureVideoListViewModel;

/**
 * Written by hand in place of the data binding compiler's output for layout/edu_video_list_fragment.xml.
 */
public abstract class EduVideoListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarMainBinding appBarMain;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Set through setModel in the shown subclass. It may be null, in which case executeBindings
   * hands a null list to the adapter conversion.
   */
  @Bindable
  protected LectureVideoListViewModel mModel;

  protected EduVideoListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarMainBinding appBarMain, TextView itemTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarMain = appBarMain;
    this.itemTitle = itemTitle;
    this.recyclerView = recyclerView;
  }

  public abstract void setModel(@Nullable LectureVideoListViewModel model);

  @Nullable
  public LectureVideoListViewModel getModel() {
    return mModel;
  }
}
