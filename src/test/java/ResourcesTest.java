/*
 * Loads every image, sprite sheet, font, string, squad, map and music file the game uses, each
 * through the game's own loaders, and fails naming the first path that does not resolve. The game
 * is started once before the tests so the loaders run in the same setup as in play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every resource path the game loads resolves from the built classpath, read through the game's
 * own loaders.
 */
public class ResourcesTest {
   private static final String[] IMAGES = {"/synLogo.png", "/splash.png", "/title.png", "/sound.png",
      "/patch.png", "/whitepatch.png", "/loading.png", "/arrow_patch.png", "/instruction.png",
      "/champions.png", "/bowler_lose.png", "/tryagain.png", "/small_map.png", "/fv_pitch.png",
      "/battingnet.png", "/pitch.png", "/ball.png", "/ballShadow.png", "/runner.png", "/ground.png",
      "/46BG.png", "/pitch_tv.png", "/newbatsman_UI.png", "/shield.png"};
   /**
    * Sheet names without extensions; each is opened as a .png image paired with a .bin frame
    * table.
    */
   private static final String[] SHEETS = {"menu", "player_selection", "helpscreen", "softkey", "flags",
      "ts_keys", "ingamemasseges", "frame", "wicket", "uiflag", "batsman", "wicketkeeper", "bowler", "umpire"};

   @BeforeClass
   public static void startGame() {
      GameTestSupport.start();
   }

   @Test
   public void imagesSheetsAndFontsLoad() {
      for (int i = 0; i < IMAGES.length; ++i) {
         assertNotNull(IMAGES[i], Batsman.loadImage(IMAGES[i]));
      }
      for (int i = 0; i < SHEETS.length; ++i) {
         Sprite sheet = new Sprite("/" + SHEETS[i] + ".png", "/" + SHEETS[i] + ".bin");
         sheet.load();
         // A first frame with zero width or height counts as a sheet that did not load.
         assertTrue(SHEETS[i], sheet.frameWidth(0) > 0 && sheet.frameHeight(0) > 0);
      }
      // A positive width for "Play" shows that the font's glyph table was read.
      assertTrue(new BitmapFont("/whitefont.png", "/whitefont.bin", (byte)4, (byte)2, (byte)1).stringWidth("Play") > 0);
      assertTrue(new BitmapFont("/smallFont.png", "/smallFont.bin", (byte)3, (byte)2, (byte)1).stringWidth("Play") > 0);
   }

   @Test
   public void stringTableSquadsMapAndSoundsResolve() {
      Collision.loadStrings("/STR_ID.bin");
      for (int id = 0; id <= 97; ++id) {
         // Each id from 0 to 97 must give non-empty text that is not the loader's error string.
         assertTrue("string " + id, Collision.getString(id).length() > 0 && !Collision.getString(id).equals("Error in getString"));
      }
      for (int team = 0; team < 14; ++team) {
         // String ids 75 to 88 name the fourteen squad files; each squad must hold 16 players,
         // none null.
         Batter[] squad = Collision.loadPlayers("/" + Collision.getString(75 + team) + ".bin");
         for (int i = 0; i < squad.length; ++i) {
            assertNotNull("team " + team + " player " + i, squad[i]);
         }
         assertEquals(16, squad.length);
      }
      // Only two cells are checked: [12][23] must hold -1 and [0][0] must hold 0.
      int[][] map = Collision.loadMap("/mapdatacollision.bin", 24, 46, true);
      assertEquals(-1, map[12][23]);
      assertEquals(0, map[0][0]);
      String[] music = (String[])GameTestSupport.get("CricketGameCanvas", "musicFiles");
      for (int i = 0; i < music.length; ++i) {
         // Music names are stored without a leading slash, so one is added to resolve them from
         // the classpath root.
         assertNotNull(music[i], CricketGameCanvas.class.getResourceAsStream("/" + music[i]));
      }
   }
}
