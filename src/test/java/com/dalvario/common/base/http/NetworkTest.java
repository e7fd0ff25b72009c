/*
 * Runs the presenter request path end to end against a PieceServer that starts on a free local
 * port and serves the files under stubs/server. setUp prepares the app, clears the file cache and
 * popup store, and points the "piece.domain" property at the server before it runs the piece
 * initializer and builds a presenter. call() sends one request and idles the main looper until a
 * real answer arrives. The tests then compare the labels a Recorder collects: data and success
 * when a request succeeds, cache first when the key already holds an answer, and a coded failure
 * followed by a plain one on refusal or network error.
 */
package com.dalvario.common.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalvario.common.base.IBaseView;
import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.base.http.bean.DomainNameHub;
import com.dalvario.common.base.http.urlmanager.RetrofitUrlManager;
import com.dalvario.common.cache.FileCache;
import com.dalvario.common.util.JsonUtils;
import com.dalvario.common.util.SignUtil;
import com.dalvario.piecemain.api.AppApi;
import com.dalvario.piecemain.base.PieceBasePresenter;
import com.dalvario.piecemain.bean.AdData;
import com.dalvario.piecemain.bean.PopupCommon;
import com.dalvario.piecemain.util.PopupSelector;
import com.dalvario.piecemain.util.PopupSelectorTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import server.PieceServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Cache key for the ad settings; the last test looks the cached answer up under SignUtil.sign
     * of this key.
     */
    private static final String AD_KEY = "/app/other/ad/setting";
    private Application app;
    private PieceServer server;
    private Presenter presenter;

    /** A presenter as the screens write them, calling BasePresenter.executeWithKey (execute when key is null). */
    static class Presenter extends PieceBasePresenter<IBaseView> {
        Presenter() {
            // The view ignores every message, because these tests read results from the callbacks
            // only.
            super(msg -> { });
        }

        /**
         * Exposes the presenter's api so the tests can build their Observable calls.
         */
        AppApi api() {
            return api;
        }

        <T> void request(Observable<Result<T>> call, OnRequestCallback<T> callback, String key) {
            executeWithKey(call, callback, key);
        }
    }

    /** Records which callback forms were called, in order. */
    static class Recorder<T> implements OnRequestCallback<T> {
        final List<String> calls = new ArrayList<>();
        T data;
        String cache;

        /**
         * Each callback appends its own label, so the list shows both which forms fired and in
         * what order.
         */
        @Override public void onSuccess(T data) { calls.add("data"); this.data = data; }
        @Override public void onSuccess(T data, Result<T> result) { calls.add("success"); }
        /**
         * The code is part of the label, so 401, 403 and -1 can be told apart.
         */
        @Override public void onFailure(int code, String msg) { calls.add("failure " + code); }
        @Override public void onFailure(String msg, Object result) { calls.add("failure"); }
        /**
         * Keeps the cached string so a test can parse what was replayed.
         */
        @Override public void onCache(String cacheString) { calls.add("cache"); cache = cacheString; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Gradle would put the version name into the manifest; the params need one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        AppInitializer.getInstance().setApplication(app);
        AppInitializer.getInstance().init();
        // Drops the FileCache singleton, so entries are stored for this test's application and not
        // for one from an earlier test.
        FileCache.instance = null;
        PopupSelectorTest.freshStore();
        // Port 0 lets the server take any free port, and url() reports the port it chose.
        server = new PieceServer(0, new File("stubs/server"));
        // The property is set before the piece initializer runs, so the domain is in place when
        // that initializer starts.
        System.setProperty("piece.domain", server.url());
        com.dalvario.piece.init.AppInitializer.Companion.getInstance().init();
        presenter = new Presenter();
    }

    @After
    public void tearDown() {
        // Detaches the presenter and stops the server after every test, so each test starts fresh.
        presenter.detach();
        server.stop();
    }

    private <T> Recorder<T> call(Observable<Result<T>> call, String key) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>();
        presenter.request(call, recorder, key);
        // Waits at most 10 s and keeps looping while nothing or only the cache replay has arrived,
        // because a cached answer comes before the network answer.
        long end = System.currentTimeMillis() + 10000;
        // the answer is delivered on the main looper
        while (recorder.calls.isEmpty() || recorder.calls.equals(Arrays.asList("cache"))) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Runs the main-looper tasks that the response posted; the sleep before it gives the
            // background call time to finish.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void startUpReportIsRecordedByServer() throws Exception {
        // With a null key no cache label is expected, and the server must record one start-up
        // report that carries the package and the operating system.
        assertEquals(Arrays.asList("data", "success"), call(presenter.api().reportStartUp(), null).calls);
        List<Map<String, String>> reports = server.getStartUpReports();
        assertEquals(1, reports.size());
        assertEquals(app.getPackageName(), reports.get(0).get("appPackage"));
        assertEquals("ANDROID", reports.get(0).get("operatingSystem"));
    }

    @Test
    public void adSettingsAreCachedAndReplayedBeforeTheFreshAnswer() throws Exception {
        // This is the first request under the key, so nothing is cached yet and no "cache" label
        // appears.
        Recorder<List<AdData>> first = call(presenter.api().fetchAdSetting(), AD_KEY);
        assertEquals(Arrays.asList("data", "success"), first.calls);
        assertEquals("计件小贴士", first.data.get(0).getName());
        // The picture URL must start with the test server's url.
        assertEquals(server.url() + "img/ad_banner.png", first.data.get(0).getPicture());

        Recorder<List<AdData>> second = call(presenter.api().fetchAdSetting(), AD_KEY);
        // The second request replays the stored first answer before the fresh one arrives.
        assertEquals(Arrays.asList("cache", "data", "success"), second.calls);
        // The cached string is a whole result, which parseResultList turns back into the two ads.
        List<AdData> cached = JsonUtils.parseResultList(second.cache, AdData.class);
        assertEquals(2, cached.size());
        assertEquals("底薪设置说明", cached.get(1).getName());
    }

    @Test
    public void popupForHomeIsPickedFromTheFetchedConfiguration() throws Exception {
        // A null key means a plain execute with no caching.
        List<PopupCommon> popups = call(presenter.api().fetchPopupConfig(), null).data;
        assertEquals(3, popups.size());
        // the very first start shows none, the next one the first HOME popup
        assertNull(PopupSelector.selectPopup(popups, "HOME"));
        // The second selection returns the popup with id 2.
        assertEquals(2, PopupSelector.selectPopup(popups, "HOME").getId());
    }

    @Test
    public void refusedOrFailedRequestsEndInOnFailure() throws Exception {
        // With a token the server doesn't expect, the request fails with 401 and then calls the
        // plain failure form.
        server.setToken("other-token");
        assertEquals(Arrays.asList("failure 401", "failure"), call(presenter.api().fetchAdSetting(), AD_KEY).calls);
        server.setToken("");
        // a domain without the app's params and signed headers
        RetrofitUrlManager.getInstance().putDomain("piece", new DomainNameHub(server.url()));
        // Without those params and headers the server answers 403.
        assertEquals(Arrays.asList("failure 403", "failure"), call(presenter.api().fetchAdSetting(), AD_KEY).calls);
        // Once the server is stopped, the request fails with code -1.
        server.stop();
        assertEquals(Arrays.asList("failure -1", "failure"), call(presenter.api().fetchAdSetting(), AD_KEY).calls);
        // nothing was cached from a refusal
        assertNull(FileCache.getInstance().readCached(SignUtil.sign(AD_KEY)));
    }
}
