/*
 * Lets a caller name a service class and method as strings and have that method run on the service
 * instance that ServiceManager holds for the class. callServiceMethod resolves the class, asks
 * findMethodWithAssignableParam for a public method whose parameters accept the runtime types of
 * the arguments, looks up the service and invokes the method reflectively. The public-method
 * arrays are cached per class in a concurrent map shared by all calls. Each failure step throws
 * UnityCallException with its own numeric code, logged before it leaves the method. sendLog
 * forwards events to the GBCommonApi service and swallows any failure.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.android.support.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GBUnityBridge {
    private static final String TAG = "GBUnityBridge";

    /**
     * Holds the result of getMethods per class, so reflection over a class's public methods runs
     * once rather than on every call; the concurrent map lets callers on different threads read
     * and fill it.
     */
    private static final ConcurrentHashMap<Class<?>, Method[]> classMethodMap = new ConcurrentHashMap<>();

    /**
     * Steps run in a fixed order: class, argument check, method, service, invoke. A missing method
     * is therefore reported even when no service is registered for the class.
     */
    public static Object callServiceMethod(String className, String methodName, Object[] params) {
        try {
            final Class clazz;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new UnityCallException(991, "ClassNotFound, className: " + className + " message: " + e, e);
            }

            //get class
            ALogger.d(TAG, "unityCall getClass success: " + clazz.getName());

            // findMethodWithAssignableParam reads params.length, so null is rejected here first.
            // An empty array is allowed and matches only zero-argument methods.
            if (params == null) {
                throw new UnityCallException(996, "Params can not be null");
            }
            // get method
            Method method = findMethodWithAssignableParam(clazz, methodName, params);
            if (method == null) {
                throw new UnityCallException(992, "MethodNotFound: className: " + className + " methodName: " + methodName);
            }
            ALogger.d(TAG, "unityCall getMethod success: " + method.getName());

            //get service
            final IService service = ServiceManager.getService(clazz);

            if (service == null) {
                throw new UnityCallException(993, "ServiceNotFound: serviceName: " + className);
            }
            ALogger.d(TAG, "unityCall getService success: " + service);

            try {
                // try call method
                Object result = method.invoke(service, params);
                ALogger.d(TAG, "unityCall invoke success, result: " + result);
                return result;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                throw new UnityCallException(995, e.getMessage(), e);
            }
        } catch (UnityCallException ue) {
            ALogger.e(TAG, "unity call Exception: ", ue);
            throw ue;
        } catch (Throwable e) {
            ALogger.e(TAG, "unity call Exception: ", e);
            throw new UnityCallException(990, e.getMessage(), e);
        }
    }

    /**
     * Returns the first method in getMethods order with the right name and arity whose every
     * parameter accepts its argument, or null. A null argument has no type, so it matches any
     * non-primitive parameter. For example, params {Integer 5, null} match foo(int, String) and
     * foo(Object, String) but not foo(long, String), because only the exact wrapper of a primitive
     * is accepted, with no widening. When several overloads match, the array order decides.
     */
    private static Method findMethodWithAssignableParam(Class<?> clazz, String methodName, Object[] params) {
        // get call parameters type
        Class[] paramTypes = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            paramTypes[i] = params[i] == null ? null : params[i].getClass();
            ALogger.d(TAG, "unity call getParam [" + i + "] param: " + params[i] + "paramsType: " + paramTypes[i]);
        }

        Method[] methods = classMethodMap.get(clazz);
        if (methods == null) {
            try {
                // cache the public methods of the class
                methods = clazz.getMethods();
                classMethodMap.put(clazz, methods);
            } catch (SecurityException e) {
                ALogger.e(TAG, "unity call SecurityException", e);
                throw new UnityCallException(994, e.getMessage(), e);
            }
        }
        if (methods == null) {
            return null;
        }
        // find the first method whose parameters accept the given arguments
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                Class[] targetParamTypes = method.getParameterTypes();
                if (targetParamTypes.length == paramTypes.length) {
                    boolean match = true;
                    for (int i = 0; i < targetParamTypes.length; i++) {
                        if (paramTypes[i] == null) {
                            if (targetParamTypes[i].isPrimitive()) {
                                match = false;
                                break;//需要primitive类型
                            }
                        } else if (!targetParamTypes[i].isAssignableFrom(paramTypes[i])) {//调用时给的参数
                            // isAssignableFrom is false between a primitive and its wrapper, so
                            // boxed arguments are checked against the primitive parameter by hand.
                            if (targetParamTypes[i].isPrimitive()) {
                                boolean primitiveMatch = (targetParamTypes[i] == int.class && paramTypes[i] == Integer.class) ||
                                        (targetParamTypes[i] == long.class && paramTypes[i] == Long.class) ||
                                        (targetParamTypes[i] == boolean.class && paramTypes[i] == Boolean.class) ||
                                        (targetParamTypes[i] == char.class && paramTypes[i] == Character.class) ||
                                        (targetParamTypes[i] == short.class && paramTypes[i] == Short.class) ||
                                        (targetParamTypes[i] == float.class && paramTypes[i] == Float.class) ||
                                        (targetParamTypes[i] == double.class && paramTypes[i] == Double.class) ||
                                        (targetParamTypes[i] == byte.class && paramTypes[i] == Byte.class);
                                if (!primitiveMatch) {
                                    match = false;
                                    break;
                                }
                            } else {
                                match = false;
                                break;
                            }
                        }
                    }
                    if (match) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null context. If getSystemService throws on a thread without a Looper,
     * one Looper is prepared for this thread and the lookup retried once; that retry sits outside
     * the try, so a second failure propagates. When a Looper already exists, the method returns
     * null.
     */
    @Nullable
    private static ClipboardManager getClipboardManager(Context activity) {
        if (activity == null) {
            return null;
        }
        try {
            return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Throwable e) {
            ALogger.e("ClipboardUtils", "Can't create handler inside thread that has not called Looper.prepare() ", e);
            if (Looper.myLooper() == null) {
                Looper.prepare();
                return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
        }
        return null;
    }


    /**
     * A failure of the service lookup or of the send is logged and never reaches the caller.
     */
    public static void sendLog(String event, JSONObject params) {
        try {
            ServiceManager.getService(GBCommonApi.class).sendLog(event, params);
        } catch (Throwable e) {
            ALogger.e(TAG, "unity call sendLog Exception", e);
        }
    }
}
