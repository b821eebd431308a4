/*
 * Tests two local stores without starting the game: the remembered-accounts store in AccountPrefs
 * and the record files in LogFiles. The accounts test needs AccountPrefs.init to run first, and it
 * reads the store's keys in the order getOptionalAccounts returns them, which names copies into a
 * list. The log test writes two records, then reads the file twice to show that a read takes out
 * what it returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The remembered-accounts store and the log files. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @Test
    public void rememberedAccountsKeepTheFiveNewest() {
        AccountPrefs.init(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 6; i++) {
            AccountPrefs.addOptionalAccount(new AccountDataBean("u" + i, "", "t" + i));
        }
        // The sixth account pushes out the oldest, u1.
        assertEquals(Arrays.asList("u2", "u3", "u4", "u5", "u6"), names());
        AccountPrefs.addOptionalAccount(new AccountDataBean("u3", "pw", "new"));
        // Re-adding u3 moves it to the end and replaces its token.
        assertEquals(Arrays.asList("u2", "u4", "u5", "u6", "u3"), names());
        assertEquals("new", AccountPrefs.getOptionalAccounts().get("u3").getToken());
        AccountPrefs.removeOptionalAccount("u4");
        // Removing an account keeps the others in order.
        assertEquals(Arrays.asList("u2", "u5", "u6", "u3"), names());
    }

    @Test
    public void logFilesHandEachRecordOverOnce() {
        Context context = RuntimeEnvironment.getApplication();
        LogFiles.write(context, "BRABEVEL_Level_LOG.log", Collections.singletonList(record("first")));
        LogFiles.write(context, "BRABEVEL_Level_LOG.log", Collections.singletonList(record("second")));
        List<LevelDataBean> lines = LogFiles.open(context, "BRABEVEL_Level_LOG.log").getLines();
        assertEquals(2, lines.size());
        assertEquals("first", lines.get(0).getToken());
        assertEquals("second", lines.get(1).getToken());
        // A second open finds nothing, because the first read took the records out.
        assertTrue(LogFiles.open(context, "BRABEVEL_Level_LOG.log").getLines().isEmpty());
    }

    private static List<String> names() {
        return new ArrayList<>(AccountPrefs.getOptionalAccounts().keySet());
    }

    private static LevelDataBean record(String token) {
        LevelDataBean bean = new LevelDataBean("role-1", "Hero", "s1", "Server 1", 2);
        bean.setToken(token);
        return bean;
    }
}
