// Stand-in for AndEngine's TMXLoadException: a TMX asset that is missing or cannot be parsed.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(final String pMessage) {
		super(pMessage);
	}

	public TMXLoadException(final Throwable pCause) {
		super(pCause);
	}
}
