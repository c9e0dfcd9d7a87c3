/*
 * Shows the current doctor's team: getData requests it under action code 101117, and
 * onSuccessCallBack fills in the name and description, sorts members by doctorsType into listHu
 * (3) and listZhu (4), and puts the type-2 member in the header. Each list backs its own grid, and
 * when getIsManage is 1 the lists also get trailing sentinel entries: index 1 opens
 * AddMenberActivity, index 2 opens DeleteMemberActivity, and real members open MemberInfoActivity.
 * Managers also see edit icons that launch TeamNameActivity and TeamDesActivity, plus a button
 * that deletes the team under code 101119. Child screens that return result 101 trigger a fresh
 * load, so the lists are rebuilt rather than patched.
 */
package com.fenrobex.pro.module.studio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.module.studio.adapter.GridMumberAdapter;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;
import com.fenrobex.pro.module.studio.bean.DoctorTeamBean;
import com.fenrobex.pro.module.studio.request.DeleteTeamRequestBean;
import com.fenrobex.pro.module.studio.response.DoctorTeamResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamDetailActivity extends BaseActivity {
	private TextView tv_hu_num, tv_zhu_num, tv_name, tv_content,tv_doctor_name;
	private ImageView img_h_jian, img_name, img_content, img_zhu_jian,img_doctor;
	private LinearLayout linear_h, linear_z;
	private MyGridView grid_h, grid_z;
	private GridMumberAdapter adapterHu, adapterZhu;
	/**
	 * Backs adapterHu as the same instance, so it must be changed in place and never reassigned;
	 * it holds doctorsType 3 members followed by any sentinel cells.
	 */
	private List<DocotorMemberBean> listHu = new ArrayList<DocotorMemberBean>();
	private List<DocotorMemberBean> listZhu = new ArrayList<DocotorMemberBean>();
	private Button btn_next;
	/**
	 * Team id from the last 101117 reply; it stays 0 until then and is what the add screens and
	 * the delete request receive.
	 */
	private int manageId;
	/**
	 * Rebuilt on every load and passed to the name and description editors; it is null until the
	 * first reply arrives.
	 */
	private DoctorTeamBean teamBean;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		initTitle();
		initView();
		initData();
		setListener();
		// Loading comes last, after the adapters and listeners exist, because the reply writes
		// straight into the bound lists.
		getData();
	}

	public void initTitle() {
		setTitle(getString(R.string.team_title));
		setTitleLeft();
	}

	public void initView() {
		tv_hu_num = (TextView) findViewById(R.id.tv_hu_num);
		tv_zhu_num = (TextView) findViewById(R.id.tv_zhu_num);
		img_h_jian = (ImageView) findViewById(R.id.img_h_jian);
		img_name = (ImageView) findViewById(R.id.img_name);
		img_content = (ImageView) findViewById(R.id.img_content);
		linear_h = (LinearLayout) findViewById(R.id.linear_h);
		linear_z = (LinearLayout) findViewById(R.id.linear_z);
		img_zhu_jian = (ImageView) findViewById(R.id.img_zhu_jian);
		grid_h = (MyGridView) findViewById(R.id.grid_h);
		grid_z = (MyGridView) findViewById(R.id.grid_z);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		img_doctor=(ImageView)findViewById(R.id.img_doctor);
		tv_doctor_name=(TextView)findViewById(R.id.tv_doctor_name);
	}

	
	public void initData() {
		adapterHu = new GridMumberAdapter(this);
		grid_h.setAdapter(adapterHu);
		adapterHu.setData(listHu);
		adapterZhu = new GridMumberAdapter(this);
		grid_z.setAdapter(adapterZhu);
		adapterZhu.setData(listZhu);
		// Until the first reply arrives, each grid shows a single index-1 entry, the add cell.
		listHu.add(new DocotorMemberBean(1));
		adapterHu.notifyDataSetChanged();
		listZhu.add(new DocotorMemberBean(1));
		adapterZhu.notifyDataSetChanged();
		
	}

	public void setListener() {
		grid_h.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				DocotorMemberBean bean = (DocotorMemberBean) grid_h
						.getItemAtPosition(position);
				// Cells are told apart by index: 1 is the add cell, 2 is the delete cell, and any
				// other value is treated as a real member.
				if (StringUtil.StrTrimInt(bean.getIndex()) == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("manage", manageId);
					// doctorsType 3 matches the type that onSuccessCallBack sorts into listHu.
					bundle.putInt("doctorsType", 3);
					skipForResult(AddMenberActivity.class, bundle,
							100);
				} else if (StringUtil.StrTrimInt(bean.getIndex()) == 2) {
					List<DocotorMemberBean> deletList = new ArrayList<DocotorMemberBean>();
					for (int i = 0; i < listHu.size(); i++) {
						// Only index-0 entries are collected, which leaves out the add and delete
						// cells.
						if (StringUtil.StrTrimInt(listHu.get(i).getIndex()) == 0) {
							deletList.add(listHu.get(i));
						}
					}
					MyUtil.showLog(deletList.size() + "==============");
					Bundle bundle = new Bundle();
					// The cast holds because the list is an ArrayList, which implements
					// Serializable.
					bundle.putSerializable("list", (Serializable) deletList);
					skipForResult(DeleteMemberActivity.class, bundle,
							101);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("memberBean", bean);
					skip(MemberInfoActivity.class, bundle, false);
				}
			}
		});
		grid_z.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				DocotorMemberBean bean = (DocotorMemberBean) grid_z
						.getItemAtPosition(position);
				MyUtil.showLog(bean.toString());
				if (StringUtil.StrTrimInt(bean.getIndex()) == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("manage", manageId);
					// doctorsType 4 is the type sorted into listZhu; this grid uses request code
					// 101 where the other uses 100, and onActivityResult reloads for either.
					bundle.putInt("doctorsType", 4);
					skipForResult(AddMenberActivity.class, bundle,
							101);
				} else if (StringUtil.StrTrimInt(bean.getIndex()) == 2) {
					List<DocotorMemberBean> deletList = new ArrayList<DocotorMemberBean>();
					for (int i = 0; i < listZhu.size(); i++) {
						if (StringUtil.StrTrimInt(listZhu.get(i).getIndex()) == 0) {
							deletList.add(listZhu.get(i));
						}
					}
					MyUtil.showLog(deletList.size() + "==============");
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", (Serializable) deletList);
					skipForResult(DeleteMemberActivity.class, bundle,
							101);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("memberBean", bean);
					skip(MemberInfoActivity.class, bundle, false);
				}
			}
		});
		// These views route their clicks to onClick below.
		btn_next.setOnClickListener(this);
		linear_h.setOnClickListener(this);
		linear_z.setOnClickListener(this);
		img_name.setOnClickListener(this);
		img_content.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_next:
			deleteTeam();
			break;
		case R.id.linear_h:
			// Each header tap flips its grid between VISIBLE and GONE and swaps the arrow image to
			// match.
			if (grid_h.getVisibility() == View.VISIBLE) {
				grid_h.setVisibility(View.GONE);
				img_h_jian.setImageResource(R.drawable.up);
			} else {
				grid_h.setVisibility(View.VISIBLE);
				img_h_jian.setImageResource(R.drawable.fold);
			}
			break;
		case R.id.linear_z:
			if (grid_z.getVisibility() == View.VISIBLE) {
				grid_z.setVisibility(View.GONE);
				img_zhu_jian.setImageResource(R.drawable.up);
			} else {
				grid_z.setVisibility(View.VISIBLE);
				img_zhu_jian.setImageResource(R.drawable.fold);
			}
			break;
		case R.id.img_name:
			Bundle data4 = new Bundle();
			// TeamNameActivity and TeamDesActivity both receive the team under "team" with request
			// code 100.
			data4.putSerializable("team", teamBean);
			skipForResult(TeamNameActivity.class, data4,
					100);

			break;
		case R.id.img_content:
			Bundle data3 = new Bundle();
			data3.putSerializable("team", teamBean);
			skipForResult(TeamDesActivity.class, data3,
					100);
			break;

		default:
			break;
		}

	}

	private void getData() {
		BaseRequest request = new BaseRequest();
		// The team is not chosen by manageId here; the request carries only the doctor id and the
		// action code.
		request.setDoctorId(GlobalConfig.getDoctorId());
		request.setActId(101117);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
				baseCallBack.getCallBack(101117,
						DoctorTeamResponseBean.class));
	}

	private void deleteTeam() {
		// Sends manageId from the last load, so it depends on getData having succeeded first.
		DeleteTeamRequestBean bean = new DeleteTeamRequestBean(manageId,
				GlobalConfig.getDoctorId(), 101119);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
				baseCallBack.getCallBack(101119,
						DoctorTeamResponseBean.class, true, this));
	}

	public <T> void onSuccessCallBack(T data, String miniCode) {
		super.onSuccessCallBack(data, miniCode);
		// Replies are told apart by the action code at the end of miniCode.
		if (miniCode.endsWith(String.valueOf(101117))) {
			// Both lists are emptied first so that reloading after a child screen does not stack
			// old members and sentinels onto new ones.
			listHu.clear();
			listZhu.clear();
			teamBean = new DoctorTeamBean();
			DoctorTeamResponseBean responeBean = (DoctorTeamResponseBean) data;
			tv_name.setText(StringUtil.StrTrim(responeBean.getName()));
			tv_content
					.setText(StringUtil.StrTrim(responeBean.getDescription()));
			teamBean.setName(StringUtil.StrTrim(responeBean.getName()));
			teamBean.setDescription(StringUtil.StrTrim(responeBean
					.getDescription()));
			manageId = responeBean.getTeamId();
			teamBean.setId(manageId);
			List<DocotorMemberBean> list = responeBean.getDoctors();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					DocotorMemberBean bean = list.get(i);
					MyUtil.showLog(bean.toString());
					// Types 3 and 4 go to the two grids, type 2 fills the header, and any other
					// type is skipped.
					if (StringUtil.StrTrimInt(bean.getDoctorsType()) == 3) {
						listHu.add(bean);
					} else if (StringUtil.StrTrimInt(bean.getDoctorsType()) == 4) {
						listZhu.add(bean);
					}else if(StringUtil.StrTrimInt(bean.getDoctorsType())==2){
						ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(bean.getImage()), img_doctor, 180, R.drawable.default_head_man_doctor);
						tv_doctor_name.setText(StringUtil.StrTrim(bean.getName()));
					}
				}
				// The counts are read before the sentinel cells are appended, so they show members
				// only.
				tv_hu_num.setText("护士( " + listHu.size() + "人 )");
				tv_zhu_num.setText("医生助理( " + listZhu.size() + "人 )");
				if (StringUtil.StrTrimInt(responeBean.getIsManage()) == 1) {
					// A manager always gets the add cell, and gets the delete cell only when the
					// list has at least one member: two members give [m1, m2, add], size 3, so
					// delete is appended; no members give [add], size 1, so it is not.
					listHu.add(new DocotorMemberBean(1));
					if (listHu.size() > 1) {
						listHu.add(new DocotorMemberBean(
								2));
					}
					adapterHu.notifyDataSetChanged();
					listZhu.add(new DocotorMemberBean(1));
					if (listZhu.size() > 1) {
						listZhu.add(new DocotorMemberBean(
								2));
					}
					adapterZhu.notifyDataSetChanged();
				} else {
					// Non-managers see only the members, with no sentinel cells.
					adapterHu.notifyDataSetChanged();
					adapterZhu.notifyDataSetChanged();
				}
			} else {
				// With no members at all, each grid gets only the add cell, and this branch does
				// not check getIsManage.
				tv_hu_num.setText("护士( 0人 )");
				tv_zhu_num.setText("医生助理( 0人 )");
				listHu.add(new DocotorMemberBean(1));
				listZhu.add(new DocotorMemberBean(1));
				adapterHu.notifyDataSetChanged();
				adapterZhu.notifyDataSetChanged();

			}
			// The edit icons and the delete button are shown only to managers, matching the
			// sentinel cells above.
			if (StringUtil.StrTrimInt(responeBean.getIsManage()) == 1) {
				img_name.setVisibility(View.VISIBLE);
				img_content.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			} else {
				img_name.setVisibility(View.GONE);
				img_content.setVisibility(View.GONE);
				btn_next.setVisibility(View.GONE);
			}
		} else if (miniCode.endsWith(String.valueOf(101119))) {
			BaseRespone Respone = (BaseRespone) data;
			ToastUtil.showToast(Respone.getErrMsg());
			// Reports result 201 to the launching screen and closes this one.
			setResult(201);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 101, under either request code, triggers a reload; any other result,
		// including a cancel, leaves the screen as it is.
		if (requestCode == 100) {
			if (resultCode == 101) {
				getData();
			}
		} else if (requestCode == 101) {
			if (resultCode == 101) {
				getData();
			}
		}

	}
}
