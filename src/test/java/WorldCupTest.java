import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The world cup (the Modes menu's mode 2) as a player runs it with team 2 of group A, one game
 * from its first start, through KnockoutTest's helpers: a matchday, Exit and Continue, the rest of
 * the group stage ending in a loss, and the quarter-final. Every upset chance in Tables.winChances
 * is set to 100, so each match that TournamentCanvas decides by the ratings goes to the
 * lower-rated team.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldCupTest {
   private static int[][] savedResults;
   private static int[][][] savedStats;

   @BeforeClass
   public static void startGame() {
      for (int i = 0; i < Tables.winChances.length; ++i) {
         Tables.winChances[i][1] = 100;
      }
      KnockoutTest.startGame();
   }

   private static Object tc(String field) {
      return KnockoutTest.tc(field);
   }

   private static int[] row(int a, int b, int winner) {
      return new int[]{a, b, winner};
   }

   /**
    * Play decides matchday 0 in both groups (ids 1 v 6, ratings 84 v 64; 8 v 13, 82 v 62) and group
    * B's game of matchday 1 (9 v 12), each for the lower-rated team; team 2 plays team 5 and wins.
    * The fixtures and the standings (two pages) open from the menu.
    */
   @Test
   public void a_matchdayUpdatesStandingsAndFixtures() {
      KnockoutTest.mode(2);
      KnockoutTest.pickTeam(2);
      KnockoutTest.tcReach(0);
      KnockoutTest.playMatch(true);
      KnockoutTest.tcReach(0);
      assertEquals(2, KnockoutTest.number(tc("currentMatch")));
      savedResults = (int[][])tc("matchResults");
      assertArrayEquals(row(1, 6, 6), savedResults[0]);
      assertArrayEquals(row(8, 13, 13), savedResults[1]);
      assertArrayEquals(row(2, 5, 2), savedResults[2]);
      assertArrayEquals(row(9, 12, 12), savedResults[3]);
      assertEquals(-1, savedResults[4][2]);
      savedStats = (int[][][])tc("teamStats");
      assertArrayEquals(new int[]{2, 1, 1, 0, 0}, savedStats[0][2]);
      assertArrayEquals(new int[]{5, 1, 0, 1, 0}, savedStats[0][5]);
      assertArrayEquals(new int[]{1, 1, 0, 1, 0}, savedStats[0][1]);
      assertArrayEquals(new int[]{13, 1, 1, 0, 0}, savedStats[1][6]);
      GameTestSupport.press(-2);
      GameTestSupport.press(-5);
      KnockoutTest.tcReach(10);
      GameTestSupport.press(-7);
      KnockoutTest.tcReach(0);
      GameTestSupport.press(-2);
      GameTestSupport.press(-2);
      GameTestSupport.press(-5);
      KnockoutTest.tcReach(6);
      GameTestSupport.press(-4);
      assertEquals(1, KnockoutTest.number(tc("cursor")));
      GameTestSupport.press(-7);
      KnockoutTest.tcReach(0);
   }

   /** Exit, tapped twice (a tap selects, the next opens), saves; Continue reads it back the same. */
   @Test
   public void b_exitByTapSavesAndContinueReadsItBack() {
      int y = 100 + 3 * (25 + CricketGameCanvas.font.getHeight());
      GameTestSupport.tap(120, y);
      GameTestSupport.tap(120, y);
      KnockoutTest.reach(2);
      assertEquals("2", KnockoutTest.record()[0]);
      KnockoutTest.mode(2);
      KnockoutTest.modesReach(10);
      GameTestSupport.press(-5);
      KnockoutTest.reach(11);
      KnockoutTest.tcReach(0);
      assertEquals(2, KnockoutTest.number(tc("currentMatch")));
      assertEquals(2, KnockoutTest.number(tc("selectedTeam")));
      int[][] results = (int[][])tc("matchResults");
      int[][][] stats = (int[][][])tc("teamStats");
      assertEquals(savedResults.length, results.length);
      for (int i = 0; i < results.length; ++i) {
         assertArrayEquals(savedResults[i], results[i]);
      }
      for (int i = 0; i < 14; ++i) {
         assertArrayEquals(savedStats[i / 7][i % 7], stats[i / 7][i % 7]);
      }
   }

   /**
    * Four more wins and a loss in the last matchday (2 v 3): 15 points still make the top four,
    * so the knockout is drawn and Play meets a real team; losing that quarter-final ends the run.
    */
   @Test
   public void c_lastGroupMatchLostStillDrawsTheKnockout() {
      for (int i = 0; i < 4; ++i) {
         KnockoutTest.playMatch(true);
         KnockoutTest.tcReach(0);
      }
      KnockoutTest.playMatch(false);
      KnockoutTest.tcReach(0);
      assertEquals(21, KnockoutTest.number(tc("currentMatch")));
      int[] teams = (int[])tc("knockoutTeams");
      assertEquals(8, teams.length);
      assertTrue(teams[0] == 2 || teams[1] == 2 || teams[2] == 2 || teams[3] == 2);
      KnockoutTest.playMatch(false);
      KnockoutTest.tcReach(8);
      int opponent = KnockoutTest.number(tc("opponentTeam"));
      assertTrue(opponent >= 7);
      assertEquals(opponent, ((int[])tc("finalTeams"))[0]);
      assertEquals(opponent, ((int[][])tc("matchResults"))[KnockoutTest.number(tc("knockoutIndex"))][2]);
      GameTestSupport.press(-7);
      KnockoutTest.reach(2);
   }
}
