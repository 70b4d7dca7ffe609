package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 14 and 8: saving a post's media, and the saved files on main. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    static final String SAVE = "\ue161";
    final AppHost host = new AppHost();

    static String appFolder() {
        return File.getDirRootExternal() + utils._app_folder;
    }

    static String downloads() {
        return new anywheresoftware.b4a.objects.RuntimePermissions().GetSafeDirDefaultExternal("Downloads");
    }

    void save() throws Exception {
        host.save();
        assertFalse(postinfoactivity.mostCurrent.progressBar.getObject().isShown());
    }

    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = main._database.ExecQuery("SELECT Filename, TileType FROM tblFiles")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void savedMediaGoToTheAppFolderAndSavedFiles() throws Exception {
        host.launch();
        host.openPost("https://www.instagram.com/p/PIC1/");
        save();
        host.back();
        host.openPost("https://www.instagram.com/tv/VID1/");
        save();
        host.back();
        host.openPost("https://www.instagram.com/p/CAR1/");
        host.swipeCarousel(1);
        save();
        host.tap(SAVE);
        assertEquals("File already downloaded", AppHost.lastToast());
        for (String name : new String[]{"pic1.jpg", "vid1.mp4", "car1b.mp4"}) {
            assertTrue(name, File.Exists(appFolder(), name));
            assertFalse(name, File.Exists(downloads(), name));
        }
        assertEquals(List.of("pic1.jpg picture", "vid1.mp4 video", "car1b.mp4 video"), rows());
        host.back();
        host.settle(200);
        assertEquals(3, main._savedfiles.getSize());
        assertFalse(main.mostCurrent._emptylabel.getObject().isShown());
        android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                main.mostCurrent._savedfileslist.getObject()).getChildAt(0)).getChildAt(0);
        assertEquals(3, grid.getChildCount());
        String[] newestFirst = {"car1b.mp4", "vid1.mp4", "pic1.jpg"};
        for (int i = 0; i < 3; i++) {
            instagramdownloader._post post = (instagramdownloader._post) main._savedfiles.GetValueAt(i);
            assertEquals(newestFirst[i], post.Filename);
            assertEquals(post.Filename.endsWith(".mp4"), ((android.view.ViewGroup) grid.getChildAt(i)).getChildAt(1).isShown());
        }
        host.screens.pop().pause().stop().destroy();
        host.launch();
        assertTrue(host.texts().contains("3"));
    }

    static instagramdownloader._post savedEntry(int index) {
        return (instagramdownloader._post) main._savedfiles.GetValueAt(index);
    }

    @Test
    public void eachCarouselPageIsSavedAsItsOwnFile() throws Exception {
        host.launch();
        host.openPost("https://www.instagram.com/p/CAR1/");
        host.swipeCarousel(2);
        save();
        host.swipeCarousel(1);
        ShadowToast.reset();
        host.find(SAVE).performClick();
        for (int task = 0; task < 20 && !postinfoactivity.mostCurrent.progressBar.getObject().isShown(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The page changes while the download of page 2 still runs.
        host.swipeCarousel(0);
        host.settleUntil(() -> "File Saved to your gallery".equals(AppHost.lastToast()));
        host.settle(300);
        assertEquals(List.of("car1c.png picture", "car1b.mp4 video"), rows());
        assertTrue(File.Exists(appFolder(), "car1b.mp4"));
        assertFalse(File.Exists(downloads(), "car1b.mp4"));
        assertEquals("car1b.mp4", savedEntry(0).Filename);
        assertTrue(savedEntry(0).DownloadLink.endsWith("/media/car1b.mp4"));
        assertEquals("car1c.png", savedEntry(1).Filename);
        assertTrue(savedEntry(1).DownloadLink.endsWith("/media/car1c.png"));
    }

    @Test
    public void aRefusedPermissionOrAFailedDownloadSavesNothing() throws Exception {
        host.launch();
        java.io.File data = java.nio.file.Files.createTempDirectory("instagram").toFile();
        for (String dir : new String[]{"posts", "users", "media"}) {
            new java.io.File(data, dir).mkdirs();
        }
        File.Copy("stubs/standin/instagram/posts", "PIC1.json", data + "/posts", "PIC1.json");
        File.Copy("stubs/standin/instagram/users", "101.json", data + "/users", "101.json");
        com.sun.net.httpserver.HttpServer missing = standin.InstagramServer.start(0, data);
        System.setProperty("instagram.url", "http://127.0.0.1:" + missing.getAddress().getPort());
        host.openPost("https://www.instagram.com/p/PIC1/");
        host.grantPermissions = false;
        host.tap(SAVE);
        assertEquals("Permission needed", AppHost.lastToast());
        host.grantPermissions = true;
        host.tap(SAVE);
        host.settle(1000);
        missing.stop(0);
        assertFalse(postinfoactivity.mostCurrent.progressBar.getObject().isShown());
        assertFalse(File.Exists(appFolder(), "pic1.jpg"));
        assertFalse(File.Exists(downloads(), "pic1.jpg"));
        assertEquals(List.of(), rows());
    }

    @Test
    public void fileNamesComeFromTheMediaAddress() throws Exception {
        assertEquals("pic1.jpg", utils._getfilename(null, "http://127.0.0.1:8080/media/pic1.jpg"));
        assertEquals("clip.mp4", utils._getfilename(null, "https://cdn.example.com/v/t50/clip.mp4?_nc_ht=x&oh=1"));
    }
}
