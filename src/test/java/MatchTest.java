import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The match's score as MatchScreen keeps it through Match, InningsSide and Batter: squad lines,
 * the figures of a delivery, the ends of an innings and the computer's simulated innings.
 */
public class MatchTest {
   @BeforeClass
   public static void setUpDevice() {
      GameTestSupport.setUpDevice();
      Collision.loadStrings("/STR_ID.bin");
   }

   private static Batter[] squad(String path) {
      Batter[] players = Collision.loadPlayers(path);
      Batter[] eleven = new Batter[11];
      System.arraycopy(players, 0, eleven, 0, 11);
      return eleven;
   }

   /**
    * A match of the given overs in which the user's side (team1) bats first or not, started. It is
    * a nets match, where the computer picks every batter and bowler without the user's lists.
    */
   private static Match started(boolean userBatsFirst, int overs) {
      Match match = new Match(squad("/team1.bin"), squad("/team2.bin"), userBatsFirst, overs, true);
      assertTrue(match.nextSide());
      return match;
   }

   @Test
   public void squadLineParsesIntoThePlayerTheSquadScreenShows() {
      Batter player = new Batter("Tom Archer       62 08 20 03 L R 4 O W K");
      assertEquals("Tom Archer", player.name.trim());
      // the squad screen shows base plus bonus of each rating
      assertEquals(70, player.battingBase + player.battingBonus);
      assertEquals(23, player.bowlingBase + player.bowlingBonus);
      assertFalse(player.isRightHanded());
      assertTrue(player.isRightArm());
      assertTrue(player.legSpin && player.isSpin() && !player.isFast());
      assertTrue(player.swingsOut() && player.wideLine && !player.highLine);
      assertTrue(player.isKeeper);
      Batter[] squad = Collision.loadPlayers("/team1.bin");
      int keepers = 0;
      for (int i = 0; i < squad.length; ++i) {
         keepers += squad[i].isKeeper ? 1 : 0;
      }
      assertEquals(1, keepers);
   }

   @Test
   public void runsExtrasAndWicketsReachTheTotalAndBothPlayersFigures() {
      Match match = started(true, 5);
      Batter batter = match.nextBatsman();
      Batter partner = match.nextBatsman();
      Batter bowler = match.nextBowler();
      assertTrue(batter != partner && bowler != null);
      match.addBall(batter, bowler);
      match.addRuns(batter, bowler, 4);
      assertEquals(4, match.getTotalRuns(-1));
      assertEquals(1, match.getBalls(-1));
      assertEquals(4, batter.runs);
      assertEquals(1, batter.ballsFaced);
      assertEquals(4, bowler.runsConceded);
      assertEquals(1, bowler.ballsBowled);
      // an extra goes to the total and the bowler, not to the batter or the balls
      match.addExtra(bowler, 1);
      assertEquals(5, match.getTotalRuns(-1));
      assertEquals(5, bowler.runsConceded);
      assertEquals(4, batter.runs);
      assertEquals(1, match.getBalls(-1));
      match.addBall(batter, bowler);
      match.addWicket(batter, bowler, (byte)1);
      assertEquals(1, match.getWickets(-1));
      assertEquals(1, bowler.wickets);
      assertEquals(1, batter.dismissal);
      // a run out is the side's wicket but not the bowler's
      match.addBall(partner, bowler);
      match.addWicket(partner, bowler, (byte)3);
      assertEquals(2, match.getWickets(-1));
      assertEquals(1, bowler.wickets);
      // the next batter in is neither of the two out
      Batter next = match.nextBatsman();
      assertTrue(next != batter && next != partner && next.dismissal == 0);
   }

   @Test
   public void anInningsEndsAllOutOnItsOversAndWhenTheChasePassesTheTarget() {
      Match match = started(true, 5);
      Batter bowler = match.nextBowler();
      for (int wicket = 0; wicket < 10; ++wicket) {
         assertFalse(match.isMatchOver());
         Batter batter = match.nextBatsman();
         match.addBall(batter, bowler);
         match.addWicket(batter, bowler, (byte)1);
      }
      assertTrue(match.isMatchOver());

      match = started(true, 5);
      bowler = match.nextBowler();
      Batter batter = match.nextBatsman();
      for (int ball = 0; ball < 30; ++ball) {
         assertFalse(match.isMatchOver());
         match.addBall(batter, bowler);
         match.addRuns(batter, bowler, 1);
      }
      assertTrue(match.isMatchOver());
      // the chase: level is not over, one run more is, and the side batting second wins
      assertTrue(match.nextSide());
      bowler = match.nextBowler();
      batter = match.nextBatsman();
      match.addBall(batter, bowler);
      match.addRuns(batter, bowler, 30);
      assertFalse(match.isMatchOver());
      assertEquals(0, match.getResult());
      match.addExtra(bowler, 1);
      assertTrue(match.isMatchOver());
      assertEquals(-1, match.getResult());
      assertFalse(match.nextSide());
   }

   @Test
   public void theSimulatedInningsIsPlannedFromTheRunRate() {
      // 30 off 18 balls is 10 an over; with the user batting first the plan is 2 an over less
      Match match = started(true, 5);
      Batter bowler = match.nextBowler();
      Batter batter = match.nextBatsman();
      for (int ball = 0; ball < 18; ++ball) {
         match.addBall(batter, bowler);
      }
      match.addRuns(batter, bowler, 30);
      match.simulate();
      assertEquals(30 + 12 * 8 / 6, match.getTotalRuns(-1));
      assertEquals(30, match.getBalls(-1));
      assertTrue(match.isMatchOver());
      // a chase planned past the target stops one run beyond it
      assertTrue(match.nextSide());
      bowler = match.nextBowler();
      batter = match.nextBatsman();
      for (int ball = 0; ball < 6; ++ball) {
         match.addBall(batter, bowler);
      }
      match.addRuns(batter, bowler, 20);
      match.simulate();
      assertEquals(match.getTotalRuns(0) + 1, match.getTotalRuns(1));
      // under an over bowled, the computer batting first plans 10 to 13 an over
      match = started(false, 5);
      match.simulate();
      assertTrue(match.getTotalRuns(-1) >= 5 * 10 && match.getTotalRuns(-1) <= 5 * 13);
      assertEquals(30, match.getBalls(-1));
   }
}
