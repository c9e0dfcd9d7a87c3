/*
 * Feeds a ListView with disease-record entries. Each row shows the patient's avatar and name, the
 * entry's text and time, up to four images, and the doctor comments and remarks attached to the
 * entry. getItemViewType splits the entry's file string on '|' into the shared urls field and
 * picks one of five row layouts by image count; getView calls it first, so urls always matches the
 * row being bound. getView then fills a per-layout view holder, sizes the images from the screen
 * width, and hands the comment and remark containers to helpers that rebuild them. Comment and
 * delete actions leave the adapter as Handler messages, while image taps open the photo viewer
 * directly.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.fenrobex.pro.common.bean.DiseaseBean;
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
 * dataList and inflater come from BaseAdapter. Click handlers built here look up dataList by
 * position when the click happens, not when the row is bound, so they read whatever entry sits at
 * that index at that moment.
 */
public class DiseaseListNewAdapter extends BaseAdapter<DiseaseBean> {

    private Context context;
    /**
     * Avatar image path drawn in the head view of every row, whatever the entry, since all entries
     * belong to one patient.
     */
    private String patientIma;
    /**
     * Name shown on every row, passed through StrTrim in the image layouts and set as given in the
     * text-only layout.
     */
    private String patientName;
    /**
     * Written by getItemViewType as a side effect and read by getView right after for the same
     * position. A call for another position in between would leave the image cases reading the
     * wrong entry's URLs.
     */
    private String[] urls;
    /**
     * Only the value 1 makes the comment button visible on each row; any other value hides it.
     */
    private int exclusive;
    private int doctorId;
    /**
     * Receives what 0 or 1 with an entry id in arg1 when a comment or remark is requested, and
     * what 2 with a comment id in arg1 when a comment's delete icon is tapped.
     */
    Handler handler;

    /**
     * Stores the avatar, name, handler and exclusive flag shared by all rows.
     */
    public DiseaseListNewAdapter(Context context, ListView listview, String patientIma, String patientName, int PatientID, Handler handler, int exclusive) {
        super(context, listview);
        this.context = context;
        this.patientIma = patientIma;
        this.patientName = patientName;
        this.handler = handler;
        this.exclusive = exclusive;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the count of distinct values getItemViewType returns, 0 through 4. ListView
        // then keeps one recycling pool per layout, so a convertView handed back always carries
        // the holder class its case casts to.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        String file = StringUtil.StrTrim(dataList.get(position).getFile());
        // split takes a regex, so the pipe is escaped. Java drops trailing empty strings, so
        // "a|b|" gives two URLs, but a leading "|" keeps an empty first element.
        urls = file.split("\\|");
        // An empty string splits into one empty element of length 1. This check must come before
        // the length tests, or a text-only entry would be treated as a one-image entry.
        if ("".equals(file)) {
            return 0;
        } else if (urls.length == 1) {
            return 1;
        } else if (urls.length == 2) {
            return 2;
        } else if (urls.length == 3) {
            return 3;
        } else {
            // Four or more URLs all map to type 4. With six URLs, only the first four are bound in
            // getView.
            return 4;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Calling this here refreshes urls for this position before any case reads urls[0] and
        // beyond.
        int i = getItemViewType(position);
        // Pixel width of the screen, used below to size the image views of each image layout.
        int screenWidth = AppUtil.getScreenWidth(context);//屏幕宽度
        // Converted once before the switch, from the pattern in time_format_19 to the one in
        // time_format_16, and shared by all five cases.
        final String time = TimeUtil.getInstance().changeDateFormat(dataList.get(position).getTime(), context.getString(R.string.time_format_19), context.getString(R.string.time_format_16));
        switch (i) {
            case 0://只发文字(板块一)
                TypeOneViewHolder oneViewHolder;
                // A null convertView means no recycled row of this type is available, so the
                // layout is inflated and its views are looked up once.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_disease_listone, parent, false);
                    oneViewHolder = new TypeOneViewHolder();

                    oneViewHolder.linear_disone_comm = (LinearLayout) convertView.findViewById(R.id.linear_disone_comm);
                    oneViewHolder.linear_disone_mark = (LinearLayout) convertView.findViewById(R.id.linear_disone_mark);
                    oneViewHolder.ima_disone_comment = (ImageView) convertView.findViewById(R.id.ima_disone_comment);
                    oneViewHolder.image_disone_head = (ImageView) convertView.findViewById(R.id.image_disone_head);
                    oneViewHolder.text_disone_name = (TextView) convertView.findViewById(R.id.text_disone_name);
                    oneViewHolder.text_disone_content = (TextView) convertView.findViewById(R.id.text_disone_content);
                    oneViewHolder.text_disone_time = (TextView) convertView.findViewById(R.id.text_disone_time);
                    // The holder rides on the view's tag so later binds skip the findViewById
                    // lookups.
                    convertView.setTag(oneViewHolder);
                } else {
                    // A recycled row of type 0 always holds a TypeOneViewHolder, because
                    // getViewTypeCount separates the pools.
                    oneViewHolder = (TypeOneViewHolder) convertView.getTag();
                }

                //根据是否专属显示评论按钮
                getCommentImageView(oneViewHolder.ima_disone_comment);
                ImageLoaderUtil.displayRounded(patientIma, oneViewHolder.image_disone_head, 150, R.drawable.man);
                oneViewHolder.text_disone_name.setText(patientName);
                oneViewHolder.text_disone_content.setText(StringUtil.StrTrim(dataList.get(position).getContent()));
                oneViewHolder.text_disone_time.setText(time);

                // Comments and remarks come in one list; getCommentData sorts them into the two
                // containers by contentType.
                List<DoctorCommentBean> dataList1 = dataList.get(position).getComment();
                if (null == dataList1 || dataList1.isEmpty()) {
                    // Containers must be emptied even when the entry has no comments. A recycled
                    // row would otherwise still show the previous entry's comments and remarks.
                    getCommentRemove(oneViewHolder.linear_disone_comm, oneViewHolder.linear_disone_mark);
                } else {
                    getCommentData(dataList1, oneViewHolder.linear_disone_comm, oneViewHolder.linear_disone_mark);
                }
                // Re-attached on every bind so the listener captures this position and this row's
                // containers, not those of the entry the recycled view showed before.
                getOnClickIma(oneViewHolder.ima_disone_comment, position, oneViewHolder.linear_disone_comm, oneViewHolder.linear_disone_mark);
                break;
            case 1://发布图文(板块一图)
                TypeTwoViewHolder twoViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_disease_listtwo, parent, false);
                    twoViewHolder = new TypeTwoViewHolder();

                    twoViewHolder.linear_distwo_comm = (LinearLayout) convertView.findViewById(R.id.linear_distwo_comm);
                    twoViewHolder.linear_distwo_mark = (LinearLayout) convertView.findViewById(R.id.linear_distwo_mark);
                    twoViewHolder.ima_distwo_comment = (ImageView) convertView.findViewById(R.id.ima_distwo_comment);
                    twoViewHolder.image_distwo_head = (ImageView) convertView.findViewById(R.id.image_distwo_head);
                    twoViewHolder.ima_distwo_ima1 = (ImageView) convertView.findViewById(R.id.ima_distwo_ima1);
                    twoViewHolder.text_distwo_content = (TextView) convertView.findViewById(R.id.text_distwo_content);
                    twoViewHolder.text_distwo_name = (TextView) convertView.findViewById(R.id.text_distwo_name);
                    twoViewHolder.text_distwo_time = (TextView) convertView.findViewById(R.id.text_distwo_time);
                    convertView.setTag(twoViewHolder);
                } else {
                    twoViewHolder = (TypeTwoViewHolder) convertView.getTag();

                }
                //根据是否专属显示评论按钮
                getCommentImageView(twoViewHolder.ima_distwo_comment);
                ViewGroup.LayoutParams params2 = twoViewHolder.ima_distwo_ima1.getLayoutParams();
                // Single image is a square of half the screen width plus 5. On a 1080-pixel-wide
                // screen, 1080 / 2 + 5 = 545 pixels per side.
                params2.height = screenWidth / 2 + 5;
                params2.width = screenWidth / 2 + 5;
                twoViewHolder.ima_distwo_ima1.setLayoutParams(params2);
                ImageLoaderUtil.displayRounded(StringUtil.StrTrim(patientIma), twoViewHolder.image_distwo_head, 150, R.drawable.man);
                // The click passes this one URL to the photo viewer, shown at index 0.
                twoViewHolder.ima_distwo_ima1.setOnClickListener(new MyClick(position, urls[0]));
                // Type 1 means urls has exactly one element, so urls[0] is the only image.
                ImageLoaderUtil.displayRandom(urls[0], twoViewHolder.ima_distwo_ima1, R.drawable.default_image);
                twoViewHolder.text_distwo_content.setText(StringUtil.StrTrim(dataList.get(position).getContent()));
                twoViewHolder.text_distwo_time.setText(time);
                twoViewHolder.text_distwo_name.setText(StringUtil.StrTrim(patientName));

                // Same comment handling as the text-only case, applied to this layout's
                // containers.
                List<DoctorCommentBean> dataList2 = dataList.get(position).getComment();
                if (null == dataList2 || dataList2.isEmpty()) {
                    getCommentRemove(twoViewHolder.linear_distwo_comm, twoViewHolder.linear_distwo_mark);
                } else {
                    getCommentData(dataList2, twoViewHolder.linear_distwo_comm, twoViewHolder.linear_distwo_mark);
                }
                getOnClickIma(twoViewHolder.ima_distwo_comment, position, twoViewHolder.linear_distwo_comm, twoViewHolder.linear_distwo_mark);
                break;
            case 2://发布图文(板块一两张图)
                TypeThreeViewHolder threeViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_disease_listthree, parent, false);
                    threeViewHolder = new TypeThreeViewHolder();

                    threeViewHolder.linear_disthree_comm = (LinearLayout) convertView.findViewById(R.id.linear_disthree_comm);
                    threeViewHolder.linear_disthree_mark = (LinearLayout) convertView.findViewById(R.id.linear_disthree_mark);
                    threeViewHolder.ima_disthree_comment = (ImageView) convertView.findViewById(R.id.ima_disthree_comment);
                    threeViewHolder.image_disthree_head = (ImageView) convertView.findViewById(R.id.image_disthree_head);
                    threeViewHolder.ima_disthree_ima1 = (ImageView) convertView.findViewById(R.id.ima_disthree_ima1);
                    threeViewHolder.ima_disthree_ima2 = (ImageView) convertView.findViewById(R.id.ima_disthree_ima2);
                    threeViewHolder.text_disthree_content = (TextView) convertView.findViewById(R.id.text_disthree_content);
                    threeViewHolder.text_disthree_name = (TextView) convertView.findViewById(R.id.text_disthree_name);
                    threeViewHolder.text_disthree_time = (TextView) convertView.findViewById(R.id.text_disthree_time);
                    convertView.setTag(threeViewHolder);
                } else {
                    threeViewHolder = (TypeThreeViewHolder) convertView.getTag();
                }

                //根据是否专属显示评论按钮
                getCommentImageView(threeViewHolder.ima_disthree_comment);
                ViewGroup.LayoutParams params3 = threeViewHolder.ima_disthree_ima1.getLayoutParams();
                // Both images are squares of a quarter screen width; on a 1080-pixel screen each
                // is 270 by 270.
                params3.height = screenWidth / 4;
                params3.width = screenWidth / 4;
                threeViewHolder.ima_disthree_ima1.setLayoutParams(params3);
                ViewGroup.LayoutParams params4 = threeViewHolder.ima_disthree_ima2.getLayoutParams();
                params4.height = screenWidth / 4;
                params4.width = screenWidth / 4;
                threeViewHolder.ima_disthree_ima2.setLayoutParams(params4);
                ImageLoaderUtil.displayRounded(StringUtil.StrTrim(patientIma), threeViewHolder.image_disthree_head, 150, R.drawable.man);
                ImageLoaderUtil.displayRandom(urls[0], threeViewHolder.ima_disthree_ima1, R.drawable.default_image);
                // Type 2 means urls has exactly two elements, so indices 0 and 1 are both present.
                ImageLoaderUtil.displayRandom(urls[1], threeViewHolder.ima_disthree_ima2, R.drawable.default_image);
                // Each image gets its own MyClick holding only its own URL, so the viewer opens on
                // that one picture.
                threeViewHolder.ima_disthree_ima1.setOnClickListener(new MyClick(position, urls[0]));
                threeViewHolder.ima_disthree_ima2.setOnClickListener(new MyClick(position, urls[1]));
                threeViewHolder.text_disthree_content.setText(StringUtil.StrTrim(dataList.get(position).getContent()));
                threeViewHolder.text_disthree_time.setText(time);
                threeViewHolder.text_disthree_name.setText(StringUtil.StrTrim(patientName));

                List<DoctorCommentBean> dataList3 = dataList.get(position).getComment();
                if (null == dataList3 || dataList3.isEmpty()) {
                    getCommentRemove(threeViewHolder.linear_disthree_comm, threeViewHolder.linear_disthree_mark);
                } else {
                    getCommentData(dataList3, threeViewHolder.linear_disthree_comm, threeViewHolder.linear_disthree_mark);
                }
                getOnClickIma(threeViewHolder.ima_disthree_comment, position, threeViewHolder.linear_disthree_comm, threeViewHolder.linear_disthree_mark);
                break;
            case 3://发布图文(板块一三张图)
                TypeFourViewHolder fourViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_disease_listfour, parent, false);
                    fourViewHolder = new TypeFourViewHolder();

                    fourViewHolder.linear_disfour_comm = (LinearLayout) convertView.findViewById(R.id.linear_disfour_comm);
                    fourViewHolder.linear_disfour_mark = (LinearLayout) convertView.findViewById(R.id.linear_disfour_mark);
                    fourViewHolder.ima_disfour_comment = (ImageView) convertView.findViewById(R.id.ima_disfour_comment);
                    fourViewHolder.image_disfour_head = (ImageView) convertView.findViewById(R.id.image_disfour_head);
                    fourViewHolder.ima_disfour_ima1 = (ImageView) convertView.findViewById(R.id.ima_disfour_ima1);
                    fourViewHolder.ima_disfour_ima2 = (ImageView) convertView.findViewById(R.id.ima_disfour_ima2);
                    fourViewHolder.ima_disfour_ima3 = (ImageView) convertView.findViewById(R.id.ima_disfour_ima3);
                    fourViewHolder.text_disfour_content = (TextView) convertView.findViewById(R.id.text_disfour_content);
                    fourViewHolder.text_disfour_name = (TextView) convertView.findViewById(R.id.text_disfour_name);
                    fourViewHolder.text_disfour_time = (TextView) convertView.findViewById(R.id.text_disfour_time);
                    convertView.setTag(fourViewHolder);
                } else {
                    fourViewHolder = (TypeFourViewHolder) convertView.getTag();
                }

                //根据是否专属显示评论按钮
                getCommentImageView(fourViewHolder.ima_disfour_comment);
                ViewGroup.LayoutParams params5 = fourViewHolder.ima_disfour_ima1.getLayoutParams();
                // The first image is twice as tall as it is wide: on a 1080-pixel screen it is 540
                // high and 270 wide, while the other two are 270 squares.
                params5.height = screenWidth / 2;
                params5.width = screenWidth / 4;
                fourViewHolder.ima_disfour_ima1.setLayoutParams(params5);
                ViewGroup.LayoutParams params6 = fourViewHolder.ima_disfour_ima2.getLayoutParams();
                params6.height = screenWidth / 4;
                params6.width = screenWidth / 4;
                fourViewHolder.ima_disfour_ima2.setLayoutParams(params6);
                ViewGroup.LayoutParams params7 = fourViewHolder.ima_disfour_ima3.getLayoutParams();
                params7.height = screenWidth / 4;
                params7.width = screenWidth / 4;
                fourViewHolder.ima_disfour_ima3.setLayoutParams(params7);
                // Type 3 means urls has exactly three elements, covering indices 0 to 2.
                fourViewHolder.ima_disfour_ima1.setOnClickListener(new MyClick(position, urls[0]));
                fourViewHolder.ima_disfour_ima2.setOnClickListener(new MyClick(position, urls[1]));
                fourViewHolder.ima_disfour_ima3.setOnClickListener(new MyClick(position, urls[2]));
                ImageLoaderUtil.displayRounded(StringUtil.StrTrim(patientIma), fourViewHolder.image_disfour_head, 150, R.drawable.man);
                ImageLoaderUtil.displayRandom(urls[0], fourViewHolder.ima_disfour_ima1, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[1], fourViewHolder.ima_disfour_ima2, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[2], fourViewHolder.ima_disfour_ima3, R.drawable.default_image);
                fourViewHolder.text_disfour_content.setText(StringUtil.StrTrim(dataList.get(position).getContent()));
                fourViewHolder.text_disfour_time.setText(time);
                fourViewHolder.text_disfour_name.setText(StringUtil.StrTrim(patientName));

                List<DoctorCommentBean> dataList4 = dataList.get(position).getComment();
                if (null == dataList4 || dataList4.isEmpty()) {
                    getCommentRemove(fourViewHolder.linear_disfour_comm, fourViewHolder.linear_disfour_mark);
                } else {
                    getCommentData(dataList4, fourViewHolder.linear_disfour_comm, fourViewHolder.linear_disfour_mark);
                }
                getOnClickIma(fourViewHolder.ima_disfour_comment, position, fourViewHolder.linear_disfour_comm, fourViewHolder.linear_disfour_mark);
                break;
            case 4://发布图文(板块一四张图)
                TypeFiveViewHolder fiveViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_disease_listfive, parent, false);
                    fiveViewHolder = new TypeFiveViewHolder();

                    fiveViewHolder.linear_disfive_comm = (LinearLayout) convertView.findViewById(R.id.linear_disfive_comm);
                    fiveViewHolder.linear_disfive_mark = (LinearLayout) convertView.findViewById(R.id.linear_disfive_mark);
                    fiveViewHolder.ima_disfive_comment = (ImageView) convertView.findViewById(R.id.ima_disfive_comment);
                    fiveViewHolder.image_disfive_head = (ImageView) convertView.findViewById(R.id.image_disfive_head);
                    fiveViewHolder.ima_disfive_ima1 = (ImageView) convertView.findViewById(R.id.ima_disfive_ima1);
                    fiveViewHolder.ima_disfive_ima2 = (ImageView) convertView.findViewById(R.id.ima_disfive_ima2);
                    fiveViewHolder.ima_disfive_ima3 = (ImageView) convertView.findViewById(R.id.ima_disfive_ima3);
                    fiveViewHolder.ima_disfive_ima4 = (ImageView) convertView.findViewById(R.id.ima_disfive_ima4);
                    fiveViewHolder.text_disfive_content = (TextView) convertView.findViewById(R.id.text_disfive_content);
                    fiveViewHolder.text_disfive_name = (TextView) convertView.findViewById(R.id.text_disfive_name);
                    fiveViewHolder.text_disfive_time = (TextView) convertView.findViewById(R.id.text_disfive_time);
                    convertView.setTag(fiveViewHolder);
                } else {
                    fiveViewHolder = (TypeFiveViewHolder) convertView.getTag();
                }

                //根据是否专属显示评论按钮
                getCommentImageView(fiveViewHolder.ima_disfive_comment);
                // All four images are quarter-width squares, for example 270 by 270 on a
                // 1080-pixel screen.
                ViewGroup.LayoutParams params8 = fiveViewHolder.ima_disfive_ima1.getLayoutParams();
                params8.height = screenWidth / 4;
                params8.width = screenWidth / 4;
                fiveViewHolder.ima_disfive_ima1.setLayoutParams(params8);
                ViewGroup.LayoutParams params9 = fiveViewHolder.ima_disfive_ima2.getLayoutParams();
                params9.height = screenWidth / 4;
                params9.width = screenWidth / 4;
                fiveViewHolder.ima_disfive_ima2.setLayoutParams(params9);
                ViewGroup.LayoutParams params10 = fiveViewHolder.ima_disfive_ima3.getLayoutParams();
                params10.height = screenWidth / 4;
                params10.width = screenWidth / 4;
                fiveViewHolder.ima_disfive_ima3.setLayoutParams(params10);
                ViewGroup.LayoutParams params11 = fiveViewHolder.ima_disfive_ima4.getLayoutParams();
                params11.height = screenWidth / 4;
                params11.width = screenWidth / 4;
                fiveViewHolder.ima_disfive_ima4.setLayoutParams(params11);
                // Only indices 0 to 3 are bound, so URLs past the fourth have no view and no click
                // target.
                fiveViewHolder.ima_disfive_ima1.setOnClickListener(new MyClick(position, urls[0]));
                fiveViewHolder.ima_disfive_ima2.setOnClickListener(new MyClick(position, urls[1]));
                fiveViewHolder.ima_disfive_ima3.setOnClickListener(new MyClick(position, urls[2]));
                fiveViewHolder.ima_disfive_ima4.setOnClickListener(new MyClick(position, urls[3]));
                ImageLoaderUtil.displayRounded(StringUtil.StrTrim(patientIma), fiveViewHolder.image_disfive_head, 150, R.drawable.man);
                ImageLoaderUtil.displayRandom(urls[0], fiveViewHolder.ima_disfive_ima1, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[1], fiveViewHolder.ima_disfive_ima2, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[2], fiveViewHolder.ima_disfive_ima3, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[3], fiveViewHolder.ima_disfive_ima4, R.drawable.default_image);
                fiveViewHolder.text_disfive_content.setText(StringUtil.StrTrim(dataList.get(position).getContent()));
                fiveViewHolder.text_disfive_time.setText(time);
                fiveViewHolder.text_disfive_name.setText(StringUtil.StrTrim(patientName));

                // Same comment handling as the other cases, on the four-image layout's containers.
                List<DoctorCommentBean> dataList5 = dataList.get(position).getComment();
                if (null == dataList5 || dataList5.isEmpty()) {
                    getCommentRemove(fiveViewHolder.linear_disfive_comm, fiveViewHolder.linear_disfive_mark);
                } else {
                    getCommentData(dataList5, fiveViewHolder.linear_disfive_comm, fiveViewHolder.linear_disfive_mark);
                }
                getOnClickIma(fiveViewHolder.ima_disfive_comment, position, fiveViewHolder.linear_disfive_comm, fiveViewHolder.linear_disfive_mark);
                break;
        }

        // Returns the recycled view when one was given, else the newly inflated one, now bound to
        // this position.
        return convertView;
    }

    /**
     * 根据是否是专属弹出具有评论功能的图片
     */
    private void getCommentImageView(ImageView ima) {
        // Runs on every bind because a recycled view keeps the visibility set for its last entry.
        if (exclusive == 1) {
            ima.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
            ima.setVisibility(View.GONE);
        }
    }

    /**
     * 点击弹出备注或者评论的内容
     *
     * @param ima 点击的评论或备注图片
     */
    private void getOnClickIma(ImageView ima, final int position, final LinearLayout linear_comm, final LinearLayout linear_mark) {
        // setOnClickListener replaces any listener left on a recycled button, so each button
        // triggers only one dialog action.
        ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog reports the user's choice through a Bundle; KEY_TYPE 0 is paired with
                // the comment container below and 1 with the remark container.
                DialogUtil.CommentTwoButton(context, v, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        int state = bundle.getInt("KEY_TYPE");
                        // Only one comment and one remark per entry are allowed through this
                        // button. The check uses the child count of the containers as
                        // getCommentData last filled them; when the section already has content, a
                        // toast is shown instead of a message.
                        if (linear_comm.getChildCount() != 0 && state == 0) {
                            ToastUtil.showToast(context.getString(R.string.comment_already));
                        } else if (linear_mark.getChildCount() != 0 && state == 1) {
                            ToastUtil.showToast(context.getString(R.string.mark_already));
                        } else {
                            // what carries the chosen kind (0 or 1), arg1 the entry id unboxed to
                            // int, and arg2 is always 0. The handler's owner decides what to do
                            // next.
                            handler.obtainMessage(state, dataList.get(position).getId().intValue(), 0).sendToTarget();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取评论备注信息
     *
     * @param dataList 评论数据
     */
    private void getCommentData(List<DoctorCommentBean> dataList, LinearLayout comment, LinearLayout mark) {
        // Both containers are cleared first. Rebinding the same or a recycled row would otherwise
        // append duplicate comment views.
        comment.removeAllViews();
        mark.removeAllViews();
        // Items are added in list order, so each container shows its entries in the order the list
        // gives them.
        for (int j = 0; j < dataList.size(); j++) {
            String content = StringUtil.StrTrim(dataList.get(j).getContent());
            String doctorname = StringUtil.StrTrim(dataList.get(j).getDoctorName());
            Integer contentType = StringUtil.StrTrimInt(dataList.get(j).getContentType());
            doctorId = StringUtil.StrTrimInt(dataList.get(j).getDoctorId());
            // contentType 0 goes to the comment container and 1 to the remark container; any other
            // value is skipped and shown nowhere.
            if (contentType == 0) {
                // The comment's own id is passed along so its delete icon can report which comment
                // to remove.
                comment.addView(getCommentLayout(StringUtil.StrTrimInt(dataList.get(j).getId()), comment, contentType, doctorname, content));
            } else if (contentType == 1) {
                mark.addView(getCommentLayout(StringUtil.StrTrimInt(dataList.get(j).getId()), mark, contentType, doctorname, content));
            }
        }
    }

    /**
     * 清空评论和备注
     *
     * @param comment_state 评论的布局
     * @param mark_state    备注的布局
     */
    private void getCommentRemove(LinearLayout comment_state, LinearLayout mark_state) {
        // Used when an entry has no comments, so a recycled row shows empty sections and the
        // child-count checks in getOnClickIma see zero.
        comment_state.removeAllViews();
        mark_state.removeAllViews();
    }

    /**
     * 布局显示的样式
     *
     * @param contentType 评论或者备注的状态
     * @param doctorName  医生姓名
     * @param content     评论备注的内容
     * @return 返回view布局
     */
    private TextView getCommentLayout(final int autoIncrementID, LinearLayout layout, final int contentType, String doctorName, String content) {
        // A new TextView is created for every comment on every bind; these views are not recycled,
        // only discarded by removeAllViews.
        TextView textView = new TextView(context);
        // setPadding takes raw pixels, so the 12-pixel inset looks smaller on denser screens.
        textView.setPadding(12, 12, 12, 12);
        GlobalConfig.getDoctorId();
        Drawable drawable = ResLoader.Drawable(context, R.drawable.delete_comment);
        // The delete icon sits at the right end of the text at its intrinsic size;
        // RightDrawableClickListener below watches for touches on that drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        if (contentType == 0) {
            textView.setBackgroundResource(R.drawable.bg_comment_border);
            // The part inside the braces takes the inner color and the rest the outer color. For a
            // doctor named Name with content "ok", the pattern is "{Name:}ok", so "Name:" is blue
            // and "ok" is dark gray.
            textView.setText(ColorPhrase.from("{" + doctorName + ":}" + content)
                    .outerColor(context.getResources().getColor(R.color.color_text_gray_dark))
                    .innerColor(context.getResources().getColor(R.color.blue))
                    .format());
        } else if (contentType == 1) {
            textView.setBackgroundResource(R.drawable.bg_mark_border);
            // Remarks use a fixed label in place of the doctor's name, colored with the title bar
            // color, and a separate border background to set them apart from comments.
            textView.setText(ColorPhrase.from("{备注:}" + content)
                    .outerColor(context.getResources().getColor(R.color.color_text_gray_dark))
                    .innerColor(context.getResources().getColor(R.color.default_titlebar))
                    .format());
        }
        // Vertical centering keeps the text level with the right-hand delete icon.
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);//设置字体的位置
        textView.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(textView) {
            @Override
            public boolean onDrawableClick() {
                // Sends what 2 with the comment id in arg1 and 0 in arg2. Nothing is removed from
                // the layout here; the message is the only effect.
                handler.obtainMessage(2, autoIncrementID, 0).sendToTarget();
                return false;
            }
        });
        return textView;
    }

    /**
     * Opens PhotoViewActivity for one tapped image. The "data" extra holds only this single URL.
     * "current" is 0, the index of that URL.
     */
    class MyClick implements View.OnClickListener {
        private int position;
        /**
         * Each listener builds its own one-element list, so separate images never share or grow a
         * list.
         */
        private ArrayList<String> list = new ArrayList<>();

        /**
         * id receives an image URL from getView, not a numeric id, and becomes the list's only
         * element.
         */
        public MyClick(int Position, String id) {
            position = Position;
            list.add(id);
        }

        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.setClass(context, PhotoViewActivity.class);
            // An ArrayList<String> goes through the Serializable overload of putExtra, so it
            // travels as a Serializable extra under "data".
            mIntent.putExtra("data", list);
            mIntent.putExtra("current", 0);
            context.startActivity(mIntent);
        }
    }

    //1张图View
    private class TypeTwoViewHolder {
        /**
         * Holder for type 1 rows. The comm and mark containers hold the comment and remark views,
         * and ima_distwo_comment is the button gated by exclusive.
         */
        private LinearLayout linear_distwo_comm, linear_distwo_mark;
        /**
         * ima_distwo_ima1 is the lone image, sized to half the screen width plus 5 in getView.
         */
        private ImageView ima_distwo_comment, image_distwo_head, ima_distwo_ima1;
        private TextView text_distwo_name, text_distwo_time, text_distwo_content;
    }


    //纯文字View
    private class TypeOneViewHolder {
        /**
         * Holder for type 0 rows, which have no image views besides the avatar and the comment
         * button.
         */
        private LinearLayout linear_disone_comm, linear_disone_mark;
        private ImageView ima_disone_comment, image_disone_head;
        private TextView text_disone_name, text_disone_time, text_disone_content;
    }

    //2张图View
    private class TypeThreeViewHolder {
        //备注和评论
        private LinearLayout linear_disthree_comm, linear_disthree_mark;
        /**
         * Type 2 holder; ima1 and ima2 receive urls[0] and urls[1] and are sized as quarter-width
         * squares.
         */
        private ImageView ima_disthree_comment, image_disthree_head, ima_disthree_ima1, ima_disthree_ima2;
        private TextView text_disthree_name, text_disthree_time, text_disthree_content;
    }

    //3张图View
    private class TypeFourViewHolder {
        //备注和评论
        private LinearLayout linear_disfour_comm, linear_disfour_mark;
        /**
         * Type 3 holder; ima1 is the tall image and ima2 and ima3 are quarter-width squares, bound
         * to urls[0] through urls[2].
         */
        private ImageView ima_disfour_comment, image_disfour_head, ima_disfour_ima1, ima_disfour_ima2, ima_disfour_ima3;
        private TextView text_disfour_name, text_disfour_time, text_disfour_content;
    }

    //4张图的view
    public class TypeFiveViewHolder{
        //备注和评论
        private LinearLayout linear_disfive_comm, linear_disfive_mark;
        /**
         * Type 4 holder; the four images take urls[0] to urls[3] in order, each sized to a quarter
         * of the screen width.
         */
        private ImageView ima_disfive_comment, image_disfive_head, ima_disfive_ima1, ima_disfive_ima2, ima_disfive_ima3,ima_disfive_ima4;
        private TextView text_disfive_name, text_disfive_time, text_disfive_content;
    }
}
