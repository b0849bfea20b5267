import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The front end as a player runs it, one game from its first start: the title and the build
 * number, the main menu, settings, help, about, stats and exit, in that order (each test starts
 * and ends on the main menu; exit ends the game). Also the helpers the screens read taps and
 * strings through.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   private static final String GAME = "CricketGameCanvas";
   private static CricketGameCanvas canvas;

   @BeforeClass
   public static void startGame() {
      canvas = GameTestSupport.start();
   }

   private static Object get(String field) {
      return GameTestSupport.get(GAME, field);
   }

   private static Object field(String field) {
      return GameTestSupport.get(canvas, field);
   }

   /** Waits for a screen whose loader has run (the match screens, 8, load their own). */
   private static void reach(int state) {
      assertTrue("state " + state, GameTestSupport.waitFor(GAME, "state", Integer.valueOf(state), 100));
      assertTrue(state == 8 || GameTestSupport.waitFor(GAME, "stage", Integer.valueOf(0), 100));
   }

   /** Backs to the main menu, moves its selection down to an entry and opens it with fire. */
   private static void open(int entry, int state) {
      for (int i = 0; i < 3 && !Integer.valueOf(2).equals(get("state")); ++i) {
         GameTestSupport.press(-7);
      }
      reach(2);
      for (int i = 0; i < 6 && !Integer.valueOf(entry).equals(get("selection")); ++i) {
         GameTestSupport.press(-2);
      }
      GameTestSupport.press(-5);
      reach(state);
   }

   private static String[] record() {
      return SaveStore.read(SaveStore.recordName);
   }

   @Test
   public void a_firstStartWritesDefaultsAndEachTitleLeaveRaisesBuild() throws Exception {
      reach(1);
      RecordStore store = RecordStore.openRecordStore(SaveStore.recordName, false);
      assertEquals(1, store.getNumRecords());
      store.closeRecordStore();
      assertArrayEquals(SaveStore.split(SaveStore.defaultRecord), record());
      // sound question: left soft key says yes; then 5 leaves the title
      GameTestSupport.press(-6);
      assertEquals(Boolean.TRUE, get("musicOn"));
      GameTestSupport.press(53);
      reach(2);
      assertEquals("1", record()[SaveIndex.LAUNCH_COUNT]);
      // the title again, as the next start reaches it (state 3 idles the loop meanwhile): the
      // right soft key says no, a tap leaves the title
      GameTestSupport.set(GAME, "state", Integer.valueOf(3));
      GameTestSupport.frames(2);
      GameTestSupport.set(GAME, "stage", Integer.valueOf(-1));
      GameTestSupport.set(GAME, "state", Integer.valueOf(1));
      reach(1);
      GameTestSupport.press(-7);
      assertEquals(Boolean.FALSE, get("musicOn"));
      GameTestSupport.tap(120, 160);
      reach(2);
      String[] saved = record();
      assertEquals("2", saved[SaveIndex.LAUNCH_COUNT]);
      saved[SaveIndex.LAUNCH_COUNT] = "0";
      assertArrayEquals(SaveStore.split(SaveStore.defaultRecord), saved);
   }

   @Test
   public void b_mainMenuOpensEveryEntryByKeysAndTaps() {
      reach(2);
      GameTestSupport.press(-1);
      assertEquals(5, get("selection"));
      // a first tap on Stats selects it, a second opens it
      int statsY = 100 + 2 * (25 + CricketGameCanvas.font.lineHeight());
      GameTestSupport.tap(120, statsY);
      assertEquals(2, get("selection"));
      assertEquals(2, get("state"));
      GameTestSupport.tap(120, statsY);
      reach(13);
      GameTestSupport.press(-7);
      // Play, Settings, Stats, Help, About, Exit
      int[] screens = {8, 5, 13, 4, 6, 7};
      for (int entry = 0; entry < screens.length; ++entry) {
         open(entry, screens[entry]);
         if (entry == 0) {
            // the match screens' own menu loads before it reads back
            Object screen = field("gameScreen");
            for (int i = 0; i < 100 && !Integer.valueOf(0).equals(GameTestSupport.get(screen, "initStep")); ++i) {
               GameTestSupport.frames(1);
            }
         }
         GameTestSupport.press(-7);
      }
      reach(2);
   }

   @Test
   public void c_settingsSwitchSoundAndVibrateByKeysAndTaps() {
      open(1, 5);
      boolean sound = CricketGameCanvas.musicOn;
      GameTestSupport.press(-4);
      assertEquals(!sound, CricketGameCanvas.musicOn);
      GameTestSupport.press(-3);
      assertEquals(sound, CricketGameCanvas.musicOn);
      // the right arrow of the sound row, drawn at (170, 160)
      GameTestSupport.tap(170, 160);
      assertEquals(!sound, CricketGameCanvas.musicOn);
      GameTestSupport.press(-2);
      GameTestSupport.press(-4);
      assertTrue(CricketGameCanvas.vibrateOn);
      // between the sound arrows selects that row; its left arrow then switches it
      GameTestSupport.tap(120, 160);
      assertEquals(0, get("selection"));
      GameTestSupport.tap(120, 220);
      GameTestSupport.tap(70, 220);
      assertFalse(CricketGameCanvas.vibrateOn);
      assertEquals(!sound, CricketGameCanvas.musicOn);
      GameTestSupport.press(-7);
      reach(2);
   }

   @Test
   public void d_helpPagesScrollAndAboutScrolls() {
      open(3, 4);
      GameTestSupport.press(-5);
      assertEquals(Boolean.TRUE, field("showingDetail"));
      assertEquals((byte)1, field("helpPage"));
      GameTestSupport.press(-4);
      assertEquals((byte)2, field("helpPage"));
      GameTestSupport.press(-3);
      assertEquals((byte)1, field("helpPage"));
      GameTestSupport.press(-3);
      assertEquals((byte)2, field("helpPage"));
      // the right page arrow, drawn at (210, 30)
      GameTestSupport.tap(210, 30);
      assertEquals((byte)1, field("helpPage"));
      GameTestSupport.press(-2);
      int down = ((Integer)field("panelY")).intValue();
      assertTrue(down < 100);
      GameTestSupport.press(-1);
      assertTrue(((Integer)field("panelY")).intValue() > down);
      // back to the list; a first tap on GAME MODES selects it, a second opens it
      GameTestSupport.press(-7);
      GameTestSupport.tap(120, 190);
      assertEquals(1, get("selection"));
      GameTestSupport.tap(120, 190);
      assertEquals(Boolean.TRUE, field("showingDetail"));
      GameTestSupport.press(-2);
      assertTrue(((Integer)field("scrollOffset")).intValue() > -10);
      GameTestSupport.press(-7);
      GameTestSupport.press(-7);
      open(4, 6);
      GameTestSupport.press(-2);
      int offset = ((Integer)field("scrollOffset")).intValue();
      assertTrue(offset > 0);
      GameTestSupport.press(-1);
      assertTrue(((Integer)field("scrollOffset")).intValue() < offset);
      GameTestSupport.press(-7);
      reach(2);
   }

   @Test
   public void e_statsShowWhatTheRecordHolds() {
      open(2, 13);
      assertEquals("0", ((String[])field("statsValues"))[SaveIndex.STATS + 6]);
      GameTestSupport.press(-7);
      // a finished match writes the 13 stats slots
      String[] saved = record();
      for (int i = 0; i < 13; ++i) {
         saved[SaveIndex.STATS + i] = String.valueOf(10 + i);
      }
      SaveStore.write(SaveStore.recordName, saved);
      open(2, 13);
      String[] shown = (String[])field("statsValues");
      for (int i = 0; i < 13; ++i) {
         assertEquals(String.valueOf(10 + i), shown[SaveIndex.STATS + i]);
      }
      GameTestSupport.press(-7);
      reach(2);
   }

   @Test
   public void f_exitNoReturnsYesEndsTheGame() {
      open(5, 7);
      GameTestSupport.press(-7);
      open(5, 7);
      GameTestSupport.press(-6);
      assertEquals(Boolean.TRUE, get("stopped"));
      // the loop runs no more frames: back no longer returns to the menu
      GameTestSupport.press(-7);
      assertEquals(7, get("state"));
   }

   /** Taps are tested with a rectangle whose right and bottom edges lie outside; -1 is no tap. */
   @Test
   public void g_rectangleEdgesAndStringSeparators() throws Exception {
      assertTrue(Collision.hitTest(215, 295, 215, 295, 25, 25));
      assertTrue(Collision.hitTest(239, 319, 215, 295, 25, 25));
      assertFalse(Collision.hitTest(240, 300, 215, 295, 25, 25));
      assertFalse(Collision.hitTest(230, 320, 215, 295, 25, 25));
      assertFalse(Collision.hitTest(214, 300, 215, 295, 25, 25));
      assertFalse(Collision.hitTest(-1, -1, 0, 0, 240, 320));
      // entries are separated by "<>": entry 0 comes before the first, the last runs to the end
      Collision.loadStrings("/STR_ID.bin");
      StringBuffer text = new StringBuffer();
      InputStream in = MenuTest.class.getResourceAsStream("/STR_ID.bin");
      for (int ch; (ch = in.read()) != -1; ) {
         text.append((char)ch);
      }
      String[] entries = text.toString().split("<>", -1);
      assertTrue(text.toString().startsWith(Collision.getString(0) + "<>Yes<>No<>"));
      assertEquals("Yes", Collision.getString(1));
      assertEquals(entries[entries.length - 1], Collision.getString(entries.length - 1));
   }
}
