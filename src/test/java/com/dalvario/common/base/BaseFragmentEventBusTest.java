/*
 * Checks that a BaseFragment that opts into EventBus keeps a single registration when its view is
 * destroyed and recreated, receives a posted event exactly once, and is unregistered after
 * removal, so later events no longer reach it. A minimal fragment counts deliveries, and commitNow
 * runs each transaction at once so the asserts can follow directly.
 */
package com.dalvario.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvario.common.bean.Event;
import com.dalvario.common.events.EventBusHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentEventBusTest {

    /**
     * Smallest BaseFragment that opts into EventBus: an empty FrameLayout root, no setup, and a
     * counter that rises on each delivered Event.
     */
    public static class CountingFragment extends BaseFragment<BasePresenter> {
        int events;

        @Override
        protected View createRootView() {
            return new FrameLayout(getContext());
        }

        @Override
        protected void initView(View v) {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected boolean useEventBus() {
            return true;
        }

        @Override
        protected void onEvent(Event event) {
            events++;
        }
    }

    @Test
    public void recreatedViewKeepsOneRegistrationAndStillGetsEvents() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CountingFragment fragment = new CountingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View first = fragment.getView();

        // detach/attach, as a FragmentPagerAdapter does: the view is destroyed and made again
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Confirms that the view really was rebuilt; otherwise the test would not cover
        // registration across a new view.
        assertNotSame(first, fragment.getView());

        EventBusHelper.postEvent(new Event(1118484));
        // The count must be exactly one: a lost registration would leave 0 and a doubled one would
        // give 2.
        assertEquals(1, fragment.events);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment must unregister it, and a second post with the same code then
        // leaves the count at 1.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
        EventBusHelper.postEvent(new Event(1118484));
        assertEquals(1, fragment.events);
    }
}
