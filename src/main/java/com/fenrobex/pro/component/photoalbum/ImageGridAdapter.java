package com.fenrobex.pro.component.photoalbum;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album grid. Tapping a picture picks or unpicks it; map holds the picked pictures (image id
 * to file path) in the order they were picked. Picking past max sends message 0 to the handler
 * instead.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Activity activity;
    private List<ImageItem> dataList;
    private Handler mHandler;
    private int maxNumber;
    public Map<String, String> map = new LinkedHashMap<String, String>();

    public ImageGridAdapter(Activity activity, List<ImageItem> list, Handler mHandler, int maxNumber) {
        this.activity = activity;
        this.dataList = list;
        this.mHandler = mHandler;
        this.maxNumber = maxNumber;
        // AlbumHelper keeps the items between visits, so a new grid starts with nothing picked.
        if (list != null) {
            for (ImageItem item : list) {
                item.isSelected = false;
            }
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_image_grid);
            holder.selected = (ImageView) convertView.findViewById(R.id.iv_image_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
        ImageLoaderUtil.display("file://" + path, holder.iv, R.drawable.default_image);
        holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected) {
                    item.isSelected = false;
                    map.remove(item.imageId);
                } else if (map.size() >= maxNumber) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                    return;
                } else {
                    item.isSelected = true;
                    map.put(item.imageId, item.imagePath);
                }
                holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            }
        });
        return convertView;
    }

    class Holder {
        ImageView iv;
        ImageView selected;
    }
}
