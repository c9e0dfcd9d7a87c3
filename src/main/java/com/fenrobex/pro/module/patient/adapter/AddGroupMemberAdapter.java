/*
 * Multi-choice patient list where each row shows an avatar, a name, an age with a sex icon and a
 * checkbox. It keeps two records inherited from MultiChoiceAdapter: isSelected maps a row position
 * to its checked flag, and list maps a position to the selected PatientBean. setData must run
 * before rows are drawn, since init rebuilds isSelected and pre-ticks rows whose id matches a bean
 * in chosed. Checkbox changes, doSelectAll and getSelectedText all read or write those same two
 * maps by position.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.MultiChoiceAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberAdapter extends MultiChoiceAdapter<PatientBean>
{

	public AddGroupMemberAdapter(Context context)
	{
		super(context);
	}

	@Override
	public void setData(List<PatientBean> data, List<PatientBean> chosed)
	{
		super.setData(data, chosed);
		init();
	}

	/**
	 * Replaces isSelected but does not clear list, so list entries from an earlier setData keep
	 * their positions. Each row starts false and turns true when any chosed bean has the same id;
	 * e.g. data ids [5,7,9] with chosed id 7 gives {0:false,1:true,2:false} and list {1: bean 7}.
	 */
	private void init()
	{
		isSelected = new SparseBooleanArray();
		if ((dataList != null) && (dataList.size() > 0))
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				isSelected.put(i, false);
				if (chosed != null && chosed.size() > 0)
				{
					for (int j = 0; j < chosed.size(); j++)
					{
						if (dataList.get(i).getId() == chosed.get(j).getId())
						{
							list.put(i, dataList.get(i));
							isSelected.put(i, true);
						}
					}
				}
			}
		}
		// Redraw so every visible row is re-bound to the rebuilt flags.
		notifyDataSetChanged();
	}

	/**
	 * 获取item视图
	 * @param position 子项位置
	 * @param convertView 复用的视图
	 * @param parent 父类组
	 * **/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.layout_add_patient_list_item, null);
			holder = new ViewHolder();
			holder.ivPatientHeader = (ImageView) convertView.findViewById(R.id.ivPatientHeader);
			holder.tvPatientName = (TextView) convertView.findViewById(R.id.tvPatientName);
			holder.tvPatientTel = (TextView) convertView.findViewById(R.id.tvPatientTel);
			holder.tvPatientAge = (TextView) convertView.findViewById(R.id.tvPatientAge);
			holder.cbCheckPatient = (CheckBox) convertView.findViewById(R.id.cbCheckPatient);
			// Moves the checkbox 48 dp, converted to pixels for this display, in from the right
			// edge; the params object is changed in place before the row is first laid out.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cbCheckPatient.getLayoutParams();
			params.rightMargin = ViewUtil.dip2px(parent.getContext(), 48);
			// This list shows age instead of phone number.
			holder.tvPatientTel.setVisibility(View.GONE);
			holder.tvPatientAge.setVisibility(View.VISIBLE);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		PatientBean patient = dataList.get(position);
		ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(StringUtil.StrTrim(patient.getImage())),holder.ivPatientHeader, 150, R.drawable.chat_default_protrait, 0);
		String name = StringUtil.StrTrim(patient.getName());
		String nickname = StringUtil.StrTrim(patient.getNickName());
		holder.tvPatientName.setText(PublicUtil.formatName(name, nickname));
		// Sex 0 gets the male icon and 1 the female icon; any other value keeps whatever icon the
		// recycled row already had.
		if (patient.getSex() == 0)
		{
			holder.tvPatientAge.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(context, R.drawable.patient_home_man), null, null, null);
		} else if (patient.getSex() == 1)
		{
			holder.tvPatientAge.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(context, R.drawable.patient_home_wom), null, null, null);
		}
		holder.tvPatientAge.setText(context.getString(R.string.health_doc_age, patient.getAge()));
		// The listener is replaced before setChecked, so restoring the stored state writes back
		// the same value for this position instead of firing the previous row's listener with its
		// old position.
		holder.cbCheckPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Keeps both maps in step: checking stores the bean under its position, unchecking
				// removes that key.
				isSelected.put(position, isChecked);
				if (isChecked)
				{
					list.put(position, dataList.get(position));
				} else
				{
					list.delete(position);
				}
			}
		});
		// A position with no key in isSelected reads as false.
		holder.cbCheckPatient.setChecked(isSelected.get(position));
		return convertView;
	}

	/** 存放控件的ViewHolder */
	public class ViewHolder
	{
		private TextView tvPatientName;
		private TextView tvPatientTel;
		private TextView tvPatientAge;
		private ImageView ivPatientHeader;
		public CheckBox cbCheckPatient;
	}

	@Override
	public SparseBooleanArray getIsSelected()
	{
		return isSelected;
	}

	@Override
	public void setIsSelected(SparseBooleanArray isSelected)
	{
		this.isSelected = isSelected;
	}

	@Override
	public SparseArray<PatientBean> getSelectedItemSparseArray()
	{
		return list;
	}

	@Override
	public ArrayList<PatientBean> getSelectedItemList()
	{
		return super.getSelectedItemList();
	}

	/**
	 * 从选中到 获取对应的text值 获取相应的字符串数组
	 **/
	public ArrayList<String> getSelectedText()
	{
		// Reads isSelected, not list, and returns ids as strings in row order; e.g. rows 0 and 2
		// checked with ids 5 and 9 give ["5","9"].
		ArrayList<String> chosedList = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++)
		{
			if (isSelected.get(i))
			{
				String id = String.valueOf(dataList.get(i).getId());
				chosedList.add(id);
			}
		}
		return chosedList;
	}

	/**
	 * Sets isSelected and list, the selected-bean array, for every position.
	 */
	public void doSelectAll()
	{
		if ((dataList != null) && (dataList.size() > 0))
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				isSelected.put(i, true);// 默认勾选全部选项
				list.put(i, dataList.get(i));
			}
		}
		// Runs even when there is no data; for each row shown, the checkbox is re-bound to true
		// and its new listener writes true again.
		this.notifyDataSetChanged();
	}
}
