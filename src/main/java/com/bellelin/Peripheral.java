/*
 * Wraps a BluetoothDevice together with its advertising RSSI and raw scan record, and turns them
 * into a React Native map for JavaScript. asWritableMap reports the name, MAC address and RSSI,
 * plus an advertising sub-map whose manufacturerData comes from byteArrayToWritableMap. That
 * helper gives both a Base64 string and a list of unsigned byte values. The volatile advertising
 * fields make a value written on one thread visible to another thread that reads it.
 */
package com.bellelin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import org.json.JSONException;

public class Peripheral extends BluetoothGattCallback {

    private ReactContext reactContext;

    private final BluetoothDevice device;
    // ble state
    private volatile boolean connected = false;
    // advertising state
    protected volatile int advertisingRSSI;
    /**
     * An empty default means the two-argument constructor produces an empty bytes list instead of
     * nulls.
     */
    protected volatile byte[] advertisingDataBytes = new byte[0];

    public Peripheral(BluetoothDevice device, int advertisingRSSI, byte[] scanRecord, ReactContext reactContext) {
        this.device = device;
        this.advertisingRSSI = advertisingRSSI;
        // Stored as passed; a null scan record leads to null data and bytes in manufacturerData.
        this.advertisingDataBytes = scanRecord;
        this.reactContext = reactContext;
    }

    public Peripheral(BluetoothDevice device, ReactContext reactContext) {
        this.device = device;
        this.reactContext = reactContext;
    }

    private void sendEvent(String eventName, WritableMap params) {
        // Locking on the shared context serialises emits coming from different threads.
        synchronized(reactContext) {
            reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, params);
        }
    }

    public WritableMap asWritableMap() {

        WritableMap map = Arguments.createMap();
        WritableMap advertising = Arguments.createMap();
        WritableMap manufacturerData;

        // Any exception is printed, and the map is returned holding whatever fields were put
        // before the failure.
        try {
            map.putString("name", device.getName());
            map.putString("id", device.getAddress());   // mac address
            map.putInt("rssi", advertisingRSSI);

            String name = device.getName();
            if (name != null)
                advertising.putString("localName", name);

            manufacturerData = byteArrayToWritableMap(advertisingDataBytes);
            advertising.putMap("manufacturerData", manufacturerData);
            // Set to true regardless of the advertised data.
            advertising.putBoolean("isConnectable", true);

            map.putMap("advertising", advertising);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return map;
    }
    static WritableMap byteArrayToWritableMap(byte[] bytes) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("CDVType", "ArrayBuffer");
        // For example, bytes {1, -1} give data "Af8=" and bytes [1, 255]; NO_WRAP keeps line
        // breaks out of the encoded string.
        String data = bytes != null ? Base64.encodeToString(bytes, Base64.NO_WRAP) : null;
        writableMap.putString("data", data);
        WritableArray array = bytes != null ? BleBridgeModule.bytesToWritableArray(bytes) : null;
        writableMap.putArray("bytes", array);

        return writableMap;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
