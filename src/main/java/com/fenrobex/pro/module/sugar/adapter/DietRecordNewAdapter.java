/*
 * Binds diet records to ListView rows, choosing one of four row layouts by how many pipe-separated
 * image addresses a record's file string holds. getView first calls getItemViewType, which splits
 * that string into the shared urls field. It then fills the chosen layout with the images, meal
 * name, reformatted time, energy, a food description built by getDescribe, and the doctor comments
 * and marks built by getCommentData. Taps go outward: a thumbnail opens the photo viewer, the
 * comment icon opens a two-button dialog whose choice is posted to the Handler, and a comment's
 * right-hand icon posts a delete request. The doctorId field is written for each comment and read
 * while that comment's view is built.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.common.bean.DietBean;
import com.fenrobex.pro.common.bean.FoodBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.DrawableClickListener;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.pub.activity.PhotoViewActivity;
import com.fenrobex.pro.module.sugar.bean.DoctorCommentBean;
import com.netease.nim.uikit.session.emoji.ColorPhrase;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from DietBean items, and the view types in use run from 1 to 4, so type 0 never
 * appears.
 */
public class DietRecordNewAdapter extends BaseAdapter<DietBean> {

    private Context context;
    /**
     * Overwritten by getItemViewType for whatever position it last received. getView reads it only
     * after its own call to that method, so the value then belongs to the row being bound.
     */
    private String[] urls;// 当前饮食记录的图片地址
    /**
     * Only the value 1 makes the comment icon visible on each row; any other value hides it.
     */
    private int exclusive;// 是否为私人患者

    /**
     * Doctor id of the comment currently being turned into a view. getCommentData sets it just
     * before getCommentLayout reads it to decide whether to show the delete icon.
     */
    private int doctorId;

    /**
     * Receives message 0 or 1 with the diet record id in arg1 after a dialog choice, and message 2
     * with a comment id in arg1 when a comment's delete icon is tapped.
     */
    Handler handler;

    /**
     * The context and list view go to the base class, which supplies the dataList and inflater
     * used below; the Handler and the exclusive flag are kept here for later callbacks.
     */
    public DietRecordNewAdapter(Context context, ListView listView,
                                Handler handler, int exclusive) {
        super(context, listView);
        this.context = context;
        this.handler = handler;
        this.exclusive = exclusive;
    }

    @Override
    public int getItemViewType(int position) {
        // The trimmed file field is split on the pipe character, escaped because split takes a
        // regular expression.
        String tempUrl = StringUtil
                .StrTrim(dataList.get(position).getFile());
        // Side effect: urls is replaced on every call, including calls the ListView makes for
        // other positions. This is why getView calls the method again before it touches urls.
        urls = tempUrl.split("\\|");
        // An empty string and a single address both give type 1. Splitting an empty string still
        // yields one empty element, so the single-image branch of getView receives it.
        if ("".equals(tempUrl)) {
            return 1;
        } else if (urls.length == 1) {
            return 1;
        } else if (urls.length == 2) {
            return 2;
        } else if (urls.length == 3) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public int getViewTypeCount() {
        // The ListView needs every returned type to be below this count. The types used are 1 to
        // 4, so 5 is the smallest count that fits, with 0 left unused.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This call must come before any read of urls in this method, because a call for another
        // position may have left urls holding that row's addresses.
        int type = getItemViewType(position);
        ViewHolderTypeOne holderOne = null;
        ViewHolderTypeTwo holderTwo = null;
        ViewHolderTypeThree holderThree = null;
        ViewHolderTypeFour holderFour = null;
        // Image sizes are fractions of the screen width. With a width of 1080 pixels, headWidth is
        // 270, so the single image becomes 272 pixels square, and the eighth used by the
        // multi-image layouts is 135.
        int width = AppUtil.getScreenWidth(context);
        int headWidth = width / 4;
        switch (type) {
            case 1:
                // Recycling is kept per view type, so a non-null convertView was built for this
                // same type and its tag holds the matching holder class.
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.layout_eatadapter, parent, false);
                    holderOne = new ViewHolderTypeOne();
                    holderOne.ima_dieone_comment = (ImageView) convertView.findViewById(R.id.ima_dieone_comment);
                    holderOne.linear_dieone_comm = (LinearLayout) convertView.findViewById(R.id.linear_dieone_comm);
                    holderOne.linear_dieone_mark = (LinearLayout) convertView.findViewById(R.id.linear_dieone_mark);
                    holderOne.iamge_eat_head = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_head);
                    holderOne.dietrecord_item_tv_meal_type = (TextView) convertView
                            .findViewById(R.id.dietrecord_item_tv_meal_type);
                    holderOne.dietrecord_item_tv_record_time = (TextView) convertView
                            .findViewById(R.id.dietrecord_item_tv_record_time);
                    holderOne.dietrecord_item_tv_record_power = (TextView) convertView
                            .findViewById(R.id.dietrecord_item_tv_record_power);
                    holderOne.dietrecord_item_tv_record_food = (TextView) convertView
                            .findViewById(R.id.dietrecord_item_tv_record_food);
                    convertView.setTag(holderOne);
                } else {
                    holderOne = (ViewHolderTypeOne) convertView.getTag();
                }

                // Visibility is reset on every bind, so a recycled row follows the current
                // exclusive flag.
                getCommentImageView(holderOne.ima_dieone_comment);
                ViewGroup.LayoutParams paramseOne = holderOne.iamge_eat_head
                        .getLayoutParams();
                // Both sides are set to headWidth + 2, for example 272 on a 1080-pixel screen.
                paramseOne.width = paramseOne.height = headWidth + 2;
                holderOne.iamge_eat_head.setLayoutParams(paramseOne);

                if (urls != null && urls.length > 0) {
                    // An empty file string reaches this point as one empty address. It is passed
                    // to the loader together with the default_diet resource and a corner value of
                    // 10.
                    ImageLoaderUtil.displayRounded(urls[0],
                            holderOne.iamge_eat_head, 10, R.drawable.default_diet);
                    // A new listener on every bind replaces the one left by the row's previous
                    // record, so a tap opens this row's address.
                    holderOne.iamge_eat_head.setOnClickListener(new MyClick(
                            position, urls[0]));
                } else {
                    holderOne.iamge_eat_head
                            .setBackgroundResource(R.drawable.default_diet);
                }
                holderOne.dietrecord_item_tv_meal_type.setText(StringUtil
                        .StrTrim(dataList.get(position).getName()));
                holderOne.dietrecord_item_tv_record_food
                        .setText(getDescribe(position));
                // Converts the record time from the pattern stored in time_format_19 to the one
                // stored in time_format_16.
                holderOne.dietrecord_item_tv_record_time.setText(TimeUtil
                        .getInstance().changeDateFormat(
                                dataList.get(position).getTime(),
                                context.getString(R.string.time_format_19),
                                context.getString(R.string.time_format_16)));
                Integer heat = dataList.get(position).getHeat();
                // Heat is printed with a kcal suffix, so 420 becomes "420kcal".
                holderOne.dietrecord_item_tv_record_power.setText(String.format("%dkcal", heat));

                List<DoctorCommentBean> commentlist1 = dataList.get(position).getComment();
                // Both containers are rebuilt or emptied on every bind. Without the else branch, a
                // recycled row would keep the comments of the record it showed before.
                if (commentlist1 != null && !commentlist1.isEmpty()) {
                    getCommentData(commentlist1, holderOne.linear_dieone_comm, holderOne.linear_dieone_mark);
                } else {
                    getCommentRemove(holderOne.linear_dieone_comm, holderOne.linear_dieone_mark);
                }
                // The icon listener captures this row's two containers, so the dialog callback can
                // check whether a comment or a mark already exists for the record.
                getOnClickIma(holderOne.ima_dieone_comment, position, holderOne.linear_dieone_comm, holderOne.linear_dieone_mark);
                break;
            case 2:
                if (convertView == null) {
                    // Unlike type 1, these layouts are inflated without the parent as root, so the
                    // layout attributes on the XML root are not resolved against the list.
                    convertView = inflater.inflate(
                            R.layout.layout_dietrecordadaptertwo, null);
                    holderTwo = new ViewHolderTypeTwo();
                    holderTwo.ima_dietwo_comment = (ImageView) convertView.findViewById(R.id.ima_dietwo_comment);
                    holderTwo.linear_dietwo_comm = (LinearLayout) convertView.findViewById(R.id.linear_dietwo_comm);
                    holderTwo.linear_dietwo_mark = (LinearLayout) convertView.findViewById(R.id.linear_dietwo_mark);
                    holderTwo.iamge_eat_headtwo1 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headtwo1);
                    holderTwo.iamge_eat_headtwo2 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headtwo2);
                    holderTwo.dietrecord_typetwo = (TextView) convertView
                            .findViewById(R.id.dietrecord_typetwo);
                    holderTwo.dietrecord_timetwo = (TextView) convertView
                            .findViewById(R.id.dietrecord_timetwo);
                    holderTwo.dietrecord_powertwo = (TextView) convertView
                            .findViewById(R.id.dietrecord_powertwo);
                    holderTwo.dietrecord_foodtwo = (TextView) convertView
                            .findViewById(R.id.dietrecord_foodtwo);
                    convertView.setTag(holderTwo);
                } else {
                    holderTwo = (ViewHolderTypeTwo) convertView.getTag();
                }
                getCommentImageView(holderTwo.ima_dietwo_comment);
                ViewGroup.LayoutParams paramsTwo1 = holderTwo.iamge_eat_headtwo1
                        .getLayoutParams();
                // Each of the two images takes an eighth of the width and a quarter of it in
                // height, for example 135 by 270 on a 1080-pixel screen.
                paramsTwo1.height = width / 4;
                paramsTwo1.width = width / 8;
                holderTwo.iamge_eat_headtwo1.setLayoutParams(paramsTwo1);
                ViewGroup.LayoutParams paramsTwo2 = holderTwo.iamge_eat_headtwo2
                        .getLayoutParams();
                paramsTwo2.height = width / 4;
                paramsTwo2.width = width / 8;
                holderTwo.iamge_eat_headtwo2.setLayoutParams(paramsTwo2);
                // Type 2 means exactly two addresses, so indices 0 and 1 exist.
                ImageLoaderUtil.displayRounded(urls[0],
                        holderTwo.iamge_eat_headtwo1, 10, R.drawable.default_diet);
                ImageLoaderUtil.displayRounded(urls[1],
                        holderTwo.iamge_eat_headtwo2, 10, R.drawable.default_diet);
                holderTwo.iamge_eat_headtwo1.setOnClickListener(new MyClick(
                        position, urls[0]));
                holderTwo.iamge_eat_headtwo2.setOnClickListener(new MyClick(
                        position, urls[1]));
                holderTwo.dietrecord_typetwo.setText(StringUtil
                        .StrTrim(dataList.get(position).getName()));
                holderTwo.dietrecord_foodtwo.setText(getDescribe(position));
                holderTwo.dietrecord_timetwo.setText(TimeUtil.getInstance()
                        .changeDateFormat(
                                dataList.get(position).getTime(),
                                context.getString(R.string.time_format_19),
                                context.getString(R.string.time_format_16)));
                Integer heat2 = dataList.get(position).getHeat();
                holderTwo.dietrecord_powertwo.setText(String.format("%dkcal", heat2));

                List<DoctorCommentBean> commentlist2 = dataList.get(position).getComment();
                if (commentlist2 != null && !commentlist2.isEmpty()) {
                    getCommentData(commentlist2, holderTwo.linear_dietwo_comm, holderTwo.linear_dietwo_mark);
                } else {
                    getCommentRemove(holderTwo.linear_dietwo_comm, holderTwo.linear_dietwo_mark);
                }
                getOnClickIma(holderTwo.ima_dietwo_comment, position, holderTwo.linear_dietwo_comm, holderTwo.linear_dietwo_mark);
                break;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.layout_dietrecordadapterthree, null);
                    holderThree = new ViewHolderTypeThree();
                    holderThree.ima_diethree_comment = (ImageView) convertView.findViewById(R.id.ima_diethree_comment);
                    holderThree.linear_diethree_comm = (LinearLayout) convertView.findViewById(R.id.linear_diethree_comm);
                    holderThree.linear_diethree_mark = (LinearLayout) convertView.findViewById(R.id.linear_diethree_mark);
                    holderThree.iamge_eat_headthree1 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headthree1);
                    holderThree.iamge_eat_headthree2 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headthree2);
                    holderThree.iamge_eat_headthree3 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headthree3);
                    holderThree.dietrecord_typethree = (TextView) convertView
                            .findViewById(R.id.dietrecord_typethree);
                    holderThree.dietrecord_timethree = (TextView) convertView
                            .findViewById(R.id.dietrecord_timethree);
                    holderThree.dietrecord_powerthree = (TextView) convertView
                            .findViewById(R.id.dietrecord_powerthree);
                    holderThree.dietrecord_foodthree = (TextView) convertView
                            .findViewById(R.id.dietrecord_foodthree);
                    convertView.setTag(holderThree);
                } else {
                    holderThree = (ViewHolderTypeThree) convertView.getTag();
                }
                getCommentImageView(holderThree.ima_diethree_comment);
                ViewGroup.LayoutParams paramsThree1 = holderThree.iamge_eat_headthree1
                        .getLayoutParams();
                // The first image is a tall tile, 135 by 270 on a 1080-pixel screen. The other two
                // are 135-pixel squares, so stacked together they match the first tile's height.
                paramsThree1.height = width / 4;
                paramsThree1.width = width / 8;
                holderThree.iamge_eat_headthree1.setLayoutParams(paramsThree1);
                ViewGroup.LayoutParams paramsThree2 = holderThree.iamge_eat_headthree2
                        .getLayoutParams();
                paramsThree2.height = width / 8;
                paramsThree2.width = width / 8;
                holderThree.iamge_eat_headthree2.setLayoutParams(paramsThree2);
                ViewGroup.LayoutParams paramsThree3 = holderThree.iamge_eat_headthree3
                        .getLayoutParams();
                paramsThree3.height = width / 8;
                paramsThree3.width = width / 8;
                holderThree.iamge_eat_headthree3.setLayoutParams(paramsThree3);
                // Type 3 means exactly three addresses, so indices 0 to 2 exist.
                ImageLoaderUtil.displayRounded(urls[0],
                        holderThree.iamge_eat_headthree1, 10,
                        R.drawable.default_diet);
                ImageLoaderUtil.displayRounded(urls[1],
                        holderThree.iamge_eat_headthree2, 10,
                        R.drawable.default_diet);
                ImageLoaderUtil.displayRounded(urls[2],
                        holderThree.iamge_eat_headthree3, 10,
                        R.drawable.default_diet);
                holderThree.iamge_eat_headthree1.setOnClickListener(new MyClick(
                        position, urls[0]));
                holderThree.iamge_eat_headthree2.setOnClickListener(new MyClick(
                        position, urls[1]));
                holderThree.iamge_eat_headthree3.setOnClickListener(new MyClick(
                        position, urls[2]));
                holderThree.dietrecord_typethree.setText(StringUtil
                        .StrTrim(dataList.get(position).getName()));
                holderThree.dietrecord_foodthree
                        .setText(getDescribe(position));
                holderThree.dietrecord_timethree.setText(TimeUtil
                        .getInstance().changeDateFormat(
                                dataList.get(position).getTime(),
                                context.getString(R.string.time_format_19),
                                context.getString(R.string.time_format_16)));
                Integer heat3 = dataList.get(position).getHeat();
                holderThree.dietrecord_powerthree.setText(String.format("%dkcal", heat3));

                List<DoctorCommentBean> commentlist3 = dataList.get(position).getComment();
                if (commentlist3 != null && !commentlist3.isEmpty()) {
                    getCommentData(commentlist3, holderThree.linear_diethree_comm, holderThree.linear_diethree_mark);
                } else {
                    getCommentRemove(holderThree.linear_diethree_comm, holderThree.linear_diethree_mark);
                }
                getOnClickIma(holderThree.ima_diethree_comment, position, holderThree.linear_diethree_comm, holderThree.linear_diethree_mark);
                break;
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.layout_dietrecordadapterfour, null);
                    holderFour = new ViewHolderTypeFour();
                    holderFour.ima_diefour_comment = (ImageView) convertView.findViewById(R.id.ima_diefour_comment);
                    holderFour.linear_diefour_comm = (LinearLayout) convertView.findViewById(R.id.linear_diefour_comm);
                    holderFour.linear_diefour_mark = (LinearLayout) convertView.findViewById(R.id.linear_diefour_mark);
                    holderFour.iamge_eat_headfour1 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headfour1);
                    holderFour.iamge_eat_headfour2 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headfour2);
                    holderFour.iamge_eat_headfour3 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headfour3);
                    holderFour.iamge_eat_headfour4 = (ImageView) convertView
                            .findViewById(R.id.iamge_eat_headfour4);
                    holderFour.dietrecord_typefour = (TextView) convertView
                            .findViewById(R.id.dietrecord_typefour);
                    holderFour.dietrecord_timefour = (TextView) convertView
                            .findViewById(R.id.dietrecord_timefour);
                    holderFour.dietrecord_powerfour = (TextView) convertView
                            .findViewById(R.id.dietrecord_powerfour);
                    holderFour.dietrecord_foodfour = (TextView) convertView
                            .findViewById(R.id.dietrecord_foodfour);
                    convertView.setTag(holderFour);
                } else {
                    holderFour = (ViewHolderTypeFour) convertView.getTag();
                }

                getCommentImageView(holderFour.ima_diefour_comment);
                ViewGroup.LayoutParams paramsFour1 = holderFour.iamge_eat_headfour1
                        .getLayoutParams();
                // All four tiles are square eighths of the width, for example 135 by 135 on a
                // 1080-pixel screen.
                paramsFour1.height = width / 8;
                paramsFour1.width = width / 8;
                holderFour.iamge_eat_headfour1.setLayoutParams(paramsFour1);
                ViewGroup.LayoutParams paramsFour2 = holderFour.iamge_eat_headfour2
                        .getLayoutParams();
                paramsFour2.height = width / 8;
                paramsFour2.width = width / 8;
                holderFour.iamge_eat_headfour2.setLayoutParams(paramsFour2);
                ViewGroup.LayoutParams paramsFour3 = holderFour.iamge_eat_headfour3
                        .getLayoutParams();
                paramsFour3.height = width / 8;
                paramsFour3.width = width / 8;
                holderFour.iamge_eat_headfour3.setLayoutParams(paramsFour3);
                ViewGroup.LayoutParams paramsFour4 = holderFour.iamge_eat_headfour4
                        .getLayoutParams();
                paramsFour4.height = width / 8;
                paramsFour4.width = width / 8;
                holderFour.iamge_eat_headfour4.setLayoutParams(paramsFour4);
                // Only addresses 0 to 3 are shown. Any further addresses in a record with five or
                // more get no image and no click.
                ImageLoaderUtil.displayRounded(urls[0],
                        holderFour.iamge_eat_headfour1, 10,
                        R.drawable.default_diet);
                ImageLoaderUtil.displayRounded(urls[1],
                        holderFour.iamge_eat_headfour2, 10,
                        R.drawable.default_diet);
                ImageLoaderUtil.displayRounded(urls[2],
                        holderFour.iamge_eat_headfour3, 10,
                        R.drawable.default_diet);
                ImageLoaderUtil.displayRounded(urls[3],
                        holderFour.iamge_eat_headfour4, 10,
                        R.drawable.default_diet);
                holderFour.iamge_eat_headfour1.setOnClickListener(new MyClick(
                        position, urls[0]));
                holderFour.iamge_eat_headfour2.setOnClickListener(new MyClick(
                        position, urls[1]));
                holderFour.iamge_eat_headfour3.setOnClickListener(new MyClick(
                        position, urls[2]));
                holderFour.iamge_eat_headfour4.setOnClickListener(new MyClick(
                        position, urls[3]));
                holderFour.dietrecord_typefour.setText(StringUtil
                        .StrTrim(dataList.get(position).getName()));
                holderFour.dietrecord_foodfour
                        .setText(getDescribe(position));
                holderFour.dietrecord_timefour.setText(TimeUtil
                        .getInstance().changeDateFormat(
                                dataList.get(position).getTime(),
                                context.getString(R.string.time_format_19),
                                context.getString(R.string.time_format_16)));
                Integer heat4 = dataList.get(position).getHeat();
                holderFour.dietrecord_powerfour.setText(String.format("%dkcal", heat4));

                List<DoctorCommentBean> commentlist4 = dataList.get(position).getComment();
                if (commentlist4 != null && !commentlist4.isEmpty()) {
                    getCommentData(commentlist4, holderFour.linear_diefour_comm, holderFour.linear_diefour_mark);
                } else {
                    getCommentRemove(holderFour.linear_diefour_comm, holderFour.linear_diefour_mark);
                }
                getOnClickIma(holderFour.ima_diefour_comment, position, holderFour.linear_diefour_comm, holderFour.linear_diefour_mark);
                break;
        }
        return convertView;
    }

    /**
     * 获取描述
     */
    private String getDescribe(int position) {
        // Builds the food text entry by entry: the name, then getCount() + getUnit(), then the "、"
        // separator.
        StringBuffer craete = new StringBuffer();
        List<FoodBean> data = dataList.get(position).getFoodBeanList();
        // The flat food list takes priority. The category lists are read only when it is null or
        // empty.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                craete.append(data.get(i).getName());
                craete.append(data.get(i).getCount() + data.get(i).getUnit());
                craete.append("、");
            }
        } else {
            // Fallback path: eight per-category lists, any of which may be null and is then
            // skipped.
            List<FoodBean> guShuList = dataList.get(position).getGuShuList();
            List<FoodBean> shuCaiList = dataList.get(position).getShuCaiList();
            List<FoodBean> shuiGuoList = dataList.get(position)
                    .getShuiGuoList();
            List<FoodBean> daDouList = dataList.get(position).getDaDouList();
            List<FoodBean> rouDanList = dataList.get(position).getRouDanList();
            List<FoodBean> ruList = dataList.get(position).getRuList();
            List<FoodBean> yingGuoList = dataList.get(position)
                    .getYingGuoList();
            List<FoodBean> youZhiList = dataList.get(position).getYouZhiList();

            if (guShuList != null && guShuList.size() > 0) {
                for (int i = 0; i < guShuList.size(); i++) {
                    craete.append(guShuList.get(i).getName());
                    craete.append(guShuList.get(i).getCount()
                            + guShuList.get(i).getUnit());
                    craete.append("、");
                }
            }
            if (shuCaiList != null && shuCaiList.size() > 0) {
                for (int i = 0; i < shuCaiList.size(); i++) {
                    craete.append(shuCaiList.get(i).getName());
                    craete.append(shuCaiList.get(i).getCount()
                            + shuCaiList.get(i).getUnit());
                    craete.append("、");
                }
            }
            if (shuiGuoList != null && shuiGuoList.size() > 0) {
                for (int i = 0; i < shuiGuoList.size(); i++) {
                    craete.append(shuiGuoList.get(i).getName());
                    craete.append(shuiGuoList.get(i).getCount()
                            + shuiGuoList.get(i).getUnit());
                    craete.append("、");
                }
            }
            if (daDouList != null && daDouList.size() > 0) {
                for (int i = 0; i < daDouList.size(); i++) {
                    craete.append(daDouList.get(i).getName());
                    craete.append(daDouList.get(i).getCount()
                            + daDouList.get(i).getUnit());
                    craete.append("、");
                }
            }
            // The lists are appended in a fixed order that puts ruList before rouDanList, which
            // differs from the order in which they were fetched.
            if (ruList != null && ruList.size() > 0) {
                for (int i = 0; i < ruList.size(); i++) {
                    craete.append(ruList.get(i).getName());
                    craete.append(ruList.get(i).getCount()
                            + ruList.get(i).getUnit());
                    craete.append("、");
                }
            }
            if (rouDanList != null && rouDanList.size() > 0) {
                for (int i = 0; i < rouDanList.size(); i++) {
                    craete.append(rouDanList.get(i).getName());
                    craete.append(rouDanList.get(i).getCount()
                            + rouDanList.get(i).getUnit());
                    craete.append("、");
                }
            }
            if (yingGuoList != null && yingGuoList.size() > 0) {
                for (int i = 0; i < yingGuoList.size(); i++) {
                    craete.append(yingGuoList.get(i).getName());
                    craete.append(yingGuoList.get(i).getCount()
                            + yingGuoList.get(i).getUnit());
                    craete.append("、");
                }
            }
            if (youZhiList != null && youZhiList.size() > 0) {
                for (int i = 0; i < youZhiList.size(); i++) {
                    craete.append(youZhiList.get(i).getName());
                    craete.append(youZhiList.get(i).getCount()
                            + youZhiList.get(i).getUnit());
                    craete.append("、");
                }
            }
        }

        // Only texts longer than two characters lose their trailing separator. For example, a
        // built text of "Rice1bowl、Egg1pc、" becomes "Rice1bowl、Egg1pc", while a text of two
        // characters or fewer is returned unchanged. When every list is null or empty the result
        // is the empty string.
        if (craete.toString().length() > 2) {
            if (craete.toString().endsWith("、")) {
                return craete.toString().substring(0, craete.toString().length() - 1);
            }
        }

        return craete.toString();
    }

    /**
     * Opens the photo viewer with a one-element list holding the tapped address. The "current"
     * extra is 0, the index of that address.
     */
    class MyClick implements View.OnClickListener {
        private int position;
        private ArrayList<String> list = new ArrayList<String>();

        /**
         * Each tapped image gets its own instance, built during getView, holding just that one
         * address.
         */
        public MyClick(int position, String url) {
            this.position = position;
            list.add(url);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, PhotoViewActivity.class);
            intent.putExtra("data", list);
            intent.putExtra("current", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Called on every bind, so the icon's state never carries over from a recycled row.
     */
    private void getCommentImageView(ImageView imageView) {
        if(exclusive == 1){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for records without comments, so containers reused from another row do not show that
     * row's entries.
     */
    private void getCommentRemove(LinearLayout comment, LinearLayout mark) {
        comment.removeAllViews();
        mark.removeAllViews();
    }

    /**
     * Attaches a click to the comment icon that opens DialogUtil's two-button dialog. The returned
     * bundle's KEY_TYPE selects the kind of entry: 0 is checked against the comment container and
     * 1 against the mark container.
     */
    private void getOnClickIma(ImageView imaOneComment, final int position, final LinearLayout linear_comm, final LinearLayout linear_mark) {
        imaOneComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.CommentTwoButton(context,v, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle object) {
                        // A new comment is refused while the comment container already holds a
                        // child, and a new mark while the mark container holds one. The check
                        // reads the views, so it reflects what was last bound for this row.
                        if(linear_comm.getChildCount() != 0 && object.getInt("KEY_TYPE") == 0){
                            ToastUtil.showToast(context.getString(R.string.comment_already));
                            return;
                        }
                        if(linear_mark.getChildCount() != 0 && object.getInt("KEY_TYPE") == 1){
                            ToastUtil.showToast(context.getString(R.string.mark_already));
                            return;
                        }
                        // The message carries KEY_TYPE as what, the record id as arg1 and 0 as
                        // arg2. The adapter itself changes nothing here and leaves the handling to
                        // the Handler's owner.
                        handler.obtainMessage(object.getInt("KEY_TYPE"),dataList.get(position).getId(),0).sendToTarget();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds both containers from scratch, keeping list order within each. Entries with
     * contentType 0 go to the comment container, 1 to the mark container, and any other value is
     * skipped.
     */
    private void getCommentData(List<DoctorCommentBean> list, LinearLayout linear_comm, LinearLayout linear_mark) {
        linear_comm.removeAllViews();
        linear_mark.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String content = StringUtil.StrTrim(list.get(i).getContent());
            String name = StringUtil.StrTrim(list.get(i).getDoctorName());
            Integer type = StringUtil.StrTrimInt(list.get(i).getContentType());
            // This must be assigned before getCommentLayout runs, because that method compares the
            // field with GlobalConfig's doctor id. After the loop, the field holds the last
            // comment's doctor id.
            doctorId = StringUtil.StrTrimInt(list.get(i).getDoctorId());
            if (type == 0) {
                linear_comm.addView(getCommentLayout(
                        StringUtil.StrTrimInt(list.get(i).getId()), linear_comm,
                        type, name, content));
            } else if (type == 1) {
                linear_mark.addView(getCommentLayout(
                        StringUtil.StrTrimInt(list.get(i).getId()), linear_mark,
                        type, name, content));
            }
        }
    }

    /**
     * Builds one comment or mark view. The id is the comment's own id, which is later sent as arg1
     * of message 2.
     */
    private TextView getCommentLayout(final Integer id, LinearLayout linear_layout, int type, String name, String content) {
        TextView tv = new TextView(context);
        // setPadding takes pixels, so this is 12 pixels on each side regardless of screen density.
        tv.setPadding(12,12,12,12);
        // The delete drawable is placed on the right only when the comment's doctor id equals
        // GlobalConfig's doctor id.
        if(doctorId == GlobalConfig.getDoctorId()){
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ResLoader.Drawable(context,R.drawable.delete_comment),null);
        }
        if(type == 0) {
            tv.setBackgroundResource(R.drawable.bg_comment_border);
            // ColorPhrase gives the braced part the inner colour and the rest the outer colour.
            // For a comment, the doctor name and colon appear in blue and the content in dark
            // gray.
            tv.setText(ColorPhrase.from("{" + name + ":}" + content)
                    .outerColor(context.getResources().getColor(R.color.color_text_gray_dark))
                    .innerColor(context.getResources().getColor(R.color.blue)).format());
        }else if(type == 1){
            tv.setBackgroundResource(R.drawable.bg_mark_border);
            // Marks carry a fixed "Remark:" label in the inner colour instead of the doctor name.
            tv.setText(ColorPhrase.from("{备注:}" + content)
                    .outerColor(context.getResources().getColor(R.color.color_text_gray_dark))
                    .innerColor(context.getResources().getColor(R.color.default_titlebar)).format());
        }
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // A touch on the right drawable posts message 2 with this comment's id in arg1.
        tv.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(tv) {
            @Override
            public boolean onDrawableClick() {
                handler.obtainMessage(2,id,0).sendToTarget();
                return false;
            }
        });
        return tv;
    }

    /**
     * Views of the single-image layout, found once at inflation and kept in the row's tag, so
     * recycled rows skip findViewById.
     */
    private class ViewHolderTypeOne {
        private LinearLayout linear_dieone_comm;
        private LinearLayout linear_dieone_mark;
        private ImageView ima_dieone_comment;
        private ImageView iamge_eat_head;
        private TextView dietrecord_item_tv_meal_type;
        private TextView dietrecord_item_tv_record_time;
        private TextView dietrecord_item_tv_record_power;
        private TextView dietrecord_item_tv_record_food;

    }

    /**
     * Views of the two-image layout, kept in the row's tag like the other holders.
     */
    private class ViewHolderTypeTwo {
        private LinearLayout linear_dietwo_comm;
        private LinearLayout linear_dietwo_mark;
        private ImageView ima_dietwo_comment;
        private ImageView iamge_eat_headtwo1, iamge_eat_headtwo2;
        private TextView dietrecord_typetwo;
        private TextView dietrecord_timetwo;
        private TextView dietrecord_powertwo;
        private TextView dietrecord_foodtwo;
    }

    /**
     * Views of the three-image layout: one tall tile and two small square tiles.
     */
    private class ViewHolderTypeThree {
        private LinearLayout linear_diethree_comm;
        private LinearLayout linear_diethree_mark;
        private ImageView ima_diethree_comment;
        private ImageView iamge_eat_headthree1;
        private ImageView iamge_eat_headthree2;
        private ImageView iamge_eat_headthree3;
        private TextView dietrecord_typethree;
        private TextView dietrecord_timethree;
        private TextView dietrecord_powerthree;
        private TextView dietrecord_foodthree;
    }

    /**
     * Views of the four-image layout, used for every record with four or more addresses.
     */
    private class ViewHolderTypeFour {
        private LinearLayout linear_diefour_comm;
        private LinearLayout linear_diefour_mark;
        private ImageView ima_diefour_comment;
        private ImageView iamge_eat_headfour1, iamge_eat_headfour2,
                iamge_eat_headfour3, iamge_eat_headfour4;
        private TextView dietrecord_typefour;
        private TextView dietrecord_timefour;
        private TextView dietrecord_powerfour;
        private TextView dietrecord_foodfour;
    }
}
