/*
 * Links ten app layouts to their binding classes, so that data binding can attach a binding object
 * to an inflated view. A layout resource id goes through INTERNAL_LAYOUT_ID_LOOKUP to a local
 * number from 1 to 10. The switch in getDataBinder builds the binding only when the view's tag
 * names that same layout with a "_0" suffix. getLayoutId works the other way, from such a tag to
 * the resource id, and convertBrIdToString turns BR numbers back into names. Layouts not in the
 * table give null, and collectDependencies returns one further mapper from the androidx base
 * adapters package.
 */
package com.calvano.policeedu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvano.policeedu.databinding.ActivityMainBindingImpl;
import com.calvano.policeedu.databinding.ActivityPlayerBindingImpl;
import com.calvano.policeedu.databinding.AppBarMainBindingImpl;
import com.calvano.policeedu.databinding.EduVideoListFragmentBindingImpl;
import com.calvano.policeedu.databinding.EduVideoListRowBindingImpl;
import com.calvano.policeedu.databinding.FragmentIntroBindingImpl;
import com.calvano.policeedu.databinding.FragmentJoinBindingImpl;
import com.calvano.policeedu.databinding.FragmentLottieDialogBindingImpl;
import com.calvano.policeedu.databinding.FragmentPlayerBindingImpl;
import com.calvano.policeedu.databinding.FragmentWebViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 10 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYPLAYER = 2;

  private static final int LAYOUT_APPBARMAIN = 3;

  private static final int LAYOUT_EDUVIDEOLISTFRAGMENT = 4;

  private static final int LAYOUT_EDUVIDEOLISTROW = 5;

  private static final int LAYOUT_FRAGMENTINTRO = 6;

  private static final int LAYOUT_FRAGMENTJOIN = 7;

  private static final int LAYOUT_FRAGMENTLOTTIEDIALOG = 8;

  private static final int LAYOUT_FRAGMENTPLAYER = 9;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 10;

  /**
   * The capacity of 10 matches the ten entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // The table is filled once, when the class loads. A layout that gets a binding needs an entry
    // here, a case in the switch and a tag in InnerLayoutIdLookup, or getDataBinder returns null
    // or throws for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edu_video_list_fragment, LAYOUT_EDUVIDEOLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edu_video_list_row, LAYOUT_EDUVIDEOLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro, LAYOUT_FRAGMENTINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_join, LAYOUT_FRAGMENTJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottie_dialog, LAYOUT_FRAGMENTLOTTIEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_join (2131558462) gives 7. R.layout.exoplayer_layout is not
    // in the table, so it gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped, so views from other layouts
      // never need a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The literal is the receiver of equals, so a tag of another type simply fails the match
          // and ends in IllegalArgumentException rather than a cast error. Each case below follows
          // the same pattern: return the binding or throw.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYER: {
          if ("layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARMAIN: {
          if ("layout/app_bar_main_0".equals(tag)) {
            return new AppBarMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_EDUVIDEOLISTFRAGMENT: {
          if ("layout/edu_video_list_fragment_0".equals(tag)) {
            return new EduVideoListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edu_video_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EDUVIDEOLISTROW: {
          if ("layout/edu_video_list_row_0".equals(tag)) {
            return new EduVideoListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edu_video_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTRO: {
          if ("layout/fragment_intro_0".equals(tag)) {
            return new FragmentIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOIN: {
          if ("layout/fragment_join_0".equals(tag)) {
            return new FragmentJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_join is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTIEDIALOG: {
          if ("layout/fragment_lottie_dialog_0".equals(tag)) {
            return new FragmentLottieDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottie_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYER: {
          if ("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0. Every case from 1 to 10 either returns or throws, so a
    // mapped id never falls through to here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a mapped layout. A missing tag throws;
      // otherwise null is returned as for any other input.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0. For example, "layout/app_bar_main_0" gives
    // R.layout.app_bar_main (2131558430).
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before the Integer is unboxed, so a tag that is not a key cannot cause
    // a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 4; for example, 2 gives "item" and 7 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, it builds its table only on first use. Its entries must match the BR
   * constants one for one.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "item");
      sKeys.put(3, "model");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Holds the reverse of the tag checks in getDataBinder, so each key must equal the string in the
   * matching switch case exactly.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_player_0", R.layout.activity_player);
      sKeys.put("layout/app_bar_main_0", R.layout.app_bar_main);
      sKeys.put("layout/edu_video_list_fragment_0", R.layout.edu_video_list_fragment);
      sKeys.put("layout/edu_video_list_row_0", R.layout.edu_video_list_row);
      sKeys.put("layout/fragment_intro_0", R.layout.fragment_intro);
      sKeys.put("layout/fragment_join_0", R.layout.fragment_join);
      sKeys.put("layout/fragment_lottie_dialog_0", R.layout.fragment_lottie_dialog);
      sKeys.put("layout/fragment_player_0", R.layout.fragment_player);
      sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
    }
  }
}
