/*
 * Writes ten real JPEG files and answers the media query with them, so the album holds more than
 * the nine-photo limit. A new doctor then writes, edits and deletes one diary. Server state is
 * checked through diaries(), alongside what the list screens show. The order of steps is needed:
 * the permission choice and the nine uploads must finish before saving. Editing and deleting both
 * act on row 0, this account's only diary.
 */
package com.fenrobex.pro.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.DeviceData;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.component.photoalbum.DDPhotoAlbumActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

/** The work diary: text, up to 9 photos from the album, who sees it; add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class WorkDiaryTest {

    /**
     * The store is shared by the run, and diaries() keeps only this doctor's records so that other
     * tests' diaries are ignored.
     */
    private static final Store store = AppDriver.server.store();

    /** This doctor's diaries on the server. */
    private static List<JsonObject> diaries(int doctorId) {
        // Returns an empty list when the doctor has no diaries, keeping the order of
        // store.records.
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject d : store.records("workDiary")) {
            if (d.get("doctorId").getAsInt() == doctorId) {
                mine.add(d);
            }
        }
        return mine;
    }

    @Test
    public void writeWithNinePhotosEditAndDelete() throws Exception {
        // the device's pictures: ten JPEG files in the Camera folder
        File dir = java.nio.file.Files.createTempDirectory("camera").toFile();
        // Each row holds a 1-based id, the file's path and the folder name Camera, in the layout
        // that DeviceData expects.
        List<Object[]> pictures = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // TYPE_INT_RGB is used because JPEG has no alpha channel.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, i + ".jpg"));
            pictures.add(new Object[]{String.valueOf(i + 1), "1", new File(dir, i + ".jpg").getPath(), "Camera"});
        }
        DeviceData.answer(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures);
        AppDriver app = new AppDriver();
        final int me = store.createAccount("13970000401", null).get("id").getAsInt();
        Login.loggedInAs(app, "13970000401", 0, "冯医生");
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_layout_diary);
        app.untilScreen(MyWorkDiaryActivity.class);
        app.click(R.id.btn_right);
        app.untilScreen(AddWorkDiaryActivity.class);
        app.click(R.id.btn_right);
        // Saving with an empty title is refused.
        app.untilToast("请输入日记标题");

        app.type(R.id.edit_adddiary_title, "周一门诊");
        app.type(R.id.edit_adddiary_content, "看诊32人，调整胰岛素方案5人");
        app.click(R.id.linear_jurisdiction);
        app.untilScreen(DiaryPlaceJurisdictionActivity.class);
        app.click(R.id.relaitive_myself);
        app.click(R.id.btn_right);
        app.untilScreen(AddWorkDiaryActivity.class);
        assertTrue(app.visibleTexts().contains("仅自己可见"));

        app.click(R.id.ima_add);
        app.clickDialogText("从相册选择");
        app.untilScreen(DDPhotoAlbumActivity.class);
        GridView grid = (GridView) app.current().findViewById(R.id.gridView);
        for (int i = 0; i < 10; i++) {
            // Each of the ten cells is built straight from the adapter and its image is clicked.
            // The tenth click goes over the limit and raises the toast below.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_image_grid).performClick();
        }
        app.untilToast("最多选择9张图片");
        // the server's request log is shared by all tests of the run: count this test's uploads only
        final int before = store.requests(10106).size();
        app.click(R.id.btn_ok);
        app.untilScreen(AddWorkDiaryActivity.class);
        // Nine uploads are expected, one for each photo that was actually selected.
        app.until("nine uploads", () -> store.requests(10106).size() == before + 9, 20);
        app.settle();
        app.click(R.id.btn_right);
        app.untilToast("日记已保存");
        // get(0) is the single diary this new account has just created.
        JsonObject saved = diaries(me).get(0);
        // The img field joins the uploaded paths with a pipe. The pipe is escaped because split
        // takes a regex, so nine paths give nine parts.
        assertEquals(9, saved.get("img").getAsString().split("\\|").length);
        // The only-myself choice made earlier is expected to be stored as permission 3.
        assertEquals(3, saved.get("permission").getAsInt());

        app.untilScreen(MyWorkDiaryActivity.class);
        app.until("the diary listed", () -> app.visibleTexts().contains("周一门诊"), 10);
        ListView list = (ListView) app.current().findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.untilScreen(UpdataWorkDiaryActivity.class);
        app.type(R.id.edit_adddiary_title, "周一门诊（补）");
        app.click(R.id.btn_right);
        app.untilToast("日记已修改");
        app.untilScreen(MyWorkDiaryActivity.class);
        app.until("renamed", () -> app.visibleTexts().contains("周一门诊（补）"), 10);
        // The edit rewrote the same record instead of adding a new one.
        assertEquals(1, diaries(me).size());

        list = (ListView) app.current().findViewById(R.id.listView);
        // Calls the long-click listener directly with position 0, as a long press on the first row
        // would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        List<JsonObject> left = diaries(me);
        assertTrue(left.isEmpty());
        assertFalse(app.visibleTexts().contains("周一门诊（补）"));
    }
}
