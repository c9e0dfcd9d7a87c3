/*
 * Int codes telling a patient (1) from a doctor (2).
 */
package com.fenrobex.pro.common.constant;

public class UserType {
    public static final int PATIENT = 1;
    public static final int DOCTOR = 2;
}
