/*
 * Stand-in for Google Play services' AdvertisingIdClient, whose lookup asks Play services on the
 * device. Without the package com.google.android.gms it throws, as the real one does; with it, the
 * ID is a random UUID made once per process. Only the members this project calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {

    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services is not installed");
        }
        return new Info();
    }

    public static final class Info {

        public String getId() {
            return ID;
        }
    }
}
