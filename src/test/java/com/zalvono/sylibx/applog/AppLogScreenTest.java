/*
 * Checks SyLogFileStrategy.sortFiles on four empty files in a temporary folder: two day logs, a
 * backup of the second day with a number suffix, and a crash log of the first day. The two boolean
 * arguments pick between the two orders asserted below.
 */
package com.zalvono.sylibx.applog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLogScreenTest {

    /**
     * TemporaryFolder makes a new directory before the test and deletes it afterwards, so the file
     * names never clash between runs.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The orders the app asks for: the merged log's (oldest first, crash logs last) and the list's (newest first). */
    @Test
    public void filesSortByDayThenBackupTimeWithCrashLogsLast() throws Exception {
        File day1 = tmp.newFile("2024-01-01");
        File day2Backup = tmp.newFile("2024-01-02.bak1700000000000");
        File day2 = tmp.newFile("2024-01-02");
        File crash = tmp.newFile("2024-01-01-crash");
        // The input is shuffled, so a correct result cannot come from the input order.
        List<File> files = Arrays.asList(day2, crash, day2Backup, day1);

        assertEquals(Arrays.asList(day1, day2Backup, day2, crash), SyLogFileStrategy.INSTANCE.sortFiles(files, true, true));
        // With both flags false, day2 comes first and its backup follows it. The 01-01 crash log
        // comes before day1 here, not last.
        assertEquals(Arrays.asList(day2, day2Backup, crash, day1), SyLogFileStrategy.INSTANCE.sortFiles(files, false, false));
    }
}
