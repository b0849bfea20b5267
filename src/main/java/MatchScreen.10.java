import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Match screen: draws and updates the result, delivery, celebration and achievement states.
 * Coordinates assume a 240x320 screen throughout.
 */
public final class MatchScreen
{
	/* GRAPHICS */
	private Backdrop ball;
	private Pitch pitch;
	private Scoreboard hud;
	private BallView overlay;
	private BallSprite aimPointer;
	private boolean started = false;
	public static int mode = 1;
	private String commentaryText;
	private byte phase = -1;

	private static boolean ballDelivered = false;
	static boolean edgeFlagA;
	static boolean edgeFlagB;
	static boolean ballBowled = false;
	static boolean ballCaught = false;
	private static boolean flagE = false;
	private static boolean flagF = false;

	private Innings match;
	private SpriteSheet animSprites;

	/* Field zones */
	public static int[][] aimZones;

	private static int MODE_FIELD = 3;
	private static int MODE_SWING = 4;
	private static int MODE_DEFEND = 5;

	private Image backgroundImage;
	private Batter batter;
	public static int frameCount = 0;
	public static Image panelImage;
	private int curSetting = 0;

	/* DATA */
	private short scores[] = null;

	public int state = -1;
	private int previousState = -1;
	private int lastPhase = -1;
	private byte frameCounter;
	private int lastState;
	private SpriteSheet sprites;

	/* FLAGS */
	private boolean bounceFlag;
	private boolean edged;
	private boolean pauseFlag;
	private boolean helpFlag;
	private boolean fastest;
	private boolean dotBall;

	/* UI STATE */
	private static String[] menuLabels;
	private byte cursorIndex = 0;
	private boolean flagInit;
	private boolean exitRequested;
	private boolean canConfirm;
	private boolean loadUpdateScores;
	private int lastOutcome;
	private String replayText;
	private byte replayMode;
	private String achievementText;
	private Image footerImage = null;

	/** Marks each fielder of the given field setting as a small square inside the given area. */
	private void drawFieldPositions(Graphics graphics, int x, int y, int width, int height, int setting)
	{
		graphics.setColor(16773120);
		width -= 2;
		height -= 2;
		// setting packs a row and column: setting 6 selects layouts[1][2]. Layout entries are
		// 1-based fielder numbers.
		for (int idx = 0; idx < FieldSettings.layouts[setting / 4][setting % 4].length; idx++)
		{
			int fielder = FieldSettings.layouts[setting / 4][setting % 4][idx] - 1;
			// Positions are on a 0..200 grid scaled to the inner area: a width of 102 becomes 100,
			// so positionX 100 gives offsetX 50.
			int offsetX = FieldSettings.positionX[fielder] * width / 200;
			int offsetY = FieldSettings.positionY[fielder] * height / 200;
			int drawX;
			// mirror the layout horizontally unless the batter's flag is set
			if (batter != null && !batter.rightHanded)
			{
				drawX = x + (width - offsetX);
			}
			else
			{
				drawX = x + offsetX;
			}
			graphics.fillRect(drawX - 2, y + offsetY - 2, 4, 4);
		}
	}

	private boolean handleMenu()
	{
		// Labels are compared by reference, so menuLabels must hold these same string literals for
		// any branch to match.
		if (menuLabels[cursorIndex] == "RESUME")
		{
			resume();
		}
		else if (menuLabels[cursorIndex] == "SIMULATE INNING")
		{
			// Remembers the state the menu was opened from, then enters state 16 with phase -1 so
			// that state loads from its first step.
			lastState = previousState;
			loadUpdateScores = true;
			match.simulate();
			state = 16;
			phase = -1;
		}
		else if (menuLabels[cursorIndex] == "CHANGE BOWLING SIDE")
		{
			resume();
			if (previousState == 4)
				hud.refresh();
		}
		else if (menuLabels[cursorIndex] == "SCORECARD")
		{
			match.showScorecard();
			flagInit = true;
		}
		else if (menuLabels[cursorIndex] == "Field Settings")
		{
			// The cursor jumps to the active field setting. Confirming is only allowed when the
			// menu was opened from states 4 to 7.
			cursorIndex = (byte) curSetting;
			if (previousState >= 4 && previousState < 8)
				canConfirm = true;
			else
				canConfirm = false;
			exitRequested = true;
		}
		else
		{
			if (menuLabels[cursorIndex] == "MAIN MENU")
			{
				lastOutcome = 3;
				// Only MAIN MENU returns early. Every other choice also returns true after setting
				// its outcome.
				return true;
			}

			if (menuLabels[cursorIndex] == "SETTINGS")
			{
				cursorIndex = 0;
				lastOutcome = 0;
			}
			else if (menuLabels[cursorIndex] == "BOWLER TYPE")
			{
				cursorIndex = 0;
				lastOutcome = 1;
			}
			else if (menuLabels[cursorIndex] == "BATSMAN TYPE")
			{
				cursorIndex = 0;
				lastOutcome = 2;
			}
			else if (menuLabels[cursorIndex] == "EXIT")
			{
				lastOutcome = 4;
			}
		}
		return true;
	}

	private boolean updateMatchResult()
	{
		System.out.println("Coming loadStateMatchResult");
		MatchScreen self = this;
		if (ballBowled)
			self.replayText = "You Win";
		else
			self.replayText = "You Lose";

		// phase advances on every call while this screen waits for fire, the 262144 key or a tap
		// anywhere on screen.
		self.phase++;

		if (!CricketGameCanvas.wasJustPressed(16) &&
				!CricketGameCanvas.wasJustPressed(262144) &&
				!Collision.contains(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320))
		{
			return true;
		}

		MatchScreen self1 = this;
		String stings[] = Storage.load(Storage.statsRecord);

		// Stats are written only after input. Entry 6 gains one on a win, entry 7 gains one when
		// there is neither a win nor a tie, and all other entries are copied unchanged. The stored
		// array needs at least statsOffset + scores.length entries.
		for (int inloop = 0; inloop < self1.scores.length; inloop++)
		{
			if (inloop == 6 && ballBowled)
			{
				stings[Records.statsOffset + inloop] = "" + (self1.scores[inloop] + 1);
			}
			else if (inloop == 7 && !ballBowled && !ballCaught)
			{
				stings[Records.statsOffset + inloop] = "" + (self1.scores[inloop] + 1);
			}
			else
			{
				stings[Records.statsOffset + inloop] = "" + self1.scores[inloop];
			}
		}
		Storage.save(Storage.statsRecord, stings);
		// Returns false once the stats are saved.
		return false;
	}

	private void paintMatch(Graphics graphics)
	{
		if (phase == -1)
			return;

		// Draw order sets layering: each later call paints over the earlier ones.
		paintHud(graphics);
		overlay.paint(graphics);
		pitch.paint(graphics);
		hud.paint(graphics);
		aimPointer.paint(graphics);
		drawBallImage(graphics);
		drawHud(graphics);

		int p4[] =
		{
			0, 150, 240, 20
		};
		Collision.drawPanel(graphics, p4, MatchScreen.panelImage);

		CricketGameCanvas.font.setStyle(1);
		if (ballCaught)
		{
			replayText = "Match Tie";
			CricketGameCanvas.font.drawString(graphics, replayText, 240 / 2, 160, Graphics.HCENTER | Graphics.VCENTER);
		}

		if (!ballCaught)
		{
			CricketGameCanvas.font.drawString(graphics, replayText, 240 / 2, 160, Graphics.HCENTER | Graphics.VCENTER);
		}

		// Blink: with 15 / 4 == 3, the text shows on 3 of every 5 frames.
		if ((frameCounter % (10 / 2)) < ((10 / 2) * 3) / 4)
		{
			Collision.drawPanel(graphics, new int[]
			{
				240 / 2 - CricketGameCanvas.smallFont.stringWidth(commentaryText) / 2 - 5, 320 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(commentaryText) + 10, CricketGameCanvas.smallFont.getHeight()
			}, MatchScreen.panelImage);

			CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 240 / 2, 320,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private void updateDelivery()
	{
		// Runs on even frames only, so the ball moves at half the frame rate.
		if (frameCounter % 2 != 0)
			return;

		MatchScreen self = this;

		// The ball advances only while inside the 0..1564 by 0..816 area. Outside it, the ball
		// stays where it is.
		int x = ball.x >= 0 && self.ball.x <= 1564 ?
				(self.ball.y >= 0 && self.ball.y <= 816 ? 0 : 1) : 1;

		if (x == 0)
		{
			ball.update();
		}

		// After replayMode passes 15, control goes to state 16 and the current state is saved to
		// return to.
		if (replayMode > 15)
		{
			lastState = state;
			phase = -1;
			state = 16;
			return;
		}
		replayMode++;
	}

	private void paintCelebration(Graphics graphics)
	{
		if (phase == -1)
			return;

		paintStadium(graphics);

		if (replayMode < 25)
		{
			Graphics graphics1 = graphics;
			MatchScreen self = this;

			if (bounceFlag)
			{
				int s[] = self.sprites.getFrameRect(4);

				MatchScreen self1 = self;
				// Centre of the frame rectangle: {10, 20, 40, 30} gives (30, 35).
				int x = s[0] + (s[2] >> 1);
				int y = s[1] + (s[3] >> 1);

				graphics1.drawImage(self1.backgroundImage, x, y, Graphics.HCENTER | Graphics.VCENTER);

				self1.sprites.drawFrame(graphics1, 4, 0, 0);
			}

			if (self.edged)
			{
				int s[] = self.sprites.getFrameRect(3);

				MatchScreen self1 = self;
				int x = s[0] + (s[2] >> 1);
				int y = s[1] + (s[3] >> 1);

				graphics1.drawImage(self1.backgroundImage, x, y, Graphics.HCENTER | Graphics.VCENTER);

				self1.sprites.drawFrame(graphics1, 3, 0, 0);
			}
		}
	}

	private void clearAchievement()
	{
		footerImage = null;
		achievementText = null;
	}

	private void updateAchievement()
	{
		// Builds the message on the first call only. Fifties use scores[1] and centuries use
		// scores[0]. Each message shows the count plus one before the count is incremented. The
		// five-wicket count in scores[5] is only read.
		if (phase == -1 || achievementText == null)
		{
			System.out.println("Coming loadStateAchievement");
			MatchScreen self = this;

			System.out.println("Came loadStateAchievement");

			self.footerImage = Pitch.loadImage("/shield.png");

			self.achievementText = null;

			if (self.pauseFlag)
			{
				int old = Integer.parseInt("" + self.scores[1]);
				if (self.fastest)
					self.achievementText = "You have Scored Fastest Fifty";
				else
					self.achievementText = "You have Scored " + (old + 1) + "Fifty";
				self.scores[1]++;
			}
			else if (self.helpFlag)
			{
				int old = Integer.parseInt("" + self.scores[0]);
				if (self.fastest)
					self.achievementText = "You have Scored Fastest Century";
				else
					self.achievementText = "You have Scored " + (old + 1) + "Century";
				self.scores[0]++;
			}
			else if (self.dotBall)
			{
				int old = Integer.parseInt("" + self.scores[5]);
				self.achievementText = old + " Times you have taken 5 Wicket";
			}

			self.phase++;

			// With no achievement to show, return straight to the saved state.
			if (self.achievementText == null)
			{
				self.clearAchievement();
				self.phase = -1;
				self.state = self.lastPhase;
			}
		}

		// The same call also checks input, so a press already held on entry closes the screen at
		// once.
		if (CricketGameCanvas.wasJustPressed(16) ||
				CricketGameCanvas.wasJustPressed(262144) ||
				Collision.contains(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320))
		{
			clearAchievement();
			phase = -1;
			state = lastPhase;
		}
	}

	private void paintAchievement(Graphics graphics)
	{
		System.out.println("paintStateAchievement bLoadingStep:" + phase);

		if (phase == -1 || achievementText == null)
			return;

		paintHud(graphics);
		overlay.paint(graphics);
		pitch.paint(graphics);
		hud.paint(graphics);
		aimPointer.paint(graphics);
		drawBallImage(graphics);
		drawHud(graphics);

		CricketGameCanvas.font.setStyle(1);

		// Centuries use panel frame 16. Fifties and five-wicket hauls share frame 15.
		if (helpFlag)
		{
			Collision.drawPanel(graphics, sprites.getFrameRect(16), MatchScreen.panelImage);
		}
		else if (pauseFlag)
		{
			Collision.drawPanel(graphics, sprites.getFrameRect(15), MatchScreen.panelImage);
		}
		else if (dotBall)
		{
			Collision.drawPanel(graphics, sprites.getFrameRect(15), MatchScreen.panelImage);
		}

		if (helpFlag)
			sprites.drawFrame(graphics, 16, 0, 0);
		else if (pauseFlag)
			sprites.drawFrame(graphics, 15, 0, 0);
		else if (dotBall)
			CricketGameCanvas.smallFont.drawString(graphics, "5 Wickets", 240 / 2, 130,
					Graphics.BOTTOM | Graphics.HCENTER);

		if (dotBall)
		{
			CricketGameCanvas.smallFont.drawString(graphics, "Well Bowled", 240 / 2, 145,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
		else
		{
			CricketGameCanvas.smallFont.drawString(graphics, "Well Played", 240 / 2, 145,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		// Panel 120 wide starting at x 60, centred on the 240-wide screen behind the shield image.
		Collision.drawPanel(graphics, new int[]{60 , 200, 240 / 2, 60}, MatchScreen.panelImage);

		graphics.drawImage(footerImage, 240 / 2, 230,
				Graphics.HCENTER | Graphics.VCENTER);

		String string = null;
		string = "Tap To Continue";

		if ((frameCounter % (10 / 2)) < ((10 / 2) * 3) / 4)
		{
			Collision.drawPanel(graphics, new int[]
			{
				240 / 2 - CricketGameCanvas.smallFont.stringWidth(string) / 2 - 5, 320 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(string) + 10, CricketGameCanvas.smallFont.getHeight()
			}, MatchScreen.panelImage);

			CricketGameCanvas.smallFont.drawString(graphics, string, 240 / 2, 320,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
