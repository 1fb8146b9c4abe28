/*
 * Drives AdPool.loadAd against the stub server's getADList answer and checks what reaches the
 * AdListener and the pool. load serves an answer, optionally cancels right after queuing, then
 * drains the ad-sdk Handler and the main Looper in that order.
 */
package com.x.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.x.ad.util.ThreadHelper;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdPoolTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Cleared by each load, so a test can call load several times and see only the latest outcome.
     */
    private Ad loaded;
    private Integer errorCode;

    private final AdCallbacks.AdListener listener = new AdCallbacks.AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            loaded = ad;
        }

        @Override
        public void onAdFailed(String msg, int code) {
            errorCode = code;
        }
    };

    private AdPool load(String answer, boolean cancel) throws Exception {
        loaded = null;
        errorCode = null;
        server.serve("getADList", answer);
        AdPool pool = new AdPool(RuntimeEnvironment.getApplication(), "slot-7");
        pool.loadAd(listener);
        if (cancel) {
            // Runs before the background queue is drained, so the task id is already marked when
            // the load starts.
            pool.cancelLoad();
        }
        // Background first, then main: the listener call is posted to the main Looper only once
        // the load on ad-sdk has run.
        shadowOf(ThreadHelper.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return pool;
    }

    /**
     * The second item has no package, rating or track list, to check the defaults an Ad gets.
     */
    private static final String TWO_ADS = "{\"code\":200,\"strategy_name\":\"s1\",\"data\":["
            + "{\"package_name\":\"com.game\",\"rating\":4.5,\"track_urls\":[\"http://t\"]},"
            + "{\"title\":\"Bare\"}]}";

    @Test
    public void anAdListReachesTheListenerAndStaysInThePool() throws Exception {
        AdPool pool = load(TWO_ADS, false);

        assertNull(errorCode);
        assertEquals("com.game", loaded.getPackageName());
        assertEquals(4.5, loaded.getRating(), 0);
        assertEquals(Arrays.asList("http://t"), loaded.getTrackUrls());
        assertEquals("slot-7", loaded.getSlotId());
        assertEquals("s1", loaded.getStrategyName());
        // Neither item names a cache_type, yet both are expected as PRELOAD_CACHE.
        assertEquals("PRELOAD_CACHE", loaded.getCacheType());
        assertEquals("", loaded.getDescription());
        assertEquals(2, pool.getAds().size());
        Ad bare = pool.getAds().get(1);
        assertEquals("Bare", bare.getTitle());
        assertEquals("PRELOAD_CACHE", bare.getCacheType());
        // The stub server records each full URL, so the request must match AdRequest.toString
        // exactly.
        assertTrue(server.urls().contains(
                new AdRequest(RuntimeEnvironment.getApplication(), "slot-7").toString()));
    }

    @Test
    public void errorsReachTheListenerWithTheirCodes() throws Exception {
        // Codes as this test fixes them: 1005 for an empty answer, which is also what HttpHelper
        // returns on failure, 1004 for a code other than 200, 1001 for an empty data list and 1002
        // for a cancelled load, which also leaves getAds null and onAdLoaded uncalled.
        load("", false);
        assertEquals(Integer.valueOf(1005), errorCode);
        load("{\"code\":500,\"data\":[{\"title\":\"x\"}]}", false);
        assertEquals(Integer.valueOf(1004), errorCode);
        load("{\"code\":200,\"data\":[]}", false);
        assertEquals(Integer.valueOf(1001), errorCode);
        AdPool cancelled = load(TWO_ADS, true);
        assertEquals(Integer.valueOf(1002), errorCode);
        assertNull(cancelled.getAds());
        assertNull(loaded);
    }
}
