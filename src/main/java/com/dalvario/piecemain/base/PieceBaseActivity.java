/*
 * Base activity that caches findViewById results by id in a lazily created map, so repeated
 * lookups of one id read the map.
 */
package com.dalvario.piecemain.base;

import android.view.View;

import com.dalvario.common.base.BaseActivity;

import java.util.HashMap;

public abstract class PieceBaseActivity<P> extends BaseActivity<P> {
   private HashMap viewCache;


    /**
     * Only empties the map; it must be called when the view hierarchy is replaced, or the old
     * views keep being returned.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            viewCache.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but a null get triggers a new search, so missing ids
        // are searched again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
