/*
 * Shows a doctor's team as two collapsible grids, one for nurses (doctor type 3) and one for
 * doctor assistants (type 4), each with its own list and GridMumberAdapter. onCreate finds the
 * views and puts an add tile in each grid, then requests the team. onSuccessCallBack rebuilds both
 * lists from the reply and appends add and delete tiles when the team can be managed. Tapping a
 * tile opens the add, delete or member-info screen. A result code of 101 from the add or delete
 * screen runs getData again, so the grids refresh.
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
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.module.studio.adapter.GridMumberAdapter;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;
import com.fenrobex.pro.module.studio.response.DoctorTeamResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员
 */
public class TeamMemberActivity extends BaseActivity {
    private TextView tv_hu_num, tv_zhu_num;
    private ImageView img_h_jian, img_zhu_jian;
    private MyGridView grid_h, grid_z;
    private Button btn_next;
    private GridMumberAdapter adapterHu, adapterZhu;
    /**
     * Tiles for the nurse grid: real members (index 0), then an optional add tile (1) and delete
     * tile (2). The code edits this list and then calls notifyDataSetChanged on adapterHu, the
     * adapter it was given to in initData.
     */
    private List<DocotorMemberBean> listHu = new ArrayList<>();
    /**
     * Tiles for the doctor-assistant grid, kept the same way as listHu and shown through
     * adapterZhu.
     */
    private List<DocotorMemberBean> listZhu = new ArrayList<>();
    /**
     * Read from the launching intent and passed on as the manage extra when a member is added.
     */
    private int teamId;
    private LinearLayout linear_h, linear_z;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        // The views must be found before initData, which sets adapters on the grids, and before
        // setListener attaches click handlers to them.
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.team_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_hu_num = (TextView) findViewById(R.id.tv_hu_num);
        tv_zhu_num = (TextView) findViewById(R.id.tv_zhu_num);
        img_h_jian = (ImageView) findViewById(R.id.img_h_jian);
        img_zhu_jian = (ImageView) findViewById(R.id.img_zhu_jian);
        linear_h = (LinearLayout) findViewById(R.id.linear_h);
        linear_z = (LinearLayout) findViewById(R.id.linear_z);
        grid_h = (MyGridView) findViewById(R.id.grid_h);
        grid_z = (MyGridView) findViewById(R.id.grid_z);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
        // The intent must carry a data bundle. teamId falls back to 0 when the key is missing.
        Bundle bundle = getIntent().getBundleExtra("data");
        teamId = bundle.getInt("teamId", 0);
        adapterHu = new GridMumberAdapter(this);
        grid_h.setAdapter(adapterHu);
        adapterHu.setData(listHu);

        adapterZhu = new GridMumberAdapter(this);
        grid_z.setAdapter(adapterZhu);
        adapterZhu.setData(listZhu);

        // Each grid starts with just an add tile, so it has something to tap before the team
        // request returns. onSuccessCallBack clears and rebuilds both lists.
        listHu.add(new DocotorMemberBean(1));
        adapterHu.notifyDataSetChanged();
        listZhu.add(new DocotorMemberBean(1));
        adapterZhu.notifyDataSetChanged();
        getData();
    }

    @Override
    public void setListener() {
        grid_h.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the tile's index. An add tile opens the add screen for nurses, a
                // delete tile opens the delete screen with the current members, and any other tile
                // opens that member's info.
                DocotorMemberBean bean = (DocotorMemberBean) grid_h.getItemAtPosition(position);
                // index 1 为添加按钮，2 为删除按钮，0 为成员
                if (StringUtil.StrTrimInt(bean.getIndex()) == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("manage", teamId);
                    // 3 护士 4 医助
                    bundle.putInt("doctorsType", 3);
                    // Request code 100. onActivityResult reloads the team when this returns result
                    // 101.
                    skipForResult(AddMenberActivity.class, bundle, 100);
                } else {
                    if (StringUtil.StrTrimInt(bean.getIndex()) == 2) {
                        // Only index-0 entries are collected, so the add and delete tiles are
                        // never passed to the delete screen. The ArrayList is cast to Serializable
                        // so it can go into the bundle.
                        List<DocotorMemberBean> deletes = new ArrayList<DocotorMemberBean>();
                        for (int i = 0; i < listHu.size(); i++) {
                            if (StringUtil.StrTrimInt(listHu.get(i).getIndex()) == 0) {
                                deletes.add(listHu.get(i));
                            }
                        }
                        MyUtil.showLog(deletes.size() + "==============");

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) deletes);
                        skipForResult(DeleteMemberActivity.class, bundle, 101);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberBean", bean);
                        skip(MemberInfoActivity.class, bundle, false);
                    }
                }

            }
        });
        grid_z.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the nurse grid, but works on listZhu and asks for doctor type 4. Both
                // the add and the delete screen use request code 101 here.
                DocotorMemberBean bean = (DocotorMemberBean) grid_z.getItemAtPosition(position);
                // index 1 为添加按钮，2 为删除按钮，0 为成员
                if (StringUtil.StrTrimInt(bean.getIndex()) == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("manage", teamId);
                    // 3 护士 4 医助
                    bundle.putInt("doctorsType", 4);
                    skipForResult(AddMenberActivity.class, bundle, 101);
                } else {
                    if (StringUtil.StrTrimInt(bean.getIndex()) == 2) {
                        List<DocotorMemberBean> deletes = new ArrayList<DocotorMemberBean>();
                        for (int i = 0; i < listZhu.size(); i++) {
                            if (StringUtil.StrTrimInt(listZhu.get(i).getIndex()) == 0) {
                                deletes.add(listZhu.get(i));
                            }
                        }
                        MyUtil.showLog(deletes.size() + "==============");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) deletes);
                        skipForResult(DeleteMemberActivity.class, bundle, 101);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberBean", bean);
                        skip(MemberInfoActivity.class, bundle, false);
                    }
                }

            }
        });
        // The activity itself is the click listener, and onClick dispatches by view id.
        btn_next.setOnClickListener(this);
        linear_h.setOnClickListener(this);
        linear_z.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                skip(TeamDetailActivity.class, true);
                break;
            case R.id.linear_h:// 护士
                // Tapping a section header switches its grid between VISIBLE and GONE and swaps
                // the icon to match: GONE shows R.drawable.up and VISIBLE shows R.drawable.fold.
                if (grid_h.getVisibility() == View.VISIBLE) {
                    grid_h.setVisibility(View.GONE);
                    img_h_jian.setImageResource(R.drawable.up);
                } else {
                    grid_h.setVisibility(View.VISIBLE);
                    img_h_jian.setImageResource(R.drawable.fold);
                }
                break;
            case R.id.linear_z:// 医助
                // The same toggle for the doctor-assistant grid and its icon.
                if (grid_z.getVisibility() == View.VISIBLE) {
                    grid_z.setVisibility(View.GONE);
                    img_zhu_jian.setImageResource(R.drawable.up);
                } else {
                    grid_z.setVisibility(View.VISIBLE);
                    img_zhu_jian.setImageResource(R.drawable.fold);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Asks for the current doctor's team under act id 101117. The same id picks the response
        // type for the callback and identifies the reply in onSuccessCallBack.
        BaseRequest request = new BaseRequest();
        request.setDoctorId(GlobalConfig.getDoctorId());
        request.setActId(101117);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
                baseCallBack.getCallBack(101117, DoctorTeamResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T t, String url) {
        super.onSuccessCallBack(t, url);
        // Only replies whose URL ends with this request's act id are handled here.
        if (url.endsWith(String.valueOf(101117))) {
            // Both lists are cleared first, which drops the seeded add tiles and any earlier
            // members, so a reload after adding or deleting does not duplicate tiles.
            listHu.clear();
            listZhu.clear();
            DoctorTeamResponseBean bean = (DoctorTeamResponseBean) t;
            List<DocotorMemberBean> list = bean.getDoctors();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DocotorMemberBean memberBean = list.get(i);
                    MyUtil.showLog(memberBean.toString());
                    // Members are split by doctor type: 3 goes to nurses and 4 to assistants. Any
                    // other type appears in neither grid.
                    if (StringUtil.StrTrimInt(memberBean.getDoctorsType()) == 3) {
                        listHu.add(memberBean);
                    } else if (StringUtil.StrTrimInt(memberBean.getDoctorsType()) == 4) {
                        listZhu.add(memberBean);
                    }
                }
                // The counts are set before placeholder tiles are appended, so they include real
                // members only.
                tv_hu_num.setText("护士( " + listHu.size() + "人 )");
                tv_zhu_num.setText("医生助理( " + listZhu.size() + "人 )");

                // When isManage is 1, each grid gets an add tile, plus a delete tile if it already
                // holds a member. With two nurses, listHu becomes [m, m, add] of size 3, so a
                // delete tile is added for 4 tiles. With no nurses it is just [add], size 1, and
                // no delete tile is added.
                if (StringUtil.StrTrimInt(bean.getIsManage()) == 1) {// 可以管理
                    listHu.add(new DocotorMemberBean(1));
                    if (listHu.size() > 1) {
                        listHu.add(new DocotorMemberBean(2));
                    }
                    adapterHu.notifyDataSetChanged();

                    listZhu.add(new DocotorMemberBean(1));
                    if (listZhu.size() > 1) {
                        listZhu.add(new DocotorMemberBean(2));
                    }
                    adapterZhu.notifyDataSetChanged();
                } else {
                    // Without the manage flag the grids show members only, with no add or delete
                    // tiles.
                    adapterHu.notifyDataSetChanged();
                    adapterZhu.notifyDataSetChanged();
                }
            } else {
                // An empty or missing member list still gets an add tile in each grid, whatever
                // isManage says.
                tv_hu_num.setText("护士( 0人 )");
                tv_zhu_num.setText("医生助理( 0人 )");
                listHu.add(new DocotorMemberBean(1));
                listZhu.add(new DocotorMemberBean(1));
            }
            adapterHu.notifyDataSetChanged();
            adapterZhu.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads the team only when the child screen finished with result
        // code 101. Any other result leaves the grids as they are.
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
