/*
 * Checks BleBridgeModule under Robolectric through the module that the app's own registered
 * package makes. Bonded devices are set on Robolectric's shadow of the system Bluetooth adapter.
 * Each call gets a promise from promise(), which appends what it settles with to the shared
 * resolved and rejected lists, so assertions read those lists. registeredModule reaches the host's
 * getPackages by reflection, and removeBond is also called by reflection with access checks turned
 * off.
 */
package com.bellelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.bellelin.app.MainApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleBridgeModuleTest {

  /**
   * Robolectric builds the application named in the manifest and runs its onCreate before the
   * test.
   */
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  /**
   * The adapter from the system BluetoothManager; its Robolectric shadow lets the test set bonded
   * devices.
   */
  private final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
  /**
   * A resolution adds its first argument here; a rejection adds one entry to rejected, whatever it
   * carries.
   */
  private final List<Object> resolved = new ArrayList<>();
  private final List<Object> rejected = new ArrayList<>();

  @Test
  public void getBondedPeripheralsResolvesOneMapPerBondedDevice() throws Exception {
    BleBridgeModule module = registeredModule();
    module.getBondedPeripherals(promise());
    // With no bonded devices, the call resolves exactly once, with an empty array.
    assertEquals(Collections.singletonList(new JavaOnlyArray()), resolved);

    // Only the first device gets a name, so the second must map with a null name.
    BluetoothDevice named = adapter.getRemoteDevice("00:11:22:33:44:55");
    BluetoothDevice unnamed = adapter.getRemoteDevice("66:77:88:99:AA:BB");
    shadowOf(named).setName("Bell");
    // Bonded devices come as a set with no fixed order, which is why the end compares sets, not
    // lists.
    shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(named, unnamed)));
    // Cleared so that resolved.get(0) is this second call's result.
    resolved.clear();
    module.getBondedPeripherals(promise());
    JavaOnlyArray peripherals = (JavaOnlyArray) resolved.get(0);
    // Each bonded device maps to its name, its address as id, rssi 0.0 and the advertising map
    // that peripheral() builds.
    assertEquals(new HashSet<>(Arrays.asList(peripheral("Bell", "00:11:22:33:44:55"), peripheral(null, "66:77:88:99:AA:BB"))),
        new HashSet<>(peripherals.toArrayList()));
  }

  @Test
  public void removeBondTakesALowerCaseAddressAndRejectsAMalformedOne() throws Exception {
    BleBridgeModule module = registeredModule();
    // getDeclaredMethod finds removeBond whatever its access; setAccessible lets invoke call it.
    Method removeBond = BleBridgeModule.class.getDeclaredMethod("removeBond", String.class, com.facebook.react.bridge.Promise.class);
    removeBond.setAccessible(true);
    // Android's checkBluetoothAddress admits upper-case letters only, so this checks that a
    // lower-case address still settles as a success, resolving once with null.
    removeBond.invoke(module, "aa:bb:cc:dd:ee:ff", promise());
    assertEquals(Collections.singletonList(null), resolved);

    resolved.clear();
    // Text that is no address must reject once and resolve nothing.
    removeBond.invoke(module, "not an address", promise());
    assertEquals(Collections.emptyList(), resolved);
    assertEquals(1, rejected.size());
  }

  @Test
  public void bytesToHexGivesTwoUpperCaseDigitsAByte() {
    // 0x0A keeps its leading zero as 0A, and (byte) 0xFF, which is -1 as a signed byte, gives FF,
    // not a sign-extended FFFFFFFF.
    assertEquals("0AFF", BleBridgeModule.bytesToHex(new byte[] {0x0A, (byte) 0xFF}));
  }

  // A promise settles once, so each call gets its own, as each call from JavaScript does.
  private PromiseImpl promise() {
    // PromiseImpl passes the resolved value as args[0]. rejected::add stores the whole argument
    // array as one entry, so one rejection counts once.
    return new PromiseImpl(args -> resolved.add(args[0]), rejected::add);
  }

  private BleBridgeModule registeredModule() throws Exception {
    // getPackages is protected on ReactNativeHost, so it is looked up there and opened; invoke
    // then runs the app host's override.
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    // A bridge context around the app, enough for a package to build its modules.
    BridgeReactContext context = new BridgeReactContext(app);
    for (Object reactPackage : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
      // Only BleBridgeModulePackage is asked, so this succeeds only if the app's host lists that
      // package.
      if (!(reactPackage instanceof BleBridgeModulePackage)) continue;
      for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
        // Matched by getName, the name JavaScript uses to reach the module.
        if (module.getName().equals("BleBridgeModule")) return (BleBridgeModule) module;
      }
    }
    // Reached when the host lacks the package, or the package makes no module with that name.
    throw new AssertionError("BleBridgeModule is not registered");
  }

  /**
   * The map expected for one bonded device. Its manufacturer data is empty and it is always marked
   * connectable.
   */
  private static JavaOnlyMap peripheral(String name, String id) {
    JavaOnlyMap advertising = JavaOnlyMap.of(
        "manufacturerData", JavaOnlyMap.of("CDVType", "ArrayBuffer", "data", "", "bytes", new JavaOnlyArray()),
        "isConnectable", true);
    // localName appears only for a named device, while the top-level name key is always present
    // and is null when there is no name.
    if (name != null) advertising.putString("localName", name);
    return JavaOnlyMap.of("name", name, "id", id, "rssi", 0.0, "advertising", advertising);
  }
}
