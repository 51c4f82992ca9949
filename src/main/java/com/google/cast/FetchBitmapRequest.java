package com.google.cast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Class that handles fetching a Bitmap from a provided URL. Includes support for specifying the
 * desired size of the image, useful in preserving memory by downscaling the original image.
 */
public class FetchBitmapRequest extends NetworkRequest {
  private static final Logger LOG = new Logger("FetchBitmapRequest");
  protected Uri mImageUrl;
  protected Bitmap mBitmap;
  private int width;
  private int height;

  /**
   * Constructor for a request to fetch a Bitmap file from an http server.
   * 
   * @throws IllegalArgumentException if imageUrl is null
   */
  public FetchBitmapRequest(CastContext castContext, Uri imageUrl) throws IllegalArgumentException 
    { this(castContext, imageUrl, 0, 0); }
  
  /**
   * Constructor for a request to fetch a Bitmap file from an http server.
   * 
   * @param preferredWidth desired width of fetched image; if equal to zero,
   *     no attempts will be made to scale incoming Bitmap
   * @param preferredHeight desired height of fetch image; if equal to zero,
   *     no attempts will be made to scale incoming Bitmap
   * @throws IllegalArgumentException if imageUrl is null
   */
  public FetchBitmapRequest(CastContext castContext, Uri imageUrl, int preferredWidth, int preferredHeight)
      throws IllegalArgumentException {
    super(castContext);
    if (imageUrl == null) {
      throw new IllegalArgumentException("image URL cannot be null");
    }
    mImageUrl = imageUrl; 
    // Negative sizes are clamped to zero, which turns scaling off.
    this.width = preferredWidth < 0 ? 0 : preferredWidth;
    this.height = preferredHeight < 0 ? 0 : preferredHeight;
  }

  public Bitmap getBitmap() { return mBitmap; }

  @Override
  public int execute() {
    // Stays -1 for a non-200 response, an IOException or an OutOfMemoryError; -2 marks a timeout,
    // -3 a missing or undecodable body, and 0 success.
    int status = -1;
    
    try {
      LOG.d("Fetching image");
      SimpleHttpRequest httpRequest = performHttpGet(mImageUrl, DEFAULT_TIMEOUT);
      if (httpRequest.getResponseStatus() == 200) {
        MimeData responseData = httpRequest.getResponseData();
        if (responseData == null) {
          status = -3;
          return status;
        }
        final byte[] data = responseData.getData();
        if (data == null) {
          status = -3;
          return status;
        }
        // A failed decode leaves mBitmap null, so getBitmap() returns null after a -3 status.
        mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (mBitmap == null) {
          status = -3;
          return status;
        }
        LOG.d("retrieved an image of size %dx%d",
            mBitmap.getWidth(), mBitmap.getHeight());
        // Scaling needs both dimensions; if either preferred size is zero, the decoded image is
        // kept as is.
        if (width != 0 && height != 0) {
          mBitmap = scaleBitmap(mBitmap);
        }
        status = 0;
      }
    } catch (IOException e) {
      LOG.d(e, "exception while retrieving icon");
    } catch (TimeoutException e) {
      status = -2;
    } catch (OutOfMemoryError e) {
      LOG.d(e, "Out of memory when fetching bitmap");
    }

    return status;
  }
  
  /**
   * Scales the bitmap relative to the size specified in the constructor,
   * keeping its aspect ratio; left unchanged if either dimension already matches.
   */
  private Bitmap scaleBitmap(Bitmap bitmap) {
    int oldWidth = bitmap.getWidth();
    int oldHeight = bitmap.getHeight();
    int diffWidth = oldWidth - width;
    int diffHeight = oldHeight - height;
    // A match on a single dimension is enough to skip scaling, even when the other dimension
    // differs.
    if (diffWidth == 0 || diffHeight == 0) 
      { return bitmap; }
    float factor;
    if (diffWidth > 0 || diffHeight > 0) {
      // The smaller factor fits the image inside the preferred box. For example, 800x600 into
      // 400x400 gives 0.5 and 0.667, so 0.5 is used and the result is 400x300.
      float factor1 = (float) width / (float) oldWidth;
      float factor2 = (float) height / (float) oldHeight;
      factor = Math.min(factor2, factor1);
    } else {
      factor = (float) width / (float) oldWidth;
      float factor2 = (float) height / (float) oldHeight;
      factor = Math.min(factor2, factor);
    }
    // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating.
    int newWidth = (int) (oldWidth * factor + 0.5f);
    int newHeight = (int) (oldHeight * factor + 0.5f);
    LOG.d("scaling drawable %dx%d to %dx%d", oldWidth, oldHeight, newWidth, newHeight);
    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false); 
  }
}
