/*
 * Robolectric tests for posting picture and video shows, the image picker with its nine-picture
 * limit, and the full-screen picture and video players, against a reset StubServer. Helpers write
 * small real PNG files, read the server's shows array, and use reflection to wait for a screen's
 * private show-type field before "发表" is tapped. The posting tests count the shows going from five
 * to six and inspect the last one appended. Each test logs in on its own, because whether the user
 * is the buyer or the seller decides whether product shows list shop goods or offer to open a
 * shop.
 */
package com.cydavel.nature.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.imagescan.AddImageActivity;
import com.cydavel.nature.imagescan.ShowImageActivity;
import com.cydavel.nature.modules.baseview.SendPictureShowActivity;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.fragment.PictureViewPager2Fragment;
import com.cydavel.nature.modules.fragment.PlayServiceVideoFramgnet;
import com.cydavel.nature.modules.myself.shoplist.openshop.ImmediatelyOpenShopActivity;
import com.cydavel.nature.modules.myself.showdetail.ShowDetailActivity;
import com.cydavel.nature.modules.temp.ShowScrPicActivity;
import com.cydavel.nature.video.VideoActivity;
import com.cydavel.nature.video.VideoNewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.shows;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.tap;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.show.ShowSteps.rows;
import static com.cydavel.nature.show.ShowSteps.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting photo and video shows, the pickers, viewing pictures and videos. */
@RunWith(RobolectricTestRunner.class)
public class ShowPostTest {

    @Before
    public void setUp() {
        // There is no login here; each test picks the buyer or the seller itself.
        TestSupport.resetServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Writes an 8×8 solid-colour PNG into the app's cache directory and returns its absolute path,
     * so the picker and the upload handle real files.
     */
    static String picture(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    static int showCount() {
        // The server is seeded with five shows, so the posting tests wait for 6, and the refused
        // posts keep the count at 5.
        return StubServer.db().getAsJsonArray("shows").size();
    }

    static JsonObject lastShow() {
        JsonArray shows = StubServer.db().getAsJsonArray("shows");
        // This expects a new show to be appended at the end of the array, so the last element is
        // the one just posted.
        return shows.get(shows.size() - 1).getAsJsonObject();
    }

    static IntentFilter filter(String action) {
        // The default category is added because startActivity resolves implicit intents only
        // against filters that declare it; without it, the registered recorder would not be found.
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }

    /** Waits until the screen's show types have arrived (field path, e.g. "mPresenter", "nsTypes"). */
    static void typesLoaded(Object screen, String... path) {
        // Follows the field names one by one from the screen. Each name is looked up with
        // getDeclaredField on the runtime class of the current object, so ("mPresenter",
        // "nsTypes") reads screen.mPresenter and then its nsTypes. A missing field becomes an
        // AssertionError instead of an endless wait, and the wait ends once the last value is
        // non-null.
        TestSupport.waitUntil(() -> {
            try {
                Object o = screen;
                for (String name : path) {
                    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
                    f.setAccessible(true);
                    o = f.get(o);
                }
                return o != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    static AlertDialog dialog() {
        // Returns the latest dialog shown, which can be null before any dialog appears; callers
        // check for that before use.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void postPhotoShowFromGalleryAsProductShow() throws Exception {
        TestSupport.login(TestSupport.SELLER);
        // The activity is built through a controller so that the picker's result can later be
        // delivered to this same instance with newIntent.
        ActivityController<SendPictureShowActivity> c =
                Robolectric.buildActivity(SendPictureShowActivity.class, new Intent()).setup();
        SendPictureShowActivity a = c.get();
        TestSupport.settle(300);
        GridView grid = (GridView) a.findViewById(R.id.show_pivtrue_gv);
        // On an empty grid, cell 0 is the add cell; tapping it asks for the picture source.
        grid.performItemClick(null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 相册
        TestSupport.settle(50);
        Intent album = next(a, AddImageActivity.class);
        // the folder's grid: tick two pictures, then 完成
        Intent pick = new Intent().putStringArrayListExtra("imgs", new ArrayList<>(album.getStringArrayListExtra("imgs")))
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(picture("a.png", 0xff00aa00),
                        picture("b.png", 0xffaa0000), picture("c.png", 0xff0000aa))));
        // The folder grid gets three real files in "data" and the already chosen list in "imgs".
        // Ticking rows 0 and 2 gives a count of 2 out of the maximum of 9.
        ShowImageActivity p = open(ShowImageActivity.class, pick);
        ((CheckBox) rows(p, R.id.child_grid).get(0).findViewById(R.id.child_checkbox)).performClick();
        ((CheckBox) rows(p, R.id.child_grid).get(2).findViewById(R.id.child_checkbox)).performClick();
        assertEquals("完成\t2/9", text(p, R.id.show_picture_ok));
        p.findViewById(R.id.show_picture_ok).performClick();
        Intent back = next(p, SendPictureShowActivity.class);
        // Delivers the picker's result intent to the existing activity instead of starting a new
        // one.
        c.newIntent(back);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell
        // product show: the shop's goods are listed
        ((RadioButton) a.findViewById(R.id.rb_chanpin)).performClick();
        ListView goods = (ListView) a.findViewById(R.id.lv_shop);
        // The seller's shop has two goods, and the list is filled asynchronously after the product
        // type is chosen.
        TestSupport.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_shop_list).getVisibility());
        goods.performItemClick(null, 0, 0);
        type(a, R.id.add_things_etwrite, "新摘的苹果");
        typesLoaded(a, "mPresenter", "nsTypes");
        tap(a, "发表");
        // The post raises the show count from 5 to 6; the confirm dialog then leads to the feed,
        // opened with type 4.
        TestSupport.waitUntil(() -> showCount() == 6);
        TestSupport.waitUntil(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(50);
        assertEquals(4, next(a, ShowActivity.class).getIntExtra("type", 0));
        JsonObject s = lastShow();
        // The new show belongs to the seller, member "2", and is stored as type 2 with the typed
        // text and both pictures.
        assertEquals("2", s.get("memberId").getAsString());
        assertEquals(2, s.get("type").getAsInt());
        assertEquals("新摘的苹果", s.get("des").getAsString());
        JsonArray pics = s.getAsJsonArray("pictures");
        assertEquals(2, pics.size());
        // the uploaded pictures are served back
        try (InputStream in = new URL(pics.get(0).getAsString()).openStream()) {
            // 0x89 is the first byte of the PNG signature, which shows that the served file is the
            // uploaded PNG.
            assertEquals(0x89, in.read());
        }
    }

    @Test
    public void cameraPictureAndOpenShopOffer() {
        TestSupport.login(TestSupport.BUYER);
        SendPictureShowActivity a = open(SendPictureShowActivity.class, new Intent());
        TestSupport.settle(300);
        ((GridView) a.findViewById(R.id.show_pivtrue_gv)).performItemClick(null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 拍照
        TestSupport.settle(50);
        // The camera is started for a result with an EXTRA_OUTPUT uri. The result comes back with
        // null data, so the screen has to use the output path it chose itself.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(out.getPath(), a.getImagePath().get(0));
        // without a shop, product shows offer to open one; "稍后再说" goes back to a life show
        ((RadioButton) a.findViewById(R.id.rb_chandi)).performClick();
        // The buyer has no shop, so choosing a product-show type offers an upgrade; "稍后再说" falls
        // back to the life-show button.
        assertTrue(shows(a, "立刻升级"));
        tap(a, "稍后再说");
        assertTrue(((RadioButton) a.findViewById(R.id.rb_shenghuo)).isChecked());
        ((RadioButton) a.findViewById(R.id.rb_chanpin)).performClick();
        tap(a, "立刻升级");
        next(a, ImmediatelyOpenShopActivity.class);
    }

    @Test
    public void recordAndPostVideoShow() throws Exception {
        TestSupport.login(TestSupport.SELLER);
        // Registers an activity that handles ACTION_VIDEO_CAPTURE so the recorder finds a camera
        // app; checksAndErrorPaths registers none and gets the no-camera toast.
        ComponentName cam = new ComponentName("com.example.camera", "com.example.camera.Record");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cam);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(cam, filter(MediaStore.ACTION_VIDEO_CAPTURE));
        VideoNewActivity rec = open(VideoNewActivity.class, new Intent());
        Intent capture = shadowOf(rec).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The recorder chose the output file, so the test creates it with a few bytes, which are
        // later compared with the clip the feed downloads.
        File video = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // a 2 s clip whose middle frame makes the cover
        String clip = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The clip lasts 2000 ms, and its midpoint of 1000 ms is 1,000,000 µs, so the frame
        // registered at that time is the one the cover is taken from.
        ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        shadowOf(rec).receiveResult(capture, Activity.RESULT_OK, null);
        // The recorder hands the recorded file's path to the publish screen in "videoFile".
        Intent publish = started(rec, VideoActivity.class);
        assertEquals(video.getPath(), publish.getStringExtra("videoFile"));
        VideoActivity a = open(VideoActivity.class, publish);
        TestSupport.settle(300);
        ((RadioButton) a.findViewById(R.id.rb_chandi)).performClick();
        ListView goods = (ListView) a.findViewById(R.id.lv_shop);
        TestSupport.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        // Row 1 of the seller's goods is chosen, and it is stored as goodsId "2".
        goods.performItemClick(null, 1, 1);
        type(a, R.id.send_show_des, "果园一角");
        // On the video screen the show types sit directly in the activity's mNsTypes field, not
        // behind a presenter.
        typesLoaded(a, "mNsTypes");
        tap(a, "发表");
        TestSupport.waitUntil(() -> showCount() == 6);
        // The confirm dialog comes after the upload, so the test waits for its "已发表" message
        // before tapping.
        TestSupport.waitUntil(() -> dialog() != null && "已发表".equals(shadowOf(dialog()).getMessage().toString()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(50);
        assertEquals(4, next(a, ShowActivity.class).getIntExtra("type", 0));
        JsonObject s = lastShow();
        assertEquals(2, s.get("status2").getAsInt());
        assertEquals(3, s.get("type").getAsInt());
        assertEquals("2", s.get("goodsId").getAsString());
        // The cover is uploaded as a jpg and served from the server's /files path under an "up"
        // name followed by digits.
        assertTrue(s.get("coverUrl").getAsString().matches(StubServer.baseUrl() + "/files/up\\d+\\.jpg"));
        // the show's video plays from the feed: the clip downloaded is the one recorded
        ShowActivity feed = open(ShowActivity.class, new Intent().putExtra("type", 0));
        TestSupport.waitUntil(() -> titles(feed, R.id.lv_show).contains("果园一角"));
        // The new show is the first row in the full feed.
        rows(feed, R.id.lv_show).get(0).findViewById(R.id.show_item_picture).performClick();
        ShowDetailActivity d = open(ShowDetailActivity.class, next(feed, ShowDetailActivity.class));
        TestSupport.waitUntil(() -> d.findViewById(R.id.include_play) != null);
        d.findViewById(R.id.include_play).performClick();
        VideoView view = (VideoView) d.findViewById(R.id.include_videoview);
        TestSupport.waitUntil(() -> d.findViewById(R.id.include_picture).getVisibility() == View.GONE);
        // The played file must hold the same bytes as the recorded file, which shows the upload
        // and the download carry the clip unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(shadowOf(view).getVideoPath()).toPath()));
    }

    @Test
    public void viewPicturesFullScreenAndPlayVideo() {
        TestSupport.login(TestSupport.BUYER);
        // Show 2 has two pictures, and a tap on one page opens the full-screen viewer with both
        // URLs.
        ShowDetailActivity d = open(ShowDetailActivity.class, new Intent().putExtra("id", "2").putExtra("type", 2));
        TestSupport.waitUntil(() -> d.findViewById(R.id.picture_viewpager) != null);
        ViewPager pager = (ViewPager) d.findViewById(R.id.picture_viewpager);
        TestSupport.waitUntil(() -> pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent big = next(d, ShowScrPicActivity.class);
        assertEquals(2, big.getStringArrayListExtra("ImageUrls").size());
        ShowScrPicActivity s = open(ShowScrPicActivity.class, big);
        // The full-screen viewer uses PictureViewPager2Fragment, not the detail screen's
        // PictureViewPagerFragment.
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.show_detail_content)
                instanceof PictureViewPager2Fragment);
        // a video show downloads the clip, then plays it
        ShowDetailActivity v = open(ShowDetailActivity.class, new Intent().putExtra("id", "5").putExtra("type", 1));
        // Show 5 is a video show, so its content fragment is the video player; settle lets it
        // finish setting up before play is tapped.
        TestSupport.waitUntil(() -> v.getSupportFragmentManager().findFragmentById(R.id.show_detail_content)
                instanceof PlayServiceVideoFramgnet);
        TestSupport.settle(50);
        v.findViewById(R.id.include_play).performClick();
        VideoView view = (VideoView) v.findViewById(R.id.include_videoview);
        TestSupport.waitUntil(() -> v.findViewById(R.id.include_picture).getVisibility() == View.GONE);
        // The clip is downloaded to a file named after the show, and it must not be empty before
        // the VideoView plays it.
        assertTrue(shadowOf(view).getVideoPath().endsWith("sh5.mp4"));
        assertTrue(new File(shadowOf(view).getVideoPath()).length() > 0);
    }

    @Test
    public void checksAndErrorPaths() throws Exception {
        TestSupport.login(TestSupport.BUYER);
        // the picker stops at nine pictures
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Colours are distinct through int overflow: 0xff111111 × 2 becomes 0xfe222222 and × 3
            // becomes 0xfd333333.
            data.add(picture("p" + i + ".png", 0xff111111 * (i + 1)));
        }
        // Eight pictures are already chosen, so ticking row 0 makes nine and the next tick goes
        // over the limit.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"));
        ShowImageActivity p = open(ShowImageActivity.class, new Intent().putStringArrayListExtra("imgs", chosen)
                .putStringArrayListExtra("data", data));
        ((CheckBox) rows(p, R.id.child_grid).get(0).findViewById(R.id.child_checkbox)).performClick();
        CheckBox tenth = (CheckBox) rows(p, R.id.child_grid).get(1).findViewById(R.id.child_checkbox);
        tenth.performClick();
        assertEquals("最多只能选择9张", ShadowToast.getTextOfLatestToast());
        // The refused box is left unchecked, not only flagged by the toast.
        assertTrue(!tenth.isChecked());
        // a show without pictures is refused by the server
        SendPictureShowActivity a = open(SendPictureShowActivity.class, new Intent());
        // No picture was added, so the server rejects the post and the show count stays at 5.
        typesLoaded(a, "mPresenter", "nsTypes");
        tap(a, "发表");
        TestSupport.waitUntil(() -> dialog() != null && "请选择图片".equals(shadowOf(dialog()).getMessage().toString()));
        assertEquals(5, showCount());
        // a video show before any type was chosen is refused by the server
        VideoActivity v = open(VideoActivity.class, new Intent().putExtra("videoFile", "/nope.mp4")
                .putExtra("videoUrl", "/nope.mp4").putExtra("imageUrl", "/nope.jpg"));
        // The files in the extras do not exist; the refusal comes because no show type was picked.
        typesLoaded(v, "mNsTypes");
        tap(v, "发表");
        TestSupport.toast("请选择秀的类型");
        // no camera app for the recorder
        open(VideoNewActivity.class, new Intent());
        // This time no activity handles video capture, so the recorder shows a toast instead of
        // starting a camera.
        assertEquals("没有可用的相机", ShadowToast.getTextOfLatestToast());
        // a clip that can't be fetched: play can be tapped again, also after the screen is rebuilt
        TestSupport.record("shows", "5").addProperty("videoUrl", StubServer.baseUrl() + "/files/none.mp4");
        ActivityController<ShowDetailActivity> c = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent().putExtra("id", "5").putExtra("type", 1)).setup();
        TestSupport.waitUntil(() -> c.get().findViewById(R.id.include_play) != null);
        c.get().findViewById(R.id.include_play).performClick();
        TestSupport.toast("视频下载失败");
        // After the failure the play button stays visible and can be tapped again.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.include_play).getVisibility());
        // Recreating the activity must bring back the video fragment in the content area.
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.show_detail_content)
                instanceof PlayServiceVideoFramgnet);
        // The controller-built activity is taken through pause, stop and destroy here at the end
        // of the test.
        c.pause().stop().destroy();
    }
}
