/*
 * Stand-in for the AdMob banner sizes (com.google.ads): only the size the game asks for.
 */
package com.google.ads;

public enum AdSize {
	SMART_BANNER
}
