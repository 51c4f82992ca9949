/*
 * Login screen frame that inflates a template, binds its parts by id and configures them from XML
 * attributes. The template's LoginLayout reports when the soft keyboard appears. When it appears,
 * the tools panel is hidden, and the logo is hidden in landscape only. When the keyboard goes
 * away, both are restored. Each optional part is configured only when the template contains it and
 * the matching attribute is set; otherwise the template's own settings stand. Getters expose the
 * parts so callers can attach their own handlers.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.lib.R;
import com.zalvono.lib.widget.LoginLayout;

public class LoginView extends FrameLayout {

  private LoginLayout mLoginLayout;
  private ImageView mImageViewAppLogo;
  private Button mButtonLogin;
  private ImageView mViewHelp;
  private ImageView mViewSetting;
  private TextView mViewOffline;
  private CheckBox mViewPersonal;
  private ViewGroup mViewGroupLoginInputFieldContainer;
  private ViewGroup mPanelTools;

  public LoginView(Context context) {
    this(context, null);
  }

  public LoginView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoginView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    // Binding must come first, because mLoginLayout is used next without a null check. The
    // template must therefore contain login_layout, and also login_panel_tools, which the
    // callbacks use.
    updateViews();
    final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Syno, 0, 0);
    try {
      mLoginLayout.setOnSoftKeyboardListener(new LoginLayout.OnSoftKeyboardListener() {
        
        @Override
        public void onShown() {
          // INVISIBLE rather than GONE keeps the panel's space in the layout while the keyboard is
          // up.
          mPanelTools.setVisibility(INVISIBLE);
          if (mImageViewAppLogo != null) {
            // hide the logo in landscape
            if (getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
              mImageViewAppLogo.setVisibility(INVISIBLE);
            } else {
              mImageViewAppLogo.setVisibility(VISIBLE);
            }
          }
        }
        
        @Override
        public void onHidden() {
          mPanelTools.setVisibility(VISIBLE);
          if (mImageViewAppLogo != null) {
              mImageViewAppLogo.setVisibility(VISIBLE);
          }
        }
      });
      
      if (mImageViewAppLogo != null) {
        if (a.hasValue(R.styleable.Syno_app_logo)) {
          mImageViewAppLogo.setImageDrawable(a.getDrawable(R.styleable.Syno_app_logo));
        }
      }
      
      if(mViewGroupLoginInputFieldContainer != null) {
        if (a.hasValue(R.styleable.Syno_login_layout_inputField)) {
          LayoutInflater inflater = LayoutInflater.from(getContext());
          // The fallback 0 is never used, because hasValue was checked first. The chosen layout is
          // inflated straight into the container.
          int resIdInputField = a.getResourceId(R.styleable.Syno_login_layout_inputField, 0);
          inflater.inflate(resIdInputField, mViewGroupLoginInputFieldContainer);
        }
      }
      
      if(mViewHelp != null) {
        if (a.hasValue(R.styleable.Syno_login_enableHelp)) {
          // The default true is never used here, since the attribute is known to be present. The
          // same holds for the other enable flags below.
          boolean enableHelp = a.getBoolean(R.styleable.Syno_login_enableHelp, true);
          mViewHelp.setVisibility(enableHelp ? VISIBLE : GONE);
        }
      }
      
      if(mViewSetting != null) {
        if (a.hasValue(R.styleable.Syno_login_enableSettting)) {
          boolean enableSetting = a.getBoolean(R.styleable.Syno_login_enableSettting, true);
          mViewSetting.setVisibility(enableSetting ? VISIBLE : GONE);
        }
      }
      
      if(mViewPersonal != null) {
        if (a.hasValue(R.styleable.Syno_login_drawable_personal)) {
          mViewPersonal.setButtonDrawable(a.getDrawable(R.styleable.Syno_login_drawable_personal));
        }
        
        if (a.hasValue(R.styleable.Syno_login_enablePersonal)) {
          boolean enablePersonal = a.getBoolean(R.styleable.Syno_login_enablePersonal, true);
          mViewPersonal.setVisibility(enablePersonal ? VISIBLE : GONE);
        }
      }
      
      if(mViewOffline != null) {
          boolean hasSetText = false;
          
          if (a.hasValue(R.styleable.Syno_login_text_offline)) {
              mViewOffline.setText(a.getText(R.styleable.Syno_login_text_offline));
              hasSetText = true;
          }
          
          // An explicit enableOffline wins. Without it, the view is shown only when text was
          // supplied: text but no flag gives VISIBLE, neither gives GONE.
          if (a.hasValue(R.styleable.Syno_login_enableOffline)) {
              boolean enableOffline = a.getBoolean(R.styleable.Syno_login_enableOffline, true);
              mViewOffline.setVisibility(enableOffline ? VISIBLE : GONE);
          } else {
              mViewOffline.setVisibility(hasSetText ? VISIBLE : GONE);
          }
      }
      
      if (mButtonLogin != null) {
        if (a.hasValue(R.styleable.Syno_login_text_login)) {
          // The label is applied only when the resource flag allows it; otherwise the template's
          // own button text is kept.
          boolean isToShowText = getResources().getBoolean(R.bool.login_login_button_show_text);
          if (isToShowText) {
            mButtonLogin.setText(a.getText(R.styleable.Syno_login_text_login));
          }
        }
      }
      
    } finally {
      // Recycled in finally so the TypedArray is released even if any step above throws.
      a.recycle();
    }
  }

  private void updateViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Because the template is attached to this view, inflate returns this view, and the lookups
    // below search the whole template.
    View v = inflater.inflate(getTemplateLayoutId(), this);
    mLoginLayout = (LoginLayout) v.findViewById(R.id.login_layout);
    mImageViewAppLogo = (ImageView) v.findViewById(R.id.login_logo);
    mViewHelp = (ImageView) v.findViewById(R.id.login_help);
    mViewSetting = (ImageView) v.findViewById(R.id.login_setting);
    mViewOffline = (TextView) v.findViewById(R.id.login_offline);
    mViewPersonal = (CheckBox) v.findViewById(R.id.login_personal);
    mViewGroupLoginInputFieldContainer = (ViewGroup) v.findViewById(R.id.login_field_container);
    mButtonLogin = (Button) v.findViewById(R.id.btn_login);
    mPanelTools = (ViewGroup) v.findViewById(R.id.login_panel_tools);
  }

  /**
   * Get resource id of this template layout.
   * @return inflated resource no
   */
  protected int getTemplateLayoutId() {
    return R.layout.template_login;
  }
  
  /**
   * This getter and the others below return null when the template lacks that view.
   */
  public ImageView getSetting() {
    return mViewSetting;
  }
  
  public ImageView getHelp() {
    return mViewHelp;
  }

  public TextView getOffline() {
    return mViewOffline;
  }

  public CheckBox getPersonal() {
    return mViewPersonal;
  }
  
  public ViewGroup getInputFormContainer() {
    return mViewGroupLoginInputFieldContainer;
  }
  
  public Button getLogin() {
    return mButtonLogin;
  }
}
