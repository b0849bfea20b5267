import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Match screen state and drawing. Many fields are static and shared across instances, and state
 * holds codes such as 18 for the paused menu.
 */
public final class MatchScreen {
	private Backdrop ball;
	private Pitch pitch;
	private Scoreboard hud;
	private BallView overlay;
	private BallSprite aimPointer;
	private boolean paused = false;
	public static int mode = 1;
	private String commentaryText;
	private byte phase = -1;
	private static boolean loaded;
	static boolean edgeFlagA;
	static boolean ballDelivered;
	static boolean ballBowled;
	static boolean ballCaught;
	private static boolean flagE;
	private static boolean flagF;
	private Innings match;
	private Sprite sprites;
	private Sprite ballAnimation;
	private Sprite ballSprite;
	public static Sprite buttonSprite;
	public static int[][] aimZones;
	/**
	 * Mode codes are plain mutable statics; the initial mode of 1 equals MODE_PLAY.
	 */
	public static int MODE_MENU = 0;
	public static int MODE_PLAY = 1;
	public static int MODE_OVER = 2;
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
	private static int STATE_SETTINGS = 14;
	private static int STATE_LOAD = 15;
	private static int STATE_SAVE = 16;
	private static int STATE_EXIT = 17;
	private static int STATE_MENU = 18;
	private static int STATE_HELP = 19;
	private static int RUN_BUTTON = 20;
	private static int STATE_QUIT = 22;
	private Image ballImage;
	private Image backgroundImage;
	private Image ballImage2;
	private Batter batterCell;
	private Batter batter;
	private Batter batterSecond;
	private Batter[] playersA;
	private Batter[] playersB;
	private Batter[] playersAll;
	private Fielder[] fielders;
	private Fielder closestDefender;
	private BallObject ballObj;
	private BallPosition ballButton;
	private FieldMarker[] fieldMarkers;
	public static int team1Index;
	public static int frameCount;
	public static int[][] collisionMap;
	private Image leftImage;
	private Image rightImage;
	private int fieldX;
	private int fieldY;
	private int fieldW;
	private int fieldH;
	private static Image loadingImage;
	public static Image panelImage;
	private static Image whitePanelImage;
	public static Sprite commonSprite;
	private int curSetting = 0;
	private int fieldIndex = 0;
	private short[] scores;
	private boolean batting = true;
	private boolean flagAz = true;
	private boolean batFirst = true;
	public int state = -1;
	private int previousState = -1;
	private int lastState = -1;
	private Image backImage;
	private Image shadowImage;
	private Image overlayImage;
	private Image frameImage;
	private byte subState;
	private int helpPage;
	private Sprite animSprites;
	private int scoreWkts = 0;
	private int ballsLeft = 0;
	private int ballCount;
	private String[] batTips = {"Play Safe: Use Defensive shots to minimize the risk factor",
			"Big Shots: Use Aggressive shots to score more runs but at a risk",
			"Field Positions: Keep the opponent's field settings in mind while picking your shots.",
			"Timing: Monitor the bowler's speed to help timing the shots.",
			"Tip: Shot directions & force depend on your timing.Time your shots well!",
			"Tip: Player attributes affect their cricketing skills.",
			"Tip: Good batting attributes improve the batsman's timing and connection."};
	private String[] bowlTips = {"Setting the field: Bowl to your field to get the best results.",
			"Line and Length: Bowl a good line and length to keep a check on the run-rate.",
			"Get Wickets: Bowling a good line & length will get you more wickets.",
			"Extras: Avoid bowling wides and gifting opponent's runs.",
			"Change Sides: Switch bowling side to change the angle of your deliveries."};
	private String tipText;
	private int angle = 0;
	private Sprite overlaySprite;
	private Image bannerImage;
	private Vector ballLog;
	private byte frameCounter;
	private int ballX = 0;
	private int aimOffset = 0;
	private int aimMin = 0;
	private int aimMax;
	private int bowlStyle;
	private int aimTarget;
	private int lift;
	private int aimTargetX;
	private int aimTargetY;
	private int balance;
	private int maxBalance;
	private int minBalance;
	private int minSpeed = 75;
	private int maxSpeed = 200;
	private int powerScale = 100;
	private int stepSize = 10;
	private int bounceHeight = 35;
	private int[] angleTable = Tables.angleTable;
	private int[] curveTable = Tables.curveTable;
	private int[] layoutDefault = {2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0};
	private int[] layoutHigh = {2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0};
	private int[] layoutWide = {1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0};
	private int[] ballTable = Tables.ballTable;
	/**
	 * This holds a reference to layoutDefault, not a copy; writes through activeLayout change
	 * layoutDefault.
	 */
	private int[] activeLayout = layoutDefault;
	private int bowlerRow;
	private int bowlerCol;
	private int keeperRow;
	private int keeperCol;
	private int divisor;
	private int[] batterSizeA = {28, 21};
	private int[] batterSizeB = {34, 26};
	private int[] timingWindow = {70, 150};
	private int[] timingWindowFast = {120, 150};
	private int[] timingWindowSpin = {110, 140};
	private int[] timingWindowPace = {90, 120};
	private int[] timingWindowDefault = {70, 110};
	/**
	 * Computed once from the initial timingWindow: 70 - 150 = -80. It must stay declared after
	 * timingWindow, and later changes to timingWindow do not update it.
	 */
	private int rangeDelta = timingWindow[0] - timingWindow[1];
	private int[] offsetPair = {34, 21};
	private int bonusRuns = 0;
	private int skillFactorA = 8;
	private int skillFactorB = 15;
	private int shotIndex;
	private int swingMin = -5;
	private int swingMax = 5;
	private int swingStep = 2;
	private int gravity;
	private int elapsed = 0;
	private int lastHit = -1;
	private int cueTick = 10;
	private int angle2 = 0;
	private int[] dirTable = Tables.dirTable;
	private boolean edgeFlag = false;
	private int[] sideOffsets = {10, 0, -10};
	private int[] fieldWeightA = {0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0};
	private int[] fieldWeightB = {5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0};
	private int[] fieldWeightC = {0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0};
	private int shotChoice;
	private int choiceFirst = 0;
	private int choiceSecond = 1;
	private int choiceThird = 2;
	/**
	 * Field initializers run in order, so choiceSecond is already 1 here.
	 */
	private int currentChoice = choiceSecond;
	private boolean dirty = false;
	private int ballX2;
	private int ballY;
	private int runDelta = 0;
	private int heightOffset = -500;
	private int mixA = 0;
	private int mixB = 45;
	private int mixC;
	private int direction = 0;
	private int direction2 = 0;
	private int TIMING_PERFECT = 0;
	private int TIMING_TOO_EARLY = 1;
	private int TIMING_EARLY = 2;
	private int TIMING_TOO_LATE = 3;
	private int TIMING_LATE = 4;
	/**
	 * Indexed by the TIMING_* values 0 to 4; the label order must match them.
	 */
	private String[] timingLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
	private boolean hasBall = false;
	private int timingResult = 0;
	private boolean bonusChance = false;
	private boolean bowledFlag = false;
	private boolean commentaryShown = false;
	private boolean hitFlag = false;
	private boolean caughtFlag = false;
	private boolean freeHit = false;
	private int[] sideSpeed = Tables.sideSpeed;
	private int[] zoneThresholds = {0, 50, 100};
	private int[] zoneWeightA = {80, 80, 80};
	private int[] zoneWeightB = {80, 80, 80};
	private int[] zoneWeightC = {80, 80, 80};
	private int[] zoneWeightD = {80, 80, 80};
	private int[] zoneWeightE = {80, 80, 80};
	private int[] zoneWeightF = {80, 80, 80};
	private int directionIndex = -1;
	/**
	 * Sixteen offsets walk the ring of radius 2 around the origin, starting at (2, 0). Each entry
	 * is one grid step from the previous one, and the last is one step from the first.
	 */
	private int[][] directions = {{2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {-1, 2}, {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1},
			{-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}};
	private boolean aiTurn;
	private boolean aiReady;
	private int aiCounter = 0;
	private int[][][] fieldSetA;
	private int[][][] fieldSetB;
	private int[][][] ballPaths;
	private int[][][] ballSpeeds;
	private boolean isFirstFrame;
	private int cameraX;
	private int cameraY;
	private int startDelay;
	private int animFrame;
	private boolean bounceFlag;
	private boolean edged;
	private boolean isEnded;
	private int maxBalls;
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
	private boolean isInterval;
	private String batterName;
	private String dismissalText;
	private String bowlerName;
	private String runsText;
	private String scoreText;
	private String ballsText;
	private String playerText;
	private String msgText;
	private boolean pauseFlag;
	private boolean helpFlag;
	private boolean fastest;
	private boolean dotBall;
	private boolean pendingBoundary;
	private boolean pendingNoBall;
	private byte menuSel;
	private boolean finishing;
	private String hintText;
	private String detailText;
	private static String[] menuLabels;
	private byte cursorIndex;
	private int[][] itemBounds;
	private boolean flagInit;
	private boolean exitRequested;
	private boolean canConfirm;
	private boolean dirty2;
	private int lastOutcome;
	private static String[] helpTextsA;
	private static String[] helpTextsB;
	private static String[] handOptions;
	private int[][][] fieldTemplates;
	private String replayText;
	private byte replayMode;
	private String achievementText;
	private Image footerImage;

	public MatchScreen(Batter[] ps_sel_player_A,
					   Batter[] ps_sel_player_B,
					   int defTeamA,
					   int teamB,
					   boolean flagD,
					   boolean flagE) {
		int[] baseOrder = {11, 1, 2, 8, 7, 5, 8, 7, 5, 10, 7, 3, 9, 7, 4, 8, 7, 6, 11, 1, 1, 9, 7, 3, 8, 7, 6};
		// The second set reverses every group of three in the first, for example {0, 1, 3} becomes
		// {3, 1, 0}.
		this.fieldSetA = new int[][][] {
				{{0, 1, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 12, 13, 14, 15, 16, 17, 18}, {19, 1, 21, 22, 23, 24, 25, 26,
						27}},
				{{3, 1, 0, 6, 5, 4, 9, 8, 7}, {12, 11, 10, 15, 14, 13, 18, 17, 16}, {21, 1, 19, 24, 23, 22, 27, 26,
						25}}};
		this.isFirstFrame = false;
		this.startDelay = 20;
		this.maxBalls = 10;
		this.ballOutcome = 0;
		this.isInterval = false;
		int[] blankSlots = {-1, -1, -1, -1};
		this.finishing = false;
		this.hintText = null;
		this.detailText = null;
		this.itemBounds = new int[2][4];
		this.lastOutcome = -1;
		// Sixteen rows, each with three variants of differing length; -1 entries appear inside the
		// rows.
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
		// These are static, so each new MatchScreen resets them and replaces the panels for every
		// instance.
		loaded = false;
		panelImage = Pitch.loadImage("/patch.png");
		whitePanelImage = Pitch.loadImage("/whitepatch.png");
		this.phase = -1;
		this.playersA = ps_sel_player_A;
		// Qualified with the class name because the constructor parameter of the same name hides
		// the static field.
		MatchScreen.flagE = flagE;
		this.playersB = ps_sel_player_B;
		// Both team indices are stored in statics and later index Tables.teamRating when the
		// result is settled.
		team1Index = defTeamA;
		frameCount = teamB;
		this.batFirst = flagD;
		this.paused = false;
		ballCaught = false;
		// Strings must be loaded before any getString call, including the one just below.
		Collision.loadStrings("/STR_ID.bin");
		this.commentaryText = Collision.getString(12);
		// Full setup starts in state 0; the practice constructor starts in state 1, paused.
		this.state = 0;
	}

	/**
	 * Both sides are filled from one player file named by string 75, which must hold at least
	 * eleven entries.
	 */
	public MatchScreen(boolean flagD) {
		int[] baseOrder = {11, 1, 2, 8, 7, 5, 8, 7, 5, 10, 7, 3, 9, 7, 4, 8, 7, 6, 11, 1, 1, 9, 7, 3, 8, 7, 6};
		this.fieldSetA = new int[][][] {
				{{0, 1, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 12, 13, 14, 15, 16, 17, 18}, {19, 1, 21, 22, 23, 24, 25, 26,
						27}},
				{{3, 1, 0, 6, 5, 4, 9, 8, 7}, {12, 11, 10, 15, 14, 13, 18, 17, 16}, {21, 1, 19, 24, 23, 22, 27, 26,
						25}}};
		this.isFirstFrame = false;
		this.startDelay = 20;
		this.maxBalls = 10;
		this.ballOutcome = 0;
		this.isInterval = false;
		int[] blankSlots = {-1, -1, -1, -1};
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
		loadingImage = Pitch.loadImage("/loading.png");
		panelImage = Pitch.loadImage("/patch.png");
		whitePanelImage = Pitch.loadImage("/whitepatch.png");
		this.phase = -1;
		this.playersA = new Batter[11];
		this.playersB = new Batter[11];
		// Both team indices are 14, so ratings compare equal for this screen.
		team1Index = 14;
		frameCount = 14;
		flagE = false;

		Collision.loadStrings("/STR_ID.bin");
		this.playersAll = Collision.loadPlayers(new StringBuffer().append("/").append(Collision.getString(75)).append(".bin")
				.toString());

		this.commentaryText = Collision.getString(12);

		// playersA and playersB receive the same Batter references, so a change to one side's
		// player shows on the other.
		for (int playerIndex = 0; playerIndex < this.playersA.length; ++playerIndex) {
			this.playersA[playerIndex] = this.playersAll[playerIndex];
			this.playersB[playerIndex] = this.playersAll[playerIndex];
		}

		// Only the first eleven loaded players stay referenced once the full list is dropped.
		this.playersAll = null;

		this.batFirst = flagD;
		this.paused = true;
		this.state = 1;
	}

	public final void pauseGame() {
		CricketGameCanvas.pauseSounds();
		// The listed states never save previousState, including 18 itself. A second pause while
		// already paused cannot overwrite the state that resume should return to.
		if (this.state != 0 && this.state != 1 && this.state != 18) {
			this.previousState = this.state;
			// Resetting phase makes the paused state start its own sequence from the beginning.
			this.phase = -1;
			this.state = 18;
		}
	}

	private boolean setupDelivery() {
		// These per-delivery flags are cleared on every call, including the match-over branch.
		this.pauseFlag = false;
		this.helpFlag = false;
		this.fastest = false;
		this.dotBall = false;
		this.pendingBoundary = false;
		this.pendingNoBall = false;
		// edgeFlagA is true exactly when the innings is no longer in progress; it selects setup
		// versus result handling below.
		if (!this.match.isInProgress()) {
			edgeFlagA = true;
		} else {
			edgeFlagA = false;
		}

		if (!edgeFlagA) {
			// Old sprite images are released and ballImage is dropped before the replacements
			// load, so the previous and new sheets are not both referenced during loading.
			if (Innings.number == 1) {
				this.pitch.batsmanSprite.releaseImage();
				this.hud.sprite.releaseImage();
				this.overlay.keeperSprite.releaseImage();
				this.ballImage = null;
				Image batsmanImage = Pitch.loadImage("/batsman.png");
				this.pitch.batsmanSprite.setImage(batsmanImage);
				this.hud.reloadImages();
				Image keeperImage = Pitch.loadImage("/wicketkeeper.png");
				this.overlay.keeperSprite.setImage(keeperImage);
				this.ballImage = Pitch.loadImage("/runner.png");
			}

			this.curSetting = 0;
			this.fieldIndex = Collision.random(FieldSettings.layouts[0].length);
			System.out.println(new StringBuffer().append("````````````` 1 iAICurFieldSetting:")
					.append(this.fieldIndex).toString());
			this.aiTurn = true;
			this.aiReady = false;
			this.batter = null;
			this.batterSecond = null;
			this.batterCell = null;
			// isBatting(-1) decides which roster fills the field and which setting applies.
			this.batting = this.match.isBatting(-1);

			// nine fielders from the current field setting; the keeper takes the ball position slot
			this.fielders = new Fielder[9];
			int playerIndex = 0;
			this.ballButton = null;

			for (int fielderIndex = 0; fielderIndex < this.fielders.length; ++fielderIndex) {
				if (this.batting) {
					// When the keeper is met, it takes the ball position and playerIndex moves
					// past it before the fielder is built. That iteration advances by two, so the
					// keeper never also gets a fielder slot.
					if (this.playersA[playerIndex].isKeeper) {
						this.ballButton = new BallPosition(703, 356, playerIndex++);
					}

					// fieldIndex packs two indices: fieldIndex / 4 picks the layout group and
					// fieldIndex % 4 the variant, so 6 reads layouts[1][2]. Entries are 1-based
					// spots, hence the minus one before indexing posX and posY.
					int spot = FieldSettings.layouts[this.fieldIndex / 4][this.fieldIndex % 4][fielderIndex] - 1;
					this.fielders[fielderIndex] = new Fielder(FieldSettings.posX[spot], FieldSettings.posY[spot],
							playerIndex++);
				} else {
					if (this.playersB[playerIndex].isKeeper) {
						this.ballButton = new BallPosition(703, 356, playerIndex++);
					}

					// When this side is not batting, the player's curSetting is used (0 just
					// above, so layouts[0][0]) instead of the random fieldIndex.
					int spot = FieldSettings.layouts[this.curSetting / 4][this.curSetting % 4][fielderIndex] - 1;
					this.fielders[fielderIndex] = new Fielder(FieldSettings.posX[spot], FieldSettings.posY[spot],
							playerIndex++);
				}
			}

			// If no keeper turned up among the indices the loop consumed, the next roster entry is
			// checked. Otherwise playerIndex + 2 is used without advancing playerIndex.
			if (this.ballButton == null) {
				if (this.batting) {
					if (this.playersA[playerIndex].isKeeper) {
						this.ballButton = new BallPosition(703, 356, playerIndex++);
					} else {
						this.ballButton = new BallPosition(703, 356, playerIndex + 2);
					}
				} else {
					if (this.playersB[playerIndex].isKeeper) {
						this.ballButton = new BallPosition(703, 356, playerIndex++);
					} else {
						this.ballButton = new BallPosition(703, 356, playerIndex + 2);
					}
				}
			}

			// The ball object takes playerIndex without advancing it, so it shares that index with
			// the first field marker.
			this.ballObj = new BallObject(Tables.ballStartX[0], Tables.ballStartY[0], playerIndex);
			this.fieldMarkers = new FieldMarker[2];

			for (int markerIndex = 0; markerIndex < this.fieldMarkers.length; ++markerIndex) {
				this.fieldMarkers[markerIndex] = new FieldMarker(Tables.markerX[markerIndex], Tables.markerY[markerIndex],
						playerIndex++);
			}
		} else {
			// match is over: settle the result flags
			ballBowled = false;
			ballCaught = false;
			flagF = false;
			// Result 1 sets ballBowled. With result 0 and flagE, the team with the strictly higher
			// rating decides ballBowled; equal ratings give false. Without flagE, result 0 sets
			// ballCaught. Any other result leaves all three flags false.
			if (this.match.getResult() == 1) {
				ballBowled = true;
			} else if (this.match.getResult() == 0) {
				if (flagE) {
					ballCaught = false;
					flagF = true;
					if (Tables.teamRating[team1Index] > Tables.teamRating[frameCount]) {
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

		// Both branches end here, so the return value is always true.
		return true;
	}

	private void paintHud(Graphics g) {
		g.drawImage(this.backImage, 0, 0, 0);
		// Transform 2 is Sprite.TRANS_MIRROR and anchor 24 is TOP | RIGHT. The mirrored copy's
		// right edge sits at x = 240, so the right side repeats the left.
		g.drawRegion(this.backImage, 0, 0, this.backImage.getWidth(), this.backImage.getHeight(), 2,
				240, 0, 24);
		if (paused) {
			g.drawImage(this.bannerImage, 0, 0, 0);
			g.drawImage(this.bannerImage, 0, 0, 24);
			g.drawRegion(this.bannerImage, 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight(),
					2, 240, 0, 24);
		}

		// The caught pose depends on handedness: pose 0 for left-handed, pose 1 otherwise.
		// Returning early skips the default frame 8.
		if (this.caughtFlag) {
			if (this.batterCell.isLeftHanded) {
				ballAnimation.drawPose(g, 0, 120, 83);
				return;
			}
			ballAnimation.drawPose(g, 1, 120, 83);
			return;
		}
		ballAnimation.drawFrame(g, 8, 120, 83);
	}

}
