/*
 * Renders work diary entries as rows with a title, content, reformatted time and an optional grid
 * of up to nine pictures. Each bind creates a new DiaryGridAdapter for the row's MyGridView. It
 * then splits the entry's '|'-separated image string into that adapter's list and picks the column
 * count from how many pictures were kept.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.module.mine.bean.WorkDiaryBean;

import java.util.ArrayList;
import java.util.List;

public class WorkDiaryNewAdapter extends BaseAdapter<WorkDiaryBean> {

    public WorkDiaryNewAdapter(Context _context) {
        super(_context);
        setDelete(true);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_diaryadapter, null);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String img = StringUtil.StrTrim(dataList.get(position).getImg());
        // A fresh list and grid adapter are made on each bind, so a recycled row doesn't keep the
        // previous entry's pictures.
        List<String> listImg = new ArrayList<>();
        listImg.clear();
        DiaryGridAdapter diaryGridAdapter = new DiaryGridAdapter(context);
        diaryGridAdapter.setData(listImg);
        viewHolder.gridView.setClickable(false);
        viewHolder.gridView.setPressed(false);
        viewHolder.gridView.setEnabled(false);
        viewHolder.gridView.setAdapter(diaryGridAdapter);
        // A blank image string hides the grid entirely.
        if (StringUtil.isBlank(img)) {
            viewHolder.gridView.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a value made only of separators such as "||"
            // gives an empty array and takes the else branch that hides the grid.
            String[] split = img.split("\\|");
            if (split.length > 0) {
                viewHolder.gridView.setVisibility(View.VISIBLE);
                // Only the first nine pieces are kept, e.g. 11 pictures show as 9.
                for (int i = 0; i < split.length; i++) {
                    if (i < 9) {
                        listImg.add(split[i]);
                    }
                }
                // 5 to 9 pictures use 3 columns, up to a 3x3 block. Exactly 4 use 2 columns, a 2x2
                // square. 1 to 3 get one column per picture, so they sit in a single row.
                if (listImg.size() >= 5) {
                    viewHolder.gridView.setNumColumns(3);
                } else if (listImg.size() == 4) {
                    viewHolder.gridView.setNumColumns(2);
                } else {
                    viewHolder.gridView.setNumColumns(listImg.size());
                }
                // The list is filled after setData, so the grid adapter is told here to redraw.
                diaryGridAdapter.notifyDataSetChanged();
            } else {
                viewHolder.gridView.setVisibility(View.GONE);
            }
        }
        TimeUtil timeUtil = TimeUtil.getInstance();
        // Converts the time from the pattern in time_format_19 to the one in time_format_16, both
        // read from string resources.
        String time = timeUtil.changeDateFormat(StringUtil.StrTrim(dataList.get(position).getTime()),
                context.getString(R.string.time_format_19), context.getString(R.string.time_format_16));
        viewHolder.text_content.setText(StringUtil.StrTrim(dataList.get(position).getContent()));
        viewHolder.text_time.setText(time);
        viewHolder.text_title.setText(StringUtil.StrTrim(dataList.get(position).getTitle()));
        return convertView;
    }


    private class ViewHolder {
        private TextView text_title;
        private TextView text_content;
        private TextView text_time;
        private MyGridView gridView;
    }
}
