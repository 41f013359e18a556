/*
 * Callback carrying a wheel and the clicked item's index.
 */
package com.norvidor.treasureonline.wheelviewutils;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
