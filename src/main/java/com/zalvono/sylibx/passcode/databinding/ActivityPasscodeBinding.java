/*
 * Binds the activity_passcode layout to typed fields. These cover a delete view, a dot bar, ten
 * number views, four linear layouts and a description text, plus optional guidelines, spaces and
 * an upper layout. inflate builds the tree and passes its root to bind. bind looks each view up by
 * id and either builds an immutable binding or throws a NullPointerException naming the first
 * required view that is absent. Callers read the public fields after bind returns; only the
 * nullable ones need checks.
 */
package com.zalvono.sylibx.passcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalvono.sylibx.passcode.R;
import com.zalvono.sylibx.passcode.widget.DotBar;
import com.zalvono.sylibx.passcode.widget.SquareTextView;

public final class ActivityPasscodeBinding implements ViewBinding {
  /**
   * Typed as a plain View and never cast, so bind accepts a root of any class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SquareTextView delete;

  @NonNull
  public final DotBar dotbar;

  /**
   * Looked up without a check and without touching the reported id, so it is null whenever the
   * inflated layout lacks it. Test before use.
   */
  @Nullable
  public final Guideline guidelineIcon;

  /**
   * Follows the same lookup rule as guidelineIcon.
   */
  @Nullable
  public final Guideline guidelinePad;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout line4;

  /**
   * The ten number views are checked in ascending order, number0 through number9.
   */
  @NonNull
  public final SquareTextView number0;

  @NonNull
  public final SquareTextView number1;

  @NonNull
  public final SquareTextView number2;

  @NonNull
  public final SquareTextView number3;

  @NonNull
  public final SquareTextView number4;

  @NonNull
  public final SquareTextView number5;

  @NonNull
  public final SquareTextView number6;

  @NonNull
  public final SquareTextView number7;

  @NonNull
  public final SquareTextView number8;

  @NonNull
  public final SquareTextView number9;

  /**
   * Optional like the guidelines and the four spaces below; each may be null.
   */
  @Nullable
  public final LinearLayout passcodeLayoutUp;

  @Nullable
  public final Space space1;

  @Nullable
  public final Space space2;

  @Nullable
  public final Space space3;

  @Nullable
  public final Space space4;

  @NonNull
  public final TextView textViewDescription;

  /**
   * Private, so instances come only from bind, which passes the views in declaration order.
   */
  private ActivityPasscodeBinding(@NonNull View rootView, @NonNull SquareTextView delete,
      @NonNull DotBar dotbar, @Nullable Guideline guidelineIcon, @Nullable Guideline guidelinePad,
      @NonNull LinearLayout line1, @NonNull LinearLayout line2, @NonNull LinearLayout line3,
      @NonNull LinearLayout line4, @NonNull SquareTextView number0, @NonNull SquareTextView number1,
      @NonNull SquareTextView number2, @NonNull SquareTextView number3,
      @NonNull SquareTextView number4, @NonNull SquareTextView number5,
      @NonNull SquareTextView number6, @NonNull SquareTextView number7,
      @NonNull SquareTextView number8, @NonNull SquareTextView number9,
      @Nullable LinearLayout passcodeLayoutUp, @Nullable Space space1, @Nullable Space space2,
      @Nullable Space space3, @Nullable Space space4, @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.delete = delete;
    this.dotbar = dotbar;
    this.guidelineIcon = guidelineIcon;
    this.guidelinePad = guidelinePad;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.number0 = number0;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.number7 = number7;
    this.number8 = number8;
    this.number9 = number9;
    this.passcodeLayoutUp = passcodeLayoutUp;
    this.space1 = space1;
    this.space2 = space2;
    this.space3 = space3;
    this.space4 = space4;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_passcode, parent, false);
    // Adding by hand keeps the returned root as the layout's own root rather than the parent. A
    // true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasscodeBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    // Views that exist only in some layout variants may be null.
    int id;
    // Each required lookup sets id first, so after a break id names the view that was not found.
    missingId: {
      id = R.id.delete;
      SquareTextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.dotbar;
      DotBar dotbar = rootView.findViewById(id);
      if (dotbar == null) {
        break missingId;
      }

      // Optional lookups leave id alone, so they never change which identifier a failure reports.
      Guideline guidelineIcon = rootView.findViewById(R.id.guideline_icon);

      Guideline guidelinePad = rootView.findViewById(R.id.guideline_pad);

      id = R.id.line1;
      LinearLayout line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      // Check order decides the message. A layout lacking both number3 and textView_description
      // reports number3, since it is checked earlier.
      id = R.id.number0;
      SquareTextView number0 = rootView.findViewById(id);
      if (number0 == null) {
        break missingId;
      }

      id = R.id.number1;
      SquareTextView number1 = rootView.findViewById(id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number2;
      SquareTextView number2 = rootView.findViewById(id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number3;
      SquareTextView number3 = rootView.findViewById(id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.number4;
      SquareTextView number4 = rootView.findViewById(id);
      if (number4 == null) {
        break missingId;
      }

      id = R.id.number5;
      SquareTextView number5 = rootView.findViewById(id);
      if (number5 == null) {
        break missingId;
      }

      id = R.id.number6;
      SquareTextView number6 = rootView.findViewById(id);
      if (number6 == null) {
        break missingId;
      }

      id = R.id.number7;
      SquareTextView number7 = rootView.findViewById(id);
      if (number7 == null) {
        break missingId;
      }

      id = R.id.number8;
      SquareTextView number8 = rootView.findViewById(id);
      if (number8 == null) {
        break missingId;
      }

      id = R.id.number9;
      SquareTextView number9 = rootView.findViewById(id);
      if (number9 == null) {
        break missingId;
      }

      LinearLayout passcodeLayoutUp = rootView.findViewById(R.id.passcode_layout_up);

      Space space1 = rootView.findViewById(R.id.space1);

      Space space2 = rootView.findViewById(R.id.space2);

      Space space3 = rootView.findViewById(R.id.space3);

      Space space4 = rootView.findViewById(R.id.space4);

      // Checked last, so it is reported only when every other required view is present.
      id = R.id.textView_description;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      // Reached only when every required lookup found its view.
      return new ActivityPasscodeBinding(rootView, delete, dotbar, guidelineIcon, guidelinePad,
          line1, line2, line3, line4, number0, number1, number2, number3, number4, number5, number6,
          number7, number8, number9, passcodeLayoutUp, space1, space2, space3, space4,
          textViewDescription);
    }
    // getResourceName gives the package-qualified name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
