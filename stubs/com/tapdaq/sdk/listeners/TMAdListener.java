/*
 * Stand-in for the Tapdaq ad SDK's ad listener: the callbacks do nothing unless overridden.
 */
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

/**
 * Lacks some callbacks Tapdaq's listener has, such as didDisplay.
 */
public class TMAdListener {
    public void didLoad() {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void didClick() {
    }

    public void didRefresh() {
    }

    public void didFailToRefresh(TMAdError error) {
    }

    public void didClose() {
    }
}
