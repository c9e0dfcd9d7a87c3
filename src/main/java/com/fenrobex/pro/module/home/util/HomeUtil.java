/*
 * Maps a diabetes-type code string to a Chinese label, either written into a TextView or returned,
 * and tracks how often a floating exclusion tip has been shown. The tip state lives in SharedUtil
 * under keys prefixed by the current doctor id plus EXCLUSEPATIENT_TIP. That key alone holds the
 * last-shown time. The same key with a "yyyy-MM-dd" date appended holds that day's show count.
 * saveExclusePatientTipTime writes both, and isFloatButtonEnable and isReachedTimesLimit read them
 * back.
 */
package com.fenrobex.pro.module.home.util;

import android.view.View;
import android.widget.TextView;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.SharedUtil;

public class HomeUtil {
	public static final String GOTO_PAY = "goto_pay";
	public static final String GOTO_BNNER_DETAIL = "goto_banner_detail";
	private final static String EXCLUSEPATIENT_TIP = "EXCLUSEPATIENT_TIP";

	/**
	 * Hides the view for "", "null", "0" or any code containing "42" or "43". sugarType must be
	 * non-null, since contains is called on it. A code that passes the filter but is not 1 to 4,
	 * such as "5", makes the view visible and leaves its previous text in place.
	 */
	public static void setSugarType(TextView tv, String sugarType) {
		if (!"".equals(sugarType) && !"null".equals(sugarType)
				&& !sugarType.contains("43") && !sugarType.contains("42")
				&& !"0".equals(sugarType)) {// 1型  2型  妊娠型  前期
			tv.setVisibility(View.VISIBLE);
			if(sugarType.equals("1")){
				tv.setText("1型");
			}else if(sugarType.equals("2")){
				tv.setText("2型");
			}else if(sugarType.equals("3")){
				tv.setText("妊娠型");
			}else if(sugarType.equals("4")){
				tv.setText("前期");
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Applies no 42/43/0 filter: every non-empty code other than "null" makes the view visible,
	 * and anything outside 1 to 4 (including "0") gets the grey 0xff666666 label. For "" or "null"
	 * there is no else branch, so visibility, text and color keep whatever they were.
	 */
	public static void setSugarColorType(TextView tv, String sugarType) {
		if (!"".equals(sugarType) && !"null".equals(sugarType)) {
			tv.setVisibility(View.VISIBLE);
			if(sugarType.equals("1")){
				tv.setText("1型");
				tv.setTextColor(0xffffc106);
			}else if(sugarType.equals("2")){
				tv.setText("2型");
				tv.setTextColor(0xffcc99ff);
			}else if(sugarType.equals("3")){
				tv.setText("妊娠型");
				tv.setTextColor(0xff7396ff);
			}else if(sugarType.equals("4")){
				tv.setText("糖尿病前期");
				tv.setTextColor(0xff666666);
			}else{
				tv.setText("非糖尿病病人");
				tv.setTextColor(0xff666666);
			}
		} 
	}
	
	/**
	 * Uses the same filter as setSugarType, but every rejected or unknown code returns "无", so the
	 * result is never null.
	 */
	public static String getSugarType(String sugarType){
		if (!"".equals(sugarType) && !"null".equals(sugarType)
				&& !sugarType.contains("43") && !sugarType.contains("42")
				&& !"0".equals(sugarType)) {
			if(sugarType.equals("1")){
				return "1型";
			}else if(sugarType.equals("2")){
				return "2型";
			}else if(sugarType.equals("3")){
				return "妊娠型";
			}else if(sugarType.equals("4")){
				return "前期";
			}else {
				return "无";
			}
		} else {
			return "无";
		}
	}
	
	/**
	 * 保存排除用户浮动提醒时间
	 * */
	public static void saveExclusePatientTipTime(){
		// Saving the time also bumps today's count, so one call per tip shown keeps both records
		// in step.
		SharedUtil.setLong(GlobalConfig.getDoctorId()+EXCLUSEPATIENT_TIP, System.currentTimeMillis());
		saveExclusePatientTipTimes();
	}
	
	/**
	 * 获取排除用户浮动按钮是否启用
	 * */
	public static boolean isFloatButtonEnable(){
		// A missing key reads as 0, so a doctor who has never seen the tip gets true.
		long time = SharedUtil.getLong(GlobalConfig.getDoctorId()+EXCLUSEPATIENT_TIP, 0);
		long current = System.currentTimeMillis();
		// 1000 * 3600 = 3,600,000 ms: true once at least an hour has passed since the last saved
		// time.
		return (current - time) >= 1000 * 3600;
	}
	
	/**
	 * 保存排除用户浮动按钮显示的次数
	 * */
	private static void saveExclusePatientTipTimes(){
		String currentDate = TimeUtil.getInstance().getStandardDate("yyyy-MM-dd");
		// The count key is per doctor and per day, so it starts from 0 again on a new date.
		int times = SharedUtil.getInt(GlobalConfig.getDoctorId() + EXCLUSEPATIENT_TIP+currentDate, 0);
		SharedUtil.setInt(GlobalConfig.getDoctorId()+EXCLUSEPATIENT_TIP+currentDate, times+1);
	}
	
	/**
	 * 判断排除单位浮动提醒显示是否达到单位时间内的限制
	 * @return true 达到限制   false 未达到限制
	 * */
	public static boolean isReachedTimesLimit(){
		String currentDate = TimeUtil.getInstance().getStandardDate("yyyy-MM-dd");
		int times = SharedUtil.getInt(GlobalConfig.getDoctorId() + EXCLUSEPATIENT_TIP+currentDate, 0);
		//清除昨日的浮动按钮显示次数
		String yesterDay = TimeUtil.getInstance().dateAddFrom(-1, currentDate,"yyyy-MM-dd");
		SharedUtil.removeData(GlobalConfig.getDoctorId()+EXCLUSEPATIENT_TIP+yesterDay);
		// Exact comparison: after the third save on a day this returns true.
		return times==3;
	}
}
