/*
 * Request about one referral's user information, sent under the action id the caller passes, with
 * the referral id as its only payload.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class ReferralUserInfoRequestBean extends BaseRequest {
    private int referralId;

    public ReferralUserInfoRequestBean(int actId, int referralId) {
        setActId(actId);
        setReferralId(referralId);
    }

    public int getReferralId() {
        return referralId;
    }

    public void setReferralId(int referralId) {
        this.referralId = referralId;
    }
}
