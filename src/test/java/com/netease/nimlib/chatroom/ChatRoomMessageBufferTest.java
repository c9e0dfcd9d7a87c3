/*
 * Checks two rules of ChatRoomMessageBuffer, with the room observer as the only witness: how
 * received messages are grouped into deliveries, and how many uuids are kept to drop repeats.
 * receive does what the SDK does when messages arrive: it adds them to the buffer and posts an
 * AddMessagesTask on the buffer's handler. ShadowLooper's main-looper control decides when that
 * task and any scheduled flush run.
 */
package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.send.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The chat-room job rests on the SDK's room buffer: received messages reach the room at most every 300 ms. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMessageBufferTest {

    /**
     * One entry per observer call, holding that batch's uuids in delivery order.
     */
    private final List<List<String>> batches = new ArrayList<>();

    private final Observer<List<ChatRoomMessage>> observer = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            List<String> uuids = new ArrayList<>();
            for (ChatRoomMessage message : messages) {
                uuids.add(message.getUuid());
            }
            batches.add(uuids);
        }
    };

    @After
    public void tearDown() {
        LocalServer.reset();
    }

    private static List<ChatMessage> messages(String... uuids) {
        List<ChatMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            // Only the uuid is set; the tests need nothing else from a message.
            ChatMessage message = new ChatMessage();
            message.uuid = uuid;
            list.add(message);
        }
        return list;
    }

    private static void receive(ChatRoomMessageBuffer buffer, String... uuids) {
        List<ChatMessage> list = messages(uuids);
        buffer.add(list);
        // add records the uuids, which the second test reads, and the posted task is what delivers
        // the batch.
        buffer.getHandler().post(new AddMessagesTask(buffer, list));
    }

    @Test
    public void messagesWithin300msArriveAsOneBatch() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);
        ChatRoomMessageBuffer buffer = new ChatRoomMessageBuffer("room-1");

        receive(buffer, "m1");
        // With no flush yet, the first message goes out alone as soon as the looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(Arrays.asList("m1")), batches);

        // within 300 ms of that delivery: held back, then flushed together (the buffer reads the
        // wall clock, so the delivery time is set ahead of it: a slow run can't pass 300 ms meanwhile)
        buffer.lastFlushTime = System.currentTimeMillis() + 60000L;
        receive(buffer, "m2");
        receive(buffer, "m3");
        ShadowLooper.idleMainLooper();
        // m2 and m3 are still held after idling, so no new batch has come.
        assertEquals(1, batches.size());
        // Moving the looper clock on by 300 ms runs the scheduled flush, which sends both as one
        // batch in arrival order and clears the flag.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(Arrays.asList("m1"), Arrays.asList("m2", "m3")), batches);
        assertFalse(buffer.flushScheduled);
    }

    @Test
    public void onlyTheLatest500UuidsAreKeptForDroppingRepeats() {
        ChatRoomMessageBuffer buffer = new ChatRoomMessageBuffer("room-2");
        // Adds 501 uuids, u0 to u500, one at a time; with room for 500, the oldest, u0, is the one
        // dropped.
        for (int i = 0; i <= 500; i++) {
            buffer.add(messages("u" + i));
        }
        assertEquals(500, buffer.recentUuids.size());
        assertFalse(buffer.recentUuids.contains("u0"));
        assertTrue(buffer.recentUuids.contains("u500"));
    }
}
