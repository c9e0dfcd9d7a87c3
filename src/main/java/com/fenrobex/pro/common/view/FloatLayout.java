/*
 * Adds no behaviour of its own; both constructors pass straight to XCFlowLayout, so the same
 * layout can be used under this class name.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** Flow layout of tags: the same wrapping layout as XCFlowLayout. */
public class FloatLayout extends XCFlowLayout {

    public FloatLayout(Context context) {
        super(context);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
