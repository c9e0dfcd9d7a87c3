/*
 * Response with the current point count and two URL strings, one for point history and one for
 * point awards. The no-argument constructor leaves point at 0 and both URLs null, while the
 * three-argument constructor sets all three.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class IntegralBalanceResponseBean extends BaseRespone{
        // 病人当前的积分
        private int point;
        // 积分历史链接地址
        private String PointHistoryUrl;
        // 积分兑换链接地址
        private String pointAwardUrl;
        
        public IntegralBalanceResponseBean() {

		}
        
		public IntegralBalanceResponseBean(int point, String pointHistoryUrl,
				String pointAwardUrl) {
			this.point = point;
			// Assigned without this. because the parameter pointHistoryUrl differs in case from
			// the field PointHistoryUrl, so the name on the left can only mean the field.
			PointHistoryUrl = pointHistoryUrl;
			this.pointAwardUrl = pointAwardUrl;
		}

		public int getPoint() {
			return point;
		}
		
		public void setPoint(int point) {
			this.point = point;
		}
		
		public String getPointHistoryUrl() {
			return PointHistoryUrl;
		}
		public void setPointHistoryUrl(String pointHistoryUrl) {
			PointHistoryUrl = pointHistoryUrl;
		}
		public String getPointAwardUrl() {
			return pointAwardUrl;
		}
		public void setPointAwardUrl(String pointAwardUrl) {
			this.pointAwardUrl = pointAwardUrl;
		}

		/**
		 * Prints all three fields, using the label PointHistoryUrl as the field is spelled.
		 */
		@Override
		public String toString() {
			return "IntegralBalanceResponseBean [point=" + point
					+ ", PointHistoryUrl=" + PointHistoryUrl + ", pointAwardUrl="
					+ pointAwardUrl + "]";
		}
	
		
}
