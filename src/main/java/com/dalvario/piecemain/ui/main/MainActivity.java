/*
 * Runs a three-tab main screen (llJj, llTj, llSetting) whose fragments share the mainFlContent
 * container. A tap first hides every tagged fragment. It then adds the tab's fragment on first use
 * or shows the existing one, recolors the tab icons and text, and logs analytics. initEvent
 * handles any push intent, wires the listeners and then simulates a tap on llJj, so the home tab
 * appears first. currentTab feeds Home-key page tracking, and the back key needs two presses
 * within 2000 ms to finish. A settings badge persisted through SpStore stays until the settings
 * tab is opened.
 */
package com.dalvario.piecemain.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.TrackingUtils;

import com.dalvario.common.analytics.AnalyticsUtils;
import com.dalvario.common.util.JsonUtils;
import com.dalvario.common.util.SpStore;
import com.dalvario.common.util.StringUtils;
import com.dalvario.common.util.ToastUtils;
import com.dalvario.common.web.WebViewActivity;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.constants.PieceConstants;
import com.dalvario.piecemain.constants.TrackEvents;
import com.dalvario.piecemain.constants.TrackLabels;
import com.dalvario.piecemain.base.PieceBaseActivity;
import com.dalvario.piecemain.bean.PushBrower;
import com.dalvario.piecemain.ui.home.HomeFragment;
import com.dalvario.piecemain.ui.set.SettingFragment;
import com.dalvario.piecemain.ui.statistics.StatisticsFragment;

import java.util.HashMap;

import q.rorbin.badgeview.QBadgeView;

public final class MainActivity extends PieceBaseActivity<MainPresenter> implements View.OnClickListener, MainView {
    /**
     * Time in millis of the last back press that showed the exit toast. It starts at 0, so the
     * first back press always toasts, because currentTime - 0 is far above 2000.
     */
    private long lastBackPressTime;
    /**
     * Set only by updateBadge(0) when the stored flag is true; otherwise null, and updateBadge(1)
     * then does nothing.
     */
    private QBadgeView setbadgeView;
    /**
     * 1 is home, 2 is statistics and 3 is settings, set in onClick. It is 0 before the first tap,
     * and onKeyDown logs a page only for 1 and 3.
     */
    private int currentTab; //当前tab(1/2/3),按Home键时用于页面统计

    public final long getLastBackPressTime() {
        return lastBackPressTime;
    }

    public final void setLastBackPressTime(long lastBackPressTime) {
        this.lastBackPressTime = lastBackPressTime;
    }

    public final QBadgeView getSetbadgeView() {
        return setbadgeView;
    }

    public final void setSetbadgeView(@Nullable QBadgeView setbadgeView) {
        this.setbadgeView = setbadgeView;
    }

    public final int getCurrentTab() {
        return currentTab;
    }

    public final void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Color for the selected tab; unselected tabs use "#a1a1a1".
     */
    private final String colorBlue = "#2ba2fc";

    public final String getColorBlue() {
        return colorBlue;
    }
    /**
     * This tag is used both when adding the home fragment and when finding it again in
     * hideAllFragments, so the two must stay equal.
     */
    private final String homeTag = "HomeFragment";
    public final String getHomeTag() {
        return this.homeTag;
    }

    /**
     * Refreshed from the FragmentManager by hideAllFragments before every tab switch; null until a
     * fragment with homeTag has been added.
     */
    @Nullable
    private Fragment homeFragment;

    @Nullable
    public final Fragment getHomeFragment() {
        return this.homeFragment;
    }

    public final void setHomeFragment(@Nullable Fragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    private final String settingTag = "SettingFragment";

    public final String getSettingTag() {
        return this.settingTag;
    }


    @Nullable
    private Fragment settingFragment;

    @Nullable
    public final Fragment getSettingFragment() {
        return this.settingFragment;
    }

    public final void setSettingFragment(@Nullable Fragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    private final String statisticsTag = "StatisticsFragment";

    public final String getStatisticsTag() {
        return this.statisticsTag;
    }

    @Nullable
    private Fragment statisticsFragment;

    @Nullable
    public final Fragment getStatisticsFragment() {
        return this.statisticsFragment;
    }

    public final void setStatisticsFragment(@Nullable Fragment statisticsFragment) {
        this.statisticsFragment = statisticsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.piece_main_layout;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @NonNull
    @Override
    public MainPresenter createBiz() {
        return new MainPresenter(this);
    }

    @Override
    protected void initEvent() {
        // handleIntent runs before the tabs are wired, so a browser push opens WebViewActivity
        // while this screen still finishes its own setup.
        handleIntent();
        this._$_findCachedViewById(R.id.llJj).setOnClickListener(this);
        this._$_findCachedViewById(R.id.llTj).setOnClickListener(this);
        this._$_findCachedViewById(R.id.llSetting).setOnClickListener(this);
        // Drives onClick with llJj, which adds HomeFragment and marks the home tab selected on
        // start.
        this._$_findCachedViewById(R.id.llJj).performClick();
    }

    /**
     * Reads the "type" and "data" extras. Any non-empty type logs pushOpen, but only "browser"
     * parses data into PushBrower and opens its url; if parsing yields null, nothing is opened.
     */
    private final void handleIntent() {
        String data = null;
        String type = getIntent() != null ? getIntent().getStringExtra("type") : null;
        Intent currentIntent = this.getIntent();
        if (currentIntent != null)
            data = currentIntent.getStringExtra("data");
        if (!StringUtils.isEmpty(type)) {
            AnalyticsUtils.trackEvent(TrackEvents.ClickTrackEvents.pushOpen());

            // 推送类型为browser时打开网页
            if (type.equals("browser")) {
                PushBrower pushBrower = JsonUtils.parseResults(data,
                        PushBrower.class);
                if (pushBrower != null) {
                    Intent intent = new Intent(this,
                            WebViewActivity.class);
                    intent.putExtra("url", pushBrower.getUrl());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void initWidget() {
        // State 0 attaches the settings badge when the stored flag allows it.
        this.updateBadge(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * State 0 attaches a badge to ivSetting when the stored flag is true, which is also its
     * default on first run. Any other state stores false, so later starts skip the badge, then
     * calls hide(true) on it. Nothing is stored if no badge was attached.
     */
    private final void updateBadge(int state) {
        if (state == 0) {
            boolean showBadge = SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.getSettingDotKey(), true);
            if (showBadge) {
                this.setbadgeView = new QBadgeView(context).bindTarget(this._$_findCachedViewById(R.id.ivSetting)).setBadgeGravity(Gravity.TOP | Gravity.END).setGravityOffset(4.0F, true).setShowShadow(false).setBadgeNumber(-1);
            }
        } else {
            QBadgeView badgeView = this.setbadgeView;
            if (badgeView != null) {
                SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.getSettingDotKey(), false);
                badgeView.hide(true);
            }
        }
    }

    /**
     * Resets the settings tab and grays home, but leaves the badge alone. This TrackingUtils event
     * is in addition to the AnalyticsUtils event that onClick logs for this tab.
     */
    public final void selectTj() {
        this.cancleSelectSetting();
        ((ImageView) this._$_findCachedViewById(R.id.ivTj)).setImageResource(R.drawable.piece_tab_tj_select);
        ((TextView) this._$_findCachedViewById(R.id.tvTj)).setTextColor(Color.parseColor(this.colorBlue));
        ((ImageView) this._$_findCachedViewById(R.id.ivJj)).setImageResource(R.drawable.piece_tab_jj_defult);
        ((TextView) this._$_findCachedViewById(R.id.tvJj)).setTextColor(Color.parseColor("#a1a1a1"));
        TrackingUtils.trackEvent(TrackLabels.ClickTrackLabels.statisticsTab());
    }

    /**
     * Only resets the statistics tab's icon and text; it has no tracking or fragment work.
     */
    public final void cancleSelectTj() {
        ((ImageView) this._$_findCachedViewById(R.id.ivTj)).setImageResource(R.drawable.piece_tab_tj_defult);
        ((TextView) this._$_findCachedViewById(R.id.tvTj)).setTextColor(Color.parseColor("#a1a1a1"));
    }

    /**
     * updateBadge(1) stores false and hides the badge, so it stays gone on later launches.
     */
    public final void selectSetting() {
        this.updateBadge(1);
        this.cancleSelectTj();
        ((ImageView) this._$_findCachedViewById(R.id.ivSetting)).setImageResource(R.drawable.piece_tab_setting_select);
        ((TextView) this._$_findCachedViewById(R.id.tvSetting)).setTextColor(Color.parseColor(this.colorBlue));
        ((ImageView) this._$_findCachedViewById(R.id.ivJj)).setImageResource(R.drawable.piece_tab_jj_defult);
        ((TextView) this._$_findCachedViewById(R.id.tvJj)).setTextColor(Color.parseColor("#a1a1a1"));
        TrackingUtils.trackEvent(TrackLabels.ClickTrackLabels.settingTab());
    }

    public final void cancleSelectSetting() {
        ((ImageView) this._$_findCachedViewById(R.id.ivSetting)).setImageResource(R.drawable.piece_tab_setting_defult);
        ((TextView) this._$_findCachedViewById(R.id.tvSetting)).setTextColor(Color.parseColor("#a1a1a1"));
    }

    /**
     * Resets both other tabs before highlighting home. Tracking for this tab is done in onClick,
     * not here.
     */
    public final void selectJj() {
        this.cancleSelectTj();
        this.cancleSelectSetting();
        ((ImageView) this._$_findCachedViewById(R.id.ivJj)).setImageResource(R.drawable.piece_tab_jj_select);
        ((TextView) this._$_findCachedViewById(R.id.tvJj)).setTextColor(Color.parseColor(this.colorBlue));
    }

    @Override
    public void onClick(@Nullable View view) {
        // Hiding first also refreshes the three fragment fields, so the null checks below reflect
        // fragments the FragmentManager actually holds.
        this.hideAllFragments();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The id is boxed so that a null view matches no branch. In that case every fragment stays
        // hidden and an empty transaction is committed.
        Integer viewId = view != null ? view.getId() : null;
        int targetId = R.id.llJj;
        if (viewId != null && viewId == targetId) {
            currentTab = 1;
            selectJj();
            // Each fragment is created once under its tag and then reused with show, keeping its
            // state across tab switches.
            if (this.homeFragment == null) {
                transaction.add(R.id.mainFlContent, HomeFragment.Companion.newInstance(0), this.homeTag);
            } else {
                transaction.show(this.homeFragment);
            }
            TrackingUtils.trackEvent(TrackLabels.ClickTrackLabels.homeTab());
        } else {
            targetId = R.id.llTj;
            if (viewId != null && viewId == targetId) {
                // Here the analytics event is logged before the fragment work and the tab restyle,
                // unlike the home branch.
                currentTab = 2;
                //统计
                AnalyticsUtils.trackEvent(TrackEvents.ClickTrackEvents.statisticsTab());
                if (this.statisticsFragment == null) {
                    transaction.add(R.id.mainFlContent, StatisticsFragment.Companion.newInstance(), this.statisticsTag);
                } else {
                    transaction.show(this.statisticsFragment);
                }

                this.selectTj();
            } else {
                targetId = R.id.llSetting;
                if (viewId != null && viewId == targetId) {
                    currentTab = 3;
                    AnalyticsUtils.trackEvent(TrackEvents.ClickTrackEvents.settingTab());
                    // Called before the fragment is added, so the badge is cleared even on the
                    // first visit.
                    this.selectSetting();
                    if (this.settingFragment == null) {
                        transaction.add(R.id.mainFlContent, new SettingFragment(), this.settingTag);
                    } else {
                        transaction.show(this.settingFragment);
                    }
                }
            }
        }
        // One commit applies the add or show; the hides were already committed separately in
        // hideAllFragments.
        transaction.commit();
    }


    /**
     * Each found fragment is hidden in its own transaction. findFragmentByTag returns null for a
     * tag never added, so that fragment is skipped and its field is left null.
     */
    private final void hideAllFragments() {
        this.statisticsFragment = this.getSupportFragmentManager().findFragmentByTag(this.statisticsTag);
        if (statisticsFragment != null) this.getSupportFragmentManager().beginTransaction().hide(this.statisticsFragment).commit();
        this.homeFragment = this.getSupportFragmentManager().findFragmentByTag(this.homeTag);
        if (homeFragment != null) this.getSupportFragmentManager().beginTransaction().hide(this.homeFragment).commit();
        this.settingFragment = this.getSupportFragmentManager().findFragmentByTag(this.settingTag);
        if (null != this.settingFragment) this.getSupportFragmentManager().beginTransaction().hide(this.settingFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: // Home键
                // Tab 2 falls through without logging, and the key is still passed to super after
                // the switch.
                switch (currentTab) {
                    case 1:
                        AnalyticsUtils.trackEventSimple(TrackEvents.ButtonEventIds.PageTrackEvents.homePage());
                        break;
                    case 3:
                        //设置
                        AnalyticsUtils.trackEventSimple(TrackEvents.ButtonEventIds.PageTrackEvents.settingPage());
                        break;
                }
                break;
            case KeyEvent.KEYCODE_BACK: // 返回键
                long currentTime = System.currentTimeMillis();
                // Example: with the last toast at 10000 ms, a press at 11500 gives 1500, which is
                // not above 2000, so finish() runs. A press at 12500 gives 2500, so it toasts
                // again and the event is consumed.
                if (currentTime - this.lastBackPressTime > 2000L) {
                    ToastUtils.showToast("再按一次退出程序");
                    this.lastBackPressTime = currentTime;
                    return true;
                }

                // After finish() the event still goes to super.onKeyDown, because there is no
                // return here.
                this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lazily created map from boxed view id to View. A null result from findViewById is stored,
     * but a null get triggers a fresh lookup next time.
     */
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {

        if (this._$_findViewCache == null) this._$_findViewCache = new HashMap();
        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
