/*
 * Callbacks a toggle widget fires with its view when it turns on, turns off, or becomes disabled.
 */
package com.fenrobex.pro.component.netim.avchat.widgets;

import android.view.View;

public interface ToggleListener {

    /**
     * 开关打开后的回调
     */
    void toggleOn(View v);

    /**
     * 开关关闭的回调
     */
    void toggleOff(View v);

    /**
     * 开关禁用时的回调
     */
    void toggleDisable(View v);
}
