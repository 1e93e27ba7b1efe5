/*
 * Runs VideoMakerActivity against a local HTTP server that serves stubs/server. The server is
 * started before each test, and its address goes out through the mylibs.server property that
 * ConfigLibs.init reads when the activity starts. Downloads finish on worker threads and report
 * through the main looper, so waitUntil polls while pumping that looper. cell lays a list out so
 * its view holders exist, and count reads list sizes. One test covers the lists and an effect
 * download while online. The other covers the offline cache and downloads that fail or are
 * refused.
 */
package com.pelbevex.video.profilemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.pelbevex.mylibs.MySharedPreferences;
import com.pelbevex.video.profilemaker.ultil.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {
    /**
     * A new server for each test, on its own port.
     */
    private HttpServer server;

    /** Serves stubs/server on a free port of 127.0.0.1, as the stand-in content server. */
    @Before
    public void startServer() throws Exception {
        // Resolved from the working directory, so the tests must run where stubs/server exists.
        final Path root = Paths.get("stubs/server").toAbsolutePath().normalize();
        // Port 0 takes any free port; backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is dropped, so /effect.json maps to root/effect.json. After
            // normalize, "/../x.png" resolves outside root, fails startsWith and gets 404.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 tells HttpServer that no body follows, as for the 404 case.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the body stream ends the exchange. It must be closed even when nothing is
            // written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Set only after start, so the chosen port is known. It must also be set before an
        // activity is built.
        System.setProperty("mylibs.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so later tests, such as Start, fall back to the default address.
        System.clearProperty("mylibs.server");
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s. Each round idles the main looper so posted callbacks
     * run, and the condition is checked once more for the assertion.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static View cell(RecyclerView list, int position) {
        // A large exact size lays out and binds the positions the tests use.
        // findViewHolderForAdapterPosition gives null for a position not laid out, and the next
        // step then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        // The adapter may not be set yet while data is loading, so a missing adapter counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsComeFromTheServerAndADownloadedEffectIsApplied() throws Exception {
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        RecyclerView effects = activity.findViewById(R.id.rvEffect);
        RecyclerView frames = activity.findViewById(R.id.rvFrame);
        ImageView preview = activity.findViewById(R.id.ivFilter);
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // 3 is the leading entry plus two entries from each of the server's lists.
        waitUntil(() -> count(effects) == 3 && count(frames) == 3);

        // The leading entry never shows a download mark. Position 1 shows one while its file is
        // not saved.
        assertEquals(View.GONE, cell(effects, 0).findViewById(R.id.ivDownCheck).getVisibility());
        View snow = cell(effects, 1);
        assertEquals(View.VISIBLE, snow.findViewById(R.id.ivDownCheck).getVisibility());
        snow.performClick();
        // The progress bar must show at once on click, before the download ends.
        assertEquals(View.VISIBLE, snow.findViewById(R.id.progressBarDown).getVisibility());
        // The saved file is the server name with a dot in front, in the effect folder.
        File file = new File(FileUtil.getEffectFolder(), ".snow.png");
        waitUntil(() -> preview.getDrawable() != null);
        // Decodes bounds only: the saved image must be square, sizeVideo by sizeVideo.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals(activity.sizeVideo, size.outWidth);
        assertEquals(activity.sizeVideo, size.outHeight);
        // Once saved, the cell binds without the download mark.
        assertEquals(View.GONE, cell(effects, 1).findViewById(R.id.ivDownCheck).getVisibility());

        cell(effects, 0).performClick();
        // The leading entry clears the preview.
        assertNull(preview.getDrawable());
        // With the server stopped, position 1 must apply again at once from the saved file, since
        // no wait follows the click.
        server.stop(0);
        cell(effects, 1).performClick();
        assertEquals(activity.sizeVideo, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        // Position 2 of the frames was never downloaded and keeps its mark.
        assertEquals(View.VISIBLE, cell(frames, 2).findViewById(R.id.ivDownCheck).getVisibility());
    }

    @Test
    public void offlineTheCacheIsShownAndFailedOrRefusedDownloadsLeaveNoFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No active network makes CheckNetworkConnection report offline, so the activity must use
        // the cached list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The key is spelled as the activity reads it. Two cached effects, a.png and b.png, with
        // server files missing.png and "/../x.png".
        new MySharedPreferences(context).put("data_Efffect",
                "{\"data\":[{\"id\":1,\"thumbnail\":\"a.png\",\"url_video\":\"missing.png\"},{\"id\":2,\"thumbnail\":\"b.png\",\"url_video\":\"/../x.png\"}]}");
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        RecyclerView effects = activity.findViewById(R.id.rvEffect);
        // The 2 cached effects plus the leading entry give 3. Frames have no cache, so only their
        // leading entry is left.
        assertEquals(3, count(effects));
        assertEquals(1, count(activity.findViewById(R.id.rvFrame)));

        View outside = cell(effects, 2);
        // The entry whose file would resolve outside the effect folder must be refused at once,
        // with no progress shown and the mark kept.
        outside.performClick();
        assertEquals(View.GONE, outside.findViewById(R.id.progressBarDown).getVisibility());
        assertEquals(View.VISIBLE, outside.findViewById(R.id.ivDownCheck).getVisibility());

        View missing = cell(effects, 1);
        missing.performClick();
        // missing.png is not in the server tree, so the download cannot succeed. The wait ends
        // when the progress bar hides again.
        waitUntil(() -> missing.findViewById(R.id.progressBarDown).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, missing.findViewById(R.id.ivDownCheck).getVisibility());
        // Neither a partial file nor one that escaped the folder may be left behind.
        assertFalse(new File(FileUtil.getEffectFolder(), ".missing.png").exists());
        assertFalse(new File(FileUtil.getEffectFolder(), "../x.png").exists());
        assertNull(((ImageView) activity.findViewById(R.id.ivFilter)).getDrawable());
    }
}
