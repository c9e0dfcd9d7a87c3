package com.fenrobex.pro.base.interfaces;

import android.os.Bundle;

/** Lets the tab activity pass a broadcast's extras on to its fragments. */
public interface OnConnectFragmentActivityListener {

    void notifyFragment(Bundle data);
}
