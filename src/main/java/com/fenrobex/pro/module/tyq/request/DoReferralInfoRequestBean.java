/*
 * Request that applies a state value to one referral, sent under whichever action id the caller
 * passes.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class DoReferralInfoRequestBean extends BaseRequest {
    private int referralId;
    private int state;

    /**
     * Values go through the setters, and neither referralId nor state is checked against any range
     * here.
     */
    public DoReferralInfoRequestBean(int actId, int referralId, int state) {
        setActId(actId);
        setReferralId(referralId);
        setState(state);
    }

    public int getReferralId() {
        return referralId;
    }

    public void setReferralId(int referralId) {
        this.referralId = referralId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
