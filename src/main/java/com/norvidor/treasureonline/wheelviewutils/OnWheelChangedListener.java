/*
 * Callback carrying a wheel plus its previous and new value.
 */
package com.norvidor.treasureonline.wheelviewutils;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
