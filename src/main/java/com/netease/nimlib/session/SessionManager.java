/*
 * Runs the client session through one eagerly created instance that owns the channel sender, a
 * request queue, a response timeout policy and the network connection, whose packets pass through
 * a MessageDispatcher. Outgoing packets get a request id, are queued when their priority is above
 * zero, and go over the channel only while logged in. A login result completes the pending login
 * transaction and, on success, opens per-account storage and loads message receipts. Logout
 * cancels tasks, clears caches, closes storage and runtimes, then calls start again.
 */
package com.netease.nimlib.session;

import android.database.Cursor;
import android.text.TextUtils;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.ClientState;
import com.netease.nimlib.network.NetworkMonitorRegistry;
import com.netease.nimlib.network.NetworkStateMonitor;
import com.netease.nimlib.session.connection.NetworkConnection;
import com.netease.nimlib.session.connection.PacketHandler2;
import com.netease.nimlib.session.packet.OutgoingPacket;
import com.netease.nimlib.session.request.PendingRequest;
import com.netease.nimlib.session.request.PrioritizedRequest;
import com.netease.nimlib.session.request.RequestPriority;
import com.netease.nimlib.session.request.RequestQueue;
import com.netease.nimlib.chatroom.CoreRuntime;
import com.netease.nimlib.chatroom.DatabaseRuntime;
import com.netease.nimlib.dispatch.EventStore;
import com.netease.nimlib.dispatch.Transaction;
import com.netease.nimlib.timeout.policy.ResponseTimeoutPolicy;
import com.netease.nimlib.storage.StorageManager;
import com.netease.nimlib.transport.ChannelSender;
import com.netease.nimlib.transport.request.ChannelSendRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.channel.core.task.ChannelTask;
import com.netease.nimlib.channel.core.task.TaskRegistry;
import com.netease.nimlib.channel.core.cache.ChannelCache;
import com.netease.nimlib.channel.core.cache.ChannelFactory;
import com.netease.nimlib.notification.MessageNotifier;
import com.netease.nimlib.send.MessageReceiptCache;
import com.netease.nimlib.send.MessageReceiptDao;
import com.netease.nimlib.send.RecentSessionCache;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionManager {

    public static final String TAG;

    /**
     * Built during class initialisation, before the static block assigns TAG, so TAG is still null
     * while this constructor runs.
     */
    private static SessionManager sessionManager = new SessionManager();

    private NetworkStateMonitor.NetworkListener networkListener;

    /**
     * Field initialisers run before the constructor body, so this handler already exists when the
     * connection is built with it.
     */
    private PacketHandler2 connectionListener = new MessageDispatcher(this);

    public NetworkConnection connection;

    public ChannelSender channelSender;

    public Transaction loginCallback;

    public RequestQueue observers;

    private ResponseTimeoutPolicy responseTimeout;

    private AtomicInteger requestIdGenerator;

    public static SessionManager getInstance() {
        return sessionManager;
    }

    /**
     * Stores the list in ClientState and posts it to the event store under AuthServiceObserver's
     * simple name plus /observeOtherClients.
     */
    public static void notifyOtherClients(ArrayList<OnlineClientInfo> clients) {
        ClientState.setOnlineClients(clients);
        EventStore.put(AuthServiceObserver.class.getSimpleName() + "/observeOtherClients", clients);
    }

    /**
     * Each store is closed and nulled on its own, so a repeat call, or one where only one store is
     * open, skips whatever is already gone.
     */
    public static void closeStorage() {
        StorageManager storageManager = StorageManager.getInstance();
        if (storageManager.database != null) {
            storageManager.database.close();
            storageManager.database = null;
        }
        if (storageManager.backup != null) {
            storageManager.backup.close();
            storageManager.backup = null;
        }
    }

    public SessionManager() {
        channelSender = new ChannelSender(AccountInfo.getContext());
        observers = new RequestQueue();
        responseTimeout = new ResponseTimeoutPolicy("Response", ResponseTimeoutPolicy.DEFAULT, false);
        connection = new NetworkConnection(false, responseTimeout, connectionListener);
        requestIdGenerator = new AtomicInteger(1000);
    }

    /**
     * Acts only while a login transaction is pending, and clears it after completing it, so any
     * later result is ignored. Code 200 opens storage and receipts before the login info becomes
     * the result; any other code drops the saved login info.
     */
    public final void onLoginResult(short code) {
        if (loginCallback != null) {
            loginCallback.setCode(code);
            if (code == 200) {
                initMessageReceipts();
                loginCallback.setResult(AccountInfo.getLoginInfo());
            } else {
                AccountInfo.setLoginInfo((LoginInfo) null);
            }
            loginCallback.complete();
            loginCallback = null;
        }
    }

    public final void observeNetwork(boolean flag) {
        if (flag) {
            // Made once and reused, so unregistering removes the same object that was registered.
            if (networkListener == null) {
                networkListener = new ClientStatusListener(this);
            }
            if (NetworkStateMonitor.isAvailable()) {
                NetworkMonitorRegistry.register(networkListener);
            }
        } else {
            if (NetworkStateMonitor.isAvailable()) {
                NetworkMonitorRegistry.unregister(networkListener);
            }
        }
    }

    public final boolean send(OutgoingPacket outgoingPacket) {
        return send(outgoingPacket, RequestPriority.NORMAL);
    }

    public final boolean send(OutgoingPacket outgoingPacket, RequestPriority requestPriority) {
        return sendRequest(new PrioritizedRequest(outgoingPacket, requestPriority));
    }

    public final boolean sendRequest(PendingRequest pendingRequest) {
        boolean loggedIn = false;
        if (pendingRequest == null) {
            return false;
        }
        // The packet header is changed in place, so each send of the same packet gets a new id.
        OutgoingPacket packet = pendingRequest.getPacket();
        packet.getHeader().requestId = nextRequestId();
        if (ClientState.getStatus() == StatusCode.LOGINED) {
            loggedIn = true;
        }
        // retryable requests count as accepted once queued, others only when logged in
        boolean accepted;
        if (pendingRequest.getPriority() > 0) {
            accepted = observers.add(pendingRequest);
        } else {
            accepted = loggedIn;
        }
        // While logged in the packet is sent at once, whether or not the queue took the request.
        if (loggedIn) {
            channelSender.send(new ChannelSendRequest(packet));
        }
        // Example: when not logged in with priority 0, nothing is sent, accepted is false, and the
        // request gets error code 415.
        if (!accepted) {
            pendingRequest.sendError((short) 415);
        }
        return accepted;
    }

    public final void start() {
        responseTimeout.start();
        observers.start();
        initMessageReceipts();
        // reading the holder makes sure the core runtime is created
        CoreRuntime runtime = CoreRuntime.InstanceHolder.instance;
    }

    /**
     * Ids count up from 1000 as shorts. Once the counter passes 32767 the cast turns negative, so
     * the counter is set to 1001 and 1000 is returned. Example: counter 32768 casts to -32768,
     * which is below 1000, so the result is 1000 and the next call gives 1001.
     */
    public final short nextRequestId() {
        short requestId = (short) requestIdGenerator.getAndAdd(1);
        if (requestId < 1000) {
            requestIdGenerator.set(1001);
            requestId = 1000;
        }
        return requestId;
    }

    public final void logout() {
        // The account is cleared first, so the start call at the end finds no account and opens no
        // storage.
        AccountInfo.setLoginInfo((LoginInfo) null);
        AccountInfo.setAccount((String) null);
        RecentSessionCache recentSessionCache = RecentSessionCache.getInstance();
        TaskRegistry taskRegistry = TaskRegistry.getInstance();
        synchronized (taskRegistry.lock) {
            // Keys are copied to an array so that entries can be removed inside the loop.
            Object[] keys = taskRegistry.tasks.keySet().toArray();
            for (Object key : keys) {
                List<ChannelTask> list = taskRegistry.tasks.get(key);
                if (list != null) {
                    for (ChannelTask task : list) {
                        // Each task is flagged cancelled and its callback, if any, is cancelled
                        // before its key is removed.
                        task.cancelled = true;
                        if (task.callback != null) {
                            task.callback.cancel();
                        }
                    }
                }
                taskRegistry.remove((String) key);
            }
        }
        ChannelCache channelCache = ChannelCache.InstanceHolder.get();
        synchronized (channelCache.channels) {
            channelCache.channels.clear();
        }
        // After the channel map is cleared under its own lock, the cache is marked uninitialised
        // and the factory is closed and nulled.
        channelCache.initialized.set(false);
        if (ChannelFactory.ChannelFactoryHolder.instance != null) {
            ChannelFactory.ChannelFactoryHolder.instance.close();
            ChannelFactory.ChannelFactoryHolder.instance = null;
        }
        MessageNotifier.clearIfConfigured();
        recentSessionCache.sessions.clear();
        recentSessionCache.chats.clear();
        // The queue and timeout stop before storage and the runtimes close; start below runs them
        // again for the next login.
        responseTimeout.stop();
        observers.stop();
        closeStorage();
        CoreRuntime.InstanceHolder.instance.router.close();
        DatabaseRuntime.InstanceHolder.instance.close();
        observeNetwork(false);
        start();
    }

    public final synchronized void initMessageReceipts() {
        // Runs only when an account is set and storage is not already open, so calls from both
        // start and a successful login do not reopen it.
        if (!TextUtils.isEmpty(AccountInfo.getAccount()) && !StorageManager.getInstance().isOpen()) {
            StorageManager.getInstance().open(AccountInfo.getContext(), AccountInfo.getAccount());
            AccountInfo.onStorageOpened();
            MessageReceiptCache instance = MessageReceiptCache.InstanceHolder.instance;
            instance.received.clear();
            // Each message_receipt row becomes one entry and the cursor is then closed; a null
            // cursor leaves the received list empty.
            Cursor cursor = StorageManager.getInstance().getDatabase().query("SELECT session_id,time,max_time FROM message_receipt");
            List received = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    received.add(MessageReceiptDao.fromCursor(cursor));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            instance.loadReceived(received);
            // Pending receipts are cleared and reloaded from the DAO, and the sizes of both lists
            // are logged.
            instance.pending.clear();
            List pending = MessageReceiptDao.queryPending();
            instance.loadPending(pending);
            Logger.info("MessageReceiptCache", "MessageReceiptCache init, received cache size=" + received.size() + " sent cache size=" + pending.size());
        }
    }

    static {
        TAG = "b";
    }
}
