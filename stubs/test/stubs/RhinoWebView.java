// Stand-in for a browser's JavaScript engine, on the test class path only: Robolectric's WebView
// records URLs and runs no script, so this shadow hands the script to Rhino. Loading a
// file:///android_asset/ page runs that page's script in a fresh scope; a javascript: URL is
// percent-decoded, as a browser does, and evaluated in the scope of the page last loaded; each
// object given to addJavascriptInterface is reachable there under its name, with only its
// @JavascriptInterface methods, which run on a separate "JavaBridge" thread while the script waits.
package stubs;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class RhinoWebView extends ShadowWebView {
    private static final String ASSET = "file:///android_asset/";
    /**
     * This matches only script tags written exactly as <script>, with no attributes; a browser
     * also runs tags that have attributes, and scripts given by src.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);

    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private Scriptable scope;

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            if (url.startsWith("javascript:")) {
                cx.evaluateString(scope, percentDecode(url.substring("javascript:".length())), url, 1, null);
            } else if (url.startsWith(ASSET)) {
                // Only the standard ECMAScript objects exist in this scope; there is no window or
                // document as there is in a browser.
                scope = cx.initStandardObjects();
                for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                    scope.put(entry.getKey(), scope, bridge(entry.getValue()));
                }
                Matcher script = SCRIPT.matcher(readAsset(url.substring(ASSET.length())));
                while (script.find()) {
                    cx.evaluateString(scope, script.group(1), url, 1, null);
                }
            }
        } finally {
            Context.exit();
        }
    }

    private static String readAsset(String path) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String percentDecode(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length
                    && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Scriptable bridge(Object object) {
        NativeObject bridge = new NativeObject();
        for (Method method : object.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
            method.setAccessible(true);
            bridge.put(method.getName(), bridge, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] javaArgs = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        javaArgs[i] = Context.jsToJava(args[i], types[i]);
                    }
                    Object[] result = new Object[1];
                    Thread javaBridge = new Thread(() -> {
                        try {
                            result[0] = method.invoke(object, javaArgs);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }, "JavaBridge");
                    javaBridge.start();
                    try {
                        javaBridge.join();
                    } catch (InterruptedException e) {
                        throw Context.throwAsScriptRuntimeEx(e);
                    }
                    return Context.javaToJS(result[0], scope);
                }
            });
        }
        return bridge;
    }
}
