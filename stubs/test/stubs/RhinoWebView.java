// Stand-in for a browser's JavaScript engine, on the test class path only: Robolectric's WebView
// records URLs and runs no script, so this shadow hands the script to Rhino. Loading a
// file:///android_asset/ page runs that page's script in a fresh scope; a javascript: URL is
// evaluated in the scope of the page last loaded; each object given to addJavascriptInterface is
// reachable there under its name, with only its @JavascriptInterface methods.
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
                cx.evaluateString(scope, url.substring("javascript:".length()), url, 1, null);
            } else if (url.startsWith(ASSET)) {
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
                    try {
                        return Context.javaToJS(method.invoke(object, javaArgs), scope);
                    } catch (ReflectiveOperationException e) {
                        throw Context.throwAsScriptRuntimeEx(e);
                    }
                }
            });
        }
        return bridge;
    }
}
