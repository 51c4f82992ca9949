package com.zalvono.sylibx.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvono.sylibx.applog.core.SyLog;
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy;
import com.zalvono.sylibx.applog.ui.R;
import com.zalvono.sylibx.applog.ui.activity.AppLogMainActivity;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLogScreenTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logsScreenListsTheFileSyLogWrote() throws Exception {
        SyLog.init(RuntimeEnvironment.getApplication(), "test");
        SyLog.setEnabled(true);
        SyLog.i("hello from the test");
        File logFile = SyLog.INSTANCE.getLogFile(SyLog.getCurrentFileName());
        for (int i = 0; i < 100 && !logFile.exists(); i++) Thread.sleep(50);
        assertTrue(logFile.exists());

        ActivityController<AppLogMainActivity> controller = Robolectric.buildActivity(AppLogMainActivity.class).setup();
        RecyclerView settings = controller.get().findViewById(R.id.recyclerView);
        settings.measure(0, 0);
        settings.layout(0, 0, 480, 2000);
        View logsRow = null;
        for (int i = 0; i < settings.getChildCount(); i++) {
            if (settings.getChildAt(i).findViewById(R.id.layout_root) != null
                    && settings.getChildAt(i).findViewById(R.id.switch_enable) == null) logsRow = settings.getChildAt(i);
        }
        logsRow.performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = controller.get().findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.file_name);
        assertEquals(SyLogFileStrategy.INSTANCE.getFileDisplayName(logFile), name.getText().toString());
    }

    @Test
    public void filesSortByDayThenBackupTimeWithCrashLogsLast() throws Exception {
        File day1 = tmp.newFile("2024-01-01");
        File day2Backup = tmp.newFile("2024-01-02.bak1700000000000");
        File day2 = tmp.newFile("2024-01-02");
        File crash = tmp.newFile("2024-01-01-crash");
        List<File> files = Arrays.asList(day2, crash, day2Backup, day1);

        assertEquals(Arrays.asList(day1, crash, day2Backup, day2), SyLogFileStrategy.INSTANCE.sortFiles(files, true, false));
        assertEquals(Arrays.asList(day2, day2Backup, day1, crash), SyLogFileStrategy.INSTANCE.sortFiles(files, false, true));
    }
}
