/*
 * Drives the game canvas through a landscape resize and back, then into a practice match that is
 * hidden, and checks the fields that record each step. GameTestSupport starts the game, feeds key
 * presses, steps frames and reads fields by name, either from an instance or from a class name.
 * The steps depend on each other's order: each screen must be reached before the next keys are
 * pressed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A landscape size shows the portrait message and pauses; back to 240 wide the game goes on. A
 * hide during a match (here a practice match) pauses it.
 */
public class OrientationTest {
   /**
    * Class name for the GameTestSupport reads that look a field up by class rather than on an
    * instance.
    */
   private static final String GAME = "CricketGameCanvas";

   /** Waits up to 200 frames for a field of an object to hold a value. */
   private static boolean until(Object owner, String field, Object value) {
      // Calls value.equals, so value must not be null; the loop stops at the first frame where the
      // field matches, or after 200 frames.
      for (int i = 0; i < 200 && !value.equals(GameTestSupport.get(owner, field)); ++i) {
         GameTestSupport.frames(1);
      }
      // Re-reads the field, so a match reached on the last frame still counts.
      return value.equals(GameTestSupport.get(owner, field));
   }

   @Test
   public void landscapeShowsTheMessageAndAHiddenMatchPauses() {
      CricketGameCanvas canvas = GameTestSupport.start();
      assertTrue(GameTestSupport.waitFor(GAME, "state", Integer.valueOf(1), 100));
      GameTestSupport.press(-7);
      GameTestSupport.press(-5);
      assertTrue(GameTestSupport.waitFor(GAME, "state", Integer.valueOf(2), 100));
      assertTrue(GameTestSupport.waitFor(GAME, "stage", Integer.valueOf(0), 100));

      // A 320 by 240 size, wider than tall, must set hidden.
      canvas.sizeChanged(320, 240);
      assertEquals(Boolean.TRUE, GameTestSupport.get(canvas, "hidden"));
      // Paints into an off-screen 240 by 320 image so a single pixel of the landscape screen can
      // be checked.
      Image screen = Image.createImage(240, 320);
      canvas.paint(screen.getGraphics());
      int[] band = new int[1];
      // Reads one pixel at (5, 150); the mask drops the alpha byte so only the colour is compared.
      screen.getRGB(band, 0, 1, 5, 150, 1, 1);
      assertEquals(0x535353, band[0] & 0xFFFFFF);

      // Back at 240 wide, wrongOrientation must clear and the menu must be reached again.
      canvas.sizeChanged(240, 320);
      assertEquals(Boolean.FALSE, GameTestSupport.get(canvas, "wrongOrientation"));
      assertTrue(GameTestSupport.waitFor(GAME, "stage", Integer.valueOf(0), 100));
      GameTestSupport.press(-2);
      assertEquals(1, GameTestSupport.get(GAME, "selection"));

      // Play, then Practice (the last mode) and Bat
      GameTestSupport.press(-1);
      GameTestSupport.press(-5);
      Object screens = GameTestSupport.get(canvas, "gameScreen");
      assertTrue(until(screens, "initStep", Integer.valueOf(0)));
      GameTestSupport.press(-1);
      GameTestSupport.press(-5);
      assertTrue(until(screens, "state", Integer.valueOf(4)));
      GameTestSupport.press(-5);
      assertTrue(until(screens, "state", Integer.valueOf(8)));
      Object match = null;
      // The match object may not exist for the first frames, so it is re-read each frame until it
      // exists and its state is at least 2.
      for (int i = 0; i < 200 && (match == null || ((Integer)GameTestSupport.get(match, "state")).intValue() < 2); ++i) {
         GameTestSupport.frames(1);
         match = GameTestSupport.get(screens, "match");
      }
      // State 18 must not hold yet, so the next assertion shows that hideNotify is what sets it.
      assertFalse(GameTestSupport.get(match, "state").equals(Integer.valueOf(18)));
      canvas.hideNotify();
      assertEquals(18, GameTestSupport.get(match, "state"));
   }
}
