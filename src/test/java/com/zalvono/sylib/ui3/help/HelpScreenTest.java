/*
 * Starts HelpActivity for the help document under a French locale and checks two things: the
 * toolbar shows the help title, and the WebView inside the container loaded the English help page
 * from the assets. It then uses DocumentType.checkUrlExist to confirm that asset file exists.
 */
package com.zalvono.sylib.ui3.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.appcompat.widget.Toolbar;
import com.zalvono.sylib.ui3.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpScreenTest {

    /**
     * Searches the view tree depth-first, checking children in index order, and returns the first
     * WebView it finds, or null when the tree holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A locale with no document of its own gets the English one from the assets. */
    @Test
    @Config(qualifiers = "fr")
    public void helpScreenOpensTheHelpDocumentFromTheAssets() {
        Intent intent = new Intent().putExtra(HelpActivity.KEY_TYPE, DocumentType.HELP)
                .putExtra(HelpActivity.KEY_APP_NAME, "audio");
        // setup() runs create, start, resume and visible, so the toolbar and the container's views
        // exist before the lookups below.
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        assertEquals(screen.getString(R.string.str_help), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        WebView page = findWebView(screen.findViewById(R.id.container));
        // The Robolectric shadow records the last URL passed to loadUrl, so the test can read it
        // without any page being rendered.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/data/en/help.html", url);
        assertTrue(DocumentType.checkUrlExist(screen, url));
    }
}
