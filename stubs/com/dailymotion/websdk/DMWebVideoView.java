package com.dailymotion.websdk;

/**
 * Stand-in for Dailymotion's web video view, which is not served on Maven Central. The app only
 * declares a field of this type.
 */
public class DMWebVideoView {
}
