/*
 * Owns one client connection and its state machine: 0 idle, 1 connecting, 2 connected, 3 connected
 * after a LoginManager result. connect moves the state from 0 to 1 and starts an attempt, and
 * ConnectFutureListener handles its completion. ConnectionCallback and ClientKeepAlive feed login
 * results and timeouts back in. Both disconnect and handleConnectFailure end in closeChannel,
 * which resets the state to 0 and clears the keep-alive clocks. Channel fields are written under
 * the instance lock, while state is an AtomicInteger, so only one concurrent connect call wins the
 * move from 0 to 1.
 */
package com.netease.nimlib.connection;

import a.a.a.b;
import a.a.c.aj;
import a.a.c.as;
import a.a.c.v;
import a.a.c.y;
import a.a.c.z;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.core.connection.params.ConnectParams;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.incoming.PacketMessage;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通道开关管理器
 */
public final class ConnectionManager {
    /**
     * Created by the first connect and reused afterwards; each connect replaces its packer and
     * unpacker.
     */
    LoginManager reconnector;
    KeepAliveManager keepAlive; //心跳控制器

    ConnectionListener listener; //连接状态监听器
    AtomicInteger state = new AtomicInteger(0); //状态机

    /**
     * Read without the lock in send and closeChannel; writes happen under this instance's lock.
     */
    v channel;
    y channelFuture;
    private b bootstrap;
    /**
     * A single instance, so closeChannel can pass to oldFuture.b the same object that connect
     * passed to future.a.
     */
    private z connectListener = new ConnectFutureListener(this);

    /**
     * The LoginManager is not created here; the first connect creates it.
     */
    public ConnectionManager(ConnectionListener lsn) {
        keepAlive = new ClientKeepAlive(this);
        listener = lsn;
        initBootstrap();
    }

    /**
     * ****************************** 网络通道操作 ******************************
     */

    /**
     * 关闭通道
     */
    private int closeChannel() {
        // The old references are captured before the fields are cleared, so the follow-up calls on
        // them run outside the lock.
        v oldChannel = channel;
        y oldFuture = channelFuture;
        synchronized (this) {
            channel = null;
            channelFuture = null;
        }

        if (oldFuture != null) {
            oldFuture.b(connectListener);
            oldFuture.cancel(true);
        }
        if (oldChannel != null) {
            oldChannel.e();
        }

        // getAndSet reads the prior state and resets it in one step, so when two closes race only
        // one sees a non-zero prior state. onDisconnected fires only when leaving state 1 or 2,
        // not state 3 or idle.
        int before = state.getAndSet(0);
        if (before != 3 && before != 0) {
            listener.onDisconnected();
        }

        // The handler exists only after ConnectionCallback has scheduled a check. Dropping its
        // callbacks and zeroing the clocks stops a stale IdleCheckRunnable from timing out the
        // next connection.
        if (keepAlive.handler != null) {
            keepAlive.handler.removeCallbacksAndMessages(null);
            keepAlive.lastWriteTime = 0L;
            keepAlive.lastReadTime = 0L;
            keepAlive.timeoutStart = 0L;
        }
        Logger.debug("core", "do disconnect from " + before);
        // handleConnectFailure uses this prior state to decide whether to report state 0.
        return before;
    }

    /**
     * ****************************** 网络通道接口(暴露给外部) ******************************
     */

    /**
     * 断开连接
     */
    public final void disconnect() {
        // Skips closeChannel when idle. If a race lets a call through anyway, closeChannel's
        // getAndSet returns 0 and raises no callback.
        if (state.get() != 0) {
            closeChannel();
        }
    }

    /**
     * 发送任意对象
     */
    final void send(Object o) {
        if (channel != null) {
            channel.a(o);
        }
    }

    /**
     * 发送报文
     */
    public final boolean send(OutgoingPacket packet) {
        // Returns false while idle or connecting. True only means the packet was handed to
        // send(Object), which forwards it only if a channel is set.
        if (isConnected()) {
            send((Object) packet);
            return true;
        }
        return false;
    }

    /**
     * ****************************** 连接操作 ******************************
     */

    /**
     * 连接
     */
    public final boolean connect(ConnectParams opt) {
        // Only the caller that moves the state from 0 to 1 starts an attempt; any other state
        // returns false. After that point the method returns true even when setup throws, because
        // the failure has already been handled.
        if (state.compareAndSet(0, 1)) {
            if (reconnector == null) {
                reconnector = new LoginManager(AccountInfo.getContext(), new ConnectionCallback(this));
            }

            // 重置收发状态
            // A new connect gets a fresh shared State so the packer and unpacker do not carry over
            // from a previous connection.
            LoginManager.State shared = reconnector.new State();
            reconnector.packer = reconnector.new Packer(shared, reconnector.config.key);
            reconnector.unpacker = reconnector.new Unpacker(shared);
            reconnector.ready = false;
            y future = null;
            try {
                InetSocketAddress address = new InetSocketAddress(opt.host, opt.port);
                bootstrap.d();
                future = bootstrap.c();
                v channel = future.c();
                // When future.e() is null, a promise is taken from the channel. bootstrap.a runs
                // now if future is done, or later through a.a.a.c if not. The promise then
                // replaces future, so connectListener is attached to the promise.
                if (future.e() == null) {
                    as promise = channel.f();
                    if (future.isDone()) {
                        bootstrap.a(future, channel, address, promise);
                    } else {
                        future.a(new a.a.a.c(bootstrap, future, channel, address, promise));
                    }
                    future = promise;
                }
            } catch (Exception e) {
                // handleConnectFailure sees state 1 here, resets it to 0, and reports
                // onDisconnected and then state 0 to the listener.
                e.printStackTrace();
                handleConnectFailure();
                Logger.info("core", "connect failed: " + e);
                return true;
            }
            synchronized (this) {
                channelFuture = future;
            }
            // Attached after channelFuture is stored, so a concurrent closeChannel can find this
            // attempt.
            future.a(connectListener);
            return true;
        }
        return false;
    }

    /**
     * ****************************** 辅助方法 ******************************
     */

    public final boolean isConnected() {
        // State 3 counts as connected, so sending stays allowed after a login result.
        return state.get() == 2 || state.get() == 3;
    }

    final void handleConnectFailure() {
        int before = closeChannel();
        // State 0 is reported only when something was actually torn down; a repeated failure sees
        // 0 and stays silent.
        if (listener != null && before != 0) {
            listener.onStateChanged(0);
        }
    }

    final void initBootstrap() {
        bootstrap = new b();
        b builder = bootstrap;
        a.a.c.a.f group = new a.a.c.a.f();
        if (builder.a_5 != null) {
            throw new IllegalStateException("loop set already");
        }
        builder.a_5 = group;
        a.a.a.a_2.a_3 factory = new a.a.a.a_2.a_3<>(a.a.c.b.a_2.class);
        if (builder.b != null) {
            throw new IllegalStateException("channelFactory set already");
        }
        builder.b = factory;
        builder = builder.a(aj.j, Boolean.valueOf(true));
        builder = builder.a(aj.a, Integer.valueOf(30000));
        builder = builder.a(aj.f, Integer.valueOf(0x10000));
        // The initializer keeps this manager and reads reconnector from it, which connect sets up
        // before any channel is requested.
        builder.e = new PipelineInitializer(this);
    }

    /**
     * ****************************** 连接状态监听器 ******************************
     */
    public interface ConnectionListener {
        /**
         * 连接状态改变
         */
        public void onStateChanged(int mode);

        /**
         * 断开事件
         */
        public void onDisconnected();

        /**
         * 收到消息
         */
        public void onMessage(PacketMessage.Response response);
    }
}
