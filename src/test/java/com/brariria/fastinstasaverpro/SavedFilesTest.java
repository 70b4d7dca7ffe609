package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a saved file's actions, open, remove, share and repost, and a file gone from the folder. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    final AppHost host = new AppHost();
    final String folder = File.getDirRootExternal() + "282728";

    /** Saves the posts' media through the post screen and comes back to main. */
    void saved(String... codes) throws Exception {
        host.launch();
        for (String code : codes) {
            host.openPost("https://www.instagram.com/p/" + code + "/");
            host.save();
            host.back();
        }
        host.settle(200);
    }

    static ViewGroup tiles() {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.mostCurrent._savedfileslist.getObject()).getChildAt(0))
                .getChildAt(0);
    }

    /** Taps the tile of this file and chooses an action. */
    void choose(String fileName, String action) throws Exception {
        for (int i = 0; i < main._savedfiles.getSize(); i++) {
            if (((instagramdownloader._post) main._savedfiles.GetValueAt(i)).Filename.equals(fileName)) {
                tiles().getChildAt(i).performClick();
            }
        }
        host.settle(100);
        host.tap(action);
        host.settle(300);
    }

    @Test
    public void openShareAndRepostASavedFile() throws Exception {
        saved("PIC1", "VID1");
        choose("vid1.mp4", "Open");
        assertTrue(host.top() instanceof videoplayeractivity);
        assertEquals(Uri.fromFile(new java.io.File(folder, "vid1.mp4")).toString(),
                shadowOf((VideoView) videoplayeractivity.mostCurrent._videoview.getObject()).getVideoURIString());
        host.back();
        choose("pic1.jpg", "Open");
        assertTrue(host.top() instanceof imagevieweractivity);
        assertEquals("pic1.jpg", imagevieweractivity._post.Filename);
        host.back();
        choose("pic1.jpg", "Share");
        Intent send = host.outside.remove(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + folder + "/pic1.jpg", String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        choose("vid1.mp4", "Repost");
        assertEquals("Instagram not installed", AppHost.lastToast());
        AppHost.installInstagram();
        choose("vid1.mp4", "Repost");
        Intent repost = host.outside.remove(0);
        assertEquals("com.instagram.android", repost.getComponent().getPackageName());
        assertEquals("video/mp4", repost.getType());
    }

    @Test
    public void removeAsksFirstAndTheLastRemovalBringsBackTheEmptyState() throws Exception {
        saved("PIC1", "VID1");
        AppHost.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        choose("pic1.jpg", "Remove");
        assertEquals(2, main._savedfiles.getSize());
        assertTrue(File.Exists(folder, "pic1.jpg"));
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        choose("pic1.jpg", "Remove");
        assertEquals("File removed successfully", AppHost.lastToast());
        assertFalse(File.Exists(folder, "pic1.jpg"));
        assertEquals(1, utils._getrecordcount(main.mostCurrent.activityBA));
        assertEquals(1, tiles().getChildCount());
        assertFalse(main.mostCurrent._emptylabel.getObject().isShown());
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        choose("vid1.mp4", "Remove");
        assertEquals(0, tiles().getChildCount());
        assertTrue(main.mostCurrent._emptylabel.getObject().isShown());
    }

    @Test
    public void aFileGoneFromTheFolderLosesItsTile() throws Exception {
        saved("PIC1", "VID1");
        File.Delete(folder, "vid1.mp4");
        choose("vid1.mp4", "Open");
        assertEquals("File not found", AppHost.lastToast());
        assertTrue(host.top() instanceof main);
        assertEquals(1, tiles().getChildCount());
        assertEquals(1, utils._getrecordcount(main.mostCurrent.activityBA));
        assertEquals("pic1.jpg", ((instagramdownloader._post) main._savedfiles.GetValueAt(0)).Filename);
    }
}
