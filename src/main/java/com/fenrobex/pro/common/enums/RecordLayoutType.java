/*
 * Two record layout kinds, with an int lookup that maps 1 to TYPE_CATEGORY and every other value
 * to TYPE_VALUE.
 */
package com.fenrobex.pro.common.enums;

public enum RecordLayoutType {
	TYPE_VALUE, TYPE_CATEGORY;

	public static RecordLayoutType valueOf(int i) {
		RecordLayoutType result = TYPE_VALUE;
		switch (i) {
		case 1:
			result = TYPE_CATEGORY;
			break;

		default:
			break;
		}
		return result;
	}
}
