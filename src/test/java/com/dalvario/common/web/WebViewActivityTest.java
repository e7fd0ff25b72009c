/*
 * Tests WebViewActivity against pages served by a local HttpServer. Robolectric's WebView fetches
 * nothing, so engineLoads does the engine's part: it pushes the URL into the shadow's history,
 * reads the page itself and passes the title to the activity's chrome client. The tests cover
 * title updates with back navigation, a missing url, the back-confirm dialog and a bridge call
 * made from the page.
 */
package com.dalvario.common.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.TestSupport;
import com.dalvario.common.R;
import com.dalvario.common.widget.dsbridge.BaseWebView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Robolectric makes a new application for each test, so the singleton stores are dropped
        // before the activity opens.
        TestSupport.freshStores();
        // pages served from this machine: /a links to /b, each titled after its path
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Each page is titled "页面" plus its path, which the title asserts rely on.
            byte[] body = ("<html><head><title>页面" + path + "</title></head><body><a href=\"/b\">b</a></body></html>").getBytes(UTF_8);
            // The length is the byte count of the UTF-8 body, which is larger than the character
            // count because of the Chinese characters.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Port 0 let the system pick a port; base holds the one actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // A null url leaves the extra out entirely, which is the missing-url case; setup takes the
        // activity through its start lifecycle.
        return Robolectric.buildActivity(WebViewActivity.class, url == null ? intent : intent.putExtra("url", url)).setup().get();
    }

    /** Robolectric's WebView fetches nothing: do the engine's part for a page the view goes to (history, fetch, title). */
    private static void engineLoads(BaseWebView web, String url) throws IOException {
        ShadowWebView shadow = shadowOf(web);
        // Pushing the entry gives the view a history to go back through.
        shadow.pushEntryToHistory(url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), UTF_8);
        }
        // The (?s) flag lets the pattern span lines, and everything except the title text is
        // dropped.
        shadow.getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
    }

    private static void pressBack(WebViewActivity activity) {
        // Only a key-down is sent, and the activity's onKeyDown handles it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsPageShowsTitleBackGoesThroughHistoryThenCloses() throws IOException {
        WebViewActivity activity = open(base + "/a");
        BaseWebView web = activity.findViewById(R.id.web);
        TextView title = activity.findViewById(R.id.tvTitle);

        // The activity must have loaded the url passed in the extra.
        assertEquals(base + "/a", shadowOf(web).getLastLoadedUrl());
        engineLoads(web, base + "/a");
        assertEquals("页面/a", title.getText().toString());
        engineLoads(web, base + "/b");
        assertEquals("页面/b", title.getText().toString());

        // The first back steps back to /a in the history and keeps the activity open; the second,
        // with no history left, finishes it.
        pressBack(activity);
        assertEquals(base + "/a", web.getOriginalUrl());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlToasts() {
        open(null);
        assertEquals("url不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backConfirmAsksThenLeaves() throws Exception {
        // The backConfirm=1 query makes the back button ask before leaving.
        WebViewActivity activity = open(base + "/a?backConfirm=1");
        // Clicking back shows a dialog instead of finishing the activity.
        activity.findViewById(R.id.vBack).performClick();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper until confirming the dialog has finished the activity.
        TestSupport.idleUntil(activity::isFinishing);
    }

    @Test
    public void pageSetsTitleAlphaThroughBridgeAndGetsAnswer() throws Exception {
        WebViewActivity activity = open(base + "/a");
        BaseWebView web = activity.findViewById(R.id.web);
        // the page's window._dsbridge.call(method, args) reaches BaseWebView's bridge object
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The bridge object's type is known only at runtime, so call is looked up by reflection
        // and made accessible.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The args carry the data and the callback name "cb" under _dscbstub, and code 0 in the
        // returned JSON means the call was accepted.
        String ret = (String) call.invoke(bridge, "setTitleStyle", "{\"data\":{\"alpha\":\"0.3\"},\"_dscbstub\":\"cb\"}");
        assertEquals(0, new JSONObject(ret).getInt("code"));

        // The answer goes back to the page as a JavaScript call to cb with the alpha, and the test
        // waits until that call is evaluated.
        TestSupport.idleUntil(() -> "cb(\"0.3\")".equals(shadowOf(web).getLastEvaluatedJavascript()));
        // The alpha is applied both to the title bar and to its background.
        assertEquals(0.3f, activity.findViewById(R.id.rlTitle).getAlpha(), 0.001f);
        assertEquals(0.3f, activity.findViewById(R.id.viewTitleBg).getAlpha(), 0.001f);
        // At this alpha the back button shows the black icon.
        assertEquals(R.drawable.common_back_black_icon, shadowOf(((ImageView) activity.findViewById(R.id.ivBack)).getDrawable()).getCreatedFromResId());
    }
}
