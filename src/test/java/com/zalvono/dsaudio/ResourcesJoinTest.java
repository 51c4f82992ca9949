/*
 * Checks under a plain Application that a generated ViewBinding inflates its layout and that R ids
 * from the library modules and from the app read back their linked resources.
 */
package com.zalvono.dsaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import org.robolectric.RuntimeEnvironment;
import com.zalvono.dsaudio.databinding.ActionItemHorizontalBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build joins the project's generated ViewBinding and hand-written R classes to the linked resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesJoinTest {

    @Test
    public void bindingInflatesItsLayoutAndHandWrittenIdsReadTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        ActionItemHorizontalBinding binding = ActionItemHorizontalBinding.inflate(LayoutInflater.from(context));
        assertNotNull(binding.ivIcon);
        // A string id from another module's R is set on the binding's view and must read back as
        // OK.
        binding.tvTitle.setText(com.zalvono.string.R.string.str_ok);
        assertEquals("OK", binding.tvTitle.getText().toString());
        assertEquals(0xFFE53935, context.getColor(com.zalvono.sylib.utilities.R.color.avatarColor1));
        // The app's own str_cancel id must give the same text as the utilities module's id of that
        // name.
        assertEquals(context.getString(com.zalvono.sylib.utilities.R.string.str_cancel),
                context.getString(R.string.str_cancel));
    }
}
