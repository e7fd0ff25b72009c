/*
 * Checks PopupSelector.selectPopup on popups filtered by category, with a per-popup show limit and
 * at most one showing per day, all kept in MmkvStore. freshStore resets the store singleton by
 * reflection so that each test starts empty.
 */
package com.dalvario.piecemain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.util.MmkvStore;
import com.dalvario.piecemain.bean.PopupCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupSelectorTest {

    /** Each test has its own app data dir: drop the MmkvStore singleton so it opens the store there. */
    public static void freshStore() throws Exception {
        // The application has to be set before MmkvStore opens, since the store is opened for it.
        AppInitializer.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Field instance = MmkvStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null instance makes the next getInstance() open the store again.
        instance.set(null, null);
    }

    private static PopupCommon popup(int id, String category, int showTimes) {
        PopupCommon popup = new PopupCommon();
        popup.setId(id);
        popup.setCategory(category);
        popup.setShowTimes(showTimes);
        return popup;
    }

    private static Integer pick(List<PopupCommon> popups, String category) {
        PopupCommon popup = PopupSelector.selectPopup(popups, category);
        return popup == null ? null : popup.getId();
    }

    @Test
    public void firstStartThenShowTimesAndOncePerDay() throws Exception {
        freshStore();
        List<PopupCommon> popups = Arrays.asList(popup(5, "HOME", 1), popup(6, "HOME", 2), popup(7, "SETTING", 5));
        // Only the very first call returns nothing: SETTING's first pick below already gets 7.
        assertNull(pick(popups, "HOME"));
        assertEquals(Integer.valueOf(5), pick(popups, "HOME"));
        // 5 has been shown today, so 6 comes next; after that both HOME popups have been shown
        // today and nothing is returned.
        assertEquals(Integer.valueOf(6), pick(popups, "HOME"));
        assertNull(pick(popups, "HOME"));
        assertEquals(Integer.valueOf(7), pick(popups, "SETTING"));
        // the next day: 5 has used its one showing, 6 has one left
        MmkvStore.getInstance().putString("5popItDateee", "2000-01-01");
        MmkvStore.getInstance().putString("6popItDateee", "2000-01-01");
        assertEquals(Integer.valueOf(6), pick(popups, "HOME"));
        MmkvStore.getInstance().putString("6popItDateee", "2000-01-01");
        // 6 has now used both of its showings, so no HOME popup is left.
        assertNull(pick(popups, "HOME"));
    }
}
