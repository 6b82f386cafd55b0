/*
 * Builds a Peripheral from a Bluetooth device and a React context alone, passing both unchanged to
 * Peripheral's constructor.
 */
package com.bellelin;

import android.bluetooth.BluetoothDevice;

import com.facebook.react.bridge.ReactContext;

/**
 * A Peripheral known only by its device, with no advertising data.
 */
public class DefaultPeripheral extends Peripheral {

    public DefaultPeripheral(BluetoothDevice device, ReactContext reactContext) {
        super(device, reactContext);
    }
}
