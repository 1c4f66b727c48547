/*
 * A full-screen canvas that either fills the screen white with a centered overlay image or draws
 * through e.a(g) with a touch keypad image at the bottom, and turns pointer presses and releases
 * on that keypad into key events. Key, visibility, command and run callbacks are handed to methods
 * of e.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class TouchCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Set by every keyPressed, including those made from touches, so pointerReleased can release
	 * it.
	 */
	public int lastKey;
	public boolean showOverlay;
	public Image overlayImage;
	public Image touchImage;
	/**
	 * If loading /touch.png throws, the exception is printed, touchImage stays null and this stays
	 * 0.
	 */
	public int touchImageHeight;

	public TouchCanvas() {
		setFullScreenMode(true);
		try {
			touchImage = Image.createImage("/touch.png");
			touchImageHeight = touchImage.getHeight();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void hideNotify() {
		if(!e.h_4) {
			e.a(true);
		}
	}

	public final void showNotify() {
		if(!e.h_4) {
			e.b_8();
		}
	}

	public final void keyPressed(int code) {
		lastKey = code;
		e.a(code, true);
	}

	public final void keyReleased(int code) {
		e.a(code, false);
	}
	
	/**
	 * e.c_6 and notifyDestroyed run only if platformRequest does not throw; any exception is
	 * ignored.
	 */
	public static void requestPlatform(MIDlet m, String url) {
		try {
			m.platformRequest(url);
			e.c_6();
			m.notifyDestroyed();
		} catch (Exception ex) {}
	}

	public final void run() {
		e.a_14();
	}

	public final void sizeChanged(int width, int height) {
	}

	public final void paint(Graphics g) {
		if (showOverlay) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(overlayImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
		} else {
			e.a(g);
			// The keypad image's top is at y = 221 (240 - 19).
			g.setClip(0, 240-19, 240, 240-19+touchImageHeight);
			g.drawImage(touchImage, 0, 240-19, Graphics.LEFT|Graphics.TOP);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		e.a(c);
	}

	// Maps touches on the on-screen keypad (3 columns of 80px, rows of 20px)
	// and the two soft-key areas above it to key codes.
	public final void pointerPressed(int x, int y) {
		// Make y relative to the keypad top: a touch at (100, 250) gives y = 29, ix = 1, iy = 1,
		// id = 5, sent as key 53.
		y -= 240-19;
		int ix = x / 80;
		int iy = y / 20;
		int id = ix + iy * 3 + 1;

		// Within 30 px above the keypad, the left edge sends -6 and the right edge sends -7; other
		// touches above the keypad are ignored.
		if (y < 0 && y > -30 && x > 0 && x < 50) {
			keyPressed(-6);
		} else {
			if (y < 0 && y > -30 && x > 190 && x <= 240) {
				keyPressed(-7);
			} else {
				if (y < 0) {
					return;
				}
				// Ids outside 1 to 12 send no key.
				switch (id) {
					case 1: keyPressed(49); break;
					case 2: keyPressed(50); break;
					case 3: keyPressed(51); break;
					case 4: keyPressed(52); break;
					case 5: keyPressed(53); break;
					case 6: keyPressed(54); break;
					case 7: keyPressed(55); break;
					case 8: keyPressed(56); break;
					case 9: keyPressed(57); break;
					case 10: keyPressed(35); break;
					case 11: keyPressed(48); break;
					case 12: keyPressed(42); break;
				}
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		// The last pressed code is released first, then the position is decoded again, so the same
		// code can be released twice.
		keyReleased(lastKey);
		y -= 240-19;
		int ix = x / 80;
		int iy = y / 20;
		int id = ix + iy * 3 + 1;
		if (y < 0 && y > -30 && x > 0 && x < 50) {
			keyReleased(-6);
		} else {
			if (y < 0 && y > -30 && x > 190 && x <= 240) {
				keyReleased(-7);
			} else {
				if (y < 0) {
					return;
				}
				switch (id) {
					case 1: keyReleased(49); break;
					case 2: keyReleased(50); break;
					case 3: keyReleased(51); break;
					case 4: keyReleased(52); break;
					case 5: keyReleased(53); break;
					case 6: keyReleased(54); break;
					case 7: keyReleased(55); break;
					case 8: keyReleased(56); break;
					case 9: keyReleased(57); break;
					case 10: keyReleased(35); break;
					case 11: keyReleased(48); break;
					case 12: keyReleased(42); break;
				}
			}
		}
	}

}
