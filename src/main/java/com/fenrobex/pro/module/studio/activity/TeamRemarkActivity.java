/*
 * Shows an introduction to doctor teams loaded from the server and leads on to creating a team.
 * onCreate sets up the views, then calls getData, whose act id 101118 reply comes back in
 * onSuccessCallBack. There the response fills an image with rounded corners, two HTML-formatted
 * summary lines with highlighted figures, and one tag view per role in the flow layout. The next
 * button skips to TeamCreateActivity.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.FloatLayout;
import com.fenrobex.pro.module.studio.response.DetailTeamResponseBean;

/**
 * 团队介绍
 */
public class TeamRemarkActivity extends BaseActivity {
    private Button btn_next;
    private ImageView img_remark;
    private TextView tv_remark1, tv_remark2;
    private FloatLayout mFlowLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_remark);
        initTitle();
        initView();
        initData();
        setListener();
        // The request is sent only after the views exist, because the callback writes into them.
        getData();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.team_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        img_remark = (ImageView) findViewById(R.id.img_remark);
        tv_remark1 = (TextView) findViewById(R.id.tv_remark1);
        tv_remark2 = (TextView) findViewById(R.id.tv_remark2);
        mFlowLayout = (FloatLayout) findViewById(R.id.fl_text);
    }

    @Override
    public void initData() {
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
                skip(TeamCreateActivity.class, true);
                break;
            default:
                break;
        }
    }

    /**
     * 请求详情信息
     */
    private void getData() {
        BaseRequest request = new BaseRequest();
        // Only the act id is set on this request; unlike the team-member request, no doctor id is
        // sent.
        request.setActId(101118);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
                baseCallBack.getCallBack(101118, DetailTeamResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T t, String url) {
        super.onSuccessCallBack(t, url);
        if (url.endsWith(String.valueOf(101118))) {
            DetailTeamResponseBean bean = (DetailTeamResponseBean) t;
            MyUtil.showLog("=========" + bean.toString());
            // Loads the image with a corner radius of 20 and passes R.drawable.default_image to
            // the loader.
            ImageLoaderUtil.displayRoundedCorner(bean.getImgUrl(), img_remark, 20, R.drawable.default_image);
            // The team, doctor and patient counts are wrapped in font tags, so Html.fromHtml
            // renders them in #4aa4fc while the rest keeps the view's own colour.
            String remark1 = "·已创建<font color='#4aa4fc'>" + bean.getTeamNum() + "</font>个医生团队，" + "加入<font color='#4aa4fc'>"
                    + bean.getDoctorNum() + "</font>位医生，" + "服务<font color='#4aa4fc'>" + bean.getPatientNum() + "</font>位患者";
            tv_remark1.setText(Html.fromHtml(remark1));
            String remark2 = "·团队成员可以<font color='#4aa4fc'>多个角色</font>，多种组合，协同服务";
            tv_remark2.setText(Html.fromHtml(remark2));

            // Role tags are built only when the response has at least one role.
            if (null != bean.getRole() && bean.getRole().size() > 0) {
                ViewGroup.MarginLayoutParams margin = null;
                // One MarginLayoutParams with 15-pixel margins on every side is reused for all
                // tags. The values are raw pixels, not scaled for screen density.
                margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margin.leftMargin = 15;
                margin.rightMargin = 15;
                margin.topMargin = 15;
                margin.bottomMargin = 15;
                for (int i = 0; i < bean.getRole().size(); i++) {
                    // Each role becomes a TextView with 10-pixel padding, light gray text and the
                    // shap background, added in list order. The role entry is cast to CharSequence
                    // for its text.
                    TextView textView = new TextView(this);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setText((CharSequence) bean.getRole().get(i));
                    textView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap));
                    mFlowLayout.addView(textView, margin);
                }
            }
        }
    }
}
