/*
 * Builds the colored text shown for abnormal health-measurement messages, and keeps a per-doctor
 * pinned flag for recent contacts. formatmsgContent is the entry point: it picks a formatter by
 * message type and passes it the patient name and the raw abnormal and reference strings from
 * MessageBean. The blood-pressure and blood-fat formatters split those strings into type/value
 * pairs, put each value into a fixed slot, and style it as abnormal or normal before ColorPhrase
 * applies two colors. Both pin methods build one preference key from the session id plus the
 * current doctor id, so a pinned state belongs to that doctor only.
 */
package com.fenrobex.pro.module.msgscenter.util;

import android.content.Context;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.netease.nim.uikit.session.emoji.ColorPhrase;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MsgCenterUtil {
    /**
     * Pinning stores true under the key and unpinning deletes the key, so an unpinned contact
     * reads back as false through the default rather than a stored false.
     */
    public static void setRecentContactStick(String sessionId, boolean stick) {
        MyUtil.showLog(" 设置置顶状态 " + sessionId + " isStick " + stick);
        if (stick)
            SharedUtil.setBoolean(sessionId + GlobalConfig.getDoctorId(), true);
        else
            SharedUtil.removeData(sessionId + GlobalConfig.getDoctorId());
    }

    /**
     * Reads the session id with the doctor id appended as the key, the same key that
     * setRecentContactStick stores.
     */
    public static boolean getRecentContactStickState(String sessionId) {
        return SharedUtil.getBoolean(sessionId + GlobalConfig.getDoctorId(), false);
    }

    /**
     * Returns null when clickMsg is null, when the message type is not 1 to 4, or when any step
     * throws; the exception is printed and reported through TestinAgent instead of reaching the
     * caller. Types 1 and 4 pick tangNumota when getLowUp() is 1 and tangLevelota otherwise, while
     * type 2 passes the lowUp value itself, which getBloodpressureTypeById turns into a label.
     */
    public static CharSequence formatmsgContent(Context context, MessageBean clickMsg, String tangNumota, String tangLevelota, String bpLevelota) {
        CharSequence msg = null;
        String name;
        int tagfix_low_up;
        String tagInfo;
        if (clickMsg != null)
            try {
                int low_up = clickMsg.getLowUp();
                String abnormal = clickMsg.getAbnormalValue();
                name = PublicUtil.formatPatientName(clickMsg.getDeviantName(), clickMsg.getDeviantNickname());
                switch (clickMsg.getMessageType()) {
                    case 1:
                        // For sugar messages, the message time type is the meal-time id that
                        // getSugarTypeById reads.
                        tagfix_low_up = clickMsg.getMessageTimeType();
                        msg = formatSugarMsgContent(context, name, tagfix_low_up, low_up == 1 ? tangNumota : tangLevelota, abnormal);
                        break;
                    case 2:
                        tagfix_low_up = clickMsg.getMessageTimeType();
                        tagInfo = clickMsg.getContent();
                        // getContent() carries the reference values that fill whichever pressure
                        // is not abnormal.
                        msg = formatBloodPressureMsgContent(context, name, tagfix_low_up, low_up, abnormal, tagInfo, bpLevelota);
                        break;
                    case 3:
                        tagInfo = clickMsg.getContent();
                        // Blood fat gets no level text; the abnormal and reference strings alone
                        // decide the four values.
                        msg = formatBloodFatMsgContent(context, name, abnormal, tagInfo);
                        break;
                    case 4:
                        msg = formatHba1cMsgContent(context, name, low_up == 1 ? tangNumota : tangLevelota, abnormal);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                TestinAgent.uploadException(context, e.getMessage(), e.getCause());
            }
        MyUtil.showLog("formatmsgContent result  " + msg);
        return msg;
    }

    /**
     * The format receives the name, the meal-time label, the level text and the value, in that
     * order; ColorPhrase applies the inner color to the highlighted parts and the gray outer color
     * to the rest.
     */
    private static CharSequence formatSugarMsgContent(Context context, String name, int tagfix, String level_up, String value) {
        return ColorPhrase.from(String.format(Locale.getDefault(), ResLoader.String(context, R.string.error_format_sugar),
                name, getSugarTypeById(tagfix), level_up, value))
                .innerColor(ResLoader.Color(context, R.color.color_msgerror_sugar))
                .outerColor(ResLoader.Color(context, R.color.color_text_gray_light))
                .format();
    }

    /**
     * measure lists abnormal type/value pairs and standard lists reference ones, with type 1 as
     * systolic (high) and type 2 as diastolic (low); abnormal values use error_format_mmHg_ and
     * reference values use error_format_mmHg.
     */
    private static CharSequence formatBloodPressureMsgContent(Context context, String name, int tagfix, int low_up, String measure, String standard, String bpLevel) {
        String high;
        String low;
        String standardSubstr;
        // Both start empty, so an unparsable measure, or a first type other than 1 or 2, still
        // formats with blank pressures.
        low = "";
        high = "";
        String[] diffStrArr = splitStr(measure);
        String[] standardStrArr = splitStr(standard);
        MyUtil.showLog("abnormal " + measure + " content " + standard);
        if (diffStrArr != null)
            switch (diffStrArr[0]) {
                case "1"://收缩压
                    high = StringUtil.formatStr(ResLoader.String(context, R.string.error_format_mmHg_), diffStrArr[1]);
                    // Length 4 means both pressures are abnormal: measure "1-160-2-100" gives high
                    // 160 and low 100, both styled as errors, while measure "1-160" with standard
                    // "2-80" takes the low value 80 from the reference.
                    if (diffStrArr.length == 4)
                        low = StringUtil.formatStr(ResLoader.String(context, R.string.error_format_mmHg_), diffStrArr[3]);
                    else
                        low = StringUtil.formatStr(ResLoader.String(context, R.string.error_format_mmHg), standardStrArr[1]);
                    break;
                case "2"://舒张压
                    low = StringUtil.formatStr(ResLoader.String(context, R.string.error_format_mmHg_), diffStrArr[1]);
                    // Only the diastolic value is abnormal here, so the systolic value always
                    // comes from the reference string.
                    standardSubstr = standardStrArr[1];
                    high = StringUtil.formatStr(ResLoader.String(context, R.string.error_format_mmHg), standardSubstr);
                    break;
            }
        return ColorPhrase.from(String.format(Locale.getDefault(), ResLoader.String(context, R.string.error_format_bloodpressure),
                name, getBloodpressureTypeById(low_up), high, low))
                .outerColor(ResLoader.Color(context, R.color.color_text_gray_light))
                .innerColor(ResLoader.Color(context, R.color.color_msgerror_bloodpressure))
                .format();
    }


    /**
     * The arguments are name, level text and value; this format has no meal-time or type label.
     */
    private static CharSequence formatHba1cMsgContent(Context context, String name, String level_up, String value) {
        return ColorPhrase.from(String.format(Locale.getDefault(), ResLoader.String(context, R.string.error_format_hba1c),
                name, level_up, value))
                .outerColor(ResLoader.Color(context, R.color.color_text_gray_light))
                .innerColor(ResLoader.Color(context, R.color.color_msgerror_hba1c))
                .format();
    }

    /**
     * Four slots enter the format in the order ddmd, dmdml, dmdms, gmdm, matching type ids 1, 2, 3
     * and 4. Each id found in diff is abnormal and uses errot_format; the remaining slots take the
     * reference values from standard, in ascending id order at its odd indices, using
     * docfresh_format.
     */
    private static CharSequence formatBloodFatMsgContent(Context context, String name, String diff, String standard) {
        String ddmd;
        String dmdms;
        String dmdml;
        String gmdm;
        // Empty defaults keep untouched slots blank in the output, which happens when diff cannot
        // be parsed or when its length is not 2, 4, 6 or 8.
        ddmd = dmdml = dmdms = gmdm = "";
        MyUtil.showLog("formatBloodFatMsgContent name " + name + " abnormalValue " + diff + " content " + standard);
        String[] diffStrArr = splitStrFloat(diff);
        String[] standardStrArr = splitStrFloat(standard);
        if (diffStrArr != null) {
            String errot_format = ResLoader.String(context, R.string.error_format_mmol_L_);
            String docfresh_format = ResLoader.String(context, R.string.error_format_mmol_L);
            // diffStrArr holds type/value pairs, so its length tells how many values are abnormal
            switch (diffStrArr.length) {
                // One abnormal value: standard then holds the three other values in id order at
                // indices 1, 3 and 5.
                case 2:
                    switch (diffStrArr[0]) {
                        case "1":
                            ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[5]);
                            break;
                        case "2":
                            dmdml = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[5]);
                            break;
                        case "3":
                            dmdms = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[5]);
                            break;
                        case "4":
                            gmdm = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[5]);
                            break;
                    }
                    break;
                // Two abnormal values, assumed to be in ascending id order, with the two reference
                // values filling the other slots. Example: diff "1-5.2|3-2.1" splits to [1, 5.2,
                // 3, 2.1], so ddmd is 5.2 and dmdms is 2.1, both as errors, and standard
                // "2-1.0|4-3.0" gives dmdml 1.0 and gmdm 3.0.
                case 4:
                    String type = diffStrArr[0];
                    String sType = diffStrArr[2];
                    if ("1".equals(type)) {
                        switch (sType) {
                            case "2":
                                ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                                dmdml = StringUtil.formatStr(errot_format, diffStrArr[3]);
                                dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                                gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                                break;
                            case "3":
                                ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                                dmdms = StringUtil.formatStr(errot_format, diffStrArr[3]);
                                dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                                gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                                break;
                            case "4":
                                ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                                gmdm = StringUtil.formatStr(errot_format, diffStrArr[3]);
                                dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                                dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                                break;
                        }
                    } else {
                        // When the first id is 2, the second id is taken as 3, or otherwise as 4.
                        if ("2".equals(type)) {
                            if ("3".equals(sType)) {
                                dmdml = StringUtil.formatStr(errot_format, diffStrArr[1]);
                                dmdms = StringUtil.formatStr(errot_format, diffStrArr[3]);
                                ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                                gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            } else {
                                dmdml = StringUtil.formatStr(errot_format, diffStrArr[1]);
                                gmdm = StringUtil.formatStr(errot_format, diffStrArr[3]);
                                ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                                dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            }
                        } else {
                            // Any other first id is handled as the pair 3 and 4.
                            ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[3]);
                            dmdms = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            gmdm = StringUtil.formatStr(errot_format, diffStrArr[3]);
                        }
                    }
                    break;
                case 6:
                    // only one value is normal here, so the standard tells which slot it fills
                    switch (standardStrArr[0]) {
                        // The three diff values then fill the other three slots in id order.
                        case "1":
                            ddmd = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            dmdml = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            dmdms = StringUtil.formatStr(errot_format, diffStrArr[3]);
                            gmdm = StringUtil.formatStr(errot_format, diffStrArr[5]);
                            break;
                        case "2":
                            dmdml = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            dmdms = StringUtil.formatStr(errot_format, diffStrArr[3]);
                            gmdm = StringUtil.formatStr(errot_format, diffStrArr[5]);
                            break;
                        case "3":
                            dmdms = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            dmdml = StringUtil.formatStr(errot_format, diffStrArr[3]);
                            gmdm = StringUtil.formatStr(errot_format, diffStrArr[5]);
                            break;
                        case "4":
                            gmdm = StringUtil.formatStr(docfresh_format, standardStrArr[1]);
                            ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                            dmdml = StringUtil.formatStr(errot_format, diffStrArr[3]);
                            dmdms = StringUtil.formatStr(errot_format, diffStrArr[5]);
                            break;
                    }
                    break;
                // All four values are abnormal, so standard is not read.
                case 8:
                    ddmd = StringUtil.formatStr(errot_format, diffStrArr[1]);
                    dmdml = StringUtil.formatStr(errot_format, diffStrArr[3]);
                    dmdms = StringUtil.formatStr(errot_format, diffStrArr[5]);
                    gmdm = StringUtil.formatStr(errot_format, diffStrArr[7]);
                    break;
            }
        }

        MyUtil.showLog(MsgCenterUtil.class.getSimpleName() + " formatBloodFatMsgContent ready dgc " + ddmd + " gysz " + dmdml + " dmdzdb " + gmdm + " gmdzdb " + dmdms);
        return ColorPhrase.from(String.format(Locale.getDefault(), ResLoader.String(context, R.string.error_format_bloodfat),
                name, ddmd, dmdml, dmdms, gmdm))
                .outerColor(ResLoader.Color(context, R.color.color_text_gray_light))
                .innerColor(ResLoader.Color(context, R.color.color_msgerror_bloodfat))
                .format();

    }

    /**
     * Splits on every non-digit character, so "1-160-2-100" becomes [1, 160, 2, 100]; a decimal
     * point also splits, which can make the count odd. Zero parts or an odd number of parts
     * returns null, because callers read the result as type/value pairs. A null input throws, and
     * formatmsgContent's catch turns that into a null result.
     */
    private static String[] splitStr(String str) {
        String[] arr = str.split("[^\\d]");
        if (arr.length == 0 || arr.length % 2 != 0)
            return null;
        return arr;
    }

    /**
     * Returns null for a blank string or for one without a dash. Entries are separated by | and
     * the parts of each entry by -, and all pieces are flattened in order, so "1-5.2|3-2.1" yields
     * [1, 5.2, 3, 2.1]. Unlike splitStr, it keeps decimals intact and does not check that the
     * count is even.
     */
    private static String[] splitStrFloat(String str) {
        if (StringUtil.isBlank(str))
            return null;
        if (!str.contains("-")) {
            return null;
        }
        String[] arr = str.split("\\|");
        List l = new ArrayList();
        for (int ii = 0; ii < arr.length; ii++) {
            String[] arrii = arr[ii].split("-");
            for (int jj = 0; jj < arrii.length; jj++)
                l.add(arrii[jj]);
        }
        // An input made only of separators splits into nothing and returns null.
        if (l.size() > 0) {
            String[] result = new String[l.size()];
            l.toArray(result);
            return result;
        }
        return null;
    }

    /**
     * Maps the lowUp value to a label: 4 is low, 5 is high, 6 to 8 are hypertension grades 1 to 3,
     * and any other value gets the generic abnormal label.
     */
    private static String getBloodpressureTypeById(int type) {
        switch (type) {
            case 4:
                return "偏低";
            case 5:
                return "偏高";
            case 6:
                return "1级高血压";
            case 7:
                return "2级高血压";
            case 8:
                return "3级高血压";
            default:
                return "异常";
        }
    }

    /**
     * Maps the message time type to a meal-time label, with 0 to 7 covering before and after the
     * three meals, bedtime and early morning; any other value falls back to the random label.
     */
    private static String getSugarTypeById(int type) {
        switch (type) {
            case 0:
                return "早餐前";
            case 1:
                return "早餐后";
            case 2:
                return "午餐前";
            case 3:
                return "午餐后";
            case 4:
                return "晚餐前";
            case 5:
                return "晚餐后";
            case 6:
                return "睡前";
            case 7:
                return "凌晨";
            default:
                return "随机";
        }
    }


}
