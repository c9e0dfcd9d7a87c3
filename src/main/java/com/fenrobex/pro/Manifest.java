/*
 * Exposes the app's custom message-receiving permission name as a compile-time string constant.
 */
package com.fenrobex.pro;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG = "com.fenrobex.pro.permission.RECEIVE_MSG";
  }
}
