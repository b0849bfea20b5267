/*
 * Runs a cricket match as a per-frame state machine: update() advances the int state and its phase
 * sub-step, and paint() draws whatever the same state selects. State 1 loads assets one phase per
 * frame, then setupInnings places the fielders and startDelivery resets the per-ball fields. Each
 * ball runs through batter and bowler choice (2, 3), the info screen, aiming and power (4 to 8),
 * flight (9), hit, miss or wicket (10 to 12), the field view with running and throws (13 to 15,
 * 19) and the result screen (16), which scores the ball and then loops or ends the match (17). The
 * pause menu (18) keeps the interrupted state in previousState, and syncPending restores it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Match screen state and drawing. Many fields are static and shared across instances, and state
 * holds codes such as 18 for the paused menu.
 * This paints the match screen. state picks the painter, and loaded and phase gate everything
 * until assets are ready.
 * Coordinates assume a 240x320 screen throughout.
 */
public final class MatchScreen {
	/**
	 * Field-view ball used from prepareShot on. Its x and y are field units, which paintGround and
	 * the camera divide by 5 to get minimap pixels. Its power, running and target fields steer the
	 * fielding.
	 */
	private Ball ball;
	/**
	 * The Batsman figure at the crease. Its x and y anchor the hit zone, the bowled tests and the
	 * AI batsman's reach grid. Its side (0 or 1) selects the row set of fieldSetA, fieldSetB,
	 * ballPaths and ballSpeeds.
	 */
	private Batsman pitch;
	/**
	 * The Bowler figure. getReleaseX() gives the ball's start x at release and decides which half
	 * drawBallImage puts the runner on, and hasReleased() ends the run-up in state 8.
	 */
	private Bowler hud;
	/**
	 * The WicketKeeper figure. updateBallFlight picks its take animation with setType five frames
	 * before the ball arrives and sets active, after which the flight states update and paint it
	 * animated instead of idle.
	 */
	private WicketKeeper overlay;
	/**
	 * The Umpire figure. setState(2) follows a no-ball release and setState(3) follows a
	 * dismissal; updateBallAnimation ends the ball once state 3 is no longer running.
	 */
	private Umpire aimPointer;
	/**
	 * Set only by the single-argument constructor. When true, painters leave out the keeper,
	 * umpire, runner image and several panels, and a finished ball calls startDelivery at once
	 * instead of opening the result screen. Hints are shown after the ball, and the pause menu
	 * offers batsman and bowler type instead of simulate and scorecard.
	 */
	private boolean paused = false;
	/** Difficulty index into curveTable (0-2). */
	public static int mode = 1;
	/** Second line shown under the hint text. */
	private String commentaryText;
	/**
	 * Sub-step of the current state. -1 means the state has just been entered and its setup has
	 * not run yet; most update methods do their setup there, and most painters draw nothing until
	 * phase has moved on. Loading (state 1) uses it as a step counter from -1 up to 10.
	 */
	private byte phase = -1;
	/**
	 * Shared by every instance. While it is false, paint() shows only the loading screen, and the
	 * next update() loads the collision map and minimap, builds the Match, sets the flag and
	 * returns, so game states start running on the following frame.
	 */
	private static boolean loaded;
	/**
	 * Set by setupInnings from Match.nextSide(): true when there is no further innings.
	 * startDelivery then sends the screen straight to state 17, and updateResultScreen does not
	 * return to the team sheet.
	 */
	static boolean matchOver;
	/**
	 * Set when the ball reaches out-of-play ground in updateFielding and cleared by startDelivery.
	 * It keeps the runs card from showing after a boundary, whose banner has already been shown in
	 * state 19.
	 */
	static boolean ballDelivered;
	/**
	 * Result flag shared by all instances. True means the team named by playerText won: state 17
	 * shows You Win and the saved stats count a win. setupInnings and updateResultScreen settle it
	 * by the same rules.
	 */
	static boolean ballBowled;
	/**
	 * Result flag shared by all instances. It is true for a tied result when ties are not settled
	 * by rating; it is shown as Match Tie or MATCH DRAW and counts as neither a win nor a loss
	 * when stats are saved.
	 */
	static boolean ballCaught;
	/**
	 * Comes from the first constructor. When true, a tied result is decided by comparing
	 * Tables.teamRatings of the two teams instead of being left as a tie.
	 */
	private static boolean settleTies;
	/**
	 * Set when settleTies decided a tied match, so the match summary reports the winner as winning
	 * in super overs.
	 */
	private static boolean superOverDecided;
	/**
	 * Holds scores, players and innings state. It is created on the first update() call, from the
	 * player arrays, batFirst, the overs setting and paused.
	 */
	private Match match;
	/**
	 * The ingamemasseges sheet. Its frames include the run cards (10, 0, 1 and 2 for 0 to 3 runs),
	 * the wicket card (7), the keeper card (8), the boundary banners (3, 4), the menu and back
	 * buttons (11, 9) and the achievement banners (15, 16).
	 */
	private Sprite sprites;
	/**
	 * The wicket sheet drawn by paintHud: pose 0 or 1 by the bowler's arm after a caughtFlag ball,
	 * frame 8 otherwise. updateBallAnimation sets its frame by the same arm test.
	 */
	private Sprite ballAnimation;
	/**
	 * The uiflag sheet loaded for the info screen: frames 14 and 15 are card backs, and a team
	 * index used as a frame number draws that team's flag.
	 */
	private Sprite ballSprite;
	/**
	 * Shared ts_keys sheet of the on-screen keys. Its frames are drawn at x 120, and its frame
	 * rects, shifted by the same 120, make up the aimZones touch rows.
	 */
	public static Sprite buttonSprite;
	/**
	 * Each row is x, y, width, height. The row at RUN_BUTTON holds the run button.
	 * Rows are indexed by the constants below. The aiming code uses AIM_UP, AIM_DOWN, AIM_LEFT
	 * and AIM_RIGHT for up, down, left and right, and AIM_CONFIRM and BOWL_BUTTON as confirm zones.
	 * The SHOT_ constants pick the shot direction.
	 */
	public static int[][] aimZones;
	// Indices of the touch zones in aimZones
	public static int MODE_MENU = 0;
	/**
	 * Rows 0 to 2 are the only zones moved to the bottom strip: frames 1, 2 and 0 are shifted by
	 * 60, 180 and 120 in x and by 267 in y, and padded by 20 pixels in width and height.
	 */
	public static int MODE_PLAY = 1;
	public static int MODE_OVER = 2;
	/**
	 * These numbers index rows of aimZones. ZONE_COUNT also sets the row count.
	 */
	private static int MODE_FIELD = 3;
	/**
	 * MODE_FIELD to SHOT_REVERSE are the nine shot buttons (frames 5 to 13). In updateBallFlight
	 * each button sets shotChoice 1 to 9 and reads column 0 to 8 of fieldSetA.
	 */
	private static int MODE_SWING = 4;
	private static int MODE_DEFEND = 5;
	private static int SHOT_PULL = 6;
	private static int SHOT_SWEEP = 7;
	private static int SHOT_HOOK = 8;
	private static int SHOT_LOFT = 9;
	private static int SHOT_GLANCE = 10;
	private static int SHOT_REVERSE = 11;
	/**
	 * The foot buttons: forward sets direction2 to shotAggressive (2), back sets 0 and reset sets
	 * SIDE_LEFT (1). direction2 picks the row of fieldSetA and the post-hit height speed in
	 * sideSpeed.
	 */
	private static int SHOT_FORWARD_BUTTON = 12;
	private static int SHOT_BACK_BUTTON = 13;
	/**
	 * Row 21 is the last row, one below ZONE_COUNT, because rows 14 to 20 are taken by the aim pad
	 * and the bowl and run buttons.
	 */
	private static int SHOT_RESET_BUTTON = 21;
	/**
	 * Rows 14 to 18 form the bowler's aim pad read by moveAimMarker. Each press also stores a
	 * resultCode, which drawHud uses to light the pad frame that was pressed.
	 */
	private static int AIM_UP = 14;
	private static int AIM_LEFT = 15;
	private static int AIM_RIGHT = 16;
	private static int AIM_DOWN = 17;
	private static int AIM_CONFIRM = 18;
	/**
	 * Releases the delivery when bowling, in both updateShotSelect and updateAiming.
	 */
	private static int BOWL_BUTTON = 19;
	/**
	 * Starts, cancels and resumes runs in updateFielding and updatePlacement; paintGround labels
	 * it Run or Cancel.
	 */
	private static int RUN_BUTTON = 20;
	private static int ZONE_COUNT = 22;
	/**
	 * Runner image (runner.png) that drawBallImage places on the half opposite the bowler's
	 * release. setupInnings loads it again for the second innings.
	 */
	private Image ballImage;
	/**
	 * Image drawn centred behind the boundary banner frames 3 and 4 in paintCelebration.
	 */
	private Image backgroundImage;
	/**
	 * Ball image for the pitch view. shadowImage marks the ground point under it, and the ball
	 * itself is drawn higher by two thirds of its height.
	 */
	private Image ballImage2;
	/** Holds the chosen bowler type. */
	private Batter batterCell;
	/**
	 * Striker. It is null until state 2 fetches one and is set back to null when he is out, so
	 * state 2 brings in the next batter; swapBatters exchanges it with batterSecond.
	 */
	private Batter batter;
	/**
	 * Non-striker, handled like batter; a dismissal in this slot nulls it instead of batter.
	 */
	private Batter batterSecond;
	/**
	 * Team lists. setupInnings takes fielder indices from playersA when batting is true and from
	 * playersB otherwise, and the team sheet prints one row per entry of playersA with both teams
	 * side by side.
	 */
	private Batter[] playersA;
	private Batter[] playersB;
	/**
	 * Holds the loaded player file only while the single-argument constructor copies its first
	 * eleven players.
	 */
	private Batter[] playersAll;
	/**
	 * Nine fielders placed from the active field setting by loadFielders. selectNearestDefender
	 * chooses one of them to chase each hit.
	 */
	private Fielder[] fielders;
	/**
	 * Fielder chasing the current hit. selectNearestDefender sets it, and the fielding and
	 * placement states move it and test it against the ball.
	 */
	private Fielder closestDefender;
	/**
	 * Marker set back to its start each ball and stepped towards Tables.goalX[1], goalY[1] while
	 * fielding. A throw is aimed at it when it is nearer the ball than the keeper marker.
	 */
	private BowlerMarker ballObj;
	/**
	 * Keeper marker at the fixed field point 703, 356, one of the two ends a throw can aim at.
	 */
	private KeeperMarker ballButton;
	/**
	 * Two runner markers that start at the home points; a run is complete when both touch the
	 * points on the far side from where that run started.
	 */
	private RunnerMarker[] fieldMarkers;
	/**
	 * Shared team indices. They pick flags in the uiflag sheet, the team names as string 60 +
	 * index, and the Tables.teamRatings entries used to settle ties.
	 */
	public static int team1Index;
	public static int team2Index;
	/**
	 * Ground tile map loaded on the first update. updateFielding reads tile [y / 34][x / 34]
	 * within the 1564 by 816 field and treats tiles 0 and 14 as out of play.
	 */
	public static int[][] collisionMap;
	/**
	 * Minimap (small_map.png) drawn by paintGround, offset by the camera.
	 */
	private Image leftImage;
	/**
	 * Pitch inset (pitch_tv.png) with the two runners marked on it.
	 */
	private Image rightImage;
	/**
	 * Top-left of the inset, centred across the screen and resting on top of the bottom text line.
	 */
	private int fieldX;
	private int fieldY;
	/**
	 * Inset scale: fieldW inset pixels between Tables.columnX[0] and columnX[1] stand for fieldH
	 * field units between Tables.homeX[0] and homeX[1].
	 */
	private int fieldW;
	private int fieldH;
	/**
	 * Image for the loading screen. It is loaded by the single-argument constructor and again
	 * after the first team sheet, and cleared when loading ends.
	 */
	private static Image loadingImage;
	/**
	 * Shared panel tile drawn behind almost every text panel, card and button.
	 */
	public static Image panelImage;
	/**
	 * Shared full-screen layer drawn over the redrawn scene by every pause-menu screen.
	 */
	private static Image backdropImage;
	/** The player_selection sheet: the match summary draws its frames 1 and 17. */
	public static Sprite commonSprite;
	/**
	 * Shared menu sheet: frames 1 and 2 are the plain and highlighted rows, and frames 15 and 16
	 * are the arrows of the field editor.
	 */
	public static Sprite menuSprite;
	/**
	 * Player's field setting, 0 to 11, used when batting is false. The layout is
	 * FieldSettings.layouts[curSetting / 4][curSetting % 4], so setting 6 is layout 2 of group 1.
	 */
	private int curSetting = 0;
	/**
	 * Computer's field setting in the same encoding, used when batting. It comes from group 0 at
	 * the start of an innings, from group 1 on a change of turn, and from group 0 or 2 after 12
	 * overs.
	 */
	private int fieldIndex = 0;
	/**
	 * Career stats, filled from the save record when Match.loadRecords() is negative and written
	 * back in state 17. Entries used here: 0 and 1 count hundreds and fifties, 2 wickets taken, 3
	 * and 4 fewest balls to fifty and hundred, 5 five-wicket hauls, 6 wins, 7 losses, 10 best
	 * score, 11 and 12 best wickets and their runs.
	 */
	private short[] scores;
	/**
	 * True while this screen's side bats, read from match.isBatting(-1) for each innings. When
	 * true the computer bowls (pickPitchPoint and a random power); when false the player bowls and
	 * the computer plays the strokes.
	 */
	private boolean batting = true;
	/**
	 * True until the first team sheet closes. It selects help page 1 (team sheets) over page 2
	 * (tips), and sends that first tap to loading instead of to startDelivery.
	 */
	private boolean firstRun = true;
	/**
	 * Whether the playerText team batted first. It decides the summary's row order and whether the
	 * winning margin is given in runs or wickets.
	 */
	private boolean batFirst = true;
	/** Current match state. */
	public int state = -1;
	/**
	 * State to return to when the pause menu closes. The menu and its sub-screens redraw that
	 * state underneath, and the menu labels depend on whether it is 4.
	 */
	private int previousState = -1;
	/**
	 * Next state chosen by startDelivery: 4 when striker, non-striker and bowler are all set, 2
	 * otherwise. updateAchievement returns to it after its banner.
	 */
	private int lastPhase = -1;
	/**
	 * State whose scene is redrawn under the wicket and runs cards.
	 */
	private int lastState = -1;
	/**
	 * Pitch background, drawn as is and mirrored to make the full view.
	 */
	private Image backImage;
	private Image shadowImage;
	private Image overlayImage;
	private Image ballImage3;
	/**
	 * Last aim pad input: 5 confirm, 2 up, 8 down, 4 left, 6 right. drawHud lights the matching
	 * pad frame.
	 */
	private byte resultCode;
	/**
	 * Page of state 0: 1 lists the teams, 2 shows the weather and a tip.
	 */
	private int helpPage;
	/**
	 * The frame sheet: scoreboard frames, meters, markers and the timing meter. Its animations (0
	 * power, 1, 2 to 4 line, 5 aim marker) advance only while some update or paint call animates
	 * them.
	 */
	private Sprite animSprites;
	/**
	 * Rows of the team sheet revealed so far. paintTeamSheet raises it on even frames, and page 1
	 * moves on by itself once it reaches the team size.
	 */
	private int tipIndex = 0;
	/**
	 * Team sheet row spacing: the height of player_selection frame 2 plus 2 pixels.
	 */
	private int ballsLeft = 0;
	/** Ball Y in hundredths. */
	private int ballCount;
	/**
	 * Tips for the batting side; one is picked at random for each tips panel.
	 */
	private String[] batTips = {"Play Safe: Use Defensive shots to minimize the risk factor",
			"Big Shots: Use Aggressive shots to score more runs but at a risk",
			"Field Positions: Keep the opponent's field settings in mind while picking your shots.",
			"Timing: Monitor the bowler's speed to help timing the shots.",
			"Tip: Shot directions & force depend on your timing.Time your shots well!",
			"Tip: Player attributes affect their cricketing skills.",
			"Tip: Good batting attributes improve the batsman's timing and connection."};
	/**
	 * Tips for the bowling side, picked the same way.
	 */
	private String[] bowlTips = {"Setting the field: Bowl to your field to get the best results.",
			"Line and Length: Bowl a good line and length to keep a check on the run-rate.",
			"Get Wickets: Bowling a good line & length will get you more wickets.",
			"Extras: Avoid bowling wides and gifting opponent's runs.",
			"Change Sides: Switch bowling side to change the angle of your deliveries."};
	/**
	 * Tip chosen for page 2 of the team sheet.
	 */
	private String tipText;
	/** Ball height in hundredths. */
	private int angle = 0;
	/**
	 * player_selection sheet for the team sheet, loaded on entering state 0 and unloaded when the
	 * sheet closes.
	 */
	private Sprite overlaySprite;
	/**
	 * Net image drawn over the pitch when paused; it is loaded only in that case.
	 */
	private Image bannerImage;
	/**
	 * Over strip: one string per ball of the current over ("W", the runs, or the runs plus one for
	 * extras). It is emptied when a new bowler comes on.
	 */
	private Vector ballLog;
	/** Frame counter; used here for blinking. */
	private byte frameCounter;
	/** Ball X in hundredths. */
	private int ballX = 0;
	/** Per-frame X step of the ball, in hundredths. */
	private int leftSlope;
	/** Per-frame Y step of the ball, in hundredths. */
	private int rightSlope;
	/** Per-frame height step of the ball, in hundredths. */
	private int centerSlope;
	/** Player's X aim coordinate on the aiming grid. */
	private int aimX;
	/** Player's Y aim coordinate on the aiming grid. */
	private int aimY;
	/** Ball horizontal velocity (left/right). */
	private int ballVelX;
	/** Ball vertical velocity (up/down). */
	private int ballVelY;
	/**
	 * Bowler's line, kept within aimMin..aimMax. Its sign picks the AI batsman's shot column and
	 * the side checked for a bowled ball, and at the bounce each step moves the target x by 200
	 * hundredths times bowStyle / difficultyLevel.
	 */
	private int aimOffset = 0;
	/**
	 * Allowed line range for the current bowler type, set together with bowlStyle in state 3 and
	 * in applyBowlingSettings.
	 */
	private int aimMin = -5;
	private int aimMax = 5;
	/**
	 * Line meter animation 2, 3 or 4, matching the line range; drawScoreboard shows frame 31 +
	 * bowlStyle - 2 beside it.
	 */
	private int bowlStyle = 2;
	/**
	 * Line chosen for the computer bowler, drawn as frame 17 + 2 * aimTarget.
	 */
	private int aimTarget;
	/**
	 * Default flight frame count, copied into keeperRow by startDelivery and replaced by
	 * updateShotSelect at release.
	 */
	private int lift = 35;
	/** AI-chosen pitch point X. */
	private int aimTargetX;
	/** AI-chosen pitch point Y. */
	private int aimTargetY;
	/**
	 * Ball start x in pixels, taken from hud.getReleaseX() at release and used as the base of the
	 * bounce target.
	 */
	private int balance = 75;
	/**
	 * Ball start y in pixels (200), also the far end of the bounce frame formula.
	 */
	private int maxBalance = 200;
	/**
	 * Ball start height in pixels (100).
	 */
	private int minBalance = 100;
	/**
	 * Divisor of bowStyle at the bounce: 5 for spin and 7 otherwise, set by pickPitchPoint;
	 * bowStyle 45 gives 9 or 6 steps.
	 */
	private int difficultyLevel = 10;
	/**
	 * Target rect x, y, w, h of the computer bowler's pitch point. It is the shared
	 * Tables.pitchRect array itself, so pickPitchPoint writes into that table.
	 */
	private int[] angleTable = Tables.pitchRect;
	/**
	 * Added to the AI batsman's misread chance by mode: +10, 0 or -10 percentage points.
	 */
	private int[] curveTable = { 10, 0, -10 };
	/**
	 * Pitch-point weights for the computer bowler over a 4 by 4 grid, read row by row; rows step
	 * down the screen and columns step across. Each of the three tables sums to 100.
	 */
	private int[] layoutDefault = {2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0};
	private int[] layoutHigh = {2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0};
	private int[] layoutWide = {1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0};
	/**
	 * Reach rect x, y, w, h of the AI batsman; it is the shared Tables.reachRect array itself.
	 */
	private int[] ballTable = Tables.reachRect;
	/**
	 * Weight table picked for the current bowler in pickPitchPoint, or a mirrored copy of it.
	 */
	private int[] activeLayout = layoutDefault;
	/**
	 * Value from Collision.random(10) when the computer bowls, copied to bowlerCol as its power.
	 */
	private int bowlerRow;
	/**
	 * Delivery power, 0 to 10. It sets keeperRow, the kmph shown (bonusRuns) and bowStyle; when
	 * batting, drawScoreboard shows it as frame 43 + bowlerCol.
	 */
	private int bowlerCol;
	/**
	 * Flight frames from release to the batsman's end. At the bounce it also multiplies the
	 * incoming x step to place the bounce target.
	 */
	private int keeperRow;
	/**
	 * Frames from release to the bounce.
	 */
	private int keeperCol;
	/**
	 * Frames from the bounce to the batsman's end (keeperRow - keeperCol); the post-bounce slopes
	 * divide by it.
	 */
	private int divisor;
	/**
	 * Reach sizes w, h from Tables; batterSizeA is also the size of the AI batsman's reach grid.
	 */
	private int[] batterSizeA = Tables.batterReach;
	private int[] batterSizeB = Tables.pitchTarget;
	/**
	 * Flight frames at power 0 and power 10, for pace (swingBaseB) and spin (swingBaseA).
	 */
	private int[] swingBaseB = { 28, 21 };
	private int[] swingBaseA = { 34, 26 };
	/**
	 * Speed range {min, max} in kmph; updateShotSelect swaps in one of the four tables below by
	 * bowler type.
	 */
	private int[] timingWindow = {70, 150};
	private int[] timingWindowFast = {120, 150};
	private int[] timingWindowSpin = {110, 140};
	private int[] timingWindowPace = {90, 120};
	private int[] timingWindowDefault = {70, 110};
	/**
	 * Span of timingWindow, recomputed at release as max - min.
	 */
	private int rangeDelta = timingWindow[0] - timingWindow[1];
	/**
	 * Delivery speed shown in kmph.
	 */
	private int bonusRuns = 0;
	/**
	 * bowStyle falls by power * 8 / 10 for pace and by power * 15 / 10 for spin.
	 */
	private int skillFactorA = 8;
	private int skillFactorB = 15;
	/**
	 * Stroke played: a row, 0 to 27, of fieldSetB, ballPaths and ballSpeeds.
	 */
	private int shotIndex;
	/**
	 * Added to the height speed each frame for bouncing deliveries. Spin sets it at release, and
	 * it is zeroed after the first bounce.
	 */
	private int gravity = -500;
	/**
	 * Frames since release in state 9.
	 */
	private int elapsed = 0;
	/**
	 * Bounce target x in hundredths; five frames before arrival it picks the keeper's take
	 * animation.
	 */
	private int lastHit = -1;
	/**
	 * Computer batsman's stroke for this ball, or -1 before planDelivery picks one.
	 */
	private int cueTick = -1;
	/**
	 * Chance in percent that the AI batsman reads the line wrongly.
	 */
	private int curBall = 0;
	/**
	 * How many frames before arrival the AI starts its stroke: the stroke's ideal step, possibly
	 * moved by one.
	 */
	private int ballSpeed = 10;
	/**
	 * Value of elapsed at which the ball reaches the batsman's crease.
	 */
	private int ballBounce = 0;
	/** Set once the AI batsman moves towards the ball. */
	private boolean ballInAir = false;
	/**
	 * Swing strength, reset to 45 each ball and lowered by the power and by the bowler's
	 * angleReduction.
	 */
	private int bowStyle = 45;
	/**
	 * Set when the ball meets the top 5 pixels of the hit zone; prepareShot then gives the hit a
	 * low random speed and height.
	 */
	private boolean edgeFlag = false;
	/**
	 * Misread chances per reach-grid cell for the AI batsman, picked like the pitch layouts (A
	 * default, B highLine, C wideLine) and mirrored for left-handers.
	 */
	private int[] fieldWeightA = {0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0};
	private int[] fieldWeightB = {5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0};
	private int[] fieldWeightC = {0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0};
	/**
	 * Shot button 1 to 9 pressed this ball, lit by drawShotSelector.
	 */
	private int shotChoice;
	/**
	 * direction2 value of the reset button, and the value startDelivery restores each ball.
	 */
	private int SIDE_LEFT = 1;
	private int shotAggressive = 2;
	/**
	 * Foot direction 0, 1 or 2: the row of fieldSetA and the index into sideSpeed.
	 */
	private int direction2 = SIDE_LEFT;
	/**
	 * True once a stroke is committed this ball; it blocks further shot input and enables the
	 * contact test.
	 */
	private boolean dirty = false;
	/**
	 * Ball position on screen in pixels, lifted by the height projection.
	 */
	private int ballScreenX;
	private int ballScreenY;
	/**
	 * Ideal minus actual stroke step at contact. 0 is perfect; its sign nudges the field heading,
	 * and times 8 it moves the timing needle.
	 */
	private int runDelta = 0;
	/**
	 * Timing label index, 0 to 4, into timingLabels.
	 */
	private int timingResult = 0;
	/**
	 * Timing needle offset: runDelta * 8, clamped to half the meter frame's height.
	 */
	private int mixB = 0;
	/**
	 * Heading 0 to 15 into DIRECTIONS after contact, -1 before it.
	 */
	private int direction = -1;
	private int TIMING_PERFECT = 0;
	private int TIMING_TOO_EARLY = 1;
	private int TIMING_EARLY = 2;
	private int TIMING_TOO_LATE = 3;
	private int TIMING_LATE = 4;
	private String[] timingLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
	/**
	 * Set when the ball passes outside the x bounds in updateGameplay (unless it is a no ball).
	 * The ball is then scored as one extra and logged as its runs plus one, and a running free hit
	 * carries on.
	 */
	private boolean hasBall = false;
	/**
	 * Twenty percent chance at full power. It flashes No Ball, scores one extra, cancels any
	 * wicket and makes the next ball a free hit.
	 */
	private boolean bonusChance = false;
	/**
	 * Ball stopped inside the lower stumps box beside the batsman; recorded as a wicket of type 2.
	 */
	private boolean bowledFlag = false;
	/**
	 * Set when the keeper takes the ball in state 12, so the result screen opens on card 0.
	 */
	private boolean commentaryShown = false;
	/**
	 * Ball passed the batsman into the stumps box; recorded as a wicket of type 1 and drawn with a
	 * wicket pose.
	 */
	private boolean caughtFlag = false;
	/**
	 * This ball is a free hit: wickets are cancelled and a catch is not taken.
	 */
	private boolean freeHit = false;
	// stumps area
	private int stumpArea[] = Tables.stumpArea;
	/**
	 * Height speed after contact by foot direction: 0, 50 or 100 hundredths per frame.
	 */
	private int[] sideSpeed = { 0, 50, 100 };
	/**
	 * Sixteen headings {dx, dy} going round from (2, 0) through (0, 2), (-2, 0) and (0, -2).
	 * Timing moves a heading one index either way, and after contact it is multiplied by 1000
	 * hundredths per frame.
	 */
	private int[][] DIRECTIONS = {{2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {-1, 2}, {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1},
			{-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}};
	/**
	 * Last seen value of match.isAiTurn(); a change makes startDelivery choose a new computer
	 * field.
	 */
	private boolean aiTurn;
	/**
	 * Set when the late field is chosen after 12 overs and cleared for each new bowler, so each
	 * bowler's first ball after that point chooses again.
	 */
	private boolean aiReady;
	/**
	 * Deliveries started; the info screen's tips panel shows when it is a multiple of 6, and hints
	 * when it is a multiple of 4.
	 */
	private int aiCounter = 0;
	/**
	 * Shot lookup [batsman side][direction2][button 0..8] giving shotIndex.
	 */
	private int[][][] fieldSetA;
	// Shot timing per batter side and shot: fieldSetB[side][shot][1]
	private int[][][] fieldSetB;
	/**
	 * Field headings 0 to 31 per side and shot; prepareShot picks one of them.
	 */
	private int[][][] ballPaths;
	/**
	 * {speed, height} per side and shot for prepareShot.
	 */
	private int[][][] ballSpeeds;
	/**
	 * True on the first frame of state 11, so the umpire signal is launched once.
	 */
	private boolean isFirstFrame;
	/**
	 * Top-left of the view over the minimap, in pixels; paintGround subtracts it.
	 */
	private int cameraX;
	private int cameraY;
	/** Animation frame counter (counts down to 0). */
	private int animFrame;
	/**
	 * Ball left the field in the air; scored as 6 and shown with banner frame 4.
	 */
	private boolean bounceFlag;
	/**
	 * Ball left the field along the ground; scored as 4 and shown with banner frame 3.
	 */
	private boolean edged;
	/**
	 * Chasing fielder reached a ball still in the air with power 5 or more: caught, recorded as
	 * wicket type 4.
	 */
	private boolean isEnded;
	/**
	 * Gathering distance in field units: a fielder within twice this takes the ball, and a throw
	 * within it arrives.
	 */
	private int maxBalls;
	/**
	 * Runs completed this ball, 4 or 6 on a boundary, and -1 when the ball ends without a runs
	 * card. Its parity decides which batter stands at which end.
	 */
	private int ballOutcome;
	/**
	 * Both runner markers reached their target points this frame.
	 */
	private boolean hasHit;
	/**
	 * A run is under way. It is set by the run button, or automatically for the computer side, and
	 * cleared when the run completes.
	 */
	private boolean boundaryFlag;
	/**
	 * The run under way was cancelled: the runners head back to where they started and no run is
	 * counted when they arrive.
	 */
	private boolean isBye;
	/**
	 * Lets the computer batting side keep starting runs; it is cleared once a fielder is about to
	 * gather or a catch is taken.
	 */
	private boolean isAutoFire;
	/**
	 * The throw arrived while a run was still under way.
	 */
	private boolean runOut;
	/**
	 * Latched when the fielder is exactly 5 units from the predicted point on both axes; from then
	 * on he runs at the ball itself.
	 */
	private boolean isNearTarget;
	/**
	 * The nearest fielder has the ball. The ball stops moving by itself, and the next even frame
	 * moves on to the catch or the throw.
	 */
	private boolean isChasing;
	/**
	 * Whether paintGround draws the ball; false while a fielder holds it.
	 */
	private boolean inPlay;
	/**
	 * Throw in flight; the ball moves on each even frame.
	 */
	private boolean isDefending;
	/**
	 * Throw end chosen for this throw.
	 */
	private boolean isDrinks;
	/**
	 * Throw goes to the keeper marker at 703, 356, because it is nearer than the goal point.
	 */
	private boolean aimAtGoal;
	/**
	 * End-of-over scoreboard is showing.
	 */
	private boolean isInterval;
	/**
	 * Wicket card texts, filled by recordDismissal.
	 */
	private String batterName;
	private String dismissalText;
	private String bowlerName;
	private String runsText;
	private String scoreText;
	private String ballsText;
	private String playerText;
	private String msgText;
	/**
	 * A batter reached fifty this ball; the achievement banner shows before the next ball.
	 */
	private boolean pauseFlag;
	/**
	 * A batter reached a hundred this ball.
	 */
	private boolean helpFlag;
	/**
	 * The milestone also set a new record for fewest balls.
	 */
	private boolean fastest;
	/**
	 * The bowler reached five wickets this ball.
	 */
	private boolean dotBall;
	private boolean pendingBoundary;
	private boolean pendingNoBall;
	/**
	 * Result card: 0 wicket or keeper, 1 runs, 2 over scoreboard, 3 match summary.
	 */
	private byte menuSel;
	/**
	 * Set by unloadResults at the end of an innings; the next result-screen update then sets up
	 * the next innings.
	 */
	private boolean finishing;
	/**
	 * Hint shown by drawMessage when paused; cleared each ball.
	 */
	private String hintText;
	/**
	 * Tip shown on the info screen, picked afresh on each entry.
	 */
	private String detailText;
	/**
	 * Labels of the main pause menu, rebuilt when it opens; handleMenuChoice matches them by their
	 * text.
	 */
	private static String[] menuLabels;
	/** Highlighted menu row, or the selected field setting in the field editor. */
	private byte cursorIndex;
	/** Touch rects {x, y, w, h} of the previous/next arrows of the field editor. */
	private int[][] itemBounds;
	/**
	 * Scorecard open from the pause menu; it closes when match.tick() returns false.
	 */
	private boolean flagInit;
	/** True while the field setting editor is open. */
	private boolean exitRequested;
	/**
	 * Whether the field editor may apply a setting; when false it shows only a notice.
	 */
	private boolean canConfirm;
	/**
	 * Set by SIMULATE INNING; the result screen then goes straight to the summary and ends the
	 * innings.
	 */
	private boolean inningsSimulated;
	/** Open sub-menu, or -1 for the main pause menu. */
	private int lastOutcome;
	/**
	 * Sub-menu labels for settings, bowler types and batting hands, built when the menu opens.
	 */
	private static String[] helpTextsA;
	private static String[] helpTextsB;
	private static String[] handOptions;
	// Candidate shots per pitch zone (16) and aim direction (3)
	private int[][][] fieldTemplates;
	/**
	 * Text of the final screen: You Win, You Lose or Match Tie.
	 */
	private String replayText;
	/**
	 * Frames counted by the boundary banner in state 19.
	 */
	private byte replayMode;
	/**
	 * Achievement message, or null when there is nothing to show.
	 */
	private String achievementText;
	/**
	 * Shield image shown with the achievement.
	 */
	private Image footerImage;

	/**
	 * Builds a match between two given squads, with team indices for flags, names and ratings;
	 * settleTies decides ties by rating. It starts at state 0 (team sheets), and the Match itself
	 * is built on the first update().
	 */
	public MatchScreen(Batter[] playersA,
					   Batter[] playersB,
					   int teamA,
					   int teamB,
					   boolean batFirst,
					   boolean settleTies) {
		// Side 1 mirrors side 0: in each row the first and third entries, the fourth and sixth,
		// and the seventh and ninth trade places, so left and right variants of a stroke swap
		// buttons.
		this.fieldSetA = new int[][][] {
				{{0, 1, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 12, 13, 14, 15, 16, 17, 18}, {19, 1, 21, 22, 23, 24, 25, 26,
						27}},
				{{3, 1, 0, 6, 5, 4, 9, 8, 7}, {12, 11, 10, 15, 14, 13, 18, 17, 16}, {21, 1, 19, 24, 23, 22, 27, 26,
						25}}};
		this.isFirstFrame = false;
		this.maxBalls = 10;
		this.ballOutcome = 0;
		this.isInterval = false;
		this.finishing = false;
		this.hintText = null;
		this.detailText = null;
		this.itemBounds = new int[2][4];
		this.lastOutcome = -1;
		// Sixteen rows, one per cell of the AI batsman's 4 by 4 reach grid, at index (row << 2) +
		// column. Each row has three shot lists for a negative, zero and positive aimOffset; -1
		// stands for no stroke, which planDelivery accepts only on its first pass.
		this.fieldTemplates = new int[][][] {{{13, 22, 7, -1}, {13, 22, 7, -1}, {13, 22, 7, -1}},
				{{13, 22, 4, 8, 7, 11, 16, 17, 25}, {13, 22, 4, 8, 7, 11, 16, 17, 25}, {13, 22, 4, 8, 7, 11, 16, 17,
						25}},
				{{17, 11, 7, 21, 27, 26, 21, 18}, {17, 11, 7, 21, 27, 26, 21, 18}, {17, 11, 7, 21, 27, 26, 21, 18}},
				{{12, 18, 27, 19, -1}, {12, 18, 27, 19, -1}, {12, 18, 27, 19, -1}},
				{{19, 0, -1}, {19, 13, 4, 0}, {19, 13, 7, 21, 0}},
				{{13, 22, 19, 0, 4, 7, 12, 21}, {16, 25, 13, 22, 0, 19, 12, 11, 7, 21, 4}, {16, 25, 17, 26, 12, 19,
						18, 27, 11, 7, 4, 21}},
				{{17, 26, 16, 25, 12, 19, 18, 27, 21}, {18, 27, 17, 26, 12, 19, 11, 21, 8},
						{18, 27, 12, 11, 21, 19, 9}},
				{{-1, 6, 19, 12, 27, 9}, {-1, 9, 9, 12}, {-1, 9, 6, 12}},
				{{19, 0, 7}, {10, 19, 4, 0, 16, 13, 7}, {10, 19, 4, 0, 16, 13, 7}},
				{{10, 19, 0, 4}, {14, 7, 4, 16, 25, 13, 22, 0, 19, 12, 5}, {14, 4, 6, 17, 26, 12, 19, 18, 27, 11}},
				{{14, 6, 17, 26, 16, 25, 12, 19, 18, 27}, {6, 14, 18, 27, 17, 26, 12, 19, 3}, {6, 12, 9, 18, 3}},
				{{6, 5, 12, 3}, {12, 24, 15, 6, -1}, {24, 15, 12, 6, -1}},
				{{10, -1}, {10, 4, 0, 20, -1}, {10, 0, 4, 3, 14, 20}},
				{{10, 13, 0, 3, 4, 14, 20}, {15, 24, 13, 0, 10, 19, 14, 4, 6, 20}, {15, 24, 20, -1}},
				{{19, 5, 6, 24, 15}, {19, 6, 24, 15, -1}, {24, 15, -1}},
				{{6, 24, 15, -1}, {24, 15, 6, -1}, {24, 15, 6, -1}}};
		// Both constructors clear the shared flag, so the next update() builds a new Match and
		// paint() shows the loading screen meanwhile.
		loaded = false;
		panelImage = Batsman.loadImage("/patch.png");
		backdropImage = Batsman.loadImage("/whitepatch.png");
		this.phase = -1;
		this.playersA = playersA;
		// Stored in a static, so it applies to every instance until the next construction.
		MatchScreen.settleTies = settleTies;
		this.playersB = playersB;
		// Both team indices are stored in statics and later index Tables.teamRatings when the
		// result is settled.
		team1Index = teamA;
		team2Index = teamB;
		this.batFirst = batFirst;
		this.paused = false;
		ballCaught = false;
		// The string table must be loaded before getString is called; entry 12 becomes the
		// blinking prompt line.
		Collision.loadStrings("/STR_ID.bin");
		this.commentaryText = Collision.getString(12);
		// State 0 shows the team sheets before any loading.
		this.state = 0;
	}

	/**
	 * Builds a match in which both squads are the first eleven players of a file named by string
	 * 75 and both team indices are 14, with ties left unsettled. paused is set and state 1 starts
	 * loading at once, skipping the team sheet.
	 */
	public MatchScreen(boolean batFirst) {
		this.fieldSetA = new int[][][] {
				{{0, 1, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 12, 13, 14, 15, 16, 17, 18}, {19, 1, 21, 22, 23, 24, 25, 26,
						27}},
				{{3, 1, 0, 6, 5, 4, 9, 8, 7}, {12, 11, 10, 15, 14, 13, 18, 17, 16}, {21, 1, 19, 24, 23, 22, 27, 26,
						25}}};
		this.isFirstFrame = false;
		this.maxBalls = 10;
		this.ballOutcome = 0;
		this.isInterval = false;
		this.finishing = false;
		this.hintText = null;
		this.detailText = null;
		this.itemBounds = new int[2][4];
		this.lastOutcome = -1;
		this.fieldTemplates = new int[][][] {{{13, 22, 7, -1}, {13, 22, 7, -1}, {13, 22, 7, -1}},
				{{13, 22, 4, 8, 7, 11, 16, 17, 25}, {13, 22, 4, 8, 7, 11, 16, 17, 25}, {13, 22, 4, 8, 7, 11, 16, 17,
						25}},
				{{17, 11, 7, 21, 27, 26, 21, 18}, {17, 11, 7, 21, 27, 26, 21, 18}, {17, 11, 7, 21, 27, 26, 21, 18}},
				{{12, 18, 27, 19, -1}, {12, 18, 27, 19, -1}, {12, 18, 27, 19, -1}},
				{{19, 0, -1}, {19, 13, 4, 0}, {19, 13, 7, 21, 0}},
				{{13, 22, 19, 0, 4, 7, 12, 21}, {16, 25, 13, 22, 0, 19, 12, 11, 7, 21, 4}, {16, 25, 17, 26, 12, 19,
						18, 27, 11, 7, 4, 21}},
				{{17, 26, 16, 25, 12, 19, 18, 27, 21}, {18, 27, 17, 26, 12, 19, 11, 21, 8},
						{18, 27, 12, 11, 21, 19, 9}},
				{{-1, 6, 19, 12, 27, 9}, {-1, 9, 9, 12}, {-1, 9, 6, 12}},
				{{19, 0, 7}, {10, 19, 4, 0, 16, 13, 7}, {10, 19, 4, 0, 16, 13, 7}},
				{{10, 19, 0, 4}, {14, 7, 4, 16, 25, 13, 22, 0, 19, 12, 5}, {14, 4, 6, 17, 26, 12, 19, 18, 27, 11}},
				{{14, 6, 17, 26, 16, 25, 12, 19, 18, 27}, {6, 14, 18, 27, 17, 26, 12, 19, 3}, {6, 12, 9, 18, 3}},
				{{6, 5, 12, 3}, {12, 24, 15, 6, -1}, {24, 15, 12, 6, -1}},
				{{10, -1}, {10, 4, 0, 20, -1}, {10, 0, 4, 3, 14, 20}},
				{{10, 13, 0, 3, 4, 14, 20}, {15, 24, 13, 0, 10, 19, 14, 4, 6, 20}, {15, 24, 20, -1}},
				{{19, 5, 6, 24, 15}, {19, 6, 24, 15, -1}, {24, 15, -1}},
				{{6, 24, 15, -1}, {24, 15, 6, -1}, {24, 15, 6, -1}}};
		loaded = false;
		ballCaught = false;
		loadingImage = Batsman.loadImage("/loading.png");
		panelImage = Batsman.loadImage("/patch.png");
		backdropImage = Batsman.loadImage("/whitepatch.png");
		this.phase = -1;
		this.playersA = new Batter[11];
		this.playersB = new Batter[11];
		// The same team index for both sides, so both get the same flag, name and rating.
		team1Index = 14;
		team2Index = 14;
		settleTies = false;

		Collision.loadStrings("/STR_ID.bin");
		this.playersAll = Collision.loadPlayers(new StringBuffer().append("/").append(Collision.getString(75)).append(".bin")
				.toString());

		this.commentaryText = Collision.getString(12);

		// Both arrays receive the same Batter objects, entry by entry.
		for (int playerIndex = 0; playerIndex < this.playersA.length; ++playerIndex) {
			this.playersA[playerIndex] = this.playersAll[playerIndex];
			this.playersB[playerIndex] = this.playersAll[playerIndex];
		}

		this.playersAll = null;

		this.batFirst = batFirst;
		this.paused = true;
		// firstRun stays true, but state 0 is not entered until the end of the first innings.
		this.state = 1;
	}

	/**
	 * Pause request from outside this screen: it stops the music and opens the pause menu.
	 */
	public final void pauseGame() {
		CricketGameCanvas.stopMusic();
		// The team sheet (0), loading (1) and the menu itself (18) are left as they are, so
		// previousState keeps the state from before the menu was opened.
		if (this.state != 0 && this.state != 1 && this.state != 18) {
			this.previousState = this.state;
			this.phase = -1;
			this.state = 18;
		}
	}

	/**
	 * Prepares the next innings or, when Match.nextSide() reports none, settles the result flags.
	 * For a new innings it chooses the computer's field and builds nine fielders, the keeper
	 * marker, the bowler marker and two runner markers with consecutive player indices. It always
	 * returns true.
	 */
	private boolean setupInnings() {
		this.pauseFlag = false;
		this.helpFlag = false;
		this.fastest = false;
		this.dotBall = false;
		this.pendingBoundary = false;
		this.pendingNoBall = false;
		// matchOver is true exactly when the innings is no longer in progress; it selects setup
		// versus result handling below.
		if (!this.match.nextSide()) {
			matchOver = true;
		} else {
			matchOver = false;
		}

		// Everything up to the matching else sets up an innings; the else branch only runs at
		// match end.
		if (!matchOver) {
			// Second innings: the batsman, bowler and keeper images are released and loaded again,
			// and the runner image replaced.
			if (Match.currentInnings() == 1) {
				this.pitch.batsmanSprite.releaseImage();
				this.hud.sprite.releaseImage();
				this.overlay.keeperSprite.releaseImage();
				this.ballImage = null;
				Image batsmanImage = Batsman.loadImage("/batsman.png");
				this.pitch.batsmanSprite.setImage(batsmanImage);
				this.hud.reloadImages();
				Image keeperImage = Batsman.loadImage("/wicketkeeper.png");
				this.overlay.keeperSprite.setImage(keeperImage);
				this.ballImage = Batsman.loadImage("/runner.png");
			}

			this.curSetting = 0;
			// The first field comes from group 0, so fieldIndex / 4 is 0 as long as that group has
			// at most four layouts.
			this.fieldIndex = Collision.random(FieldSettings.layouts[0].length);
			System.out.println(new StringBuffer().append("````````````` 1 iAICurFieldSetting:")
					.append(this.fieldIndex).toString());
			this.aiTurn = true;
			this.aiReady = false;
			this.batter = null;
			this.batterSecond = null;
			this.batterCell = null;
			// The side for this innings is read again here; it decides which squad fields and
			// whose setting places them.
			this.batting = this.match.isBatting(-1);

			// nine fielders from the current field setting; the keeper takes the ball position slot
			this.fielders = new Fielder[9];
			// Walks the fielding squad in order. The keeper, when met, takes a KeeperMarker and
			// does not become a fielder; every other player takes the next index.
			int playerIndex = 0;
			this.ballButton = null;

			for (int fielderIndex = 0; fielderIndex < this.fielders.length; ++fielderIndex) {
				if (this.batting) {
					if (this.playersA[playerIndex].isKeeper) {
						this.ballButton = new KeeperMarker(703, 356, playerIndex++);
					}

					// Layout entries are 1-based spots, hence the - 1. When batting the computer's
					// fieldIndex places the field, otherwise the player's curSetting.
					int spot = FieldSettings.layouts[this.fieldIndex / 4][this.fieldIndex % 4][fielderIndex] - 1;
					this.fielders[fielderIndex] = new Fielder(FieldSettings.posX[spot], FieldSettings.posY[spot],
							playerIndex++);
				} else {
					if (this.playersB[playerIndex].isKeeper) {
						this.ballButton = new KeeperMarker(703, 356, playerIndex++);
					}

					int spot = FieldSettings.layouts[this.curSetting / 4][this.curSetting % 4][fielderIndex] - 1;
					this.fielders[fielderIndex] = new Fielder(FieldSettings.posX[spot], FieldSettings.posY[spot],
							playerIndex++);
				}
			}

			// No keeper among the first players: the next player becomes keeper if flagged, else
			// the marker gets index playerIndex + 2 without advancing, e.g. 11 after nine
			// fielders.
			if (this.ballButton == null) {
				if (this.batting) {
					if (this.playersA[playerIndex].isKeeper) {
						this.ballButton = new KeeperMarker(703, 356, playerIndex++);
					} else {
						this.ballButton = new KeeperMarker(703, 356, playerIndex + 2);
					}
				} else {
					if (this.playersB[playerIndex].isKeeper) {
						this.ballButton = new KeeperMarker(703, 356, playerIndex++);
					} else {
						this.ballButton = new KeeperMarker(703, 356, playerIndex + 2);
					}
				}
			}

			// The bowler marker starts at goal point 0 and takes the next player index.
			this.ballObj = new BowlerMarker(Tables.goalX[0], Tables.goalY[0], playerIndex);
			this.fieldMarkers = new RunnerMarker[2];

			// Both runner markers start at home points 0 and 1 with the following indices.
			for (int markerIndex = 0; markerIndex < this.fieldMarkers.length; ++markerIndex) {
				this.fieldMarkers[markerIndex] = new RunnerMarker(Tables.homeX[markerIndex], Tables.homeY[markerIndex],
						playerIndex++);
			}
		} else {
			// match is over: settle the result flags
			ballBowled = false;
			ballCaught = false;
			superOverDecided = false;
			// Result 1 sets ballBowled. With result 0 and settleTies, the team with the strictly higher
			// rating decides ballBowled; equal ratings give false. Without settleTies, result 0 sets
			// ballCaught. Any other result leaves all three flags false.
			if (this.match.getResult() == 1) {
				ballBowled = true;
			} else if (this.match.getResult() == 0) {
				if (settleTies) {
					ballCaught = false;
					superOverDecided = true;
					if (Tables.teamRatings[team1Index] > Tables.teamRatings[team2Index]) {
						ballBowled = true;
					} else {
						ballBowled = false;
					}
				} else {
					ballCaught = true;
				}
			} else {
				ballBowled = false;
			}
		}

		return true;
	}

	/**
	 * Draws the shared pitch backdrop: backImage, then its mirror (transform 2) anchored by its
	 * top-right corner at x 240, so the two halves make one symmetric view.
	 */
	private void paintHud(Graphics g) {
		g.drawImage(this.backImage, 0, 0, 0);
		g.drawRegion(this.backImage, 0, 0, this.backImage.getWidth(), this.backImage.getHeight(), 2,
				240, 0, 24);
		// When paused the net banner is drawn over the pitch.
		if (paused) {
			g.drawImage(this.bannerImage, 0, 0, 0);
			g.drawImage(this.bannerImage, 0, 0, 24);
			g.drawRegion(this.bannerImage, 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight(),
					2, 240, 0, 24);
		}

		// After a caughtFlag ball the wicket sprite shows pose 0 or 1 by the bowler's arm;
		// otherwise frame 8 is drawn.
		if (this.caughtFlag) {
			if (this.batterCell.leftArm) {
				ballAnimation.drawPose(g, 0, 120, 83);
				return;
			}
			ballAnimation.drawPose(g, 1, 120, 83);
			return;
		}
		ballAnimation.drawFrame(g, 8, 120, 83);
	}

    /**
     * Draws the top scoreboard, field map and side meters. Below state 8 it shows overs as balls /
     * 6 and balls % 6 (27 balls reads Overs 4.3), the target or 1st Innings, and the batting
     * team's runs and wickets. States 6 to 10 add the bowling meters.
     */
    private void drawScoreboard(final Graphics graphics) {
        if (!paused) {
            if (this.state < 8) {
                this.animSprites.drawFrame(graphics, 0, 120, 0);
                CricketGameCanvas.smallFont.setStyle(0);
                this.animSprites.drawFrame(graphics, 30, 120, 0);
                final int[] array = this.animSprites.getFrameRect(30);
                // The same getBalls(-1) count gives both the overs and the balls of the current
                // over.
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("Overs ").append(this.match.getBalls(-1) / 6).append(".").append(this.match.getBalls(-1) % 6).toString(), array[0] + 120, array[1] + (array[3] >> 1) - 1, 6);
                if (Match.currentInnings() != 0) {
                    this.animSprites.drawFrame(graphics, 29, 120, 0);
                    final int[] array2 = this.animSprites.getFrameRect(29);
                    // The target is the first-innings total plus one, e.g. 145 needs Target 146.
                    CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("Target ").append(this.match.getRuns(0) + 1).toString(), array2[0] + 120 + (array2[2] >> 1), array2[1] + (array2[3] >> 1) - 1, 3);
                } else {
                    this.animSprites.drawFrame(graphics, 29, 120, 0);
                    final int[] array3 = this.animSprites.getFrameRect(29);
                    CricketGameCanvas.smallFont.drawString(graphics, "1st Innings", array3[0] + 120 + (array3[2] >> 1), array3[1] + (array3[3] >> 1) - 1, 3);
                }
                CricketGameCanvas.smallFont.setStyle(1);
                this.animSprites.drawFrame(graphics, 28, 120, 0);
                final int[] array4 = this.animSprites.getFrameRect(28);
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(" ").append(this.match.getName(-1)).append(": ").append(this.match.getRuns(-1)).append("/").append(this.match.getWickets(-1)).toString(), array4[0] + 120, array4[1], 20);
            }
            // On the info screen frame 1 replaces the field map.
            if (this.state == 4) {
                this.animSprites.drawFrame(graphics, 1, 120, 0);
            } else {
                graphics.drawImage(this.overlayImage, 200, 70, 3);
                // The field map is centred at 200, 70: the computer's fieldIndex when batting, the
                // player's curSetting otherwise.
                if (this.batting)
                    drawFielders(graphics, 200 - (this.overlayImage.getWidth() >> 1), 70 - (this.overlayImage.getHeight() >> 1), this.overlayImage.getWidth(), this.overlayImage.getHeight(), this.fieldIndex);
                else
                    drawFielders(graphics, 200 - (this.overlayImage.getWidth() >> 1), 70 - (this.overlayImage.getHeight() >> 1), this.overlayImage.getWidth(), this.overlayImage.getHeight(), this.curSetting);
            }
        }

        // The meters sit at y 120 when batting and at y 250 when bowling; the line meter is drawn
        // from state 6 when batting and from state 7 when bowling.
        if (this.state > 5 && this.state <= 10) {
            if (this.batting) {
                // Frame 31 + bowlStyle - 2 is the line meter for style 2 to 4; frame 17 + 2 *
                // aimTarget marks the computer's line, e.g. aimTarget -3 gives frame 11.
                this.animSprites.drawFrame(graphics, 31 + this.bowlStyle - 2, 30, 120);
                this.animSprites.drawFrame(graphics, 17 + (this.aimTarget << 1), 30, 120);
            } else if (this.state > 6) {
                this.animSprites.drawFrame(graphics, 31 + this.bowlStyle - 2, 30, 250);
                this.animSprites.drawAnimation(graphics, this.bowlStyle, 30, 250);
            }
            // When batting, frame 43 + bowlerCol shows the computer's power, the same numbering
            // that updateShotSelect decodes with - 43 when the player bowls.
            if (this.batting)
                this.animSprites.drawFrame(graphics, 43 + this.bowlerCol, 30, 120);
            else
                this.animSprites.drawAnimation(graphics, 0, 30, 250);
            if (this.batting)
                this.animSprites.drawAnimation(graphics, 1, 30, 120);
            else
                this.animSprites.drawAnimation(graphics, 1, 30, 250);
            // The speed appears once the ball has been released towards state 7 and beyond.
            if (this.state > 6) {
                CricketGameCanvas.smallFont.setStyle(0);
                if (this.batting)
                    CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(this.bonusRuns).append(" kmph").toString(), 5, 150, 20);
                else
                    CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(this.bonusRuns).append(" kmph").toString(), 5, 280, 20);
            }
            // When bowling, buttonSprite frame 40 (the bowl button) is drawn too.
            if (!this.batting)
                buttonSprite.drawFrame(graphics, 40, 120, 0);
        }
        // A free hit flashes on three frames of every five.
        if (!paused && freeHit && this.frameCounter % 5 < 3) {
            CricketGameCanvas.smallFont.setStyle(0);
            Collision.drawPanel(graphics, new int[]{235 - CricketGameCanvas.smallFont.stringWidth(" Free Hit "), 49, CricketGameCanvas.smallFont.stringWidth(" Free Hit "), CricketGameCanvas.smallFont.getHeight() + 2}, panelImage);
            CricketGameCanvas.smallFont.drawString(graphics, "Free Hit ", 235, 50, 24);
        }
    }

    /**
     * Draws message frame 11 on its panel; state 11 and 12 painters show it for a hasBall ball.
     */
    private void drawMenuButton(final Graphics graphics) {
        final int[] array = this.sprites.getFrameRect(11);
        Collision.drawPanel(graphics, array, panelImage);
        this.sprites.drawFrame(graphics, 11, 0, 0);
    }

    /**
     * Draws message frame 9 on its panel; shown for a bonusChance ball.
     */
    private void drawBackButton(final Graphics graphics) {
        final int[] array = this.sprites.getFrameRect(9);
        Collision.drawPanel(graphics, array, panelImage);
        this.sprites.drawFrame(graphics, 9, 0, 0);
    }

    /**
     * Draws the runner next to the run-up unless paused.
     */
    private void drawBallImage(final Graphics graphics) {
        if (paused) ;
        else {
            // The ball image goes on the half opposite hud.getReleaseX(), with 120 as the split: x 70
            // when it is right of 120, otherwise x 170.
            if (hud.getReleaseX() > 120) {
                // mirrored on the left side
                graphics.drawRegion(this.ballImage, 0, 0, this.ballImage.getWidth(), this.ballImage.getHeight(), 2, 70, 230, 33);
            } else {
                graphics.drawImage(this.ballImage, 170, 230, 33);
            }
        }
    }

    /**
     * When batting, draws the nine shot buttons (frames 5 to 13), the lit frame 24 + shotChoice
     * once a stroke is committed, and the three foot buttons with the active one lit.
     */
    private void drawShotSelector(final Graphics graphics) {
        if (this.batting) {
            buttonSprite.drawFrame(graphics, 5, 120, 0);
            buttonSprite.drawFrame(graphics, 6, 120, 0);
            buttonSprite.drawFrame(graphics, 7, 120, 0);
            buttonSprite.drawFrame(graphics, 8, 120, 0);
            buttonSprite.drawFrame(graphics, 9, 120, 0);
            buttonSprite.drawFrame(graphics, 10, 120, 0);
            buttonSprite.drawFrame(graphics, 11, 120, 0);
            buttonSprite.drawFrame(graphics, 12, 120, 0);
            buttonSprite.drawFrame(graphics, 13, 120, 0);
            // Frames 25 to 33 light buttons 1 to 9 only after dirty is set, so the highlight shows
            // the committed stroke.
            if (this.dirty) {
                if (this.shotChoice == 1)
                    buttonSprite.drawFrame(graphics, 25, 120, 0);
                if (this.shotChoice == 2)
                    buttonSprite.drawFrame(graphics, 26, 120, 0);
                if (this.shotChoice == 3)
                    buttonSprite.drawFrame(graphics, 27, 120, 0);
                if (this.shotChoice == 4)
                    buttonSprite.drawFrame(graphics, 28, 120, 0);
                if (this.shotChoice == 5)
                    buttonSprite.drawFrame(graphics, 29, 120, 0);
                if (this.shotChoice == 6)
                    buttonSprite.drawFrame(graphics, 30, 120, 0);
                if (this.shotChoice == 7)
                    buttonSprite.drawFrame(graphics, 31, 120, 0);
                if (this.shotChoice == 8)
                    buttonSprite.drawFrame(graphics, 32, 120, 0);
                if (this.shotChoice == 9)
                    buttonSprite.drawFrame(graphics, 33, 120, 0);
            }
            // Each foot button has a lit and an unlit frame: back 19 or 16, forward 17 or 14,
            // reset 18 or 15.
            if (this.direction2 == 0)
                buttonSprite.drawFrame(graphics, 19, 120, 0);
            else
                buttonSprite.drawFrame(graphics, 16, 120, 0);
            if (this.direction2 == this.shotAggressive)
                buttonSprite.drawFrame(graphics, 17, 120, 0);
            else
                buttonSprite.drawFrame(graphics, 14, 120, 0);
            if (this.direction2 == this.SIDE_LEFT)
                buttonSprite.drawFrame(graphics, 18, 120, 0);
            else
                buttonSprite.drawFrame(graphics, 15, 120, 0);
            // The foot choice also selects animSprites animation 7 for back and 6 for forward;
            // reset leaves the selection as it was.
            if (this.direction2 == 0)
                this.animSprites.selectAnimation(7);
            else if (this.direction2 == this.shotAggressive)
                this.animSprites.selectAnimation(6);
        }
    }

    /**
     * Marks the batsman with frame 62 offset 5 pixels from pitch.x: to the left for a left-hander
     * and to the right for a right-hander, only when batting.
     */
    private void drawPlayerSprite(final Graphics graphics) {
        if (this.batting) { //draw the batter
            if (!this.batter.rightHanded)
                this.animSprites.drawFrame(graphics, 62, this.pitch.x - 5, this.pitch.y);
            else
                this.animSprites.drawFrame(graphics, 62, this.pitch.x + 5, this.pitch.y);
        }
    }

    /**
     * Draws the timing meter (frames 55 and 56) at 225, 70 and the timing label beside it.
     */
    private void drawTimingResult(final Graphics graphics) {
        final int[] array = this.animSprites.getFrameRect(55);
        final int n = array[3] >> 1;
        // mixB is runDelta times 8, clamped to half the frame height with its sign kept: runDelta
        // 3 gives 24, cut to 15 if the frame is 30 high.
        this.mixB = this.runDelta << 3;
        if (Math.abs(this.mixB) > n)
            this.mixB = n * this.mixB / Math.abs(this.mixB);
        this.animSprites.drawFrame(graphics, 55, 225, 70);
        this.animSprites.drawFrame(graphics, 56, 225, 70);
        // timingResult indexes timingLabels, so it must stay within 0..4.
        CricketGameCanvas.font.drawString(graphics, this.timingLabels[this.timingResult], 210, 70, 10);
    }

    /**
     * Advances one frame and returns false only when the pause menu or the match result hands
     * control back to the caller. The first call after construction only loads the map and builds
     * the Match.
     */
    public final boolean update() {
        if (!loaded) {
            // Runs once per construction because loaded is cleared by the constructors; the return
            // below skips all game logic on this frame.
            collisionMap = Collision.loadMap("/mapdatacollision.bin", 24, 46, true);
            leftImage = Batsman.loadImage("/small_map.png");
            Batsman.loadImage("/fv_pitch.png");

            // The overs limit comes from Tables.overs at CricketGameScreen.oversIndex.
            match = new Match(playersA, playersB,
                    batFirst, Tables.overs[CricketGameScreen.oversIndex], paused);
            loaded = true;
            return true;
        }
        // frameCounter wraps at 100 and drives all blinking: frameCounter % 5 < 3 is on for three
        // frames of five.
        frameCounter++;
        frameCounter %= 100;

        // Update by state
        switch (state) {
            // Team sheet and tips. Phase -1 loads the player_selection sheet, picks a tip for the
            // current side and falls through into the input code.
            case 0: {
                // Show instruction
                switch (phase) {

                    case -1:
                        tipIndex = 0;
                        overlaySprite = null;
                        overlaySprite = new Sprite("/player_selection.png", "/player_selection.bin");
                        overlaySprite.load();
                        // Row spacing is read from the sheet's frame 2 before any row is drawn.
                        ballsLeft = overlaySprite.getFrameHeight(2);
                        ballsLeft += 2;
                        ballImage3 = null;
                        ballImage3 = Batsman.loadImage("/newbatsman_UI.png");
                        // The first visit shows the team lists; later visits, between innings,
                        // show the tips page.
                        if (firstRun) {
                            helpPage = 1;
                        } else {
                            helpPage = 2;
                        }
                        if (batting) {
                            int tip = Collision.random(batTips.length);
                            tipText = batTips[tip];
                        } else {
                            int tip = Collision.random(bowlTips.length);
                            tipText = bowlTips[tip];

                        }
                        clampCamera(0, 248);
                        // There is no break here, so phase -1 also runs the input code below on
                        // the same frame.
                        phase++;
                    default: {
                        // Any select key or a tap anywhere moves page 0 on to page 1.
                        if (helpPage == 0) {
                            // 1st help page
                            if (CricketGameCanvas.wasJustPressed(16)
                                    || CricketGameCanvas.wasJustPressed(1 << 18) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
                                helpPage = 1;
                                break;
                            }
                        } else if (helpPage == 1) {
                            // 2nd help page
                            if (tipIndex < playersA.length && (!CricketGameCanvas.wasJustPressed(16)
                                    && !CricketGameCanvas.wasJustPressed(1 << 18)
                                    && !Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320))) {
                                break;
                            }
                            // Page 1 ends on a key or tap, or by itself once every row is
                            // revealed, since tipIndex then fails the test above.
                            helpPage = 2;
                        } else {
                            // Last help page
                            if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(1 << 18) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
                                // The first sheet leads to loading; later ones, shown between
                                // innings, start the next ball directly.
                                if (firstRun) {
                                    firstRun = false;
                                    loadingImage = Batsman.loadImage("/loading.png");
                                    state = 1;
                                } else {
                                    startDelivery();
                                }

                                // The sheet is unloaded on every exit from page 2.
                                overlaySprite.unload();
                                overlaySprite = null;

                            }
                        }
                        break;
                    }
                }
                break;

            }


            // Loading runs one numbered phase per frame. Phases without a case (-1, 1, 8 and 9)
            // only pass, and after phase 10 the loop ends at 11 with state 2.
            case 1: {
                switch (phase) {

                    // Starting aim marker position.
                    case 0: {
                        frameCounter = 0;
                        aimX = 117;
                        aimY = 110;
                    }
                    break;
                    // Phase 2 loads the main sheets and images and builds the figures and the
                    // stroke tables.
                    case 2: {

                        if (paused) {

                            bannerImage = Batsman.loadImage("/battingnet.png");

                        }

                        // The batsman stands at 130, 93, the bowler starts at 120, 242, the umpire
                        // at 120, 270 and the keeper at 120, 50.
                        pitch = new Batsman(130, 93, (byte) 0);
                        // Load required sprites
                        sprites = new Sprite("/ingamemasseges.png", "/ingamemasseges.bin");

                        sprites.load();

                        animSprites = new Sprite("/frame.png", "/frame.bin");

                        animSprites.load();

                        ballAnimation = new Sprite("/wicket.png", "/wicket.bin");

                        ballAnimation.load();

                        commonSprite = new Sprite("/player_selection.png", "/player_selection.bin");

                        commonSprite.load();


                        backImage = Batsman.loadImage("/pitch.png");
                        ballImage2 = Batsman.loadImage("/ball.png");
                        shadowImage = Batsman.loadImage("/ballShadow.png");
                        ballImage = Batsman.loadImage("/runner.png");
                        hud = new Bowler(120, 242, (byte) 0);
                        aimPointer = new Umpire(120, 270);
                        overlay = new WicketKeeper(120, 50);

                        // Stroke table per side and shot 0 to 27: [0] the animation for
                        // pitch.playStroke, 27 higher on side 1 except for shots 1 and 4; [1] the
                        // animation step that counts as perfect timing, equal on both sides; [2]
                        // the base heading 0 to 15 into DIRECTIONS.
                        fieldSetB = new int[2][28][3];

                        fieldSetB[0][0][0] = 10;
                        fieldSetB[0][0][1] = 6;
                        fieldSetB[0][0][2] = 9;
                        fieldSetB[1][0][0] = 37;
                        fieldSetB[1][0][1] = 6;
                        fieldSetB[1][0][2] = 14;
                        fieldSetB[0][1][0] = 54;
                        fieldSetB[0][1][1] = 6;
                        fieldSetB[0][1][2] = 12;
                        fieldSetB[1][1][0] = 55;
                        fieldSetB[1][1][1] = 6;
                        fieldSetB[1][1][2] = 12;
                        fieldSetB[0][2][0] = 12;
                        fieldSetB[0][2][1] = 8;
                        fieldSetB[0][2][2] = 12;
                        fieldSetB[1][2][0] = 39;
                        fieldSetB[1][2][1] = 8;
                        fieldSetB[1][2][2] = 12;
                        fieldSetB[0][3][0] = 13;
                        fieldSetB[0][3][1] = 5;
                        fieldSetB[0][3][2] = 14;
                        fieldSetB[1][3][0] = 40;
                        fieldSetB[1][3][1] = 5;
                        fieldSetB[1][3][2] = 9;
                        fieldSetB[0][4][0] = 56;
                        fieldSetB[0][4][1] = 5;
                        fieldSetB[0][4][2] = 6;
                        fieldSetB[1][4][0] = 57;
                        fieldSetB[1][4][1] = 5;
                        fieldSetB[1][4][2] = 2;
                        fieldSetB[0][5][0] = 3;
                        fieldSetB[0][5][1] = 8;
                        fieldSetB[0][5][2] = 4;
                        fieldSetB[1][5][0] = 30;
                        fieldSetB[1][5][1] = 8;
                        fieldSetB[1][5][2] = 4;
                        fieldSetB[0][6][0] = 4;
                        fieldSetB[0][6][1] = 5;
                        fieldSetB[0][6][2] = 2;
                        fieldSetB[1][6][0] = 31;
                        fieldSetB[1][6][1] = 5;
                        fieldSetB[1][6][2] = 6;
                        fieldSetB[0][7][0] = 8;
                        fieldSetB[0][7][1] = 5;
                        fieldSetB[0][7][2] = 7;
                        fieldSetB[1][7][0] = 35;
                        fieldSetB[1][7][1] = 5;
                        fieldSetB[1][7][2] = 1;
                        fieldSetB[0][8][0] = 7;
                        fieldSetB[0][8][1] = 6;
                        fieldSetB[0][8][2] = 5;
                        fieldSetB[1][8][0] = 34;
                        fieldSetB[1][8][1] = 6;
                        fieldSetB[1][8][2] = 3;
                        fieldSetB[0][9][0] = 9;
                        fieldSetB[0][9][1] = 5;
                        fieldSetB[0][9][2] = 3;
                        fieldSetB[1][9][0] = 36;
                        fieldSetB[1][9][1] = 5;
                        fieldSetB[1][9][2] = 5;
                        fieldSetB[0][10][0] = 21;
                        fieldSetB[0][10][1] = 6;
                        fieldSetB[0][10][2] = 8;
                        fieldSetB[1][10][0] = 48;
                        fieldSetB[1][10][1] = 6;
                        fieldSetB[1][10][2] = 0;
                        fieldSetB[0][11][0] = 26;
                        fieldSetB[0][11][1] = 7;
                        fieldSetB[0][11][2] = 4;
                        fieldSetB[1][11][0] = 53;
                        fieldSetB[1][11][1] = 7;
                        fieldSetB[1][11][2] = 4;
                        fieldSetB[0][12][0] = 23;
                        fieldSetB[0][12][1] = 7;
                        fieldSetB[0][12][2] = 15;
                        fieldSetB[1][12][0] = 50;
                        fieldSetB[1][12][1] = 7;
                        fieldSetB[1][12][2] = 9;
                        fieldSetB[0][13][0] = 6;
                        fieldSetB[0][13][1] = 5;
                        fieldSetB[0][13][2] = 7;
                        fieldSetB[1][13][0] = 33;
                        fieldSetB[1][13][1] = 5;
                        fieldSetB[1][13][2] = 1;
                        fieldSetB[0][14][0] = 5;
                        fieldSetB[0][14][1] = 5;
                        fieldSetB[0][14][2] = 5;
                        fieldSetB[1][14][0] = 32;
                        fieldSetB[1][14][1] = 5;
                        fieldSetB[1][14][2] = 3;
                        fieldSetB[0][15][0] = 18;
                        fieldSetB[0][15][1] = 5;
                        fieldSetB[0][15][2] = 0;
                        fieldSetB[1][15][0] = 45;
                        fieldSetB[1][15][1] = 5;
                        fieldSetB[1][15][2] = 8;
                        fieldSetB[0][16][0] = 16;
                        fieldSetB[0][16][1] = 6;
                        fieldSetB[0][16][2] = 6;
                        fieldSetB[1][16][0] = 43;
                        fieldSetB[1][16][1] = 6;
                        fieldSetB[1][16][2] = 2;
                        fieldSetB[0][17][0] = 22;
                        fieldSetB[0][17][1] = 5;
                        fieldSetB[0][17][2] = 4;
                        fieldSetB[1][17][0] = 49;
                        fieldSetB[1][17][1] = 5;
                        fieldSetB[1][17][2] = 4;
                        fieldSetB[0][18][0] = 17;
                        fieldSetB[0][18][1] = 5;
                        fieldSetB[0][18][2] = 2;
                        fieldSetB[1][18][0] = 44;
                        fieldSetB[1][18][1] = 5;
                        fieldSetB[1][18][2] = 6;
                        fieldSetB[0][19][0] = 19;
                        fieldSetB[0][19][1] = 10;
                        fieldSetB[0][19][2] = 9;
                        fieldSetB[1][19][0] = 46;
                        fieldSetB[1][19][1] = 10;
                        fieldSetB[1][19][2] = 15;
                        fieldSetB[0][20][0] = 25;
                        fieldSetB[0][20][1] = 6;
                        fieldSetB[0][20][2] = 10;
                        fieldSetB[1][20][0] = 52;
                        fieldSetB[1][20][1] = 6;
                        fieldSetB[1][20][2] = 14;
                        fieldSetB[0][21][0] = 20;
                        fieldSetB[0][21][1] = 7;
                        fieldSetB[0][21][2] = 14;
                        fieldSetB[1][21][0] = 47;
                        fieldSetB[1][21][1] = 7;
                        fieldSetB[1][21][2] = 10;
                        fieldSetB[0][22][0] = 14;
                        fieldSetB[0][22][1] = 7;
                        fieldSetB[0][22][2] = 7;
                        fieldSetB[1][22][0] = 41;
                        fieldSetB[1][22][1] = 7;
                        fieldSetB[1][22][2] = 1;
                        fieldSetB[0][23][0] = 15;
                        fieldSetB[0][23][1] = 7;
                        fieldSetB[0][23][2] = 5;
                        fieldSetB[1][23][0] = 42;
                        fieldSetB[1][23][1] = 7;
                        fieldSetB[1][23][2] = 3;
                        fieldSetB[0][24][0] = 11;
                        fieldSetB[0][24][1] = 6;
                        fieldSetB[0][24][2] = 15;
                        fieldSetB[1][24][0] = 38;
                        fieldSetB[1][24][1] = 6;
                        fieldSetB[1][24][2] = 9;
                        fieldSetB[0][25][0] = 0;
                        fieldSetB[0][25][1] = 10;
                        fieldSetB[0][25][2] = 6;
                        fieldSetB[1][25][0] = 27;
                        fieldSetB[1][25][1] = 10;
                        fieldSetB[1][25][2] = 2;
                        fieldSetB[0][26][0] = 2;
                        fieldSetB[0][26][1] = 10;
                        fieldSetB[0][26][2] = 5;
                        fieldSetB[1][26][0] = 29;
                        fieldSetB[1][26][1] = 10;
                        fieldSetB[1][26][2] = 3;
                        fieldSetB[0][27][0] = 1;
                        fieldSetB[0][27][1] = 10;
                        fieldSetB[0][27][2] = 2;
                        fieldSetB[1][27][0] = 28;
                        fieldSetB[1][27][1] = 10;
                        fieldSetB[1][27][2] = 6;

                        // Field headings per side and shot, 0 to 31; prepareShot picks one at
                        // random, nudges it by the timing and wraps it round a 31-step circle.
                        ballPaths = new int[2][28][];
                        ballPaths[0][0] = new int[]{25};
                        ballPaths[0][1] = new int[]{31};
                        ballPaths[0][2] = new int[]{31};
                        ballPaths[0][3] = new int[]{0, 1};
                        ballPaths[0][4] = new int[]{17, 16};
                        ballPaths[0][5] = new int[]{10};
                        ballPaths[0][6] = new int[]{7, 8};
                        ballPaths[0][7] = new int[]{15, 14};
                        ballPaths[0][8] = new int[]{10, 11};
                        ballPaths[0][9] = new int[]{8, 9};
                        ballPaths[0][10] = new int[]{23, 24};
                        ballPaths[0][11] = new int[]{10};
                        ballPaths[0][12] = new int[]{1, 2};
                        ballPaths[0][13] = new int[]{17, 18};
                        ballPaths[0][14] = new int[]{10, 11};
                        ballPaths[0][15] = new int[]{3, 4};
                        ballPaths[0][16] = new int[]{14, 15};
                        ballPaths[0][17] = new int[]{10, 11};
                        ballPaths[0][18] = new int[]{8, 9};
                        ballPaths[0][19] = new int[]{25};
                        ballPaths[0][20] = new int[]{25, 26};
                        ballPaths[0][21] = new int[]{29, 30};
                        ballPaths[0][22] = new int[]{17, 18};
                        ballPaths[0][23] = new int[]{10, 11};
                        ballPaths[0][24] = new int[]{1};
                        ballPaths[0][25] = new int[]{14, 15};
                        ballPaths[0][26] = new int[]{10, 11};
                        ballPaths[0][27] = new int[]{7};
                        ballPaths[1][0] = new int[]{1};
                        ballPaths[1][1] = new int[]{31};
                        ballPaths[1][2] = new int[]{31};
                        ballPaths[1][3] = new int[]{25};
                        ballPaths[1][4] = new int[]{6, 7};
                        ballPaths[1][5] = new int[]{10};
                        ballPaths[1][6] = new int[]{16, 17};
                        ballPaths[1][7] = new int[]{8, 9};
                        ballPaths[1][8] = new int[]{10, 11};
                        ballPaths[1][9] = new int[]{13, 14};
                        ballPaths[1][10] = new int[]{3};
                        ballPaths[1][11] = new int[]{10};
                        ballPaths[1][12] = new int[]{23, 24};
                        ballPaths[1][13] = new int[]{6, 7};
                        ballPaths[1][14] = new int[]{10, 11};
                        ballPaths[1][15] = new int[]{23, 24};
                        ballPaths[1][16] = new int[]{7};
                        ballPaths[1][17] = new int[]{10, 11};
                        ballPaths[1][18] = new int[]{13, 14};
                        ballPaths[1][19] = new int[]{2};
                        ballPaths[1][20] = new int[]{1, 0};
                        ballPaths[1][21] = new int[]{26};
                        ballPaths[1][22] = new int[]{6, 7};
                        ballPaths[1][23] = new int[]{10, 11};
                        ballPaths[1][24] = new int[]{24};
                        ballPaths[1][25] = new int[]{8, 9};
                        ballPaths[1][26] = new int[]{9, 10};
                        ballPaths[1][27] = new int[]{14};

                        // {base speed, base height} per side and shot. Entries of -1 appear for
                        // shots 1, 2, 5 and 11; shots 5 and 11 end the ball in state 12 before
                        // prepareShot runs.
                        ballSpeeds = new int[2][28][];
                        ballSpeeds[0][0] = new int[]{10, 2};
                        ballSpeeds[0][1] = new int[]{-1, -1};
                        ballSpeeds[0][2] = new int[]{-1, -1};
                        ballSpeeds[0][3] = new int[]{7, 4};
                        ballSpeeds[0][4] = new int[]{7, 4};
                        ballSpeeds[0][5] = new int[]{-1, -1};
                        ballSpeeds[0][6] = new int[]{7, 4};
                        ballSpeeds[0][7] = new int[]{7, 4};
                        ballSpeeds[0][8] = new int[]{7, 4};
                        ballSpeeds[0][9] = new int[]{7, 4};
                        ballSpeeds[0][10] = new int[]{13, 3};
                        ballSpeeds[0][11] = new int[]{-1, -1};
                        ballSpeeds[0][12] = new int[]{9, 4};
                        ballSpeeds[0][13] = new int[]{12, 3};
                        ballSpeeds[0][14] = new int[]{13, 4};
                        ballSpeeds[0][15] = new int[]{14, 2};
                        ballSpeeds[0][16] = new int[]{12, 6};
                        ballSpeeds[0][17] = new int[]{13, 6};
                        ballSpeeds[0][18] = new int[]{13, 4};
                        ballSpeeds[0][19] = new int[]{13, 3};
                        ballSpeeds[0][20] = new int[]{10, 15};
                        ballSpeeds[0][21] = new int[]{6, 17};
                        ballSpeeds[0][22] = new int[]{11, 19};
                        ballSpeeds[0][23] = new int[]{11, 19};
                        ballSpeeds[0][24] = new int[]{9, 16};
                        ballSpeeds[0][25] = new int[]{12, 19};
                        ballSpeeds[0][26] = new int[]{11, 20};
                        ballSpeeds[0][27] = new int[]{12, 19};
                        ballSpeeds[1][0] = new int[]{10, 2};
                        ballSpeeds[1][1] = new int[]{-1, -1};
                        ballSpeeds[1][2] = new int[]{-1, -1};
                        ballSpeeds[1][3] = new int[]{8, 5};
                        ballSpeeds[1][4] = new int[]{7, 4};
                        ballSpeeds[1][5] = new int[]{-1, -1};
                        ballSpeeds[1][6] = new int[]{7, 4};
                        ballSpeeds[1][7] = new int[]{7, 4};
                        ballSpeeds[1][8] = new int[]{7, 4};
                        ballSpeeds[1][9] = new int[]{7, 4};
                        ballSpeeds[1][10] = new int[]{12, 3};
                        ballSpeeds[1][11] = new int[]{-1, -1};
                        ballSpeeds[1][12] = new int[]{11, 3};
                        ballSpeeds[1][13] = new int[]{11, 3};
                        ballSpeeds[1][14] = new int[]{12, 6};
                        ballSpeeds[1][15] = new int[]{14, 2};
                        ballSpeeds[1][16] = new int[]{12, 6};
                        ballSpeeds[1][17] = new int[]{13, 6};
                        ballSpeeds[1][18] = new int[]{12, 5};
                        ballSpeeds[1][19] = new int[]{11, 3};
                        ballSpeeds[1][20] = new int[]{6, 13};
                        ballSpeeds[1][21] = new int[]{9, 19};
                        ballSpeeds[1][22] = new int[]{12, 19};
                        ballSpeeds[1][23] = new int[]{12, 19};
                        ballSpeeds[1][24] = new int[]{11, 19};
                        ballSpeeds[1][25] = new int[]{12, 19};
                        ballSpeeds[1][26] = new int[]{12, 20};
                        ballSpeeds[1][27] = new int[]{12, 19};

                        Batsman.loadImage("/patch.png");
                        // Ball tracking
                        ballLog = new Vector();
                    }
                    break;
                    // Phase 3 loads the field map image and the banner background.
                    case 3: {
                        overlayImage = Batsman.loadImage("/ground.png");
                        backgroundImage = Batsman.loadImage("/46BG.png");
                    }
                    break;
                    case 4: {
                        // No stored records yet: take the scores from the saved record
                        if (Match.loadRecords() < 0) {
                            // The saved record is read only when loadRecords reports none; otherwise
                            // scores is not set in this step. Entry j comes from s[SaveIndex.STATS +
                            // j]. parseInt throws NumberFormatException on a non-numeric entry,
                            // and the short cast keeps only the low 16 bits.
                            scores = new short[SaveIndex.STAT_LIMIT
                                    - SaveIndex.STATS];
                            String s[] = SaveStore
                                    .read(SaveStore.recordName);
                            for (int j = 0; j < scores.length; j++) {
                                scores[j] = (short) Integer
                                        .parseInt(s[SaveIndex.STATS + j]);
                            }
                        }
                        // Strings are loaded again here, and entry 12 becomes the prompt again.
                        Collision.loadStrings("/STR_ID.bin");

                        commentaryText = Collision.getString(12);

                    }
                    break;
                    case 5: {
                        // Touch zones of the on-screen keys
                        buttonSprite = new Sprite("/ts_keys.png", "/ts_keys.bin");
                        buttonSprite.load();
                        // There are 22 rows, indices 0..21. ZONE_COUNT (22) is the row count, not
                        // a valid row. Each row is then replaced by the array that getFrameRect
                        // returns. Row order does not follow frame order: SHOT_BACK_BUTTON uses
                        // frame 16 and SHOT_RESET_BUTTON uses frame 15.
                        aimZones = new int[ZONE_COUNT][4];
                        aimZones[0] = buttonSprite.getFrameRect(1);
                        // Row 0 keeps frame 1's size plus 20 each way and moves to the bottom
                        // strip.
                        aimZones[0][0] += 60;
                        aimZones[0][1] += 267;
                        aimZones[0][2] += 20;
                        aimZones[0][3] += 20;
                        aimZones[MODE_PLAY] = buttonSprite.getFrameRect(2);
                        aimZones[MODE_PLAY][0] += 180;
                        aimZones[MODE_PLAY][1] += 267;
                        aimZones[MODE_PLAY][2] += 20;
                        aimZones[MODE_PLAY][3] += 20;
                        aimZones[MODE_OVER] = buttonSprite.getFrameRect(0);
                        aimZones[MODE_OVER][0] += 120;
                        aimZones[MODE_OVER][1] += 267;
                        aimZones[MODE_OVER][2] += 20;
                        aimZones[MODE_OVER][3] += 20;
                        // The remaining rows keep the frame rect and only shift x by 120, the x at
                        // which buttonSprite frames are drawn, so each touch box covers its drawn
                        // key.
                        aimZones[MODE_FIELD] = buttonSprite.getFrameRect(5);
                        aimZones[MODE_FIELD][0] += 120;
                        aimZones[MODE_SWING] = buttonSprite.getFrameRect(6);
                        aimZones[MODE_SWING][0] += 120;
                        aimZones[MODE_DEFEND] = buttonSprite.getFrameRect(7);
                        aimZones[MODE_DEFEND][0] += 120;
                        aimZones[SHOT_PULL] = buttonSprite.getFrameRect(8);
                        aimZones[SHOT_PULL][0] += 120;
                        aimZones[SHOT_SWEEP] = buttonSprite.getFrameRect(9);
                        aimZones[SHOT_SWEEP][0] += 120;
                        aimZones[SHOT_HOOK] = buttonSprite.getFrameRect(10);
                        aimZones[SHOT_HOOK][0] += 120;
                        aimZones[SHOT_LOFT] = buttonSprite.getFrameRect(11);
                        aimZones[SHOT_LOFT][0] += 120;
                        aimZones[SHOT_GLANCE] = buttonSprite.getFrameRect(12);
                        aimZones[SHOT_GLANCE][0] += 120;
                        aimZones[SHOT_REVERSE] = buttonSprite.getFrameRect(13);
                        aimZones[SHOT_REVERSE][0] += 120;
                        aimZones[SHOT_FORWARD_BUTTON] = buttonSprite.getFrameRect(14);
                        aimZones[SHOT_FORWARD_BUTTON][0] += 120;
                        // The back and reset rows use frames 16 and 15, matching the frames
                        // drawShotSelector draws for them.
                        aimZones[SHOT_BACK_BUTTON] = buttonSprite.getFrameRect(16);
                        aimZones[SHOT_BACK_BUTTON][0] += 120;
                        aimZones[SHOT_RESET_BUTTON] = buttonSprite.getFrameRect(15);
                        aimZones[SHOT_RESET_BUTTON][0] += 120;
                        aimZones[AIM_UP] = buttonSprite.getFrameRect(21);
                        aimZones[AIM_UP][0] += 120;
                        aimZones[AIM_LEFT] = buttonSprite.getFrameRect(22);
                        aimZones[AIM_LEFT][0] += 120;
                        aimZones[AIM_RIGHT] = buttonSprite.getFrameRect(23);
                        aimZones[AIM_RIGHT][0] += 120;
                        aimZones[AIM_DOWN] = buttonSprite.getFrameRect(24);
                        aimZones[AIM_DOWN][0] += 120;
                        aimZones[AIM_CONFIRM] = buttonSprite.getFrameRect(20);
                        aimZones[AIM_CONFIRM][0] += 120;
                        aimZones[BOWL_BUTTON] = buttonSprite.getFrameRect(40);
                        aimZones[BOWL_BUTTON][0] += 120;
                        aimZones[RUN_BUTTON] = buttonSprite.getFrameRect(39);
                        aimZones[RUN_BUTTON][0] += 120;
                    }
                    break;
                    case 6: {
                        // Phase 6 creates the field-view ball.
                        ball = new Ball();
                    }
                    break;
                    case 7: {
                        rightImage = Batsman.loadImage("/pitch_tv.png");
                        // Binary minus binds tighter than >>, so fieldX is (240 - width) / 2,
                        // centring the inset: width 100 gives 70.
                        fieldX = 240
                                - rightImage.getWidth() >> 1;
                        // The inset rests on top of one text line at the bottom of the 320-pixel
                        // screen.
                        fieldY = 320 - CricketGameCanvas.font
                                .lineHeight()
                                - rightImage.getHeight();
                        // Inset scale pair for paintGround's runner marks.
                        fieldW = Tables.columnX[1] - Tables.columnX[0];
                        fieldH = Tables.homeX[1] - Tables.homeX[0];
                    }
                    break;

                    case 10: {
                        // Any exception from setupInnings or startDelivery is discarded, and
                        // loading still finishes.
                        try {
                            setupInnings();
                            startDelivery();
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                // Each frame advances one phase, whichever case ran.
                phase++;
                if (phase == 11) {
                    phase = -1;
                    loaded = true;
                    loadingImage = null;
                    // State 2 overrides whatever state startDelivery chose in phase 10.
                    state = 2;
                }
                break;
            }


            // Brings in batters from match.nextBatsman(), one per frame: the striker first, then
            // the non-striker. A null answer leaves the state as it is for the next frame.
            case 2: {
            	// Select batter
                if (batter == null) {
                	// First batter
                    batter = match.nextBatsman();
                    if (batter != null) {
                        // A new striker refreshes the field, since loadFielders picks spots by the
                        // striker's hand.
                        loadFielders();
                        batter.setStriker(true);
                        // When only the striker was missing, the non-striker is already there and
                        // the state can move on.
                        if (batterSecond != null) {
                            state = 3;
                        }
                    }
                } else if (batterSecond == null) {
                	// Second batter
                    batterSecond = match.nextBatsman();
                    if (batterSecond != null) {
                        batterSecond.setStriker(false);
                        state = 3;
                    }
                } else {
                    // Both batters present: nothing to fetch.
                    batterSecond.setStriker(false);
                    state = 3;
                }
                // The batsman figure takes the striker's hand.
                if (batter != null) {
                    if (batter.isRightHanded()) {
                        pitch.setHand((byte) 0);
                    } else {
                        pitch.setHand((byte) 1);
                    }
                }
                break;
            }
            // Brings on a bowler when none is set; a null from nextBowler breaks out so this state
            // repeats next frame.
            case 3: {
                if (batterCell == null) {
                	// Get next bowler
                    batterCell = match.nextBowler();
                    if (batterCell == null) {
                        break;
                    }
                    // A right-arm out-swinger and a left-arm in-swinger get style 4 with range
                    // -2..5; the mirrored pairs get style 3 with -5..2; others style 2 with -3..3.
                    if (batterCell.isRightArm()) {
                        if (batterCell.swingsOut()) {
                            bowlStyle = 4;
                            aimMin = -2;
                            aimMax = 5;
                        } else if (batterCell.swingsIn()) {
                            bowlStyle = 3;
                            aimMin = -5;
                            aimMax = 2;
                        } else {
                            bowlStyle = 2;
                            aimMin = -3;
                            aimMax = 3;
                        }
                    } else {
                        if (batterCell.swingsOut()) {
                            bowlStyle = 3;
                            aimMin = -5;
                            aimMax = 2;
                        } else if (batterCell.swingsIn()) {
                            bowlStyle = 4;
                            aimMin = -2;
                            aimMax = 5;
                        } else {
                            bowlStyle = 2;
                            aimMin = -3;
                            aimMax = 3;
                        }
                    }
                    // Pace selects the bowler's run-up speed and arm its animation side.
                    if (batterCell.isFast()) {
                        hud.setPace(1);
                    } else {
                        hud.setPace(0);
                    }
                    if (batterCell.isRightArm()) {
                        hud.setArm(0);
                    } else {
                        hud.setArm(1);
                    }
                    hud.setFrame(0);
                    hud.reset();
                    // The keeper's origin y is 70 for a fast bowler and 50 otherwise.
                    if (batterCell.isFast()) {
                        overlay.setOriginY(70);
                    } else {
                        overlay.setOriginY(50);
                    }
                    // No ball yet in this over after at least one completed over marks the start
                    // of a later over.
                    if (match.ballsThisOver() < 1 && match.getOvers(-1) > 0) {
                    	// New over: the batters change ends
                        swapBatters();
                        // The batsman figure takes the new striker's hand after the swap.
                        if (batter.isRightHanded()) {
                            System.out.println("Striker set to Right hand.");
                            pitch.setHand((byte) 0);
                        } else {
                            System.out.println("Striker set to Left hand.");
                            pitch.setHand((byte) 1);
                        }
                    }
                    // The over strip starts empty for each new bowler.
                    ballLog.removeAllElements();
                    if (match.isComputerFielding()) {
                        // The random pick over layouts[2].length is offset by 8.
                        fieldIndex = Collision
                                .random(FieldSettings.layouts[2].length)
                                + 8;
                    }
                    // Clearing aiReady lets startDelivery choose the late field once more for this
                    // bowler.
                    aiReady = false;
                }
                // The info screen follows whether or not a new bowler was needed.
                state = 4;
                phase = -1;
                break;
            }
            // Info screen before each ball. Phase -1 picks a tip for the side and loads the flag
            // sheet.
            case 4: {
                if (phase == -1) {
                    if (batting) {
                        int tip = Collision
                                .random(batTips.length);
                        detailText = batTips[tip];
                    } else {
                        int tip = Collision
                                .random(bowlTips.length);
                        detailText = bowlTips[tip];
                    }
                    phase++;
                    ballSprite = new Sprite("/uiflag.png", "/uiflag.bin");
                    ballSprite.load();
                }
                // The corner boxes are tested before the whole-screen tap below, so they do not
                // also start the ball.
                if (CricketGameCanvas.wasJustPressed(1 << 6)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                	// Pause
                    previousState = state;
                    phase = -1;
                    state = 18;
                } else if (CricketGameCanvas.wasJustPressed(1 << 5)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // The field editor opens only when bowling and not paused; otherwise the soft
                    // key does nothing here.
                    if (!batting && !paused) {
                        exitRequested = true;
                        canConfirm = true;
                        previousState = state;
                        phase = -1;
                        state = 18;
                    }

                } else if (CricketGameCanvas.wasJustPressed(1 << 4)
                        || CricketGameCanvas.wasJustPressed(1 << 18) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
                    // Select or any tap starts the delivery.
                    state = 5;
                    phase = -1;
                }
                break;
            }
            // Pitch point and aiming. Phase -1 runs pickPitchPoint once.
            case 5: {
                if (phase == -1) {
                    // The pitch point is picked while phase is still -1.
                    pickPitchPoint();
                }
                if (CricketGameCanvas.wasJustPressed(1 << 6)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                	// Pause
                    previousState = state;
                    phase = -1;
                    state = 18;
                    break;
                } else if (CricketGameCanvas.wasJustPressed(1 << 5)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // As in state 4, the field editor opens only when bowling and not paused.
                    if (!batting && !paused) {

                        exitRequested = true;
                        canConfirm = true;
                        previousState = state;
                        phase = -1;
                        state = 18;
                        break;

                    }

                }
                if (batting) {
                    // When batting, pickPitchPoint has already set animFrame to 0 and copied the
                    // target into the aim, so this state passes to 6 on its first frame.
                    if (animFrame > 0) {
                        animFrame--;
                    }
                    if (animFrame <= 0
                            && aimX == aimTargetX
                            && aimY == aimTargetY) {
                        if (batting) {
                            // The computer's power for this ball.
                            bowlerRow = Collision
                                    .random(10);
                            bowlerCol = bowlerRow;
                        }
                        phase = -1;
                        state = 6;
                    }
                } else {
                    // When bowling, the aim marker moves on every frame of this state.
                    moveAimMarker();
                }
                // The batsman figure keeps animating during aiming.
                pitch.update();
                break;
            }
            case 6: {
            	// Shot selection
                updateShotSelect();
                break;
            }
            case 7: {
            	// Aiming phase
                updateAiming();
                break;
            }
            // Run-up. Phase -1 runs planDelivery once; the foot buttons still work, and the ball
            // leaves when the bowler's release frame is reached.
            case 8: {
            	// Preparation for delivery
                if (phase == -1) {
                    planDelivery();
                }
                // Foot buttons can still be changed during the run-up.
                if (CricketGameCanvas.wasJustPressed(1 << 11) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_FORWARD_BUTTON][0],
                        aimZones[SHOT_FORWARD_BUTTON][1], aimZones[SHOT_FORWARD_BUTTON][2], aimZones[SHOT_FORWARD_BUTTON][3])) {
                    direction2 = shotAggressive;
                }
                if (CricketGameCanvas.wasJustPressed(1 << 12) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_BACK_BUTTON][0],
                        aimZones[SHOT_BACK_BUTTON][1], aimZones[SHOT_BACK_BUTTON][2], aimZones[SHOT_BACK_BUTTON][3])) {
                    direction2 = 0;
                }
                if (CricketGameCanvas.wasJustPressed(1 << 13) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_RESET_BUTTON][0],
                        aimZones[SHOT_RESET_BUTTON][1], aimZones[SHOT_RESET_BUTTON][2], aimZones[SHOT_RESET_BUTTON][3])) {
                    direction2 = SIDE_LEFT;
                }
                // Pausing is the only input that stops the run-up; the figures do not move while
                // paused.
                if (CricketGameCanvas.wasJustPressed(1 << 6)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    previousState = state;
                    phase = -1;
                    state = 18;
                } else {
                    // animFrame is zeroed by planDelivery, so this wait only holds if some later
                    // step sets it.
                    if (animFrame > 0) {
                        animFrame--;
                        break;
                    }
                    pitch.update();
                    hud.update();
                    overlay.update();
                    aimPointer.update();
                    if (batting) {
                        // When batting, held left and right keys shuffle the batsman sideways.
                        if (CricketGameCanvas.isHeld(1)) {
                            pitch.moveSide(0);
                        }
                        if (CricketGameCanvas.isHeld(2)) {
                            pitch.moveSide(1);
                        }
                    } else if (ballInAir) {
                        // When bowling and planDelivery's second pass ran, the AI batsman takes
                        // one step towards the pitch point before release.
                        if (aimX < pitch.getX()) {
                            pitch.runStep(0);
                        } else {
                            pitch.runStep(1);
                        }
                        ballInAir = false;
                    }
                    // Release: a no ball signals the umpire, and flight begins in state 9.
                    if (hud.hasReleased()) {
                        if (bonusChance) {
                            aimPointer.setState(2);
                        }
                        state = 9;
                    }
                }
                break;
            }
            case 9: {
                updateBallFlight();
                break;
            }
            case 10: {
                updateResult();
                break;
            }
            case 11: {
                updateGameplay();
                break;
            }
            case 12: {
                updateBallAnimation();
                break;
            }
            case 13: {
                prepareShot();
                break;
            }
            case 14: {
                updateFielding();
                break;
            }
            case 15: {
                updatePlacement();
                break;
            }
            case 16: {
                updateResultScreen();
                break;
            }
            case 17: {
                // The match result decides the return value; false tells the caller to leave this
                // screen.
                return updateMatchResult();
            }
            case 18: {
                // The pause menu decides the return value; false means leave to the main menu.
                return updatePauseMenu();
            }
            case 19: {
                updateCelebration();
                break;
            }
            case 20: {
                updateAchievement();
                break;
            }
            default: {

                break;
            }
        }
        return true;
    }



    // Returns direction flags from (fromX, fromY) to (toX, toY): 1 up, 2 down, 4 left, 8 right
	private static int bearingCode(int fromX, int fromY, int toX, int toY) {
		// Builds the flags bit by bit; up and down, like left and right, exclude each other.
		int bearing = 0;
		int dy = Math.abs(toY - fromY);
		int dx = Math.abs(toX - fromX);
		// A vertical flag needs 9/5 of the y change to exceed the x distance, so moves within
		// about 61 degrees of vertical count; across works alike. From (0, 0), (10, 10) gives 2 |
		// 8 = 10, (10, 2) only 8, and (1, 1) gives 0 since 9 / 5 truncates to 1.
		if ((9)*(toY-fromY)/5 > dx) {
			bearing |= 2;
		} else if ((9)*(toY-fromY)/5 < -dx) {
			bearing |= 1;
		} 
		if ((9)*(toX-fromX)/5 > dy) {
			bearing |= 8; 
		} else if ((9)*(toX-fromX)/5 < -dy) {
			bearing |= 4;
		}
		return bearing;
	}
	
	private static boolean isReachableByFielder(Fielder fielder, int x, int y, int distance) {
		// True for every code bearingCode can produce except 0, which comes from equal points or
		// very small offsets such as (1, 1).
		switch (bearingCode(fielder.x, fielder.y, x, y)) {
		case 0x0001:
		case 0x0004:
		case 0x0008:
		case 0x0002:
		case 0x0005:
		case 0x0006:
		case 0x0009:
		case 0x000A:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Same test as isReachableByFielder, measured from the keeper marker.
	 */
	private static boolean isReachableByBall(KeeperMarker ball, int x, int y, int distance) {
		switch (bearingCode(ball.x, ball.y, x, y)) {
		case 0x0001:
		case 0x0004:
		case 0x0008:
		case 0x0002:
		case 0x0005:
		case 0x0006:
		case 0x0009:
		case 0x000A:
			return true;
		default:
			return false;
		}
	}

    /**
     * Shows the loading screen until loaded, then the painter for the current state, then the soft
     * keys.
     */
    public final void paint(Graphics g) {
        if (!loaded) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            // The loading bar follows phase, the same counter state 1 advances.
            Collision.drawLoading(g, phase, loadingImage, panelImage);
            g.setColor(0x000000);
            return;
        }
        switch (state) {
        case 0:
            paintTeamSheet(g);
            break;
        case 1:
            paintLoadingScreen(g);
            break;
        case 2:
            paintBattingHud(g);
            break;
        case 3:
            paintBowlingHud(g);
            break;
        case 4:
            paintMatchInfo(g);
            break;
        case 5:
            paintAll(g);
            break;
        case 6:
            paintShotSelect(g);
            break;
        case 7:
            paintBallFlash(g);
            break;
        case 8:
            paintFrame(g);
            break;
        case 9:
            paintDelivery(g);
            break;
        case 10:
            paintBanner(g);
            break;
        case 11:
            drawGameplay(g);
            break;
        case 12:
            renderGame(g);
            break;
        case 13:
            drawWorld(g);
            break;
        case 14:
            paintFielding(g);
            break;
        case 15:
            paintOverlay(g);
            break;
        case 16:
            paintResultScreen(g);
            break;
        case 17:
            paintMatch(g);
            break;
        case 18:
            drawPauseMenu(g);
            break;
        case 19:
            paintCelebration(g);
            break;
        case 20:
            paintAchievement(g);
            break;
        default:
            break;
        }
        // The soft key strip is skipped for states 0 to 3, 17 and 18 and for the match summary
        // (state 16 with menuSel 3).
        if ((state != 2 && state != 3 && state != 0) && (state != 1 && state != 18)
                && (state != 17 && (state != 16 || menuSel != 3))) {
            // In states 4 to 7 while bowling and not paused, a FIELD label marks the bottom-left
            // box that opens the field editor.
            if (state < 4 || state >= 8 || batting) {
                CricketGameCanvas.drawSoftKeys(g, "", "IGM");
            } else {
                if (paused)
                    ;
                else {
                    g.setColor(0xa2381b);
                    g.fillRect(3, 317 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(" FIELD "), CricketGameCanvas
                            .smallFont.getHeight());
                    g.setColor(0);
                    g.drawRect(3, 317 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(" FIELD "), CricketGameCanvas
                            .smallFont.getHeight());
                    g.drawRect(4, 317 - CricketGameCanvas.smallFont.getHeight() + 1, CricketGameCanvas.smallFont
                            .stringWidth(" FIELD ") - 2, CricketGameCanvas.smallFont.getHeight() - 2);
                    CricketGameCanvas.smallFont.setStyle(0);
                    CricketGameCanvas.smallFont.drawString(g, " FIELD", 4, 317, 36);
                }
                CricketGameCanvas.drawSoftKeys(g, "", "IGM");
            }
        }
    }
    
    /**
     * Same dispatch as paint without the loading check and soft keys, so the pause menu and the
     * result cards can redraw another state's scene underneath themselves.
     */
    private void drawBackdrop(Graphics g, int stateToPaint) {
        switch (stateToPaint) {
        case 0:
            paintTeamSheet(g);
            break;
        case 1:
            paintLoadingScreen(g);
            break;
        case 2:
            paintBattingHud(g);
            break;
        case 3:
            paintBowlingHud(g);
            break;
        case 4:
            paintMatchInfo(g);
            break;
        case 5:
            paintAll(g);
            break;
        case 6:
            paintShotSelect(g);
            break;
        case 7:
            paintBallFlash(g);
            break;
        case 8:
            paintFrame(g);
            break;
        case 9:
            paintDelivery(g);
            break;
        case 10:
            paintBanner(g);
            break;
        case 11:
            drawGameplay(g);
            break;
        case 12:
            renderGame(g);
            break;
        case 13:
            drawWorld(g);
            break;
        case 14:
            paintFielding(g);
            break;
        case 15:
            paintOverlay(g);
            break;
        case 16:
            paintResultScreen(g);
            break;
        case 17:
            paintMatch(g);
            break;
        case 18:
            drawPauseMenu(g);
            break;
        case 19:
            paintCelebration(g);
            break;
        case 20:
            paintAchievement(g);
            break;
        default:
            break;
        }
    }
    
    /**
     * Field view: the minimap scrolled by the camera, then the ball, fielders and markers, the No
     * Ball flash, the run button and prompt when batting, and the pitch inset with both runners.
     */
    private void paintGround(Graphics g) {
        g.setColor(0x48513a);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(leftImage, -cameraX, -cameraY, 0);
        // From here to the matching translate back, drawing is in minimap pixels.
        g.translate(-cameraX, -cameraY);
        BowlerMarker bo;
        if (inPlay) {
            ball.paint(g);
        }
        for (int i = 0; i < fielders.length; i++) {
            fielders[i].paint(g);
        }
        // draw ball button
        KeeperMarker bp = ballButton;
        // Markers are field units divided by 5: the keeper at 703, 356 lands at pixel 140, 71.
        // Each is a 6-pixel black square with a 4-pixel square of its colour inside.
        g.setColor(0, 0, 0);
        g.fillRect((bp.x / 5) - 3, (bp.y / 5) - 3, 6, 6);
        g.setColor(bp.color);
        g.fillRect((bp.x / 5) - 2, (bp.y / 5) - 2, 4, 4);
        // draw field markers
        for (int i = 0; i < fieldMarkers.length; i++)
        {
            RunnerMarker fm = fieldMarkers[i];
            g.setColor(0, 0, 0);
            g.fillRect((fm.x / 5) - 3, (fm.y / 5) - 3, 6, 6);
            g.setColor(fm.color);
            g.fillRect((fm.x / 5) - 2, (fm.y / 5) - 2, 4, 4);
        }
        bo = ballObj;
        g.setColor(0, 0, 0);
        g.fillRect((bo.x / 5) - 3, (bo.y / 5) - 3, 6, 6);
        g.setColor(bo.color);
        g.fillRect((bo.x / 5) - 2, (bo.y / 5) - 2, 4, 4);
        // translate back to origin
        g.translate(cameraX, cameraY);
        // A no ball flashes its label at the top right on three frames of five.
        if (!paused && bonusChance) {
            if (frameCounter % 5 < 3) {
                CricketGameCanvas.smallFont.setStyle(0);
                int bounds[] = new int[4];
                bounds[0] = 235 - CricketGameCanvas.smallFont.stringWidth(" No Ball ");
                bounds[1] = 50;
                bounds[2] = CricketGameCanvas.smallFont.stringWidth(" No Ball ");
                bounds[3] = CricketGameCanvas.smallFont.getHeight();
                Collision.tileImage(g, bounds, panelImage);
                CricketGameCanvas.smallFont.drawString(g, "No Ball ", 235, 50, 24);
            }
        }
        // The run button is hidden on the boundary banner (19) and the result screen (16).
        if (batting && state != 19 && state != 16) {
            buttonSprite.paint(g, 39, 120, 0);
            int btnLoc[] = aimZones[RUN_BUTTON];
            CricketGameCanvas.font.setStyle(0);
            // Cancel shows while a run is under way and not yet cancelled; otherwise the same
            // button reads Run.
            if (!isBye && boundaryFlag) {
                CricketGameCanvas.font.drawString(g, "Cancel", btnLoc[0] + (btnLoc[2] >> 1), btnLoc[1]
                      + (btnLoc[3] >> 1), 3);
            } else {
                CricketGameCanvas.font.drawString(g, "Run", btnLoc[0] + (btnLoc[2] >> 1), btnLoc[1]
                      + (btnLoc[3] >> 1), 3);
            }
        }
        // The blinking prompt is also hidden on the result screen and the pause menu.
        if (batting && frameCounter % 5 < 3 && state != 16
            && state != 18) {
            String inst = "Tap the button to Run";
            if (!isBye && boundaryFlag)
                inst = "Tap button to Cancel Run";
            int bounds[] = new int[4];
            bounds[0] = 120 - CricketGameCanvas.smallFont.stringWidth(inst) / 2 - 5;
            bounds[1] = 320 - CricketGameCanvas.smallFont.getHeight();
            bounds[2] = CricketGameCanvas.smallFont.stringWidth(inst) + 10;
            bounds[3] = CricketGameCanvas.smallFont.getHeight();
            Collision.tileImage(g, bounds, panelImage);
            CricketGameCanvas.smallFont.drawString(g, inst, 120, 320, 33);
        }
        // draw field indicator
        g.translate(fieldX, fieldY);
        // The inset is drawn in its own translated frame at fieldX, fieldY.
        g.drawImage(rightImage, 0, 0, 0);
        g.setColor(0, 0, 0);
        // This scales the marker's offset from its edge by fieldW/fieldH. Marker 0 is measured
        // rightwards from homeX[0] and marker 1 leftwards from homeX[1]. With fieldW 40, fieldH
        // 200 and an offset of 100, pos is 20. A fieldH of 0 throws ArithmeticException.
        int pos = fieldW * (fieldMarkers[0].x - Tables.homeX[0]) / fieldH;
        g.setColor(0, 0, 0);
        g.fillRect(Tables.columnX[0] + pos - 2, FieldSettings.markerY[0] - 2, 4, 4);
        pos = fieldW * (Tables.homeX[1] - fieldMarkers[1].x) / fieldH;
        g.setColor(0, 0, 0);
        g.fillRect(Tables.columnX[1] - pos - 2, FieldSettings.markerY[1] - 2, 4, 4);
        // translate back to origin
        g.translate(-fieldX, -fieldY);
    }

    private void paintTeamSheet(Graphics g) {
        if (phase == -1)
            return;
        Collision.clearGreen(g);
        if (0 == helpPage) {

        } else if (1 == helpPage) {
            Collision.tileImage(g, overlaySprite.frameRect(15), panelImage);
            overlaySprite.paint(g, 15, 0, 0);
            CricketGameCanvas.font.setStyle(0);
            CricketGameCanvas.font.drawString(g, "Team Sheets", 10, 25, 6);
            if (tipIndex < playersA.length) {
                if (frameCounter % 2 == 0) {
                    tipIndex++;
                }
            }
            CricketGameCanvas.font.setStyle(1);
            CricketGameCanvas.font.drawString(g, match.homeName, 55, 40, 17);
            CricketGameCanvas.font.drawString(g, match.awayName, 180, 40, 17);
            CricketGameCanvas.smallFont.setStyle(1);
            for (int i = 0, pos = 40; i < playersA.length; i++) {
                pos += ballsLeft;
                overlaySprite.paint(g, 1, 0, pos);
                CricketGameCanvas.smallFont.setStyle(0);
                if (i < tipIndex) {
                    Batter temp = playersA[i];
                    CricketGameCanvas.smallFont.drawString(g, temp.name.trim(), 55, pos,
                            17);
                    temp = playersB[i];
                    CricketGameCanvas.smallFont.drawString(g, temp.name.trim(), 180, pos,
                            17);
                }
            }
            CricketGameCanvas.smallFont.setStyle(0);
            if (frameCounter % 5 < 3) {
                CricketGameCanvas.smallFont.drawString(g, commentaryText, 120, 304, 3);
            }
        } else if (2 == helpPage) {
            g.drawImage(ballImage3, 235, 5, 24);
            CricketGameCanvas.smallFont.setStyle(1);
            CricketGameCanvas.smallFont.drawString(g, "Day : Sunny", 191, 17, 33);
            CricketGameCanvas.smallFont.setStyle(0);
            CricketGameCanvas.smallFont.drawString(g, "Temp : 39 c", 191, 32, 33);
            CricketGameCanvas.smallFont.drawString(g, "Humidity : 78%", 191, 44, 33);
            Collision.tileImage(g, new int[] { 0, 200, 240, 80 }, panelImage);
            CricketGameCanvas.font.setStyle(1);
            CricketGameCanvas.font.drawString(g, "TIPS", 120, 205, 17);
            CricketGameCanvas.smallFont.setStyle(0);
            System.out.println("strCurHelp:" + tipText);
            CricketGameCanvas.smallFont.drawWrapped(g, tipText, 120, 240, 3, 225);
            CricketGameCanvas.smallFont.setStyle(0);
            if (frameCounter % 5 < 3) {
                CricketGameCanvas.smallFont.drawString(g, " Tap to Skip ", 120, 304, 3);
            }
        }
    }

    private void paintLoadingScreen(Graphics g) {
        if (phase == 0)
            return;
        Collision.drawLoading(g, phase, loadingImage, panelImage);
        CricketGameCanvas.font.setStyle(1);
    }

    private void paintBattingHud(Graphics g) {
        if ((batter != null) && (batterSecond != null)) {
        } else if (batting && !paused) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            paintHud(g);
            match.paintBatters(g);
        }
    }

    private void paintBowlingHud(Graphics g) {
        if (batting || paused)
            return;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        paintHud(g);
        match.paintBowlers(g);
    }

    private void paintMatchInfo(Graphics g) {
        if (phase == -1) {
            return;
        }
        paintHud(g);
        if (!paused) {
            overlay.paint(g);
            aimPointer.paint(g);
        }
        pitch.paint(g);
        hud.paint(g);
        drawBallImage(g);
        if (!paused) {
            g.setColor(0xa2381b);
            g.fillRect(3, 317 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(" FIELD "), CricketGameCanvas.smallFont.getHeight());
            g.setColor(0);
            g.drawRect(3, 317 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(" FIELD "), CricketGameCanvas.smallFont.getHeight());
            g.drawRect(4, 317 - CricketGameCanvas.smallFont.getHeight() + 1, CricketGameCanvas.smallFont.stringWidth(" FIELD ") - 2,
                    CricketGameCanvas.smallFont.getHeight() - 2);
            CricketGameCanvas.smallFont.setStyle(0);
            CricketGameCanvas.smallFont.drawString(g, " FIELD", 4, 317, 36);
        }
        CricketGameCanvas.drawSoftKeys(g, "", "IGM");
        drawScoreboard(g);
        if (!paused) {
            if (match.ballsInOver() < 1) {
                g.drawImage(ballImage3, 88, 225, 24);

                ballSprite.paint(g, 15, 200, 248);
                if (batting) {
                    ballSprite.paint(g, team2Index, 201,
                            251);
                } else {
                    ballSprite.paint(g, team1Index, 201,
                            251);
                }
                CricketGameCanvas.smallFont.setStyle(1);
                CricketGameCanvas.smallFont.drawString(g, batterCell.name.trim(), 44, 237, 33);
                String temp = "";
                if (!batterCell.leftArm) {
                    temp = "RH ";
                } else {
                    temp = "LH ";
                }
                if (batterCell.offSpin) {
                    temp += "Off Break";
                } else if (batterCell.legSpin) {

                    temp += "Leg Break";
                } else if (batterCell.medium) {
                    temp += "Med";
                } else if (batterCell.mediumFast) {
                    temp += "Fast Med";
                } else {
                    temp += "Fast";
                }
                CricketGameCanvas.smallFont.setStyle(0);
                CricketGameCanvas.smallFont.drawString(g, temp, 44, 250, 33);
                temp = "Attribute: "
                        + (batterCell.bowlingBonus + batterCell.bowlingBase);
                CricketGameCanvas.smallFont.drawString(g, temp, 44, 265, 33);
            }
        }
        if (!paused && batting) {
            CricketGameCanvas.smallFont.setStyle(1);
            g.drawImage(ballImage3, 152, 40, 0);
            CricketGameCanvas.smallFont.drawString(g, batter.name.trim(), 196, 52, 33);
            ballSprite.paint(g, 14, 35, 65);
            if (batting) {
                ballSprite.paint(g, team1Index, 36, 68);
            } else {
                ballSprite.paint(g, team2Index, 36, 68);
            }
            CricketGameCanvas.smallFont.setStyle(0);
            if (batter.ballsFaced < 1) {
                String temp = "";
                if (batter.rightHanded) {
                    temp += "Right Hand Bat";
                } else {
                    temp += "Left Hand Bat";
                }
                CricketGameCanvas.smallFont.drawString(g, temp, 196, 65, 33);
                temp = "Attribute: "
                        + (batter.battingBase + batter.battingBonus);
                CricketGameCanvas.smallFont.drawString(g, temp, 196, 80, 33);
            } else {
                int[] s_arrayBowlerRuns = null;
                if (batter != null) {
                    s_arrayBowlerRuns = new int[2];
                    s_arrayBowlerRuns[0] = batter.runs;
                    s_arrayBowlerRuns[1] = batter.ballsFaced;
                }
                String temp = "" + s_arrayBowlerRuns[0] + " ("
                        + s_arrayBowlerRuns[1] + ")";
                CricketGameCanvas.smallFont.drawString(g, "Runs: " + temp, 196, 65, 33);
                temp = "" + (s_arrayBowlerRuns[0] * 100)
                        / s_arrayBowlerRuns[1] + "."
                        + (s_arrayBowlerRuns[0] * 100)
                        % s_arrayBowlerRuns[1];
                CricketGameCanvas.smallFont.drawString(g, "S/R: " + temp, 196, 80, 33);
            }
        }
        if (!paused)
            paintCommentary(g);
        CricketGameCanvas.smallFont.setStyle(0);
        if (batting) {
            CricketGameCanvas.smallFont.stringWidth("Press 5 When Ready To Bat");
        } else {
            CricketGameCanvas.smallFont.stringWidth("Press 5 To Start Bowling");
        }
        Collision.tileImage(g, new int[] { 0, 160 - (CricketGameCanvas.smallFont.getHeight() >> 1), 240, CricketGameCanvas.smallFont.getHeight() },
                panelImage);
        if (frameCounter % 5 < 3) {
            if (batting) {
                CricketGameCanvas.smallFont.drawString(g, "Tap When Ready To Bat", 120, 160, 3);
            } else {
                CricketGameCanvas.smallFont.drawString(g, "Tap To Start Bowling", 120, 160, 3);
            }
        }
        if (state != 16) {
            if (detailText != null) {
                if (aiCounter % 6 == 0) {
                    Collision.tileImage(g, new int[] { 0, 200, 240, 80 }, panelImage);
                    CricketGameCanvas.font.setStyle(1);
                    CricketGameCanvas.font.drawString(g, "TIPS", 120, 205, 17);
                    CricketGameCanvas.smallFont.setStyle(0);
                    CricketGameCanvas.smallFont.drawWrapped(g, detailText, 120, 240, 3, 225);
                }
            }
        }
    }

    private void paintCommentary(Graphics g) {
        int lines = ballLog.size();
        int space = 6 - match.ballsInOver();
        int y = 0;
        int k = 32;
        if (lines + space > 6) {
            k = 32;
        } else {
            k = 54;
        }
        k += 11;
        CricketGameCanvas.smallFont.setStyle(1);
        for (int i = lines - 8 + space; i < lines; i++) {
            if (i > -1) {
                String text = (String) ballLog.elementAt(i);
                animSprites.paint(g, 40, k + y * 22, 309);
                CricketGameCanvas.smallFont.drawString(g, text, k + y * 22, 309, 3);
                y++;
            }
        }
        for (int i = lines; i < lines + space; i++) {
            animSprites.paint(g, 3, k + y * 22, 309);
            y++;
        }
    }

    /**
     * Starts a delivery: when batting, the AI bowler picks its pitch point
     * from the weighted zone layout; then the batter animation is started.
     */
    private void pickPitchPoint() {
        if (this.batterCell.isSpin()) {
            difficultyLevel = 5;
        } else {
            difficultyLevel = 7;
        }

        if (batting) {
            // Size of the target area on the pitch
            if (this.batter.rightHanded && hud.getReleaseX() < 120 || !this.batter.rightHanded && hud.getReleaseX() > 120) {
                angleTable[2] = this.batterSizeA[0];
                angleTable[3] = this.batterSizeA[1];
            } else {
                angleTable[2] = this.batterSizeB[0];
                angleTable[3] = this.batterSizeB[1];
            }

            // Left edge and top of the target area
            if (this.batter.rightHanded) {
                angleTable[0] = (120 - (angleTable[2] * 5) / 8);
            } else {
                angleTable[0] = (120 - (angleTable[2] * 3) / 8);
            }
            angleTable[1] = pitch.y;

            // Select pitch layout based on batter zone
            if (this.batterCell.highLine) {
                activeLayout = layoutHigh;
            } else if (this.batterCell.wideLine) {
                activeLayout = layoutWide;
            } else {
                activeLayout = layoutDefault;
            }

            // Mirror the layout for the other batting side
            if (!this.batter.rightHanded) {
                // Columns are swapped in a copy, so the shared layout keeps its columns.
                activeLayout = mirrorLayout(activeLayout);
            }

            // Random pitch position selection within the active zone
            int iRandomPitchZone = Collision.randomInt(100);
            int iCumulativeProbability = 0;
            outerLoop: for (int iPitchLinePitch = 0; iPitchLinePitch < 4; iPitchLinePitch++) {
                for (int iPitchLineLength = 0; iPitchLineLength < 4; iPitchLineLength++) {
                    iCumulativeProbability += activeLayout[(iPitchLinePitch << 2) + iPitchLineLength];
                    if (iRandomPitchZone < iCumulativeProbability) {
                        // Calculate target position based on selected zone
                        int pitchCellX = angleTable[0] + iPitchLineLength * (angleTable[2] >> 2);
                        int pitchCellY = angleTable[1] + iPitchLinePitch * (angleTable[3] >> 2);
                        int pitchCellWidth = angleTable[2] >> 2;
                        int pitchCellHeight = angleTable[3] >> 2;
                        aimTargetX = pitchCellX + Collision.randomInt(pitchCellWidth);
                        aimTargetY = pitchCellY + Collision.randomInt(pitchCellHeight);
                        break outerLoop;
                    }
                }
            }
        }

        // Set pitch animation frame based on batter orientation
        if (pitch.side == 0) {
            pitch.setAnimation(24);
        } else {
            pitch.setAnimation(51);
        }

        // Snap custom position to aim if batting
        if (batting) {
            aimX = aimTargetX;
            aimY = aimTargetY;
        }

        animFrame = 0;
        phase++;
    }

    /**
     * Moves the aim marker by its velocity; keys and touch zones set the
     * direction or confirm the aim.
     */
    private void moveAimMarker() {
        // Confirm the aim
        if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)
                || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[AIM_CONFIRM][0], aimZones[AIM_CONFIRM][1], aimZones[AIM_CONFIRM][2], aimZones[AIM_CONFIRM][3])) {
            resultCode = 5;
            state = 6;
        }

        // Move aim by current velocity
        aimY += ballVelY;
        aimX += ballVelX;

        // U/D/L/R input to update velocity (override)
        if (CricketGameCanvas.isHeld(4) || CricketGameCanvas.wasJustPressed(16384) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[AIM_UP][0], aimZones[AIM_UP][1], aimZones[AIM_UP][2], aimZones[AIM_UP][3])) {
            resultCode = 2;
            ballVelY = -1;
        }
        if (CricketGameCanvas.isHeld(8) || CricketGameCanvas.wasJustPressed(131072) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[AIM_DOWN][0], aimZones[AIM_DOWN][1], aimZones[AIM_DOWN][2], aimZones[AIM_DOWN][3])) {
            resultCode = 8;
            ballVelY = 1;
        }
        if (CricketGameCanvas.isHeld(1) || CricketGameCanvas.wasJustPressed(32768) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[AIM_LEFT][0], aimZones[AIM_LEFT][1], aimZones[AIM_LEFT][2], aimZones[AIM_LEFT][3])) {
            resultCode = 4;
            ballVelX = -1;
        }
        if (CricketGameCanvas.isHeld(2) || CricketGameCanvas.wasJustPressed(65536) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[AIM_RIGHT][0], aimZones[AIM_RIGHT][1], aimZones[AIM_RIGHT][2], aimZones[AIM_RIGHT][3])) {
            resultCode = 6;
            ballVelX = 1;
        }

        // Clamp Y to boundaries
        if (aimY <= 85) {
            aimY = 85;
        }
        if (aimY >= 135) {
            aimY = 135;
        }

        // Taper travel range based on Y (trapezoidal grid)
        int iTrapezoidMidPoint = (aimY - 85) * 75 / 4 / 50;
        int iTrapezoidLeft = 80 + iTrapezoidMidPoint;
        int iTrapezoidRight = 155 - iTrapezoidMidPoint;

        // Clamp X to the trapezoid edges
        if (aimX <= iTrapezoidLeft) {
            aimX = iTrapezoidLeft;
        }
        if (aimX >= iTrapezoidRight) {
            aimX = iTrapezoidRight;
        }
    }

    private void paintAll(Graphics graphics) {
        paintHud(graphics);
        if( !paused ) {
            overlay.paint(graphics);
            aimPointer.paint(graphics);
        }
        pitch.paint(graphics);
        hud.paint(graphics);
        
        drawBallImage(graphics);
        
        drawHud(graphics);
        animSprites.animate(5);
        drawScoreboard(graphics);
        
        drawShotSelector(graphics);
        drawPlayerSprite(graphics);
    }

    private void drawHud(Graphics graphics) {
        if (phase == -1) {
            return;
        }
        if (!batting) {
            animSprites.drawAnimation(graphics, 5, this.aimX, this.aimY);

            buttonSprite.drawFrame(graphics, 20, 120, 0);
            buttonSprite.drawFrame(graphics, 21, 120, 0);
            buttonSprite.drawFrame(graphics, 22, 120, 0);
            buttonSprite.drawFrame(graphics, 23, 120, 0);
            buttonSprite.drawFrame(graphics, 24, 120, 0);
            if (this.resultCode == 5) {
                buttonSprite.drawFrame(graphics, 34, 120, 0);
            }
            if (this.resultCode == 2) {
                buttonSprite.drawFrame(graphics, 35, 120, 0);
            }
            if (this.resultCode == 4) {
                buttonSprite.drawFrame(graphics, 36, 120, 0);
            }
            if (this.resultCode == 6) {
                buttonSprite.drawFrame(graphics, 37, 120, 0);
            }
            if (this.resultCode == 8) {
                buttonSprite.drawFrame(graphics, 38, 120, 0);
            }
        }
    }

    /**
     * Mirrors the pitch layout (reflects left↔right columns) in a copy, which it returns.
     */
    private static int[] mirrorLayout(int[] shared) {
        int[] layout = new int[16];
        System.arraycopy(shared, 0, layout, 0, 16);
        // This works on the copy's 16 cells in rows of 4. Column c swaps with 3 - c, so only
        // columns 0 and 1 are visited.
        for (int iPitchLinePitch = 0; iPitchLinePitch < 4; iPitchLinePitch++) {
            for (int iPitchLineLength = 0; iPitchLineLength < 2; iPitchLineLength++) {
                int iLayoutCellTemp = layout[(iPitchLinePitch << 2) + iPitchLineLength];
                layout[(iPitchLinePitch << 2) + iPitchLineLength] = layout[(iPitchLinePitch << 2)
                        + (4 - iPitchLineLength - 1)];
                layout[(iPitchLinePitch << 2) + (4 - iPitchLineLength - 1)] = iLayoutCellTemp;
            }
        }
        return layout;
    }

    /**
     * Input before the delivery: batting picks the shot direction, bowling
     * sets the delivery power. On release the ball's flight values are
     * computed and the state moves to 7. The star and soft keys open the
     * menu (state 18).
     */
    private void updateShotSelect() {
        if (phase == -1) {
            animFrame = 0;
            phase++;
        }
        if (CricketGameCanvas.wasJustPressed(64) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
            previousState = state;
            phase = -1;
            state = 18;
        } else if (!(CricketGameCanvas.wasJustPressed(32) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) || batting || paused) {
            if (batting) {
                if (CricketGameCanvas.wasJustPressed(2048) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_FORWARD_BUTTON][0], aimZones[SHOT_FORWARD_BUTTON][1], aimZones[SHOT_FORWARD_BUTTON][2], aimZones[SHOT_FORWARD_BUTTON][3])) {
                    direction2 = shotAggressive;
                }
                if (CricketGameCanvas.wasJustPressed(4096) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_BACK_BUTTON][0], aimZones[SHOT_BACK_BUTTON][1], aimZones[SHOT_BACK_BUTTON][2], aimZones[SHOT_BACK_BUTTON][3])) {
                    direction2 = 0;
                }
                if (CricketGameCanvas.wasJustPressed(8192) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_RESET_BUTTON][0], aimZones[SHOT_RESET_BUTTON][1], aimZones[SHOT_RESET_BUTTON][2], aimZones[SHOT_RESET_BUTTON][3])) {
                    direction2 = SIDE_LEFT;
                }
            }

            // Bowling mode: adjust delivery power (0-10)
            if (!batting) {
                if (CricketGameCanvas.wasJustPressed(8)) {
                    bowlerCol--;
                } else if (CricketGameCanvas.wasJustPressed(4)) {
                    bowlerCol++;
                }
                if (bowlerCol < 0) {
                    bowlerCol = 0;
                }
                if (bowlerCol > 10) {
                    bowlerCol = 10;
                }
            }

            pitch.update();

            // Bowler animation (bowling mode only)
            if (!batting) {
                animSprites.animate(0);
            }

            animSprites.animate(1);

            boolean iPCFallbackTiming = false;
            if (batting) {
                iPCFallbackTiming = true;
            }

            if (animFrame > 0) {
                animFrame--;
            }

            if ((!batting && CricketGameCanvas.wasJustPressed(16)) || CricketGameCanvas.wasJustPressed(262144)
                    || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[BOWL_BUTTON][0], aimZones[BOWL_BUTTON][1], aimZones[BOWL_BUTTON][2], aimZones[BOWL_BUTTON][3])
                    || (iPCFallbackTiming)) {
                CricketGameCanvas.pointerX = -1;
                CricketGameCanvas.pointerY = -1;

                // Power follows the bowler's power meter when bowling
                if (!batting) {
                    bowlerCol = animSprites.getFrameId(0, animSprites
                            .getStep(0)) - 43;
                }
                if (this.batterCell.isSpin() == true) {
                    keeperRow = this.swingBaseA[0];
                    int iBatterSizeDiffA = this.swingBaseA[0] - this.swingBaseA[1];
                    keeperRow = keeperRow - iBatterSizeDiffA * bowlerCol / 10;
                } else {
                    keeperRow = this.swingBaseB[0];
                    int iBatterSizeDiffB = this.swingBaseB[0] - this.swingBaseB[1];
                    keeperRow = keeperRow - iBatterSizeDiffB * bowlerCol / 10;
                }
                if (this.batterCell.fast) {
                    timingWindow = timingWindowFast;
                } else if (this.batterCell.mediumFast) {
                    timingWindow = timingWindowSpin;
                } else if (this.batterCell.medium) {
                    timingWindow = timingWindowPace;
                } else {
                    timingWindow = timingWindowDefault;
                }
                rangeDelta = timingWindow[1] - timingWindow[0];
                bonusRuns = timingWindow[0] + rangeDelta * bowlerCol / 10;

                // 20% chance at full power
                if (bowlerCol >= 10) {
                    int iBonusRunChance = Collision.randomInt(100);
                    if (iBonusRunChance < 20) {
                        bonusChance = true;
                    }
                }

                this.hud.startDelivery();
                balance = this.hud.getReleaseX();
                ballX = balance * 100;
                ballCount = maxBalance * 100;
                angle = minBalance * 100;
                keeperCol = (maxBalance - aimY) * keeperRow / (maxBalance - 40);
                divisor = keeperRow - keeperCol;
                leftSlope = (aimX - balance) * 100 / keeperCol;
                rightSlope = (aimY - maxBalance) * 100 / keeperCol;
                centerSlope = (0 - minBalance) * 100 / keeperCol;

                bowStyle = 45 - bowlerCol * skillFactorA / 10;
                if (this.batterCell.isSpin() == true) {
                    bowStyle = 45 - bowlerCol * skillFactorB / 10;
                    centerSlope = 1;
                    gravity = (0 - minBalance) * 100
                            / ((keeperCol * (keeperCol - 1)) / 2);
                }

                // When batting, the AI bowler picks a random line
                if (batting) {
                    int iAbsTotalWRange;
                    int iAbsTotalWRangeSum;
                    iAbsTotalWRange = Math.abs(aimMax - aimMin + 1);
                    iAbsTotalWRangeSum = iAbsTotalWRange * (iAbsTotalWRange + 1) / 2;
                    int iPCAimRand = Collision.randomInt(iAbsTotalWRangeSum);
                    int i2PCAimYDiff = 0;
                    for (int p = 0; p < iPCAimRand; p += i2PCAimYDiff) {
                        i2PCAimYDiff++;
                    }
                    if (aimX < 120) {
                        aimTarget = aimMin + iAbsTotalWRange - i2PCAimYDiff + 1;
                    } else {
                        aimTarget = aimMin + i2PCAimYDiff - 1;
                    }
                    aimTarget = Collision.randomInt(iAbsTotalWRange) + aimMin;
                    aimOffset = aimTarget;
                }

                phase = -1;
                animFrame = 40;
                state = 7;
            }
        } else {
            exitRequested = true;
            canConfirm = true;
            previousState = state;
            phase = -1;
            state = 18;
        }
    }

    /** Paints the scene; the aim marker and scoreboard are drawn only when bowling. */
    private void paintShotSelect(Graphics graphics) {
        paintHud(graphics);
        if( !paused ) {
            overlay.paint(graphics);
            aimPointer.paint(graphics);
        }
        pitch.paint(graphics);
        hud.paint(graphics);

        drawBallImage(graphics);
        drawShotSelector(graphics);
        
        if (batting) {
        } else {
        	if(!batting) {
        		animSprites.drawAnimation(graphics, 5, this.aimX, this.aimY);
        	}
            drawScoreboard(graphics);
        }
    }

    /**
     * Aiming before the shot: batting moves the batter and picks the shot
     * direction, bowling adjusts the line. On release the state moves to 8.
     */
    private void updateAiming() {
        if (this.phase == -1) {
            this.animFrame = 50;
            this.bowStyle -= this.batterCell.angleReduction;

            this.phase++;
        }

        if (batting) {
            if (CricketGameCanvas.isHeld(1) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, pitch.x - 15, pitch.y + 15)) {
                pitch.move(0);
            }
            if (CricketGameCanvas.isHeld(2) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, pitch.x + 15, 0, 240, pitch.y + 15)) {
                pitch.move(1);
            }
            if (CricketGameCanvas.wasJustPressed(2048) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_FORWARD_BUTTON][0], aimZones[SHOT_FORWARD_BUTTON][1], aimZones[SHOT_FORWARD_BUTTON][2], aimZones[SHOT_FORWARD_BUTTON][3])) {
                direction2 = shotAggressive;
            }
            if (CricketGameCanvas.wasJustPressed(4096) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_BACK_BUTTON][0], aimZones[SHOT_BACK_BUTTON][1], aimZones[SHOT_BACK_BUTTON][2], aimZones[SHOT_BACK_BUTTON][3])) {
                direction2 = 0;
            }
            if (CricketGameCanvas.wasJustPressed(8192) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_RESET_BUTTON][0], aimZones[SHOT_RESET_BUTTON][1], aimZones[SHOT_RESET_BUTTON][2], aimZones[SHOT_RESET_BUTTON][3])) {
                direction2 = SIDE_LEFT;
            }
        }

        if (CricketGameCanvas.wasJustPressed(64) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
            previousState = state;
            phase = -1;
            state = 18;
        } else if (!(CricketGameCanvas.wasJustPressed(32) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) || batting || paused) {
            boolean iPCFallbackTiming = false;
            if (animFrame > 0) {
                animFrame--;
            }

            // Bowling adjusts the line; batting releases once the countdown runs out
            if (!batting) {
                if (CricketGameCanvas.wasJustPressed(1)) {
                    aimOffset--;
                } else if (CricketGameCanvas.wasJustPressed(2)) {
                    aimOffset++;
                }
                if (aimOffset < aimMin) {
                    aimOffset = aimMin;
                }
                if (aimOffset > aimMax) {
                    aimOffset = aimMax;
                }
            } else {
                if (animFrame <= 0) {
                    iPCFallbackTiming = true;
                }
            }

            pitch.update();
            aimPointer.update();

            // Bowler animation (bowling mode only)
            if (!batting) {
                animSprites.animate(bowlStyle);
            }

            animSprites.animate(1);

            if (!batting && (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)
                    || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[BOWL_BUTTON][0], aimZones[BOWL_BUTTON][1], aimZones[BOWL_BUTTON][2], aimZones[BOWL_BUTTON][3]))
                    || (iPCFallbackTiming)) {

                int iPCAimRand2 = animSprites.getFrameId(bowlStyle, animSprites.getStep(bowlStyle));
                if (!batting) {
                    aimOffset = (iPCAimRand2 - 17) / 2;
                }

                overlay.setMode(0);
                phase = -1;
                state = 8;
            }
        } else {
            exitRequested = true;
            canConfirm = true;
            previousState = state;
            phase = -1;
            state = 18;
        }
    }

    /** Paints the scene and, when batting, blinks the pitch marker while the countdown runs. */
    private void paintBallFlash(Graphics graphics) {
        paintHud(graphics);
        if( !paused ) {
            overlay.paint(graphics);
            aimPointer.paint(graphics);
        }
        pitch.paint(graphics);
        hud.paint(graphics);

        drawBallImage(graphics);
        drawScoreboard(graphics);
        drawShotSelector(graphics);
        drawPlayerSprite(graphics);

        if (animFrame < 40) {
            if (batting) {
                if (animFrame < 15) {
                    animSprites.drawFrame(graphics, 57, aimX, aimY);
                } else {
                    if (frameCounter % 5 < 3) {
                        animSprites.drawFrame(graphics, 57, aimX, aimY);
                    }
                }
            }
        }
    }

    /**
     * When bowling, lets the AI batsman pick a shot and its timing from the
     * zone the ball pitches in, stepping towards the ball if it is out of
     * reach. In both modes computes the frames until the ball reaches the
     * batsman's crease.
     */
    private void planDelivery() {

        if (!batting) {

            ballTable[2] = this.batterSizeA[0];
            ballTable[3] = this.batterSizeA[1];
            boolean iBatsmanAIShotFirstLoop = true;
            while (true) {
                if (ballInAir) {
                    int y = pitch.x;
                    if (iBatsmanAIShotFirstLoop == false) {
                        // The batsman steps towards the ball
                        if (aimX < pitch.x) {
                            y -= pitch.stepSize;
                        } else {
                            y += pitch.stepSize;
                        }
                    }
                    pitch.moveStep = pitch.stepSize;
                    if (pitch.side == 0) {
                        pitch.setAnimation(62);
                    } else {
                        pitch.setAnimation(63);
                    }
                    if (aimX < pitch.x) {
                        pitch.movingRight = false;
                    } else {
                        pitch.movingRight = true;
                    }
                    if (this.batter.rightHanded) {
                        ballTable[0] = y - ballTable[2] * 6 / 8;
                    } else {
                        ballTable[0] = y - (ballTable[2] << 1) / 8;
                    }
                } else {
                    if (this.batter.rightHanded) {
                        ballTable[0] = pitch.x - ballTable[2] * 6 / 8;
                    } else {
                        ballTable[0] = pitch.x - (ballTable[2] << 1) / 8;
                    }
                }
                ballTable[1] = pitch.y - 15;

                int[] iZoneTable;
                if (this.batterCell.highLine) {
                    iZoneTable = fieldWeightB;
                } else if (this.batterCell.wideLine) {
                    iZoneTable = fieldWeightC;
                } else {
                    iZoneTable = fieldWeightA;
                }
                // The weight table is mirrored in a copy for left-handers, so each pass and each
                // delivery starts from the shared table.
                if (!this.batter.rightHanded) {
                    iZoneTable = mirrorLayout(iZoneTable);
                }
                boolean iBatsmanAIShotBreakV2 = false;
                // Find the cell of the batsman's reach area where the ball pitches
                for (int ix = 0; ix < 4; ix++) {
                    for (int iy = 0; iy < 4; iy++) {
                        int iPitchCellX = ballTable[0] + iy * (ballTable[2] >> 2);
                        int iPitchCellY = ballTable[1] + ix * (ballTable[3] >> 2);
                        int iPitchCellW2 = ballTable[2] >> 2;
                        int iPitchCellH2 = ballTable[3] >> 2;
                        if (Collision.pointInRect(aimX, aimY, iPitchCellX, iPitchCellY, iPitchCellW2,
                                iPitchCellH2)) {
                            int index = (ix << 2) + iy;
                            curBall = iZoneTable[index];
                            curBall += curveTable[mode];
                            if (curBall < 0) {
                                curBall = 0;
                            }
                            int iAimYBatsmanBowlerRand = 1;
                            if (aimOffset > 0) {
                                iAimYBatsmanBowlerRand = 2;
                            }
                            if (aimOffset < 0) {
                                iAimYBatsmanBowlerRand = 0;
                            }
                            int[] iShotSelectorTable = this.fieldTemplates[index][iAimYBatsmanBowlerRand];
                            int iBatsmanAICurvatureRand = Collision.randomInt(100);
                            if (iBatsmanAICurvatureRand < curBall) {
                                // Misread the line: use one of the other two shot tables
                                Vector iDeviateChoices = new Vector();
                                for (int iChoice = 0; iChoice < 3; iChoice++) {
                                    if (iChoice != iAimYBatsmanBowlerRand) {
                                        iDeviateChoices.addElement(new Integer(iChoice));
                                    }
                                }
                                int iDeviateChoice = ((Integer) iDeviateChoices
                                        .elementAt(Collision.randomInt(iDeviateChoices.size()))).intValue();
                                iShotSelectorTable = this.fieldTemplates[index][iDeviateChoice];
                            }

                            do {
                                cueTick = iShotSelectorTable[Collision.randomInt(iShotSelectorTable.length)];
                            } while (((this.batterCell.fast || this.batterCell.mediumFast || this.batterCell.medium)
                                    && (cueTick == 19 || cueTick == 12)) ||
                                    (this.batterCell.isSpin() == true && cueTick == 20) ||
                                    (iBatsmanAIShotFirstLoop == false && cueTick == -1));
                            iBatsmanAIShotBreakV2 = true;
                            break;
                        }
                    }
                    if (iBatsmanAIShotBreakV2 == true) {
                        break;
                    }
                }
                if ((cueTick != -1) || (iBatsmanAIShotFirstLoop == false)) {
                    if ((cueTick == -1) && (iBatsmanAIShotFirstLoop == false)) {
                        cueTick = 1;
                    }
                    if (cueTick == -1) {
                        cueTick = 1;
                    }
                    if ((cueTick == 19) &&
                            (this.batterCell.fast || this.batterCell.mediumFast
                                    || this.batterCell.medium)) {
                        cueTick = 20;
                    }
                    ballSpeed = this.fieldSetB[this.pitch.side][cueTick][1];
                    System.out.println("iBatsmanAIShotSelection:::" + cueTick + "iBatsmanAITiming"
                            + ballSpeed);

                    // Less skilled batsmen mistime the shot by one frame
                    int iBatsmanAITimingInaccurate = this.batter.skill;
                    int iBatsmanAITimingInaccurateRand = Collision.randomInt(5);
                    if (iBatsmanAITimingInaccurateRand >= iBatsmanAITimingInaccurate) {
                        int iBatsmanAITimingInaccurateLRRand = Collision.randomInt(2);
                        if (iBatsmanAITimingInaccurateLRRand == 1) {
                            ballSpeed++;
                        } else {
                            ballSpeed--;
                        }
                    }
                    // Frames until the ball reaches the batsman's crease
                    int iFramesAfterBounce = (95 - aimY) * divisor / (40 - aimY);
                    ballBounce = keeperCol + iFramesAfterBounce;

                    System.out.println("iBatsmanAIShotSelection" + cueTick + "iBatsmanAITiming"
                            + ballSpeed + "iBallingFramesTillBatsmanCrease" + ballBounce);

                    break;
                } else {
                    ballInAir = true;
                    iBatsmanAIShotFirstLoop = false;
                }
            }
        }
        else {
            // Frames until the ball reaches the batsman's crease
            int iFramesAfterBounce = (95 - aimY) * divisor / (40 - aimY);
            ballBounce = keeperCol + iFramesAfterBounce;
        }
        lastHit = aimX * 100;
        animFrame = 0;
        phase++;
    }



	private void loadFielders() {
		int x;
		int y;

		for (int i = 0; i < fielders.length; i++) {
			int loc;

			if (batting) {
				loc = (FieldSettings.layouts[(fieldIndex / 4)][(fieldIndex % 4)][i]) - 1;
			} else {
				loc = (FieldSettings.layouts[(curSetting / 4)][(curSetting % 4)][i]) - 1;
			}

			if (batter == null) {
				x = FieldSettings.leftX[loc];
				y = FieldSettings.leftY[loc];

				fielders[i].setPosition(x, y);
			} else {
				if (!batter.rightHanded) {
					x = FieldSettings.leftX[loc];
					y = FieldSettings.leftY[loc];

					fielders[i].setPosition(x, y);
				} else {
					x = FieldSettings.rightX[loc];
					y = FieldSettings.rightY[loc];

					fielders[i].setPosition(x, y);
				}
			}

			isReachableByFielder(fielders[i], 703, 356, 32);
		}
	}

	private void paintFrame(Graphics g) {
		if (phase == -1)
			return;

		paintHud(g);

		if (batting) {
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

	private void updateBallFlight() {
		if (phase == -1) {
			elapsed = 0;

			phase++;
		}
		if (CricketGameCanvas.wasJustPressed(64)) {
			previousState = state;

			phase = -1;
			state = 18;
			return;
		}

		ballX += leftSlope;
		ballCount += rightSlope;
		angle += centerSlope;

		elapsed++;

		if (batterCell.hasBounce())
			centerSlope += gravity;

		// ball reached the ground: aim the bounce towards the batsman
		if (angle <= 0) {
			// On landing, aim the bounce at a target x in hundredths. It uses the incoming
			// horizontal speed, and bowStyle / difficultyLevel is integer division (45 / 10 = 4).
			// With balance 75, leftSlope 0 and aimOffset 0, lastHit is 7500.
			lastHit = (balance * 100) + (leftSlope * keeperRow);
			lastHit += (((aimOffset * 100) << 1) * (bowStyle / difficultyLevel));

			leftSlope = ((lastHit) - (aimX * 100)) / divisor;
			rightSlope = ((40 - aimY) * 100) / divisor;

			centerSlope = -centerSlope;
			angle = 0;

			if (batterCell.hasBounce()) {
				centerSlope >>= 1;
				gravity = 0;
			}
		}

		ballScreenX = (ballX / 100);
		ballScreenY = (ballCount / 100) - (((2 * angle) / 100) / 3);
		pitch.update();
		hud.update();

		if (batting) {
			if (CricketGameCanvas.wasJustPressed(2048) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_FORWARD_BUTTON][0], aimZones[SHOT_FORWARD_BUTTON][1], aimZones[SHOT_FORWARD_BUTTON][2], aimZones[SHOT_FORWARD_BUTTON][3])) {
				direction2 = shotAggressive;
			}

			if (CricketGameCanvas.wasJustPressed(4096) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_BACK_BUTTON][0], aimZones[SHOT_BACK_BUTTON][1], aimZones[SHOT_BACK_BUTTON][2], aimZones[SHOT_BACK_BUTTON][3])) {
				direction2 = 0;
			}

			if (CricketGameCanvas.wasJustPressed(8192) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_RESET_BUTTON][0], aimZones[SHOT_RESET_BUTTON][1], aimZones[SHOT_RESET_BUTTON][2], aimZones[SHOT_RESET_BUTTON][3])) {
				direction2 = SIDE_LEFT;
			}

			if (!dirty) {
				if (CricketGameCanvas.wasJustPressed(128) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[MODE_FIELD][0], aimZones[MODE_FIELD][1], aimZones[MODE_FIELD][2], aimZones[MODE_FIELD][3])) {
					shotChoice = 1;

					if (direction2 == shotAggressive) {
						if (!batter.rightHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
							shotIndex = 20;
							dirty = true;
						} else {
							shotIndex = fieldSetA[pitch.side][direction2][0];
							dirty = true;
						}
					} else if (direction2 == SIDE_LEFT) {
						if (batter.rightHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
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
				} else if (CricketGameCanvas.wasJustPressed(16384) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[MODE_SWING][0], aimZones[MODE_SWING][1], aimZones[MODE_SWING][2], aimZones[MODE_SWING][3])) {
					shotChoice = 2;
					shotIndex = fieldSetA[pitch.side][direction2][1];

					if (shotIndex == 1 && aimY > 122)
						shotIndex = 2;
					dirty = true;
				} else if (CricketGameCanvas.wasJustPressed(256) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[MODE_DEFEND][0], aimZones[MODE_DEFEND][1], aimZones[MODE_DEFEND][2], aimZones[MODE_DEFEND][3])) {
					shotChoice = 3;

					if (direction2 == shotAggressive) {
						if (batter.rightHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
							shotIndex = 20;
							dirty = true;
						} else {
							shotIndex = fieldSetA[pitch.side][direction2][2];
							dirty = true;
						}
					} else if (direction2 == SIDE_LEFT) {
						if (!batter.rightHanded && (batterCell.swinging || batterCell.spinning || batterCell.seaming)) {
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
				} else if (CricketGameCanvas.wasJustPressed(32768) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_PULL][0], aimZones[SHOT_PULL][1], aimZones[SHOT_PULL][2], aimZones[SHOT_PULL][3])) {
					shotChoice = 4;
					shotIndex = fieldSetA[pitch.side][direction2][3];
					dirty = true;
				} else if (CricketGameCanvas.wasJustPressed(262144) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_SWEEP][0], aimZones[SHOT_SWEEP][1], aimZones[SHOT_SWEEP][2], aimZones[SHOT_SWEEP][3])) {
					shotChoice = 5;
					shotIndex = fieldSetA[pitch.side][direction2][4];
					dirty = true;
				} else if (CricketGameCanvas.wasJustPressed(65536) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_HOOK][0], aimZones[SHOT_HOOK][1], aimZones[SHOT_HOOK][2], aimZones[SHOT_HOOK][3])) {
					shotChoice = 6;
					shotIndex = fieldSetA[pitch.side][direction2][5];
					dirty = true;
				} else if (CricketGameCanvas.wasJustPressed(512) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_LOFT][0], aimZones[SHOT_LOFT][1], aimZones[SHOT_LOFT][2], aimZones[SHOT_LOFT][3])) {
					shotChoice = 7;
					shotIndex = fieldSetA[pitch.side][direction2][6];
					dirty = true;
				} else if (CricketGameCanvas.wasJustPressed(131072) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_GLANCE][0], aimZones[SHOT_GLANCE][1], aimZones[SHOT_GLANCE][2], aimZones[SHOT_GLANCE][3])) {
					shotChoice = 8;
					shotIndex = fieldSetA[pitch.side][direction2][7];

					if (shotIndex == 1 && angle > 4000)
						shotIndex = 2;
					dirty = true;
				} else if (CricketGameCanvas.wasJustPressed(1024) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[SHOT_REVERSE][0], aimZones[SHOT_REVERSE][1], aimZones[SHOT_REVERSE][2], aimZones[SHOT_REVERSE][3]))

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

		if (ballCount / 100 < pitch.y + 30 && ballCount / 100 > pitch.y - 15) {
			int[] hitZone = pitch.anim.getBounds(pitch.frame);

			hitZone[0] += pitch.x;
			hitZone[1] += pitch.y;
			int bat = batter.batSize;

			bat -= 5;
			bat <<= 2;

			bat += pitch.hitSize[mode];

			hitZone[0] -= (bat) >> 1;
			hitZone[1] -= (bat) >> 1;
			hitZone[2] += bat;
			hitZone[3] += bat;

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

			if (dirty && Collision.inRect(ballScreenX, ballScreenY, hitZone[0], hitZone[1], hitZone[2], hitZone[3])) {
				if (Collision.inRect(ballScreenX, ballScreenY, hitZone[0], hitZone[1], hitZone[2], 5)) {
					edgeFlag = true;
				}

				direction = fieldSetB[pitch.side][shotIndex][2];

				int loc = pitch.anim.getStep(pitch.frame);

				mixB = fieldSetB[pitch.side][shotIndex][1] - loc;

				// Timing compares the stroke's ideal animation step with the current one. An exact
				// match gives TIMING_PERFECT, a 200 ms vibration and the table direction unchanged.
				if (fieldSetB[pitch.side][shotIndex][1] == loc) {
					CricketGameCanvas.vibrate(200);

					timingResult = TIMING_PERFECT;

					centerSlope = sideSpeed[direction2];
				} else if (fieldSetB[pitch.side][shotIndex][1] < loc) {
					timingResult = TIMING_EARLY;

					if (loc < 2)
						timingResult = TIMING_TOO_EARLY;

					direction = (direction + 16 - 1) % 16;

					centerSlope = sideSpeed[direction2];
				} else if (fieldSetB[pitch.side][shotIndex][1] > loc) {
					timingResult = TIMING_LATE;

					int sz = pitch.anim.getStepCount(pitch.frame);
					if (loc > sz - 2) {
						timingResult = TIMING_TOO_LATE;
					}

					direction = (direction + 1) % 16;

					centerSlope = sideSpeed[direction2];
				}

				leftSlope = DIRECTIONS[direction][0] * 1000;
				rightSlope = DIRECTIONS[direction][1] * 1000;

				runDelta = fieldSetB[pitch.side][shotIndex][1] - loc;

				state = 10;
				animFrame = 30 - 0;

				if (shotIndex == 11) {
					phase = -1;
					state = 12;
					return;
				} else if (shotIndex == 5) {
					phase = -1;
					state = 12;
					return;
				}
			} else if (Collision.inRect(ballScreenX, ballScreenY, pitch.x - 18, pitch.y - 30, 26, 30)
					&& Collision.inRect(ballScreenX, ballScreenY, stumpArea[0], stumpArea[1] + 10, stumpArea[2], stumpArea[3])
					&& ((!batter.rightHanded && aimX < pitch.x && aimOffset < 0)
					|| (batter.rightHanded && aimX > pitch.x && aimOffset > 0))) {
				leftSlope = 0;
				rightSlope = 0;
				centerSlope = 0;

				bowledFlag = true;

				phase = -1;
				state = 12;

				return;
			}
		} else if (ballCount / 100 < pitch.y - 10 && Collision.inRect(ballScreenX, ballScreenY, stumpArea[0], stumpArea[1], stumpArea[2], stumpArea[3])) {
			System.out.println("BOWLED");

			leftSlope = 0;
			rightSlope = 0;
			centerSlope = 0;

			caughtFlag = true;

			phase = -1;
			state = 12;

			return;
		} else if (ballCount / 100 < pitch.y - 10 && Collision.inRect(ballScreenX, ballScreenY, pitch.x - 13, pitch.y - 60, 26, 60)) {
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

		timingResult = TIMING_PERFECT;

		ballX = balance * 100;
		ballCount = maxBalance * 100;

		angle = minBalance * 100;

		ballVelX = 1;
		ballVelY = 1;

		keeperRow = lift;

		if (aiTurn != match.isAiTurn()) {
			aiTurn = match.isAiTurn();

			fieldIndex = Collision.random(FieldSettings.layouts[1].length) + 4;
			System.out
					.println("````````````` 2 iAICurFieldSetting:" + fieldIndex);
		}

		if (match.overs > 12 && !aiReady) {
			aiReady = true;

			if (aiTurn) {
				fieldIndex = Collision.random(FieldSettings.layouts[0].length);
			} else {
				fieldIndex = 8 + Collision.random(FieldSettings.layouts[2].length);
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
		runOut = false;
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

		if (pauseFlag || helpFlag || dotBall) {
			phase = -1;
			state = 20;
		} else {
			state = lastPhase;
		}

		if (!hasBall)
			freeHit = false;

		if (bonusChance)
			freeHit = true;

		hasBall = false;
		bonusChance = false;
		bowledFlag = false;
		caughtFlag = false;

		commentaryShown = false;

		elapsed = 0;
		cueTick = -1;

		bowStyle = 45;

		ballAnimation.reset(1);
		ballAnimation.reset(0);

		aimPointer.setFrame(0);

		if (batter != null) {
			if (batter.rightHanded)
				pitch.setSide((byte) 0);
			else
				pitch.setSide((byte) 1);
		}

		loadFielders();

		overlay.active = false;
		ballInAir = false;

		if (matchOver) {
			System.out.println("Came in STATE_MATCH_RESULT");
			phase = -1;
			state = 17;
		}

		hintText = null;
		detailText = null;
	}

	private void paintDelivery(Graphics g) {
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

		int[] shadow = pitch.anim.getBounds(pitch.frame);

		shadow[0] += pitch.x;
		shadow[1] += pitch.y;

		drawShotSelector(g);

		drawScoreboard(g);
	}

	private void updateResult() {
		if (CricketGameCanvas.wasJustPressed(64)) {
			previousState = state;

			phase = -1;
			state = 18;
			return;
		}

		ballX += leftSlope;
		ballCount += rightSlope;
		angle += centerSlope;

		ballScreenX = (ballX / 100);
		ballScreenY = (ballCount / 100) - (((2 * angle) / 100) / 3);
		pitch.update();

		if (overlay.active)
			overlay.update();

		aimPointer.update();

		animFrame--;

		if (animFrame < 0
				&& ((paused && (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)))
				|| Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320))) {
			startDelivery();
			phase = -1;
			return;
		}

		// ball has left the visible field
		if (!Collision.inRect(ballScreenX, ballScreenY, 10, 10, 240 - 20, 320 - 20)) {
			if (!paused) {
				state = 13;
			} else if (batting && hintText == null) {
				if (timingResult == TIMING_PERFECT)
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

		CricketGameCanvas.font.setStyle(0);

		if (batting) {
			drawTimingResult(g);
			if (frameCounter % 5 < 3) {
				CricketGameCanvas.smallFont.drawString(g, commentaryText, 120, 320,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
		} else {
			if (frameCounter % 5 < 3) {
				CricketGameCanvas.smallFont.drawString(g, commentaryText, 120, 320,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
		}

		if (paused) {
			drawMessage(g);
		}
	}



   private void updateGameplay() {
      if (this.phase == -1) {
         this.isFirstFrame = true;
         this.animFrame = 0;
         this.phase++;
      }

      this.pitch.update();
      if (this.overlay.active) {
         this.overlay.update();
      }

      this.aimPointer.update();
      // && binds tighter than ||. For a left-hander the ball is out below 70, or above 140 when
      // also beyond pitch.x. Otherwise it is out below 100 when also short of pitch.x,
      // or above 170. bonusChance blocks hasBall.
      if (!this.batter.rightHanded
         ? this.ballX / 100 < 70 || this.ballX / 100 > 140 && this.ballX / 100 > this.pitch.x
         : this.ballX / 100 < 100 && this.ballX / 100 < this.pitch.x || this.ballX / 100 > 170) {
         if (!this.bonusChance) {
            this.hasBall = true;
         }
      }

      if (this.hasBall && this.isFirstFrame) {
         this.isFirstFrame = false;
         this.aimPointer.launch(1);
      }

      if (CricketGameCanvas.wasJustPressed(64)) {
         this.previousState = this.state;
         this.phase = (byte)-1;
         this.state = 18;
      } else {
         this.animFrame++;
         if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144) || this.animFrame > 15) {
            this.lastState = this.state;
            this.ballOutcome = -1;
            if (this.paused) {
               this.startDelivery();
            } else {
               this.state = 16;
            }

            this.phase = (byte)-1;
         }
      }
   }

   private void drawGameplay(Graphics graphics) {
      this.paintHud(graphics);
      if (!this.paused) {
         this.overlay.paint(graphics);
         this.aimPointer.paint(graphics);
      }

      this.hud.paint(graphics);
      this.pitch.paint(graphics);
      this.drawBallImage(graphics);
      if (this.hasBall) {
         this.drawMenuButton(graphics);
      } else if (this.bonusChance) {
         this.drawBackButton(graphics);
      }

      this.drawScoreboard(graphics);
   }

   private void prepareShot() {
      if (this.phase == -1) {
         this.ball.x = Tables.homeX[0];
         this.ball.y = Tables.homeY[0];
         this.ball.power = this.angle / 250;
         this.clampCamera(this.ball.x / 5 - 120, this.ball.y / 5 - 160);
         this.animFrame = 10;
         int pathIndex = Collision.randomUpTo(this.ballPaths[this.pitch.side][this.shotIndex].length);
         int baseVelocity = this.ballSpeeds[this.pitch.side][this.shotIndex][0];
         int height = this.ballSpeeds[this.pitch.side][this.shotIndex][1];
         int reduction = Collision.randomUpTo(baseVelocity >> 1);
         int velocity = baseVelocity;
         if (baseVelocity > 4) {
            velocity = baseVelocity - reduction;
         }

         height -= Collision.randomUpTo(height >> 1);
         if (this.edgeFlag) {
            velocity = Collision.randomUpTo(5);
            height = 5 + Collision.randomUpTo(10);
         } else if (this.runDelta == 0) {
            if (this.direction2 == this.shotAggressive) {
               velocity += Collision.randomUpTo(3);
               height += Collision.randomUpTo(5);
            } else if (this.direction2 == 0) {
               velocity += Collision.randomUpTo(2);
            } else {
               velocity += Collision.randomUpTo(5);
            }
         }

         // Sign of the run delta nudges the chosen direction by one step
         int runBias = 0;
         if (this.runDelta != 0) {
            runBias = this.runDelta / Math.abs(this.runDelta);
         }

         // The bias can push the table entry one step past either end of the table's 0 to 30
         // circle, so it wraps round: below 0 is 30 and above 30 is 0.
         int direction = this.ballPaths[this.pitch.side][this.shotIndex][pathIndex] + runBias;
         if (direction < 0 || direction == 31 && runBias > 0) {
            direction = (direction + 31) % 31;
         }
         this.ball.velX = velocity;
         this.ball.velY = velocity;
         this.ball.baseY = height;
         this.ball.speed = 2;
         this.ball.running = false;
         this.ball.hasTarget = false;
         this.ball.bounced = false;
         System.out.println("In FV Ball ********** iDir:" + direction);
         if (direction > 20) {
            direction -= 2;
         }

         // Each case sets a heading as an integer step pair and scales velocity by integer
         // fractions. Small velocities can round the change away: velX 5 with /6 adds 0. Any value
         // outside 0 to 28, such as 29 from a lone table entry of 31, hits default and leaves the
         // ball with no heading.
         switch(direction) {
            case 0:
               this.ball.dirX = 0;
               this.ball.dirY = -3;
               break;
            case 1:
               this.ball.dirX = 1;
               this.ball.dirY = -3;
               break;
            case 2:
               this.ball.dirX = 2;
               this.ball.dirY = -3;
               this.ball.velX -= this.ball.velX / 6;
               this.ball.velY -= this.ball.velY / 8;
               break;
            case 3:
               this.ball.dirX = 2;
               this.ball.dirY = -2;
               this.ball.velX += this.ball.velX / 8;
               this.ball.velY += this.ball.velY / 8;
               break;
            case 4:
               this.ball.dirX = 3;
               this.ball.dirY = -2;
               break;
            case 5:
               this.ball.dirX = 3;
               this.ball.dirY = -1;
               this.ball.velX += this.ball.velX / 8;
               this.ball.velY += this.ball.velY / 2;
               break;
            case 6:
               this.ball.dirX = 3;
               this.ball.dirY = -1;
               this.ball.velX += this.ball.velX / 3;
               this.ball.velY += this.ball.velY / 8;
               break;
            case 7:
               this.ball.dirX = 3;
               this.ball.dirY = -1;
               this.ball.velX += this.ball.velX / 6;
               this.ball.velY -= this.ball.velY / 2;
               this.ball.speed = 6;
               break;
            case 8:
               this.ball.dirX = 3;
               this.ball.dirY = 0;
               this.ball.velX += this.ball.velX / 3;
               break;
            case 9:
               this.ball.dirX = 3;
               this.ball.dirY = 1;
               this.ball.velX += this.ball.velX / 6;
               this.ball.velY -= this.ball.velY / 2;
               this.ball.speed = 6;
               break;
            case 10:
               this.ball.dirX = 3;
               this.ball.dirY = 1;
               this.ball.velX += this.ball.velX / 5;
               this.ball.velY += this.ball.velY / 6;
               break;
            case 11:
               this.ball.dirX = 3;
               this.ball.dirY = 2;
               this.ball.velX += this.ball.velX / 8;
               this.ball.velY -= this.ball.velY / 4;
               this.ball.speed = 3;
               break;
            case 12:
               this.ball.dirX = 3;
               this.ball.dirY = 2;
               this.ball.velY -= this.ball.velY / 8;
               this.ball.speed = 3;
               break;
            case 13:
               this.ball.dirX = 2;
               this.ball.dirY = 2;
               this.ball.velX += this.ball.velX / 6;
               this.ball.velY += this.ball.velY / 6;
               break;
            case 14:
               this.ball.dirX = 2;
               this.ball.dirY = 3;
               this.ball.velX -= this.ball.velX / 8;
               this.ball.velY -= this.ball.velY / 8;
               break;
            case 15:
               this.ball.dirX = 1;
               this.ball.dirY = 3;
               break;
            case 16:
               this.ball.dirX = 0;
               this.ball.dirY = 3;
               this.ball.velX += this.ball.velX / 8;
               this.ball.velY += this.ball.velY / 8;
               break;
            case 17:
               this.ball.dirX = -1;
               this.ball.dirY = 3;
               break;
            case 18:
               this.ball.dirX = -2;
               this.ball.dirY = 3;
               this.ball.velX -= this.ball.velX >> 3;
               this.ball.velY -= this.ball.velY >> 3;
               break;
            case 19:
               this.ball.dirX = -2;
               this.ball.dirY = 2;
               this.ball.velX += this.ball.velX / 8;
               this.ball.velY += this.ball.velY / 8;
               break;
            case 20:
               this.ball.dirX = -2;
               this.ball.dirY = 2;
               this.ball.velX += this.ball.velX / 4;
               break;
            case 21:
               this.ball.dirX = -3;
               this.ball.dirY = 1;
               this.ball.velY += this.ball.velY / 4;
               break;
            case 22:
               this.ball.dirX = -3;
               this.ball.dirY = 1;
               this.ball.velX += this.ball.velX / 8;
               this.ball.velY -= this.ball.velY / 4;
               break;
            case 23:
               this.ball.dirX = -3;
               this.ball.dirY = 0;
               this.ball.velX += this.ball.velX / 6;
               break;
            case 24:
               this.ball.dirX = -3;
               this.ball.dirY = -1;
               this.ball.velX += this.ball.velX / 8;
               break;
            case 25:
               this.ball.dirX = -3;
               this.ball.dirY = -2;
               break;
            case 26:
               this.ball.dirX = -2;
               this.ball.dirY = -2;
               this.ball.velX += this.ball.velX / 6;
               this.ball.velY += this.ball.velY / 6;
               break;
            case 27:
               this.ball.dirX = -2;
               this.ball.dirY = -3;
               this.ball.velX -= this.ball.velX / 8;
               this.ball.velY -= this.ball.velY / 8;
               break;
            case 28:
               this.ball.dirX = -1;
               this.ball.dirY = -3;
               break;
            default:
               this.ball.dirX = 0;
               this.ball.dirY = 0;
         }

         this.ball.prevY = this.ball.baseY;
         this.ball.tick = 0;
         this.ball.predictLanding();
         this.closestDefender = null;
         this.selectNearestDefender();
         this.ball.move();
         this.ball.move();
         this.ball.move();
         isReachableByBall(this.ballButton, this.ball.x, this.ball.y, 0);
         this.state = 14;
         this.phase++;
         this.animFrame = 8;
      }

      if (this.animFrame != 0) {
         this.animFrame--;
      }

   }

   private void selectNearestDefender() {
      int targetX;
      int targetY;
      if (this.ball.hasTarget && !this.ball.running) {
         targetX = this.ball.aimX;
         targetY = this.ball.aimY;
      } else {
         targetX = this.ball.altX;
         targetY = this.ball.altY;
      }

      int minDistance = 2000;

      for(int index = 0; index < this.fielders.length; ++index) {
         int distance = chebyshevDistance(targetX, targetY, this.fielders[index].x, this.fielders[index].y);
         isReachableByFielder(this.fielders[index], this.ball.x, this.ball.y, 32);
         if (minDistance > distance) {
            minDistance = distance;
            this.closestDefender = this.fielders[index];
         }
      }

      this.closestDefender.chase(targetX, targetY);
      isReachableByFielder(this.closestDefender, targetX, targetY, 0);
   }

   private void drawWorld(Graphics graphics) {
      if (this.phase != -1) {
         paintGround(graphics);
         graphics.translate(-this.cameraX, -this.cameraY);
         CricketGameCanvas.smallFont.setStyle(1);
         this.ball.paint(graphics);

         for(int index = 0; index < this.fielders.length; ++index) {
            this.fielders[index].paint(graphics);
         }

         graphics.translate(this.cameraX, this.cameraY);
      }
   }

   private static int chebyshevDistance(int x1, int y1, int x2, int y2) {
      int distance;
      if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
         distance = Math.abs(x2 - x1);
      } else {
         distance = Math.abs(y2 - y1);
      }

      return distance;
   }

   private void updateFielding() {

      if(!CricketGameCanvas.wasJustPressed(64) && !Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
         if (this.boundaryFlag) {
            if (this.batting && !this.isBye && (CricketGameCanvas.wasJustPressed(16384) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = true;
               
              if (this.ballOutcome % 2 == 0) {
               }
            } else if (this.batting && (CricketGameCanvas.wasJustPressed(131072) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = false;
               if (this.ballOutcome % 2 != 0) {
               }
            }
         } else if (!this.batting || !CricketGameCanvas.wasJustPressed(131072) && !Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3])) {
            if (!this.batting && this.isAutoFire) {
               this.boundaryFlag = true;
            }
         } else {
            this.boundaryFlag = true;
         }

         if (this.animFrame > 0) {
            --this.animFrame;
         }

         if (this.frameCounter % 2 == 0) {
            if (this.boundaryFlag) {
               if (this.ballOutcome % 2 == 0) {
                  if (this.isBye) {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.homeX[0], Tables.homeY[0]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.homeX[1], Tables.homeY[1]) && this.hasHit;
                  } else {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.awayX[1], Tables.awayY[1]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.awayX[0], Tables.awayY[0]) && this.hasHit;
                  }

                  if (this.hasHit && !this.isBye) {
                  }
               } else {
                  if (this.isBye) {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.awayX[1], Tables.awayY[1]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.awayX[0], Tables.awayY[0]) && this.hasHit;
                  } else {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.homeX[0], Tables.homeY[0]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.homeX[1], Tables.homeY[1]) && this.hasHit;
                  }

               }

               if (this.hasHit) {
                  if (!this.isBye) {
                     ++this.ballOutcome;
                  }

                  this.boundaryFlag = false;
                  this.isBye = false;
                  this.hasHit = false;
               }
            }

            boolean wasRunning = this.ball.running;

            if (!this.isChasing) {
               this.ball.move();
            }

            for(int index = 0; index < this.fielders.length; ++index) {
               if (this.isChasing && this.fielders[index] == this.closestDefender) {
                  if (!this.ball.running && this.ball.power >= 5 && !this.bonusChance && !this.freeHit) {
                     CricketGameCanvas.vibrate(200);
                     this.isAutoFire = false;
                     this.boundaryFlag = false;
                     this.isEnded = true;
                     this.phase = (byte)-1;
                     this.lastState = this.state;
                     this.state = 16;
                     return;
                  }

                  this.phase = (byte)-1;
                  isReachableByBall(this.ballButton, this.ball.x, this.ball.y, 0);
                  this.state = 15;
                  return;
               }
            }

            if (!this.isChasing) {
               if (wasRunning != this.ball.running) {
                  this.selectNearestDefender();
               }

               int distance = chebyshevDistance(this.ball.x, this.ball.y, this.closestDefender.x, this.closestDefender.y);
               if (!this.batting && this.maxBalls << 1 >= distance && this.ball.power <= 25) {
                  this.isAutoFire = false;
               }

               if (this.maxBalls << 1 >= distance && this.ball.power <= 25) {
                  System.out.println("/////////////////////// Coming 1");
                  if (!this.ball.running && this.ball.power >= 5) {
                     if (!isReachableByFielder(this.closestDefender, this.ball.x, this.ball.y, 24)) {
                        isReachableByFielder(this.closestDefender, this.ballButton.x, this.ballButton.y, 24);
                     }

                     this.inPlay = false;
                  } else if (!isReachableByFielder(this.closestDefender, this.ball.x, this.ball.y, 8)) {
                     isReachableByFielder(this.closestDefender, this.ballButton.x, this.ballButton.y, 8);
                  }

                  this.isChasing = true;
               } else {
                  this.isChasing = false;
               }

               // Ball is outside the map or on a tile of type 0 or 14
               boolean outOfPlay = this.ball.x < 0 || this.ball.x > 1564 || this.ball.y < 0 || this.ball.y > 816 || collisionMap[this.ball.y / 34][this.ball.x / 34] == 0;
               if (!outOfPlay) {
                  if (collisionMap[this.ball.y / 34][this.ball.x / 34] == 14) {
                     outOfPlay = true;
                  } else {
                     outOfPlay = false;
                  }
               }

               if (outOfPlay) {
                  isReachableByFielder(this.closestDefender, this.ball.x, this.ball.y, 32);
                  ballDelivered = true;
                  if (this.ball.running) {
                     CricketGameCanvas.vibrate(200);
                     CricketGameCanvas.playMusic(1);
                     this.edged = true;
                  } else {
                     CricketGameCanvas.vibrate(200);
                     CricketGameCanvas.playMusic(1);
                     this.bounceFlag = true;
                  }

                  this.replayMode = 0;
                  this.state = 19;
               } else if (!this.isChasing) {
                  if (this.ball.running) {
                     int altX = this.ball.altX;
                     int altY = this.ball.altY;
                     if (Math.abs(altX - this.closestDefender.x) == 5 && Math.abs(altY - this.closestDefender.y) == 5) {
                        this.isNearTarget = true;
                     }

                     if (this.isNearTarget) {
                        this.closestDefender.moveTo(this.ball.x, this.ball.y);
                        isReachableByFielder(this.closestDefender, this.ball.x, this.ball.y, 0);
                     } else {
                        this.closestDefender.moveTo(this.ball.altX, this.ball.altY);
                        isReachableByFielder(this.closestDefender, this.ball.altX, this.ball.altY, 0);
                     }
                  } else {
                     this.closestDefender.moveTo(this.ball.aimX, this.ball.aimY);
                     isReachableByFielder(this.closestDefender, this.ball.aimX, this.ball.aimY, 0);
                  }
               }
            } else {
               this.closestDefender.moveTo(this.ball.x, this.ball.y);
            }

            // Step the ball object towards the goal, then rebalance its per-axis steps
            BowlerMarker mover = this.ballObj;
            int targetX = Tables.goalX[1];
            int targetY = Tables.goalY[1];
            if (mover.x + mover.stepX < targetX) {
               mover.x += mover.stepX;
            } else if (mover.x - mover.stepX > targetX) {
               mover.x -= mover.stepX;
            } else {
               mover.x = targetX;
            }

            if (mover.y + mover.stepY < targetY) {
               mover.y += mover.stepY;
            } else if (mover.y - mover.stepY > targetY) {
               mover.y -= mover.stepY;
            } else {
               mover.y = targetY;
            }

            int deltaX = Math.abs(mover.x - targetX);
            int deltaY = Math.abs(mover.y - targetY);
            if (deltaX > deltaY) {
               mover.stepX = mover.speed;
               mover.stepY = deltaY * mover.speed / deltaX;
               ++mover.stepY;
            } else if (deltaX < deltaY) {
               mover.stepX = deltaX * mover.speed / deltaY;
               mover.stepY = mover.speed;
               ++mover.stepX;
            }

            if (mover.x == targetX && mover.y == targetY) {
               bearingCode(this.ballObj.x, this.ballObj.y, 703, 356);
            }
         }
      } else {
         previousState = state;
         phase = (byte)-1;
         state = 18;
      }
   }

   private void paintFielding(Graphics graphics) {
      if (this.phase != -1) {
         Collision.clearGreen(graphics);
         paintGround(graphics);
         if (this.batting && this.animFrame > 0) {
            this.drawTimingResult(graphics);
         }

      }
   }

   // Keeps the camera offset inside the scrollable area
   private void clampCamera(int x, int y) {
      if (x >= 0 && x + 240 <= 313) {
         this.cameraX = x;
      } else if (x < 0) {
         this.cameraX = 0;
      } else if (x + 240 > 313) {
         this.cameraX = 73;
      }

      if (y >= 0 && y + 320 <= 163) {
         this.cameraY = y;
      } else if (y < 0) {
         this.cameraY = 0;
      } else if (y + 320 > 163) {
         this.cameraY = -157;
      }

   }

   private void updatePlacement() {
      if (this.phase == -1) {
         this.phase++;
      }

      if (CricketGameCanvas.wasJustPressed(64)) {
         this.previousState = this.state;
         this.phase = (byte)-1;
         this.state = 18;
      } else {
         if (!this.isDrinks) {
            this.aimAtGoal = chebyshevDistance(this.ball.x, this.ball.y, 703, 356) < chebyshevDistance(this.ball.x, this.ball.y, Tables.goalX[1], Tables.goalY[1]);
            if (this.aimAtGoal) {
               isReachableByFielder(this.closestDefender, 703, 356, 16);
            } else {
               isReachableByFielder(this.closestDefender, Tables.goalX[1], Tables.goalY[1], 16);
            }

            this.isDrinks = true;
         }

         // Same run-toggle and run-completion rules as updateFielding, applied during placement.
         if (this.boundaryFlag) {
            if (this.batting && !this.isBye && (CricketGameCanvas.wasJustPressed(16384) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = true;

              
               if (this.ballOutcome % 2 == 0) {
               }
            } else if (this.batting && (CricketGameCanvas.wasJustPressed(131072) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = false;
               if (this.ballOutcome % 2 != 0) {
               }
            }
         } else if (!this.batting || !CricketGameCanvas.wasJustPressed(131072) && !Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3])) {
            if (!this.batting && this.isAutoFire) {
               this.boundaryFlag = true;
            }
         } else {
            this.boundaryFlag = true;
         }

         if (this.frameCounter % 2 == 0) {
            if (this.boundaryFlag) {
               if (this.ballOutcome % 2 == 0) {
                  if (this.isBye) {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.homeX[0], Tables.homeY[0]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.homeX[1], Tables.homeY[1]) && this.hasHit;
                  } else {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.awayX[1], Tables.awayY[1]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.awayX[0], Tables.awayY[0]) && this.hasHit;
                  }

                  if (this.hasHit && !this.isBye) {
                  }
               } else {
                  if (this.isBye) {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.awayX[1], Tables.awayY[1]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.awayX[0], Tables.awayY[0]) && this.hasHit;
                  } else {
                     this.hasHit = this.fieldMarkers[0].touches(Tables.homeX[0], Tables.homeY[0]);
                     this.hasHit = this.fieldMarkers[1].touches(Tables.homeX[1], Tables.homeY[1]) && this.hasHit;
                  }

               }

               if (this.hasHit) {
                  if (!this.isBye) {
                     ++this.ballOutcome;
                  }

                  this.boundaryFlag = false;
                  this.isBye = false;
                  this.hasHit = false;
               }
            }

            if (this.isDrinks) {
               for(int index = 0; index < this.fielders.length; ++index) {
                  if (this.fielders[index] == this.closestDefender) {
                     this.isDefending = true;
                     this.isChasing = false;
                     this.inPlay = true;
                     int[] values;
                     (values = new int[4])[0] = 0;
                     values[1] = 30;
                     values[2] = 4;
                     values[3] = 24;
                     int[] offsets = values;
                     if (this.aimAtGoal) {
                        this.ball.aimAt(703, 356, -offsets[1]);
                     } else {
                        this.ball.aimAt(this.ballObj.x, this.ballObj.y, -offsets[1]);
                     }
                  }
               }
            }

            if (this.isDefending) {
               this.ball.move();
            }

            this.clampCamera(this.ball.x / 5 - 120, this.ball.y / 5 - 160);
            int reached;
            if (this.aimAtGoal) {
               if (this.maxBalls >= chebyshevDistance(this.ball.x, this.ball.y, this.ballButton.x, this.ballButton.y)) {
                  reached = 1;
               } else {
                  reached = 0;
               }
            } else if (this.maxBalls >= chebyshevDistance(this.ball.x, this.ball.y, this.ballObj.x, this.ballObj.y)) {
               reached = 1;
            } else {
               reached = 0;
            }

            if (reached != 0) {
               this.inPlay = false;
               // Reaching the end while a run is still in progress marks runOut. Even parity
               // without isBye is reported as the non-striker out.
               if (this.boundaryFlag) {
                  this.runOut = true;
                  CricketGameCanvas.vibrate(200);
                  if (this.ballOutcome % 2 == 0 && !this.isBye) {
                     System.out.println("NON STRIKER OUT");
                  } else {
                     System.out.println("STRIKER OUT");
                  }
               }

               this.phase = (byte)-1;
               this.previousState = this.state;
               this.state = 16;
            }

         }
      }
   }


   private void paintOverlay(Graphics graphics) {
        if (phase == -1) {
            return;
        }
        Collision.clearGreen(graphics);
        paintGround(graphics);
    }

    private void recordDismissal(Batter batter, Batter bowler) {
        if (isEnded || runOut || bowledFlag || caughtFlag) {
            batterName = batter.name.trim();
            String outText = "";
            if (batter.dismissal == 5) {
                outText = "Caught";
            } else if (batter.dismissal == 4) {
                outText = "Caught";
            } else if (batter.dismissal == 1) {
                outText = "Bowled";
            } else if (batter.dismissal == 2) {
                outText = "LBW";
            } else if (batter.dismissal == 3) {
                outText = "Run Out";
            } else if (batter.dismissal == 0) {
                outText = new StringBuffer().append(outText).append("not out").toString();
            }
            dismissalText = outText;
            bowlerName = bowler.name.trim();
            short ballsFaced = batter.ballsFaced;
            short runsScored = batter.runs;
            runsText = new StringBuffer().append("").append(runsScored).toString();
            ballsText = new StringBuffer().append("").append(ballsFaced).toString();
            if (ballsFaced == 0) {
                scoreText = "S/R 0";
            } else {
                scoreText = new StringBuffer().append("S/R ").append(runsScored * 100 / ballsFaced).toString();
            }
            if (!batting) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                scores[2] = (short) (scores[2] + 1);
            }
        }
    }

    private void unloadResults() {
        if (inningsSimulated) {
            finishing = true;
        } else if (match.isMatchOver()) {
            finishing = true;
        } else {
            if (match.ballsInOver() == 6) {
                batterCell = null;
            }
            startDelivery();
        }
        System.out.println(new StringBuffer().append("unLoadStateResultScreen bLoadingStep:").append(phase).toString());
        isInterval = false;
    }

    /**
     * Drives the result screen after each ball. All scoring for the ball happens once, while
     * phase is -1. After that, only input moves the screen through menuSel: 0 wicket card, 1
     * runs card, 2 end-of-over scoreboard, 3 match summary.
     */
    private void updateResultScreen() {
        int previous;
        // finishing is set by unloadResults when the match ends or inningsSimulated is set. This branch
        // prepares the next delivery and clears the screen state. It returns before any input is
        // read.
        if (finishing) {
            setupInnings();
            startDelivery();
            if (!matchOver) {
                state = 0;
            }
            phase = -1;
            finishing = false;
            inningsSimulated = false;
            if (isInterval) {
                match.updateScoreboard();
            }
            return;
        }
        if (phase == -1) {
            pauseFlag = false;
            helpFlag = false;
            fastest = false;
            dotBall = false;
            pendingBoundary = false;
            pendingNoBall = false;
            playerText = Collision.getString(60 + team1Index);
            msgText = Collision.getString(60 + team2Index);
            if (inningsSimulated) {
                menuSel = 3;
            } else {
                if (!hasBall && !bonusChance) {
                    match.addBall(batter, batterCell);
                } else {
                    match.addExtra(batterCell, 1);
                }
                if (bonusChance || freeHit) {
                    bowledFlag = false;
                    caughtFlag = false;
                    Match.recordExtra(batter);
                }
                if (bounceFlag) {
                    ballOutcome = 6;
                } else if (edged) {
                    ballOutcome = 4;
                }
                if (ballOutcome > 0 && !isEnded) {
                    match.addRuns(batter, batterCell, ballOutcome);
                }
                if (!batting) {
                    if (batterCell.wickets == 4) {
                        dotBall = true;
                    }
                } else if (batter != null && batter.reachedFifty()) {
                    System.out.println("strikcer 50");
                    pauseFlag = true;
                } else if (batter != null && batter.reachedHundred()) {
                    System.out.println("strikcer 100");
                    helpFlag = true;
                } else if (batterSecond != null && batterSecond.reachedFifty()) {
                    System.out.println("non strikcer 50");
                    pauseFlag = true;
                } else if (batterSecond != null && batterSecond.reachedHundred()) {
                    System.out.println("non strikcer 100");
                    helpFlag = true;
                }
                if (batting) {
                    if (batter == null) {
                        pauseFlag = false;
                        helpFlag = false;
                    } else {
                        if (pauseFlag) {
                            previous = Integer.parseInt(new StringBuffer().append("").append(scores[3]).toString());
                            if (previous == 0) {
                                fastest = true;
                                scores[3] = batter.ballsFaced;
                            } else if (previous > batter.ballsFaced) {
                                fastest = true;
                                scores[3] = batter.ballsFaced;
                            }
                        } else if (helpFlag) {
                            previous = Integer.parseInt(new StringBuffer().append("").append(scores[4]).toString());
                            if (previous == 0) {
                                fastest = true;
                                scores[4] = batter.ballsFaced;
                            } else if (previous > batter.ballsFaced) {
                                fastest = true;
                                scores[4] = batter.ballsFaced;
                            }
                        }
                        previous = Integer.parseInt(new StringBuffer().append("").append(scores[10]).toString());
                        if (previous < batter.runs) {
                            scores[10] = batter.runs;
                        }
                    }
                }
                if (isEnded) {
                    match.addWicket(batter, batterCell, (byte) 4);
                    new StringBuffer().append(batter.name.trim()).append(" caught").toString();
                    if (ballOutcome % 2 != 0) {
                        swapBatters();
                        recordDismissal(batterSecond, batterCell);
                        batterSecond.atCrease = false;
                        batterSecond = null;
                    } else {
                        batter.atCrease = false;
                        recordDismissal(batter, batterCell);
                        batter = null;
                    }
                } else if (runOut) {
                    if (ballOutcome % 2 == 0) {
                        if (aimAtGoal) {
                            match.addWicket(batterSecond, batterCell, (byte) 3);
                            swapBatters();
                            batter.atCrease = false;
                            recordDismissal(batter, batterCell);
                            batter = null;
                        } else {
                            match.addWicket(batter, batterCell, (byte) 3);
                            swapBatters();
                            batterSecond.atCrease = false;
                            recordDismissal(batterSecond, batterCell);
                            batterSecond = null;
                        }
                    } else if (aimAtGoal) {
                        match.addWicket(batter, batterCell, (byte) 3);
                        batter.atCrease = false;
                        recordDismissal(batter, batterCell);
                        batter = null;
                    } else {
                        match.addWicket(batterSecond, batterCell, (byte) 3);
                        batterSecond.atCrease = false;
                        recordDismissal(batterSecond, batterCell);
                        batterSecond = null;
                    }
                } else if (bowledFlag) {
                    match.addWicket(batter, batterCell, (byte) 2);
                    batter.atCrease = false;
                    recordDismissal(batter, batterCell);
                    batter = null;
                } else if (caughtFlag) {
                    match.addWicket(batter, batterCell, (byte) 1);
                    batter.atCrease = false;
                    recordDismissal(batter, batterCell);
                    batter = null;
                }
                isInterval = false;
                if (!isEnded && !bowledFlag && !caughtFlag && !runOut && ballOutcome % 2 != 0 && ballOutcome > 0) {
                    swapBatters();
                }
                match.endBall();
                if (!batting) {
                    if (dotBall && batterCell.wickets != 5) {
                        dotBall = false;
                    }
                    if (dotBall) {
                        scores[5] = (short) (scores[5] + 1);
                    }
                    previous = Integer.parseInt(new StringBuffer().append("").append(scores[11]).toString());
                    int previousRuns = Integer.parseInt(new StringBuffer().append("").append(scores[12]).toString());
                    if (batterCell.wickets > previous || batterCell.wickets == previous && previousRuns > batterCell.runsConceded) {
                        scores[11] = batterCell.wickets;
                        scores[12] = batterCell.runsConceded;
                    }
                }
                if (isEnded || runOut || bowledFlag || caughtFlag) {
                    ballLog.addElement("W");
                } else if (hasBall || bonusChance) {
                    if (ballOutcome > -1) {
                        ballLog.addElement(new StringBuffer().append("").append(ballOutcome + 1).toString());
                    } else {
                        ballLog.addElement("1");
                    }
                } else if (ballOutcome > -1) {
                    ballLog.addElement(new StringBuffer().append("").append(ballOutcome).toString());
                } else {
                    ballLog.addElement("0");
                }
                if (commentaryShown || isEnded || runOut || bowledFlag || caughtFlag) {
                    menuSel = 0;
                } else if (!ballDelivered && ballOutcome > -1) {
                    menuSel = 1;
                } else if (match.ballsInOver() == 6) {
                    isInterval = true;
                    menuSel = 2;
                } else if (match.isMatchOver()) {
                    menuSel = 3;
                } else {
                    unloadResults();
                }
            }
            if (Match.currentInnings() > 0) {
                if (match.isMatchOver()) {
                    ballBowled = false;
                    ballCaught = false;
                    superOverDecided = false;
                    // In the summary, ballBowled selects the playerText team as winner and
                    // ballCaught shows a draw. A result of 0 with settleTies set is settled by
                    // comparing team ratings and is shown as a super-over win.
                    if (match.result() == 1) {
                        ballBowled = true;
                    } else if (match.result() == 0) {
                        if (settleTies) {
                            superOverDecided = true;
                            ballCaught = false;
                            if (Tables.teamRatings[team1Index] > Tables.teamRatings[team2Index]) {
                                ballBowled = true;
                            } else {
                                ballBowled = false;
                            }
                        } else {
                            ballCaught = true;
                        }
                    } else {
                        ballBowled = false;
                    }
                }
            }
            phase++;
        }
        if (menuSel != 3 && CricketGameCanvas.wasJustPressed(64)) {
            previousState = state;
            phase = -1;
            state = 18;
            return;
        }
        if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
            if (menuSel > 0) {
                if (isInterval) {
                    if (match.isMatchOver()) {
                        isInterval = false;
                        menuSel = 3;
                    } else {
                        unloadResults();
                    }
                } else if (match.ballsInOver() == 6 && menuSel < 2) {
                    menuSel = 2;
                    isInterval = true;
                } else if (match.isMatchOver() && menuSel < 3) {
                    isInterval = false;
                    menuSel = 3;
                } else {
                    unloadResults();
                }
            } else if (!runOut && !isEnded && !bowledFlag && !caughtFlag && !ballDelivered && menuSel < 1 && ballOutcome > -1) {
                menuSel = 1;
            } else if (!isEnded && !runOut && !bowledFlag && !caughtFlag && match.ballsInOver() != 6) {
                if (match.isMatchOver()) {
                    isInterval = false;
                    menuSel = 3;
                } else {
                    unloadResults();
                }
            } else {
                isInterval = true;
                menuSel = 2;
            }
        }
        if (!finishing && isInterval) {
            match.updateScoreboard();
        }
    }

    private void paintResultScreen(Graphics graphics) {
        if (phase == -1) {
            return;
        }
        Collision.clearGreen(graphics);
        if (isInterval) {
            paintHud(graphics);
            match.paintScoreboard(graphics);
        } else if (menuSel == 0) {
            drawBackdrop(graphics, lastState);
            Graphics canvas = graphics;
            MatchScreen self = this;
            if (isEnded || self.runOut || self.bowledFlag || self.caughtFlag) {
                Collision.drawPanel(canvas, self.sprites.frameRect(7), panelImage);
                self.sprites.drawFrame(canvas, 7, 0, 0);
                Collision.drawPanel(canvas, Tables.wicketBoxUpper, panelImage);
                Collision.drawPanel(canvas, Tables.wicketBoxLower, panelImage);
                CricketGameCanvas.font.setColor(1);
                CricketGameCanvas.font.drawString(canvas, self.batterName, 35, 170, 20);
                CricketGameCanvas.font.drawString(canvas, self.runsText, 205, 170, 24);
                CricketGameCanvas.smallFont.setColor(0);
                CricketGameCanvas.smallFont.drawString(canvas, self.dismissalText, 35, 185, 20);
                if (!self.runOut) {
                    CricketGameCanvas.smallFont.drawString(canvas, new StringBuffer().append("b ").append(self.bowlerName).toString(), 205, 185, 24);
                }
                CricketGameCanvas.smallFont.drawString(canvas, new StringBuffer().append("Balls Faced: ").append(self.ballsText).toString(), 35, 200, 20);
                CricketGameCanvas.smallFont.drawString(canvas, self.scoreText, 205, 200, 24);
            } else {
                Collision.drawPanel(canvas, self.sprites.frameRect(8), panelImage);
                self.sprites.drawFrame(canvas, 8, 0, 0);
            }
        } else if (menuSel == 1) {
            drawBackdrop(graphics, lastState);
            Graphics canvas = graphics;
            MatchScreen self = this;
            if (ballOutcome == 0) {
                Collision.drawPanel(canvas, self.sprites.frameRect(10), panelImage);
                self.sprites.drawFrame(canvas, 10, 0, 0);
            } else if (self.ballOutcome == 1) {
                Collision.drawPanel(canvas, self.sprites.frameRect(0), panelImage);
                self.sprites.drawFrame(canvas, 0, 0, 0);
            } else if (self.ballOutcome == 2) {
                Collision.drawPanel(canvas, self.sprites.frameRect(1), panelImage);
                self.sprites.drawFrame(canvas, 1, 0, 0);
            } else if (self.ballOutcome == 3) {
                Collision.drawPanel(canvas, self.sprites.frameRect(2), panelImage);
                self.sprites.drawFrame(canvas, 2, 0, 0);
            }
        } else if (menuSel == 3) {
            Collision.clearGreen(graphics);
            Collision.drawPanel(graphics, commonSprite.frameRect(17), panelImage);
            commonSprite.drawFrame(graphics, 17, 0, 0);
            CricketGameCanvas.font.setColor(0);
            CricketGameCanvas.font.drawString(graphics, "Match Summary", 10, 86, 6);
            commonSprite.drawFrame(graphics, 1, 0, 115);
            commonSprite.drawFrame(graphics, 1, 0, 155);
            if (batFirst) {
                CricketGameCanvas.font.drawString(graphics, playerText, 20, 115, 20);
            } else {
                CricketGameCanvas.font.drawString(graphics, msgText, 20, 115, 20);
            }
            if (!batFirst) {
                CricketGameCanvas.font.drawString(graphics, playerText, 20, 155, 20);
            } else {
                CricketGameCanvas.font.drawString(graphics, msgText, 20, 155, 20);
            }
            CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(match.runs(0)).append("/").append(match.wickets(0)).toString(), 120, 115, 17);
            CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("in ").append(match.balls(0) / 6).append(".").append(match.balls(0) % 6).append(" Overs").toString(), 180, 115, 17);
            if (Match.currentInnings() != 0) {
                CricketGameCanvas.font.setColor(1);
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(match.runs(1)).append("/").append(match.wickets(1)).toString(), 120, 155, 17);
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("in ").append(match.balls(1) / 6).append(".").append(match.balls(1) % 6).append(" Overs").toString(), 180, 155, 17);
                if (settleTies && superOverDecided) {
                    if (ballBowled) {
                        CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(playerText).append(" WON IN SUPER OVERS ").toString(), 120, 190, 3);
                    } else {
                        CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(msgText).append(" WON IN SUPER OVERS ").toString(), 120, 190, 3);
                    }
                } else if (ballCaught) {
                    CricketGameCanvas.font.drawString(graphics, "MATCH DRAW", 120, 190, 3);
                } else if (ballBowled) {
                    if (batFirst) {
                        CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(playerText).append(" WON BY ").append(match.runs(0) - match.runs(1)).append(" RUNS").toString(), 120, 190, 3);
                    } else {
                        CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(playerText).append(" WON BY ").append(10 - match.wickets(1)).append(" WICKETS").toString(), 120, 190, 3);
                    }
                } else if (batFirst) {
                    CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(msgText).append(" WON BY ").append(10 - match.wickets(1)).append(" WICKETS").toString(), 120, 190, 3);
                } else {
                    CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(msgText).append(" WON BY ").append(match.runs(0) - match.runs(1)).append(" RUNS").toString(), 120, 190, 3);
                }
            } else {
                CricketGameCanvas.smallFont.drawString(graphics, "Yet to bat", 180, 155, 17);
            }
            if (finishing) {
                CricketGameCanvas.smallFont.drawString(graphics, "Loading...", 120, 303, 3);
            } else if (frameCounter % 5 < 3) {
                CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 120, 303, 3);
            }
        }
        CricketGameCanvas.smallFont.setColor(0);
        if (menuSel < 3 && frameCounter % 5 < 3) {
            Collision.drawPanel(graphics, new int[] {
                    120 - (CricketGameCanvas.smallFont.stringWidth(commentaryText) >> 1) - 5,
                    320 - CricketGameCanvas.smallFont.getHeight() - 2,
                    CricketGameCanvas.smallFont.stringWidth(commentaryText) + 10,
                    CricketGameCanvas.smallFont.getHeight() + 2 }, panelImage);
            CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 123, 319, 33);
        }
    }

    private void swapBatters() {
        batter.changeEnds();
        batterSecond.changeEnds();
        Batter tmp = batter;
        batter = batterSecond;
        batterSecond = tmp;
    }

    /**
     * Runs the post-delivery ball movement once per delivery. The first call (phase == -1)
     * sets the starting speeds. Later calls advance up to 8 frames and then hand over to the
     * result state. Positions are kept in hundredths of a pixel.
     */
    private void updateBallAnimation() {
        if (phase == -1) {
            leftSlope = 0;
            rightSlope = 1333;
            centerSlope = (0 - angle) / 3;
            animFrame = 0;
            if (overlay.isActive()) {
                // snap the overlay to the last point of its current animation
                int targetX = overlay.sprite.pointX(overlay.animation, overlay.sprite.lastPoint(overlay.animation));
                int targetY = overlay.sprite.pointY(overlay.animation, overlay.sprite.lastPoint(overlay.animation));
                overlay.targetX = targetX;
                overlay.targetY = targetY;
                overlay.setState(4);
                commentaryShown = true;
            }
            if (caughtFlag) {
                angle = 0;
                leftSlope = 100;
                rightSlope = 0;
                centerSlope = 0;
            }
            if (bonusChance || freeHit) {
                isEnded = false;
                bowledFlag = false;
                caughtFlag = false;
            }
            if (bowledFlag || caughtFlag) {
                if (batting) {
                    hintText = "Concentrate on your shot selection and timing.";
                } else {
                    hintText = "Well bowled";
                }
                if (!batter.rightHanded) {
                    pitch.playAnimation(60);
                } else {
                    pitch.playAnimation(61);
                }
                aimPointer.setState(3);
                hud.reset();
            }
            phase++;
        }
        if (animFrame < 8) {
            ballX += leftSlope;
            ballCount += rightSlope;
            angle += centerSlope;
            rightSlope >>= 1;
            if (angle < 0) {
                angle = 0;
                centerSlope = 0;
            }
            animFrame++;
        }
        ballScreenX = ballX / 100;
        ballScreenY = ballCount / 100 - 2 * angle / 100 / 3;
        overlay.update();
        pitch.update();
        if (batterCell.leftArm) {
            ballAnimation.setFrame(0);
        } else {
            ballAnimation.setFrame(1);
        }
        boolean forceEnd = false;
        if (aimPointer.state == 3 && !aimPointer.isRunning()) {
            CricketGameCanvas.vibrate(200);
            forceEnd = true;
        }
        if (forceEnd || !caughtFlag && !bowledFlag && animFrame >= 8) {
            phase = -1;
            ballOutcome = -1;
            lastState = state;
            if (paused) {
                startDelivery();
            } else {
                state = 16;
            }
            phase = -1;
        }
    }

    private void renderGame(Graphics graphics) {
        paintHud(graphics);
        if (!paused) {
            overlay.paint(graphics);
            aimPointer.paint(graphics);
        }
        if (caughtFlag) {
            graphics.drawImage(shadowImage, ballX / 100, ballCount / 100, 3);
            graphics.drawImage(ballImage2, ballScreenX, ballScreenY, 3);
        }
        pitch.paint(graphics);
        drawBallImage(graphics);
        // After an lbw or a bowled ball the bowler is drawn appealing.
        if (bowledFlag || caughtFlag) {
            hud.paintAppeal(graphics);
        } else {
            hud.paint(graphics);
        }
        if (!caughtFlag) {
            graphics.drawImage(shadowImage, ballX / 100, ballCount / 100, 3);
            graphics.drawImage(ballImage2, ballScreenX, ballScreenY, 3);
        }
        if (hasBall) {
            drawMenuButton(graphics);
        } else if (bonusChance) {
            drawBackButton(graphics);
        }
        drawScoreboard(graphics);
        if (paused) {
            drawMessage(graphics);
        }
    }

    /** Blinking hint panel with the hint and commentary text. */
    private void drawMessage(Graphics graphics) {
        if (hintText != null && aiCounter % 4 == 0) {
            Collision.drawPanel(graphics, new int[]{0, 200, 240, 80}, panelImage);
            CricketGameCanvas.smallFont.setStyle(0);
            CricketGameCanvas.smallFont.drawWrapped(graphics, hintText, 120, 240, 3, 225);
            CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 120, 320, 33);
            return;
        }
    }

    private void syncPending() {
        state = previousState;
    }

    /** Pause menu input; returns false when the match is to be left. */
    private boolean updatePauseMenu() {
        if (phase == -1) {
            if (!exitRequested) {
                helpTextsA = new String[]{
                        "SOUND", "VIBRATION"
                };
                helpTextsB = new String[]{
                        "FAST",
                        "OFF SPIN", "LEG SPIN"
                };
                handOptions = new String[]{
                        "LEFT HAND",
                        "RIGHT HAND"
                };
                if (paused) {
                    if (batting) {
                        menuLabels = new String[]{
                                "RESUME",
                                "BATSMAN TYPE",
                                "BOWLER TYPE",
                                "SETTINGS",
                                "MAIN MENU",
                                "EXIT",
                        };
                    } else {
                        menuLabels = new String[]{
                                "RESUME",
                                "BATSMAN TYPE",
                                "BOWLER TYPE",
                                "CHANGE BOWLING SIDE",
                                "SETTINGS",
                                "MAIN MENU",
                                "EXIT",
                        };
                    }
                } else {
                    if (batting) {
                        menuLabels = new String[]{
                                "RESUME",
                                "SIMULATE INNING",
                                "SCORECARD",
                                "SETTINGS",
                                "MAIN MENU",
                                "EXIT",
                        };
                    } else {
                        menuLabels = new String[]{
                                "RESUME",
                                "SIMULATE INNING",
                                "CHANGE BOWLING SIDE",
                                "SCORECARD",
                                "SETTINGS",
                                "MAIN MENU",
                                "EXIT",
                        };
                    }
                }
                if (previousState != 4) {
                    menuLabels = new String[]{
                            "RESUME",
                            "SETTINGS",
                            "MAIN MENU",
                            "EXIT",
                    };
                }
            }
            itemBounds[0][0] = menuSprite.frameX(16);
            itemBounds[0][1] = menuSprite.frameY(16);
            itemBounds[0][2] = menuSprite.frameWidth(16);
            itemBounds[0][3] = menuSprite.frameHeight(16);
            // Move the arrow frames to where they are drawn and enlarge the hit box.
            itemBounds[0][0] += 60;
            itemBounds[0][1] += 100;
            itemBounds[0][2] += 20;
            itemBounds[0][3] += 20;
            itemBounds[1][0] = menuSprite.frameX(15);
            itemBounds[1][1] = menuSprite.frameY(15);
            itemBounds[1][2] = menuSprite.frameWidth(15);
            itemBounds[1][3] = menuSprite.frameHeight(15);
            itemBounds[1][0] += 180;
            itemBounds[1][1] += 100;
            itemBounds[1][2] += 20;
            itemBounds[1][3] += 20;
            cursorIndex = 0;
            flagInit = false;
            inningsSimulated = false;
            phase++;
        }
        if (lastOutcome != -1) {
            switch (lastOutcome) {
                case 0: {
                    // Sound/Vibration sub-menu.
                    if (CricketGameCanvas.pointerX != -1) {
                        int spacing = 25 + CricketGameCanvas.font.lineHeight();
                        int top = 160 - (spacing * helpTextsA.length >> 1);
                        int hit = -1;
                        int w = menuSprite.frameWidth(2);
                        int h = menuSprite.frameHeight(2);
                        for (int hi = 0; hi < helpTextsA.length; hi++) {
                            if (Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    120 - (w >> 1), top - (h >> 1), w, h)) {
                                hit = hi;
                                break;
                            }
                            top += spacing;
                        }
                        if (hit == -1 || hit == cursorIndex) {
                            // A second tap on the highlighted row selects it.
                            if (hit != -1
                                    || hit != -1 && Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    0, 295, 25, 25)) {
                                if (hit == 0) {
                                    CricketGameCanvas.musicOn = !CricketGameCanvas.musicOn;
                                    if (CricketGameCanvas.musicOn) {
                                        CricketGameCanvas.playMusic(2);
                                    } else {
                                        CricketGameCanvas.stopMusic();
                                    }
                                } else {
                                    CricketGameCanvas.vibrateOn = !CricketGameCanvas.vibrateOn;
                                    if (CricketGameCanvas.vibrateOn) {
                                        CricketGameCanvas.vibrate(200);
                                    }
                                }
                            }
                        } else {
                            cursorIndex = (byte) hit;
                        }
                    }
                    // Key dispatch for the Sound/Vibration sub-menu.
                    if (!CricketGameCanvas.wasJustPressed(4)
                            && !CricketGameCanvas.wasJustPressed(0x4000)) {
                        if (CricketGameCanvas.wasJustPressed(8)
                                || CricketGameCanvas.wasJustPressed(0x20000)) {
                            cursorIndex = (byte) ((cursorIndex + 1) % helpTextsA.length);
                        } else if (CricketGameCanvas.wasJustPressed(0x20)
                                || CricketGameCanvas.wasJustPressed(0x10)
                                || CricketGameCanvas.wasJustPressed(0x40000)
                                || Collision.inRect(CricketGameCanvas.pointerX,
                                CricketGameCanvas.pointerY,
                                0, 295, 25, 25)) {
                            if (cursorIndex == 0) {
                                CricketGameCanvas.musicOn = !CricketGameCanvas.musicOn;
                                if (CricketGameCanvas.musicOn) {
                                    CricketGameCanvas.playMusic(2);
                                } else {
                                    CricketGameCanvas.stopMusic();
                                }
                            } else {
                                CricketGameCanvas.vibrateOn = !CricketGameCanvas.vibrateOn;
                                if (CricketGameCanvas.vibrateOn) {
                                    CricketGameCanvas.vibrate(200);
                                }
                            }
                        } else if (CricketGameCanvas.wasJustPressed(0x40)
                                || Collision.inRect(CricketGameCanvas.pointerX,
                                CricketGameCanvas.pointerY,
                                215, 295, 25, 25)) {
                            lastOutcome = -1;
                        }
                    } else {
                        cursorIndex = (byte) ((cursorIndex + helpTextsA.length - 1)
                                % helpTextsA.length);
                    }
                    break;
                }
                case 1: {
                    // Bowler type sub-menu.
                    if (CricketGameCanvas.pointerX != -1) {
                        int spacing = 25 + CricketGameCanvas.font.lineHeight();
                        int top = 160 - (spacing * helpTextsB.length >> 1);
                        int hit = -1;
                        int w = menuSprite.frameWidth(2);
                        int h = menuSprite.frameHeight(2);
                        for (int hi = 0; hi < helpTextsB.length; hi++) {
                            if (Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    120 - (w >> 1), top - (h >> 1), w, h)) {
                                hit = hi;
                                break;
                            }
                            top += spacing;
                        }
                        if (hit == -1 || hit == cursorIndex) {
                            if (hit != -1
                                    || hit != -1 && Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    0, 295, 25, 25)) {
                                lastOutcome = -1;
                                batterCell.bowlerTypeSet = true;
                                switch (hit) {
                                    case 0:
                                        batterCell.setFast();
                                        break;
                                    case 1:
                                        batterCell.setOffSpin();
                                        break;
                                    case 2:
                                        batterCell.setLegSpin();
                                        break;
                                    default:
                                        break;
                                }
                                startDelivery();
                                applyBowlingSettings();
                            }
                        } else {
                            cursorIndex = (byte) hit;
                        }
                    }
                    // Key dispatch for the bowler-type sub-menu.
                    if (!CricketGameCanvas.wasJustPressed(4)
                            && !CricketGameCanvas.wasJustPressed(0x4000)) {
                        if (CricketGameCanvas.wasJustPressed(8)
                                || CricketGameCanvas.wasJustPressed(0x20000)) {
                            cursorIndex = (byte) ((cursorIndex + 1) % helpTextsB.length);
                        } else if (CricketGameCanvas.wasJustPressed(0x20)
                                || CricketGameCanvas.wasJustPressed(0x10)
                                || CricketGameCanvas.wasJustPressed(0x40000)
                                || Collision.inRect(CricketGameCanvas.pointerX,
                                CricketGameCanvas.pointerY,
                                0, 295, 25, 25)) {
                            lastOutcome = -1;
                            batterCell.bowlerTypeSet = true;
                            switch (cursorIndex) {
                                case 0:
                                    batterCell.setFast();
                                    break;
                                case 1:
                                    batterCell.setOffSpin();
                                    break;
                                case 2:
                                    batterCell.setLegSpin();
                                    break;
                                default:
                                    break;
                            }
                            startDelivery();
                            applyBowlingSettings();
                        } else if (CricketGameCanvas.wasJustPressed(0x40)
                                || Collision.inRect(CricketGameCanvas.pointerX,
                                CricketGameCanvas.pointerY,
                                215, 295, 25, 25)) {
                            lastOutcome = -1;
                        }
                    } else {
                        cursorIndex = (byte) ((cursorIndex + helpTextsB.length - 1)
                                % helpTextsB.length);
                    }
                    break;
                }
                case 2: {
                    // Bowling side sub-menu.
                    if (CricketGameCanvas.pointerX != -1) {
                        int spacing = 25 + CricketGameCanvas.font.lineHeight();
                        int top = 160 - (spacing * handOptions.length >> 1);
                        int hit = -1;
                        int w = menuSprite.frameWidth(2);
                        int h = menuSprite.frameHeight(2);
                        for (int hi = 0; hi < handOptions.length; hi++) {
                            if (Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    120 - (w >> 1), top - (h >> 1), w, h)) {
                                hit = hi;
                                break;
                            }
                            top += spacing;
                        }
                        if (hit == -1 || hit == cursorIndex) {
                            if (hit != -1
                                    || hit != -1 && Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    0, 295, 25, 25)) {
                                lastOutcome = -1;
                                if (cursorIndex == 0) {
                                    batter.rightHanded = false;
                                    pitch.setSide((byte) 1);
                                    startDelivery();
                                } else {
                                    batter.rightHanded = true;
                                    pitch.setSide((byte) 0);
                                    startDelivery();
                                }
                            }
                        } else {
                            cursorIndex = (byte) hit;
                        }
                    }
                    // Key dispatch for the bowling side sub-menu.
                    if (!CricketGameCanvas.wasJustPressed(4)
                            && !CricketGameCanvas.wasJustPressed(0x4000)) {
                        if (CricketGameCanvas.wasJustPressed(8)
                                || CricketGameCanvas.wasJustPressed(0x20000)) {
                            cursorIndex = (byte) ((cursorIndex + 1) % handOptions.length);
                        } else if (CricketGameCanvas.wasJustPressed(0x20)
                                || CricketGameCanvas.wasJustPressed(0x10)
                                || CricketGameCanvas.wasJustPressed(0x40000)
                                || Collision.inRect(CricketGameCanvas.pointerX,
                                CricketGameCanvas.pointerY,
                                0, 295, 25, 25)) {
                            lastOutcome = -1;
                            if (cursorIndex == 0) {
                                batter.rightHanded = false;
                                pitch.setSide((byte) 1);
                                startDelivery();
                            } else {
                                batter.rightHanded = true;
                                pitch.setSide((byte) 0);
                                startDelivery();
                            }
                        } else if (CricketGameCanvas.wasJustPressed(0x40)
                                || Collision.inRect(CricketGameCanvas.pointerX,
                                CricketGameCanvas.pointerY,
                                215, 295, 25, 25)) {
                            lastOutcome = -1;
                        }
                    } else {
                        cursorIndex = (byte) ((cursorIndex + handOptions.length - 1)
                                % handOptions.length);
                    }
                    break;
                }
                case 3: {
                    // Leave-to-main-menu confirmation.
                    if (!CricketGameCanvas.wasJustPressed(32)
                            && !CricketGameCanvas.wasJustPressed(16)
                            && !CricketGameCanvas.wasJustPressed(0x40000)
                            && !Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                        if (CricketGameCanvas.wasJustPressed(64)
                                || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                            lastOutcome = -1;
                        }
                        return true;
                    }
                    CricketGameScreen.initStep = -1;
                    return false;
                }
                case 4: {
                    // Exit confirmation.
                    if (!CricketGameCanvas.wasJustPressed(32)
                            && !CricketGameCanvas.wasJustPressed(16)
                            && !CricketGameCanvas.wasJustPressed(0x40000)
                            && !Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                        if (CricketGameCanvas.wasJustPressed(64)
                                || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                            lastOutcome = -1;
                        }
                        break;
                    }
                    MBL_DEFAULT.midlet.destroyApp(true);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
        if (flagInit) {
            if (!match.tick()) {
                flagInit = false;
            }
        } else if (exitRequested) {
            // Field setting editor: previous/next arrows, select applies the setting.
            if (CricketGameCanvas.wasJustPressed(64)
                    || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                syncPending();
                exitRequested = false;
            } else if (CricketGameCanvas.wasJustPressed(1)
                    || CricketGameCanvas.wasJustPressed(0x8000)
                    || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, itemBounds[0][0], itemBounds[0][1], itemBounds[0][2], itemBounds[0][3])) {
                if (aiTurn) {
                    cursorIndex = (byte) ((cursorIndex + 4 - 1) % 4);
                } else {
                    cursorIndex = (byte) ((cursorIndex + 12 - 1) % 12);
                }
            } else if (CricketGameCanvas.wasJustPressed(2)
                    || CricketGameCanvas.wasJustPressed(0x10000)
                    || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, itemBounds[1][0], itemBounds[1][1], itemBounds[1][2], itemBounds[1][3])) {
                if (aiTurn) {
                    cursorIndex = (byte) ((cursorIndex + 1) % 4);
                } else {
                    cursorIndex = (byte) ((cursorIndex + 1) % 12);
                }
            } else if ((CricketGameCanvas.wasJustPressed(32)
                    || CricketGameCanvas.wasJustPressed(16)
                    || CricketGameCanvas.wasJustPressed(0x40000)
                    || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) && canConfirm) {
                curSetting = cursorIndex;
                syncPending();
                loadFielders();
                exitRequested = false;
                cursorIndex = 0;
            }
        } else {
            // Main pause menu.
            if (CricketGameCanvas.pointerX != -1) {
                int spacing = 25 + CricketGameCanvas.font.lineHeight();
                int top = 160 - (spacing * menuLabels.length >> 1);
                int hit = -1;
                int w = menuSprite.frameWidth(2);
                int h = menuSprite.frameHeight(2);
                for (int hi = 0; hi < menuLabels.length; hi++) {
                    if (Collision.inRect(CricketGameCanvas.pointerX,
                            CricketGameCanvas.pointerY,
                            120 - (w >> 1), top - (h >> 1), w, h)) {
                        hit = hi;
                        break;
                    }
                    top += spacing;
                }
                if (hit == -1 || hit == cursorIndex) {
                    if (hit != -1 || hit != -1 && Collision.inRect(CricketGameCanvas.pointerX,
                            CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                        handleMenuChoice();
                    }
                } else {
                    cursorIndex = (byte) hit;
                }
            }
            if (CricketGameCanvas.wasJustPressed(4) || CricketGameCanvas.wasJustPressed(0x4000)) {
                cursorIndex = (byte) ((cursorIndex + menuLabels.length - 1)
                        % menuLabels.length);
            } else if (CricketGameCanvas.wasJustPressed(8) || CricketGameCanvas.wasJustPressed(0x20000)) {
                cursorIndex = (byte) ((cursorIndex + 1) % menuLabels.length);
            } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16)
                    || CricketGameCanvas.wasJustPressed(0x40000)
                    || Collision.inRect(CricketGameCanvas.pointerX,
                    CricketGameCanvas.pointerY,
                    0, 295, 25, 25)) {
                handleMenuChoice();
            } else if (CricketGameCanvas.wasJustPressed(0x40)
                    || Collision.inRect(CricketGameCanvas.pointerX,
                    CricketGameCanvas.pointerY,
                    215, 295, 25, 25)) {
                syncPending();
            }
        }
        return true;
    }

    /** Sets the aim zone and bowler animation for the chosen bowler type. */
    private void applyBowlingSettings() {
        if (batterCell.bowlerTypeSet) {
            if (batterCell.offSpin) {
                bowlStyle = 4;
                aimMin = -2;
                aimMax = 5;
            } else if (batterCell.legSpin) {
                System.out.println("trace2");
                bowlStyle = 3;
                aimMin = -5;
                aimMax = 2;
            } else {
                System.out.println("trace3");
                bowlStyle = 2;
                aimMin = -3;
                aimMax = 3;
            }
        } else {
            if (batterCell.offSpin) {
                System.out.println("trace4");
                bowlStyle = 3;
                aimMin = -5;
                aimMax = 2;
            } else if (batterCell.legSpin) {
                System.out.println("trace5");
                bowlStyle = 4;
                aimMin = -2;
                aimMax = 5;
            } else {
                System.out.println("trace6");
                bowlStyle = 2;
                aimMin = -3;
                aimMax = 3;
            }
        }
        // Arm 1 is used for a left-arm batterCell, arm 0 otherwise.
        if (batterCell.isLeftArm()) {
            hud.setArm(1);
        } else {
            hud.setArm(0);
        }
        if (batterCell.bowlerTypeSet) {
            hud.setStyle(0);
        } else {
            hud.setStyle(1);
        }
        hud.setFrame(0);
        hud.restart();
    }

    private void drawPauseMenu(Graphics graphics) {
        // Nothing is drawn until updatePauseMenu has run its set-up.
        if (phase == -1) {
            return;
        }
        if (lastOutcome != -1) {
            switch (lastOutcome) {
                case 0: {
                    drawBackdrop(graphics, previousState);
                    Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
                    String[] labels = new String[helpTextsA.length];
                    System.arraycopy(helpTextsA, 0, labels, 0, helpTextsA.length);
                    if (CricketGameCanvas.musicOn) {
                        labels[0] = "SOUND ON";
                    } else {
                        labels[0] = "SOUND OFF";
                    }
                    if (CricketGameCanvas.vibrateOn) {
                        labels[1] = "VIBRATION ON";
                    } else {
                        labels[1] = "VIBRATION OFF";
                    }
                    drawOptionList(graphics, labels, cursorIndex, menuSprite);
                    CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                    return;
                }
                case 1: {
                    drawBackdrop(graphics, previousState);
                    Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
                    drawOptionList(graphics, helpTextsB, cursorIndex, menuSprite);
                    CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                    return;
                }
                case 2: {
                    drawBackdrop(graphics, previousState);
                    Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
                    drawOptionList(graphics, handOptions, cursorIndex, menuSprite);
                    CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                    return;
                }
                case 3: {
                    drawBackdrop(graphics, previousState);
                    Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
                    Collision.drawPanel(graphics, new int[]{0, 120, 240, 80}, panelImage);
                    CricketGameCanvas.smallFont.setStyle(0);
                    CricketGameCanvas.font.drawWrapped(graphics, "Your progress will be lost.Are you sure?", 120, 160, 3, 225);
                    CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                    return;
                }
                case 4: {
                    drawBackdrop(graphics, previousState);
                    Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
                    Collision.drawPanel(graphics, new int[]{0, 120, 240, 80}, panelImage);
                    CricketGameCanvas.smallFont.setStyle(0);
                    CricketGameCanvas.smallFont.drawWrapped(graphics, "Are you sure You want to Exit ?", 120, 160, 3, 225);
                    CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                    break;
                }
                default:
                    break;
            }
            return;
        }
        if (flagInit) {
            drawBackdrop(graphics, previousState);
            Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
            match.paint(graphics);
            CricketGameCanvas.drawSoftKeys(graphics, "", "Back");
            return;
        }
        if (exitRequested) {
            drawBackdrop(graphics, previousState);
            Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
            if (canConfirm) {
                int[] rect = animSprites.frameRect(58);
                Collision.drawPanel(graphics, rect, panelImage);
                animSprites.drawFrame(graphics, 58, 0, 0);
                animSprites.drawFrame(graphics, 59, rect[0] + (rect[2] >> 1), rect[1] + (rect[3] >> 1));
                drawFielders(graphics, rect[0] + (rect[2] >> 1) - (overlayImage.getWidth() >> 1),
                        rect[1] + (rect[3] >> 1) - (overlayImage.getHeight() >> 1), overlayImage.getWidth(),
                        overlayImage.getHeight(), cursorIndex);
                CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                CricketGameCanvas.smallFont.setStyle(0);
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(FieldSettings.settingNames[cursorIndex / 4])
                        .append(" ").append(cursorIndex % 4 + 1).toString(), 120, 100, 3);
                menuSprite.drawFrame(graphics, 16, 60, 100);
                menuSprite.drawFrame(graphics, 15, 180, 100);
                return;
            }
            CricketGameCanvas.smallFont.setStyle(0);
            // Blinking notice.
            if (frameCounter % 5 < 3) {
                CricketGameCanvas.smallFont.drawString(graphics, "Change Field Setting Before Bowler Runs", 120, 20, 33);
            }
            CricketGameCanvas.drawSoftKeys(graphics, "", "Back");
            return;
        }
        drawBackdrop(graphics, previousState);
        Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
        drawOptionList(graphics, menuLabels, cursorIndex, menuSprite);
        CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
    }

    /** Draws the labels as a vertically centred list with the selected row highlighted. */
    private static void drawOptionList(Graphics graphics, String[] labels, int selected, Sprite sprite) {
        int spacing = 25 + CricketGameCanvas.font.lineHeight();
        // The list is centred on y 160, half the 320-pixel screen. The product is halved, not just
        // the length. For example, a spacing of 40 and 6 labels give top = 160 - 120 = 40, and the
        // rows sit at 40, 80 … 240. The touch hit tests in updatePauseMenu repeat this geometry.
        int top = 160 - (spacing * labels.length >> 1);
        for (int row = 0; row < labels.length; row++) {
            if (row == selected) {
                CricketGameCanvas.font.setStyle(1);
                sprite.drawFrame(graphics, 2, 120, top);
            } else {
                CricketGameCanvas.font.setStyle(0);
                sprite.drawFrame(graphics, 1, 120, top);
            }
            CricketGameCanvas.font.drawString(graphics, labels[row], 120, top, 3);
            top += spacing;
        }
    }

	/** Marks each fielder of the given field setting as a small square inside the given area. */
	private void drawFielders(Graphics graphics, int x, int y, int width, int height, int setting)
	{
		graphics.setColor(16773120);
		width -= 2;
		height -= 2;
		for (int idx = 0; idx < FieldSettings.layouts[setting / 4][setting % 4].length; idx++)
		{
			int fielder = FieldSettings.layouts[setting / 4][setting % 4][idx] - 1;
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

	private boolean handleMenuChoice()
	{
		if (menuLabels[cursorIndex] == "RESUME")
		{
			syncPending();
		}
		else if (menuLabels[cursorIndex] == "SIMULATE INNING")
		{
			lastState = previousState;
			inningsSimulated = true;
			match.simulate();
			state = 16;
			phase = -1;
		}
		else if (menuLabels[cursorIndex] == "CHANGE BOWLING SIDE")
		{
			syncPending();
			if (previousState == 4)
				hud.changeSide();
		}
		else if (menuLabels[cursorIndex] == "SCORECARD")
		{
			match.showScorecard();
			flagInit = true;
		}
		else if (menuLabels[cursorIndex] == "Field Settings")
		{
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

		self.phase++;

		if (!CricketGameCanvas.wasJustPressed(16) &&
				!CricketGameCanvas.wasJustPressed(262144) &&
				!Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320))
		{
			return true;
		}

		MatchScreen self1 = this;
		String stats[] = SaveStore.read(SaveStore.recordName);

		// Stats are written only after input. Entry 6 gains one on a win, entry 7 gains one when
		// there is neither a win nor a tie, and all other entries are copied unchanged. The stored
		// array needs at least SaveIndex.STATS + scores.length entries.
		for (int inloop = 0; inloop < self1.scores.length; inloop++)
		{
			if (inloop == 6 && ballBowled)
			{
				stats[SaveIndex.STATS + inloop] = "" + (self1.scores[inloop] + 1);
			}
			else if (inloop == 7 && !ballBowled && !ballCaught)
			{
				stats[SaveIndex.STATS + inloop] = "" + (self1.scores[inloop] + 1);
			}
			else
			{
				stats[SaveIndex.STATS + inloop] = "" + self1.scores[inloop];
			}
		}
		SaveStore.write(SaveStore.recordName, stats);
		return false;
	}

	private void paintMatch(Graphics graphics)
	{
		if (phase == -1)
			return;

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

		if (frameCounter % 5 < 3)
		{
			Collision.drawPanel(graphics, new int[]
			{
				240 / 2 - CricketGameCanvas.smallFont.stringWidth(commentaryText) / 2 - 5, 320 - CricketGameCanvas.smallFont.getHeight(), CricketGameCanvas.smallFont.stringWidth(commentaryText) + 10, CricketGameCanvas.smallFont.getHeight()
			}, MatchScreen.panelImage);

			CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 240 / 2, 320,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private void updateCelebration()
	{
		if (frameCounter % 2 != 0)
			return;

		MatchScreen self = this;

		int x = ball.x >= 0 && self.ball.x <= 1564 ?
				(self.ball.y >= 0 && self.ball.y <= 816 ? 0 : 1) : 1;

		if (x == 0)
		{
			ball.update();
		}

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

		paintGround(graphics);

		if (replayMode < 25)
		{
			Graphics graphics1 = graphics;
			MatchScreen self = this;

			if (bounceFlag)
			{
				int s[] = self.sprites.getFrameRect(4);

				MatchScreen self1 = self;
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
		if (phase == -1 || achievementText == null)
		{
			System.out.println("Coming loadStateAchievement");
			MatchScreen self = this;

			System.out.println("Came loadStateAchievement");

			self.footerImage = Batsman.loadImage("/shield.png");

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

			if (self.achievementText == null)
			{
				self.clearAchievement();
				self.phase = -1;
				self.state = self.lastPhase;
			}
		}

		if (CricketGameCanvas.wasJustPressed(16) ||
				CricketGameCanvas.wasJustPressed(262144) ||
				Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320))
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

		Collision.drawPanel(graphics, new int[]{60 , 200, 240 / 2, 60}, MatchScreen.panelImage);

		graphics.drawImage(footerImage, 240 / 2, 230,
				Graphics.HCENTER | Graphics.VCENTER);

		String string = null;
		string = "Tap To Continue";

		if (frameCounter % 5 < 3)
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
