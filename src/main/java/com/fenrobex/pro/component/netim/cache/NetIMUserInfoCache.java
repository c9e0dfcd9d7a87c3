/*
 * Keeps one process-wide, in-memory map from chat account to user bean and mirrors it into the
 * SDK's NimUserInfoCache. All responses pass through baseCallBack into onSuccessCallBack. That
 * method picks a branch by the tag's numeric ending, turns the records into NimUserBaseBean, and
 * hands them to addOrUpdateUsers. addOrUpdateUsers stores them, answers the callbacks queued in
 * requestUserInfoMap and can notify the UI kit. fetchNimUserInfoByNeteaseId answers from the map
 * when it can; otherwise it queues the callback and requests only accounts not already pending, so
 * callers asking for the same account share one request. clear empties both maps and the SDK
 * cache.
 */
package com.fenrobex.pro.component.netim.cache;

import android.text.TextUtils;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.IHttpCallBack;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.component.netim.bean.NimFriendsResponseBean;
import com.fenrobex.pro.component.netim.bean.NimUserBaseBean;
import com.fenrobex.pro.component.netim.bean.NimUserBean;
import com.fenrobex.pro.component.netim.bean.NimUserResponseBean;
import com.fenrobex.pro.component.netim.bean.RequestNimInfoBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.response.FriendsListResponseBean;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetIMUserInfoCache
{

    /**
     * Account to user bean; the latest bean from addOrUpdateUsers replaces an older one, while
     * addUser never replaces.
     */
    private Map<String, NimUserBaseBean> account2UserMap;

    /**
     * Accounts with a lookup already sent, mapped to the callbacks waiting for it. An entry lives
     * from the first request until addOrUpdateUsers sees that account in a response or the request fails.
     */
    private Map<String, List<RequestCallbackWrapper<NimUserBaseBean>>> requestUserInfoMap;

    public NetIMUserInfoCache()
    {
        // Both maps are ConcurrentHashMap, so the unsynchronized readers and writers (getUserInfo,
        // hasUser, addUser, removeUser) can run alongside the synchronized methods; a null key or
        // value would throw.
        this.account2UserMap = new ConcurrentHashMap<>();
        this.requestUserInfoMap = new ConcurrentHashMap<>();
    }

    /**
     * Holder idiom: class initialization creates the single instance lazily on the first
     * getInstance call, once, even with several threads.
     */
    static class InstanceHolder
    {
        static final NetIMUserInfoCache instance = new NetIMUserInfoCache();
    }

    public static NetIMUserInfoCache getInstance()
    {
        return NetIMUserInfoCache.InstanceHolder.instance;
    }

    /**
     * The request is asynchronous, so the map stays empty until the 10620 response reaches
     * onSuccessCallBack.
     */
    public void buildCache()
    {
        this.requestForTyqFriendsList();
    }

    public void clear()
    {
        this.clearUserCache();
    }

    private void requestForTyqFriendsList()
    {
        // onSuccessCallBack chooses its branch by whether the tag ends with 10620, so the code
        // here and the one passed to getCallBack must match that check.
        CommonRequestBean bean = new CommonRequestBean(10620, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(10620, NimFriendsResponseBean.class));
    }

    /**
     * Wraps one account in a list; the callback is answered exactly as in the list overload.
     */
    public void fetchNimUserInfoByNeteaseId(final String account, final RequestCallbackWrapper<NimUserBaseBean> callback)
    {
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        fetchNimUserInfoByNeteaseId(accounts, callback);
    }

    /**
     * For each account: a cached user goes to callback.onSuccess at once, a pending account gets
     * the callback appended to its queue, and a new account gets a queue and joins the request.
     * Example: with a cached, b pending and c unknown, the callback fires for a now, waits in b's
     * queue, and one request is sent for [c]. The callback can therefore fire once per account. A
     * null or empty list returns with the callback never called.
     */
    public synchronized void fetchNimUserInfoByNeteaseId(List<String> accounts, RequestCallbackWrapper<NimUserBaseBean> callback)
    {
        if (accounts == null || accounts.isEmpty())
        {
            return;
        }
        List<String> tempRquestCheckAccounts = new ArrayList<>();
        for (String account : accounts)
        {
            NimUserBaseBean NimUserBaseBean = getUserInfo(account);
            if (NimUserBaseBean != null)
            {
                if (callback != null)
                {
                    callback.onSuccess(NimUserBaseBean);
                }
            }
            else
            {
                // containsKey then get runs under the instance lock, so a response cannot remove the
                // entry between the two calls.
                if (this.requestUserInfoMap.containsKey(account))
                {
                    if (callback != null)
                    {
                        this.requestUserInfoMap.get(account).add(callback);
                    }
                }
                else
                {
                    // The list is stored even when empty, so a later call sees the account as
                    // pending and does not send a second request.
                    List<RequestCallbackWrapper<NimUserBaseBean>> requestCallbackWrappers = new ArrayList<>();
                    if (callback != null)
                    {
                        requestCallbackWrappers.add(callback);
                    }
                    this.requestUserInfoMap.put(account, requestCallbackWrappers);
                    tempRquestCheckAccounts.add(account);//第一次请求用户信息
                }
            }
        }
        if (!tempRquestCheckAccounts.isEmpty())
        {
            // Captures just this call's new accounts, so a failure fails only their queues and
            // leaves other pending lookups untouched.
            final List<String> requestedAccounts = tempRquestCheckAccounts;
            RequestNimInfoBean bean = new RequestNimInfoBean(tempRquestCheckAccounts, 0);
            IHttpCallBack requestCallBack = new IHttpCallBack()
            {
                @Override
                public void onSuccess(Object t, String tag)
                {
                    // Success goes through baseCallBack to onSuccessCallBack and then
                    // addOrUpdateUsers, which answers and removes the queues for the accounts in
                    // the response.
                    baseCallBack.onSuccess(t, tag);
                }

                @Override
                public void onFailure(int httpStatus, String detailMsg, String tag)
                {
                    // onFailureCallBack does nothing, so failPendingRequests is what delivers the
                    // error to waiting callers.
                    baseCallBack.onFailure(httpStatus, detailMsg, tag);
                    failPendingRequests(requestedAccounts, detailMsg);
                }
            };
            RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                    bean,
                    requestCallBack.getCallBack(60204, NimUserResponseBean.class));
        }
    }

    /**
     * Removes each account's queue and calls onException on every waiter with the failure message;
     * accounts already answered or cleared have no entry and are skipped. Holding the lock stops
     * fetchNimUserInfoByNeteaseId from appending to a queue while it is being drained.
     */
    private synchronized void failPendingRequests(List<String> accounts, String detailMsg)
    {
        for (String account : accounts)
        {
            List<RequestCallbackWrapper<NimUserBaseBean>> requestCallbackWrappers = requestUserInfoMap.remove(account);
            if (requestCallbackWrappers != null)
            {
                for (RequestCallbackWrapper<NimUserBaseBean> requestCallbackWrapper : requestCallbackWrappers)
                {
                    requestCallbackWrapper.onException(new Exception(detailMsg));
                }
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @param account
     * @return
     */
    public NimUserBaseBean getUserInfo(String account)
    {
        // Returns null for a null or empty account or a cache miss.
        NimUserBaseBean user = null;
        if (!TextUtils.isEmpty(account) && this.account2UserMap != null)
        {
            user = this.account2UserMap.get(account);
        }
        return user;
    }

    public boolean hasUser(String account)
    {
        boolean ret = false;

        if (!TextUtils.isEmpty(account) && this.account2UserMap != null)
        {
            ret = this.account2UserMap.containsKey(account);
        }

        return ret;
    }

    private void clearUserCache()
    {
        // Clearing requestUserInfoMap drops any queued callbacks without calling them.
        if (this.account2UserMap != null && !this.account2UserMap.isEmpty())
        {
            this.account2UserMap.clear();
        }

        if (this.requestUserInfoMap != null && !this.requestUserInfoMap.isEmpty())
        {
            this.requestUserInfoMap.clear();
        }
        //NimUserInfoCache是SDK中维护的对象，一并清除。
        NimUserInfoCache.getInstance().clear();
    }

    /**
     * Entries that are null or have an empty account are skipped. Each remaining user is stored,
     * its queued callbacks get onResult(200, user, null), and its queue is removed. The whole
     * valid list then goes to the SDK cache, and with nofity true the UI kit is told which
     * accounts changed. A null or empty list does nothing.
     */
    private synchronized void addOrUpdateUsers(List<NimUserBaseBean> users, boolean nofity)
    {
        if (users == null || users.isEmpty())
        {
            return;
        }
        List<NimUserInfo> addUpdateInfos = new ArrayList<>();
        for (NimUserBaseBean user : users)
        {
            if (user == null || TextUtils.isEmpty(user.getAccount()))
            {
                continue;
            }
            addUpdateInfos.add(user);
            if (this.hasUser(user.getAccount()))
            {
                this.account2UserMap.remove(user.getAccount());
            }

            this.account2UserMap.put(user.getAccount(), user);
            List<RequestCallbackWrapper<NimUserBaseBean>> requestCallbackWrappers = requestUserInfoMap.get(user.getAccount());
            if (requestCallbackWrappers != null && !requestCallbackWrappers.isEmpty())
            {
                for (RequestCallbackWrapper<NimUserBaseBean> requestCallbackWrapper : requestCallbackWrappers)
                {
                    requestCallbackWrapper.onResult(200, user, null);
                }
            }
            // Removing the queue after answering means the next fetch for this account is served
            // from account2UserMap.
            requestUserInfoMap.remove(user.getAccount());
        }
        NimUserInfoCache.getInstance().addOrUpdateUsers(addUpdateInfos, nofity);
        // getAccounts applies the same null and empty-account filter, so the notified accounts
        // match those stored.
        List<String> acounts = getAccounts(users);
        if (nofity && acounts != null && !acounts.isEmpty())
        {
            NimUIKit.notifyUserInfoChanged(acounts);
        }
    }

    /**
     * Returns null for null or empty input; otherwise returns the non-empty accounts in input
     * order.
     */
    private List<String> getAccounts(List<NimUserBaseBean> users)
    {
        List<String> accounts = null;
        if (users != null && !users.isEmpty())
        {
            accounts = new ArrayList<>(users.size());
            for (NimUserBaseBean user : users)
            {
                if (user != null && !TextUtils.isEmpty(user.getAccount()))
                {
                    accounts.add(user.getAccount());
                }
            }
        }
        return accounts;
    }

    /**
     * 将医生信息转换后添加到缓存。
     *
     * @param user
     */
    public void addUser(DoctorBean user)
    {
        // Conversion goes through copyFromDoctorBean; an existing entry for the same account is
        // kept and this bean is discarded.
        NimUserBaseBean nimUser = NimUserBaseBean.copyFromDoctorBean(user);
        this.addUser(nimUser);
    }

    /**
     * 缓存中没有该用户时，添加用户信息到缓存。
     *
     * @param user
     */
    public void addUser(NimUserBaseBean user)
    {
        // Adds only when absent. Unlike addOrUpdateUsers, it does not answer pending callbacks or
        // notify the UI kit, and a null user throws.
        if (!this.hasUser(user.getAccount()))
        {
            this.account2UserMap.put(user.getAccount(), user);
            NimUserInfoCache.getInstance().addUser(user);
        }
    }

    /**
     * 获取用户头像
     *
     * @param account
     * @return
     */
    public String getUserPortrait(String account)
    {
        // Never returns null: an empty account, a cache miss and an empty image all give an empty
        // string.
        if (TextUtils.isEmpty(account))
        {
            return "";
        }
        NimUserBaseBean userInfo = getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getImage()))
        {
            return userInfo.getImage();
        }
        else
        {
            return "";
        }
    }

    /**
     * 返回用户名称。
     *
     * @param account
     * @return
     */
    public String getUserName(String account)
    {
        // The cached NimUserBaseBean is used as an SDK NimUserInfo; a miss or an empty name gives
        // a fixed default name.
        NimUserInfo userInfo = getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName()))
        {
            return userInfo.getName();
        }
        else
        {
            return "糖医生";
        }
    }

    /**
     * 返回好友名称
     *
     * @param account
     * @return
     */
    public String getUserDisplayNameEx(String account)
    {
        // Compares against NimUIKit's current account and gives a fixed self label for it; a null
        // account throws.
        return account.equals(NimUIKit.getAccount()) ? "我" : getUserName(account);
    }

    /**
     * 返回显示名称，自己显示为“你”
     *
     * @param account
     * @return
     */
    public String getUserDisplayNameYou(String account)
    {
        return account.equals(NimUIKit.getAccount()) ? "你" : getUserName(account);
    }

    public void removeUser(String account)
    {
        // Only the two user caches are touched; a pending lookup for this account stays queued.
        this.account2UserMap.remove(account);
        NimUserInfoCache.getInstance().removeUser(account);
    }


    /**
     * The 10620 and 60204 branches skip null or empty record lists. The 10616 branch passes an
     * empty list on, and addOrUpdateUsers then returns at once. A tag matching none of the endings
     * is only logged. Every branch notifies the UI kit.
     */
    public <T> void onSuccessCallBack(T t, String tag)
    {
        MyUtil.showLog("NetIMUserInfoCache", "onSuccessCallBack.[t = " + t + ", tag = " + tag);
        if (tag.endsWith(String.valueOf(10620)))
        {
            List<FriendsBean> friendsList = ((NimFriendsResponseBean) t).getRecordList();
            if (friendsList != null && !friendsList.isEmpty())
            {
                List<NimUserBaseBean> friends = new ArrayList<>();
                for (FriendsBean friend : friendsList)
                {
                    friends.add(NimUserBaseBean.copyFromFriendBean(friend));
                }
                this.addOrUpdateUsers(friends, true);
            }
        }
        else if (tag.endsWith(String.valueOf(10616)))
        {
            ArrayList<FriendsBean> friendsList = (ArrayList<FriendsBean>) ((FriendsListResponseBean) t).getRecordList();
            if (friendsList != null)
            {
                List<NimUserBaseBean> friends = new ArrayList<>();
                for (FriendsBean friend : friendsList)
                {
                    friends.add(NimUserBaseBean.copyFromFriendBean(friend));
                }
                this.addOrUpdateUsers(friends, true);
            }
        }
        else if (tag.endsWith(String.valueOf(60204)))
        {
            List<NimUserBean> nimUsers = ((NimUserResponseBean) t).getRecordList();
            if (nimUsers != null && !nimUsers.isEmpty())
            {
                List<NimUserBaseBean> users = new ArrayList<>();
                // Each NimUserBean record is stored as a NimUserBaseBean without conversion.
                users.addAll(nimUsers);
                this.addOrUpdateUsers(users, true);
            }
        }
    }

    /**
     * Pending user-info lookups are failed by the per-request callback set up in
     * fetchNimUserInfoByNeteaseId; nothing else is done here.
     */
    public void onFailureCallBack(String detailMsg, String tag)
    {

    }

    /**
     * Public and shared. It is used directly for the 10620 request and wrapped by the per-request
     * callback for 60204; both handlers log, then delegate.
     */
    public IHttpCallBack baseCallBack = new IHttpCallBack()
    {

        @Override
        public void onSuccess(Object t, String tag)
        {
            MyUtil.showLog("NetIMUserInfoCache接口" + tag + "成功=====" + t);
            onSuccessCallBack(t, tag);
        }

        @Override
        public void onFailure(int httpStatus, String detailMsg, String tag)
        {
            MyUtil.showLog("NetIMUserInfoCache接口" + tag + "失败=====" + detailMsg);
            onFailureCallBack(detailMsg, tag);
        }
    };

}
