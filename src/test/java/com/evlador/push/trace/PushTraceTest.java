/*
 * Runs PushTrace.start under Robolectric against the stub server and checks the stored uid and the
 * new-user report. describeApp gives the app a key, channel, next URL and version 2.1; installing
 * com.google.android.gms makes the stub advertising ID lookup succeed, and installing
 * com.android.vending changes the gp_store value.
 */
package com.evlador.push.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.evlador.push.identifier.SettingsStore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class PushTraceTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void describeApp() {
        Bundle metaData = new Bundle();
        metaData.putString("AGENT_APPKEY", "key1");
        metaData.putString("SUB_CHANNEL", "chan1");
        metaData.putString("NEXT_URL", "http://next");
        context.getApplicationInfo().metaData = metaData;
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.1";
    }

    /**
     * Registering a PackageInfo makes getPackageInfo succeed for that name, which is the check
     * both SettingsStore.isPackageInstalled and the stub AdvertisingIdClient rely on.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void start() throws Exception {
        // join(10000) waits at most 10 s and does not fail on timeout; a hung start shows up only
        // as failed assertions.
        PushTrace.start(context).join(10000);
    }

    @Test
    public void uidIsTheAdvertisingIdWithPlayServices() throws Exception {
        install("com.google.android.gms");
        start();
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(),
                SettingsStore.getString(context, "uid"));
    }

    @Test
    public void uidWithoutPlayServicesIsAUuidThatTheNextStartKeeps() throws Exception {
        // Without the Play services package the advertising ID lookup throws, so the uid must be a
        // UUID; parsing and reprinting it proves the format, and the second start must keep the
        // stored value.
        start();
        String uid = SettingsStore.getString(context, "uid");
        assertEquals(uid, UUID.fromString(uid).toString());
        start();
        assertEquals(uid, SettingsStore.getString(context, "uid"));
    }

    @Test
    public void firstReportIsTheNewUserOneAndOnceTakenTheEmptyOne() throws Exception {
        server.serve("SDK_NEWUSER_01", "{\"errorCode\":0}");
        start();

        // The expected URL fixes the query order; device_model drops the spaces from Build.MODEL,
        // and gp_store is no_store because com.android.vending is not installed.
        assertEquals("http://pidc.trace.example/sdk_trc/SDK_NEWUSER_01?app_key=key1&app_version=2.1"
                + "&app_channel=chan1&uid=" + SettingsStore.getString(context, "uid")
                + "&device_api=" + Build.VERSION.SDK_INT + "&device_model=" + Build.MODEL.replace(" ", "")
                + "&gp_store=no_store&next_url=http://next", server.urls().get(0));
        // errorCode 0 sets both flags to 1, after which the second start sends SDK_EMPTY_01
        // instead of repeating the new-user report.
        assertEquals(1, SettingsStore.getInt(context, "data_committed"));
        assertEquals(1, SettingsStore.getInt(context, "koala_new"));

        start();
        assertTrue(server.urls().get(1).startsWith("http://pidc.trace.example/sdk_trc/SDK_EMPTY_01?"));
    }

    @Test
    public void nonZeroErrorCodeLeavesTheFlagsUnset() throws Exception {
        install("com.android.vending");
        server.serve("SDK_NEWUSER_01", "{\"errorCode\":3}");
        start();

        // With com.android.vending installed gp_store reads "gp_store"; errorCode 3 must leave
        // both flags at their default 0.
        assertTrue(server.urls().get(0).contains("&gp_store=gp_store&"));
        assertEquals(0, SettingsStore.getInt(context, "data_committed"));
        assertEquals(0, SettingsStore.getInt(context, "koala_new"));
    }
}
