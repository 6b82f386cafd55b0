// Stand-in for React Native's engine (Hermes, Fabric, the JNI bridge), native code that the JVM can't
// load: a ReactHost whose surfaces show a plain ReactRootView. onBackPressed answers false; every
// other call does nothing.
package com.bellelin.shadows;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.defaults.DefaultReactHost;
import com.facebook.react.interfaces.fabric.ReactSurface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DefaultReactHost.class)
public class ShadowDefaultReactHost {

  @Implementation
  protected static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
    return standIn(ReactHost.class, (host, method, args) -> {
      if (!method.getName().equals("createSurface")) return nothing(method);
      ReactRootView view = new ReactRootView((Context) args[0]);
      return standIn(ReactSurface.class,
          (surface, call, callArgs) -> call.getName().equals("getView") ? view : nothing(call));
    });
  }

  private static <T> T standIn(Class<T> type, InvocationHandler handler) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
  }

  private static Object nothing(Method method) {
    Class<?> type = method.getReturnType();
    return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
  }
}
