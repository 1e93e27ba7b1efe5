/*
 * Stand-in for the download library that the maker's shared library carries: how long to wait and
 * how often to try again; each retry lengthens the timeout by the backoff factor.
 */
package com.pelbevex.mylibs.download;

public class DefaultRetryPolicy {
    int currentTimeout;
    final int maxRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
