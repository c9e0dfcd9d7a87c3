/*
 * Lets the user rename a team. initData reads a serialized DoctorTeamBean from the intent's data
 * bundle and fills the text field with its name. The button writes the edited name into that bean
 * and sends it in an update request. When the reply for act id 101113 arrives, the screen returns
 * result code 101 and closes.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.studio.bean.DoctorTeamBean;
import com.fenrobex.pro.module.studio.request.UpdateTeamRequestBean;
import com.fenrobex.pro.module.studio.response.TeamCreatResponseBean;

/**
 * 团队名称修改
 */
public class TeamNameActivity extends BaseActivity {
    private EditText et_name;
    Button btn_next;
    /**
     * Set in initData and changed in place by onClick before the update is sent.
     */
    DoctorTeamBean teamBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_name);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("团队信息修改");
    }

    @Override
    public void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
        teamBean = (DoctorTeamBean) getIntent().getBundleExtra("data").getSerializable("team");
        et_name.setText(StringUtil.StrTrim(teamBean.getName()));
    }

    @Override
    public void setListener() {
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                String name = et_name.getText().toString();
                // Only an empty field is rejected. The name is used as typed, with no trimming.
                if (name.length() > 0) {
                    teamBean.setName(name);
                    creatTeam(teamBean);
                } else {
                    ToastUtil.showToast("请输入团队名称");
                }
                break;
        }
    }

    /**
     * 修改团队
     */
    private void creatTeam(DoctorTeamBean bean) {
        // The request carries the team id, the current doctor's id, the whole bean and act id
        // 101113, which onSuccessCallBack matches on the reply.
        UpdateTeamRequestBean request = new UpdateTeamRequestBean(bean.getId(), GlobalConfig.getDoctorId(), bean,
                101113);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
                baseCallBack.getCallBack(101113, TeamCreatResponseBean.class, true, this));
    }

    @Override
    public <T> void onSuccessCallBack(T t, String url) {
        super.onSuccessCallBack(t, url);
        if (url.endsWith(String.valueOf(101113))) {
            // Result code 101 tells the calling screen that the update reply arrived.
            setResult(101);
            finish();
        }
    }
}
