/*
 * Splash screen frame that inflates a template layout into itself and fills its icon and logo
 * images from XML attributes. The one- and two-argument constructors both chain to the
 * three-argument one. Subclasses may supply another template through getTemplateLayoutId, which
 * must contain the splash_app_icon and splash_app_logo ids. Otherwise the image fields stay null
 * and the constructor fails.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvono.lib.R;

public class SplashView extends FrameLayout {

  private ImageView mImageViewAppIcon;
  private ImageView mImageViewAppLogo;

  public SplashView(Context context) {
    this(context, null);
  }

  public SplashView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SplashView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    // Must run before the attributes are read, because it binds the two image views set below.
    updateViews();
    final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Syno, 0, 0);
    try {
      // An attribute that is not set yields a null drawable, which leaves that image view empty.
      Drawable darwableAppIcon = a.getDrawable(R.styleable.Syno_app_icon);
      Drawable darwableAppLogo = a.getDrawable(R.styleable.Syno_app_logo);
      mImageViewAppIcon.setImageDrawable(darwableAppIcon);
      mImageViewAppLogo.setImageDrawable(darwableAppLogo);
    } finally {
      // Recycled in finally so the TypedArray is returned even if setting an image throws.
      a.recycle();
    }
  }

  private void updateViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(getTemplateLayoutId(), this);
    mImageViewAppIcon = (ImageView) findViewById(R.id.splash_app_icon);
    mImageViewAppLogo = (ImageView) findViewById(R.id.splash_app_logo);
  }

  /**
   * Get resource id of this template layout.
   * @return inflated resource no
   */
  protected int getTemplateLayoutId() {
    return R.layout.template_splash;
  }
}
