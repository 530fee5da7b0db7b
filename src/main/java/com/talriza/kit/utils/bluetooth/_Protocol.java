/*
 * Parser contract: an integer type code, plus parsing a byte array with a length that reports
 * success.
 */
package com.talriza.kit.utils.bluetooth;

public interface _Protocol {

	public int type();

	public boolean parse(byte[] msg, int length);
}
