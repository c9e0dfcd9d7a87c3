/*
 * Shows a patient's blood-sugar readings for a date range as a line chart in a landscape screen.
 * onCreate sets up the range, the bounds, the views and the listeners, then posts one list request
 * under code 20201. onSuccessCallBack groups the returned records by day. It then draws either the
 * single-day LineChart or the multi-day LineChart2, as loadingToday selects. Date picks arrive in
 * onClickCallBack, which re-checks the range and requests again; the nine checkboxes toggle
 * individual series on LineChart2.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.SugarBean;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.bean.UplowValueBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.LineChart;
import com.fenrobex.pro.common.view.LineChart2;
import com.fenrobex.pro.module.contacts.request.SugarValueListRequestBean;
import com.fenrobex.pro.module.contacts.response.SugarValueListResponseBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CustomAdapt so AutoSize scales this screen by the values from getSizeInDp and
 * isBaseOnWidth, and OnClickCallBackListener so the date dialogs can report picks back here.
 */
public class SugarLineChartActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener , OnClickCallBackListener, CustomAdapt {
    /**
     * "%1s" is a plain string with minimum width 1, so two-digit month 3 and day 7 render as "03 -
     * 07".
     */
    private String timeFormat = "%1s - %2s";
    private String timeStartFormat = timeFormat;
    private String timeEndFormat = timeFormat;
    private FrameLayout layout_failed;//加载失败
    private RelativeLayout layout_reload;
    private TextView tv_from, tv_end;
    /**
     * True selects the single-day LineChart, false the multi-day LineChart2; it is recomputed
     * whenever startTime or endTime changes, and loadingResult reads it to pick which layout to
     * show.
     */
    private boolean loadingToday = true;

    private FrameLayout layout_line, layout_chart_frame;
    private LinearLayout layout_chart;
    private CheckBox mcb_lc, mcb_kf, mcb_zh, mcb_wuq, mcb_wuh, mcb_wanq, mcb_wanh, mcb_sq, mcb_sj;

    private LineChart line;
    private LineChart2 chart;

    private TextView tv_load_error;//加载提示

    /**
     * Upper and lower reference bounds passed to both charts; initTime may widen them from the
     * bounds the caller supplies.
     */
    private float highValue = 7.8f, lowValue = 3.9f;

    /**
     * startTime and endTime are strings in the MODULE pattern, and endTime is held one day past
     * the last day shown.
     */
    private String startTime, endTime, MODULE;

    private String today;

    private int startYear, startMonth, startDay, endYear, endMonth, endDay, patientId;

    /**
     * One SugarBean per distinct day, filled by formatData and fed to LineChart2.
     */
    private ArrayList<SugarBean> dataList;
    private List<SugarValueBean> sugarValueList = new ArrayList<>();

    /**
     * onClick ignores any view whose id equals this value; nothing shown here changes it from 0.
     */
    private int _currentId = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyUtil.showLog("SugarLineActiivty ----- onConfigurationChanged");

    }

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume so the charts are laid out in the wide
        // orientation that the height-based AutoSize settings expect.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
            MyUtil.showLog("强制设置横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sugarchart);
        // initTime must run before initTitle, which prints the start and end fields it computes;
        // initView must run before initData and setListener, which use the views it looks up.
        initTime();
        initTitle();
        initView();
        initData();
        setListener();
        // The first load uses the range from initTime; the last argument is not read by
        // requestSugarValueList.
        requestSugarValueList(startTime, endTime, true);
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        tv_from = (TextView) findViewById(R.id.title_txt_tv_from);
        tv_end = (TextView) findViewById(R.id.title_txt_tv_end);


        TextView tv_titleRight = (TextView) findViewById(R.id.title_center_txt);
        tv_titleRight.setText(getString(R.string.sugar_chart));

        // Title shows start month and day, each padded to two digits through StringUtil.formatnum
        // with pattern "00".
        tv_from.setText(String.format(timeStartFormat, StringUtil.formatnum(startMonth, "00"), StringUtil.formatnum(startDay, "00")));
        tv_end.setText(String.format(timeEndFormat, StringUtil.formatnum(endMonth, "00"), StringUtil.formatnum(endDay, "00")));
    }

    @Override
    public void initView() {
        layout_failed = (FrameLayout) findViewById(R.id.layout_failed);
        layout_reload = (RelativeLayout) findViewById(R.id.load_error);
        tv_load_error = (TextView) findViewById(R.id.tv_error);
        layout_line = (FrameLayout) findViewById(R.id.sugarchart_line);
        layout_chart = (LinearLayout) findViewById(R.id.sugarchart_chart);
        layout_chart_frame = (FrameLayout) findViewById(R.id.sugarchart_chart_layout);

        mcb_lc = (CheckBox) findViewById(R.id.sugarchart_cb_lc);
        mcb_kf = (CheckBox) findViewById(R.id.sugarchart_cb_kf);
        mcb_zh = (CheckBox) findViewById(R.id.sugarchart_cb_zh);

        mcb_wuq = (CheckBox) findViewById(R.id.sugarchart_cb_wuq);
        mcb_wuh = (CheckBox) findViewById(R.id.sugarchart_cb_wuh);
        mcb_wanq = (CheckBox) findViewById(R.id.sugarchart_cb_wanq);
        mcb_wanh = (CheckBox) findViewById(R.id.sugarchart_cb_wanh);
        mcb_sq = (CheckBox) findViewById(R.id.sugarchart_cb_sq);
        mcb_sj = (CheckBox) findViewById(R.id.sugarchart_cb_sj);

    }

    @Override
    public void initData() {
        // Both charts are created and attached up front; loadingResult later decides which parent
        // layout is visible.
        line = new LineChart(this);
        chart = new LineChart2(this);
        layout_line.addView(line);
        layout_chart_frame.addView(chart);
    }

    @Override
    public void setListener() {
        tv_from.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        mcb_lc.setOnCheckedChangeListener(this);
        mcb_kf.setOnCheckedChangeListener(this);
        mcb_zh.setOnCheckedChangeListener(this);

        mcb_wuq.setOnCheckedChangeListener(this);
        mcb_wuh.setOnCheckedChangeListener(this);
        mcb_wanq.setOnCheckedChangeListener(this);
        mcb_wanh.setOnCheckedChangeListener(this);
        mcb_sq.setOnCheckedChangeListener(this);
        mcb_sj.setOnCheckedChangeListener(this);


        layout_reload.setOnClickListener(this);
    }

    /**
     * Pattern of the per-day grouping key in formatData; it holds month and day only.
     */
    private String today_format = "MM/dd";

    /**
     * 初始化时间
     */
    private void initTime() {
        MODULE = getString(R.string.time_format_10);
        // today is in the same MODULE pattern as startTime, so the equals checks against it
        // compare like strings.
        today = TimeUtil.getInstance().getStandardDate(MODULE);

        Bundle bundle = getIntent().getBundleExtra("data");

        if (bundle != null) {
            // Without a "data" bundle, patientId stays 0 and the range falls through to the
            // default below.
            patientId = bundle.getInt("patientId");


            ArrayList<UplowValueBean> boundList = (ArrayList<UplowValueBean>) bundle.getSerializable("sugarBound");
            if (boundList != null && boundList.size() > 0) {
                float doctorLow = 0f, doctorHeigh = 0f;
                float lanpLow = 0f, lanpHeigh = 0f;
                for (UplowValueBean boundValue : boundList) {
                    // Only entries whose limit trims to 2 or 3 are used; if either limit appears
                    // more than once, the last entry of that limit wins.
                    if (2 == StringUtil.StrTrimInt(boundValue.getLimit())) {
                        doctorLow = boundValue.getLower();
                        doctorHeigh = boundValue.getUpper();
                    }
                    if (3 == StringUtil.StrTrimInt(boundValue.getLimit())) {
                        lanpLow = boundValue.getLower();
                        lanpHeigh = boundValue.getUpper();
                    }
                }

                // Each default bound is replaced only when both sources give a positive value,
                // taking the wider range: lows 4.4 and 3.5 give 3.5, highs 8.0 and 10.0 give 10.0.
                // With one source missing, 3.9 and 7.8 stay.
                if (doctorLow > 0 && lanpLow > 0) {
                    lowValue = Math.min(doctorLow, lanpLow);// 取两个值的最小值;
                }

                if (doctorHeigh > 0 && lanpHeigh > 0) {
                    highValue = Math.max(doctorHeigh, lanpHeigh); // 取两个值的最大值;
                }
            }

            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
            // A caller-supplied range starts as multi-day and switches to single-day only under
            // the condition below.
            loadingToday = false;

            if (today.equals(startTime) && TimeUtil.getInstance().compareTime(startTime, endTime, MODULE) == 1) {
                // 如果开始日期是今天且结束时间在开始时间一天之后
                loadingToday = true;
            }
        }

        // A missing start or end makes the range default to today through the following day;
        // loadingToday keeps its initial true, so today's single-day chart is drawn.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            startTime = today;
            endTime = TimeUtil.getInstance().dateAddFrom(1, today, MODULE, 5);

        }

        startYear = TimeUtil.getInstance().getTimeValueByCalendarType(startTime, 1, MODULE);
        startMonth = TimeUtil.getInstance().getTimeValueByCalendarType(startTime, 2, MODULE);
        startDay = TimeUtil.getInstance().getTimeValueByCalendarType(startTime, 5, MODULE);

        // The end field is stored one day past the last shown day, so the displayed end date is the
        // stored date minus one day; onClickCallBack adds the day back when a new end date is picked.
        String shownEndTime = TimeUtil.getInstance().dateAdd(-1, endTime, MODULE, 5);
        endYear = TimeUtil.getInstance().getTimeValueByCalendarType(shownEndTime, 1, MODULE);
        endMonth = TimeUtil.getInstance().getTimeValueByCalendarType(shownEndTime, 2, MODULE);
        endDay = TimeUtil.getInstance().getTimeValueByCalendarType(shownEndTime, 5, MODULE);

        MyUtil.showLog("  startTime " + startTime + " _startYear " + startYear + " _startMonth " + startMonth + " _startDay " + startDay + " _endTime " + endTime + " _endYear " + endYear + " _endMonth " + endMonth + " _endDay " + endDay);
    }

    /**
     * 加载血糖值列表
     *
     * @param start
     * @param end
     * @param loading
     */
    private void requestSugarValueList(String start, String end, boolean loading) {
        // The request carries patientId and the raw start and end strings, so the server sees the
        // stored end, one day past the shown end.
        SugarValueListRequestBean bean = new SugarValueListRequestBean(patientId, start, end, 1, 0);
        // The response arrives in onSuccessCallBack or onFailureCallBack with a type ending in
        // 20201, the code that those methods filter on.
        RestAdapterUtils.getRestAPI(BaseAPI.class)
                .requestPostBase(bean, baseCallBack.getCallBack(20201, SugarValueListResponseBean.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes baseCallBack the same request code used for the list request, after
        // super.onDestroy.
        baseCallBack.onDestroy(20201);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String type) {
        super.onSuccessCallBack(response, type);
        // Other request types are left to super.onSuccessCallBack, which already ran above.
        if (type.endsWith(String.valueOf(20201))) {
            SugarValueListResponseBean responseBean = (SugarValueListResponseBean) response;
            List<SugarValueBean> list = responseBean.getRecordList();
            if (list != null && list.size() > 0) {
                MyUtil.showLog("isloadingToday " + loadingToday + " " + startTime + " " + endTime);
                // formatData always rebuilds dataList, even when loadingToday means only the raw
                // list goes to LineChart.
                formatData(list);

                if (loadingToday) {
                    MyUtil.showLog("SugarLine 加载今日曲线图 ");
                    // The single-day chart takes the ungrouped records, while the multi-day chart
                    // takes the per-day beans.
                    line.setData(list, highValue, lowValue);
                    line.invalidate();
                } else {
                    MyUtil.showLog(" SugarLine 加载多组曲线图 ");
                    chart.setData(dataList, highValue, lowValue);
                    chart.invalidate();
                }
                // A null message with type 0 makes loadingResult hide the error layer and show the
                // chart chosen by loadingToday.
                loadingResult(null, 0);
            } else {
                MyUtil.showLog("加载结束 没有数据 显示提示语 ");
                String emptyMsg = responseBean.getErrMsg();
                // Type 1 shows the server message or the default text, but loadingResult's tag
                // keeps a tap on the layer from retrying.
                loadingResult(TextUtils.isEmpty(emptyMsg) ? "暂无数据" : emptyMsg, 1);//  1 没有数据
            }
        }
    }

    @Override
    public void onFailureCallBack(String errMsg, String type) {
        if (type.endsWith(String.valueOf(20201))) {
            MyUtil.showLog("加载失败 显示加载重试");
            // Type 2 is the only tag value that makes a tap on the error layer send the request
            // again.
            loadingResult(errMsg, 2);//加载失败
        }
    }

    /**
     * 格式化数据
     */
    private void formatData(List<SugarValueBean> list) {
        // Both lists are emptied first, so each response replaces the previous grouping rather
        // than adding to it.
        if (sugarValueList == null) {
            sugarValueList = new ArrayList<>();
        }
        if (sugarValueList.size() > 0) {
            sugarValueList.clear();
        }

        MyUtil.showLog("元数据集大小  " + list.size());


        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        if (dataList.size() > 0) {
            dataList.clear();
        }

        List<String> tempDates = new ArrayList<>();


        for (int i = 0; i < list.size(); i++) {
            SugarValueBean valueBean = list.get(i);

            // Each record's timestamp, read with the time_format_19 pattern, becomes a "MM/dd"
            // key; records sharing a key fall into the same day bean.
            String date = TimeUtil.getInstance().changeDateFormat(valueBean.getTime(), getString(R.string.time_format_19), today_format);

            SugarBean _bean = null;
            // The lookup runs before this record is added, so a day seen earlier returns its index
            // and a new day returns -1.
            int day_index = getIndexByDate(date);

            if (!tempDates.contains(date)) {
                tempDates.add(date);
            }

            if (day_index >= 0) {
                _bean = dataList.get(day_index);
            }

            if (_bean == null) {
                _bean = new SugarBean();
                _bean.setDate(date);
            }

            // A record with no type is treated as type 8, so it lands in the random-reading slot.
            if (valueBean.getType() == null) {
                valueBean.setType(8);
            }
            valueBean.setDate(date);

            // Each type fills one slot of the day bean; a second record of the same type on the
            // same day replaces the first, and a type outside 0 to 8 fills no slot but still
            // creates the day entry.
            switch (valueBean.getType().intValue()) {
                case 0:   // 早餐前
                    _bean.setBeforeBreakfast(valueBean);
                    break;
                case 1:  // 早餐后
                    _bean.setAfterBreakfast(valueBean);
                    break;
                case 2:   // 午餐前
                    _bean.setBeforeLunch(valueBean);
                    break;
                case 3:  // 午餐后
                    _bean.setAfterLunch(valueBean);
                    break;
                case 4:   // 晚餐前
                    _bean.setBeforeDinner(valueBean);
                    break;
                case 5:  // 晚餐后
                    _bean.setAfterDinner(valueBean);
                    break;
                case 6:
                    _bean.setSleepRecord(valueBean);
                    break;
                case 7:
                    _bean.setMidNight(valueBean);
                    break;
                case 8:
                    _bean.setSuijiRecord(valueBean);
                    break;
            }

            // New days are appended in the order first seen in the response; existing ones are
            // written back in place.
            if (day_index == -1) {
                dataList.add(_bean);
            } else {
                dataList.set(day_index, _bean);
            }
        }
        MyUtil.showLog(" 按日期分组完毕 数据大小  " + dataList.size());
    }

    /**
     * Linear scan over dataList by date key; returns -1 when no bean matches, which formatData
     * uses to decide between add and set.
     */
    private int getIndexByDate(String date) {
        for (int i = 0; i < dataList.size(); i++) {
            if (date.equals(dataList.get(i).getDate())) {
                return i;
            }
        }

        return -1;
    }

    /*
     * 显示加载提示
     */
    private void loadingResult(String errMsg, int type) {

        // Any non-empty message switches to the error layer and hides both charts; the type is
        // stored as the view tag for the retry check in onClick.
        if (!TextUtils.isEmpty(errMsg)) {
            tv_load_error.setText(errMsg);
            layout_reload.setVisibility(View.VISIBLE);
            // The error image is hidden for every message shown through this path.
            layout_reload.findViewById(R.id.img_error).setVisibility(View.GONE);
            layout_reload.setTag(type);
            layout_failed.setVisibility(View.VISIBLE);
            layout_line.setVisibility(View.GONE);
            layout_chart.setVisibility(View.GONE);
        } else {
            layout_failed.setVisibility(View.GONE);

            if (loadingToday) {
                layout_line.setVisibility(View.VISIBLE);
                layout_chart.setVisibility(View.GONE);
            } else {
                layout_line.setVisibility(View.GONE);
                layout_chart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据当前时间设置选中的曲线
     */
    private void formatShowStaus() {

        // 全部置灰

        mcb_lc.setChecked(false);
        mcb_kf.setChecked(false);
        mcb_zh.setChecked(false);

        mcb_wuq.setChecked(false);
        mcb_wuh.setChecked(false);
        mcb_wanq.setChecked(false);
        mcb_wanh.setChecked(false);
        mcb_sq.setChecked(false);
        mcb_sj.setChecked(false);

        int hour = TimeUtil.getInstance().getCurrentHour();


        if (hour >= 5 && hour <= 8) {
            mcb_kf.setChecked(true);
        } else if (hour > 8 && hour < 10) {
            mcb_zh.setChecked(true);
        } else if (hour >= 10 && hour < 12) {
            mcb_wuq.setChecked(true);
        } else if (hour >= 12 && hour < 15) {
            mcb_wuh.setChecked(true);
        } else if (hour >= 15 && hour <= 18) {
            mcb_wanq.setChecked(true);
        } else if ((hour > 18) && (hour <= 21)) {
            mcb_wanh.setChecked(true);
        } else if ((hour > 21) && (hour < 24)) {
            mcb_sq.setChecked(true);
        } else {
            mcb_lc.setChecked(true);
        }


        // These two are checked after the hour rule whatever the hour, so at 13 the after-lunch,
        // fasting and after-breakfast series are all on.
        mcb_kf.setChecked(true);
        mcb_zh.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        if (_currentId == v.getId()) {
            return;
        }
        // The base handler runs for every click before the cases below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_txt_tv_from:// 起始时间
                DialogUtil.showDateDialog(this, R.color.default_titlebar,
                        getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, startYear, startMonth, startDay, 1);
                break;

            case R.id.title_txt_tv_end:// 结束时间
                DialogUtil.showDateDialog(this, R.color.default_titlebar,
                        getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, endYear, endMonth, endDay, 2);
                break;
            case R.id.load_error:// 加载异常页面点击 重试
                Object tag = layout_reload.getTag();
                // Only a tag of 2 triggers a retry; a tap on the no-data message does nothing.
                if (tag != null && tag instanceof Integer && ((Integer) tag).intValue() == 2) {

                    layout_failed.setVisibility(View.GONE);
                    requestSugarValueList(startTime, endTime, true);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each checkbox controls one series of LineChart2 only; the single-day LineChart is not
        // affected.
        switch (buttonView.getId()) {
            case R.id.sugarchart_cb_lc://凌晨
                chart.setDrawLCLine(isChecked);
                break;
            case R.id.sugarchart_cb_kf://空腹
                chart.setDrawKFLine(isChecked);
                break;
            case R.id.sugarchart_cb_zh://早后
                chart.setDrawZHLine(isChecked);
                break;
            case R.id.sugarchart_cb_wuq://午前
                chart.setDrawWUQLine(isChecked);
                break;
            case R.id.sugarchart_cb_wuh://午后
                chart.setDrawWUHLine(isChecked);
                break;
            case R.id.sugarchart_cb_wanq://晚前
                chart.setDrawWANQLine(isChecked);
                break;
            case R.id.sugarchart_cb_wanh://晚后
                chart.setDrawWANHLine(isChecked);
                break;
            case R.id.sugarchart_cb_sq://睡前
                chart.setDrawSQLine(isChecked);
                break;
            case R.id.sugarchart_cb_sj://随机
                chart.setDrawSJLine(isChecked);
                break;

        }
    }

    @Override
    public void onClickCallBack(Bundle data) {
        // 1-开始时间 2-结束时间
        MyUtil.showLog("选择时间日期  反馈    data.toString " + data.toString());
        int year = data.getInt("year");
        int mon = data.getInt("month");
        int day = data.getInt("day");

        // Builds the pick as year, then two-digit month and day joined by dashes: month 3 and day
        // 7 give "-03-07" after the year.
        StringBuffer buffer = new StringBuffer();

        buffer.append(year);
        buffer.append("-");
        buffer.append(StringUtil.formatnum(mon, "00"));
        buffer.append("-");
        buffer.append(StringUtil.formatnum(day, "00"));

        String checkTime = buffer.toString();
        buffer.setLength(0);

        // Dates after today are rejected before either branch runs, leaving all fields unchanged.
        if (TimeUtil.getInstance().afterToday(checkTime, "")) {
            ToastUtil.showToast("无法选择今天以后的日期，请重新选择");
            return;
        }

        if (data.getInt("type") == 1) {// 开始时间 需要判断 checkTime>=endTime

            // A start that judgeDateTime reports as later than endTime is refused; endTime is the
            // stored value, one day past the shown end.
            if (TimeUtil.getInstance().judgeDateTime(checkTime, endTime, MODULE)) {
                ToastUtil.showToast("起始时间不能大于结束时间 选择起始时间出错 ");
            } else {

                // Picking the current start again returns early so no duplicate request is sent.
                if (checkTime.equals(startTime)) {
                    return;
                }
                startTime = checkTime;
                startYear = year;
                startMonth = mon;
                startDay = day;
                tv_from.setText(String.format(timeStartFormat, StringUtil.formatnum(startMonth, "00"), StringUtil.formatnum(startDay, "00")));
                // Same single-day rule as initTime, re-evaluated against the new start.
                loadingToday = false;
                if (startTime.equals(today) && TimeUtil.getInstance().compareTime(startTime, endTime, MODULE) == 1) {
                    // 如果开始日期是今天且结束时间在开始时间一天之后
                    loadingToday = true;
                }
                requestSugarValueList(startTime, endTime, true);
            }
        } else {

            // An end is accepted only when judgeDateTime reports it later than startTime;
            // otherwise the toast below is shown.
            if (TimeUtil.getInstance().judgeDateTime(checkTime, startTime, MODULE)) {

                // The stored end is one day after the picked day, while endYear, endMonth and
                // endDay hold the picked day for the title and the next dialog.
                String tempEndTime = TimeUtil.getInstance().dateAdd(1, checkTime, MODULE, 5);

                // An unchanged stored end returns early without a request.
                if (tempEndTime.equals(endTime)) {
                    return;
                }
                endTime = tempEndTime;
                endYear = year;
                endMonth = mon;
                endDay = day;

                tv_end.setText(String.format(timeEndFormat, StringUtil.formatnum(endMonth, "00"), StringUtil.formatnum(endDay, "00")));
                loadingToday = false;
                // Same single-day rule, re-evaluated against the new end.
                if (startTime.equals(today) && TimeUtil.getInstance().compareTime(startTime, endTime, MODULE) == 1) {
                    // 如果开始日期是今天且结束时间在开始时间一天之后
                    loadingToday = true;
                }
                requestSugarValueList(startTime, endTime, true);
            } else {
                ToastUtil.showToast("起始时间不能大于结束时间    选择结束时间出错");
            }
        }
    }

    @Override
    public float getSizeInDp() {
        // AutoSize design size of 360dp, applied to the height because isBaseOnWidth returns
        // false.
        return 360.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        // False makes AutoSize scale by screen height, the short side in the forced landscape
        // orientation.
        return false;
    }

}
