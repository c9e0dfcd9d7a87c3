/*
 * Another per-group patient tab, built on AbstractRefreshLoadMoreFragment with a
 * GroupedPatientListPresenter and a PatientListAdapterV2. It stores the group id in its arguments
 * under the same key as the older tab and sends patient move events to the presenter.
 */
package com.fenrobex.pro.base.fragment;

import android.os.Bundle;

import com.fenrobex.pro.base.adapter.PatientListAdapterV2;
import com.fenrobex.pro.base.presenter.GroupedPatientListPresenter;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 患者Fragment
 */
public class PatientTabLayoutFragmentV2 extends AbstractRefreshLoadMoreFragment<GroupedPatientListPresenter, PatientBean>
{
	public static String TABLAYOUT_FRAGMENT = "patientTabLayoutFragment";

	public PatientTabLayoutFragmentV2()
	{
	}

	public static PatientTabLayoutFragmentV2 newInstance(int groupId)
	{
		PatientTabLayoutFragmentV2 fragment = new PatientTabLayoutFragmentV2();
		Bundle args = new Bundle();
		args.putInt(TABLAYOUT_FRAGMENT, groupId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void bindView()
	{
		super.bindView();
		// EventBus throws if an already registered subscriber registers again, so the check makes
		// repeated bindView calls harmless.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy()
	{
		// Unregisters before super.onDestroy so no event reaches the fragment while it is being
		// torn down.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * With no threadMode, greenrobot EventBus delivers on the poster's thread (POSTING), whatever
	 * the method name says.
	 */
	@Subscribe
	public void onEventMainThread(BaseEvent event)
	{
		if (event != null)
		{
			MyUtil.showLog("PatientTabLayoutFragment", "onEventMainThread.event" + event);
			if (event.what == BaseEventType.TYPE_ADD_GROUP_PATIENT
				|| event.what == BaseEventType.TYPE_DELETE_GROUP_PATIENT)
			{
				// Patient move events go to the presenter, which decides whether
				// this group reloads.
				mPresenter.parseBaseEvent(event);
			}
		}
	}

	@Override
	protected boolean isOnItemClick()
	{
		return true;
	}

	@Override
	protected boolean isOnFooter()
	{
		return true;
	}

	@Override
	protected boolean isRefreshEnable()
	{
		return true;
	}

	@Override
	protected boolean isOnScrollBottom()
	{
		return true;
	}

	@Override
	public void initAdapter()
	{
		// Unlike the other hooks, the adapter is created here without a list. It is given only the
		// context.
		mAdapter = new PatientListAdapterV2(getContext());
	}
}
