/*
 * Base fragment that caches view lookups against the fragment's root view. The cache is emptied
 * when the fragment's view is destroyed, so views from an old hierarchy are not handed out after
 * the view is recreated.
 */
package com.dalvario.piecemain.base;

import android.view.View;

import com.dalvario.common.base.BaseFragment;

import java.util.HashMap;

public abstract class PieceBaseFragment<P extends PieceBasePresenter<?>> extends BaseFragment<P> {
    private HashMap viewCache;


    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            // Before the view is created, or after it is destroyed, there is no root view, so null
            // is returned and nothing is cached.
            if(rootView == null) {

                return null;
            } else {

                view = rootView.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
                return view;
            }
        } else {
            return view;
        }
    }

    public void clearViewCache(){
        if (viewCache!=null){
            viewCache.clear();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this clear, a recreated fragment view would be served the destroyed hierarchy's
        // views.
        clearViewCache();
    }


}
