import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {

	private Pitch pitch;
	private Scoreboard hud;
	private BallView overlay;
	private BallSprite aimPointer;

	private boolean paused = false;

	public static int mode = 1;

	private String commentaryText;

	private byte phase = -1;

	static boolean edgeFlagA;

	static boolean ballDelivered;
	static boolean ballBowled;
	static boolean ballCaught;

	private Innings match;

	private Sprite animSprites;
	private Sprite ballAnimation;

	public static int[][] aimZones;

	private Batter batterCell;

	private Batter batter;

	private Batter batterSecond;

	private Fielder[] fielders;
	private BallObject ballObj;

	private FieldMarker[] fieldMarkers;
	public static int frameCount;

	public static Image panelImage;

	private int curSetting = 0;
	private int fieldIndex = 0;
	private boolean batting = true;
	public int state = -1;

	private int previousState = -1;

	private int lastPhase = -1;

	private Image ballImage2;
	private Image shadowImage;
	private byte frameCounter;

	// indexes into aimZones for the touch areas
	private static int MODE_FIELD = 3;
	private static int MODE_SWING = 4;
	private static int MODE_DEFEND = 5;
	private static int SHOT_PULL = 6;
	private static int SHOT_SWEEP = 7;
	private static int SHOT_HOOK = 8;
	private static int SHOT_LOFT = 9;
	private static int SHOT_GLANCE = 10;
	private static int SHOT_REVERSE = 11;
	private static int SHOT_FORWARD_BUTTON = 12;

	private static int SHOT_BACK_BUTTON = 13;

	private static int SHOT_RESET_BUTTON = 21;

	private int ballX = 0;
	private int ballCount = 0;
	private int angle = 0;

	private int leftSlope;
	private int rightSlope;
	private int centerSlope;

	private int aimX;
	private int aimY;
	private int ballVelX;
	private int ballVelY;

	private int balance = 75;

	private int maxBalance = 200;
	private int minBalance = 100;
	private int difficultyLevel = 10;

	private int lift = 35;

	private int keeperRow;

	private int divisor;
	private int aimOffset;
	private int cueTick = -1;
	private int ballSpeed = 10;

	private int ballBounce = 0;

	private boolean ballInAir = false;

	private int shotChoice;

	private int SIDE_LEFT = 1;
	private int shotAggressive = 2;
	private int direction2 = SIDE_LEFT;

	private boolean dirty = false;

	private int ballX2;

	private int ballY;

	private int shotIndex = 0;

	private int gravity = -500;

	private int elapsed = 0;

	private int angle2 = 45;

	private int lastHit;

	private int mixA = 0;

	private int mixB = 0;

	private int TIMING_EARLY = 1;

	private int TIMING_LATE = 2;

	private int TIMING_GOOD = 3;

	private int TIMING_PERFECT = 4;

	private boolean edgeFlag = false;

	private int runDelta = 0;

	private boolean hasBall = false;

	private boolean bonusChance = false;

	private boolean lbwFlag = false;

	private boolean commentaryShown = false;

	private boolean bowledFlag = false;

	private boolean freeHit = false;

	// stumps area
	private int directions[] = Layout.stumpArea;

	private int[] sideSpeed = { 0, 50, 100 };

	private int direction = -1;

	private int[][] DIRECTIONS = { { 2, 0 }, { 2, 1 }, { 2, 2 }, { 1, 2 }, { 0, 2 }, { -1, 2 }, { -2, 2 }, { -2, 1 }, { -2, 0 }, { -2, -1 }, { -2, -2 }, { -1, -2 }, { 0, -2 }, { 1, -2 }, { 2, -2 }, { 2, -1 } };
	private boolean aiTurn;

	private boolean aiReady;

	private int aiCounter = 0;

	private int[][][] fieldSetA;

	private int[][][] fieldSetB;
	private int animFrame;
	private boolean bounceFlag;
	private boolean edged;
	private boolean isEnded;
	private int ballOutcome;
	private boolean hasHit;
	private boolean boundaryFlag;
	private boolean isBye;
	private boolean isAutoFire;
	private boolean isFour;
	private boolean isNearTarget;
	private boolean isChasing;
	private boolean inPlay;
	private boolean isDefending;
	private boolean isDrinks;
	private boolean aimAtGoal;
	private boolean pauseFlag;
	private boolean helpFlag;

	private boolean menuFlag;

	private String hintText;
	private String detailText;

	private void loadFielders() {
		int x;
		int y;

		// Formation entries are 1-based, hence the -1. A zero entry gives index -1 and throws.
		// Index n selects group n / 4, slot n % 4, so 9 means group 2, slot 1.
		for (int i = 0; i < fielders.length; i++) {
			int loc;

			if (batting) {
				loc = (Formations.settings[(fieldIndex / 4)][(fieldIndex % 4)][i]) - 1;
			} else {
				loc = (Formations.settings[(curSetting / 4)][(curSetting % 4)][i]) - 1;
			}

			// With no batter the left-handed position tables are used.
			if (batter == null) {
				x = Formations.leftX[loc];
				y = Formations.leftY[loc];

				fielders[i].setPosition(x, y);
			} else {
				if (batter.leftHanded) {
					x = Formations.leftX[loc];
					y = Formations.leftY[loc];

					fielders[i].setPosition(x, y);
				} else {
					x = Formations.rightX[loc];
					y = Formations.rightY[loc];

					fielders[i].setPosition(x, y);
				}
			}

			isReachableByFielder(fielders[i], 703, 356, 32);
		}
	}

	private void paintFrame(Graphics g) {
		// Nothing is drawn until the state's first update has moved phase off -1.
		if (phase == -1)
			return;

		paintHud(g);

		if (batting) {
			// The aim marker blinks, shown on 3 of every 5 frames.
			if (frameCounter % 5 < 3)
				animSprites.drawFrame(g, 57, aimX, aimY);
		} else {
			animSprites.drawSequence(g, 5, aimX, aimY);
		}

		if (!paused) {
			overlay.paint(g);
			aimPointer.paint(g);
		}

		pitch.paint(g);

		drawBallImage(g);

		hud.paint(g);

		drawShotSelector(g);

		drawScoreboard(g);
	}

	private void physics3DUpdate() {
		// First tick of this state: restart the tick count used by the ballBounce timings below.
		if (phase == -1) {
			elapsed = 0;

			phase++;
		}
		if (Game.isPressed(64)) {
			// Keep the current state so it can be returned to after state 18.
			previousState = state;

			phase = -1;
			state = 18;
			return;
		}

		ballX += leftSlope;
		ballCount += rightSlope;
		angle += centerSlope;

		elapsed++;

		// Gravity only acts while the batterCell delivery bounces.
		if (batterCell.hasBounce())
			centerSlope += gravity;

		// ball reached the ground: aim the bounce towards the batsman
		if (angle <= 0) {
			// On landing, aim the bounce at a target x in hundredths. It uses the incoming
			// horizontal speed, and angle2 / difficultyLevel is integer division (45 / 10 = 4).
			// With balance 75, leftSlope 0 and aimOffset 0, lastHit is 7500.
			lastHit = (balance * 100) + (leftSlope * keeperRow);
			lastHit += (((aimOffset * 100) << 1) * (angle2 / difficultyLevel));

			// Velocities are chosen so the ball covers the remaining distance in divisor ticks.
			// With lastHit 7500, aimX 100 and divisor 10, leftSlope is (7500 - 10000) / 10 = -250.
			// A divisor of 0 throws ArithmeticException.
			leftSlope = ((lastHit) - (aimX * 100)) / divisor;
			rightSlope = ((40 - aimY) * 100) / divisor;

			// Reflect the vertical speed and clamp the height to the ground. With bounce, the
			// rebound is halved and gravity is switched off, so the ball does not fall again this
			// delivery.
			centerSlope = -centerSlope;
			angle = 0;

			if (batterCell.hasBounce()) {
				centerSlope >>= 1;
				gravity = 0;
			}
		}

		ballX2 = (ballX / 100);
		// Screen y is ground depth minus two thirds of the height, both in hundredths. ballCount
		// 20000 and angle 9000 give 200 - 180 / 3 = 140.
		ballY = (ballCount / 100) - (((2 * angle) / 100) / 3);
		pitch.update();
		hud.update();

		if (batting) {
			// direction2 must stay within 0..2, because it indexes sideSpeed and the second level
			// of fieldSetA.
			if (Game.isPressed(2048) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_FORWARD_BUTTON][0], aimZones[SHOT_FORWARD_BUTTON][1], aimZones[SHOT_FORWARD_BUTTON][2], aimZones[SHOT_FORWARD_BUTTON][3])) {
				direction2 = shotAggressive;
			}

			if (Game.isPressed(4096) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_BACK_BUTTON][0], aimZones[SHOT_BACK_BUTTON][1], aimZones[SHOT_BACK_BUTTON][2], aimZones[SHOT_BACK_BUTTON][3])) {
				direction2 = 0;
			}

			if (Game.isPressed(8192) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_RESET_BUTTON][0], aimZones[SHOT_RESET_BUTTON][1], aimZones[SHOT_RESET_BUTTON][2], aimZones[SHOT_RESET_BUTTON][3])) {
				direction2 = SIDE_LEFT;
			}

			// dirty latches one stroke per delivery; it is cleared only in startDelivery. Buttons
			// are tested in order and the first match wins.
			if (!dirty) {
				if (Game.isPressed(128) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[MODE_FIELD][0], aimZones[MODE_FIELD][1], aimZones[MODE_FIELD][2], aimZones[MODE_FIELD][3])) {
					shotChoice = 1;

					if (direction2 == shotAggressive) {
						// A moving delivery (swing, spin or seam) replaces the table choice with
						// row 20 or 3, depending on handedness. The two buttons use opposite
						// handedness tests.
						if (batter.leftHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
							shotIndex = 20;
							dirty = true;
						} else {
							shotIndex = fieldSetA[pitch.side][direction2][0];
							dirty = true;
						}
					} else if (direction2 == SIDE_LEFT) {
						if (!batter.leftHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
							shotIndex = 3;
							dirty = true;
						} else {
							shotIndex = fieldSetA[pitch.side][direction2][0];
							dirty = true;
						}
					} else {
						shotIndex = fieldSetA[pitch.side][direction2][0];
						dirty = true;
					}
				} else if (Game.isPressed(16384) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[MODE_SWING][0], aimZones[MODE_SWING][1], aimZones[MODE_SWING][2], aimZones[MODE_SWING][3])) {
					shotChoice = 2;
					shotIndex = fieldSetA[pitch.side][direction2][1];

					// Row 1 becomes row 2 when the aim point is low on screen.
					if (shotIndex == 1 && aimY > 122)
						shotIndex = 2;
					dirty = true;
				} else if (Game.isPressed(256) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[MODE_DEFEND][0], aimZones[MODE_DEFEND][1], aimZones[MODE_DEFEND][2], aimZones[MODE_DEFEND][3])) {
					shotChoice = 3;

					if (direction2 == shotAggressive) {
						if (!batter.leftHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
							shotIndex = 20;
							dirty = true;
						} else {
							shotIndex = fieldSetA[pitch.side][direction2][2];
							dirty = true;
						}
					} else if (direction2 == SIDE_LEFT) {
						if (batter.leftHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
							shotIndex = 3;
							dirty = true;
						} else {
							shotIndex = fieldSetA[pitch.side][direction2][2];
							dirty = true;
						}
					} else {
						shotIndex = fieldSetA[pitch.side][direction2][2];
						dirty = true;
					}
				} else if (Game.isPressed(32768) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_PULL][0], aimZones[SHOT_PULL][1], aimZones[SHOT_PULL][2], aimZones[SHOT_PULL][3])) {
					shotChoice = 4;
					shotIndex = fieldSetA[pitch.side][direction2][3];
					dirty = true;
				} else if (Game.isPressed(262144) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_SWEEP][0], aimZones[SHOT_SWEEP][1], aimZones[SHOT_SWEEP][2], aimZones[SHOT_SWEEP][3])) {
					shotChoice = 5;
					shotIndex = fieldSetA[pitch.side][direction2][4];
					dirty = true;
				} else if (Game.isPressed(65536) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_HOOK][0], aimZones[SHOT_HOOK][1], aimZones[SHOT_HOOK][2], aimZones[SHOT_HOOK][3])) {
					shotChoice = 6;
					shotIndex = fieldSetA[pitch.side][direction2][5];
					dirty = true;
				} else if (Game.isPressed(512) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_LOFT][0], aimZones[SHOT_LOFT][1], aimZones[SHOT_LOFT][2], aimZones[SHOT_LOFT][3])) {
					shotChoice = 7;
					shotIndex = fieldSetA[pitch.side][direction2][6];
					dirty = true;
				} else if (Game.isPressed(131072) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_GLANCE][0], aimZones[SHOT_GLANCE][1], aimZones[SHOT_GLANCE][2], aimZones[SHOT_GLANCE][3])) {
					shotChoice = 8;
					shotIndex = fieldSetA[pitch.side][direction2][7];

					// Row 1 becomes row 2 when the ball is higher than 4000 in hundredths.
					if (shotIndex == 1 && angle > 4000)
						shotIndex = 2;
					dirty = true;
				} else if (Game.isPressed(1024) || Util.inRect(Game.pointerX, Game.pointerY, aimZones[SHOT_REVERSE][0], aimZones[SHOT_REVERSE][1], aimZones[SHOT_REVERSE][2], aimZones[SHOT_REVERSE][3]))

				{
					shotChoice = 9;
					shotIndex = fieldSetA[pitch.side][direction2][8];

					dirty = true;
				}

				if (dirty)
					pitch.playStroke(fieldSetB[pitch.side][shotIndex][0]);

			}
		} else if (!dirty && elapsed == ballBounce - ballSpeed) {
			shotIndex = cueTick;
			pitch.playStroke(fieldSetB[pitch.side][shotIndex][0]);
			dirty = true;
		}

		// The overlay type is fixed by the bounce target in pixels, in bands of
		// 80/100/120/140/160. lastHit 7500 gives 75, which is type 1.
		if (elapsed == ballBounce - 5) {
			if (lastHit / 100 < 80)
				overlay.setType(1);
			else if (lastHit / 100 < 100)
				overlay.setType(3);
			else if (lastHit / 100 < 120)
				overlay.setType(2);
			else if (lastHit / 100 < 140)
				overlay.setType(6);
			else if (lastHit / 100 < 140 + 20)
				overlay.setType(7);
			else
				overlay.setType(5);

			overlay.active = true;
		}

		if (overlay.active)
			overlay.update();

		aimPointer.update();

		// Contact is only tested while the ball's depth is between 15 px before and 30 px past the
		// batter. The other branches run only outside that band.
		if (ballCount / 100 < pitch.y + 30 && ballCount / 100 > pitch.y - 15) {
			int[] hitZone = pitch.anim.getBounds(pitch.frame);

			hitZone[0] += pitch.x;
			hitZone[1] += pitch.y;
			int bat = batter.batSize;

			// The player's zone grows by (batSize - 5) * 4 plus the mode bonus and stays centred.
			// batSize 8 adds 12 + hitSize[mode], 6 on each side.
			bat -= 5;
			bat <<= 2;

			bat += pitch.hitSize[mode];

			hitZone[0] -= (bat) >> 1;
			hitZone[1] -= (bat) >> 1;
			hitZone[2] += bat;
			hitZone[3] += bat;

			// The AI batter uses a fixed 10 plus aiHitSize instead of the bat size.
			if (!batting) {
				hitZone = pitch.anim.getBounds(pitch.frame);

				hitZone[0] += pitch.x;
				hitZone[1] += pitch.y;
				bat = 0;

				bat += 10;

				bat += pitch.aiHitSize[mode];

				hitZone[0] -= (bat) >> 1;
				hitZone[1] -= (bat) >> 1;
				hitZone[2] += bat;
				hitZone[3] += bat;
			}

			if (dirty && Util.inRect(ballX2, ballY, hitZone[0], hitZone[1], hitZone[2], hitZone[3])) {
				// A hit in the top 5 px of the zone counts as an edge.
				if (Util.inRect(ballX2, ballY, hitZone[0], hitZone[1], hitZone[2], 5)) {
					edgeFlag = true;
				}

				direction = fieldSetB[pitch.side][shotIndex][2];

				int loc = pitch.anim.getStep(pitch.frame);

				mixB = fieldSetB[pitch.side][shotIndex][1] - loc;

				// Timing compares the stroke's ideal animation step with the current one. An exact
				// match gives mixA 0, a 200 ms vibration and the table direction unchanged.
				if (fieldSetB[pitch.side][shotIndex][1] == loc) {
					Game.vibrate(300 - 100);

					mixA = 0;

					centerSlope = sideSpeed[direction2];
				} else if (fieldSetB[pitch.side][shotIndex][1] < loc) {
					mixA = TIMING_LATE;

					if (loc < 2)
						mixA = TIMING_EARLY;

					// Off-step strokes rotate one of the 16 compass steps. The + 16 keeps the
					// modulo non-negative when direction is 0.
					direction = (direction + 16 - 1) % 16;

					centerSlope = sideSpeed[direction2];
				} else if (fieldSetB[pitch.side][shotIndex][1] > loc) {
					mixA = TIMING_PERFECT;

					int sz = pitch.anim.getStepCount(pitch.frame);
					if (loc > sz - 2) {
						mixA = TIMING_GOOD;
					}

					direction = (direction + 1) % 16;

					centerSlope = sideSpeed[direction2];
				}

				// DIRECTIONS components lie in -2..2, so ground speed is at most 2000 hundredths
				// per tick on each axis.
				leftSlope = DIRECTIONS[direction][0] * 1000;
				rightSlope = DIRECTIONS[direction][1] * 1000;

				runDelta = fieldSetB[pitch.side][shotIndex][1] - loc;

				state = 10;
				animFrame = 30 - 0;

				// Rows 11 and 5 end the ball at once (state 12) instead of running state 10.
				if (shotIndex == 11) {
					phase = -1;
					state = 12;
					return;
				} else if (shotIndex == 5) {
					phase = -1;
					state = 12;
					return;
				}
			} else if (Util.inRect(ballX2, ballY, pitch.x - 18, pitch.y - 30, 26, 30)
					&& Util.inRect(ballX2, ballY, directions[0], directions[1] + 10, directions[2], directions[3])
					&& ((batter.leftHanded && aimX < pitch.x && aimOffset < 0)
					|| (!batter.leftHanded && aimX > pitch.x && aimOffset > 0))) {
				leftSlope = 0;
				rightSlope = 0;
				centerSlope = 0;

				lbwFlag = true;

				phase = -1;
				state = 12;

				return;
			}
		} else if (ballCount / 100 < pitch.y - 10 && Util.inRect(ballX2, ballY, directions[0], directions[1], directions[2], directions[3])) {
			System.out.println("BOWLED");

			leftSlope = 0;
			rightSlope = 0;
			centerSlope = 0;

			bowledFlag = true;

			phase = -1;
			phase = -1;
			state = 12;

			return;
		} else if (ballCount / 100 < pitch.y - 10 && Util.inRect(ballX2, ballY, pitch.x - 13, pitch.y - 60, 26, 60)) {
			System.out.println("3333333333333333333");
			phase = -1;
			state = 12;

			return;
		} else if (ballCount / 100 < pitch.y - 15) {
			System.out.println("44444444444444444444444444");
			phase = -1;
			state = 11;
		}
	}

	private void startDelivery() {
		aiCounter++;

		mixA = 0;

		ballX = balance * 100;
		ballCount = maxBalance * 100;

		angle = minBalance * 100;

		ballVelX = 1;
		ballVelY = 1;

		keeperRow = lift;

		// When the innings side changes, a random formation is drawn. The + 4 moves it into group
		// 1 of loadFielders.
		if (aiTurn != match.isAiTurn()) {
			aiTurn = match.isAiTurn();

			fieldIndex = Formations.settings[1].length;

			fieldIndex = Util.random(fieldIndex) + 4;
			System.out
					.println("````````````` 2 iAICurFieldSetting:" + fieldIndex);
		}

		// Done once per match after over 12 (aiReady latch). The AI draws from group 0, the
		// player's side from group 2 via the + 8.
		if (match.overs > 12 && !aiReady) {
			aiReady = true;

			if (aiTurn) {
				fieldIndex = Formations.settings[0].length;

				fieldIndex = Util.random(fieldIndex);
			} else {
				fieldIndex = Formations.settings[2].length;

				fieldIndex = 8 + Util.random(fieldIndex);
			}

			System.out
					.println("````````````` 3 iAICurFieldSetting:" + fieldIndex);
		}

		direction2 = SIDE_LEFT;
		dirty = false;

		hud.reset();

		direction = -1;

		ballObj.x = ballObj.startX;
		ballObj.y = ballObj.startY;

		for (int i = 0; i < fieldMarkers.length; i++) {
			fieldMarkers[i].x = fieldMarkers[i].homeX;
			fieldMarkers[i].y = fieldMarkers[i].homeY;
		}

		isDefending = false;
		ballDelivered = false;
		bounceFlag = false;
		edged = false;
		isEnded = false;
		ballOutcome = 0;
		hasHit = false;
		boundaryFlag = false;
		isBye = false;
		isAutoFire = true;
		isFour = false;
		isNearTarget = false;
		edgeFlag = false;
		isChasing = false;
		isDrinks = false;
		aimAtGoal = false;

		inPlay = true;

		if (batter != null && batterSecond != null && batterCell != null) {
			phase = -1;
			lastPhase = 4;
		} else {
			phase = -1;
			lastPhase = 2;
		}

		// A pending pause, help or menu takes priority over the play state.
		if (pauseFlag || helpFlag || menuFlag) {
			phase = -1;
			state = 20;
		} else {
			state = lastPhase;
		}

		// A free hit carries to this ball only when bonusChance was set on the last one. Both
		// checks must run before the flags are cleared below.
		if (!hasBall)
			freeHit = false;

		if (bonusChance)
			freeHit = true;

		hasBall = false;
		bonusChance = false;
		lbwFlag = false;
		bowledFlag = false;

		commentaryShown = false;

		elapsed = 0;
		cueTick = -1;

		angle2 = 45;

		ballAnimation.reset(1);
		ballAnimation.reset(0);

		aimPointer.setFrame(0);

		// The side is set before loadFielders places fielders for the same batter.
		if (batter != null) {
			if (batter.leftHanded)
				pitch.setSide((byte) 0);
			else
				pitch.setSide((byte) 1);
		}

		loadFielders();

		overlay.active = false;
		ballInAir = false;

		// Checked last, so the match result overrides every state chosen above.
		if (edgeFlagA) {
			System.out.println("Came in STATE_MATCH_RESULT");
			phase = -1;
			state = 17;
		}

		hintText = null;
		detailText = null;
	}

	private void paintReplay(Graphics g) {
		paintHud(g);

		int ballScreenX = ballX / 100;
		int ballZ = (ballCount / 100) - (((2 * angle) / 100) / 3);

		if (!paused) {
			if (overlay.active)
				overlay.paint(g);
			else
				overlay.paintIdle(g);

			aimPointer.paint(g);
		}

		pitch.paint(g);

		drawBallImage(g);
		// The shadow goes at ground depth and the ball is drawn raised by its height, both centred
		// (0x03 is HCENTER | VCENTER).
		g.drawImage(shadowImage, ballX / 100, ballCount / 100, 0x03);
		g.drawImage(ballImage2, ballScreenX, ballZ, 0x03);

		hud.paint(g);

		int[] shadow = pitch.anim.getBounds(pitch.frame);

		shadow[0] += pitch.x;
		shadow[1] += pitch.y;

		drawShotSelector(g);

		drawScoreboard(g);
	}

	private void updateResult() {
		if (Game.isPressed(64)) {
			previousState = state;

			phase = -1;
			state = 18;
			return;
		}

		// No gravity in this state; the ball keeps its velocities from the stroke.
		ballX += leftSlope;
		ballCount += rightSlope;
		angle += centerSlope;

		ballX2 = (ballX / 100);
		ballY = (ballCount / 100) - (((2 * angle) / 100) / 3);
		pitch.update();

		if (overlay.active)
			overlay.update();

		aimPointer.update();

		animFrame--;

		// animFrame starts at 30, so there are about 30 ticks before a tap on the 240x320 screen,
		// or a key while paused, starts the next delivery.
		if (animFrame < 0
				&& ((paused && (Game.isPressed(16) || Game.isPressed(262144)))
				|| Util.inRect(Game.pointerX, Game.pointerY, 0, 0, 240, 320))) {
			startDelivery();
			phase = -1;
		}

		// ball has left the visible field
		if (!Util.inRect(ballX2, ballY, 10, 10, 240 - 20, 320 - 20)) {
			if (!paused) {
				state = 13;
			} else if (batting && hintText == null) {
				if (mixA == 0)
					hintText = "Great timing";
				else
					hintText = "Time the ball better to achieve the best results.";
			}

			phase = -1;
		}
	}

	private void paintBanner(Graphics g) {
		paintHud(g);

		int ballScreenX = ballX / 100;
		int ballZ = (ballCount / 100) - (((2 * angle) / 100) / 3);

		if (!paused) {
			if (overlay.active)
				overlay.paint(g);
			else
				overlay.paintIdle(g);

			aimPointer.paint(g);
		}

		pitch.paint(g);

		drawBallImage(g);
		g.drawImage(shadowImage, ballX / 100, ballCount / 100, 0x03);
		g.drawImage(ballImage2, ballScreenX, ballZ, 0x03);

		hud.paint(g);

		drawShotSelector(g);

		Game.font.setStyle(0);

		if (batting) {
			drawTimingResult(g);
			// Commentary blinks at the bottom centre of the 240 px wide screen.
			if (frameCounter % 5 < 3) {
				Game.textFont.drawString(g, commentaryText, 120, 320,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
		} else {
			if (frameCounter % 5 < 3) {
				Game.textFont.drawString(g, commentaryText, 120, 320,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
		}

		if (paused) {
			drawMessage(g);
		}
	}


}
