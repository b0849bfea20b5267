import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The match's objects as MatchScreen moves them while the user bats a quick match: the batsman
 * (Batsman), the bowled ball, the ball on the fielding ground (Ball) with the fielders, the
 * keeper's and bowler's tokens (KeeperMarker, BowlerMarker) and the two runners (RunnerMarker).
 * The tests share one match and run in name order; each plays on from wherever the last stopped.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchObjectsTest {
   private static CricketGameCanvas canvas;
   /** Seen in the balls batted so far: a ball over the rope or thrown back, a completed run. */
   private static boolean thrown;
   private static boolean ran;
   private static int balls;

   @BeforeClass
   public static void startGame() {
      canvas = GameTestSupport.start();
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(1), 100));
      GameTestSupport.frames(2);
      GameTestSupport.press(-7);
      for (int i = 0; i < 20 && !Integer.valueOf(2).equals(GameTestSupport.get("CricketGameCanvas", "state")); ++i) {
         GameTestSupport.press(53);
      }
      GameTestSupport.frames(4);
      // Play, quick match, sides, settings, the XI and bat
      GameTestSupport.press(-5);
      int[] screens = {0, 2, 1, 3, 4, 8};
      int[] keys = {-5, -5, -5, -6, -5, 0};
      for (int i = 0; i < screens.length; ++i) {
         for (int f = 0; f < 60 && (screen() == null || state(screen()) != screens[i]
               || !Integer.valueOf(0).equals(GameTestSupport.get("CricketGameScreen", "initStep"))); ++f) {
            GameTestSupport.frames(1);
         }
         if (i == 1) {
            GameTestSupport.press(-5);
         }
         if (i < screens.length - 1) {
            GameTestSupport.press(keys[i]);
         }
      }
   }

   private static Object screen() {
      return GameTestSupport.get(canvas, "gameScreen");
   }

   private static Object match() {
      return GameTestSupport.get(screen(), "match");
   }

   private static int state(Object o) {
      return ((Integer) GameTestSupport.get(o, "state")).intValue();
   }

   private static int value(Object o, String field) {
      Object v = GameTestSupport.get(o, field);
      return v instanceof Boolean ? (((Boolean) v).booleanValue() ? 1 : 0) : ((Number) v).intValue();
   }

   private static int value(String field) {
      return value(match(), field);
   }

   /**
    * Plays on to the next delivery of the user's innings (state 7, the batsman waiting): through
    * the help pages, the batsman lists and the cards.
    */
   private static void nextBall() {
      for (int i = 0; i < 400 && state(match()) != 7; ++i) {
         int state = state(match());
         if (state == 2 || state == 3) {
            GameTestSupport.press(-5);
            if (state(match()) == state) {
               GameTestSupport.press(-2);
            }
         } else if (state == 0 || state == 1 || state == 4 || state == 16 || state == 20) {
            GameTestSupport.press(-5);
         } else {
            GameTestSupport.frames(1);
         }
      }
      assertEquals(7, state(match()));
   }

   /** Waits up to the given frames for a state. */
   private static boolean waitState(int wanted, int frames) {
      for (int i = 0; i < frames && state(match()) != wanted; ++i) {
         GameTestSupport.frames(1);
      }
      return state(match()) == wanted;
   }

   /** Skips the batsman's wait before the run-up (state 7 counts 50 frames down from its entry). */
   private static void skipWait() {
      for (int i = 0; i < 10 && value("phase") == -1; ++i) {
         GameTestSupport.frames(1);
      }
      GameTestSupport.set(match(), "animFrame", Integer.valueOf(0));
   }

   private static int distance(Object a, Object b) {
      return Math.max(Math.abs(value(a, "x") - value(b, "x")), Math.abs(value(a, "y") - value(b, "y")));
   }

   /**
    * Bats one ball as a player who wants a run: key 1, a glance behind the wicket (a right-hander
    * first picks the attacking set with 0, as the moving deliveries turn his default glance
    * straight), played a little later each ball, then 8 to run at once. Notes whether the ball
    * rolled over the rope or was fielded and thrown back, and whether the runners completed a run.
    */
   private static void batForARun() {
      nextBall();
      if (value(GameTestSupport.get(match(), "pitch"), "side") == 0) {
         GameTestSupport.press(48);
      }
      skipWait();
      assertTrue(waitState(9, 100));
      GameTestSupport.frames(4 + 2 * (balls++ % 3));
      GameTestSupport.press(49);
      for (int i = 0; i < 40 && state(match()) != 14 && state(match()) != 11 && state(match()) != 12 && state(match()) != 16; ++i) {
         GameTestSupport.frames(1);
      }
      if (state(match()) != 14) {
         return;
      }
      GameTestSupport.press(56);
      Object ground = GameTestSupport.get(match(), "ball");
      Object[] runners = (Object[]) GameTestSupport.get(match(), "fieldMarkers");
      boolean rolled = false;
      for (int i = 0; i < 300 && (state(match()) == 14 || state(match()) == 15 || state(match()) == 19); ++i) {
         rolled |= value(ground, "running") == 1;
         if (!ran && value("ballOutcome") >= 1) {
            // both reached the other end: the striker the bowler's, the non-striker the keeper's
            assertEquals(Tables.awayX[1], value(runners[0], "x"));
            assertEquals(Tables.awayX[0], value(runners[1], "x"));
            ran = true;
         }
         if (state(match()) == 15 && rolled && !thrown) {
            // a fielder has the ball: it goes back to the keeper or to the bowler at his stumps
            assertTrue(distance(GameTestSupport.get(match(), "closestDefender"), ground) <= 2 * value("maxBalls"));
            assertTrue(waitState(16, 80));
            Object end = GameTestSupport.get(match(), value("aimAtGoal") == 1 ? "ballButton" : "ballObj");
            assertTrue(distance(end, ground) <= value("maxBalls"));
            thrown = true;
         }
         if (state(match()) == 19 && rolled && !thrown) {
            // over the rope along the ground
            int x = value(ground, "x");
            int y = value(ground, "y");
            assertTrue(x < 0 || x > 1564 || y < 0 || y > 816 || MatchScreen.collisionMap[y / 34][x / 34] != -1);
            thrown = true;
         }
         GameTestSupport.frames(1);
      }
   }

   /** Holds a key until the batsman stops moving; returns where he stands. */
   private static int holdUntilStopped(Object pitch, int key) {
      int start = value(pitch, "x");
      canvas.keyPressed(key);
      int x = start;
      for (int i = 0; i < 40 && (x != value(pitch, "x") || x == start); ++i) {
         x = value(pitch, "x");
         GameTestSupport.frames(2);
      }
      canvas.keyReleased(key);
      return x;
   }

   @Test
   public void a_batsmanStepStopsAtItsSideBounds() {
      nextBall();
      Object pitch = GameTestSupport.get(match(), "pitch");
      int side = value(pitch, "side");
      assertEquals(side == 0 ? 136 : 104, value(pitch, "x"));
      assertEquals(side == 0 ? 90 : 80, holdUntilStopped(pitch, -3));
      assertEquals(side == 0 ? 150 : 140, holdUntilStopped(pitch, -4));
   }

   @Test
   public void b_bowledBallTravelsFromTheReleaseToThePitchAndOn() {
      if (state(match()) != 7) {
         nextBall();
      }
      skipWait();
      assertTrue(waitState(9, 100));
      int stumpsX = value(GameTestSupport.get(match(), "hud"), "x");
      int pitchY = value("aimY");
      // depth and height are in hundredths of a pixel; the ball starts at the bowler's hand
      int lastDepth = value("ballCount");
      assertTrue(Math.abs(value("ballX") / 100 - stumpsX) <= 30);
      assertTrue(lastDepth / 100 > pitchY);
      boolean falling = false;
      int bounceDepth = -1;
      boolean beyond = false;
      for (int i = 0; i < 40; ++i) {
         GameTestSupport.frames(1);
         int depth = value("ballCount");
         int rise = value("centerSlope");
         if (state(match()) != 9) {
            break;
         }
         assertTrue(depth <= lastDepth);
         if (rise < 0) {
            falling = true;
         } else if (falling && bounceDepth < 0) {
            // it came down on the pitch point and rises again
            bounceDepth = depth;
            assertTrue(Math.abs(depth / 100 - pitchY) <= 15);
         } else if (bounceDepth >= 0 && depth < bounceDepth) {
            beyond = true;
         }
         lastDepth = depth;
      }
      assertTrue(bounceDepth >= 0);
      assertTrue(beyond);
   }

   @Test
   public void c_hitBallRollsOverTheRopeOrIsFieldedAndThrownBack() {
      for (int ball = 0; ball < 6 && !thrown; ++ball) {
         batForARun();
      }
      assertTrue(thrown);
   }

   @Test
   public void d_runnersCompleteARun() {
      for (int ball = 0; ball < 6 && !ran; ++ball) {
         batForARun();
      }
      assertTrue(ran);
   }
}
