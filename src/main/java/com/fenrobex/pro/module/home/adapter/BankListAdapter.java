/*
 * Binds bank card records to list rows. Each row shows the bank name, a card-type label, the last
 * four digits of the card number, a small bank logo and a wide card background image. A row's
 * child views are looked up once at inflation and cached in a ViewHolder tag, so a recycled row
 * only has its text reset and its image loads restarted. Both images are fetched through
 * ImageLoaderUtil with a drawable default. Each completed load is rescaled to a size derived from
 * the screen width before it is placed in the view.
 */
package com.fenrobex.pro.module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.home.bean.BankCardBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BankListAdapter extends BaseAdapter<BankCardBean> {
	public BankListAdapter(Context c) {
		super(c);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but with attachToRoot false lets the row use the parent's
			// layout params while the ListView still attaches it.
			convertView = inflater.inflate(R.layout.layout_banklist, arg2, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
			holder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
			holder.img_back = (ImageView)convertView.findViewById(R.id.img_back);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BankCardBean item = dataList.get(position);
		if (item != null) {
			holder.tv_name.setText(StringUtil.StrTrim(item.getBankName()));
			// Card type code 1 is labeled a savings card and 2 a credit card; every other value,
			// including whatever StrTrimInt returns for unparsable text, falls to the salary-card
			// label.
			int kind = StringUtil.StrTrimInt(item.getCardType());
			if(kind==1){
				holder.tv_kind.setText("储蓄卡");
			}else if(kind==2){
				holder.tv_kind.setText("信用卡");
			}else{
				holder.tv_kind.setText("薪金卡");
			}
			// show only the last four digits of the card number
			String num = StringUtil.StrTrim(item.getBankCard());
			int len = num.length();
			// Math.max handles short numbers: "6222001234" gives "1234", while "12" (len 2) starts
			// at 0 and shows "12" whole.
			num = num.substring(Math.max(0, len-4), len);
			holder.tv_num.setText(num);
			
			// Captured as final so the anonymous listener below can set the rescaled bitmap on
			// this row's icon view.
			final ImageView icon = holder.img_icon;
			String url = WAPI.urlFormatRemote(StringUtil.StrTrim(item.getBankIcon()));
			ImageLoaderUtil.displayListener(url, holder.img_icon, R.drawable.bank_icon, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				// The failure and cancel callbacks are empty, so no rescaling is applied in those
				// cases.
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// The logo is scaled to a square a tenth of the screen width, e.g. 108 x 108
					// on a 1080-pixel-wide screen.
					Bitmap bitmap = ImageUtil.zoomImg(arg2, AppUtil.getScreenWidth(context)/10, AppUtil.getScreenWidth(context)/10);
					icon.setImageBitmap(bitmap);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
			
			final ImageView img = holder.img_back;
			String url2 = WAPI.urlFormatRemote(StringUtil.StrTrim(item.getBankImg()));
			ImageLoaderUtil.displayListener(url2, holder.img_back, R.drawable.bank_back, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					int width = AppUtil.getScreenWidth(context);
					// Height is the screen width divided by 3.2 and truncated, so a 1080-pixel
					// screen gives a 1080 x 337 background; the aspect ratio stays fixed across
					// devices.
					int height = (int) (AppUtil.getScreenWidth(context)/3.2);
					Bitmap bitmap = ImageUtil.zoomImg(arg2, width, height);
					img.setImageBitmap(bitmap);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private TextView tv_name,tv_kind,tv_num;
		private ImageView img_icon,img_back;
	}
}
