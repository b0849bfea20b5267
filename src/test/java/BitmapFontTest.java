import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BitmapFont with the fonts the game ships, built as CricketGameCanvas builds them, on
 * MicroEmulator's headless device.
 */
public class BitmapFontTest {
   private static BitmapFont font;

   @BeforeClass
   public static void setUpDevice() {
      GameTestSupport.setUpDevice();
      font = new BitmapFont("/whitefont.png", "/whitefont.bin", (byte)4, (byte)2, (byte)1);
      font.setPalette(new int[]{-2, -5460820}, new int[]{-2301883, -7631571});
   }

   /** Draws on black and returns the pixels. */
   private static int[] pixels(String text, int x, int y, int anchor, int width) {
      Image screen = Image.createImage(240, 320);
      Graphics graphics = screen.getGraphics();
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      if (width == 0) {
         font.drawString(graphics, text, x, y, anchor);
      } else {
         font.drawWrapped(graphics, text, x, y, anchor, width);
      }
      int[] rgb = new int[240 * 320];
      screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
      return rgb;
   }

   /**
    * HCENTER | VCENTER (which lcdui's drawString refuses) centres the text on the point, and its
    * width is what stringWidth says, less the last letter space.
    */
   @Test
   public void textIsAsWideAsStringWidthAndCentredOnTheAnchor() {
      font.setStyle(0);
      int[] box = GameTestSupport.drawnBox(pixels("MAIN MENU", 120, 100, Graphics.HCENTER | Graphics.VCENTER, 0));
      int width = font.stringWidth("MAIN MENU");
      assertEquals(width - 1, box[2] - box[0]);
      assertEquals(120 - (width >> 1), box[0]);
      assertTrue(box[1] < 100 && box[3] > 100);
      assertTrue(box[3] - box[1] <= font.getHeight());
   }

   /**
    * The resume prompt wraps inside its 210 pixels (frame 3 less 10) on whole words, in as many
    * lines as wrappedHeight counts, and the block is centred on y.
    */
   @Test
   public void wrappedTextStaysInsideTheWidthAndTakesWrappedHeight() {
      String text = "Your Progress Will Be Lost.Are You Sure?";
      assertTrue(font.stringWidth(text) > 210);
      int height = font.wrappedHeight(text, 210);
      assertEquals(2 * font.getHeight(), height);
      int[] box = GameTestSupport.drawnBox(pixels(text, 120, 160, 3, 210));
      assertTrue(box[0] >= 120 - 105 && box[2] <= 120 + 105);
      assertEquals(160 - (height >> 1), box[1]);
      assertTrue(box[3] > 160 + font.getHeight() / 2);
   }

   /** Style 0 draws the image's white; style 1 the first replacement colour, yellow. */
   @Test
   public void styleOneDrawsTheSwappedColours() {
      font.setStyle(0);
      int[] rgb = pixels("A", 10, 10, Graphics.TOP | Graphics.LEFT, 0);
      assertEquals(0xFFFFFE, rgb[12 * 240 + 11] & 0xFFFFFF);
      font.setStyle(1);
      rgb = pixels("A", 10, 10, Graphics.TOP | Graphics.LEFT, 0);
      assertEquals(0xDCE045, rgb[12 * 240 + 11] & 0xFFFFFF);
      font.setStyle(0);
   }
}
