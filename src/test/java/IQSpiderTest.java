/*
 * Starts the ad log server as a separate process once for the class, takes its port from the first
 * line it prints, and queues each later printed line as a logged hit. Each test boots IQSpider
 * headless and points its HTTP proxy at that server. It then waits for screens by polling and
 * drives commands and keys through DisplayAccess. The tests assert on the screen shown,
 * full-screen mode, a painted pixel, the hit lines and whether the MIDlet was destroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs IQSpider in MicroEmulator's headless host, with the ad log stand-in as its HTTP proxy, and
 * drives its screens as a user would.
 */
public class IQSpiderTest {
    /**
     * The reader thread fills this queue while the tests poll it with a timeout, so a test can
     * wait for a request made on the MIDlet's background thread.
     */
    private static final BlockingQueue<String> hits = new LinkedBlockingQueue<>();
    private static Process adServer;
    private static String adServerPort;
    private IQSpider midlet;
    private DisplayAccess display;

    @BeforeClass
    public static void startAdServer() throws Exception {
        // Port 0 lets the server pick a free port, which it then prints.
        adServer = new ProcessBuilder("java", "stubs/AdServer.java", "0").start();
        BufferedReader out = new BufferedReader(new InputStreamReader(adServer.getInputStream()));
        // This blocks until the startup line arrives and must run before the reader thread starts,
        // because that thread consumes every later line.
        adServerPort = out.readLine().replace("AdServer on port ", "");
        new Thread(() -> out.lines().forEach(hits::add)).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.destroy();
    }

    @Before
    public void startMIDlet() {
        // Set for each test because the unreachable-log test changes it to 1 after startup.
        System.setProperty("http.proxyPort", adServerPort);
        Headless.main(new String[] {"--appclassloader", "system", "IQSpider"});
        midlet = (IQSpider) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Clearing after startup keeps lines from earlier tests out of this test's comparisons.
        hits.clear();
    }

    private Displayable await(Class<?> screen) throws InterruptedException {
        // Polls at most 50 times at 100 ms each, so a screen has about 5 seconds to appear.
        for (int i = 0; i < 50 && !screen.isInstance(display.getCurrent()); i++) {
            Thread.sleep(100);
        }
        assertTrue(display.getCurrent() + " is no " + screen, screen.isInstance(display.getCurrent()));
        return display.getCurrent();
    }

    private void command(String label) {
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
                // Invokes the command with the label as if the user had chosen it. The
                // AssertionError below fires only when no command on the current UI has that
                // label.
                display.commandAction(((CommandUI) ui).getCommand(), display.getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private void pressFire() {
        // Both casts require the current screen to be a Canvas.
        display.keyPressed(((Canvas) display.getCurrent()).getKeyCode(Canvas.FIRE));
        display.keyReleased(((Canvas) display.getCurrent()).getKeyCode(Canvas.FIRE));
    }

    private int topLeftPixel() {
        // Paints the current screen offscreen and reads the ARGB value of pixel (0,0).
        Image screen = Image.createImage(display.getCurrent().getWidth(), display.getCurrent().getHeight());
        display.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }

    private void awaitDestroyed() throws InterruptedException {
        // The MIDlet counts as destroyed once MIDletBridge has no context for it.
        for (int i = 0; i < 50 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(100);
        }
        assertTrue("MIDlet destroyed", MIDletBridge.getMIDletContext(midlet) == null);
    }

    private Displayable animation() throws InterruptedException {
        Displayable canvas = await(SpriteCanvas.class);
        Thread.sleep(1000); // its thread loads the art before the animation runs
        return canvas;
    }

    private InfoScreen openInfo() throws InterruptedException {
        // Exit brings up the alert, and its OK command leads through WaitScreen to InfoScreen.
        animation();
        command("Exit");
        await(Alert.class);
        command("OK");
        return (InfoScreen) await(InfoScreen.class);
    }

    @Test
    public void startShowsTheAnimationFullScreen() throws InterruptedException {
        animation();
        assertTrue(display.getCurrent() instanceof SpriteCanvas);
        assertTrue(display.isFullScreenMode());
    }

    @Test
    public void keysToggleFullScreen() throws InterruptedException {
        animation();
        pressFire();
        Thread.sleep(300);
        assertFalse(display.isFullScreenMode());
        pressFire();
        Thread.sleep(300);
        assertTrue(display.isFullScreenMode());
    }

    @Test
    public void exitShowsTheMenuAlert() throws InterruptedException {
        animation();
        command("Exit");
        Alert alert = (Alert) await(Alert.class);
        assertEquals(ScreenListener.ALERT_TITLES[0], alert.getTitle());
        assertEquals(ScreenListener.ALERT_TEXTS[0], alert.getString());
        assertEquals(Alert.FOREVER, alert.getTimeout());
    }

    @Test
    public void alertCommandLogsTheMenuHitThenShowsInfo() throws InterruptedException {
        openInfo();
        // The server prints "hit" plus each decoded query parameter, and HitLogger sends menu=0
        // for the selected entry.
        assertEquals("hit menu=0", hits.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void infoButtonLogsTheLinkHitAndLeaves() throws InterruptedException {
        openInfo();
        hits.clear();
        pressFire();
        assertEquals("hit soft_id=30 network=menu link=http://www.samplegames.example/ text=More games", hits.poll(5, TimeUnit.SECONDS));
        awaitDestroyed();
    }

    @Test
    public void infoExitLeaves() throws InterruptedException {
        openInfo();
        command("Exit");
        awaitDestroyed();
    }

    @Test
    public void unreachableAdLogStillShowsInfoAndLeaves() throws InterruptedException {
        // With nothing listening on port 1, HitLogger's request fails. Its catch still sets
        // MainForm.ready, so the info screen appears.
        System.setProperty("http.proxyPort", "1");
        openInfo();
        pressFire();
        awaitDestroyed();
    }

    @Test
    public void aboutShowsSplashAndAKeyReturnsToAnimation() throws InterruptedException {
        Displayable animation = animation();
        command("About");
        await(SplashCanvas.class);
        Thread.sleep(300);
        // 0xFF000000 is opaque black.
        assertEquals(0xFF000000, topLeftPixel());
        pressFire();
        // A key returns to a new SpriteCanvas, not the earlier instance.
        assertNotSame(animation, await(SpriteCanvas.class));
    }

    @Test
    public void missingArtShowsAnErrorAlertWhoseCommandExits() throws InterruptedException {
        File grass = new File("target/classes/grass.png");
        File aside = new File("target/grass.png");
        assertTrue(grass.renameTo(aside));
        try {
            // Boots the MIDlet again with grass.png moved out of the classes directory, so loading
            // the art fails. The finally block puts the file back for the other tests.
            startMIDlet();
            Alert alert = (Alert) await(Alert.class);
            assertEquals("Error", alert.getTitle());
            assertTrue(alert.getString(), alert.getString().contains("IOException"));
            command("OK");
            awaitDestroyed();
        } finally {
            aside.renameTo(grass);
        }
    }

    @Test
    public void urlEncoderKeepsSafeCharactersAndEncodesTheRest() throws Exception {
        assertEquals("aZ09-_.*", UrlEncoder.encode("aZ09-_.*"));
        assertEquals("More+games", UrlEncoder.encode("More games"));
        assertEquals("http%3A%2F%2Fa%3Fb%3D1%26c", UrlEncoder.encode("http://a?b=1&c"));
        // é is encoded as its two UTF-8 bytes %C3%A9, and ~ falls outside the kept set, so it
        // becomes %7E.
        assertEquals("%C3%A9%7E", UrlEncoder.encode("\u00e9~"));
    }
}
