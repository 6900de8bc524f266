// Stand-in for Google Analytics' Tracker: only a field type in this app; analytics is not rebuilt.
package com.google.android.gms.analytics;

public class Tracker {
}
