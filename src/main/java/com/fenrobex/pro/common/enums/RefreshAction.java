/*
 * Four constants naming which refresh action a list is in.
 */
package com.fenrobex.pro.common.enums;

public enum RefreshAction {
	NONE, PULLTOREFRESH, LOADMORE , LOADERROR;
}
