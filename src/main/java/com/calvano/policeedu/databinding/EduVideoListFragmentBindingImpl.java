/*
 * Binds a list screen in which the view model's lectureVideoList LiveData feeds the RecyclerView
 * through LectureVideoListAdapter.BindingConversion.bindItem, and the included app_bar_main layout
 * is run as a child binding. setModel flags bit 0x2, a LiveData change flags 0x1 through
 * onFieldChange, and invalidateAll sets 0x4 and also invalidates the child. executeBindings
 * fetches the LiveData again, re-registers it in observed slot 0, pushes its current value to the
 * list and then runs the child's bindings.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import com.calvano.policeedu.BR;
import com.calvano.policeedu.R;
import com.calvano.policeedu.data.model.VideoListItem;
import com.calvano.policeedu.databinding.AppBarMainBinding;
import com.calvano.policeedu.view.adapter.LectureVideoListAdapter;
import com.calvano.policeedu.viewmodel.LectureVideoListViewModel;
import java.util.List;

public class EduVideoListFragmentBindingImpl extends EduVideoListFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include sits under the root (index 0), is tagged app_bar_main and becomes bindings slot
    // 2. item_title is found by ID into slot 3, and the RecyclerView, found by its binding tag,
    // takes slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] {"app_bar_main"}, new int[] {2}, new int[] {R.layout.app_bar_main});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_title, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public EduVideoListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EduVideoListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves the one observed slot, index 0, which holds the
    // lectureVideoList LiveData.
    super(bindingComponent, root, 1
        , (AppBarMainBinding) bindings[2]
        , (TextView) bindings[3]
        , (RecyclerView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes this binding the include's container, so a rebind the include requests is routed
    // through this one.
    setContainedBinding(this.appBarMain);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    appBarMain.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (appBarMain.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.model == variableId) {
      setModel((LectureVideoListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable LectureVideoListViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so that the include observes with the same lifecycle owner as this binding.
    appBarMain.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModelLectureVideoList((LiveData<List<VideoListItem>>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeModelLectureVideoList(LiveData<List<VideoListItem>> ModelLectureVideoList, int fieldId) {
    // LiveData value changes arrive with BR._all. Returning true lets the base class schedule a
    // rebind; any other id is ignored and returns false.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    List<VideoListItem> modelLectureVideoListGetValue = null;
    LiveData<List<VideoListItem>> modelLectureVideoList = null;
    LectureVideoListViewModel model = mModel;

    // Example: after setModel alone the mask is 0x2, and 0x2 & 0x7 is nonzero, so the LiveData is
    // fetched again. A null model leaves both locals null.
    if ((dirtyFlags & 0x7L) != 0) {
      if (model != null) {
        // read model.lectureVideoList
        modelLectureVideoList = model.getLectureVideoList();
      }
      // Passing null drops the observer on a previous model's LiveData; a new LiveData replaces
      // the old registration in slot 0.
      updateLiveDataRegistration(0, modelLectureVideoList);

      if (modelLectureVideoList != null) {
        // read model.lectureVideoList.getValue()
        modelLectureVideoListGetValue = modelLectureVideoList.getValue();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {
      // app:item
      LectureVideoListAdapter.BindingConversion.bindItem(this.recyclerView, modelLectureVideoListGetValue);
    }
    // Runs the include's pending bindings in the same pass, after this layout's own views are
    // updated.
    executeBindingsOn(appBarMain);
  }
}
