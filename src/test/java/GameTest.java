/*
 * Boots the MIDlet once in a headless MicroEmulator, then drives the canvas through key, pointer,
 * visibility and command callbacks and checks e's fields or the emulated screen. Tests run in name
 * order because they share one running game; e_ ends it, so f_ resets state and boots it again.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.device.DeviceFactory;

// Starts the game in a headless MicroEmulator and uses its canvas as the device does.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static TouchCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		org.microemu.app.Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "GameMIDlet"});
		// Polls up to 200 times at 50 ms, about 10 seconds, until startApp has published a canvas
		// that is shown.
		for (int i = 0; (e.canvas == null || !e.canvas.isShown()) && i < 200; i++) {
			Thread.sleep(50);
		}
		canvas = e.canvas;
	}

	// Whether the device's screen shows a key name in the game frame.
	static boolean keyShown() throws Exception {
		// Gives the 50 ms loop time to paint several frames before the screen is sampled.
		Thread.sleep(300);
		int[] screen = new int[240 * 221];
		// Samples only the 240x221 game area, which each frame clears to black, so any non-black
		// pixel means a key name was drawn.
		DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(screen, 0, 240, 0, 0, 240, 221);
		for (int i = 0; i < 240 * 221; i++) {
			if ((screen[i] & 0xffffff) != 0) {
				return true;
			}
		}
		return false;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void a_startShowsTheCanvasAndItsLoopPaintsFrames() throws Exception {
		assertSame(canvas, Display.getDisplay(e.midlet).getCurrent());
		canvas.keyPressed(53);
		assertTrue(keyShown());
		canvas.keyReleased(53);
		assertFalse(keyShown());
	}

	@Test
	public void b_drawPaintsTheGameAndKeypadOrTheOverlay() {
		Image screen = Image.createImage(240, 320);
		canvas.paint(screen.getGraphics());
		// The game area ends at row 220, and the test expects grey from row 221.
		assertEquals(0, pixel(screen, 0, 220));
		assertEquals(0x808080, pixel(screen, 0, 221));
		canvas.overlayImage = canvas.touchImage;
		canvas.showOverlay = true;
		canvas.paint(screen.getGraphics());
		canvas.showOverlay = false;
		assertEquals(0xffffff, pixel(screen, 0, 0));
		assertEquals(0xffffff, pixel(screen, 239, 300));
		assertEquals(0x808080, pixel(screen, 120, 160));
	}

	static void touch(int x, int y, int expected) {
		canvas.pointerPressed(x, y);
		assertEquals(expected, e.key);
		canvas.pointerReleased(x, y);
		assertEquals(0, e.key);
	}

	@Test
	public void c_keysAndTouchesReachTheGame() {
		canvas.keyPressed(-1);
		assertEquals(-1, canvas.lastKey);
		assertEquals(-1, e.key);
		canvas.keyReleased(-1);
		assertEquals(0, e.key);
		touch(100, 241, 53);
		touch(0, 281, 35);
		touch(80, 281, 48);
		touch(239, 300, 42);
		touch(1, 192, -6);
		touch(240, 220, -7);
		touch(100, 210, 0);
		touch(10, 190, 0);
		// A release at a different point from the press still clears the key.
		canvas.pointerPressed(0, 221);
		canvas.pointerReleased(100, 100);
		assertEquals(0, e.key);
	}

	@Test
	public void d_hidingPausesAndShowingResumes() throws Exception {
		canvas.hideNotify();
		canvas.keyPressed(53);
		// While hidden, the loop skips repaints, so the key is not drawn until showNotify resumes
		// painting.
		assertFalse(keyShown());
		canvas.showNotify();
		assertTrue(keyShown());
		canvas.keyReleased(53);
	}

	@Test
	public void e_requestPlatformEndsTheGameUnlessTheDeviceRefuses() {
		MicroEmulator device = MIDletBridge.getMicroEmulator();
		// Every call on this proxy emulator throws ConnectionNotFoundException, so the request
		// fails and the game must keep running.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
			throw new javax.microedition.io.ConnectionNotFoundException();
		}));
		TouchCanvas.requestPlatform(e.midlet, "http://localhost/");
		MIDletBridge.setMicroEmulator(device);
		assertFalse(e.h_4);
		assertSame(e.midlet, MIDletBridge.getCurrentMIDlet());
		TouchCanvas.requestPlatform(e.midlet, "http://localhost/");
		assertTrue(e.h_4);
		assertNotSame(e.midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void f_exitEndsTheGameAndTheMIDlet() throws Exception {
		// Clears the stop flag and canvas so that start() boots the game again and waits for the
		// new canvas.
		e.h_4 = false;
		e.canvas = null;
		start();
		canvas.commandAction(new Command("Back", Command.BACK, 1), canvas);
		assertFalse(e.h_4);
		canvas.commandAction(new Command("Exit", Command.EXIT, 1), canvas);
		assertTrue(e.h_4);
		assertNotSame(e.midlet, MIDletBridge.getCurrentMIDlet());
		// Once the game has stopped, hiding does not pause and showing does not resume.
		canvas.hideNotify();
		assertFalse(e.paused);
		e.paused = true;
		canvas.showNotify();
		assertTrue(e.paused);
	}
}
