import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The knockout ladder (the Modes menu's mode 1) as a player runs it, one game from its first
 * start: a round won and the ladder saved, the resume menu's Continue, the rounds up to the title,
 * and after the resume menu's New Game a ladder lost in its first round. Each test starts and ends
 * on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KnockoutTest {
   private static int[][] savedRounds;

   /** Starts the game and leaves the title for the main menu (the helpers serve WorldCupTest too). */
   @BeforeClass
   public static void startGame() {
      GameTestSupport.start();
      reach(1);
      GameTestSupport.press(-7);
      GameTestSupport.press(53);
      reach(2);
   }

   static void reach(int state) {
      assertTrue("state " + state, GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(state), 100));
   }

   static int number(Object value) {
      return value == null ? -99 : ((Number)value).intValue();
   }

   /** A field of the tournament screen, or null while there is none. */
   static Object tc(String field) {
      Object tournament = GameTestSupport.get(MBL_DEFAULT.canvas, "worldCup");
      return tournament == null ? null : GameTestSupport.get(tournament, field);
   }

   /** Waits for the tournament screen to reach a state and run its setup. */
   static void tcReach(int state) {
      for (int i = 0; i < 100 && (number(tc("state")) != state || number(tc("frame")) < 0); ++i) {
         GameTestSupport.frames(1);
      }
      assertEquals(state, number(tc("state")));
   }

   /** Waits for the Modes screen to reach a state and load it. */
   static void modesReach(int state) {
      for (int i = 0; i < 100 && (number(GameTestSupport.get(GameTestSupport.get(MBL_DEFAULT.canvas, "gameScreen"), "state")) != state
            || number(GameTestSupport.get("CricketGameScreen", "initStep")) < 0); ++i) {
         GameTestSupport.frames(1);
      }
   }

   /** From the main menu (Play) or the Modes menu: the Modes menu's entry (1 knockout, 2 world cup). */
   static void mode(int entry) {
      if (number(GameTestSupport.get("CricketGameCanvas", "state")) == 2) {
         GameTestSupport.press(-5);
      }
      reach(8);
      modesReach(0);
      for (int i = 0; i < 4 && number(GameTestSupport.get("CricketGameScreen", "cursor")) != entry; ++i) {
         GameTestSupport.press(-2);
      }
      GameTestSupport.press(-5);
   }

   /** Pick a team: right until the team, fire; match settings as they are: fire. */
   static void pickTeam(int team) {
      modesReach(9);
      for (int i = 0; i < team; ++i) {
         GameTestSupport.press(-4);
      }
      GameTestSupport.press(-5);
      modesReach(1);
      GameTestSupport.press(-5);
      reach(11);
   }

   /**
    * From the ladder, or the world cup menu on Play: the VS screen, pick your XI as it stands, the
    * toss (fire calls heads, fire again bats or goes on) and the match past its instruction pages.
    * The match is then ended the way its own result is reached: MatchScreen's state 17 with phase
    * -1, as the end of a delivery sets them once the innings are over ("Came in
    * STATE_MATCH_RESULT"), and the statics matchOver (over), ballBowled (won) and ballCaught (tie),
    * as setupInnings's match-over branch sets them. Fire on that result saves the match's stats
    * and hands back to the tournament.
    */
   static void playMatch(boolean win) {
      GameTestSupport.press(-5);
      tcReach(7);
      GameTestSupport.press(-5);
      tcReach(2);
      GameTestSupport.press(-6);
      tcReach(3);
      GameTestSupport.press(-5);
      GameTestSupport.press(-5);
      tcReach(5);
      Object match = tc("matchScreen");
      for (int i = 0; i < 100 && number(GameTestSupport.get(match, "state")) < 2; ++i) {
         if (number(GameTestSupport.get(match, "state")) == 0) {
            GameTestSupport.press(-5);
         }
         GameTestSupport.frames(1);
      }
      for (int i = 0; i < 10 && number(GameTestSupport.get(match, "state")) != 17; ++i) {
         GameTestSupport.set(match, "phase", Byte.valueOf((byte)-1));
         GameTestSupport.set(match, "state", Integer.valueOf(17));
         GameTestSupport.frames(1);
      }
      GameTestSupport.set("MatchScreen", "matchOver", Boolean.TRUE);
      GameTestSupport.set("MatchScreen", "ballBowled", Boolean.valueOf(win));
      GameTestSupport.set("MatchScreen", "ballCaught", Boolean.FALSE);
      GameTestSupport.press(-5);
      for (int i = 0; i < 100 && number(tc("state")) == 5; ++i) {
         GameTestSupport.frames(1);
      }
   }

   static String[] record() {
      return SaveStore.read(SaveStore.recordName);
   }

   @Test
   public void a_roundWonMovesUpTheLadderAndBackSavesIt() {
      mode(1);
      pickTeam(3);
      tcReach(1);
      assertEquals(0, number(tc("currentMatch")));
      playMatch(true);
      tcReach(1);
      assertEquals(1, number(tc("currentMatch")));
      savedRounds = (int[][])tc("roundResults");
      assertEquals(2, savedRounds[0][1]);
      assertEquals(-1, savedRounds[1][1]);
      GameTestSupport.press(-7);
      reach(2);
      String[] saved = record();
      assertEquals("1", saved[SaveIndex.KO_DATA_START]);
      assertEquals("3", saved[SaveIndex.KO_DATA_START + 1]);
      assertEquals("4^" + savedRounds[0][0] + "^2^" + savedRounds[1][0] + "^-1^" + savedRounds[2][0] + "^-1^" + savedRounds[3][0] + "^-1^",
            saved[SaveIndex.KO_ROUNDS]);
   }

   /**
    * The world cup's pick-a-team screen sets the chosen team back to 0 before the ladder is
    * continued, so the squad screen must load the restored team's players, not that one's.
    */
   @Test
   public void b_resumeMenuContinuesTheSavedLadderWithItsTeam() {
      mode(2);
      modesReach(9);
      GameTestSupport.press(-7);
      assertEquals(0, CricketGameScreen.team1Index);
      mode(1);
      modesReach(10);
      GameTestSupport.press(-5);
      reach(11);
      tcReach(1);
      assertEquals(1, number(tc("currentMatch")));
      assertEquals(3, number(tc("selectedTeam")));
      int[][] rounds = (int[][])tc("roundResults");
      for (int i = 0; i < rounds.length; ++i) {
         assertArrayEquals(savedRounds[i], rounds[i]);
      }
      GameTestSupport.press(-5);
      tcReach(7);
      assertEquals(rounds[1][0], number(tc("opponentTeam")));
      GameTestSupport.press(-5);
      tcReach(2);
      Batter[] squad = Collision.loadPlayers("/" + Collision.getString(75 + 3) + ".bin");
      assertEquals(squad[0].name, ((Batter[])tc("teamRoster"))[0].name);
      GameTestSupport.press(-7);
      tcReach(1);
      GameTestSupport.press(-7);
      reach(2);
   }

   /** Each match's stats go on from the saved ones, and the title adds to KO Tournaments Won. */
   @Test
   public void c_threeMoreRoundsWonMakeChampionsAndCountInTheStats() {
      mode(1);
      modesReach(10);
      GameTestSupport.press(-5);
      reach(11);
      for (int round = 1; round < 4; ++round) {
         tcReach(1);
         assertEquals(round, number(tc("currentMatch")));
         playMatch(true);
      }
      tcReach(8);
      assertEquals(Boolean.TRUE, tc("tournamentOver"));
      assertEquals("1", record()[SaveIndex.STATS + 8]);
      assertEquals("4", record()[SaveIndex.STATS + 6]);
      GameTestSupport.press(-7);
      reach(2);
   }

   @Test
   public void d_newGameAfterConfirmationStartsALadderThatALossEnds() {
      mode(1);
      modesReach(10);
      GameTestSupport.press(-2);
      GameTestSupport.press(-5);
      GameTestSupport.press(-5);
      modesReach(9);
      assertEquals("-1", record()[SaveIndex.KO_DATA_START]);
      pickTeam(0);
      tcReach(1);
      assertEquals(0, number(tc("currentMatch")));
      assertEquals(0, number(tc("selectedTeam")));
      playMatch(false);
      tcReach(8);
      assertEquals(Boolean.FALSE, tc("tournamentOver"));
      assertEquals(3, ((int[][])tc("roundResults"))[0][1]);
      GameTestSupport.press(-7);
      reach(2);
   }
}
