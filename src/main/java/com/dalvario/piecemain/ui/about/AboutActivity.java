/*
 * About screen: during setup it sets the toolbar title, shows a label built from a device value
 * and attaches a shared click listener to the logo. It declares its own view cache and lookup
 * methods, which override the ones in PieceBaseActivity, so the base class's cache map is never
 * filled for this screen.
 */
package com.dalvario.piecemain.ui.about;

import android.view.View;
import android.widget.TextView;

import com.dalvario.common.arouter.device.DeviceServiceHelper;
import com.dalvario.common.widget.BaseToolBar;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.base.PieceBaseActivity;

import java.util.HashMap;

public final class AboutActivity extends PieceBaseActivity {

    @Override
    protected void initEvent() {
        // Attaches the one shared, stateless listener instance instead of creating a new listener.
        _$_findCachedViewById(R.id.tvLogo).setOnClickListener(AboutClickListener.INSTANCE);
        ((BaseToolBar) _$_findCachedViewById(R.id.aboutToolbar)).setTitleText("关于");
    }

    @Override
    protected void initWidget() {
        ((TextView) _$_findCachedViewById(R.id.tvVersionName)).setText("v" + DeviceServiceHelper.getImei());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.piece_about_layout;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    private HashMap viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Same caching rule as the base class: a stored null still leads to a fresh findViewById
        // on the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }


}
