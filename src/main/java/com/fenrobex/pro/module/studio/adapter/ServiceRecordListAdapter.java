/*
 * Binds appointment beans to rows of a ListView, showing service type, date and time, status, and
 * an action button whose meaning depends on type and status. Rows are styled either as a timeline
 * inside a detail screen or as padded cards in a list screen. In-service phone consultations with
 * time left show a live countdown in place of the button. The countdown is a CountDownTimer stored
 * as the tag of the countdown label, so a recycled row can stop the old timer. Button clicks go
 * back to the host activity, which must match the isFromDetail flag.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.module.studio.activity.OrderDetailActivity;
import com.fenrobex.pro.module.studio.activity.ServiceRecordListActivity;
import com.fenrobex.pro.module.studio.bean.DoctorServicePatientAppointmentBean;

public class ServiceRecordListAdapter extends BaseAdapter<DoctorServicePatientAppointmentBean> {
    /**
     * Set once in the constructor. It picks the row style and the activity class that click
     * handlers cast context to: OrderDetailActivity when true, ServiceRecordListActivity when
     * false. A mismatch fails with a ClassCastException on the first click.
     */
    private boolean isFromDetail;

    public ServiceRecordListAdapter(Context context, boolean isFromDetail) {
        super(context);
        this.isFromDetail = isFromDetail;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_service_record_list_item, parent, false);
            holder = new ViewHolder();
            holder.tv_service_type = (TextView) convertView.findViewById(R.id.tv_service_type);
            holder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            holder.tv_service_time = (TextView) convertView.findViewById(R.id.tv_service_time);
            holder.btn_service_action = (Button) convertView.findViewById(R.id.btn_service_action);
            holder.tv_limit_time = (TextView) convertView.findViewById(R.id.tv_limit_time);
            holder.ll_item_left = (LinearLayout) convertView.findViewById(R.id.ll_item_left);
            holder.ll_item_right = (LinearLayout) convertView.findViewById(R.id.ll_item_right);
            holder.tv_left_line = (TextView) convertView.findViewById(R.id.tv_left_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DoctorServicePatientAppointmentBean bean = dataList.get(position);
        // A recycled row may still hold a running timer from the bean it showed before. Cancelling
        // it stops its onTick and onFinish from writing old values into this row.
        if (holder.tv_limit_time.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) holder.tv_limit_time.getTag()).cancel();
            holder.tv_limit_time.setTag(null);
        }
        // The label is hidden by default, and only the countdown branch below shows it again.
        holder.tv_limit_time.setVisibility(View.GONE);
        if (isFromDetail) {
            convertView.setPadding(0, 0, 0, 0);
            holder.ll_item_left.setVisibility(View.VISIBLE);
            holder.ll_item_right.setPadding(ViewUtil.dp2px(30, context), 0, 0, ViewUtil.dp2px(10, context));
            // The last row hides the vertical connector so the timeline ends at the final entry.
            if (position == dataList.size() - 1) {
                holder.tv_left_line.setVisibility(View.GONE);
            } else {
                holder.tv_left_line.setVisibility(View.VISIBLE);
            }
        } else {
            convertView.setPadding(ViewUtil.dp2px(11, context), ViewUtil.dp2px(11, context),
                    ViewUtil.dp2px(11, context), ViewUtil.dp2px(11, context));
            holder.ll_item_left.setVisibility(View.GONE);
            holder.ll_item_right.setPadding(0, 0, 0, 0);
        }
        if (bean.getType() == 1) {
            holder.tv_service_type.setText(context.getString(R.string.tel_consult_title));
        } else if (bean.getType() == 2) {
            holder.tv_service_type.setText(context.getString(R.string.order_service_title));
        }
        // An empty date blanks the field even if a time is present. A time of "am" or "PM" in any
        // case is replaced by a localized morning or afternoon label, and any other time is shown
        // as it is after the date.
        if (!TextUtils.isEmpty(bean.getDate())) {
            if (!TextUtils.isEmpty(bean.getTime())) {
                if (bean.getTime().equalsIgnoreCase("AM")) {
                    holder.tv_service_time.setText(bean.getDate() + " " + context.getString(R.string.service_morning));
                } else if (bean.getTime().equalsIgnoreCase("PM")) {
                    holder.tv_service_time.setText(bean.getDate() + " " + context.getString(R.string.service_afternoon));
                } else {
                    holder.tv_service_time.setText(bean.getDate() + " " + bean.getTime());
                }
            } else {
                holder.tv_service_time.setText(bean.getDate());
            }
        } else {
            holder.tv_service_time.setText("");
        }
        // Status 4 is the only state in which the action button can appear. Every other status
        // hides it.
        if (bean.getStatus() == 4) {
            holder.tv_use.setText(context.getString(R.string.service_status_in_service));
            if (bean.getType() == 1) {
                holder.btn_service_action.setText(context.getString(R.string.service_call));
                // A limit of "0 1 0 0" gives 3600 seconds, so the button stays hidden behind an
                // hour-long countdown. Zero or an empty limit shows the button at once.
                long surplus = formatTurnSecond(bean.getAppointmentLimitTime());
                if (surplus > 0) {
                    holder.tv_limit_time.setVisibility(View.VISIBLE);
                    holder.btn_service_action.setVisibility(View.GONE);
                    // The timer is kept on the label so the next bind of this row cancels it.
                    startTimer(surplus, holder.tv_limit_time, holder.btn_service_action);
                } else {
                    holder.btn_service_action.setVisibility(View.VISIBLE);
                    holder.tv_limit_time.setVisibility(View.GONE);
                }
            } else if (bean.getType() == 2) {
                holder.btn_service_action.setVisibility(View.VISIBLE);
                holder.btn_service_action.setText(context.getString(R.string.service_state_finish));
            }
        } else {
            // Statuses other than 4, 8 and 9 clear the status text so a recycled row does not keep
            // its old label.
            holder.btn_service_action.setVisibility(View.GONE);
            if (bean.getStatus() == 8) { //完成
                holder.tv_use.setText(context.getString(R.string.service_status_finish));
            } else if (bean.getStatus() == 9) {//待确认
                holder.tv_use.setText(context.getString(R.string.service_status_confirm));
            } else {
                holder.tv_use.setText("");
            }
        }
        // The listener is replaced on every bind, so it always captures the bean for the current
        // position and never one from an earlier use of the row.
        holder.btn_service_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getType() == 1) {
                    if (isFromDetail) {
                        ((OrderDetailActivity) context).requestMoblie(bean.getId());
                    } else {
                        ((ServiceRecordListActivity) context).requestMoblie(bean.getId());
                    }
                } else if (bean.getType() == 2) { //预约服务点击后弹出确认框提示用户完成该服务
                    // Only the OK button triggers the status change. Cancel just closes the
                    // dialog.
                    DialogUtil.confirmDialog(context, context.getResources().getString(R.string.reminder),
                            context.getResources().getString(R.string.control_suger_setting_finish_confirm),
                            context.getResources().getString(R.string.confirm),
                            context.getResources().getString(R.string.cancle),
                            new DialogUtil.ConfirmDialog() {
                                @Override
                                public void onOKClick(Bundle args) {
                                    if (isFromDetail) {
                                        ((OrderDetailActivity) context).changeOrderStatus(bean.getId());
                                    } else {
                                        ((ServiceRecordListActivity) context).changeOrderStatus(bean.getId());
                                    }
                                }

                                @Override
                                public void onCancleClick() {

                                }
                            }).show();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_service_type;
        private TextView tv_use;
        private TextView tv_service_time;
        private Button btn_service_action;
        private TextView tv_limit_time;
        private LinearLayout ll_item_left;
        private LinearLayout ll_item_right;
        private TextView tv_left_line;
    }

    //把以空格分隔的"天 时 分 秒"字符串转成秒
    public long formatTurnSecond(String time) {
        // The string must hold day, hour, minute and second as four space-separated integers, for
        // example "1 2 3 4", which gives 86400 + 7200 + 180 + 4 = 93784. Fewer parts or
        // non-numeric parts throw, and null or empty returns 0.
        long surplus = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split(" ");
            int day = Integer.parseInt(times[0]);
            int hour = Integer.parseInt(times[1]);
            int min = Integer.parseInt(times[2]);
            int sec = Integer.parseInt(times[3]);
            int turnSecond = day * 24 * 3600 + hour * 3600 + min * 60 + sec;
            surplus = turnSecond;
        }
        return surplus;
    }

    /**
     * The timer is started in milliseconds (time * 1000), and onFinish puts the row back in the
     * same state as the no-time-left branch of getView.
     */
    private void startTimer(long time, final TextView textView, final Button button) {
        // time 秒后结束的倒计时，倒计时周期 990ms
        CountDownTimer timer = new CountDownTimer(time * 1000, 990) {
            @Override
            public void onTick(long l) {
                // l is the number of milliseconds left, so each tick shows formatTime of it inside
                // the service_timer string.
                textView.setText(context.getString(R.string.service_timer, formatTime(l)));
            }

            @Override
            public void onFinish() {
                button.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        };
        textView.setTag(timer);
        timer.start();
    }

    /**
     * The milliseconds are split into days, hours, minutes and seconds by integer division, and
     * the partial second is dropped. For example, 90061500 ms gives 1 day, 1 hour, 1 minute and 1
     * second.
     */
    public static String formatTime(long time) {
        long d = time / (24 * 3600 * 1000);      // 天数
        long h = (time - d * 24 * 3600 * 1000) / (3600 * 1000);      //小时
        long m = (time - d * 24 * 3600 * 1000 - h * 3600 * 1000) / (60 * 1000);      //分钟
        long s = (time - d * 24 * 3600 * 1000 - h * 3600 * 1000 - m * 60 * 1000) / 1000;      //秒

        return new StringBuffer("剩").append(d + "天").append(h + "小时").append(m + "分").append(s + "秒").toString();
    }
}
