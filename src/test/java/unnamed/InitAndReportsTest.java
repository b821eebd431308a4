/*
 * Tests what happens at game start and after it: config loading, the device log, starting the
 * statistics plug-ins, crash capture and upload, and role and level records sent to the backend.
 * The backend keeps every request across tests, so clearEvents notes how many it holds before the
 * test, and sent returns only later requests on one path. Work started by earlier tests may still
 * be running, so each wait picks out this test's requests by device id or by count rather than
 * taking the first one seen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.routers.RecordingStatistics;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import host.SdkTestBase;
import standin.BackendStandIn.Received;

public class InitAndReportsTest extends SdkTestBase {
    /**
     * How many requests the server had received before this test; the start index into its list.
     */
    private int seen;

    @Before
    public void clearEvents() {
        RecordingStatistics.events.clear();
        seen = server.received().size();
    }

    /** The requests on a path since the test began. */
    private List<Received> sent(String path) {
        List<Received> all = server.received();
        // With, say, 40 earlier requests and 43 now, subList(40, 43) leaves the last 3, which are
        // then filtered by path.
        return all.subList(seen, all.size()).stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }

    @Test
    public void initLoadsConfigSendsDeviceLogAndStartsStatistics() {
        startGame();
        // a task left by an earlier test may send a device log first: take the one with this device's id
        waitFor(() -> RecordingStatistics.events.contains("init true") && !GameInfo.wechatAppId.isEmpty()
                && sent("log/device-log").stream().anyMatch(r -> AccountPrefs.getDeviceId().equals(r.fields().get("device_id"))));
        // Values from the config loaded at init: the WeChat app id, WeChat status 1 and the first
        // SDK list entry's name.
        assertEquals("wxstandin1001", BrabeVel.getInstance().getWXId());
        assertEquals(1, GameInfo.wechatStatus);
        assertEquals("客服中心", SdkManager.getInstance().getSdkList().get(0).getName());
        // Init also creates the level timer.
        assertNotNull(SdkManager.getInstance().levelTimer);

        // The stored device id is copied into GameInfo, and that id picks this device's log.
        assertEquals(AccountPrefs.getDeviceId(), GameInfo.deviceId);
        Map<String, String> device = sent("log/device-log").stream()
                .filter(r -> GameInfo.deviceId.equals(r.fields().get("device_id"))).findFirst().get().fields();
        // the OAID stand-in reports the device unsupported: empty ids; the rest comes from the device
        assertEquals("", device.get("oaid") + device.get("vaid") + device.get("aaid"));
        // Model and OS version come from Build, the package name from the activity and gv from the
        // game's version.
        assertEquals(Build.MODEL, device.get("model"));
        assertEquals(Build.VERSION.RELEASE, device.get("os_version"));
        assertEquals(game.getPackageName(), device.get("package_name"));
        assertEquals("1.0.0", device.get("gv"));
        assertTrue(Integer.parseInt(device.get("screen_width")) > 0);
    }

    @Test
    public void crashIsRecordedPassedOnAndUploadedOnceAtNextInit() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The SDK's CrashHandler is already the default handler before startGame is called.
        assertTrue(handler instanceof CrashHandler);
        List<Throwable> passedOn = new ArrayList<>();
        // Its defaultHandler field gets the crash after recording, so here the crash goes to the
        // list instead of the previous handler.
        ReflectionHelpers.setField(handler, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> passedOn.add(e));
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in game");
        });
        thread.start();
        // join waits until the handler has run on the crashing thread.
        thread.join();
        assertEquals("boom in game", passedOn.get(0).getMessage());

        startGame();
        // The next init uploads the recorded crash in a single request and deletes the event log
        // file.
        waitFor(() -> sent("error/log").size() == 1);
        assertTrue(sent("error/log").get(0).body().contains("boom in game"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "BRABEVEL_EVENT_LOG.log").exists());
    }

    @Test
    public void roleAndLevelLogsAreUploadedOnceGroupedByTokenAndSorted() {
        startGame();
        tap(waitForDialog(LoginDialog.class), "btn_try_the_game");
        waitFor(() -> game.reports.size() == 1);
        SdkManager.getInstance().levelTimer.cancel(); // restarted below, so its tick comes when wanted
        String token = AccountPrefs.getToken();
        // a second statistics plug-in hears every report too
        PluginLoader.pluginMaps.get(MWStatistics.class).put("second", new RecordingStatistics());
        YYStatistics.getInstance().init(game, true);
        BrabeVel.getInstance().levelLog("role-1", "Hero", "s1", "Server 1", 2, "");
        // The token changes between the two calls, so the records fall under two tokens.
        AccountPrefs.setToken("other-token");
        BrabeVel.getInstance().creatingRole("role-2", "Mage", "s1", "Server 1", 1, "");
        // Each report reaches both plug-ins, giving two matching events for each.
        assertEquals(2, Collections.frequency(RecordingStatistics.events, "levelLog 2"));
        assertEquals(2, RecordingStatistics.events.stream().filter(event -> event.startsWith("creatingRole ")).count());
        // a created role sends the stored records at once (type 0), one request per token
        waitFor(() -> sent("log/level-log-batch").size() == 2);
        // Each batch holds one record: role-1 under the first token and role-2 under the other.
        for (Received request : sent("log/level-log-batch")) {
            assertEquals("0", request.fields().get("type"));
            JsonArray data = JsonParser.parseString(request.fields().get("data")).getAsJsonArray();
            assertEquals(1, data.size());
            String role = request.fields().get("access_token").equals(token) ? "role-1" : "role-2";
            assertEquals(role, data.get(0).getAsJsonObject().get("role_id").getAsString());
        }

        // level changes wait for the timer (type 1); what was sent is not sent again; records sort by time
        LevelDataBean later = new LevelDataBean("role-2", "Mage", "s1", "Server 1", 4);
        later.setToken("other-token");
        // A larger time than the record logged next, so this one sorts after it.
        later.setTime("9999999999");
        // Written straight into the level log file, as if left there before.
        LogFiles.write(game, "BRABEVEL_Level_LOG.log", Collections.singletonList(later));
        BrabeVel.getInstance().levelLog("role-2", "Mage", "s1", "Server 1", 3, "");
        SdkManager.getInstance().levelTimer.cancel();
        // Restarting the timer makes its next tick send the waiting records.
        SdkManager.getInstance().startLevelTimer();
        waitFor(() -> sent("log/level-log-batch").size() == 3);
        Received tick = sent("log/level-log-batch").get(2);
        // The tick's batch is type 1 and holds only the two new records, level 3 then level 4; the
        // type 0 records are not sent again.
        assertEquals("1", tick.fields().get("type"));
        JsonArray data = JsonParser.parseString(tick.fields().get("data")).getAsJsonArray();
        assertEquals(2, data.size());
        assertEquals(3, data.get(0).getAsJsonObject().get("level").getAsInt());
        assertEquals(4, data.get(1).getAsJsonObject().get("level").getAsInt());
    }
}
