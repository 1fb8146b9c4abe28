/*
 * Holds one process-wide switch, isTest, which AdRequest reads to pick the test host.
 */
package com.x.ad.config;

public final class EnvConfig {

    public static boolean isTest = false;
}
