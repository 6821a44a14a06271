// Stand-in for the Huawei SDK (stubs/): the quick-login dialog.
package com.huawei.hwid.openapi.quicklogin.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class a extends Dialog {
    public b b;
    public View g;
    private boolean result;

    public a(Context context) {
        super(context);
        this.b = new b();
        this.g = new View(context);
        this.g.setVisibility(View.INVISIBLE);
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
