/*
 * Drives the app's activities in a JVM test the way a person would, against one shared replacement
 * server whose URL is fed into the app's API properties when the class loads. Each driver keeps
 * its own stack of screens: start opens the first one, and step runs the main looper, opens
 * screens the top one launched, and pops finished ones while handing results back. The until
 * helpers call step in a loop with short real-time sleeps until a condition holds or a deadline
 * passes. The remaining helpers find, read and tap views, dialogs, popups and list rows, and query
 * what the server and the IM service recorded.
 */
package com.fenrobex.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.WAPI;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;

/**
 * Runs the app under Robolectric as a user would: one replacement server for the JVM, the screens
 * the app starts are created and stacked, results go back to the screen that asked for them, and
 * the main looper and its clock move on while the app talks to the server.
 */
public class AppDriver {

    /**
     * Static, so it starts once when the class loads and is shared, along with what it records, by
     * every driver and test in the JVM.
     */
    public static final ReplacementServer server = ReplacementServer.start(0);

    static {
        // Set in the static initialiser, so both properties are in place before any driver starts
        // a screen. The wxapi helper gets the same server under a path of its own.
        System.setProperty(WAPI.API_URL_PROPERTY, server.url());
        System.setProperty(com.fenrobex.pro.wxapi.WXHttpHelper.API_URL_PROPERTY, server.url() + "/weixin");
    }

    /**
     * One entry of the driver's back stack: the controller that runs the activity's lifecycle, and
     * the request code it was started with, or -1 when no result was asked for.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head of the deque is the screen in front, and push, peek and pop all work on it.
     */
    private final Deque<Screen> stack = new ArrayDeque<Screen>();

    /** Grants the runtime permissions the app asks for, as the user would on first start. */
    public AppDriver() {
        // each test starts as a fresh process would: no IM state, no cached doctor
        com.netease.nimlib.local.LocalServer.reset();
        com.fenrobex.pro.base.config.GlobalConfig.setDoctor(null);
        com.fenrobex.pro.component.netim.cache.NetIMUserInfoCache.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks from any screen started later
        // pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
    }

    public <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Pushes with request code -1 and does not pause the screen that was on top. Screens the app
     * launches itself go through step instead.
     */
    public <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = open(cls, intent);
        stack.push(new Screen(controller, -1));
        return controller.get();
    }

    /**
     * Starts a screen as setup() does, but lays it out before the main looper runs again: replies to
     * what the screen asked for in onCreate reach a laid-out screen, as on a device.
     */
    private static <A extends Activity> ActivityController<A> open(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
        A activity = controller.get();
        // Marks the window as a normal application window before makeVisible adds it.
        activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        // makeVisible works on the activity's decor field, so that field is set from the window's
        // decor view first.
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        // the first traversal now, not on the next frame after the replies already queued
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "doTraversal");
        // visible and topActivityResumed bring the controller in line with what the calls above
        // already did, so later lifecycle calls on it see a visible, top-resumed activity.
        return controller.visible().topActivityResumed(true);
    }

    /**
     * Null on an empty stack, so callers that chain a method on the result fail with
     * NullPointerException before any screen is started.
     */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Moves the app on: looper tasks, newly started screens, finished screens and their results. */
    @SuppressWarnings("unchecked")
    public void step() {
        // First runs main-looper tasks due within the next 50 ms of looper time, so replies and
        // posted work land before the stack is inspected.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Application app = RuntimeEnvironment.getApplication();
        // Repeats until a full pass changes nothing, so a screen that launches another in
        // onCreate, or finishes at once, is handled within the same step.
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity top = current();
            Intent next = null;
            int requestCode = -1;
            if (top != null) {
                // A launch made for a result is taken from the top activity first, so its request
                // code is known.
                ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
                if (forResult != null) {
                    next = forResult.intent;
                    requestCode = forResult.requestCode;
                    // The same launch is also recorded on the application. It is consumed here
                    // when the intents match, so the fallback below does not open the screen a
                    // second time.
                    Intent same = shadowOf(app).peekNextStartedActivity();
                    if (same != null && same.filterEquals(next)) {
                        shadowOf(app).getNextStartedActivity();
                    }
                }
            }
            if (next == null) {
                // Otherwise any plain launch recorded on the application is taken, with request
                // code -1.
                next = shadowOf(app).getNextStartedActivity();
            }
            // Intents with no component are consumed but not opened.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls;
                try {
                    cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                if (top != null) {
                    if (top.isFinishing() && requestCode < 0) {
                        // a screen that finished itself while starting the next one leaves the stack
                        stack.pop().controller.pause().stop().destroy();
                    } else {
                        // Otherwise the old top is paused and stopped but kept, so it can be
                        // restarted later. A finishing screen that asked for a result stays too,
                        // so it can still receive that result.
                        stack.peek().controller.pause().stop();
                    }
                }
                stack.push(new Screen(open(cls, next), requestCode));
                changed = true;
                // Restarting the loop lets the newly pushed screen's own launches be handled
                // before any finish.
                continue;
            }
            // Reached only when nothing new was launched in this pass.
            if (top != null && top.isFinishing()) {
                Screen done = stack.pop();
                ShadowActivity shadow = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                Activity parent = current();
                if (parent != null) {
                    // Results go back only to screens started for a result. receiveResult matches
                    // the request by the intent the finished screen was started with.
                    if (done.requestCode >= 0) {
                        shadowOf(parent).receiveResult(done.controller.getIntent(), shadow.getResultCode(),
                                shadow.getResultIntent());
                    }
                    // A parent that is itself finishing is not resumed, because the next pass pops
                    // it too.
                    if (!parent.isFinishing()) {
                        stack.peek().controller.restart().resume();
                    }
                }
                changed = true;
            }
        }
    }

    /** Steps until the condition holds, or fails after the given seconds. */
    public void until(String what, Callable<Boolean> condition, int seconds) {
        // The deadline is in wall-clock time, not looper time: with seconds at 15, the wait gives
        // up once more than 15000 ms have passed.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            step();
            // a view the condition looks at may not be there yet: that counts as "not yet"
            RuntimeException notYet = null;
            try {
                // Only Boolean.TRUE ends the wait, while false or null keeps stepping.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (RuntimeException e) {
                // Remembered and attached as the cause of the final AssertionError if time runs
                // out.
                notYet = e;
            } catch (Exception e) {
                // A checked exception from the condition ends the wait at once.
                throw new IllegalStateException(e);
            }
            // Checked after the condition, so the condition runs at least once even when seconds
            // is 0.
            if (System.currentTimeMillis() > end) {
                AssertionError error = new AssertionError("waited for " + what + "; on " + describe());
                if (notYet != null) {
                    error.initCause(notYet);
                }
                throw error;
            }
            try {
                // The short real sleep gives work outside the main looper time to progress between
                // steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Steps until the screen on top is of the given class. */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A untilScreen(final Class<A> cls) {
        until(cls.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cls.isInstance(current());
            }
        }, 15);
        // The unchecked cast matches the type, because the wait has just confirmed it.
        return (A) current();
    }

    /** Steps until a toast with this text has been shown. */
    public void untilToast(final String text) {
        until("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes if the text was shown at any point in the test, not only by the latest
                // action.
                return ShadowToast.showedToast(text);
            }
        }, 15);
    }

    /** Taps the view and steps until a new toast with this text is shown (the same text may have shown before). */
    public void clickForToast(int id, final String text) {
        // Counted before the tap, so an earlier toast with the same text does not satisfy the
        // wait.
        final int before = ShadowToast.shownToastCount();
        click(id);
        // Needs both a newer toast and the latest toast's text to match. If another toast follows
        // the wanted one, the wait goes on until it times out.
        until("a new toast \"" + text + "\"", () -> ShadowToast.shownToastCount() > before
                && text.equals(ShadowToast.getTextOfLatestToast()), 15);
    }

    /** Steps for a little while, letting replies arrive. */
    public void settle() {
        // Twenty steps with 20 ms sleeps give at least 400 ms of real time and 1000 ms of looper
        // time, since each step moves the looper 50 ms.
        for (int i = 0; i < 20; i++) {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt cuts the settling short without failing.
                return;
            }
        }
    }

    public void click(int id) {
        View view = current().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + current().getResources().getResourceEntryName(id)
                    + " on " + describe());
        }
        // Followed by a step, so screens or work the tap starts are handled before the caller goes
        // on.
        view.performClick();
        step();
    }

    /**
     * Unlike click, it does not step, so text listeners run at once but posted work waits for the
     * next step. An unknown id fails with NullPointerException.
     */
    public void type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
    }

    /** The texts of the visible text views on the top screen. */
    public List<String> visibleTexts() {
        // Empty, never null, when no screen is on top.
        List<String> texts = new ArrayList<String>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Steps until a showing dialog has a text containing this one (dialogs often open on a reply). */
    public void untilDialogShows(final String text) {
        until("a dialog with \"" + text + "\"", () -> {
            for (String shown : dialogTexts()) {
                if (shown.contains(text)) {
                    return true;
                }
            }
            return false;
        }, 15);
    }

    /** The texts of the dialogs that are showing. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        // Every dialog recorded as shown is scanned, but only those still showing contribute their
        // texts, in the order they were shown.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown checks the view and all its ancestors, so a hidden parent removes its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Used in every failure message here: the top screen's class name, its visible texts and the
     * latest toast text, if any.
     */
    public String describe() {
        Activity top = current();
        return (top == null ? "no screen" : top.getClass().getSimpleName()) + " " + visibleTexts()
                + (ShadowToast.getLatestToast() == null ? "" : " toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward as step does.
     */
    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** The shown view with this id on the top screen (tabs keep hidden pages with the same ids). */
    public View shown(int id) {
        // Walks the top screen's tree, where findViewById could return a hidden page's view first.
        View view = findShown(current().getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no shown view " + current().getResources().getResourceEntryName(id)
                    + " on " + describe());
        }
        return view;
    }

    private static View findShown(View view, int id) {
        // A hidden view or an off-screen pager page ends the search along that branch, and the
        // first match in tree order wins.
        if (!view.isShown() || offPage(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A pager page beside the one on screen (a pager keeps its neighbours laid out). */
    private static boolean offPage(View view) {
        // Example: on a 1080-pixel pager scrolled to its second page, scrollX is 1080, so only the
        // child whose left edge is 1080 counts as on screen. Decor children are never treated as
        // off page.
        return view.getParent() instanceof android.support.v4.view.ViewPager
                && !((android.support.v4.view.ViewPager.LayoutParams) view.getLayoutParams()).isDecor
                && view.getLeft() != ((View) view.getParent()).getScrollX();
    }

    /** Pulls the shown pull-to-refresh view with this id down and lets go, as a finger would. */
    public void pullDown(int id) {
        // Cast to ViewGroup, so the id must name a container.
        ViewGroup view = (ViewGroup) shown(id);
        // The pull goes straight down at x 10, from y 10 to y 400, a drag of 390 pixels with all
        // events at time 0.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        android.view.MotionEvent move = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 400, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 400, 0);
        // Events are fed straight to the view rather than dispatched: the move passes through
        // onInterceptTouchEvent so the view can claim the drag, then goes with the release to
        // onTouchEvent.
        view.onInterceptTouchEvent(down);
        view.onInterceptTouchEvent(move);
        view.onTouchEvent(move);
        view.onTouchEvent(up);
        step();
    }

    /** Taps (or long-presses) the row of the shown list with this id that shows the text. */
    public void tapRow(int listId, String text, boolean longPress) {
        // Waits up to 15 s for the row, because lists are often filled by a reply.
        until("a row \"" + text + "\"", () -> row(listId, text) >= 0, 15);
        android.widget.AbsListView list = (android.widget.AbsListView) shown(listId);
        // Looked up again after the wait, since steps taken while waiting can change the row's
        // index.
        int i = row(listId, text);
        // Child indexes count from the first visible row: with rows from position 5 on screen,
        // child 2 is adapter position 7.
        int position = list.getFirstVisiblePosition() + i;
        if (longPress) {
            // Calls the listener directly, so the list must have a long-click listener or this
            // throws NullPointerException.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), position,
                    list.getItemIdAtPosition(position));
        } else {
            list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
        }
        step();
    }

    /** The child index of the row of the shown list with this id that shows the text, or -1. */
    private int row(int listId, String text) {
        // Only the children currently laid out are searched, so a row scrolled off screen is not
        // found.
        android.widget.AbsListView list = (android.widget.AbsListView) findShown(current().getWindow().getDecorView(), listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the shown text views in this view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }
    /** Taps the view with this id in the latest popup window. */
    public void clickPopup(int id) {
        // Nothing is null-checked, so a missing popup or view id fails with NullPointerException.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
        step();
    }


    /** The content of the popup window shown last (the bottom pickers of DialogUtil). */
    public View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view of this type under root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        // Depth first, with the root itself checked first, so the first match along the earliest
        // branch wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row at position of a list (in a popup or dialog). */
    public void pickItem(android.widget.AdapterView<?> list, int position) {
        // Passes a null view, so an item-click listener that reads its view argument gets null.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        step();
    }

    /** Taps the view showing this text in a showing dialog (an adapter row by its position). */
    public void clickDialogText(String text) {
        // untilDialogShows accepts a containing text, but the click below needs an exact match, so
        // a partial match can pass the wait and still fail here.
        untilDialogShows(text);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null
                    && clickText(dialog.getWindow().getDecorView(), text)) {
                step();
                return;
            }
        }
        throw new AssertionError("no dialog text " + text + " in " + dialogTexts());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            // When the text sits inside an adapter row, the row is clicked through its list as an
            // item click.
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
            // Otherwise the tap goes to the nearest ancestor with a click listener, or to the
            // outermost view if none has one.
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into a view of a showing dialog. */
    public void typeInDialog(int id, String text) {
        // The first showing dialog with a view of this id gets the text, and the cast expects a
        // TextView.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View v = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (v != null) {
                ((TextView) v).setText(text);
                step();
                return;
            }
        }
        throw new AssertionError("no dialog view " + id);
    }

    /** The text of the QR code in the picture the server serves at this relative path. */
    public static String qrText(String path) throws Exception {
        // Fetches the picture over HTTP from the shared server and reads it with javax.imageio.
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.net.URL(server.url() + "/" + path));
        // Packed ARGB ints for every pixel, row by row, which is the form RGBLuminanceSource
        // takes.
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        // A decode failure surfaces as a zxing exception passed on to the caller.
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }

    /** How many times the app asked action actId for the logged-in doctor's page 1. */
    public static int firstPageRequests(int actId) {
        int count = 0;
        // Counts a recorded request when its doctorId equals the current GlobalConfig doctor and
        // its page is 1.
        for (JsonObject sent : server.store().requests(actId)) {
            // A recorded request without doctorId or page fails here with NullPointerException,
            // since JsonObject.get returns null for a missing key.
            count += sent.get("doctorId").getAsInt() == GlobalConfig.getDoctorId()
                    && sent.get("page").getAsInt() == 1 ? 1 : 0;
        }
        return count;
    }

    /** The last 10 IM messages of the P2P session with this account, as the IM service keeps them. */
    public static List<IMMessage> sentTo(String account) {
        final List<IMMessage> sent = new ArrayList<>();
        // Queries the P2P session with offset 0 and limit 10, and the callback copies any result
        // into the list.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null) {
                            sent.addAll(result);
                        }
                    }
                });
        // The list is returned right after the main looper runs, so a callback delivered later
        // than that leaves it empty.
        idleMain();
        return sent;
    }
}
