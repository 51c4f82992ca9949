/*
 * Builds a title bar from an inflated layout holding left and right buttons, a master and a slave
 * label, and a progress bar. Callers pick a button or label with the enums. Each setter resolves
 * the enum to its view, applies the change and then calls adjustTitleText. Buttons start invisible
 * and appear once they are given text or an icon. The progress bar starts gone and is toggled on
 * its own. A null button index leaves the buttons untouched.
 */
package com.zalvono;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvono.DSaudio.R;

public class StatusBarView extends LinearLayout {

    public enum ButtonStyle {
            ARROW_LEFT, RECT, ARROW_RIGHT,
    }

    public enum ButtonIndex {
            LEFT, RIGHT,
    }
    public enum LabelIndex {
        MASTER, SLAVE,
}

    protected Button     mButtonLeft;
    protected Button     mButtonRight;
    protected TextView   mLabelMaster;
    protected TextView   mLabelSlave;
    protected LayoutInflater mInflater;
    protected ProgressBar mProgressBar;
    /**
     * Set when setButtonIconResource runs for that button; nothing here clears them.
     */
    protected boolean    mIsSetIconLeft;
    protected boolean    mIsSetIconRight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater   = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so the
        // lookups below find them through the returned root.
        View layout = mInflater.inflate(R.layout.status_bar, this, true);

        mButtonLeft  = (Button) layout.findViewById(R.id.ButtonLeft);
        mButtonRight = (Button) layout.findViewById(R.id.ButtonRight);
        mLabelMaster = (TextView) layout.findViewById(R.id.LabelMaster);
        mLabelSlave = (TextView) layout.findViewById(R.id.LabelSlave);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.ProgressTitleBar);

        // Buttons use INVISIBLE so they keep their space in the row until shown. The progress bar
        // uses GONE and takes no space.
        mButtonLeft .setVisibility(INVISIBLE);
        mButtonRight.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(GONE);

        mIsSetIconLeft  = false;
        mIsSetIconRight = false;
    }

    public void setOnClickListener(ButtonIndex index, View.OnClickListener l) {
        Button button = null;

        // A null index matches neither branch and returns without touching any listener.
        if(ButtonIndex.LEFT == index)
        {
            button = mButtonLeft;
        }
        else if(ButtonIndex.RIGHT == index)
        {
            button = mButtonRight;
        }
        else
        {
            return ;
        }


        button.setOnClickListener(l);
    }

    public void setButtonVisibility(ButtonIndex index, int visibility) {
        Button button = null;

        if(ButtonIndex.LEFT == index)
        {
            button = mButtonLeft;
        }
        else if(ButtonIndex.RIGHT == index)
        {
            button = mButtonRight;
        }
        else
        {
            return ;
        }


        // Any value other than VISIBLE, including GONE, becomes INVISIBLE, so a hidden button
        // still holds its place.
        if (visibility == VISIBLE) {
            button.setVisibility(visibility);
        } else {
            button.setVisibility(INVISIBLE);
        }

        adjustTitleText();
    }

    public void setButtonText(ButtonIndex index, int resId) {
        Button button = null;

        if(ButtonIndex.LEFT == index)
        {
            button = mButtonLeft;
        }
        else if(ButtonIndex.RIGHT == index)
        {
            button = mButtonRight;
        }
        else
        {
            return ;
        }

        // Setting text also makes the button visible, so no separate setButtonVisibility call is
        // needed.
        button.setText(resId);
        button.setVisibility(VISIBLE);
        adjustTitleText();
    }

    public void setButtonText(ButtonIndex index, String string) {
        Button button = null;

        if(ButtonIndex.LEFT == index)
        {
            button = mButtonLeft;
        }
        else if(ButtonIndex.RIGHT == index)
        {
            button = mButtonRight;
        }
        else
        {
            return ;
        }

        button.setText(string);
        button.setVisibility(VISIBLE);
        adjustTitleText();
    }

    public void setButtonIconResource(ButtonIndex index, int resId) {
        Button button = null;

        if(ButtonIndex.LEFT == index)
        {
            button            = mButtonLeft;
            mIsSetIconLeft    = true;
        }
        else if(ButtonIndex.RIGHT == index)
        {
            button             = mButtonRight;
            mIsSetIconRight    = true;
        }
        else
        {
            return ;
        }

        // The icon goes in the left compound-drawable slot at its intrinsic size, beside any
        // button text. Assigning it also shows the button.
        button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId),
            null,
            null,
            null);
        button.setVisibility(VISIBLE);
        adjustTitleText();
    }

    public void setTitleText(LabelIndex index,int resId) {

        if(LabelIndex.MASTER== index)
        {
            mLabelMaster.setText(resId);
            // Setting the master label hides the slave label only when the slave text is empty, so
            // an earlier slave text stays on screen.
            if (0 == mLabelSlave.length())
                mLabelSlave.setVisibility(GONE);
        }
        else if(LabelIndex.SLAVE == index)
        {
            mLabelSlave.setText(resId);
            // Any slave text, even an empty one, makes the slave label visible.
            mLabelSlave.setVisibility(VISIBLE);
        }

        // A null index changes no label but still runs adjustTitleText.
        adjustTitleText();

    }

    public void setTitleText(LabelIndex index, String string) {

        if(LabelIndex.MASTER== index)
        {
            mLabelMaster.setText(string);
            if (0 == mLabelSlave.length())
                mLabelSlave.setVisibility(GONE);
        }
        else if(LabelIndex.SLAVE == index)
        {
            mLabelSlave.setText(string);
            mLabelSlave.setVisibility(VISIBLE);
        }

        adjustTitleText();
    }

    public void setButtonStyle(ButtonIndex index, ButtonStyle style) {
        Button button = null;

        if(ButtonIndex.LEFT == index)
        {
            button = mButtonLeft;
        }
        else if(ButtonIndex.RIGHT == index)
        {
            button = mButtonRight;
        }
        else
        {
            return ;
        }

        // RECT, a null style and any other value fall through to the rectangular background.
        if (ButtonStyle.ARROW_LEFT == style) {
            button.setBackgroundResource(R.drawable.btn_arrow_left);
        } else if (ButtonStyle.ARROW_RIGHT == style) {
            button.setBackgroundResource(R.drawable.btn_arrow_right);
        } else {
            button.setBackgroundResource(R.drawable.btn_rect);
        }
        adjustTitleText();
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden bar frees its space. Unlike the other setters,
     * it does not call adjustTitleText.
     */
    public void showProgressBar(boolean show) {

        if (show) {
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(GONE);
        }

    }

    public void adjustTitleText() {

    }
}
