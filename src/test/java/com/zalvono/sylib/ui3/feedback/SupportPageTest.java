package com.zalvono.sylib.ui3.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.zalvono.dsaudio.ui.preference.SupportPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportPageTest {

    @Test
    public void supportEntryOpensTheFormAtTheSetAddressWithTheAppsDetails() {
        Intent intent = new SupportPreference(RuntimeEnvironment.getApplication(), null).getIntent();
        Uri form = intent.getData();

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("127.0.0.1", form.getHost());
        assertEquals("/mform/support_form.htm", form.getPath());
        assertEquals("Android", form.getQueryParameter("platform"));
        assertEquals("enu", form.getQueryParameter("lang"));
    }
}
