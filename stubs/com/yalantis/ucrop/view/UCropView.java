// Stand-in for uCrop's com.yalantis.ucrop.view.UCropView: a plain view in place of the crop view.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UCropView extends View {

    public UCropView(Context context) {
        super(context);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
