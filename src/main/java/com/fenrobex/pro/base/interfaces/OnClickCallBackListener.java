package com.fenrobex.pro.base.interfaces;

import android.os.Bundle;

/** Result of a dialog or picker, handed back to the screen that opened it. */
public interface OnClickCallBackListener {

    void onClickCallBack(Bundle data);
}
