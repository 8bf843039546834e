/*
 * Stand-in for the Tapdaq ad SDK's banner sizes.
 */
package com.tapdaq.sdk.common;

public enum TMBannerAdSizes {
    /**
     * Only one size, where Tapdaq offers several.
     */
    STANDARD
}
