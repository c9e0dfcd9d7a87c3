package com.fenrobex.pro.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.base.fragment.AskDoctorFragment;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.fragment.HomeFragment;
import com.fenrobex.pro.base.fragment.KnowledgeFragment;
import com.fenrobex.pro.base.fragment.MineFragment;
import com.fenrobex.pro.base.fragment.PatientFragment;
import com.fenrobex.pro.base.fragment.ShopFragment;
import com.fenrobex.pro.base.fragment.StudioFragment;
import com.fenrobex.pro.base.fragment.TyqFragment;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.component.netim.session.reminder.ReminderId;
import com.fenrobex.pro.component.netim.session.reminder.ReminderManager;
import com.fenrobex.pro.component.netim.session.reminder.ReminderSettings;
import com.fenrobex.pro.component.netim.util.NetIMUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.TActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的主界面：底部标签切换各页。医生（userType 0）有 工作室、问答、患者、同业圈、商城、我的；
 * 医院管理员（1）和企业账号（2）有 首页、知识库、同业圈、商城、我的。进入时用登录保存的账号登录云信。
 */
public class MainTabActivity extends TActivity implements View.OnClickListener,
        ReminderManager.UnreadNumChangedCallback {

    public static final String KEY_JUMP = "KEY_JUMP";
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    private final List<Class<? extends BaseFragment>> tabClasses = new ArrayList<Class<? extends BaseFragment>>();
    private final List<TextView> tabViews = new ArrayList<TextView>();
    private final List<BaseFragment> listeners = new ArrayList<BaseFragment>();
    private Fragment[] fragments;
    private int currentTabIndex = -1;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        MyApplication.addActivity(this);
        initTabs();
        selectTab(0);
        loginNim();
        onParseIntent(getIntent());
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
    }

    @Override
    protected void onDestroy() {
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        super.onDestroy();
    }

    /** 同业圈标签右上角显示最近会话的未读总数。 */
    @Override
    public void onUnreadNumChanged(int reminderId, int unread) {
        int index = tabClasses.indexOf(TyqFragment.class);
        if (reminderId != ReminderId.SESSION || index < 0) {
            return;
        }
        int[] badgeIds = {R.id.main_tab_badge_1, R.id.main_tab_badge_2, R.id.main_tab_badge_3,
                R.id.main_tab_badge_4, R.id.main_tab_badge_5, R.id.main_tab_badge_6};
        TextView badge = (TextView) findViewById(badgeIds[index]);
        badge.setText(String.valueOf(ReminderSettings.unreadMessageShowRule(unread)));
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onParseIntent(intent);
    }

    private void initTabs() {
        DoctorBean doctor = GlobalConfig.getDoctor();
        Integer userType = doctor == null ? null : doctor.getUserType();
        int[] titles;
        if (userType != null && (userType == 1 || userType == 2)) {
            tabClasses.add(HomeFragment.class);
            tabClasses.add(KnowledgeFragment.class);
            tabClasses.add(TyqFragment.class);
            tabClasses.add(ShopFragment.class);
            tabClasses.add(MineFragment.class);
            titles = new int[]{R.string.main_tab_home, R.string.knowledgelib_title, R.string.main_tab_tyq,
                    R.string.shop_title, R.string.main_tab_mine};
        } else {
            tabClasses.add(StudioFragment.class);
            tabClasses.add(AskDoctorFragment.class);
            tabClasses.add(PatientFragment.class);
            tabClasses.add(TyqFragment.class);
            tabClasses.add(ShopFragment.class);
            tabClasses.add(MineFragment.class);
            titles = new int[]{R.string.main_tab_studio, R.string.main_tab_ask, R.string.main_tab_patient,
                    R.string.main_tab_tyq, R.string.shop_title, R.string.main_tab_mine};
        }
        fragments = new Fragment[tabClasses.size()];
        int[] ids = {R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4, R.id.main_tab_5,
                R.id.main_tab_6};
        for (int i = 0; i < ids.length; i++) {
            TextView tab = (TextView) findViewById(ids[i]);
            if (i < titles.length) {
                tab.setText(titles[i]);
                tab.setOnClickListener(this);
                tabViews.add(tab);
            } else {
                ((View) tab.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int index = tabViews.indexOf(v);
        if (index >= 0) {
            selectTab(index);
        }
    }

    private void selectTab(int index) {
        if (index == currentTabIndex || index < 0 || index >= tabClasses.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0) {
            transaction.hide(fragments[currentTabIndex]);
            tabViews.get(currentTabIndex).setSelected(false);
        }
        // 标签页第一次显示时才创建，页面在切换时只隐藏不销毁
        if (fragments[index] == null) {
            try {
                fragments[index] = tabClasses.get(index).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            transaction.add(R.id.main_tab_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // 先记下当前页，再提交，页面创建时 getCurrentTabIndex 已是新值
        currentTabIndex = index;
        tabViews.get(index).setSelected(true);
        transaction.commitAllowingStateLoss();
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setOnConnectFragmentActivityListener(BaseFragment fragment) {
        if (!listeners.contains(fragment)) {
            listeners.add(fragment);
        }
    }

    /**
     * 用登录时保存的云信账号和 token 登录云信。
     */
    private void loginNim() {
        final LoginInfo info = NetIMUtil.getLoginInfo();
        if (info == null) {
            return;
        }
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                NetIMUtil.saveLoginInfo(info);
                NimUIKit.setAccount(info.getAccount());
                // the IM profile (name, avatar) the login could not set before IM was logged in
                DataModule.getInstance().saveLoginedUserInfo(GlobalConfig.getDoctor());
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 通知栏消息打开对应的会话；KEY_JUMP（积分任务）跳到问答页；其余参数转给各标签页。
     */
    private void onParseIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_NOTIFY_CONTENT)) {
            IMMessage message = (IMMessage) intent.getSerializableExtra(EXTRA_NOTIFY_CONTENT);
            if (message != null) {
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(this, message.getSessionId(), GlobalConfig.getDoctorId());
                } else {
                    SessionHelper.startP2PSession(this, message.getSessionId(), null, 0, 0);
                }
            }
        }
        if (intent.hasExtra(KEY_JUMP) && tabClasses.contains(AskDoctorFragment.class)) {
            selectTab(tabClasses.indexOf(AskDoctorFragment.class));
        }
        for (BaseFragment listener : listeners) {
            listener.notifyFragment(intent.getExtras());
        }
    }
}
