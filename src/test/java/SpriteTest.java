import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sprite with the sheets the game ships, on MicroEmulator's headless device.
 */
public class SpriteTest {
   @BeforeClass
   public static void setUpDevice() {
      GameTestSupport.setUpDevice();
   }

   private static boolean inside(int px, int py, int x, int y, int width, int height) {
      return px >= x && px < x + width && py >= y && py < y + height;
   }

   /** The pixels a frame drawn at (x, y) covers, as {left, top, right, bottom} (exclusive). */
   private static int[] drawn(Sprite sprite, int frame, int x, int y) {
      Image screen = Image.createImage(240, 320);
      Graphics graphics = screen.getGraphics();
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      sprite.drawFrame(graphics, frame, x, y);
      int[] rgb = new int[240 * 320];
      screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
      return GameTestSupport.drawnBox(rgb);
   }

   /**
    * The settings screen draws arrow 16 at (70, 160) and taps it in frameRect + (70, 151) grown by
    * 20; the main menu draws button 2 at (120, 100) and taps frameWidth x frameHeight centred
    * there. Both boxes must hold what is drawn. The path without a slash is the soft keys' own.
    */
   @Test
   public void frameRectAndOffsetPlaceTheTapBoxOverTheDrawnFrame() {
      Sprite menu = new Sprite("/menu.png", "/menu.bin");
      menu.load();
      int[] arrow = menu.frameRect(16);
      arrow[0] += 70;
      arrow[1] += 151;
      arrow[2] += 20;
      arrow[3] += 20;
      int[] box = drawn(menu, 16, 70, 160);
      assertTrue(inside(box[0], box[1], arrow[0], arrow[1], arrow[2], arrow[3]));
      assertTrue(inside(box[2] - 1, box[3] - 1, arrow[0], arrow[1], arrow[2], arrow[3]));
      assertEquals(menu.frameX(16), menu.getFrameRect(16)[0]);

      int width = menu.frameWidth(2);
      int height = menu.frameHeight(2);
      assertEquals(120 - (width >> 1), drawn(menu, 2, 120, 100)[0]);
      assertEquals(100 - (height >> 1), drawn(menu, 2, 120, 100)[1]);

      Sprite softKeys = new Sprite("/softkey.png", "softkey.bin");
      softKeys.load();
      int[] back = drawn(softKeys, 0, 237, 317);
      assertTrue(inside(back[0], back[1], 215, 295, 25, 25));
      assertTrue(inside(back[2] - 1, back[3] - 1, 215, 295, 25, 25));
   }

   /**
    * Batsman strokes run once and stop on their last step, reporting the end; the idle shot
    * loops; the bowling power meter only shows powers 0..10.
    */
   @Test
   public void animationStepsAndReportsItsEnd() {
      Sprite batsman = new Sprite(Image.createImage(1, 1), "/batsman.bin");
      batsman.init();
      batsman.setFrame(3);
      int steps = batsman.getStepCount(3);
      assertTrue(steps > 10);
      for (int i = 1; i < steps; ++i) {
         assertTrue(batsman.advance(3));
         assertEquals(i, batsman.getStep(3));
      }
      assertFalse(batsman.advance(3));
      assertEquals(steps - 1, batsman.getStep(3));
      batsman.setFrame(3);
      assertEquals(0, batsman.getStep(3));

      for (int i = 0; i < batsman.getStepCount(24); ++i) {
         batsman.animate(24);
      }
      assertEquals(0, batsman.getStep(24));

      Sprite hud = new Sprite("/frame.png", "/frame.bin");
      hud.load();
      for (int i = 0; i < 40; ++i) {
         hud.animate(0);
         int power = hud.getFrameId(0, hud.getStep(0)) - 43;
         assertTrue(power >= 0 && power <= 10);
      }
   }
}
