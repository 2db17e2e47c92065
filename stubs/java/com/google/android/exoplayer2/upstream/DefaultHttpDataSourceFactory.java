/*
 * Stand-in for ExoPlayer 2.9 (not served): HTTP data sources with a user agent. See
 * exoplayer2.Player.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Has no createDataSource here, unlike ExoPlayer's factory.
 */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
