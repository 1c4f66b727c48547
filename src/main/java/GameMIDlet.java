import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Starts the game: the canvas becomes the screen and its thread runs the loop.
public final class GameMIDlet extends MIDlet {
	private TouchCanvas canvas;

	public final void startApp() {
		if (canvas != null) {
			return;
		}
		canvas = new TouchCanvas();
		e.canvas = canvas;
		e.midlet = this;
		canvas.addCommand(new Command("Exit", Command.EXIT, 1));
		canvas.setCommandListener(canvas);
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		e.c_6();
	}
}
