/*
 * Looks up five views of a phone lyric layout by resource ID and assigns them to the matching
 * PhoneLyricFragment fields; unbind reverses this by clearing the same fields.
 */
package com.zalvono.dsaudio.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.RatingBar;

public final class PhoneLyricFragment_ViewBinding implements Unbinder {
  private PhoneLyricFragment target;

  public PhoneLyricFragment_ViewBinding(PhoneLyricFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from source or the view has another type;
    // the quoted field name goes into that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.PlayingControlPanel_ThumbImageView, "field 'ivCover'", SimpleDraweeView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.PlayingControlPanel_TextAlbum, "field 'tvAlbum'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.PlayingControlPanel_TextArtist, "field 'tvArtist'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.PlayingControlPanel_TextTitle, "field 'tvTitle'", TextView.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.PlayingControlPanel_RatingBar, "field 'rbRating'", RatingBar.class);
  }

  @Override
  public void unbind() {
    PhoneLyricFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvAlbum = null;
    target.tvArtist = null;
    target.tvTitle = null;
    target.rbRating = null;
  }
}
