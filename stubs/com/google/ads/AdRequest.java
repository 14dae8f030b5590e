// Stand-in for the ad SDK's request: it carries nothing, as Jokes sets nothing on it.
package com.google.ads;

public class AdRequest {
	/**
	 * Only NO_FILL exists here; the SDK's ErrorCode also has other codes, such as NETWORK_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
