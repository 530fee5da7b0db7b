/*
 * Placeholder protocol: type always returns 0 and parse always returns false.
 */
package com.talriza.kit.utils.bluetooth;

public class Protocol_Heart implements _Protocol {

	@Override
	public int type() {
		return 0;
	}

	@Override
	public boolean parse(byte[] msg, int length) {
		return false;
	}

}
