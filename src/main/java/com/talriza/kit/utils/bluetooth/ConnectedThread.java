/*
 * Declares an empty class that has no fields or methods.
 */
package com.talriza.kit.utils.bluetooth;

public class ConnectedThread{
}
