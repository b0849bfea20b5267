import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Practice in the nets as a player runs it from the first start: batting, with the pause menu's
 * bowler and batsman types, then bowling to a left-hander, each until the pause menu's MAIN MENU
 * leaves it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest {
   private static CricketGameCanvas canvas;

   private static Object field(String name) {
      return GameTestSupport.get(GameTestSupport.match(), name);
   }

   private static void waitState(int state, int frames) {
      assertTrue("match state " + state, GameTestSupport.waitMatchState(state, frames));
   }

   /** From the main menu: Play, Practice, and bat (choice 0) or bowl (1) in the nets. */
   private static void nets(int choice) {
      GameTestSupport.press(-5);
      int[] keys = {-2, -2, -2, -5};
      for (int step = 0; step < 2; ++step) {
         for (int i = 0; i < 100 && (GameTestSupport.number(GameTestSupport.get(GameTestSupport.get(canvas, "gameScreen"), "state")) != step * 4
               || GameTestSupport.number(GameTestSupport.get("CricketGameScreen", "initStep")) < 0); ++i) {
            GameTestSupport.frames(1);
         }
         for (int i = step * (3 - choice); i < keys.length; ++i) {
            GameTestSupport.press(keys[i]);
         }
      }
      waitState(4, 100);
      assertEquals(Boolean.TRUE, field("paused"));
      assertEquals(Boolean.valueOf(choice == 0), field("batting"));
   }

   /**
    * One ball in the nets, fire at each step, until the next ball; the nets keep no score. With a
    * shot, 5 is played as the ball is bowled, and once the ball is gone the hint agrees with its timing.
    */
   private static void ball(boolean shot) {
      int count = GameTestSupport.number(field("aiCounter"));
      boolean bowled = false;
      boolean hinted = false;
      for (int i = 0; i < 300 && (!bowled || GameTestSupport.matchState() != 4); ++i) {
         int state = GameTestSupport.matchState();
         int timing = GameTestSupport.number(field("timingResult"));
         Object hint = field("hintText");
         if (shot && state == 10 && hint != null) {
            hinted = true;
            assertEquals(timing == 0 ? "Great timing" : "Time the ball better to achieve the best results.", hint);
         }
         if (state >= 4 && state <= 7 || state == 10) {
            GameTestSupport.press(-5);
         } else if (shot && state == 9 && !bowled) {
            GameTestSupport.press(53);
         } else {
            GameTestSupport.frames(1);
         }
         bowled |= state > 8;
      }
      assertEquals(shot, hinted);
      waitState(4, 1);
      assertEquals(count + 1, GameTestSupport.number(field("aiCounter")));
      assertEquals(0, ((Match)field("match")).getBalls(-1));
   }

   /** Opens the pause menu at the mark and picks an entry. */
   private static void choose(String label) {
      GameTestSupport.press(-7);
      waitState(18, 5);
      int entry = java.util.Arrays.asList((String[])field("menuLabels")).indexOf(label);
      for (int i = 0; i < 8 && GameTestSupport.number(field("cursorIndex")) != entry; ++i) {
         GameTestSupport.press(-2);
      }
      GameTestSupport.press(-5);
   }

   /** The match's named int tables as text, to compare before and after a ball. */
   private static String tables(String[] names) {
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < names.length; ++i) {
         text.append(java.util.Arrays.toString((int[])field(names[i])));
      }
      return text.toString();
   }

   /** MAIN MENU, confirmed, leaves the nets for the main menu. */
   private static void leave() {
      choose("MAIN MENU");
      assertEquals(3, GameTestSupport.number(field("lastOutcome")));
      for (int i = 0; i < 3 && GameTestSupport.match() != null; ++i) {
         GameTestSupport.press(-5);
         GameTestSupport.frames(8);
      }
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(2), 20));
      assertNull(GameTestSupport.get(canvas, "gameScreen"));
   }

   @BeforeClass
   public static void startGame() {
      canvas = GameTestSupport.start();
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(1), 100));
      GameTestSupport.press(-7);
      GameTestSupport.press(53);
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(2), 100));
   }

   @Test
   public void a_battingInTheNetsFacesTheBowlerAndBatsmanChosenUntilBack() {
      nets(0);
      // two hits: the second one's hint is its own
      ball(true);
      ball(true);
      // BOWLER TYPE: a fast bowler bowls the next ball
      choose("BOWLER TYPE");
      assertEquals(1, GameTestSupport.number(field("lastOutcome")));
      GameTestSupport.press(-5);
      waitState(4, 5);
      Batter bowler = (Batter)field("batterCell");
      assertTrue(bowler.fast && !bowler.isSpin());
      assertEquals(2, GameTestSupport.number(field("bowlStyle")));
      // BATSMAN TYPE: right hand, then left hand, takes his guard on the other side
      choose("BATSMAN TYPE");
      GameTestSupport.press(-2);
      GameTestSupport.press(-5);
      waitState(4, 5);
      assertEquals(Boolean.TRUE, GameTestSupport.get(field("batter"), "rightHanded"));
      assertEquals(0, GameTestSupport.number(GameTestSupport.get(field("pitch"), "side")));
      choose("BATSMAN TYPE");
      GameTestSupport.press(-5);
      waitState(4, 5);
      assertEquals(Boolean.FALSE, GameTestSupport.get(field("batter"), "rightHanded"));
      assertEquals(1, GameTestSupport.number(GameTestSupport.get(field("pitch"), "side")));
      // the bowler aims at a mirrored pitch layout for him; the shared layouts keep their columns
      String[] layouts = {"layoutDefault", "layoutHigh", "layoutWide"};
      String shared = tables(layouts);
      ball(false);
      assertEquals(shared, tables(layouts));
      leave();
   }

   @Test
   public void b_bowlingInTheNetsUntilBack() {
      nets(1);
      ball(false);
      // a left-handed batsman reads mirrored shot weights; the shared weights keep their columns
      choose("BATSMAN TYPE");
      GameTestSupport.press(-5);
      waitState(4, 5);
      assertEquals(Boolean.FALSE, GameTestSupport.get(field("batter"), "rightHanded"));
      String[] weights = {"fieldWeightA", "fieldWeightB", "fieldWeightC"};
      String shared = tables(weights);
      ball(false);
      assertEquals(shared, tables(weights));
      leave();
   }
}
