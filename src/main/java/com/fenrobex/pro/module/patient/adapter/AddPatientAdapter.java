/*
 * Multi-choice patient picker that matches and reports patients either by mobile number or by id,
 * chosen once through isGetId in the constructor. setData hands both lists to MultiChoiceAdapter
 * and then rebuilds the per-position checked flags using the matching rule. Rows show an avatar, a
 * name, a phone number and a checkbox whose changes update isSelected and the position-to-bean map
 * list together. getSelectedText returns either ids or mobiles of the checked rows, reading the
 * same flags.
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
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.MultiChoiceAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加患者列表adapter
 * */
public class AddPatientAdapter extends MultiChoiceAdapter<PatientBean>
{
	/**
	 * True: pair and report patients by id; false: by mobile number.
	 */
	private boolean isGetId;

	public AddPatientAdapter(Context context, boolean isGetId)
	{
		super(context);
		this.isGetId = isGetId;
	}

	@Override
	public void setData(List<PatientBean> data, List<PatientBean> chosed)
	{
		super.setData(data, chosed);
		if (isGetId)
		{
			initId();
		} else
		{
			init();
		}

	}

	/**
	 * Each row starts checked; rows whose mobile equals a chosed bean's mobile are also stored in
	 * list. E.g. data mobiles [a,b] with chosed [b] gives isSelected {0:true,1:true} and list {1:
	 * bean b}.
	 */
	private void init()
	{
		isSelected = new SparseBooleanArray();
		if ((dataList != null) && (dataList.size() > 0))
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				isSelected.put(i, true);// 默认勾选全部选项
				if (chosed != null && chosed.size() > 0)
				{
					for (int j = 0; j < chosed.size(); j++)
					{
						if (dataList.get(i).getMobile().equals(chosed.get(j).getMobile()))
						{
							list.put(i, dataList.get(i));
							isSelected.put(i, true);
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same steps as init, but a data bean is paired with a chosed bean by equal id instead of
	 * equal mobile.
	 */
	private void initId()
	{
		isSelected = new SparseBooleanArray();
		if ((dataList != null) && (dataList.size() > 0))
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				isSelected.put(i, true);// 默认勾选全部选项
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
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// Passing the parent with false takes the row's layout params from the list without
			// attaching it.
			convertView = inflater.inflate(R.layout.layout_add_patient_list_item, parent, false);
			holder = new ViewHolder();
			holder.ivPatientHeader = (ImageView) convertView.findViewById(R.id.ivPatientHeader);
			holder.tvPatientName = (TextView) convertView.findViewById(R.id.tvPatientName);
			holder.tvPatientTel = (TextView) convertView.findViewById(R.id.tvPatientTel);
			holder.cbCheckPatient = (CheckBox) convertView.findViewById(R.id.cbCheckPatient);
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
		holder.tvPatientTel.setText(patient.getMobile());
		// Set before setChecked, so binding a recycled row cannot trigger the old listener with
		// the previous position.
		holder.cbCheckPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checked state and list change together; unchecking removes the bean at this
				// position.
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

	/**
	 * 获取被选中项的list
	 * **/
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
		ArrayList<String> chosedList = new ArrayList<String>();
		// Checked rows come from isSelected, not list; e.g. with isGetId false and rows 0 and 1
		// checked, the result holds their two mobiles in row order.
		if (isGetId)
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				if (isSelected.get(i))
				{
					String id = String.valueOf(dataList.get(i).getId());
					chosedList.add(id);
				}
			}
		} else
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				if (isSelected.get(i))
				{
					chosedList.add(dataList.get(i).getMobile());
				}
			}
		}

		return chosedList;
	}
}
