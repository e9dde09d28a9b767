/*
 * Names the places an ad can go; CONTENT is the sole placement, with ordinal 0.
 */
package com.ixlerel.dev637521.app805598;

public final class AdSettings {
    public enum AdPlacement {
        CONTENT
    }
}
