import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A quick match as a player runs it, from the main menu: Choose Sides, Match Settings, Pick your
 * XI, the toss, the user's batting innings, the innings change, the result and back to Choose
 * Sides. The match is played once (the first test to need it plays it); only the balls already
 * bowled are skipped, by setting the innings' ball count.
 */
public class QuickMatchTest {
   private static CricketGameCanvas canvas;
   private static boolean played;
   private static String[] statsBefore;
   private static String[] statsAfter;
   private static String[] statsShown;
   private static int team1;
   private static int team2;
   private static Batter swapped;
   private static Batter firstOfMatch;
   private static int difficulty;
   private static int battingBalls;
   private static int resultState = -1;
   private static int sidesState = -1;

   @BeforeClass
   public static void startGame() {
      canvas = GameTestSupport.start();
   }

   private static Object screen() {
      return GameTestSupport.get(canvas, "gameScreen");
   }

   private static int state(Object o) {
      return ((Integer) GameTestSupport.get(o, "state")).intValue();
   }

   private static Object match() {
      return GameTestSupport.get(screen(), "match");
   }

   /** Waits for the match screen to reach a state, pressing a key every few frames if given. */
   private static void reach(int wanted, int key, int frames) {
      for (int i = 0; i < frames && state(match()) != wanted; i += 4) {
         if (key != 0) {
            GameTestSupport.press(key);
         } else {
            GameTestSupport.frames(4);
         }
      }
      assertEquals(wanted, state(match()));
   }

   private static void waitScreen(int wanted) {
      for (int i = 0; i < 60 && (screen() == null || state(screen()) != wanted
            || !Integer.valueOf(0).equals(GameTestSupport.get("CricketGameScreen", "initStep"))); ++i) {
         GameTestSupport.frames(1);
      }
      assertEquals(wanted, state(screen()));
   }

   private static Object innings() {
      return GameTestSupport.get(match(), "match");
   }

   private static Object side(int index) {
      return ((Object[]) GameTestSupport.get(innings(), "sides"))[index];
   }

   private static String[] stats() {
      String[] record = SaveStore.read(SaveStore.recordName);
      String[] stats = new String[SaveIndex.STAT_LIMIT - SaveIndex.STATS];
      System.arraycopy(record, SaveIndex.STATS, stats, 0, stats.length);
      return stats;
   }

   /** Picks from the batsman or bowler list: fire takes the highlighted player, down moves on. */
   private static void pick() {
      int wanted = state(match());
      for (int i = 0; i < 12 && state(match()) == wanted; ++i) {
         GameTestSupport.press(-5);
         if (state(match()) == wanted) {
            GameTestSupport.press(-2);
         }
      }
   }

   private static synchronized void playOnce() {
      if (played) {
         return;
      }
      played = true;
      // sound question (no), title, main menu: Play
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(1), 100));
      GameTestSupport.frames(2);
      GameTestSupport.press(-7);
      for (int i = 0; i < 20 && !Integer.valueOf(2).equals(GameTestSupport.get("CricketGameCanvas", "state")); ++i) {
         GameTestSupport.press(53);
      }
      statsBefore = stats();
      GameTestSupport.frames(4);
      GameTestSupport.press(-5);
      waitScreen(0);
      // Modes: the first entry is the quick match
      GameTestSupport.press(-5);
      waitScreen(2);
      // Choose Sides: side one steps onto side two, which steps aside; side two skips side one
      GameTestSupport.press(-4);
      GameTestSupport.press(-5);
      GameTestSupport.press(-4);
      team1 = CricketGameScreen.team1Index;
      team2 = CricketGameScreen.team2Index;
      GameTestSupport.press(-5);
      waitScreen(1);
      // Match Settings: harder, then the overs row round to the shortest choice
      GameTestSupport.press(-4);
      GameTestSupport.press(-2);
      GameTestSupport.press(-4);
      GameTestSupport.press(-4);
      assertEquals(1, CricketGameScreen.modeIndex);
      GameTestSupport.press(-5);
      waitScreen(3);
      // Pick your XI: mark the first player, move down, swap; then on to the toss
      Batter[] squad = (Batter[]) GameTestSupport.get("CricketGameScreen", "availablePlayers");
      GameTestSupport.press(-5);
      GameTestSupport.press(-2);
      int cursor = ((Integer) GameTestSupport.get(screen(), "itemCursor")).intValue();
      swapped = squad[cursor];
      GameTestSupport.press(-5);
      GameTestSupport.press(-6);
      waitScreen(4);
      // toss: bat
      GameTestSupport.press(-5);
      waitScreen(8);
      firstOfMatch = ((Batter[]) GameTestSupport.get(match(), "playersA"))[0];
      difficulty = MatchScreen.mode;
      // the match: help pages, then the two batsmen are picked from the list
      reach(2, -5, 120);
      pick();
      reach(4, 0, 40);
      assertEquals(Boolean.TRUE, GameTestSupport.get(match(), "batting"));
      // the last ball of the innings: earlier balls are skipped (a wide, or a miss that is no
      // ball, brings one more)
      GameTestSupport.set(side(0), "balls", Integer.valueOf(Tables.overs[0] * 6 - 1));
      for (int ball = 0; ball < 4 && Match.currentInnings() == 0; ++ball) {
         reach(7, -5, 40);
         // the batsman's wait before the run-up is skipped
         for (int i = 0; i < 10 && ((Number) GameTestSupport.get(match(), "phase")).intValue() == -1; ++i) {
            GameTestSupport.frames(1);
         }
         GameTestSupport.set(match(), "animFrame", Integer.valueOf(0));
         reach(9, 0, 80);
         // a shot played by a tap on the first of the nine shot buttons
         GameTestSupport.frames(4);
         GameTestSupport.tap(19, 185);
         assertEquals(1, ((Integer) GameTestSupport.get(match(), "shotChoice")).intValue());
         // the ball's cards lead to the next ball or to the innings change
         for (int i = 0; i < 400 && Match.currentInnings() == 0 && state(match()) != 4; ++i) {
            if (state(match()) == 16) {
               GameTestSupport.press(-5);
            } else {
               GameTestSupport.frames(1);
            }
         }
      }
      battingBalls = ((Integer) GameTestSupport.get(side(0), "balls")).intValue();
      assertEquals(Boolean.FALSE, GameTestSupport.get(match(), "batting"));
      // second innings: pick a bowler, then simulate the computer's innings from the pause menu
      reach(3, -5, 40);
      pick();
      reach(4, 0, 40);
      GameTestSupport.press(-7);
      reach(18, 0, 20);
      GameTestSupport.press(-2);
      GameTestSupport.press(-5);
      reach(17, -5, 80);
      resultState = state(match());
      GameTestSupport.press(-5);
      GameTestSupport.frames(4);
      sidesState = screen() == null ? -1 : state(screen());
      statsAfter = stats();
      // back to the main menu, whose Stats entry (the third) shows the saved figures
      for (int i = 0; i < 6 && !Integer.valueOf(2).equals(GameTestSupport.get("CricketGameCanvas", "state")); ++i) {
         GameTestSupport.press(-7);
      }
      for (int i = 0; i < 6 && !Integer.valueOf(2).equals(GameTestSupport.get(MBL_DEFAULT.canvas, "selection")); ++i) {
         GameTestSupport.press(-2);
      }
      GameTestSupport.press(-5);
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(13), 40));
      GameTestSupport.frames(4);
      statsShown = (String[]) GameTestSupport.get(MBL_DEFAULT.canvas, "statsValues");
   }

   @Test
   public void quickMatchRunsFromChooseSidesThroughBattingToResultAndBack() {
      playOnce();
      // side one stepped onto side two, which stepped aside; side two then skipped side one
      assertEquals(1, team1);
      assertEquals(2, team2);
      assertEquals(1, difficulty);
      assertEquals(5, Tables.overs[CricketGameScreen.oversIndex]);
      assertSame(swapped, firstOfMatch);
      assertEquals(Tables.overs[0] * 6, battingBalls);
      assertEquals(17, resultState);
      assertEquals(2, sidesState);
   }

   @Test
   public void finishedMatchStatsReachTheStatsSlots() {
      playOnce();
      // the computer's simulated chase passes the user's total by one run: a lost match
      assertFalse(java.util.Arrays.equals(statsBefore, statsAfter));
      assertEquals(Integer.parseInt(statsBefore[7]) + 1, Integer.parseInt(statsAfter[7]));
      assertEquals(statsBefore[6], statsAfter[6]);
      assertEquals(statsAfter[7], statsShown[SaveIndex.STATS + 7]);
   }
}
