import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the one full-screen canvas on the first start and runs its loop.
 */
public final class MBL_DEFAULT extends MIDlet {
   public static MBL_DEFAULT midlet;
   public static CricketGameCanvas canvas;
   public static Display display;

   public MBL_DEFAULT() {
      midlet = this;
   }

   protected final void startApp() {
      if (canvas == null) {
         display = Display.getDisplay(this);
         canvas = new CricketGameCanvas();
         display.setCurrent(canvas);
         canvas.startLoop();
      }

   }

   protected final void pauseApp() {
   }

   public final void destroyApp(boolean unconditional) {
      if (canvas != null) {
         canvas.stopLoop();
      }

      this.notifyDestroyed();
   }
}
