package com.a.q.aq;

public class SDKVersion {//SDK 版本
	/**
	 * Public and not final, so this value can be reassigned at runtime.
	 */
	public static String SDK_VERSION = "V1.0.43";
}
