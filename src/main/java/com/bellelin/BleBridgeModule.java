/*
 * Exposes Bluetooth bonding operations to JavaScript as a React Native native module. The
 * constructor registers an activity-result listener and caches the system Bluetooth adapter.
 * removeBond turns a MAC address into a Peripheral through a LinkedHashMap cache, calls the
 * device's removeBond by reflection and settles the promise. getBondedPeripherals wraps each
 * bonded device and resolves an array of maps. Results of the enable request go to a one-shot
 * callback, and the static byte helpers are also used by Peripheral.
 */
package com.bellelin;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BleBridgeModule extends ReactContextBaseJavaModule{

    ///////////////////////////////////////////////////////
    //  Initialisation
    ///////////////////////////////////////////////////////

    public final static String LOG_TAG = "ReactNativeBleBridgeManager";

    /**
     * Request code that onActivityResult compares against, so results of unrelated activities do
     * not reach enableBTCallback.
     */
    private static final int ENABLE_REQUEST = 539;

    private ReactApplicationContext reactContext;

    private BluetoothAdapter bluetoothAdapter;

    private Context context;

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    /**
     * One-shot callback: it is invoked with no arguments when the activity result is RESULT_OK, or
     * with a message otherwise, and is then cleared so a later result cannot fire it twice.
     */
    private Callback enableBTCallback;

    public BleBridgeModule(ReactApplicationContext reactContext) {

        super(reactContext);

        context = reactContext;
        this.reactContext = reactContext;

        // Registered here so that activity results reach this module for its whole lifetime.
        this.reactContext.addActivityEventListener(mActivityEventListener);

        // Fills the bluetoothAdapter field up front, because retrieveOrCreatePeripheral reads the
        // field directly rather than calling this getter.
        this.getBluetoothAdapter();

        Log.d(LOG_TAG, "BleBridgeModule created");
    }

    @Override
    public String getName() {
        return "BleBridgeModule";
    }



    /**
     * Lazy: the first call asks the system BluetoothManager, and later calls return the cached
     * adapter.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager.getAdapter();
        }
        return bluetoothAdapter;
    }







    ///////////////////////////////////////////////////////
    //  Event feedback
    ///////////////////////////////////////////////////////


    public void sendEvent(String eventName, WritableMap params) {
        // JavaScript listeners subscribed to eventName receive params through the native app event
        // emitter.
        getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }



    /**
     * Cache of peripherals keyed by upper-case MAC address, which keeps insertion order;
     * retrieveOrCreatePeripheral adds entries inside a block synchronized on this map.
     */
    private final Map<String, Peripheral> peripherals = new LinkedHashMap<>();

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {

            Log.d(LOG_TAG, "onActivityResult");

            // Results with other request codes, or results that arrive while no callback is
            // pending, are ignored.
            if (requestCode == ENABLE_REQUEST && enableBTCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    enableBTCallback.invoke();
                } else {
                    enableBTCallback.invoke("User refused to enable");
                }
                enableBTCallback = null;
            }
        }
    };













    ///////////////////////////////////////////////////////
    //  Methods
    ///////////////////////////////////////////////////////

    @ReactMethod
    private void removeBond(String macAddress, Promise callback) {

        Log.d(LOG_TAG, "Remove bond to: " + macAddress);
        // A null or malformed address yields no peripheral, and the promise is rejected before any
        // Bluetooth call is made.
        Peripheral peripheral = retrieveOrCreatePeripheral(macAddress);
        if (peripheral == null) {
            callback.reject("E_INVALID_ADDRESS", "Invalid peripheral address: " + macAddress);
            return;
        }

        try {
            // removeBond is looked up by name at runtime with no parameters; if the lookup or the
            // call throws, the catch below rejects with E_REMOVE_BOND.
            Method m = peripheral.getDevice().getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(peripheral.getDevice(), (Object[]) null);

            BondRequest bondRequest = new BondRequest(macAddress, callback);
            // todo actually wait for bond to disconnect
            callback.resolve(null);
        } catch (Exception e) {
            Log.d(LOG_TAG, "Error in remove bond: " + macAddress, e);
            callback.reject("E_REMOVE_BOND", "Error in remove bond: " + macAddress, e);
        }
    }

    @ReactMethod
    public void getBondedPeripherals(Promise promise) {
        Log.d(LOG_TAG, "Get bonded peripherals");

        WritableArray peripherals = Arguments.createArray();

        // An empty bonded set resolves the promise with an empty array.
        Set<BluetoothDevice> bonded = getBluetoothAdapter().getBondedDevices();
        Iterator<BluetoothDevice> iterator = bonded.iterator();

        while(iterator.hasNext()) {
            BluetoothDevice peripheral = iterator.next();
            // These wrappers are built fresh for the reply and are not added to the peripherals
            // cache.
            DefaultPeripheral defaultPeripheral = new DefaultPeripheral(peripheral, reactContext);
            peripherals.pushMap(defaultPeripheral.asWritableMap());
        }

        promise.resolve(peripherals);
    }










    ///////////////////////////////////////////////////////
    //  Helpers
    ///////////////////////////////////////////////////////

    private Peripheral retrieveOrCreatePeripheral(String deviceUUID) {
        // Returns the cached peripheral, or creates and caches one for a valid MAC; null or
        // malformed addresses return null.
        // checkBluetoothAddress accepts only upper-case hex, and the cache is keyed by upper-case
        // address, so "aa:bb:cc:dd:ee:ff" must become "AA:BB:CC:DD:EE:FF"; null is left as is and
        // fails the check.
        if (deviceUUID != null)
            deviceUUID = deviceUUID.toUpperCase();
        Peripheral peripheral = peripherals.get(deviceUUID);

        if (peripheral == null) {
            synchronized(peripherals) {
                // Only a well-formed address creates and caches an entry; otherwise peripheral
                // stays null and the caller sees null.
                if (BluetoothAdapter.checkBluetoothAddress(deviceUUID)) {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceUUID);
                    peripheral = new DefaultPeripheral(device, reactContext);
                    peripherals.put(deviceUUID, peripheral);
                }
            }
        }

        return peripheral;
    }


    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two upper-case hex digits, high nibble first, so the output is twice the
     * input length; for example {10, -1} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns the signed byte into 0..255, so -1 becomes 255; without it, v >>> 4 on
            // a negative int would index far past the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static WritableArray bytesToWritableArray(byte[] bytes) {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < bytes.length; i++) {
            // Same unsigned masking, so JavaScript gets values 0..255; byte -128 is pushed as 128.
            writableArray.pushInt(bytes[i] & 0xFF);
        }
        return writableArray;
    }


    /**
     * Pairs a peripheral address with the promise to settle for it; this constructor leaves pin
     * unset.
     */
    private static class BondRequest {

        private String uuid;
        private String pin;
        private Promise callback;

        BondRequest(String uuid, Promise callback) {
            this.uuid = uuid;
            this.callback = callback;
        }
    }
}
