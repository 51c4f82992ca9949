/*
 * Extends ImageView so it can optionally show a blurred copy of each bitmap it is given. When the
 * blur flag is on and the device check passes, setImageBitmap runs the bitmap through a
 * RenderScript intrinsic blur before display. One RenderScript context is shared by all instances.
 * A drawing failure clears the image instead of propagating the exception.
 */
package com.zalvono.dsaudio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.zalvono.dsaudio.App;
import com.zalvono.dsaudio.util.DeviceCustomization;
import com.zalvono.dsaudio.util.SynoLog;

/**
 * Extend ImageView. Support blur Bitmap with RenderScript
 */
public class MyImageView extends ImageView {
    private static final String LOG = "MyImageView";
    private Context mContext;

    private boolean blur = false;

    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts, since valid values lie in (0, 25].
     */
    private float BLUR_RADIUS = 25f;

    /**
     * Static, so every instance shares one RenderScript context. It is created on the first blur
     * and never released here.
     */
    static RenderScript rs;

    public MyImageView(Context context) {
        super(context);
        this.mContext =context;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext =context;
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext =context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Drawing failed; clear the image instead of crashing.
            setImageBitmap(null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The flag is read only at this moment. Calling setBlur later does not reprocess the image
        // already shown; it only affects the next bitmap set.
        if (blur && DeviceCustomization.supportSafetyRenderScript()) {
            super.setImageBitmap(fastblur(mContext, bm, BLUR_RADIUS));
        } else {
            super.setImageBitmap(bm);
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getActivityContext() {
        return mContext;
    }

    public void setBlur(boolean isBlur) {
        this.blur = isBlur;
    }
    public boolean getBlur() {
        return blur;
    }

    /**
     * Copies the source into a mutable ARGB_8888 bitmap and blurs that copy in place, leaving the
     * caller's bitmap unchanged. The format matches the U8_4 element used by the script. Null and
     * recycled inputs return null, so the view then shows nothing.
     */
    private Bitmap fastblur(Context context, Bitmap sentBitmap, float radius) {
        if (sentBitmap == null) {
            SynoLog.w(LOG, " fastblur: bitmap null ");
            return null;
        } else if (sentBitmap.isRecycled()) {
            SynoLog.w(LOG, " fastblur: bitmap isRecycled ");
            return null;
        }
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (rs == null) {
            // Uses the application context rather than the view's context, so the shared
            // RenderScript does not hold on to any single view's context.
            rs = RenderScript.create(App.getContext());
        }

        // Create an Intrinsic Blur Script using the Renderscript
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Set the radius of the blur
        blurScript.setRadius(radius);

        //Start the ScriptIntrinisicBlur
        blurScript.setInput(allIn);
        // Writes the blurred pixels into the output allocation. The next step copies them back
        // over the mutable copy.
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(bitmap);
        return bitmap;
    }
}
