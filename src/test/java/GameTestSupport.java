import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * Runs the game on MicroEmulator's headless 240x320 device (src/test/resources/device240) with an
 * in-memory record store, in the test's own class loader, and lets a test press keys, tap and read
 * what the game did. Each test class runs in a JVM of its own (see pom.xml), so the game's statics
 * start fresh.
 */
public final class GameTestSupport {
   /** One frame of the game loop, in milliseconds. */
   public static final int FRAME = 125;

   /** A MIDlet that does nothing, for tests that need only the device (images, record store). */
   public static final class Idle extends MIDlet {
      protected void startApp() {
      }

      protected void pauseApp() {
      }

      protected void destroyApp(boolean unconditional) {
      }
   }

   private static boolean started;

   private GameTestSupport() {
   }

   private static void run(String midlet) {
      if (!started) {
         started = true;
         Headless.main(new String[]{"--usesystemclassloader", "--quiet", "--device", "device240/device.xml", midlet});
      }
   }

   /** Sets up the device only. */
   public static void setUpDevice() {
      run("GameTestSupport$Idle");
   }

   /** Starts MBL_DEFAULT and returns its canvas once it runs. */
   public static CricketGameCanvas start() {
      run("MBL_DEFAULT");
      for (int i = 0; i < 100 && MBL_DEFAULT.canvas == null; ++i) {
         frames(1);
      }
      return MBL_DEFAULT.canvas;
   }

   public static void frames(int count) {
      try {
         Thread.sleep((long)count * FRAME);
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   /** Waits, up to 20 frames, for the loop to start a frame that sees the key's bits held, or not. */
   private static void awaitKeyFrame(int mask, boolean held) {
      for (int i = 0; i < 20 && mask != 0 && ((number(get("CricketGameCanvas", "prevHeldKeys")) & mask) != 0) != held; ++i) {
         frames(1);
      }
   }

   /**
    * Presses and releases a key, holding it until a frame sees it go down and waiting for the next
    * frame to start, so the frame that acted on it has ended even when frames run long.
    */
   public static void press(int keyCode) {
      int before = number(get("CricketGameCanvas", "heldKeys"));
      MBL_DEFAULT.canvas.keyPressed(keyCode);
      int mask = number(get("CricketGameCanvas", "heldKeys")) & ~before;
      frames(2);
      awaitKeyFrame(mask, true);
      MBL_DEFAULT.canvas.keyReleased(keyCode);
      frames(1);
      awaitKeyFrame(mask, false);
   }

   /** Taps the screen; the game acts on a tap for one frame, which clears it, before it is released. */
   public static void tap(int x, int y) {
      MBL_DEFAULT.canvas.pointerPressed(x, y);
      frames(2);
      for (int i = 0; i < 20 && CricketGameCanvas.pointerX == x && CricketGameCanvas.pointerY == y; ++i) {
         frames(1);
      }
      MBL_DEFAULT.canvas.pointerReleased(x, y);
      frames(1);
   }

   /** Waits up to the given number of frames for a static field of a game class to hold a value. */
   public static boolean waitFor(String className, String field, Object value, int maxFrames) {
      for (int i = 0; i < maxFrames; ++i) {
         if (value.equals(get(className, field))) {
            return true;
         }
         frames(1);
      }
      return value.equals(get(className, field));
   }

   /** An int field's value, or -99 where the object or value is missing. */
   public static int number(Object value) {
      return value == null ? -99 : ((Number)value).intValue();
   }

   /** The MatchScreen that the pre-match screens run, or null. */
   public static Object match() {
      Object modes = get(MBL_DEFAULT.canvas, "gameScreen");
      return modes == null ? null : get(modes, "match");
   }

   /** The running match's state, or -99 where there is no match. */
   public static int matchState() {
      return match() == null ? -99 : number(get(match(), "state"));
   }

   /** Waits up to the given number of frames for the match to reach a state. */
   public static boolean waitMatchState(int state, int maxFrames) {
      for (int i = 0; i < maxFrames && matchState() != state; ++i) {
         frames(1);
      }
      return matchState() == state;
   }

   /** {left, top, right, bottom} (right and bottom exclusive) of the pixels that are not black. */
   public static int[] drawnBox(int[] rgb) {
      int[] box = {240, 320, 0, 0};
      for (int i = 0; i < rgb.length; ++i) {
         if ((rgb[i] & 0xFFFFFF) != 0) {
            box[0] = Math.min(box[0], i % 240);
            box[1] = Math.min(box[1], i / 240);
            box[2] = Math.max(box[2], i % 240 + 1);
            box[3] = Math.max(box[3], i / 240 + 1);
         }
      }
      return box;
   }

   /** Reads a field, private or not, of a class (static) or of an object. */
   public static Object get(Object classNameOrObject, String name) {
      try {
         Class type = classNameOrObject instanceof String ? Class.forName((String)classNameOrObject) : classNameOrObject.getClass();
         Field field = type.getDeclaredField(name);
         field.setAccessible(true);
         return field.get(classNameOrObject instanceof String ? null : classNameOrObject);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /** Sets a field, private or not, of a class (static) or of an object. */
   public static void set(Object classNameOrObject, String name, Object value) {
      try {
         Class type = classNameOrObject instanceof String ? Class.forName((String)classNameOrObject) : classNameOrObject.getClass();
         Field field = type.getDeclaredField(name);
         field.setAccessible(true);
         field.set(classNameOrObject instanceof String ? null : classNameOrObject, value);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
