// Stand-in for the NBS (networkbench) APM agent NBSAppAgent: a fluent set-up that keeps the
// licence key and options; there is no APM server on this host, so start only marks it started.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
	private final String licenseKey;
	private boolean locationServiceEnabled;
	private boolean started;

	private NBSAppAgent(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public static NBSAppAgent setLicenseKey(String key) {
		return new NBSAppAgent(key);
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		locationServiceEnabled = enabled;
		return this;
	}

	public void start(Context context) {
		started = true;
	}
}
