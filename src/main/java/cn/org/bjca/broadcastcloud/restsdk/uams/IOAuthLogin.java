/*
 * Callback with one method for a successful login result and one for a failure message.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams;

public interface IOAuthLogin {
	abstract void onSuccess(String result);
	abstract void onFailure(String errorMsg);

}
