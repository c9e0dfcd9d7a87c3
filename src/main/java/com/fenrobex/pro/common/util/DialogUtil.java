/*
 * Builds and shows the app's pop-ups: PopupWindow pickers that slide up from the bottom or sit
 * centred, plain Dialog windows, and PromptDialog or AlertDialog builders. Each public method
 * inflates its own layout, wires its buttons, wheels or list rows, and hands the user's choice
 * back through an OnClickCallBackListener Bundle (or a ConfirmDialog or ListDialogCallback) under
 * string keys such as "type", "year" or "name", which callers must read under the same names. Many
 * pop-ups dim the host Activity through setAlpha and restore full alpha in their dismiss listener.
 * The date pickers share initDay and getDay to size the day wheel from the chosen year and month.
 * The static fields count, adapter, currentProvince and payKind hold state for one open pop-up of
 * their kind and are reset each time that pop-up opens.
 */
package com.fenrobex.pro.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.SingleAdapter;
import com.fenrobex.pro.base.adapter.SingleSelectionAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.common.bean.DepartmentBean;
import com.fenrobex.pro.common.bean.DistrictBean;
import com.fenrobex.pro.common.bean.FoodBean;
import com.fenrobex.pro.common.bean.HospitalBean;
import com.fenrobex.pro.common.bean.LevelBean;
import com.fenrobex.pro.common.bean.SingleSelectionBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.PromptDialog;
import com.fenrobex.pro.common.view.PwdEditText;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.common.view.wheelview.ArrayWheelAdapter;
import com.fenrobex.pro.common.view.wheelview.NumericWheelAdapter;
import com.fenrobex.pro.common.view.wheelview.OnWheelChangedListener;
import com.fenrobex.pro.common.view.wheelview.OnWheelScrollListener;
import com.fenrobex.pro.common.view.wheelview.WheelView;
import com.fenrobex.pro.module.device.adapter.GlucometerWheelAdapter;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;
import com.fenrobex.pro.module.home.activity.WalletForgetPhoneActivity;
import com.fenrobex.pro.module.pub.adapter.DistrictWheelAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and every method creates views or windows, so callers invoke them on the
 * UI thread with a live Context or Activity.
 */
public class DialogUtil {

    /**
     * Window alpha given to the host Activity while a pop-up is open, halving its brightness; each
     * dismiss listener that pairs with it writes 1f back.
     */
    private static final float WINDOW_ALPHA_DARK = 0.5f;
    /**
     * Index into the province list of the last province chosen on the province wheel that had
     * cities. showSystemDistrictialog sets it to 0 before adding listeners; the province listener
     * updates it, and the city listener reads it to find which province's cities to use.
     */
    private static int currentProvince;//当前省

    /**
     * Adapter for the list in showSinglePicTxtDialog, kept static so the row-click listener can
     * refresh it; each call replaces it with a fresh adapter over the new list.
     */
    static SingleAdapter adapter;

    /**
     * Row picked in showSinglePicTxtDialog, with -1 meaning no pick yet. It is set to -1 when that
     * pop-up opens and again after a confirmed pick, and the confirm button refuses to report
     * while it is negative.
     */
    static int count = -1;

    /**
     * Wraps each string as a SingleSelectionBean whose id is its array position, e.g. {"A","B"}
     * gives (0,"A") and (1,"B"); an empty array gives an empty list, and a null array throws on
     * arr.length.
     */
    public static List<SingleSelectionBean> generateData(String[] arr) {
        List<SingleSelectionBean> list = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            SingleSelectionBean bean = new SingleSelectionBean();
            bean.setId(i);
            bean.setName(arr[i]);
            list.add(bean);
        }
        return list;
    }

    /**
     * Sizes, places and shows a Dialog the caller already created, with v as its content;
     * isCancelOutSide governs both the back key and taps outside the window.
     */
    public static void showDialog(Dialog dialog, View v, int gravity, boolean isCancelOutSide, int width, int height) {
        //获取dialog窗口
        Window dialogWindow = dialog.getWindow();
        // Gravity and size go onto the window before show(), so the first frame already uses them.
        dialogWindow.setGravity(gravity);
        dialogWindow.setLayout(width, height);
        dialog.setContentView(v);
        dialog.setCancelable(isCancelOutSide);
        dialog.setCanceledOnTouchOutside(isCancelOutSide);
        dialog.show();
        // After show() the attributes are read back and width and height written once more, so the
        // requested size is the last one applied once the content view is attached and the window
        // is up.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = width; //宽度
        lp.height = height; //高度

        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds but does not show a loading dialog; its frame animation starts at once and runs until
     * the dialog is dismissed, and the back key can't cancel it, so the caller must dismiss it.
     */
    public static Dialog createLoadingDialog(final Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // The tip view is set to GONE, so the message set a few lines below stays hidden.
        tipTextView.setVisibility(View.GONE);
        // The ImageView's background is cast to AnimationDrawable, so the layout must give img a
        // frame-animation background or a ClassCastException is thrown here.
        final AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // Stopping the animation when the dialog goes away keeps the drawable from running on
        // after dismissal.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animationDrawable.stop();
            }
        });

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content is the inner dialog_view layout found in the inflated view, stretched to
        // match the dialog's width and height.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;

    }

    public static Dialog createLoadingDialog(final Context context) {
        // Same dialog with a fixed default message; like any message, it stays hidden because the
        // tip view is GONE.
        return createLoadingDialog(context, "正在加载");
    }

    /**
     * Shows a small pop-up with two icons beside view_click. Tapping the left icon reports
     * KEY_TYPE 1 and the right icon KEY_TYPE 0; either tap closes the pop-up before calling back,
     * and outside taps close it without any callback.
     */
    public static void CommentTwoButton(Context context, View view_click, final OnClickCallBackListener onClickCallBackListener) {
        View popuView = LayoutInflater.from(context).inflate(R.layout.layout_pop_comment, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The empty BitmapDrawable gives the PopupWindow a background, which outside-touch
        // dismissal on PopupWindow relies on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);

        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size; the offsets
        // below need that size before the pop-up has ever been laid out.
        popuView.measure(0, 0);

        // The x offset puts the pop-up's right edge 12 px left of the anchor and the y offset
        // centres it on the anchor. For a 200x100 pop-up and a 60 px tall anchor: x = -200 - 12 =
        // -212 and y = -(100 + 60) / 2 = -80, measured from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(view_click, -(popuView.getMeasuredWidth()) - 12, -(popuView.getMeasuredHeight() + view_click.getHeight()) / 2);
        popupWindow.update();


        ImageView buttonLeft = (ImageView) popuView.findViewById(R.id.pop_remark_left);
        ImageView buttonRight = (ImageView) popuView.findViewById(R.id.pop_remark_right);

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TYPE", 1);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TYPE", 0);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });

    }


    /**
     * Centred prompt pop-up with a title, content, two buttons and a close icon. It dims the
     * Activity while open; only the right button reports back, with a Bundle holding KEY_NUMBER.
     */
    public static void chooseDiffentButton(final Activity context, String title, String content, String textPositive, String textNegative, final OnClickCallBackListener onClickCallBackListener) {

        View popuView = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_titlebar_doubledeffentbutton, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Width is four fifths of the screen width in integer pixels, e.g. 1080 * 4 / 5 = 864 on a
        // 1080 px wide screen.
        popupWindow.setWidth(AppUtil.getScreenWidth(context) * 4 / 5);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adjump));

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popuView, Gravity.CENTER, 0, 0);
        popupWindow.setAnimationStyle(R.anim.popwin_enter);
        // The Activity is dimmed here, and the dismiss listener set right after restores alpha 1f.
        // That listener runs on every way the pop-up closes: either button, the close icon, or an
        // outside tap.
        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        TextView text_dialog_title = (TextView) popuView.findViewById(R.id.text_dialog_title);
        TextView text_dialog_content = (TextView) popuView.findViewById(R.id.text_dialog_content);
        ImageView ima_dialog_dismiss = (ImageView) popuView.findViewById(R.id.ima_dialog_dismiss);
        Button button_double_left = (Button) popuView.findViewById(R.id.button_double_left);
        Button button_double_right = (Button) popuView.findViewById(R.id.button_double_right);

        // Only an exact empty title falls back to the reminder string; a null title is passed to
        // setText as it is.
        if ("".equals(title)) {
            text_dialog_title.setText(context.getString(R.string.reminder));
        } else {
            text_dialog_title.setText(title);
        }
        text_dialog_content.setText(content);
        // textNegative labels the left button and textPositive the right, so callers pass the
        // positive text first even though it ends up on the right.
        button_double_left.setText(textNegative);
        button_double_right.setText(textPositive);

        // The left button only closes; no callback runs, so the caller learns of a refusal only
        // through its own state.
        button_double_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // The callback runs before dismiss, so while the listener executes the pop-up is still
        // showing and the Activity is still dimmed.
        button_double_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_NUMBER", "KEY_NUMBER");
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        ima_dialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Centred pop-up with a single button; tapping it reports a Bundle holding KEY_NUMBER and then
     * closes. The Activity stays dimmed until the dismiss listener restores it.
     */
    public static void confirmDialogSingleButton(final Activity context, final OnClickCallBackListener onClickCallBackListener) {
        View popuView = LayoutInflater.from(context).inflate(R.layout.fynn_prompt_dialog_titlebar_singlebutton, null);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adjump));

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popuView, Gravity.CENTER, 0, 0);
        popupWindow.setAnimationStyle(R.anim.popwin_enter);
        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        Button button_singlebutton_left = (Button) popuView.findViewById(R.id.button_singlebutton_left);
        button_singlebutton_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_NUMBER", "KEY_NUMBER");
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Prepares a PromptDialog builder in view style 2 with a title, message and up to two buttons,
     * and returns it without showing anything; the caller decides when to show it.
     */
    public static PromptDialog.Builder confirmDialog(Context context, String title, String message, String btnOk, String btnCancle,
                                                     final ConfirmDialog callBack) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        // An exactly empty title gets the default 提示 title; a null title is passed on to the
        // builder unchanged.
        if ("".equals(title)) {
            title = "提示";
        }
        builder.setTitle(title);
        builder.setViewStyle(2);
        builder.setMessage(message);
        builder.setButton1(btnOk, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                // onOKClick always receives null from this dialog, so a ConfirmDialog
                // implementation shared with foodSelectDialog must handle both a null Bundle and
                // one holding "data".
                callBack.onOKClick(null);
            }
        });
        // An empty btnCancle adds no second button, which turns this into a one-button dialog
        // whose only action is OK.
        if (!"".equals(btnCancle)) {
            builder.setButton2(btnCancle, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    callBack.onCancleClick();
                }
            });
        }
        return builder;
    }

    public static PromptDialog.Builder confirmDialog(Context context, String message, String btnOk, String btnCancle,
                                                     final ConfirmDialog callBack) {
        // Delegates with an empty title, so the default title is used.
        return confirmDialog(context, "", message, btnOk, btnCancle, callBack);
    }

    /**
     * Bottom pop-up with year, month, day, hour and minute wheels. Years cover the current year
     * and the next two, hours are limited to 08 through 20, and confirming sends type plus year,
     * month, day, hour and minute. The Activity is dimmed while the pop-up is open.
     */
    public static void showDateTimeDialogafter(final Activity context, int color, String cancle, String ok,
                                               final OnClickCallBackListener onClickCallBackListener, final int type) {
        View view = View.inflate(context, R.layout.layout_dialog_date_time, null);

        // currentMonth is TimeUtil's month plus one; setCurrentItem subtracts the one again, so
        // the month wheel index equals TimeUtil's own month value.
        int currentYear = TimeUtil.getInstance().getCurrentYear();
        int currentMonth = TimeUtil.getInstance().getCurrentMonth() + 1;
        int currentDay = TimeUtil.getInstance().getCurrentDay();
        int currentHour = TimeUtil.getInstance().getCurrentHour();
        int currentMinute = TimeUtil.getInstance().getCurrentMinute();
        // The year wheel spans three entries, from Y to Y + 2 for current year Y; index i means
        // etartYear + i, and the initial index currentYear - etartYear is 0.
        final int etartYear = TimeUtil.getInstance().getCurrentYear();
        final int endYear = TimeUtil.getInstance().getCurrentYear() + 2;

        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setAlpha(context, WINDOW_ALPHA_DARK);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        wheel_year.setVisibility(View.VISIBLE);

        final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
        wheel_mouth.setVisibility(View.VISIBLE);

        final WheelView wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        wheel_day.setVisibility(View.VISIBLE);

        final WheelView wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
        wheel_hour.setVisibility(View.VISIBLE);

        final WheelView wheel_min = (WheelView) view.findViewById(R.id.wheel_min);
        wheel_min.setVisibility(View.VISIBLE);

        // After the year or month wheel stops, the day wheel is rebuilt for that month's length.
        // The selected day index is kept unless the new month is shorter; then setViewAdapter moves
        // it to the last day.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            // Year and month wheels share this listener, so stopping either one sizes the day
            // wheel from both wheels' current indices.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int n_year = etartYear + wheel_year.getCurrentItem();//年
                int n_month = wheel_mouth.getCurrentItem() + 1;//月
                initDay(context, wheel_day, n_year, n_month);
            }
        };
        // equals is called on cancle, so a null label throws a NullPointerException; an empty
        // string is the way to leave the cancel button hidden.
        if (!cancle.equals("")) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        // With an empty ok label the confirm button stays hidden, and the pop-up can then only be
        // closed by cancel or an outside tap, without a callback.
        if (!ok.equals("")) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Year is etartYear plus the wheel index, and month and day are index + 1;
                    // hour and minute are read as the wheels' raw indices.
                    int year = etartYear + wheel_year.getCurrentItem();//年
                    int month = wheel_mouth.getCurrentItem() + 1;//月
                    int day = wheel_day.getCurrentItem() + 1;//日
                    int hour = wheel_hour.getCurrentItem();//时
                    int min = wheel_min.getCurrentItem();//分

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    bundle.putInt("day", day);
                    bundle.putInt("hour", hour);
                    bundle.putInt("minute", min);
                    onClickCallBackListener.onClickCallBack(bundle);

                    mPopupWindow.dismiss();
                }
            });
        }

        // color here is a color resource id resolved through getColor; 0 keeps whatever bar color
        // the layout defines.
        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }
        NumericWheelAdapter numericWheelAdapter_year = new NumericWheelAdapter(context, etartYear, endYear);
        numericWheelAdapter_year.setLabel("年");
        // The month wheel lists 1 to 12 with "%02d", so entries read 01 to 12 followed by the 月
        // label.
        NumericWheelAdapter numericWheelAdapter_mouth = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter_mouth.setLabel("月");
        // The day wheel is sized for the current month before any scrolling, because the scroll
        // listener only fires after the user moves a wheel.
        initDay(context, wheel_day, currentYear, currentMonth);


        // Hour entries run 08 through 20, thirteen rows, so row index k shows hour k + 8.
        NumericWheelAdapter numericWheelAdapter_hour = new NumericWheelAdapter(context, 8, 20, "%02d");
        numericWheelAdapter_hour.setLabel("时");
        NumericWheelAdapter numericWheelAdapter_min = new NumericWheelAdapter(context, 0, 59, "%02d");
        numericWheelAdapter_min.setLabel("分");

        wheel_year.setViewAdapter(numericWheelAdapter_year);
        // 设置是否循环滚动
        wheel_year.setCyclic(false);
        wheel_year.addScrollingListener(scrollListener);
        wheel_mouth.setViewAdapter(numericWheelAdapter_mouth);
        // 设置是否循环滚动
        wheel_mouth.setCyclic(false);
        wheel_mouth.addScrollingListener(scrollListener);
        wheel_day.setCyclic(false);

        wheel_hour.setViewAdapter(numericWheelAdapter_hour);
        // 设置是否循环滚动
        wheel_hour.setCyclic(false);
        wheel_min.setViewAdapter(numericWheelAdapter_min);
        // 设置是否循环滚动
        wheel_min.setCyclic(false);

        //显示多少行item
        wheel_year.setVisibleItems(7);
        wheel_mouth.setVisibleItems(7);
        wheel_day.setVisibleItems(7);
        wheel_hour.setVisibleItems(7);
        wheel_min.setVisibleItems(7);
        // Each index is a value minus its range start: year index 0 is the current year, the month
        // index is month - 1, and the day index is day - 1.
        wheel_year.setCurrentItem(currentYear - etartYear);
        wheel_mouth.setCurrentItem(currentMonth - 1);
        wheel_day.setCurrentItem(currentDay - 1);
        // 小时轮只有8点到20点
        int showHour = 0;
        // Hours before 8 pick index 0 (08), hours after 20 pick index 12 (20), and others map to
        // hour - 8, e.g. 14 gives index 6.
        if (currentHour < 8) {
            showHour = 0;
        } else {
            showHour = currentHour > 20 ? 12 : (currentHour - 8);
        }
        wheel_hour.setCurrentItem(showHour);
        // The minute wheel starts at 00, so the current minute is used directly as its index.
        wheel_min.setCurrentItem(currentMinute);


    }


    /**
     * Bottom pop-up with cyclic hour (00-23) and minute (00-59) wheels. Confirming sends type 0
     * and both indices as strings, then closes; this pop-up does not dim the Activity.
     */
    public static void creatTimeDialog(Context context, int color, final String cancle, String ok,
                                       final OnClickCallBackListener onClickCallBackListener) {

        View view = View.inflate(context, R.layout.layout_dialog_set_time, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        final WheelView wl_hour = (WheelView) view.findViewById(R.id.wheel_hour);
        final WheelView wl_min = (WheelView) view.findViewById(R.id.wheel_min);

        if (!cancle.equals("")) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!ok.equals("")) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    // Values are built from the indices with string concatenation, so index 7
                    // becomes "7" with no zero padding, and callers parse them back if they need
                    // numbers.
                    bundle.putString("hour", wl_hour.getCurrentItem() + "");
                    bundle.putString("minute", wl_min.getCurrentItem() + "");
                    onClickCallBackListener.onClickCallBack(bundle);

                    mPopupWindow.dismiss();

                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }

        // The 00 start literal is just 0 in Java, so the wheels really start at 0 and each index
        // equals its hour or minute.
        NumericWheelAdapter numericWheelAdapter_hour = new NumericWheelAdapter(context, 00, 23, "%02d");
        numericWheelAdapter_hour.setLabel(" 时");

        NumericWheelAdapter numericWheelAdapter_min = new NumericWheelAdapter(context, 00, 59, "%02d");
        numericWheelAdapter_min.setLabel(" 分");

        // Both time wheels are cyclic, so scrolling past 23 reaches 00 and past 59 reaches 00
        // again.
        wl_hour.setViewAdapter(numericWheelAdapter_hour);
        // 设置是否循环滚动
        wl_hour.setCyclic(true);
        wl_min.setViewAdapter(numericWheelAdapter_min);
        // 设置是否循环滚动
        wl_min.setCyclic(true);
        // The hour wheel begins at 0, so the current hour is also its index.
        wl_hour.setCurrentItem(TimeUtil.getInstance().getCurrentHour());
        wl_min.setCurrentItem(TimeUtil.getInstance().getCurrentMinute() - 1);
        //显示多少行item
        wl_hour.setVisibleItems(7);
        wl_min.setVisibleItems(7);

    }

    /**
     * 选择年月
     */
    public static void showYearMonthDateTimeDialog(Activity context, int color, final String cancle,
                                                   String ok, final OnClickCallBackListener onClickCallBackListener, final int type) {

        View view = View.inflate(context, R.layout.layout_dialog_yearmonth_time, null);

        // The year wheel runs from 1920 to the current year, so index i means year 1920 + i and
        // the initial index is currentYear - 1920.
        int currentYear = TimeUtil.getInstance().getCurrentYear();
        int currentMonth = TimeUtil.getInstance().getCurrentMonth() + 1;
        final int etartYear = 1920;//起始时间
        final int endYear = TimeUtil.getInstance().getCurrentYear();

        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setAlpha(context, WINDOW_ALPHA_DARK);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_two_year);
        wheel_year.setVisibility(View.VISIBLE);

        final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_two_mouth);
        wheel_mouth.setVisibility(View.VISIBLE);

        if (!cancle.equals("")) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!ok.equals("")) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm sends type, the year and a 1-based month; this picker has no day
                    // wheel and sends no day key.
                    int year = etartYear + wheel_year.getCurrentItem();//年
                    int month = wheel_mouth.getCurrentItem() + 1;//月

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    onClickCallBackListener.onClickCallBack(bundle);
                    mPopupWindow.dismiss();
                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }
        NumericWheelAdapter numericWheelAdapter_year = new NumericWheelAdapter(context, etartYear, endYear);
        numericWheelAdapter_year.setLabel("年");
        NumericWheelAdapter numericWheelAdapter_mouth = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter_mouth.setLabel("月");

        wheel_year.setViewAdapter(numericWheelAdapter_year);

        wheel_year.setCyclic(false);
        wheel_mouth.setViewAdapter(numericWheelAdapter_mouth);
        wheel_mouth.setCyclic(false);

        //显示多少行item
        wheel_year.setVisibleItems(7);
        wheel_mouth.setVisibleItems(7);

        // TimeUtil's month plus one minus one gives the month wheel index, so the wheels open on
        // the current year and month.
        wheel_year.setCurrentItem(currentYear - etartYear);
        wheel_mouth.setCurrentItem(currentMonth - 1);


    }

    /**
     * Bottom pop-up with cyclic year, month and day wheels, years counted from 1950. A non-empty
     * date in yyyy-MM-dd form picks the starting wheels; confirming sends type 0, the zero-padded
     * date under "date" and the year as an int, then closes. No dimming is applied.
     */
    public static void creatDateDialog(Context context, int color, final String cancle, String ok,
                                       final String date, final OnClickCallBackListener onClickCallBackListener) {
        View view = View.inflate(context, R.layout.layout_dialog_set_date, null);

        // 默认选中的日期，date格式为yyyy-MM-dd
        int etartYear = 1980;
        // Without a date the wheels start at year 1980, month 7, day 1; etartYear holds the
        // starting year itself here, not the start of a range.
        int currentMonth = 7;
        int currentDay = 1;
        // Parsing uses fixed positions: characters 0-3 for the year, 5-6 for the month and 8-9 for
        // the day. A string shorter than ten characters or with non-digits there throws
        // StringIndexOutOfBoundsException or NumberFormatException before the pop-up appears.
        if (date != null && date.length() > 0) {
            etartYear = Integer.parseInt(date.substring(0, 4));
            currentMonth = Integer.parseInt(date.substring(5, 7));
            currentDay = Integer.parseInt(date.substring(8, 10));

        }

        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);

        final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);

        final WheelView wheel_day = (WheelView) view.findViewById(R.id.wheel_day);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Year is 1950 plus the wheel index, matching the adapter's range start below;
                // both places must change together.
                int n_year = 1950 + wheel_year.getCurrentItem();//年
                int n_month = wheel_mouth.getCurrentItem() + 1;//月
                initDay(context, wheel_day, n_year, n_month);

            }
        };
        if (!cancle.equals("")) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!ok.equals("")) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = 1950 + wheel_year.getCurrentItem();//年
                    int month = wheel_mouth.getCurrentItem() + 1;//月
                    int day = wheel_day.getCurrentItem() + 1;//日

                    StringBuffer tiemStrBuffer = new StringBuffer();
                    // StringUtil.formatnum with pattern 00 pads month and day to two digits, so
                    // month 3 and day 9 produce -03-09 after the four-digit year.
                    tiemStrBuffer.append(year).append("-").append(StringUtil.formatnum(month, "00")).append("-").append(StringUtil.formatnum(day, "00"));

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putString("date", tiemStrBuffer.toString());
                    bundle.putInt("year", year);
                    onClickCallBackListener.onClickCallBack(bundle);
                    mPopupWindow.dismiss();
                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }
        // The upper year is the later of the current year and the preset year, so a preset year
        // past the current one still has a wheel entry.
        NumericWheelAdapter numericWheelAdapter_year = new NumericWheelAdapter(context, 1950,
                Math.max(TimeUtil.getInstance().getCurrentYear(), etartYear));
        numericWheelAdapter_year.setLabel(" 年");
        NumericWheelAdapter numericWheelAdapter_mouth = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter_mouth.setLabel(" 月");
        // The day wheel is sized for the preset year and month before the wheels are positioned,
        // so the preset day has a row to land on.
        initDay(context, wheel_day, etartYear, currentMonth);


        wheel_year.setViewAdapter(numericWheelAdapter_year);
        // 设置是否循环滚动
        wheel_year.setCyclic(true);
        wheel_mouth.setViewAdapter(numericWheelAdapter_mouth);
        // 设置是否循环滚动
        wheel_mouth.setCyclic(true);
        wheel_day.setCyclic(true);

        wheel_year.addScrollingListener(scrollListener);
        wheel_mouth.addScrollingListener(scrollListener);
        //显示多少行item
        wheel_year.setVisibleItems(7);
        wheel_mouth.setVisibleItems(7);
        wheel_day.setVisibleItems(7);

        // The default year 1980 maps to index 30 because the wheel starts at 1950.
        wheel_year.setCurrentItem(etartYear - 1950);
        wheel_mouth.setCurrentItem(currentMonth - 1);
        wheel_day.setCurrentItem(currentDay - 1);


    }

    //对应某年某月的天数
    private static void initDay(Context context, WheelView whell_day, int year, int month) {
        // Replaces the day wheel's adapter with 1 to getDay(year, month) entries formatted "%02d",
        // so a 30-day month gives 30 rows labelled 01 to 30.
        NumericWheelAdapter numericWheelAdapter_day = new NumericWheelAdapter(context, 1, getDay(year, month), "%02d");
        numericWheelAdapter_day.setLabel("日");
        whell_day.setViewAdapter(numericWheelAdapter_day);
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, 30 for months 4, 6, 9 and 11 and for any
     * number outside 1-12, and 28 or 29 for month 2.
     */
    private static int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        // The leap flag is set exactly when year % 4 == 0, and only February uses it: such a year
        // gives 29 days, any other gives 28.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            // Values outside 1 to 12 also end up here and get 30 days, so a bad month still yields
            // a usable wheel.
            default:
                day = 30;
                break;
        }
        return day;
    }


    /**
     * Date and time picker over 1950 to the current year. It sends the result as "yyyy-MM-dd HH-mm"
     * under the name key.
     */
    public static void creatDateTimeDialog(Context context, int color, String cancle, String ok, final OnClickCallBackListener onClickCallBackListener) {

        View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
        final WheelView wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        final WheelView wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
        final WheelView wheel_min = (WheelView) view.findViewById(R.id.wheel_min);

        // Year and month wheels share this listener; its 1950 base must stay equal to the year
        // adapter's start and to the confirm handler's.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int n_year = 1950 + wheel_year.getCurrentItem();//年
                int n_month = wheel_mouth.getCurrentItem() + 1;//月
                initDay(context, wheel_day, n_year, n_month);
            }
        };
        if (!cancle.equals("")) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!ok.equals("")) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = 1950 + wheel_year.getCurrentItem();//年
                    int month = wheel_mouth.getCurrentItem() + 1;//月
                    int day = wheel_day.getCurrentItem() + 1;//日
                    int hour = wheel_hour.getCurrentItem();//时
                    int min = wheel_min.getCurrentItem();//分

                    // The time part joins hour and minute with a hyphen after a space, so hour 5
                    // and minute 10 become 05-10.
                    StringBuffer tiemStrBuffer = new StringBuffer();
                    tiemStrBuffer.append(year).append("-").append(StringUtil.formatnum(month, "00")).append("-").append(StringUtil.formatnum(day, "00"))
                            .append(" ").append(StringUtil.formatnum(hour, "00")).append("-").append(StringUtil.formatnum(min, "00"));

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putString("name", tiemStrBuffer.toString());
                    onClickCallBackListener.onClickCallBack(bundle);

                    mPopupWindow.dismiss();
                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }
        NumericWheelAdapter numericWheelAdapter_year = new NumericWheelAdapter(context, 1950, TimeUtil.getInstance().getCurrentYear());
        numericWheelAdapter_year.setLabel(" 年");
        NumericWheelAdapter numericWheelAdapter_mouth = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter_mouth.setLabel(" 月");
        // Year 7 and month 1 size the day wheel at 31 rows, which matches the initial month index
        // 6 (month 7) chosen below; the first scroll then resizes it from the real wheels.
        initDay(context, wheel_day, 7, 1);

        NumericWheelAdapter numericWheelAdapter_hour = new NumericWheelAdapter(context, 0, 23, "%02d");
        numericWheelAdapter_hour.setLabel(" 时");
        NumericWheelAdapter numericWheelAdapter_min = new NumericWheelAdapter(context, 0, 59, "%02d");
        numericWheelAdapter_min.setLabel(" 分");

        wheel_year.setViewAdapter(numericWheelAdapter_year);
        // 设置是否循环滚动
        wheel_year.setCyclic(true);
        wheel_year.addScrollingListener(scrollListener);
        wheel_mouth.setViewAdapter(numericWheelAdapter_mouth);
        // 设置是否循环滚动
        wheel_mouth.setCyclic(true);
        wheel_mouth.addScrollingListener(scrollListener);
        wheel_day.setCyclic(true);


        wheel_hour.setViewAdapter(numericWheelAdapter_hour);
        // 设置是否循环滚动
        wheel_hour.setCyclic(true);
        wheel_min.setViewAdapter(numericWheelAdapter_min);
        // 设置是否循环滚动
        wheel_min.setCyclic(true);
        //显示多少行item
        wheel_year.setVisibleItems(7);
        wheel_mouth.setVisibleItems(7);
        wheel_day.setVisibleItems(7);
        wheel_hour.setVisibleItems(7);
        wheel_min.setVisibleItems(7);

        // Index 30 is 1950 + 30 = 1980, month index 6 is month 7, day index 0 is day 1, and hour 5
        // and minute 10 select 05 and 10.
        wheel_year.setCurrentItem(30);
        wheel_mouth.setCurrentItem(6);
        wheel_day.setCurrentItem(0);
        wheel_hour.setCurrentItem(5);
        wheel_min.setCurrentItem(10);
    }

    /**
     * Two-wheel picker that reuses the time layout: the left wheel lists food names and the right
     * wheel the values in countList. Confirm writes the chosen count into the chosen FoodBean and
     * passes that bean to onOKClick under "data"; cancel calls onCancleClick and closes.
     */
    public static void foodSelectDialog(Context context, final List<FoodBean> foodBeanList, List<Integer> countList, int color,
                                        final ConfirmDialog confirmDialog) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_set_time, null);
        //将view填充进PopupWindow中
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹窗可点击
        popupWindow.setFocusable(true);
        //指定弹窗背景
        popupWindow.setBackgroundDrawable(new PaintDrawable());

        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        // The reused layout's hour and minute wheels serve as the food and count wheels.
        final WheelView wl_left = (WheelView) view.findViewById(R.id.wheel_hour);
        final WheelView wl_right = (WheelView) view.findViewById(R.id.wheel_min);

        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setVisibility(View.VISIBLE);
        dialog_btn_cancel.setText(context.getResources().getString(R.string.basic_cancel));
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies the caller before closing the pop-up.
                confirmDialog.onCancleClick();
                popupWindow.dismiss();
            }
        });


        Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
        dialog_btn_ensure.setVisibility(View.VISIBLE);
        dialog_btn_ensure.setText(context.getResources().getString(R.string.basic_confirm));
        dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The log line reads the same two indices that the next lines use, so the logged
                // food and count match what is reported.
                MyUtil.showLog("", "选择结果  " + wl_left.getCurrentItem() + " " + wl_right.getCurrentItem() + " " + foodBeanList.get(wl_left.getCurrentItem()) + " " + countList.get(wl_right.getCurrentItem()));
                // setCount changes the bean object held in the caller's list, so that list carries
                // the new count after this tap, whether or not the callback uses the Bundle.
                foodBeanList.get(wl_left.getCurrentItem()).setCount(countList.get(wl_right.getCurrentItem()));
                // The cast requires the FoodBean instance to be Serializable at run time, or a
                // ClassCastException is thrown on confirm.
                bundle.putSerializable("data", (Serializable) foodBeanList.get(wl_left.getCurrentItem()));
                confirmDialog.onOKClick(bundle);
            }
        });

        // Unlike the other pickers, color is used as a color value, not a resource id; 0 falls
        // back to the default_titlebar resource color.
        if (color == 0) {
            color = context.getResources().getColor(R.color.default_titlebar);
        }
        RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
        rl_dialog_bar.setBackgroundColor(color);


        String[] arr_left = new String[foodBeanList.size()];
        Integer[] arr_right = new Integer[countList.size()];

        for (int i = 0; i < foodBeanList.size(); i++) {
            arr_left[i] = foodBeanList.get(i).getName();
        }

        ArrayWheelAdapter wheelAdapter_left = new ArrayWheelAdapter(context, arr_left);
        wl_left.setViewAdapter(wheelAdapter_left);
        // The food wheel starts on its second entry, index 1.
        wl_left.setCurrentItem(1);
        //显示多少行item
        wl_left.setVisibleItems(3);


        // toArray fills arr_right in place because it has exactly countList.size() slots.
        ArrayWheelAdapter wheelAdapter_right = new ArrayWheelAdapter(context, countList.toArray(arr_right));
        wl_right.setViewAdapter(wheelAdapter_right);
        // The count wheel starts on its fourth entry, index 3.
        wl_right.setCurrentItem(3);
        //显示多少行item
        wl_right.setVisibleItems(3);
    }

    /**
     * 确认，取消Dialog
     */
    public interface ConfirmDialog {

        /**
         * confirmDialog passes null here, while foodSelectDialog passes a Bundle with the chosen
         * FoodBean under "data".
         */
        void onOKClick(Bundle bundle);

        /**
         * Called by confirmDialog's second button and by foodSelectDialog's cancel button.
         */
        void onCancleClick();
    }

    /**
     * Callback shape for a full date-time result with separate year, month, day, hour and minute
     * fields.
     */
    public interface OnTimeSelectedListener {

        /**
         * 设置时间
         */
        void ontimeSelected(int year, int month, int day, int hour, int min);
    }


    /**
     * 创建下拉Dialog
     */
    public static PromptDialog.Builder createListDialog(Context context, String[] items, final ListDialogCallback callBack) {
        // Copies the array into a list in order and delegates; an empty array gives a dialog with
        // no items.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        return createListDialog(context, list, callBack);
    }

    /**
     * 创建下拉Dialog
     */
    public static PromptDialog.Builder createListDialog(Context context, List<String> list, final ListDialogCallback callBack) {
        // Returns an unshown PromptDialog builder in view style 4 that lists the strings
        // left-aligned under the title 请选择.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("请选择");
        builder.setViewStyle(4);
        builder.setListTextGravity(Gravity.LEFT);
        builder.setDataList(list);
        builder.setOnItemClickListener(new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Tapping an item dismisses the dialog first and then passes the tapped position
                // to callBack; with a null callBack the tap only closes the dialog.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onItemClick(which);
                }
            }
        });
        // The message is empty, and the single 取消 button only dismisses without telling the
        // caller.
        builder.setMessage("");
        builder.setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    public interface ListDialogCallback {
        /**
         * witch carries the item position that PromptDialog passes to the item click listener.
         */
        void onItemClick(int witch);
    }

    /**
     * Bottom date pop-up over 1920 to the current year. Non-zero year, month or day replace
     * today's value as the starting selection, and confirming sends type, year, month and day and
     * closes; it does not dim the Activity.
     */
    public static void showDateDialog(Context context, int color, final String cancle, String ok,
                                      final OnClickCallBackListener onClickCallBackListener, int year, int month, int day, final int type) {
        View view = View.inflate(context, R.layout.layout_dialog_date_time, null);

        int currentYear = TimeUtil.getInstance().getCurrentYear();
        int currentMonth = TimeUtil.getInstance().getCurrentMonth() + 1;
        int currentDay = TimeUtil.getInstance().getCurrentDay();
        final int etartYear = 1920;

        // Each field is replaced separately when non-zero, e.g. year 0, month 2, day 10 keeps the
        // current year but starts on the 10th of month 2.
        if (year != 0) {
            currentYear = year;
        }
        if (month != 0) {
            currentMonth = month;
        }
        if (day != 0) {
            currentDay = day;
        }


        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        wheel_year.setVisibility(View.VISIBLE);

        final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
        wheel_mouth.setVisibility(View.VISIBLE);

        final WheelView wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        wheel_day.setVisibility(View.VISIBLE);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int n_year = etartYear + wheel_year.getCurrentItem();//年
                int n_month = wheel_mouth.getCurrentItem() + 1;//月
                initDay(context, wheel_day, n_year, n_month);
            }
        };
        // TextUtils.isEmpty treats null and "" alike, so here a null label hides the button
        // instead of throwing as in the earlier pickers.
        if (!TextUtils.isEmpty(cancle)) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!TextUtils.isEmpty(ok)) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = etartYear + wheel_year.getCurrentItem();//年
                    int month = wheel_mouth.getCurrentItem() + 1;//月
                    int day = wheel_day.getCurrentItem() + 1;//日

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    bundle.putInt("day", day);
                    onClickCallBackListener.onClickCallBack(bundle);

                    mPopupWindow.dismiss();
                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }
        NumericWheelAdapter numericWheelAdapter_year = new NumericWheelAdapter(context, etartYear, TimeUtil.getInstance().getCurrentYear());
        numericWheelAdapter_year.setLabel(" 年");
        NumericWheelAdapter numericWheelAdapter_mouth = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter_mouth.setLabel(" 月");
        // The day wheel is sized for the starting year and month before positioning, so the
        // starting day index is within range.
        initDay(context, wheel_day, currentYear, currentMonth);


        wheel_year.setViewAdapter(numericWheelAdapter_year);
        // 设置是否循环滚动
        wheel_year.setCyclic(false);
        wheel_mouth.setViewAdapter(numericWheelAdapter_mouth);
        // 设置是否循环滚动
        wheel_mouth.setCyclic(false);
        wheel_day.setCyclic(false);

        wheel_year.addScrollingListener(scrollListener);
        wheel_mouth.addScrollingListener(scrollListener);
        //显示多少行item
        wheel_year.setVisibleItems(7);
        wheel_mouth.setVisibleItems(7);
        wheel_day.setVisibleItems(7);

        // The year index is year - 1920, so a preset year must lie between 1920 and the current
        // year to match an entry.
        wheel_year.setCurrentItem(currentYear - etartYear);
        wheel_mouth.setCurrentItem(currentMonth - 1);
        wheel_day.setCurrentItem(currentDay - 1);

    }

    /**
     * 设置界面透明度
     */
    private static void setAlpha(Activity activity, float bgAlpha) {
        // Changing the Activity window's alpha fades the whole screen behind the pop-up;
        // WINDOW_ALPHA_DARK halves it and 1f restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 选择区域Dialog，省市区三级联动
     */
    public static void showSystemDistrictialog(Activity context, int color, final String cancle, String ok,
                                               final OnClickCallBackListener onClickCallBackListener, final int type) {

        View view = View.inflate(context, R.layout.layout_dialog_district, null);

        // type 0 reads the for-select district table and any other type the full table; if the
        // read throws, the error is logged, a data-error toast is shown and the method returns
        // before any pop-up exists.
        final List<DistrictBean> listProvince;
        try {
            if (type == 0) {
                listProvince = GlobalConfig.getDistrictForSelect();
            } else {
                listProvince = GlobalConfig.getDistrict();
            }
        } catch (Exception e) {
            MyUtil.showLog("选择系统地区表出错 " + e.getMessage());
            ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
            return;
        }
        // The pop-up is shown before the wheels get adapters, so with missing data below it stays
        // open with empty wheels.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        setAlpha(context, WINDOW_ALPHA_DARK);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        final WheelView wheel_province = (WheelView) view.findViewById(R.id.wheel_province);
        wheel_province.setVisibility(View.VISIBLE);

        final WheelView wheel_city = (WheelView) view.findViewById(R.id.wheel_city);
        wheel_city.setVisibility(View.VISIBLE);
        final WheelView wheel_district = (WheelView) view.findViewById(R.id.wheel_district);
        wheel_district.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(cancle)) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!TextUtils.isEmpty(ok)) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ids and names are looked up along province, city and area by the three wheel
                    // indices; a missing level or an index out of range throws and becomes a
                    // data-error toast.
                    try {
                        new DistrictBean();
                        int provinceId = listProvince.get(wheel_province.getCurrentItem()).getId();
                        int cityId = listProvince.get(wheel_province.getCurrentItem()).getCitys()
                                .get(wheel_city.getCurrentItem()).getId();
                        int districtId = listProvince.get(
                                wheel_province.getCurrentItem()).getCitys()
                                .get(wheel_city.getCurrentItem()).getAreas()
                                .get(wheel_district.getCurrentItem()).getId();
                        String provinceName = listProvince.get(wheel_province.getCurrentItem()).getName();
                        String cityName = listProvince.get(wheel_province.getCurrentItem()).getCitys().get(wheel_city.getCurrentItem()).getName();
                        String districtName = listProvince.get(
                                wheel_province.getCurrentItem()).getCitys()
                                .get(wheel_city.getCurrentItem()).getAreas()
                                .get(wheel_district.getCurrentItem()).getName();


                        // The "name" value is the most specific level with a non-zero id: a
                        // district id of 0 with city id 12 gives the city name, and city and
                        // district both 0 give the province name.
                        String hospital = districtId != 0 ? districtName : (cityId != 0 ? cityName : provinceName);

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putInt("provinceId", provinceId);
                        bundle.putInt("cityId", cityId);
                        bundle.putInt("districtId", districtId);
                        bundle.putString("provinceName", provinceName);
                        bundle.putString("cityName", cityName);
                        bundle.putString("districtName", districtName);
                        bundle.putString("name", hospital);

                        onClickCallBackListener.onClickCallBack(bundle);
                        mPopupWindow.dismiss();
                    } catch (Exception e) {
                        ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
                    } finally {
                        // finally closes the pop-up in both the success path and the error-toast
                        // path.
                        mPopupWindow.dismiss();
                    }


                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }

        // A null list ends setup here, leaving the pop-up open with buttons but no wheel data.
        if (listProvince == null) {
            return;
        }
        // Setup needs at least one province whose city list is non-empty, because the first city
        // and district wheels come from province 0 and its city 0.
        if (listProvince.size() == 0 || listProvince.get(0).getCitys() == null
                || listProvince.get(0).getCitys().size() == 0) {
            return;
        }

        DistrictWheelAdapter numericWheelAdapter_province = new DistrictWheelAdapter(context, listProvince);
        DistrictWheelAdapter numericWheelAdapter_city = new DistrictWheelAdapter(context, listProvince.get(0).getCitys());
        DistrictWheelAdapter numericWheelAdapter_district = new DistrictWheelAdapter(context, listProvince.get(0).getCitys().get(0).getAreas());

        wheel_province.setViewAdapter(numericWheelAdapter_province);
        wheel_province.setCyclic(false);
        wheel_province.setVisibleItems(10);

        wheel_city.setViewAdapter(numericWheelAdapter_city);
        wheel_city.setCyclic(false);
        wheel_city.setVisibleItems(10);

        wheel_district.setViewAdapter(numericWheelAdapter_district);
        wheel_district.setCyclic(false);
        wheel_district.setVisibleItems(10);
        // Reset before the listeners are added, so a new pop-up tracks provinces from index 0
        // whatever an earlier pop-up left.
        currentProvince = 0;
        wheel_province.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A province without cities leaves the city wheel, the district wheel and
                // currentProvince untouched.
                if (listProvince.get(newValue).getCitys() != null && listProvince.get(newValue).getCitys().size() > 0) {
                    currentProvince = newValue;

                    DistrictWheelAdapter numericWheelAdapter_city = new DistrictWheelAdapter(context, listProvince.get(newValue).getCitys());
                    wheel_city.setViewAdapter(numericWheelAdapter_city);
                    // Moving to another province puts the city wheel back on its first city and,
                    // when that city has areas, the district wheel on its first area.
                    wheel_city.setCurrentItem(0);
                    if (listProvince.get(newValue).getCitys().get(0).getAreas() != null
                            && listProvince.get(newValue).getCitys().get(0).getAreas().size() > 0) {
                        DistrictWheelAdapter numericWheelAdapter_district = new DistrictWheelAdapter(context, listProvince.get(newValue).getCitys().get(0).getAreas());
                        wheel_district.setViewAdapter(numericWheelAdapter_district);
                        wheel_district.setCurrentItem(0);
                    }

                }

            }

        });


        wheel_city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changing city rebuilds the district wheel from the new city's areas within
                // currentProvince and selects its first area.
                if (listProvince.get(currentProvince).getCitys() != null && listProvince.get(currentProvince).getCitys().size() > 0 &&
                        listProvince.get(currentProvince).getCitys().get(0).getAreas() != null
                        && listProvince.get(currentProvince).getCitys().get(0).getAreas().size() > 0) {
                    DistrictWheelAdapter numericWheelAdapter_district = new DistrictWheelAdapter(context, listProvince.get(currentProvince).getCitys().get(newValue).getAreas());
                    wheel_district.setViewAdapter(numericWheelAdapter_district);
                    wheel_district.setCurrentItem(0);
                }
            }
        });


    }


    /**
     * List pop-up of glucose meter entries, shown under showAsDropDown when given and at the
     * bottom of the screen otherwise. With ok true it adds cancel and confirm buttons, and confirm
     * reports id, glucoseMeterDescIndex, cname, brand and glucoseMeterId of the row stored in
     * count. The Activity is dimmed while it is open.
     */
    public static void showSinglePicTxtDialog(final Activity context, final List<MioGlucoseMeterBean> list, final OnClickCallBackListener onClickCallBackListener, final int type, View showAsDropDown, final boolean ok) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_singlechoice_dialog, null);
        int height1 = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Five or more entries fix the height at half the screen, e.g. 1920 px gives 960 px; fewer
        // entries wrap their content.
        if (list.size() >= 5) {
            height1 = AppUtil.getScreenHeight(context) / 2;
        }
        //将view填充进PopupWindow中
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height1);

        //设置弹窗可点击
        popupWindow.setFocusable(true);
        //指定弹窗背景
        popupWindow.setBackgroundDrawable(new PaintDrawable());

        if (showAsDropDown != null) {
            popupWindow.showAsDropDown(showAsDropDown, 0, 0);
        } else {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        if (ok) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setVisibility(View.VISIBLE);

            dialog_btn_cancel.setText(context.getResources().getString(R.string.basic_cancel));
            dialog_btn_ensure.setText(context.getResources().getString(R.string.basic_confirm));

            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // count below 0 means no row was tapped yet, so a toast asks for a choice and
                    // the pop-up stays open.
                    if (count >= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);

                        bundle.putInt("id", list.get(count).getId());
                        bundle.putInt("glucoseMeterDescIndex", list.get(count).getGlucoseMeterDescIndex());
                        bundle.putString("cname", list.get(count).getCname());
                        bundle.putString("brand", list.get(count).getBrandName());
                        bundle.putString("glucoseMeterId", list.get(count).getGlucoseMeterId());
                        onClickCallBackListener.onClickCallBack(bundle);
                        // count returns to -1 here, and again when the pop-up next opens, so one
                        // pop-up's pick does not carry into the next.
                        count = -1;
                        popupWindow.dismiss();
                    } else {
                        ToastUtil.showToast("请您选择一种血糖仪类型！");
                    }

                }
            });
        }


        final ListView lv = (ListView) view.findViewById(R.id.single_lv);
        // A new static adapter per call keeps the click listener refreshing this pop-up's own
        // list.
        adapter = new SingleAdapter(context);
        adapter.setData(list);
        count = -1;
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // 去除header占位后的下标，如果是第一项则为0
                int index = position - lv.getHeaderViewsCount();

                    // Tapping a flagged row clears its flag; tapping any other row clears every
                    // flag first and then flags the tapped row.
                    if (list.get(position).isFlag()) {
                        list.get(position).setFlag(false);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isFlag()) {
                                list.get(i).setFlag(false);
                            }
                        }
                        list.get(position).setFlag(true);
                    }

                    // count keeps the header-adjusted position of the last tap, which the confirm
                    // button reads.
                    DialogUtil.count = index;

                // The adapter is refreshed so the flag changes show up in the rows.
                adapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * 选择血糖仪品牌
     */
    public static void showSystemGluDialog(final Activity context, int color, final String cancle, String ok,
                                           final OnClickCallBackListener onClickCallBackListener,
                                           final int type, final List<MioGlucoseMeterBean> listFactory) {

        View view = View.inflate(context, R.layout.dialog_bloodbrand, null);

        // A null list shows the data-error toast and returns before any pop-up is built; an empty
        // list still opens, with an empty wheel.
        if (listFactory == null) {
            ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
            return;
        }

        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setAlpha(context, WINDOW_ALPHA_DARK);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        final WheelView wl_factory = (WheelView) view.findViewById(R.id.wheel_brand);
        wl_factory.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(cancle)) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(cancle);
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

        }
        if (!TextUtils.isEmpty(ok)) {
            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(ok);
            dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends type plus id, cname and glucoseMeterId of the entry under the wheel; a
                    // lookup failure shows the data-error toast, and finally closes the pop-up
                    // either way.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putInt("id", listFactory.get(wl_factory.getCurrentItem()).getId());
                        bundle.putString("cname", listFactory.get(wl_factory.getCurrentItem()).getCname());
                        bundle.putString("glucoseMeterId", listFactory.get(wl_factory.getCurrentItem()).getGlucoseMeterId());
                        onClickCallBackListener.onClickCallBack(bundle);
                        mPopupWindow.dismiss();
                    } catch (Exception e) {
                        ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
                    } finally {
                        mPopupWindow.dismiss();
                    }
                }
            });
        }

        if (color != 0) {
            RelativeLayout rl_dialog_bar = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl_dialog_bar.setBackgroundColor(context.getResources().getColor(color));
        }

        GlucometerWheelAdapter numericWheelAdapter_factory = new GlucometerWheelAdapter(context, listFactory);
        wl_factory.setViewAdapter(numericWheelAdapter_factory);
        wl_factory.setCyclic(false);

        wl_factory.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
        // Seven brand rows are visible at once.
        wl_factory.setVisibleItems(7);
    }

    /**
     * Builds selection rows from the global hospital list, keeping only hospitals whose district
     * id, parsed with StringUtil.StrTrimInt, equals district.
     */
    private static List<SingleSelectionBean> getHospitalByDistrictId(int province, int city, int district) {
        List<HospitalBean> listHospital = GlobalConfig.getHospital();
        List<SingleSelectionBean> list = new ArrayList<>();
        // Null or empty hospital data gives an empty list.
        if (listHospital == null || listHospital.size() == 0) {
            return list;
        }
        HospitalBean hospitalBean;
        SingleSelectionBean bean;
        int theDistrictId = 0;
        int theCityId = 0;
        int theProvinceId = 0;

        for (int i = 0; i < listHospital.size(); i++) {
            hospitalBean = listHospital.get(i);
            theDistrictId = StringUtil.StrTrimInt(hospitalBean.getDistrictId());
            theCityId = StringUtil.StrTrimInt(hospitalBean.getCityId());
            theProvinceId = StringUtil.StrTrimInt(hospitalBean.getProvinceId());

            // 只保留所选区县下的医院
            if (district == 0 || theDistrictId != district) {
                // With district 0 every hospital is skipped, so the result is an empty list.
                continue;
            }
            bean = new SingleSelectionBean();
            bean.setId(hospitalBean.getId());
            bean.setName(hospitalBean.getName());
            // Each row's type holds the district id as text.
            bean.setType(String.valueOf(district));
            list.add(bean);

        }
        return list;
    }

    /**
     * 选择医院Dialog
     */
    public static void showSystemHospitalialog(Activity context, int color, final String cancel, final String okText,
                                               final OnClickCallBackListener onClickCallBackListener, final int type,
                                               final int province, final int city, final int district) {
        // The rows are built before inflating; an empty result still opens the pop-up, where the
        // add link is then the only way forward.
        final List<SingleSelectionBean> listHospital = getHospitalByDistrictId(province, city, district);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_hospital, null);

        // The height is always half the screen, whatever the number of hospitals.
        int height1 = AppUtil.getScreenHeight(context) / 2;
        //将view填充进PopupWindow中
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height1);

        //设置弹窗可点击
        popupWindow.setFocusable(true);
        //指定弹窗背景
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add form with type 1 and closes this list; the add form reports
                // through the same listener with hospital and department keys.
                addHosptialDepartmentDialog(context, color, cancel, okText,
                        onClickCallBackListener, 1);
                popupWindow.dismiss();
            }
        });

        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setVisibility(View.VISIBLE);
        dialog_btn_cancel.setText(context.getResources().getString(R.string.basic_cancel));
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
        // The confirm button is hidden because tapping a row is itself the choice.
        dialog_btn_ensure.setVisibility(View.GONE);

        ListView lv = (ListView) view.findViewById(R.id.single_lv);
        final SingleSelectionAdapter adapter = new SingleSelectionAdapter(context);
        adapter.setData(listHospital);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // 去除header占位，如果是第一项则为0
                position -= lv.getHeaderViewsCount();

                // Sends type, hospitalId and hospitalName of the tapped row, then closes.
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putInt("hospitalId", listHospital.get(position).getId());
                bundle.putString("hospitalName", listHospital.get(position).getName());

                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }

        });


    }


    /**
     * Copies the ids and names of the global level list; null or empty level data gives an empty
     * list.
     */
    private static List<SingleSelectionBean> getLevel() {
        List<LevelBean> listLevel = GlobalConfig.getLevel();
        List<SingleSelectionBean> list = new ArrayList<>();

        if (listLevel != null && listLevel.size() > 0) {
            for (int i = 0; i < listLevel.size(); i++) {
                SingleSelectionBean bean = new SingleSelectionBean();
                bean.setId(listLevel.get(i).getId());
                bean.setName(listLevel.get(i).getName());
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 选择医院级别Dialog
     */
    public static void showSystemLevelDialog(Activity context, int color, final String cancle, String ok,
                                             final OnClickCallBackListener onClickCallBackListener, final int type) {
        final List<SingleSelectionBean> listLevel = getLevel();
        // An empty level list shows the data-error toast and stops before any pop-up is built.
        if (listLevel == null || listLevel.size() == 0) {
            ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
            return;
        }


        View view = LayoutInflater.from(context).inflate(R.layout.layout_singlechoice_dialog, null);

        int height1 = AppUtil.getScreenHeight(context) / 2;
        //将view填充进PopupWindow中
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height1);

        //设置弹窗可点击
        popupWindow.setFocusable(true);
        //指定弹窗背景
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setVisibility(View.VISIBLE);
        dialog_btn_cancel.setText(context.getResources().getString(R.string.basic_cancel));
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
        dialog_btn_ensure.setVisibility(View.GONE);

        ListView lv = (ListView) view.findViewById(R.id.single_lv);
        final SingleSelectionAdapter adapter = new SingleSelectionAdapter(context);
        adapter.setData(listLevel);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // 去除header占位，如果是第一项则为0
                position -= lv.getHeaderViewsCount();

                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // A tap reports the level under levelId and levelName with type, then closes.
                bundle.putInt("levelId", listLevel.get(position).getId());
                bundle.putString("levelName", listLevel.get(position).getName());

                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }

        });
    }


    /**
     * Copies ids and names from the given departments; null or empty input gives an empty list.
     */
    private static List<SingleSelectionBean> getDepartment(List<DepartmentBean> list) {
        List<SingleSelectionBean> listSelections = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SingleSelectionBean bean = new SingleSelectionBean();
                bean.setId(list.get(i).getId());
                bean.setName(list.get(i).getName());
                listSelections.add(bean);
            }
        }
        return listSelections;
    }

    /**
     * 选择科室Dialog
     */
    public static void showSystemDepartmentDialog(final Activity context, final List<DepartmentBean> list, int color, final String cancel, String okText,
                                                  final OnClickCallBackListener onClickCallBackListener, final int type) {
        // The departments come from the caller; null or empty input shows the data-error toast and
        // no pop-up opens.
        final List<SingleSelectionBean> listDepartment = getDepartment(list);

        if (listDepartment == null || listDepartment.size() == 0) {
            ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
            return;
        }


        View view = LayoutInflater.from(context).inflate(R.layout.layout_singlechoice_dialog, null);

        int height1 = AppUtil.getScreenHeight(context) / 2;
        //将view填充进PopupWindow中
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height1);

        //设置弹窗可点击
        popupWindow.setFocusable(true);
        //指定弹窗背景
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setVisibility(View.VISIBLE);
        dialog_btn_cancel.setText(context.getResources().getString(R.string.basic_cancel));
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
        dialog_btn_ensure.setVisibility(View.GONE);

        ListView lv = (ListView) view.findViewById(R.id.single_lv);
        final SingleSelectionAdapter adapter = new SingleSelectionAdapter(context);
        adapter.setData(listDepartment);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // 去除header占位，如果是第一项则为0
                position -= lv.getHeaderViewsCount();

                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // A tap reports the department under departmentId and departmentName with type,
                // then closes.
                bundle.putInt("departmentId", listDepartment.get(position).getId());
                bundle.putString("departmentName", listDepartment.get(position).getName());

                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }

        });

    }

    /**
     * 添加医院和科室
     */
    public static void addHosptialDepartmentDialog(final Activity context, int color, final String cancel, String okText,
                                                   final OnClickCallBackListener onClickCallBackListener, final int type) {
        // Bottom dialog with hospital and department fields. Both must be non-empty before type,
        // hospital and department are sent and the dialog closes; cancel just closes.
        final Dialog addDialog = new Dialog(context, R.style.NoTitleDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_add_hospital_department, null);// 得到加载view

        final EditText et_hospital = (EditText) view.findViewById(R.id.et_hospital);
        final EditText et_department = (EditText) view.findViewById(R.id.et_department);

        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);


        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
        dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hospital = et_hospital.getText().toString();
                String department = et_department.getText().toString();

                // An empty field keeps the dialog open with the approve_write_hos_dep toast.
                if ("".equals(hospital) || "".equals(department)) {
                    ToastUtil.showToast(context.getResources().getString(R.string.approve_write_hos_dep));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putString("hospital", hospital);
                    bundle.putString("department", department);
                    onClickCallBackListener.onClickCallBack(bundle);
                    addDialog.dismiss();
                }
            }
        });


        Window window = addDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width1 = AppUtil.getScreenWidth(context);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // show() comes before setContentView here, and the full screen width is written into the
        // window attributes last, after the content is in place.
        addDialog.show();
        addDialog
                .setContentView(
                        view);

        WindowManager.LayoutParams lp = addDialog.getWindow().getAttributes();
        lp.width = width1; //宽度
        addDialog.getWindow().setAttributes(lp);
    }

    /**
     * 问医生引导
     */
    public static void showAskDoctorLead(final Activity context) {

        // Full-screen two-step guide: step one shows first, its text advances to step two, and
        // step two's text hides both steps and closes, after which the dismiss listener restores
        // the Activity's alpha.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lead, null);


        int height1 = ViewGroup.LayoutParams.MATCH_PARENT;
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height1);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        setAlpha(context, WINDOW_ALPHA_DARK);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1f);
            }
        });

        final RelativeLayout relative_one = (RelativeLayout) view.findViewById(R.id.relative_one);
        final RelativeLayout relative_two = (RelativeLayout) view.findViewById(R.id.relative_two);

        TextView text_ask_lead = (TextView) view.findViewById(R.id.text_ask_lead);
        TextView text_ask_lead_two = (TextView) view.findViewById(R.id.text_ask_lead_two);

        // The start state is forced in code, so the first step shows whatever visibility the
        // layout declares.
        relative_one.setVisibility(View.VISIBLE);
        relative_two.setVisibility(View.GONE);

        text_ask_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_one.setVisibility(View.GONE);
                relative_two.setVisibility(View.VISIBLE);

            }
        });
        text_ask_lead_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_one.setVisibility(View.GONE);
                relative_two.setVisibility(View.GONE);
                popupWindow.dismiss();

            }
        });
    }

    /**
     * 抽流量
     */
    public static void showLiuLiang(final Activity activity, final OnClickCallBackListener onClickCallBackListener, final int type) {

        // Centred dialog: tapping chou_jiang closes it and reports type, while the close icon only
        // dismisses.
        final Dialog showDialog = new Dialog(activity, R.style.CustomDialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_liuliang, null);


        ImageView iv_close = (ImageView) view.findViewById(R.id.close);
        ImageView chou_jiang = (ImageView) view.findViewById(R.id.chou_jiang);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });
        chou_jiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                MyUtil.showLog("dialog_util", "type=" + type);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });


        Window window = showDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width1 = AppUtil.getScreenWidth(activity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        showDialog.show();
        showDialog.setContentView(
                view);

        WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
        // The full screen width is written after show() and setContentView, so it is the width the
        // dialog keeps.
        lp.width = width1; //宽度

        showDialog.getWindow().setAttributes(lp);
    }

    /**
     * 抽完流量
     */
    public static void showLiuLiangOver(final Activity activity, final OnClickCallBackListener onClickCallBackListener, final int type) {

        // Centred dialog with one action: tapping chou_jiang closes it and reports type.
        final Dialog showDialog = new Dialog(activity, R.style.CustomDialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_liuliang_over, null);


        ImageView chou_jiang = (ImageView) view.findViewById(R.id.chou_jiang);

        chou_jiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                MyUtil.showLog("dialog_util", "type=" + type);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });


        Window window = showDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width1 = AppUtil.getScreenWidth(activity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        showDialog.show();
        showDialog.setContentView(
                view);

        WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
        lp.width = width1; //宽度

        showDialog.getWindow().setAttributes(lp);
    }


    /**
     * 抽中流量
     */
    public static void showChouLiuLiang(final Activity activity, final OnClickCallBackListener onClickCallBackListener, final int type, int liuliang) {

        // Centred dialog showing a won amount; the button closes and reports type, the close icon
        // only dismisses.
        final Dialog showDialog = new Dialog(activity, R.style.NoTitleDialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_chou_liuliang, null);


        final TextView tv_liuliang = (TextView) view.findViewById(R.id.tv_liuliang);

        ImageView close = (ImageView) view.findViewById(R.id.close);

        Button btn_mine_liuliang = (Button) view.findViewById(R.id.btn_mine_liuliang);

        // The amount is shown with an Mb suffix, e.g. 30 becomes 30Mb.
        tv_liuliang.setText(liuliang + "Mb");

        btn_mine_liuliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                MyUtil.showLog("dialog_util", "type=" + type);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });


        Window window = showDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width1 = AppUtil.getScreenWidth(activity);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        showDialog.show();
        showDialog.setContentView(
                view);

        WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
        // Width is 80% of the screen, cast down to int, e.g. 1080 px gives 864 px.
        lp.width = (int) (width1 * 0.8); //宽度

        showDialog.getWindow().setAttributes(lp);
    }


    /**
     * 充值流量
     */
    public static void showRechargeLiuLiang(final Activity context, final OnClickCallBackListener onClickCallBackListener, final int type, final int recharge) {

        // Bottom dialog with three panels: the recharge offer, a result panel, and a phone-entry
        // panel. It can't be closed with the back key, so each path out goes through a button or
        // the close icon.
        final Dialog showDialog = new Dialog(context, R.style.NoTitleDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_recharge, null);

        final LinearLayout linear_recharge = (LinearLayout) view.findViewById(R.id.linear_recharge);
        final LinearLayout linear_code = (LinearLayout) view.findViewById(R.id.linear_code);
        final LinearLayout linear_write = (LinearLayout) view.findViewById(R.id.linear_write);

        // recharge 0 opens on the recharge offer; any other value opens on the result panel.
        if (recharge == 0) {
            linear_recharge.setVisibility(View.VISIBLE);
            linear_code.setVisibility(View.GONE);
            linear_write.setVisibility(View.GONE);
        } else {
            linear_recharge.setVisibility(View.GONE);
            linear_code.setVisibility(View.VISIBLE);
            linear_write.setVisibility(View.GONE);
        }

        ImageView close = (ImageView) view.findViewById(R.id.close);
        Button btn_recharge = (Button) view.findViewById(R.id.btn_recharge);
        TextView tv_recharge_other = (TextView) view.findViewById(R.id.tv_recharge_other);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        Button btn_other_recharge = (Button) view.findViewById(R.id.btn_other_recharge);

        TextView tv_code_true = (TextView) view.findViewById(R.id.tv_code_true);
        TextView tv_code_false = (TextView) view.findViewById(R.id.tv_code_false);
        // 1 shows the success text, 111 shows the failure text as the layout defines it, and any
        // other value shows the failure text replaced with recharge_fail.
        if (recharge == 1) {//充值流量成功
            tv_code_true.setVisibility(View.VISIBLE);
            tv_code_false.setVisibility(View.GONE);
        } else {
            if (recharge == 111) {
                tv_code_true.setVisibility(View.GONE);
                tv_code_false.setVisibility(View.VISIBLE);
            } else {
                tv_code_true.setVisibility(View.GONE);
                tv_code_false.setVisibility(View.VISIBLE);
                tv_code_false.setText(context.getResources().getString(R.string.recharge_fail));
            }
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                showDialog.dismiss();
                // Closing reports back only after a successful recharge with type 2; in every
                // other case it just dismisses.
                if (recharge == 1 && type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    onClickCallBackListener.onClickCallBack(bundle);
                }
            }
        });

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // isme 1 marks a recharge for the user's own number, against isme 0 with a phone
                // from the entry panel.
                bundle.putInt("isme", 1);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });

        tv_recharge_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the phone-entry panel hides the other two panels.
                linear_recharge.setVisibility(View.GONE);
                linear_code.setVisibility(View.GONE);
                linear_write.setVisibility(View.VISIBLE);
            }
        });

        btn_other_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be exactly 11 characters after trim and StringUtil.StrTrim;
                // otherwise a toast is shown and the dialog stays.
                String phone = et_phone.getText().toString().trim();
                phone = StringUtil.StrTrim(phone);
                int length = phone.length();
                if (length == 11) {
                    showDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putInt("isme", 0);
                    bundle.putString("phone", phone);
                    onClickCallBackListener.onClickCallBack(bundle);
                } else {
                    ToastUtil.showToast(context.getResources().getString(R.string.add_patient_true_phone));
                }
            }
        });


        Window window = showDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width1 = AppUtil.getScreenWidth(context);
        int height1 = AppUtil.getScreenHeight(context);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        showDialog.show();
        showDialog.setContentView(
                view);

        WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
        lp.width = width1; //宽度
        lp.height = height1 / 2;
        // The height is set to half the screen and the back key is disabled before the attributes
        // are applied.
        showDialog.setCancelable(false);//屏蔽返回键
        showDialog.getWindow().setAttributes(lp);
    }


    public static void showWithDraw(final Activity context, float money,
                                    final OnClickCallBackListener onClickCallBackListener, final int type) {

        // Centred password dialog that shows the amount after ￥. Finishing input reports type and
        // password and closes, the close icon dismisses, and the remind row opens
        // WalletForgetPhoneActivity.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog2);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_withdraw, null);

        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        PwdEditText pet_pwd = (PwdEditText) view.findViewById(R.id.pet_pwd);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        LinearLayout laytout_remind = (LinearLayout) view.findViewById(R.id.laytout_remind);

        tv_money.setText("￥" + money);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pet_pwd.getLayoutParams();//取控件tv当前的布局参数
        // The password box is 75% of the screen wide and one sixth as tall as it is wide: a 1080
        // px screen gives 810 x 135.
        lp.width = (int) (AppUtil.getScreenWidth(context) * 0.75);
        lp.height = lp.width / 6;
        pet_pwd.setLayoutParams(lp);

        // Runs when PwdEditText reports the input finished, handing content over as the password;
        // the callback runs before the dialog closes.
        pet_pwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {

            @Override
            public void onInputFinish(String content) {

                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("password", content);
                onClickCallBackListener.onClickCallBack(bundle);
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        laytout_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the forget-password screen while this dialog stays open.
                Intent intent = new Intent(context, WalletForgetPhoneActivity.class);
                context.startActivity(intent);
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width1 = AppUtil.getScreenWidth(context);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
        dialog.setContentView(
                view);

        WindowManager.LayoutParams lp_dialog = dialog.getWindow().getAttributes();
        // Width is 90% of the screen, e.g. 1080 px gives 972 px.
        lp_dialog.width = (int) (width1 * 0.9); //宽度

        dialog.getWindow().setAttributes(lp_dialog);

    }


    /**
     * 单个编辑框输入弹框
     *
     * @param activity
     * @param title
     * @param hind
     * @param trueToastName 输入为空时的提示
     * @param onClickCallBackListener
     */
    public static void showSingleEdittextInputDialog(final Activity activity,

                                                     String title, String hind, final String trueToastName, final OnClickCallBackListener onClickCallBackListener) {
        // Centred dialog with one text field; it is cancelable by the back key and by outside
        // taps.
        final Dialog dialog = new Dialog(activity, R.style.NoTitleDialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_single_edittext, null);
        //title text_titile
        TextView titleTextView = (TextView) view.findViewById(R.id.text_titile);
        final EditText et_input = (EditText) view.findViewById(R.id.edit_dia_single);
        Button button_sure = (Button) view.findViewById(R.id.button_sure);
        Button button_no = (Button) view.findViewById(R.id.button_no);
        titleTextView.setText(title);
        et_input.setHint(hind);
        et_input.setFocusable(true); // 设置输入框可聚集
        et_input.setFocusableInTouchMode(true); // 设置触摸聚焦
        et_input.requestFocus(); // 请求焦点
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed; blank text shows trueToastName and keeps the dialog, otherwise
                // the trimmed text is sent as trimName and the dialog closes.
                String name = et_input.getText().toString().trim();
                if (StringUtil.isBlank(name)) {
                    ToastUtil.showToast(trueToastName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("trimName", name);
                    onClickCallBackListener.onClickCallBack(bundle);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();

    }


    private static int payKind = 0;//支付方式    0  微信支付   1 支付宝支付

    /**
     * 支付方式选择
     */
    public static void showZhiPay(final Activity activity, final OnClickCallBackListener onClickCallBackListener, final int type) {
        // payKind is static, so it is reset to 0 at each show; radio changes then set it, and
        // confirm sends whatever it holds.
        payKind = 0;
        final Dialog showDialog = new Dialog(activity, R.style.CustomDialog2);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_zhi_pay, null);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();
                bundle.putInt("payKind", payKind);
                onClickCallBackListener.onClickCallBack(bundle);
                showDialog.dismiss();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read from the group; an id other than the two known buttons
                // leaves payKind as it was.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_wx) {//微信支付
                    payKind = 0;
                } else if (checkedRadioButtonId == R.id.rb_zfb) {//支付宝支付
                    payKind = 1;
                }
            }
        });

        Window window = showDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width1 = AppUtil.getScreenWidth(activity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        showDialog.show();
        showDialog.setContentView(
                view);

        WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
        lp.width = (int) (width1 * 0.9); //宽度

        showDialog.getWindow().setAttributes(lp);
    }

    /**
     * Centred dialog: agree sends an empty Bundle and closes, refuse just closes.
     */
    public static void showReferal(final Activity activity, final OnClickCallBackListener onClickCallBackListener, final int type) {
        final Dialog showDialog = new Dialog(activity, R.style.CustomDialog2);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_referal, null);

        TextView jujue = (TextView) view.findViewById(R.id.tv_jujue);
        TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);

        jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                showDialog.dismiss();
            }
        });

        Window window = showDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int width1 = AppUtil.getScreenWidth(activity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        showDialog.show();
        showDialog.setContentView(
                view);

        WindowManager.LayoutParams lp = showDialog.getWindow().getAttributes();
        lp.width = (int) (width1 * 0.9); //宽度

        showDialog.getWindow().setAttributes(lp);
    }

    /*引导用户 去设置*/
    public static void showToAppSettingDialog(final Activity mContext, final OnClickCallBackListener onClickCallBackListener) {
        // Builds and shows an AlertDialog at once: 设置 calls PermissionUtils.toAppSetting, and 取消
        // reports type 2 so the caller knows the user declined.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("需要权限");
        builder.setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.toAppSetting(mContext);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                onClickCallBackListener.onClickCallBack(bundle);
            }
        });
        builder.show();

    }
}
