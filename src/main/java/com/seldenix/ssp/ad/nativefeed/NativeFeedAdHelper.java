/*
 * Final class in the native feed package with no members.
 */
package com.seldenix.ssp.ad.nativefeed;

public final class NativeFeedAdHelper {
}
