/*
 * Defines int event codes that each have a different value, from 1001 to 1009, so that one code
 * stands for one kind of event.
 */
package com.fenrobex.pro.component.eventbus;

public class BaseEventType {
	//What定义
	public static final int WHAT_CLOSE_SETTING_ACTIVITY=1001;

	//分组--新建分组
	public static final int TYPE_CREATE_GROUP=1002;
	
	//分组--删除分组
	public static final int TYPE_DELETE_GROUP=1003;
	
	//分组--删除成员
	public static final int TYPE_DELETE_GROUP_PATIENT=1004;
	
	//分组--添加成员
	public static final int TYPE_ADD_GROUP_PATIENT=1005;
	
	//群发消息--删除患者
	public static final int TYPE_DELETE_SEND_MESSAGE_PATIENT=1006;
	
	public static final int TYPE_REFRESH_ORDER_STATE=1007;

	public static final int TYPE_REFRESH_STUDIO_BUTTON_STATE=1008;

	/**
	 * This is the highest code. A new constant needs an unused value, such as 1010, so it does not
	 * clash with an existing one.
	 */
	public static final int TYPE_REFRESH_ORDER_DETAIL=1009;

}
