/*
 * A bare View subclass with only a context constructor; it draws nothing and holds no state.
 */
package com.norvidor.treasureonline.wheelviewutils;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件的类型，只作为 OnWheelChangedListener / OnWheelClickedListener /
 * OnWheelScrollListener 的参数类型使用；生日选择用的是 NumberPicker。
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
