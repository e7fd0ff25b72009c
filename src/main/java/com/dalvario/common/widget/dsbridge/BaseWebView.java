/*
 * Keeps a map from namespace to Java object, filled through the overridden addJavascriptInterface,
 * and registers a single Bridge with the page as _dsbridge. Bridge.call splits the method name at
 * its last dot and finds the object. It prefers a public (Object, CompletionHandler) method, falls
 * back to a public (Object) one, and turns any exception into {"code":-1,"data":text}. The chrome
 * client only forwards page titles to the listener set last.
 */
package com.dalvario.common.widget.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with JavaScript on, links opened in place, page titles passed to a
 * WebviewActivityListener, and JS objects: an object added by addJavascriptInterface(object, null)
 * (or under a name used as namespace, "ns.method") is called by the page through
 * window._dsbridge.call(method, JSON.stringify({data: arg, _dscbstub: callbackName})). A method
 * (Object, CompletionHandler) answers later by calling callbackName(result) in the page; a method
 * (Object) answers at once with {"code":0,"data":result}.
 */
public class BaseWebView extends WebView {

    /**
     * The key "" is the default namespace, and putting a second object under the same name
     * replaces the first.
     */
    private final Map<String, Object> jsObjects = new HashMap<>();
    private WebviewActivityListener webviewActivityListener;

    public BaseWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webviewActivityListener != null) {
                    webviewActivityListener.onReceivedTitle(title);
                }
            }
        });
        // super is needed here because this class's own override only stores objects in the map.
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void setWebviewActivityListener(WebviewActivityListener listener) {
        webviewActivityListener = listener;
    }

    /** Adds a JS object: a null name puts it in the default namespace. */
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, @Nullable String name) {
        // Stored objects are never registered with the WebView itself; the page reaches them only
        // through Bridge.call.
        jsObjects.put(name == null ? "" : name, object);
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            JSONObject ret = new JSONObject();
            try {
                // For "user.getInfo" the dot is at 4, giving namespace "user" and name "getInfo";
                // for "getInfo" the dot is -1, giving namespace "" and the whole string.
                int dot = method.lastIndexOf('.');
                Object target = jsObjects.get(dot < 0 ? "" : method.substring(0, dot));
                String name = method.substring(dot + 1);
                // argJson must be a JSON object; a parse failure ends in code -1.
                JSONObject args = new JSONObject(argJson);
                Object data = args.opt("data");
                // Without _dscbstub this is null, and complete() then sends nothing back.
                final String callback = args.optString("_dscbstub", null);
                // An unknown namespace leaves target null, so the lookup throws and the call ends
                // in code -1.
                Method async = find(target, name, Object.class, CompletionHandler.class);
                if (async != null) {
                    // call returns code 0 right away, and the result reaches the page only when
                    // complete() runs.
                    async.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            if (callback != null) {
                                // The result becomes a quoted JS string: retValue 42 yields the
                                // script cb("42").
                                final String script = callback + "(" + JSONObject.quote(String.valueOf(retValue)) + ")";
                                // Bridge methods run off the main thread, so evaluateJavascript is
                                // posted to the view's thread.
                                post(() -> evaluateJavascript(script, null));
                            }
                        }
                    });
                } else {
                    // A missing (Object) method throws NoSuchMethodException, which ends in code
                    // -1.
                    ret.put("data", target.getClass().getMethod(name, Object.class).invoke(target, data));
                }
                ret.put("code", 0);
            } catch (Exception e) {
                try {
                    // An exception thrown inside the invoked method arrives wrapped in
                    // InvocationTargetException, and its string form is what the page gets.
                    ret.put("code", -1).put("data", String.valueOf(e));
                } catch (Exception ignored) {
                }
            }
            return ret.toString();
        }

        private Method find(Object target, String name, Class<?>... types) {
            try {
                // getMethod sees only public methods, inherited ones included.
                return target.getClass().getMethod(name, types);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    public interface WebviewActivityListener {
        void onReceivedTitle(String title);
    }
}
