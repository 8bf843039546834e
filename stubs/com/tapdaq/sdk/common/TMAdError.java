/*
 * Stand-in for the Tapdaq ad SDK's ad error; the stand-in SDK never fails.
 */
package com.tapdaq.sdk.common;

/**
 * Carries no error details, unlike Tapdaq's error.
 */
public class TMAdError {
}
