/*
 * Checks AdConfig's config fetch on the ad-sdk Handler against the stub server. Constructing an
 * AdPool must fetch getADConfig, apply the ad and refer values and save them so loadLocalConfig
 * restores them; a non-JSON answer must change nothing and clear the requesting flag so a later
 * fetch still runs.
 */
package com.x.ad.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.x.ad.loader.AdPool;
import com.x.ad.util.ThreadHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The switches as a fresh process holds them before any config is read. */
    @Before
    public void resetConfig() {
        AdConfig.configLoaded = false;
        AdConfig.configRequesting = false;
        // These values also serve as the "before" state the no-JSON test expects to survive.
        AdConfig.adConfigUpdateInterval = 24;
        AdConfig.referOpenSwitch = 0;
        AdConfig.referBlockSwitch = 0;
        AdConfig.referBlockAutoOpenSwitch = 0;
        AdConfig.referBlockMonitorOpenSwitch = 0;
        AdConfig.referBlockMonitorLastMinutes = 5;
    }

    /**
     * Reads the values in the same order as the expected arrays, e.g. {12, 1, 1, 1, 1, 30};
     * referOpenSwitch is read as a field, the rest through getters.
     */
    private static int[] values() {
        return new int[] {AdConfig.getAdConfigUpdateInterval(), AdConfig.referOpenSwitch,
                AdConfig.getReferBlockSwitch(), AdConfig.getReferBlockAutoOpenSwitch(),
                AdConfig.getReferBlockMonitorOpenSwitch(), AdConfig.getReferBlockMonitorLastMinutes()};
    }

    /**
     * Waits until the ad-sdk Handler has run what was posted to it, so the fetch is finished
     * before any assertion.
     */
    private static void idleBackground() {
        shadowOf(ThreadHelper.getHandler().getLooper()).idle();
    }

    @Test
    public void adSdkStartFetchesParsesAndSavesTheConfig() throws Exception {
        server.serve("getADConfig", "{\"ad\":{\"AD_CONFIG_UPDATE_INTERVAL\":12},\"refer\":{"
                + "\"REFER_OPEN_SWITCH\":1,\"REFER_BLOCK_SWITCH\":1,\"REFER_BLOCK_AUTO_OPEN_SWITCH\":1,"
                + "\"REFER_BLOCK_MONITOR_OPEN_SWITCH\":1,\"REFER_BLOCK_MONITOR_LAST_MINUTES\":30}}");
        new AdPool(context, "slot");
        idleBackground();

        int[] fetched = {12, 1, 1, 1, 1, 30};
        assertArrayEquals(fetched, values());
        // The production host is expected because EnvConfig.isTest stays false.
        assertTrue(server.urls().get(0).startsWith("http://api.adsdk.example/api/getADConfig?app_key="));

        // Resetting the fields and then reading local config proves the values were saved, not
        // only held in the static fields.
        resetConfig();
        AdConfig.loadLocalConfig(context);
        assertArrayEquals(fetched, values());
    }

    @Test
    public void answerThatIsNoJsonKeepsTheValuesAndLetsALaterFetchStart() throws Exception {
        server.serve("getADConfig", "not json");
        int[] before = values();
        AdConfig.fetchRemoteConfig(context);
        idleBackground();

        assertArrayEquals(before, values());
        // After a failed parse configRequesting must be false again, so the second fetch below
        // runs and the server records two URLs.
        assertFalse(AdConfig.configRequesting);
        AdConfig.fetchRemoteConfig(context);
        idleBackground();
        assertEquals(2, server.urls().size());
    }
}
