/*
 * Robolectric tests drive MainActivity through its lifecycle and check its pager pages, its image
 * loading and its timed ad loop. Every test goes through build, which puts the image list on the
 * activity before any lifecycle call. The image test serves one-pixel PNGs from a local HttpServer
 * and pumps the main looper until both pages hold a drawable. The ad test advances the main
 * looper's clock in steps and compares the log lines tagged "Ads", which InterstitialAd writes on
 * each loadAd and show, with the expected loadAd/show pairs.
 */
package com.welvivo.app.kohleyes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity with these images, ready to launch as the app's start does. */
    static ActivityController<MainActivity> build(String... images) {
        // Android creates the manifest's providers at app start; Robolectric on first use.
        RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://com.welvivo.app.kohleyes.com.squareup.picasso"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The field is set on the constructed activity before create runs, so the activity already
        // has its image list when a test calls setup.
        controller.get().images = images;
        return controller;
    }

    @Test
    public void launchShowsOnePagePerImageWithoutTitle() {
        // Empty strings still count as images, so three of them give three pages.
        MainActivity activity = build("", "", "").setup().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(activity.getActionBar());
        assertEquals(3, activity.viewPager.getAdapter().getCount());

        MainActivity empty = build().setup().get();
        assertEquals(0, empty.viewPager.getAdapter().getCount());
        assertEquals(0, empty.viewPager.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachPageShowsItsOwnImageAndAnEmptyUrlNone() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the base URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/red.png", java.awt.Color.RED);
        serve(server, "/blue.png", java.awt.Color.BLUE);
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            MainActivity activity = build(base + "/red.png", base + "/blue.png", "").setup().get();
            // Moving to page 1 makes the pager keep pages 0 to 2, so child 2 exists for the
            // empty-URL check below.
            activity.viewPager.setCurrentItem(1, false);
            ImageView red = (ImageView) activity.viewPager.getChildAt(0);
            ImageView blue = (ImageView) activity.viewPager.getChildAt(1);
            // The loop waits at most 10 s. idleFor runs the results posted to the main looper, and
            // the sleep gives the loading threads real time to finish.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && (red.getDrawable() == null || blue.getDrawable() == null); ) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(Color.RED, centre(red));
            assertEquals(Color.BLUE, centre(blue));
            assertNull(((ImageView) activity.viewPager.getChildAt(2)).getDrawable());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void movingCreatesTheNewPageAndDestroysOneOutOfRange() {
        MainActivity activity = build("", "", "", "").setup().get();
        View first = activity.viewPager.getChildAt(0);
        // With four pages, moving from 0 to 2 leaves page 0 outside the kept range 1 to 3, so it
        // is detached and three children remain.
        activity.viewPager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertNull(first.getParent());
        assertEquals(3, activity.viewPager.getChildCount());
        // The view in the adapter's image field must still be attached to the pager after the
        // move.
        assertSame(activity.viewPager, activity.adapter.image.getParent());
    }

    @Test
    public void adIsRequestedAndShownEvery4sOnlyWhileResumed() {
        // Resumed but not yet drawn: drawing frames would move the clock.
        ActivityController<MainActivity> controller = build("").create().start().resume();
        // Nothing is shown up to 3999 ms. One more millisecond reaches 4000 and gives the first
        // pair, and 8000 gives the second.
        assertAdsAfter(3999, 0);
        assertAdsAfter(1, 1);
        assertAdsAfter(4000, 2);
        controller.pause();
        // While paused, 12 s passes without any new ad.
        assertAdsAfter(12000, 2);
        controller.resume();
        // After resume, the count starts a fresh 4 s from resume instead of keeping the schedule
        // from before the pause.
        assertAdsAfter(3999, 2);
        assertAdsAfter(1, 3);
        assertAdsAfter(4000, 4);
        // Destroyed straight from resumed, so that only onDestroy can drop the pending run.
        controller.destroy();
        assertAdsAfter(12000, 4);
    }

    /**
     * ShadowLog keeps every line since the test began, so the expected list is cumulative. Each ad
     * logs loadAd and then show, because loadAd reports a loaded ad at once.
     */
    private static void assertAdsAfter(long millis, int shown) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            expected.add("loadAd");
            expected.add("show");
        }
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            logged.add(item.msg);
        }
        assertEquals(expected, logged);
    }

    /**
     * The PNG is encoded once. Every request to the path gets it with status 200 and its exact
     * length.
     */
    private static void serve(HttpServer server, String path, java.awt.Color color) throws Exception {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] body = png.toByteArray();
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private static int centre(ImageView view) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 1×1 bitmap, the halves round down to 0, so the single pixel is read.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
