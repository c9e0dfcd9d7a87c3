/*
 * Holds service-setting defaults: a list of chat durations, three recommended texts, and a nested
 * object of private-doctor texts keyed by month count.
 */
package com.fenrobex.pro.module.login.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Service-setting defaults sent in serverInit.codeData (actId 100201) and cached under "codedata":
 * the recommended service texts and the chat durations a doctor can choose from.
 */
public class CodeDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * May be null until first read; the getter replaces null with an empty list.
     */
    private List<Integer> pubDoctorServiceChatDuring; // 图文咨询可选时长

    private String pubDoctorServiceChatContent; // 图文咨询推荐内容

    private String pubDoctorServiceMobileContent; // 电话咨询推荐内容

    private String pubDoctorServiceAppointmentContent; // 预约服务推荐内容

    /**
     * May be null, so check it before calling the nested month getters.
     */
    private PubDoctorServicePrivateContentBean pubDoctorServicePrivateContent; // 私人医生推荐内容

    /**
     * Never null: an absent list reads as empty, so callers may test isEmpty() directly.
     */
    public List<Integer> getPubDoctorServiceChatDuring() {
        // Creates and keeps the list on first read, so later calls return the same object and
        // additions to it stay in the bean.
        if (pubDoctorServiceChatDuring == null) {
            pubDoctorServiceChatDuring = new ArrayList<Integer>();
        }
        return pubDoctorServiceChatDuring;
    }

    public String getPubDoctorServiceChatContent() {
        return pubDoctorServiceChatContent;
    }

    public String getPubDoctorServiceMobileContent() {
        return pubDoctorServiceMobileContent;
    }

    public String getPubDoctorServiceAppointmentContent() {
        return pubDoctorServiceAppointmentContent;
    }

    public PubDoctorServicePrivateContentBean getPubDoctorServicePrivateContent() {
        return pubDoctorServicePrivateContent;
    }

    /**
     * Private-doctor service texts keyed by the number of months ("1", "3", "6", "12").
     */
    public static class PubDoctorServicePrivateContentBean implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("1")
        private String _$1;

        @SerializedName("3")
        private String _$3;

        @SerializedName("6")
        private String _$6;

        @SerializedName("12")
        private String _$12;

        /**
         * Null until filled, for example when the "1" key was absent.
         */
        public String get_$1() {
            return _$1;
        }

        public String get_$3() {
            return _$3;
        }

        public String get_$6() {
            return _$6;
        }

        public String get_$12() {
            return _$12;
        }
    }
}
