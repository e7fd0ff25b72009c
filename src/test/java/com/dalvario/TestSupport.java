package com.dalvario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvario.common.cache.FileCache;
import com.dalvario.common.util.MmkvStore;
import com.dalvario.common.util.SpStore;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.data.PieceDataManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared setup for tests that run the app: Robolectric starts BaseApp afresh for every test, but
 * the store singletons keep the Application of the test that first used them.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops the store singletons, so this test's app opens a fresh database, preferences and caches. */
    public static void freshStores() {
        for (Class<?> store : new Class<?>[]{PieceDataManager.class, SpStore.class, MmkvStore.class, FileCache.class}) {
            try {
                Field instance = store.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, letting background work go on, until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Adds a product as ProductSavePresenter.addProduct does, valid from effectiveDate. */
    public static PieceItem addProduct(String name, double price, String effectiveDate) {
        PieceItem item = new PieceItem();
        item.setPieceName(name);
        item.setPiecePrice(price);
        item.setEffectiveDate(effectiveDate);
        item.setInvalidateDate("2030-12-31");
        PieceDataManager store = PieceDataManager.getInstance();
        List<Integer> next = store.getNextPieceIdAndSort();
        item.setPieceId(next.get(0) + 1);
        item.setSort(next.get(1) + 1);
        assertTrue(store.addPieceItem(item));
        return item;
    }
}
