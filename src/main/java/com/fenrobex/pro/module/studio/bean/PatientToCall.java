/*
 * Mutable record for one patient call entry, with date, name, mobile, detail and start and end
 * times all held as public String fields.
 */
package com.fenrobex.pro.module.studio.bean;

public class PatientToCall{
	public String date;
	public String name;
	public String mobile;
	public String detail;
	public String startTime;
	public String endTime;

}
