/*
 * Holds the values for a client update check: the constructor stores the inherited action, patient
 * and doctor IDs, then the version string, channel and version code held here, and the getters
 * read them back with no conversion.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class ClientUpdateRequestBean extends BaseRequest{
	   private String version;
	   /**
	    * versionCode is kept apart from the version string; nothing here derives one from the
	    * other or checks that they match.
	    */
	   private int  versionCode;
	   private int	channel;    //渠道

	   /**
	    * The order of the setter calls has no effect, since each one writes a different field.
	    */
	   public ClientUpdateRequestBean(int actId,int patientId,int doctorId,String version,int versionCode,int channel) {	     
	        setActId(actId);	
	        setPatientId(patientId);
	        setDoctorId(doctorId);
	        setVersion(version);
	        setChannel(channel);
	        setVersionCode(versionCode);
	   }
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getVersion() {
		return version;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public int getChannel() {
		return channel;
	}
	
}
