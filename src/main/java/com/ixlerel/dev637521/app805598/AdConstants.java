/*
 * Defaults the ad helpers fall back on: a load timeout value and the id that stands for no ad
 * network.
 */
package com.ixlerel.dev637521.app805598;

public final class AdConstants {
    public static final int DEFAULT_LOAD_TIMEOUT = 10000;
    public static final int NETWORK_NONE = 0;
}
