/*
 * Declares a callback pair: scrollToTop with no result, and getScrollToPosition returning an int.
 */
package com.zalvono.dsaudio;

public interface RecyclerViewCallback {

    void scrollToTop();

    int getScrollToPosition();
}
