/*
 * Binds a list of patient records, each with a remark, a time, optional pipe-separated image urls
 * and doctor comments, into rows that all show the same patient head image and name. The adapter
 * picks one of five row layouts from the number of image urls, and getItemViewType leaves the
 * split urls in a shared field that getView then reads, so the two must run in that order for each
 * row. Doctor comments and marks are rebuilt into two containers on every bind. Taps on the
 * comment icon, on an image or on a comment's delete icon either open the photo viewer or post a
 * message to the handler given by the caller.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.common.bean.HydcfyzBean;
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
 * Row views are recycled per view type, so every bind fully resets the parts that change from row
 * to row (image sizes, listeners, texts and both comment containers) rather than relying on the
 * inflated state.
 */
public class HydCfyzListNewAdapter extends BaseAdapter<HydcfyzBean> {
    private Context context;
    /**
     * Receives every action this adapter cannot finish itself: add-comment or add-mark requests
     * from the comment dialog and delete requests from a comment's right-hand icon, with the
     * record or comment id in arg1.
     */
    Handler handler;
    /**
     * Shared by every row: each bind loads this same url into the head image, whatever record the
     * row shows.
     */
    private String patientIma;// 患者头像url
    private String patientName;// 患者姓名
    /**
     * Written by getItemViewType and read by getView straight after it for the same position; the
     * image cases index into it directly, so its length must match the chosen type.
     */
    private String[] urls;
    /**
     * Formatted time of the row being bound, recomputed at the start of each getView and then set
     * on that row's time text.
     */
    private String time;
    /**
     * Doctor id of the comment currently being built; getCommentData sets it just before each
     * getCommentLayout call, which reads it to decide whether to show the delete icon.
     */
    private int doctorId;
    /**
     * Only the value 1 makes the comment icon visible on each row; any other value hides it.
     */
    private int exclusive;
    private Integer id;//信息id

    /**
     * The head image url, name, handler and exclusive flag are fixed for the adapter's life; the
     * rows themselves come from the base class's dataList.
     */
    public HydCfyzListNewAdapter(Context context, ListView mListView,
                                 String patientIma, String patientName, Handler handler, int exclusive) {
        super(context, mListView);
        this.context = context;
        this.patientIma = patientIma;
        this.patientName = patientName;
        this.handler = handler;
        this.exclusive = exclusive;
    }

    /**
     * Must cover every value getItemViewType can return, 0 through 4, so that the ListView only
     * hands back a recycled view of the same type and the tag cast in getView matches.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Splits the trimmed file string on the literal pipe character and maps the piece count to a
     * layout: no file gives 0, one to three urls give 1 to 3, and four or more give 4.
     */
    @Override
    public int getItemViewType(int position) {
        // StrTrim is relied on to return a non-null string here, since split is called on the
        // result with no null check.
        String file = StringUtil.StrTrim(dataList.get(position).getFile());// 文件
        // Stores the record id in a field as a side effect; the dialog callback reads the id from
        // dataList again instead of using this value.
        id = dataList.get(position).getId();
        urls = file.split("\\|");
        // The empty check must come before the length checks, because splitting an empty string
        // yields a one-element array holding the empty string, which would otherwise be treated as
        // one image. For example "a|b|c" gives three pieces and type 3, while "" gives type 0.
        if ("".equals(file)) {
            return 0;
        } else if (urls.length == 1) {
            return 1;
        } else if (urls.length == 2) {
            return 2;
        } else if (urls.length == 3) {
            return 3;
        } else {
            // Five or more urls also land here; the layout for this type only shows the first
            // four.
            return 4;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Called here, not only by the ListView, so that the urls field holds this position's
        // pieces before the image cases index into it.
        int type = getItemViewType(position);
        // Screen width in pixels drives all image sizes below; for a 1080 pixel screen a single
        // image is 540 by 540 and each thumbnail in the other layouts is 270 by 270.
        int width = AppUtil.getScreenWidth(context);
        TypeOneViewHolder holder1 = null;
        TypeTwoViewHolder holder2 = null;
        TypeThreeViewHolder holder3 = null;
        TypeFourViewHolder holder4 = null;
        TypeFiveViewHolder holder5 = null;
        String distime = StringUtil.StrTrim(dataList.get(position).getTime());
        if (distime != null) {
            // Converts the record time from one resource-defined date format to another; the
            // result is kept in the time field and set on the row's time text in each case.
            time = TimeUtil.getInstance().changeDateFormat(
                    distime,
                    context.getString(R.string.time_format_19),
                    context.getString(R.string.time_format_16));
        }
        switch (type) {
            case 0:// 没有图片
                // First use of this recycled slot: inflate the text-only layout and cache its
                // child views in a holder stored as the view's tag, so later binds skip the
                // findViewById lookups.
                if (convertView == null) {
                    holder1 = new TypeOneViewHolder();
                    convertView = inflater.inflate(
                            R.layout.layout_disease_listone, parent, false);
                    holder1.linear_disone_comm = (LinearLayout) convertView
                            .findViewById(R.id.linear_disone_comm);
                    holder1.linear_disone_mark = (LinearLayout) convertView
                            .findViewById(R.id.linear_disone_mark);
                    holder1.ima_disone_comment = (ImageView) convertView
                            .findViewById(R.id.ima_disone_comment);
                    holder1.image_disone_head = (ImageView) convertView
                            .findViewById(R.id.image_disone_head);
                    holder1.text_disone_name = (TextView) convertView
                            .findViewById(R.id.text_disone_name);
                    holder1.text_disone_content = (TextView) convertView
                            .findViewById(R.id.text_disone_content);
                    holder1.text_disone_time = (TextView) convertView
                            .findViewById(R.id.text_disone_time);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (TypeOneViewHolder) convertView.getTag();
                }
                // Visibility is reapplied on every bind because a recycled row may have been bound
                // earlier, and the adapter's exclusive flag decides it.
                getCommentImageView(holder1.ima_disone_comment);
                ImageLoaderUtil.displayRounded(patientIma,
                        holder1.image_disone_head, 150, R.drawable.man);
                holder1.text_disone_content.setText(StringUtil.StrTrim(dataList
                        .get(position).getRemark()));// 内容
                holder1.text_disone_time.setText(time);
                holder1.text_disone_name.setText(patientName);
                List<DoctorCommentBean> list = dataList.get(position).getComment();
                // Either branch clears both comment containers first, so a recycled row never
                // keeps the comments of the row it showed before.
                if (list != null && !list.isEmpty()) {
                    getCommentData(list, holder1.linear_disone_comm, holder1.linear_disone_mark);
                } else {
                    getCommentRemove(holder1.linear_disone_comm, holder1.linear_disone_mark);
                }
                // The listener is replaced on every bind so it carries this row's position and
                // containers, which it checks when the dialog answers.
                getOnClickIma(holder1.ima_disone_comment, position, holder1.linear_disone_comm, holder1.linear_disone_mark);
                break;
            case 1:// 一张图片
                if (convertView == null) {
                    holder2 = new TypeTwoViewHolder();
                    convertView = inflater.inflate(
                            R.layout.layout_disease_listtwo, parent, false);
                    holder2.linear_distwo_comm = (LinearLayout) convertView
                            .findViewById(R.id.linear_distwo_comm);
                    holder2.linear_distwo_mark = (LinearLayout) convertView
                            .findViewById(R.id.linear_distwo_mark);
                    holder2.ima_distwo_comment = (ImageView) convertView
                            .findViewById(R.id.ima_distwo_comment);
                    holder2.image_distwo_head = (ImageView) convertView
                            .findViewById(R.id.image_distwo_head);
                    holder2.ima_distwo_ima1 = (ImageView) convertView
                            .findViewById(R.id.ima_distwo_ima1);
                    holder2.text_distwo_content = (TextView) convertView
                            .findViewById(R.id.text_distwo_content);
                    holder2.text_distwo_name = (TextView) convertView
                            .findViewById(R.id.text_distwo_name);
                    holder2.text_distwo_time = (TextView) convertView
                            .findViewById(R.id.text_distwo_time);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (TypeTwoViewHolder) convertView.getTag();
                }
                getCommentImageView(holder2.ima_distwo_comment);
                ImageLoaderUtil.displayRounded(patientIma,
                        holder2.image_distwo_head, 150, R.drawable.man);
                // The single image is drawn as a square half the screen width wide, twice the size
                // of the thumbnails used in the two-, three- and four-image layouts.
                LayoutParams params = holder2.ima_distwo_ima1.getLayoutParams();
                params.width = width / 2;
                params.height = width / 2;
                holder2.ima_distwo_ima1.setLayoutParams(params);
                // Each image opens the photo viewer with only its own url, shown as the current
                // index 0.
                holder2.ima_distwo_ima1.setOnClickListener(new MyClick(position,urls[0]));
                // A placeholder image is passed so the view shows a default drawable until the url
                // loads.
                ImageLoaderUtil.displayRandom(urls[0],holder2.ima_distwo_ima1, R.drawable.default_image);

                holder2.text_distwo_content.setText(StringUtil
                        .StrTrim(dataList.get(position).getRemark()));// 内容
                holder2.text_distwo_content.setText(StringUtil
                        .StrTrim(dataList.get(position).getRemark()));// 内容
                holder2.text_distwo_time.setText(time);
                holder2.text_distwo_name.setText(patientName);
                // Same comment handling as the text-only row, using this layout's two containers.
                List<DoctorCommentBean> list2 = dataList.get(position).getComment();
                if (list2 != null && !list2.isEmpty()) {
                    getCommentData(list2, holder2.linear_distwo_comm, holder2.linear_distwo_mark);
                } else {
                    getCommentRemove(holder2.linear_distwo_comm, holder2.linear_distwo_mark);
                }
                getOnClickIma(holder2.ima_distwo_comment, position, holder2.linear_distwo_comm, holder2.linear_distwo_mark);
                break;
            case 2:// 两张图片
                if (convertView == null) {
                    holder3 = new TypeThreeViewHolder();
                    convertView = inflater.inflate(
                            R.layout.layout_disease_listthree, parent, false);
                    holder3.linear_disthree_comm = (LinearLayout) convertView
                            .findViewById(R.id.linear_disthree_comm);
                    holder3.linear_disthree_mark = (LinearLayout) convertView
                            .findViewById(R.id.linear_disthree_mark);
                    holder3.ima_disthree_comment = (ImageView) convertView
                            .findViewById(R.id.ima_disthree_comment);
                    holder3.image_disthree_head = (ImageView) convertView
                            .findViewById(R.id.image_disthree_head);
                    holder3.ima_disthree_ima1 = (ImageView) convertView
                            .findViewById(R.id.ima_disthree_ima1);
                    holder3.ima_disthree_ima2 = (ImageView) convertView
                            .findViewById(R.id.ima_disthree_ima2);
                    holder3.text_disthree_content = (TextView) convertView
                            .findViewById(R.id.text_disthree_content);
                    holder3.text_disthree_name = (TextView) convertView
                            .findViewById(R.id.text_disthree_name);
                    holder3.text_disthree_time = (TextView) convertView
                            .findViewById(R.id.text_disthree_time);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (TypeThreeViewHolder) convertView.getTag();
                }
                getCommentImageView(holder3.ima_disthree_comment);
                // Both images in the two-image layout are squares a quarter of the screen width
                // wide, for example 270 by 270 on a 1080 pixel screen.
                LayoutParams params3 = holder3.ima_disthree_ima1
                        .getLayoutParams();
                params3.width = width / 4;
                params3.height = width / 4;
                holder3.ima_disthree_ima1.setLayoutParams(params3);
                LayoutParams params4 = holder3.ima_disthree_ima2
                        .getLayoutParams();
                params4.width = width / 4;
                params4.height = width / 4;
                holder3.ima_disthree_ima2.setLayoutParams(params4);

                // Each listener gets only its own url, so the viewer opened from the second image
                // shows that image alone, not both.
                holder3.ima_disthree_ima1.setOnClickListener(new MyClick(position,urls[0]));
                holder3.ima_disthree_ima2.setOnClickListener(new MyClick(position,urls[1]));
                ImageLoaderUtil.displayRounded(patientIma,
                        holder3.image_disthree_head, 150, R.drawable.man);
                ImageLoaderUtil.displayRandom(urls[0],holder3.ima_disthree_ima1, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[1],holder3.ima_disthree_ima2, R.drawable.default_image);
                holder3.text_disthree_content.setText(StringUtil
                        .StrTrim(dataList.get(position).getRemark()));// 内容
                holder3.text_disthree_time.setText(time);
                holder3.text_disthree_name.setText(patientName);
                List<DoctorCommentBean> list3 = dataList.get(position).getComment();
                if (list3 != null && !list3.isEmpty()) {
                    getCommentData(list3, holder3.linear_disthree_comm, holder3.linear_disthree_mark);
                } else {
                    getCommentRemove(holder3.linear_disthree_comm, holder3.linear_disthree_mark);
                }
                getOnClickIma(holder3.ima_disthree_comment, position, holder3.linear_disthree_comm, holder3.linear_disthree_mark);
                break;
            case 3:// 三张图片
                if (convertView == null) {
                    holder4 = new TypeFourViewHolder();
                    convertView = inflater.inflate(
                            R.layout.layout_disease_listfour, parent, false);
                    holder4.linear_disfour_comm = (LinearLayout) convertView
                            .findViewById(R.id.linear_disfour_comm);
                    holder4.linear_disfour_mark = (LinearLayout) convertView
                            .findViewById(R.id.linear_disfour_mark);
                    holder4.ima_disfour_comment = (ImageView) convertView
                            .findViewById(R.id.ima_disfour_comment);
                    holder4.image_disfour_head = (ImageView) convertView
                            .findViewById(R.id.image_disfour_head);
                    holder4.ima_disfour_ima1 = (ImageView) convertView
                            .findViewById(R.id.ima_disfour_ima1);
                    holder4.ima_disfour_ima2 = (ImageView) convertView
                            .findViewById(R.id.ima_disfour_ima2);
                    holder4.ima_disfour_ima3 = (ImageView) convertView
                            .findViewById(R.id.ima_disfour_ima3);
                    holder4.text_disfour_content = (TextView) convertView
                            .findViewById(R.id.text_disfour_content);
                    holder4.text_disfour_name = (TextView) convertView
                            .findViewById(R.id.text_disfour_name);
                    holder4.text_disfour_time = (TextView) convertView
                            .findViewById(R.id.text_disfour_time);
                    convertView.setTag(holder4);
                } else {
                    holder4 = (TypeFourViewHolder) convertView.getTag();
                }
                getCommentImageView(holder4.ima_disfour_comment);
                // The first of three images is a quarter of the screen wide but half of it tall,
                // for example 270 by 540 on a 1080 pixel screen, while the other two are 270 by
                // 270 squares.
                LayoutParams params6 = holder4.ima_disfour_ima1
                        .getLayoutParams();
                params6.width = width / 4;
                params6.height = width / 2;
                holder4.ima_disfour_ima1.setLayoutParams(params6);
                LayoutParams params7 = holder4.ima_disfour_ima2
                        .getLayoutParams();
                params7.width = width / 4;
                params7.height = width / 4;
                holder4.ima_disfour_ima2.setLayoutParams(params7);
                LayoutParams params8 = holder4.ima_disfour_ima3
                        .getLayoutParams();
                params8.width = width / 4;
                params8.height = width / 4;
                holder4.ima_disfour_ima3.setLayoutParams(params8);

                // The listeners use urls indices 0 to 2, which exist because this case is only
                // reached when the split produced exactly three pieces.
                holder4.ima_disfour_ima1.setOnClickListener(new MyClick(position,urls[0]));
                holder4.ima_disfour_ima2.setOnClickListener(new MyClick(position,urls[1]));
                holder4.ima_disfour_ima3.setOnClickListener(new MyClick(position,urls[2]));

                ImageLoaderUtil.displayRounded(patientIma,
                        holder4.image_disfour_head, 150, R.drawable.man);
                ImageLoaderUtil.displayRandom(urls[0],holder4.ima_disfour_ima1, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[1],holder4.ima_disfour_ima2, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[2],holder4.ima_disfour_ima3, R.drawable.default_image);
                holder4.text_disfour_content.setText(StringUtil
                        .StrTrim(dataList.get(position).getRemark()));// 内容
                holder4.text_disfour_content.setText(StringUtil
                        .StrTrim(dataList.get(position).getRemark()));// 内容
                holder4.text_disfour_time.setText(time);
                holder4.text_disfour_name.setText(patientName);
                List<DoctorCommentBean> list4 = dataList.get(position).getComment();
                if (list4 != null && !list4.isEmpty()) {
                    getCommentData(list4, holder4.linear_disfour_comm, holder4.linear_disfour_mark);
                } else {
                    getCommentRemove(holder4.linear_disfour_comm, holder4.linear_disfour_mark);
                }
                getOnClickIma(holder4.ima_disfour_comment, position, holder4.linear_disfour_comm, holder4.linear_disfour_mark);
                break;
            case 4:// 四张及以上图片
                if (convertView == null) {
                    holder5 = new TypeFiveViewHolder();
                    convertView = inflater.inflate(
                            R.layout.layout_disease_listfive, parent, false);
                    holder5.linear_disfive_comm = (LinearLayout) convertView
                            .findViewById(R.id.linear_disfive_comm);
                    holder5.linear_disfive_mark = (LinearLayout) convertView
                            .findViewById(R.id.linear_disfive_mark);
                    holder5.ima_disfive_comment = (ImageView) convertView
                            .findViewById(R.id.ima_disfive_comment);
                    holder5.image_disfive_head = (ImageView) convertView
                            .findViewById(R.id.image_disfive_head);
                    holder5.ima_disfive_ima1 = (ImageView) convertView
                            .findViewById(R.id.ima_disfive_ima1);
                    holder5.ima_disfive_ima2 = (ImageView) convertView
                            .findViewById(R.id.ima_disfive_ima2);
                    holder5.ima_disfive_ima3 = (ImageView) convertView
                            .findViewById(R.id.ima_disfive_ima3);
                    holder5.ima_disfive_ima4 = (ImageView) convertView
                            .findViewById(R.id.ima_disfive_ima4);
                    holder5.text_disfive_content = (TextView) convertView
                            .findViewById(R.id.text_disfive_content);
                    holder5.text_disfive_name = (TextView) convertView
                            .findViewById(R.id.text_disfive_name);
                    holder5.text_disfive_time = (TextView) convertView
                            .findViewById(R.id.text_disfive_time);
                    convertView.setTag(holder5);
                } else {
                    holder5 = (TypeFiveViewHolder) convertView.getTag();
                }
                getCommentImageView(holder5.ima_disfive_comment);
                // All four thumbnails are quarter-width squares; with five or more urls, only
                // indices 0 to 3 are bound and any further urls get no view.
                LayoutParams params10 = holder5.ima_disfive_ima1
                        .getLayoutParams();
                params10.width = width / 4;
                params10.height = width / 4;
                holder5.ima_disfive_ima1.setLayoutParams(params10);
                LayoutParams params11 = holder5.ima_disfive_ima2
                        .getLayoutParams();
                params11.width = width / 4;
                params11.height = width / 4;
                holder5.ima_disfive_ima2.setLayoutParams(params11);
                LayoutParams params12 = holder5.ima_disfive_ima3
                        .getLayoutParams();
                params12.width = width / 4;
                params12.height = width / 4;
                holder5.ima_disfive_ima3.setLayoutParams(params12);
                LayoutParams params13 = holder5.ima_disfive_ima4
                        .getLayoutParams();
                params13.width = width / 4;
                params13.height = width / 4;
                holder5.ima_disfive_ima4.setLayoutParams(params13);

                // Indices 0 to 3 exist here because this case needs at least four pieces from the
                // split.
                holder5.ima_disfive_ima1.setOnClickListener(new MyClick(position,urls[0]));
                holder5.ima_disfive_ima2.setOnClickListener(new MyClick(position,urls[1]));
                holder5.ima_disfive_ima3.setOnClickListener(new MyClick(position,urls[2]));
                holder5.ima_disfive_ima4.setOnClickListener(new MyClick(position,urls[3]));

                ImageLoaderUtil.displayRounded(patientIma,
                        holder5.image_disfive_head, 150, R.drawable.man);
                ImageLoaderUtil.displayRandom(urls[0],holder5.ima_disfive_ima1, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[1],holder5.ima_disfive_ima2, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[2],holder5.ima_disfive_ima3, R.drawable.default_image);
                ImageLoaderUtil.displayRandom(urls[3],holder5.ima_disfive_ima4, R.drawable.default_image);
                holder5.text_disfive_content.setText(StringUtil
                        .StrTrim(dataList.get(position).getRemark()));// 内容
                holder5.text_disfive_time.setText(time);
                holder5.text_disfive_name.setText(patientName);
                List<DoctorCommentBean> list5 = dataList.get(position).getComment();
                if (list5 != null && !list5.isEmpty()) {
                    getCommentData(list5, holder5.linear_disfive_comm, holder5.linear_disfive_mark);
                } else {
                    getCommentRemove(holder5.linear_disfive_comm, holder5.linear_disfive_mark);
                }
                getOnClickIma(holder5.ima_disfive_comment, position, holder5.linear_disfive_comm, holder5.linear_disfive_mark);
                break;

            default:
                break;
        }
        // For a type outside 0 to 4 the incoming convertView is returned unchanged;
        // getItemViewType as shown only returns values in that range.
        return convertView;
    }

    /**
     * Opens PhotoViewActivity for one image. The list holds exactly the single url given to the
     * constructor, and "current" is 0, the index of that url.
     */
    class MyClick implements View.OnClickListener {
        private int position;
        private ArrayList<String> list = new ArrayList<String>();

        public MyClick(int position, String url) {
            this.position = position;
            list.add(url);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, PhotoViewActivity.class);
            // The ArrayList is passed through the Serializable overload of putExtra.
            intent.putExtra("data", list);
            intent.putExtra("current", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Clears both containers for a row with no comments, so a recycled view does not show comments
     * or marks from an earlier row.
     */
    private void getCommentRemove(LinearLayout linear_comm, LinearLayout linear_mark) {
        linear_comm.removeAllViews();
        linear_mark.removeAllViews();
    }

    /**
     * Called on each bind because recycled rows keep whatever visibility an earlier bind left on
     * the icon.
     */
    private void getCommentImageView(ImageView comment_icon) {
        if (exclusive == 1) {
            comment_icon.setVisibility(View.VISIBLE);
        } else {
            comment_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the two-button comment dialog from the tapped icon and turns the chosen option into a
     * handler message for the record at this position.
     */
    private void getOnClickIma(ImageView comment_icon, final int position, final LinearLayout linear_comm, final LinearLayout linear_mark) {
        comment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.CommentTwoButton(context, v, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle data) {
                        // The dialog reports its choice under KEY_TYPE; 0 is compared against the
                        // comment container and 1 against the mark container below.
                        int type = data.getInt("KEY_TYPE");
                        // A record may hold at most one comment and one mark of its own kind: if
                        // the matching container already has a child, only a toast is shown. The
                        // check reads the children at tap time, so it reflects what getCommentData
                        // last added to this row.
                        if (linear_comm.getChildCount() != 0 && type == 0) {
                            ToastUtil.showToast(context.getString(R.string.comment_already));
                        } else if (linear_mark.getChildCount() != 0 && type == 1) {
                            ToastUtil.showToast(context.getString(R.string.mark_already));
                        } else {
                            // The message's what is the dialog type and arg1 is the record id
                            // looked up from dataList at tap time; the receiver decides what to do
                            // with each type.
                            handler.obtainMessage(type, dataList.get(position).getId(), 0).sendToTarget();
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds both containers from the comment list: entries with content type 0 go to the
     * comment container, type 1 to the mark container, and any other type is skipped. For example
     * a list holding one type 0 and one type 1 entry leaves one view in each container.
     */
    private void getCommentData(List<DoctorCommentBean> list, LinearLayout linear_comm, LinearLayout linear_mark) {
        // The containers are emptied first because this is called on every bind of a recycled row;
        // without it comments would pile up on each scroll.
        linear_comm.removeAllViews();
        linear_mark.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String content = StringUtil.StrTrim(list.get(i).getContent());
            String doctorName = StringUtil.StrTrim(list.get(i).getDoctorName());
            Integer contentType = StringUtil.StrTrimInt(list.get(i).getContentType());
            // Must be set before getCommentLayout runs for this entry, since that method reads the
            // field rather than taking the doctor id as a parameter.
            doctorId = StringUtil.StrTrimInt(list.get(i).getDoctorId());
            if (contentType == 0) {
                linear_comm.addView(getCommentLayout(StringUtil.StrTrimInt(list.get(i).getId()), linear_comm, contentType, doctorName, content));
            } else if (contentType == 1) {
                linear_mark.addView(getCommentLayout(StringUtil.StrTrimInt(list.get(i).getId()), linear_mark, contentType, doctorName, content));
            }
        }
    }

    /**
     * Builds one styled TextView for a comment or mark and wires its right-hand drawable to send a
     * delete request with this comment's id.
     */
    private TextView getCommentLayout(final int id, LinearLayout linear_comm, int contentType, String doctorName, String content) {
        TextView tv_notice = new TextView(context);
        // setPadding takes raw pixels, so the 12 is not scaled for screen density.
        tv_notice.setPadding(12, 12, 12, 12);

        // The delete icon is shown only when the doctor who wrote this comment matches the id held
        // in GlobalConfig; other doctors' comments get no right-hand drawable.
        if (doctorId == GlobalConfig.getDoctorId()) {
            tv_notice.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResLoader.Drawable(context, R.drawable.delete_comment), null);
        }

        if (contentType == 0) {
            tv_notice.setBackgroundResource(R.drawable.bg_comment_border);
            // ColorPhrase colors the braced part with the inner color and the rest with the outer
            // color, so the doctor's name and colon stand out in blue ahead of the comment text.
            tv_notice.setText(ColorPhrase.from("{" + doctorName + ":}" + content)
                    .outerColor(context.getResources().getColor(R.color.color_text_gray_dark))
                    .innerColor(context.getResources().getColor(R.color.blue))
                    .format());
        } else if (contentType == 1) {
            // Marks use a different border and show a fixed label instead of the doctor's name,
            // colored with the title bar color.
            tv_notice.setBackgroundResource(R.drawable.bg_mark_border);
            tv_notice.setText(ColorPhrase.from("{备注:}" + content)
                    .outerColor(context.getResources().getColor(R.color.color_text_gray_dark))
                    .innerColor(context.getResources().getColor(R.color.default_titlebar))
                    .format());
        }

        tv_notice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); // 垂直居中
        // The touch listener is attached to every comment view, but it reacts to the right-hand
        // drawable, which is only present when the delete icon was set above.
        tv_notice.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(tv_notice) {
            @Override
            public boolean onDrawableClick() {
                // Sends what 2 with the comment's own id in arg1, keeping delete requests apart
                // from the add requests, which use the dialog types 0 and 1.
                handler.obtainMessage(2, id, 0).sendToTarget();
                // Returning false leaves the touch event unconsumed by this listener.
                return false;
            }
        });
        return tv_notice;
    }

    /**
     * Holder for the text-only row: head image, name, time, remark, comment icon, and the two
     * containers for comments and marks.
     */
    private class TypeOneViewHolder {
        private TextView text_disone_content, text_disone_time, text_disone_name;
        private ImageView image_disone_head, ima_disone_comment;
        private LinearLayout linear_disone_comm, linear_disone_mark;
    }

    /**
     * Holder for the one-image row; same fields as the text-only holder plus the single image
     * view.
     */
    private class TypeTwoViewHolder {
        private TextView text_distwo_content, text_distwo_name, text_distwo_time;
        private ImageView image_distwo_head, ima_distwo_ima1, ima_distwo_comment;
        private LinearLayout linear_distwo_comm, linear_distwo_mark;
    }

    /**
     * Holder for the two-image row, with one view per url.
     */
    private class TypeThreeViewHolder {
        private TextView text_disthree_content, text_disthree_name,
                text_disthree_time;
        private ImageView image_disthree_head, ima_disthree_ima1,
                ima_disthree_ima2, ima_disthree_comment;
        private LinearLayout linear_disthree_comm, linear_disthree_mark;
    }

    /**
     * Holder for the three-image row; the first image view is sized taller than the other two in
     * getView.
     */
    private class TypeFourViewHolder {
        private TextView text_disfour_content, text_disfour_name,
                text_disfour_time;
        private ImageView image_disfour_head, ima_disfour_ima1,
                ima_disfour_ima2, ima_disfour_ima3, ima_disfour_comment;
        private LinearLayout linear_disfour_comm, linear_disfour_mark;
    }

    /**
     * Holder for the row with four or more images; it holds four image views, matching the four
     * urls getView binds.
     */
    private class TypeFiveViewHolder {
        private TextView text_disfive_content, text_disfive_name,
                text_disfive_time;
        private ImageView image_disfive_head, ima_disfive_ima1,
                ima_disfive_ima2, ima_disfive_ima3, ima_disfive_ima4, ima_disfive_comment;
        private LinearLayout linear_disfive_comm, linear_disfive_mark;
    }
}
