// Stand-in for ARouter's IProvider: a service that ARouter finds and sets up with init(Context) once.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
