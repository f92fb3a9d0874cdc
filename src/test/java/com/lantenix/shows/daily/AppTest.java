/*
 * Drives the app's activities under Robolectric against canned network replies. A JDK HttpServer
 * in the same JVM answers each request path from the pages map and logs the path in requests. Each
 * test fills pages first, and @Before empties both. The feed builders make JSON bodies, channel
 * and openShow start screens the way a tap would, and waitFor pumps the main looper until work on
 * other threads has reported back.
 */
package com.lantenix.shows.daily;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolin.cascla.free.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lantenix.shows.daily.fragments.DailyEpisodeFragment;
import com.lantenix.shows.daily.fragments.EpisodeFragment;
import com.lantenix.shows.daily.fragments.TestFragment;
import com.lantenix.shows.daily.models.Channel;
import com.lantenix.shows.daily.models.Show;
import com.lantenix.shows.daily.models.dailymotion.DailymotionFeed;
import com.lantenix.shows.daily.models.youtube.YoutubeEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, through the app's activities as the manifest and the code join them. Feeds and
 * pages come from a server on 127.0.0.1:80; the hosts file in surefire's argLine sends the names
 * that channel.json and the code use to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Path of the first show's feed without its start index; tests register pages at TALK + 1,
     * TALK + 3 and so on.
     */
    static final String TALK = "/feeds/api/users/morningtalk/uploads?alt=json&max-results=25&start-index=";
    /**
     * Path of the second show's feed; its intent carries this path after the api host name.
     */
    static final String NEWS = "/user/eveningnews/videos?fields=id,title,description,duration,thumbnail_url";
    /**
     * Reply bodies keyed by request URI with its query; concurrent because the server thread reads
     * while the test thread writes.
     */
    static final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the server thread can append while a test checks contains.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    static HttpServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Binds loopback port 80, the port plain http addresses reach; backlog 0 leaves the queue
        // length to the system.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // getRequestURI keeps the query, so a key must match it exactly: TALK + 1 ends in
            // start-index=1.
            String path = exchange.getRequestURI().toString();
            requests.add(path);
            String body = pages.get(path);
            // Unknown paths get 404 with no body; a known path whose body is the empty string gets
            // 200, also with no body.
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, whereas 0 would switch to chunked
            // encoding.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // With no executor set, the handler runs on the server's own thread, so requests are
        // answered while the test thread waits.
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Before
    public void clear() {
        // Clears leftovers so a page or request from an earlier test cannot satisfy this test's
        // waits.
        pages.clear();
        requests.clear();
    }

    /**
     * One entry per id, titled "Talk <id>" with the id as its video id; youtubeFeed() gives an
     * empty entry array.
     */
    static String youtubeFeed(String... ids) {
        StringBuilder entries = new StringBuilder();
        for (String id : ids) {
            entries.append(entries.length() == 0 ? "" : ",").append("{\"title\":{\"$t\":\"Talk ").append(id)
                    .append("\"},\"media$group\":{\"yt$videoid\":{\"$t\":\"").append(id).append("\"}}}");
        }
        return "{\"feed\":{\"entry\":[" + entries + "]}}";
    }

    /**
     * One item per id, titled "News <id>", with total equal to the count; dailyList() gives an
     * empty list with total 0.
     */
    static String dailyList(String... ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) {
            items.append(items.length() == 0 ? "" : ",").append("{\"id\":\"").append(id)
                    .append("\",\"title\":\"News ").append(id)
                    .append("\",\"thumbnail_url\":\"http://www.dailymotion.com/thumbnail/").append(id).append("\"}");
        }
        return "{\"list\":[" + items + "],\"total\":" + ids.length + ",\"page\":1,\"limit\":10}";
    }

    /** Pumps the main looper until done holds, for up to 30 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds of idle plus a 10 ms sleep give about 30 s; each idle runs tasks posted to
        // the main thread, where background loads hand back results.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static DetailActivity channel(int id) {
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("_id", id)).setup().get();
    }

    /** Taps a show of the first channel and starts the EpisodeActivity that the tap asks for. */
    static ActivityController<EpisodeActivity> openShow(int position) {
        // Position 0 of channel 0 leads to the TALK feed and position 1 to the NEWS feed, as the
        // tests rely on.
        DetailActivity detail = channel(0);
        ((GridView) detail.findViewById(R.id.gridView)).performItemClick(null, position, position);
        // getNextStartedActivity consumes the recorded intent; the controller is returned so
        // callers can drive later lifecycle steps.
        return Robolectric.buildActivity(EpisodeActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    static GridView loadedGrid(EpisodeActivity activity, int count) throws InterruptedException {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The grid must already hold an adapter, since getAdapter is called on every check.
        waitFor(() -> grid.getAdapter().getCount() == count);
        return grid;
    }

    static Fragment hosted(EpisodeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void launcherListsChannelsAndOpensTheFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        // The channel.json asset is expected to hold two channels, the second named Music.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Music", ((Channel) list.getItemAtPosition(1)).name);
        // During setup the launcher has already started the channel screen for channel 0 and
        // finished itself.
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("_id", -1));
        assertTrue(main.isFinishing());

        list.performItemClick(null, 1, 1);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("_id", -1));
    }

    @Test
    public void channelScreenShowsTitleAndShowsAlsoAfterRecreation() {
        ActivityController<DetailActivity> controller =
                Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("_id", 1)).setup();
        // Pass 1 recreates the activity, where DetailActivity skips its add and relies on the
        // restored fragment.
        for (int pass = 0; pass < 2; pass++) {
            DetailActivity detail = pass == 0 ? controller.get() : controller.recreate().get();
            assertEquals("Music", detail.getSupportActionBar().getTitle());
            GridView grid = (GridView) detail.findViewById(R.id.gridView);
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals("Top Hits", ((Show) grid.getItemAtPosition(0)).name);
        }
    }

    @Test
    public void tappedShowOpensItsEpisodeListAndSurvivesRecreation() {
        DetailActivity detail = channel(0);
        GridView grid = (GridView) detail.findViewById(R.id.gridView);
        // The started intent carries the show's name, type and full feed address as extras.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EpisodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Evening News", intent.getStringExtra("name"));
        assertEquals(Show.showType.DAILYMOTION, intent.getIntExtra("type", -1));
        assertEquals("http://api.dailymotion.com" + NEWS, intent.getStringExtra("url"));

        ActivityController<EpisodeActivity> controller = Robolectric.buildActivity(EpisodeActivity.class, intent).setup();
        assertTrue(hosted(controller.get()) instanceof DailyEpisodeFragment);
        // After recreation the name, type and url fields are back and the same fragment class is
        // hosted.
        EpisodeActivity recreated = controller.recreate().get();
        assertEquals("Evening News", recreated.name);
        assertEquals(Show.showType.DAILYMOTION, recreated.type);
        assertEquals(intent.getStringExtra("url"), recreated.url);
        assertTrue(hosted(recreated) instanceof DailyEpisodeFragment);

        // Show 0 of the same channel is hosted by the other episode fragment.
        assertTrue(hosted(openShow(0).get()) instanceof EpisodeFragment);
    }

    @Test
    public void youtubeEpisodesLoadPageAfterPage() throws Exception {
        // Pages at start indexes 1, 3 and 5 hold two, two and no entries, so the grid should end
        // at four.
        pages.put(TALK + 1, youtubeFeed("a1", "a2"));
        pages.put(TALK + 3, youtubeFeed("a3", "a4"));
        pages.put(TALK + 5, youtubeFeed());
        GridView grid = loadedGrid(openShow(0).get(), 4);
        assertEquals("Talk a1", ((YoutubeEntry) grid.getItemAtPosition(0)).title.$t);
        assertEquals("Talk a4", ((YoutubeEntry) grid.getItemAtPosition(3)).title.$t);
        assertTrue(requests.contains(TALK + 1));
        assertTrue(requests.contains(TALK + 3));
    }

    @Test
    public void tappedYoutubeEpisodeIsCuedInThePlayer() throws Exception {
        pages.put(TALK + 1, youtubeFeed("a1", "a2"));
        EpisodeActivity episodes = openShow(0).get();
        loadedGrid(episodes, 2).performItemClick(null, 1, 1);
        Intent intent = shadowOf(episodes).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a2", intent.getStringExtra("id"));

        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        // The view shows the cued id as its text, so a2 proves the tapped video was cued.
        assertEquals("a2", ((YouTubePlayerView) player.findViewById(R.id.player)).getText().toString());
    }

    @Test
    public void dailymotionEpisodesAreListed() throws Exception {
        pages.put(NEWS, dailyList("x1", "x2"));
        GridView grid = loadedGrid(openShow(1).get(), 2);
        assertEquals("News x1", ((DailymotionFeed) grid.getItemAtPosition(0)).title);
        assertEquals("News x2", ((DailymotionFeed) grid.getItemAtPosition(1)).title);
    }

    @Test
    public void tappedDailymotionEpisodeOpensItsStream() throws Exception {
        pages.put(NEWS, dailyList("x1", "x2"));
        // The stream address sits escaped in a script value; the view intent below expects it.
        pages.put("/video/x2", "<script>var info = {%22video_url%22%3A%22http%253A%252F%252Fwww.dailymotion.com"
                + "%252Fcdn%252Fx2.mp4%253Fauth%253Dk%22%2C%22daily_video_link%22%3A%22x%22};</script>");
        EpisodeActivity episodes = openShow(1).get();
        loadedGrid(episodes, 2).performItemClick(null, 1, 1);
        // The video page is fetched off the main thread, so the started intent is awaited rather
        // than read at once.
        waitFor(() -> shadowOf(episodes).peekNextStartedActivity() != null);
        Intent view = shadowOf(episodes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.dailymotion.com/cdn/x2.mp4?auth=k", view.getDataString());
        assertEquals("video/*", view.getType());

        // A page without a stream address should end in "Something went Wrong", spelled unlike the
        // missing-url toast.
        pages.put("/video/x1", "<html>no stream</html>");
        GridView grid = loadedGrid(episodes, 2);
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "Something went Wrong".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the log so the wait below sees the new fetch of x2, not the earlier one.
        requests.clear();
        ActivityController<EpisodeActivity> left = openShow(1);
        loadedGrid(left.get(), 2).performItemClick(null, 1, 1);
        // Destroyed before the main looper has run any reply the fetch posts.
        left.pause().stop().destroy();
        waitFor(() -> requests.contains("/video/x2"));
        // About 0.5 s more of pumping lets a late reply arrive; the destroyed activity must still
        // start nothing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void backFinishesTheEpisodeList() {
        EpisodeActivity episodes = openShow(0).get();
        episodes.onBackPressed();
        assertTrue(episodes.isFinishing());
    }

    @Test
    public void testFragmentListsTheAssetFeed() throws Exception {
        DetailActivity host = channel(0);
        // commitNow attaches the TestFragment at once, so its progress dialog is already the
        // latest dialog.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, new TestFragment()).commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertEquals("Loading....", ((ShadowProgressDialog) Shadow.extract(loading)).getMessage());
        ListView list = (ListView) host.findViewById(R.id.list);
        // The adapter appears only once the feed is parsed, by which time the dialog must be gone.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Morning Talk 1", ((YoutubeEntry) list.getItemAtPosition(0)).title.$t);
        assertTrue(!loading.isShowing());
    }

    @Test
    public void emptyFeedsLeaveTheGridEmptyAndHideLoading() throws Exception {
        pages.put(TALK + 1, youtubeFeed());
        pages.put(NEWS, dailyList());
        // For both show types the progress bar must reach GONE and the grid stay at zero items.
        for (int show : new int[] {0, 1}) {
            EpisodeActivity episodes = openShow(show).get();
            View progress = episodes.findViewById(R.id.progressBar);
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(0, ((GridView) episodes.findViewById(R.id.gridView)).getAdapter().getCount());
        }
    }

    @Test
    public void missingUrlShowsTheToast() {
        for (int type : new int[] {Show.showType.SEARCH, Show.showType.DAILYMOTION}) {
            ShadowToast.reset();
            // Only the type extra is given, so the url extra is missing.
            Robolectric.buildActivity(EpisodeActivity.class, new Intent().putExtra("type", type)).setup();
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void failedPlayerInitializationIsReported() {
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class,
                new Intent().putExtra("id", "a1")).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.player);
        // INTERNAL_ERROR is not user-recoverable, so a toast appears whose text includes the enum
        // name through concatenation.
        player.onInitializationFailure(view, YouTubeInitializationResult.INTERNAL_ERROR);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("INTERNAL_ERROR"));

        // Cleared so the final check can pass only after a fresh initialization cues a1 again.
        view.setText("");
        player.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Install starts the market intent for a result with the recovery request code; idle runs
        // the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returning that result reaches onActivityResult with the same request code, which
        // initializes again; the view reports success at once.
        shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("a1", view.getText().toString());
    }
}
