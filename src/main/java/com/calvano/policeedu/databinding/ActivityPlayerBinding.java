package com.calvano.policeedu.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Written by hand in place of the data binding compiler's output for layout/activity_player.xml.
 */
public abstract class ActivityPlayerBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView videoPlayerView;

  protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, PlayerView videoPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoPlayerView = videoPlayerView;
  }
}
