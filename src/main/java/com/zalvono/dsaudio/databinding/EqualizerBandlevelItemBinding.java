/*
 * Binds the equalizer_bandlevel_item layout: a LinearLayout root holding two text views and an
 * included seekbar layout. bind takes the root as EqualizerBandLevelLayout. It then finds the
 * seekbar container and hands it to SeekbarTrackNotMatchParrentBinding.bind to get a nested
 * binding. Finally it finds the two text views. Any absent id ends the labeled block and is
 * reported by resource name in a NullPointerException.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class EqualizerBandlevelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root instead of looking up a child.
   */
  @NonNull
  public final LinearLayout EqualizerBandLevelLayout;

  /**
   * A nested binding whose fields reach the included seekbar layout's views, rather than a single
   * view.
   */
  @NonNull
  public final SeekbarTrackNotMatchParrentBinding EqualizerBandLevelSeekbar;

  @NonNull
  public final TextView EqualizerBandLevelTextView;

  @NonNull
  public final TextView EqualizerBandLevelValue;

  private EqualizerBandlevelItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout EqualizerBandLevelLayout,
      @NonNull SeekbarTrackNotMatchParrentBinding EqualizerBandLevelSeekbar,
      @NonNull TextView EqualizerBandLevelTextView, @NonNull TextView EqualizerBandLevelValue) {
    this.rootView = rootView;
    this.EqualizerBandLevelLayout = EqualizerBandLevelLayout;
    this.EqualizerBandLevelSeekbar = EqualizerBandLevelSeekbar;
    this.EqualizerBandLevelTextView = EqualizerBandLevelTextView;
    this.EqualizerBandLevelValue = EqualizerBandLevelValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerBandlevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerBandlevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.equalizer_bandlevel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EqualizerBandlevelItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id is checked.
      LinearLayout EqualizerBandLevelLayout = (LinearLayout) rootView;

      id = R.id.Equalizer_BandLevelSeekbar;
      // Kept as a plain View because it is only used as the root passed to the nested binding.
      View EqualizerBandLevelSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerBandLevelSeekbar == null) {
        break missingId;
      }
      // This runs before the text views are looked up, so anything
      // SeekbarTrackNotMatchParrentBinding.bind throws surfaces ahead of a missing text view.
      SeekbarTrackNotMatchParrentBinding binding_EqualizerBandLevelSeekbar = SeekbarTrackNotMatchParrentBinding.bind(EqualizerBandLevelSeekbar);

      id = R.id.Equalizer_BandLevelTextView;
      TextView EqualizerBandLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerBandLevelTextView == null) {
        break missingId;
      }

      // This is the last lookup; when it succeeds, every field the constructor needs is non-null.
      id = R.id.Equalizer_BandLevelValue;
      TextView EqualizerBandLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerBandLevelValue == null) {
        break missingId;
      }

      return new EqualizerBandlevelItemBinding((LinearLayout) rootView, EqualizerBandLevelLayout,
          binding_EqualizerBandLevelSeekbar, EqualizerBandLevelTextView, EqualizerBandLevelValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
