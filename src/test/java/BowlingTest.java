import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A quick match bowling first, from the first start: a delivery, the field setting and the pause
 * menu's choices (the last ends the game).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BowlingTest {
   private static CricketGameCanvas canvas;

   private static Object field(String name) {
      return GameTestSupport.get(GameTestSupport.match(), name);
   }

   private static Match innings() {
      return (Match)field("match");
   }

   /** Waits for the Modes screen to reach and load a state, then presses the keys. */
   private static void modes(int state, int[] keys) {
      for (int i = 0; i < 100 && (GameTestSupport.number(GameTestSupport.get(GameTestSupport.get(canvas, "gameScreen"), "state")) != state
            || GameTestSupport.number(GameTestSupport.get("CricketGameScreen", "initStep")) < 0); ++i) {
         GameTestSupport.frames(1);
      }
      for (int i = 0; i < keys.length; ++i) {
         GameTestSupport.press(keys[i]);
      }
   }

   private static void waitState(int state, int frames) {
      assertTrue("match state " + state, GameTestSupport.waitMatchState(state, frames));
   }

   /** Plays on to the next delivery's start (4): fire leaves help and cards, and picks from lists. */
   private static void toDelivery() {
      for (int i = 0; i < 400 && GameTestSupport.matchState() != 4; ++i) {
         int state = GameTestSupport.matchState();
         if (state == 0 || state == 2 || state == 3 || state == 16 || state == 20) {
            GameTestSupport.press(-5);
            if (GameTestSupport.matchState() == state && (state == 2 || state == 3)) {
               GameTestSupport.press(-2);
            }
         } else {
            GameTestSupport.frames(1);
         }
      }
      waitState(4, 1);
   }

   /** From the first start: Play, Quick match, the two sides, settings, the XI, and bowl first. */
   @BeforeClass
   public static void startMatch() {
      canvas = GameTestSupport.start();
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(1), 100));
      GameTestSupport.press(-7);
      GameTestSupport.press(53);
      assertTrue(GameTestSupport.waitFor("CricketGameCanvas", "state", Integer.valueOf(2), 100));
      GameTestSupport.press(-5);
      modes(0, new int[]{-5});
      modes(2, new int[]{-5, -5});
      modes(1, new int[]{-5});
      modes(3, new int[]{-6});
      modes(4, new int[]{-2, -5});
      waitState(0, 100);
      toDelivery();
      assertEquals(Boolean.FALSE, field("batting"));
   }

   @Test
   public void a_aDeliveryPitchesWhereAimedAtTheChosenSpeedAndLineAndTheBatsmanScores() {
      Match innings = innings();
      int before = innings.getBalls(-1) + innings.getTotalRuns(-1) + innings.getWickets(-1);
      GameTestSupport.press(-5);
      waitState(5, 10);
      // the pitch marker drifts until a direction key steers it: left and down
      GameTestSupport.press(-3);
      GameTestSupport.press(-2);
      int x = GameTestSupport.number(field("aimX"));
      int y = GameTestSupport.number(field("aimY"));
      GameTestSupport.frames(3);
      assertTrue(GameTestSupport.number(field("aimX")) < x && GameTestSupport.number(field("aimY")) > y);
      GameTestSupport.press(-5);
      waitState(6, 10);
      GameTestSupport.frames(3);
      // fire stops the speed meter: its reading, 0 to 10, gives the speed shown in kmph
      GameTestSupport.press(-5);
      waitState(7, 10);
      int power = GameTestSupport.number(field("bowlerCol"));
      int[] window = (int[])field("timingWindow");
      assertTrue(power >= 0 && power <= 10);
      assertEquals(window[0] + (window[1] - window[0]) * power / 10, GameTestSupport.number(field("bonusRuns")));
      // the flight from the bowler's hand lands on the pitch marker
      int frames = GameTestSupport.number(field("keeperCol"));
      int landX = GameTestSupport.number(field("balance")) * 100 + GameTestSupport.number(field("leftSlope")) * frames;
      int landY = GameTestSupport.number(field("maxBalance")) * 100 + GameTestSupport.number(field("rightSlope")) * frames;
      assertTrue(Math.abs(landX - GameTestSupport.number(field("aimX")) * 100) < 100 && Math.abs(landY - GameTestSupport.number(field("aimY")) * 100) < 100);
      // fire stops the line meter within the bowler's line
      GameTestSupport.press(-5);
      waitState(8, 10);
      int line = GameTestSupport.number(field("aimOffset"));
      assertTrue(line >= GameTestSupport.number(field("aimMin")) && line <= GameTestSupport.number(field("aimMax")));
      waitState(16, 400);
      toDelivery();
      assertTrue(innings.getBalls(-1) + innings.getTotalRuns(-1) + innings.getWickets(-1) > before);
   }

   @Test
   public void b_theFieldSettingChosenAtTheMarkPlacesTheFielders() {
      toDelivery();
      GameTestSupport.press(-6);
      waitState(18, 5);
      GameTestSupport.press(-4);
      GameTestSupport.press(-4);
      GameTestSupport.press(-5);
      waitState(4, 5);
      assertEquals(2, GameTestSupport.number(field("curSetting")));
      Batter batter = (Batter)field("batter");
      Fielder[] fielders = (Fielder[])field("fielders");
      for (int i = 0; i < fielders.length; ++i) {
         int spot = FieldSettings.layouts[0][2][i] - 1;
         assertEquals(FieldSettings.leftX[spot], fielders[i].x);
         assertEquals(batter.rightHanded ? FieldSettings.rightY[spot] : FieldSettings.leftY[spot], fielders[i].y);
      }
   }

   /** Moves the highlight down the open menu to an entry, counted from the top, and picks it. */
   private static void pick(int entry) {
      for (int i = 0; i < 8 && GameTestSupport.number(field("cursorIndex")) != entry; ++i) {
         GameTestSupport.press(-2);
      }
      GameTestSupport.press(-5);
   }

   /** Opens the pause menu at the bowler's mark and picks an entry. */
   private static void choose(int entry) {
      GameTestSupport.press(-7);
      waitState(18, 5);
      pick(entry);
   }

   @Test
   public void c_thePauseMenuResumesAndEachChoiceDoesWhatItSays() {
      toDelivery();
      // back and RESUME both return to the mark
      GameTestSupport.press(-7);
      waitState(18, 5);
      assertEquals(7, ((String[])field("menuLabels")).length);
      GameTestSupport.press(-7);
      waitState(4, 5);
      choose(0);
      waitState(4, 5);
      // CHANGE BOWLING SIDE: over or round the wicket
      Bowler bowler = (Bowler)field("hud");
      int release = bowler.getReleaseX();
      choose(2);
      waitState(4, 5);
      assertEquals(240 - release, bowler.getReleaseX());
      // SCORECARD: left and right switch between the batting and the bowling card; back closes it
      choose(3);
      assertEquals(Boolean.TRUE, field("flagInit"));
      assertEquals(Boolean.TRUE, GameTestSupport.get(innings(), "showBatting"));
      GameTestSupport.press(-4);
      assertEquals(Boolean.FALSE, GameTestSupport.get(innings(), "showBatting"));
      GameTestSupport.press(-7);
      assertEquals(Boolean.FALSE, field("flagInit"));
      // SETTINGS: sound, then vibration, on and off
      pick(4);
      assertEquals(0, GameTestSupport.number(field("lastOutcome")));
      boolean sound = CricketGameCanvas.musicOn;
      boolean vibration = CricketGameCanvas.vibrateOn;
      GameTestSupport.press(-5);
      GameTestSupport.press(-2);
      GameTestSupport.press(-5);
      assertEquals(!sound, CricketGameCanvas.musicOn);
      assertEquals(!vibration, CricketGameCanvas.vibrateOn);
      GameTestSupport.press(-7);
      assertEquals(-1, GameTestSupport.number(field("lastOutcome")));
      // MAIN MENU and EXIT ask first; back keeps the match
      pick(5);
      assertEquals(3, GameTestSupport.number(field("lastOutcome")));
      GameTestSupport.press(-7);
      pick(6);
      assertEquals(4, GameTestSupport.number(field("lastOutcome")));
      GameTestSupport.press(-7);
      assertEquals(-1, GameTestSupport.number(field("lastOutcome")));
      assertEquals(18, GameTestSupport.matchState());
      // SIMULATE INNING: the computer's innings runs to its last over, then the player bats
      pick(1);
      assertEquals(innings().overs * 6, innings().getBalls(-1));
      waitState(16, 5);
      GameTestSupport.press(-5);
      waitState(0, 20);
      assertEquals(1, Match.currentInnings());
      assertEquals(Boolean.TRUE, field("batting"));
      // EXIT, confirmed, ends the game
      toDelivery();
      choose(5);
      GameTestSupport.press(-5);
      assertEquals(Boolean.TRUE, GameTestSupport.get("CricketGameCanvas", "stopped"));
   }
}
