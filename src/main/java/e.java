/*
 * Shares volatile statics between the canvas thread and event callbacks. a_14 repaints every 50 ms
 * until c_6 sets h_4, skipping repaints while paused.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The game's core: its loop paints the canvas, and its frame shows the key held.
public final class e {
	public static volatile boolean h_4;
	public static TouchCanvas canvas;
	public static MIDlet midlet;
	static volatile boolean paused;
	static volatile int key;

	public static void a_14() {
		while (!h_4) {
			if (!paused) {
				canvas.repaint();
				canvas.serviceRepaints();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException x) {
			}
		}
	}

	public static void a(Graphics g) {
		// Reads the volatile key once, so the zero check and the drawn name use the same value.
		int held = key;
		g.setColor(0);
		g.fillRect(0, 0, 240, 221);
		if (held != 0) {
			g.setColor(0xffffff);
			g.drawString(canvas.getKeyName(held), 120, 110, Graphics.HCENTER|Graphics.BASELINE);
		}
	}

	public static void a(int code, boolean pressed) {
		if (pressed) {
			key = code;
		} else if (code == key) {
			key = 0;
		}
	}

	public static void a(boolean pause) {
		paused = pause;
	}

	public static void b_8() {
		paused = false;
		canvas.repaint();
	}

	public static void c_6() {
		h_4 = true;
	}

	public static void a(Command c) {
		if (c.getCommandType() == Command.EXIT) {
			c_6();
			midlet.notifyDestroyed();
		}
	}
}
