/*
 * The three states a toggle can be in: disabled, off and on.
 */
package com.fenrobex.pro.component.netim.avchat.widgets;

public enum ToggleState {
    DISABLE, OFF, ON
}
