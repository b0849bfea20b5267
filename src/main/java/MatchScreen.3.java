import java.util.Vector;
import javax.microedition.lcdui.Image;

// Match screen: the per-frame state update covering loading, the help pages,
// batsman and bowler selection and the steps of a delivery.
public final class MatchScreen
        {
    private Backdrop ball;
    private Pitch pitch;
    private Scoreboard hud;
    private BallView overlay;
    private BallSprite aimPointer;
    private boolean paused = false;
    public static int mode = 1;
    private String commentaryText;
    /**
     * -1 marks a state's entry step. States set it back to -1 before switching so the next state
     * runs its setup.
     */
    private byte phase = -1;
    private static boolean loaded;
    static boolean edgeFlagA;
    static boolean ballDelivered;
    static boolean ballBowled;
    static boolean ballCaught;
    private static boolean flagE;
    private static boolean flagF;
    private Innings match;
    private Sprite animSprites;
    private Sprite ballAnimation;
    private Sprite ballSprite;
    public static Sprite buttonSprite;
    public static int[][] aimZones;
    public static int frameCount;
    public static int[][] collisionMap;
    // Indices of the touch zones in aimZones
    public static int MODE_PLAY = 1, MODE_OVER = 2;
    /**
     * These numbers index rows of aimZones. STATE_QUIT also sets the row count.
     */
    private static int MODE_FIELD = 3,
            MODE_SWING = 4,
            MODE_DEFEND = 5,
            SHOT_PULL = 6,
            SHOT_SWEEP = 7,
            SHOT_HOOK = 8,
            SHOT_LOFT = 9,
            SHOT_GLANCE = 10,
            SHOT_REVERSE = 11,
            SHOT_FORWARD_BUTTON = 12,
            SHOT_BACK_BUTTON = 13,
            SHOT_RESET_BUTTON = 21,
            SHOT_EXTRA_BUTTON = 14,
            STATE_LOAD = 15,
            STATE_SAVE = 16,
            STATE_EXIT = 17,
            STATE_MENU = 18,
            STATE_HELP = 19,
            RUN_BUTTON = 20,
            STATE_QUIT = 22;
    private Image ballImage, backgroundImage, ballImage3;
    private Batter batterCell, batter, batterSecond,
            playersA[], playersB[];
	private Image leftImage, rightImage;
	private int  fieldX, fieldY, fieldW, fieldH;

    private static Image loadingImage;

    public static Image panelImage;

    private int fieldIndex = 0;
    private short scores[];
    private boolean batting = true;
    private boolean firstRun = true, batFirst = true;
    public int state = -1;
    private int prevState = -1;

    private Image backImage, ballImage2,
            shadowImage, overlayImage;

    private byte frameCounter;

    private Sprite overlaySprite;

    private int helpPage = 0;
    private int ballsLeft;
    /**
     * One tip is drawn at random when the help pages open and again when state 4 is entered while
     * bowling.
     */
    private String[] bowlTips = {
        "Setting the field: Bowl to your field to get the best results.",
        "Line and Length: Bowl a good line and length to keep a check on the run-rate.",
        "Get Wickets: Bowling a good line & length will get you more wickets.",
        "Extras: Avoid bowling wides and gifting opponent's runs.",
        "Change Sides: Switch bowling side to change the angle of your deliveries."};

    private String tipText;
    private int tipIndex = 0;
    private Sprite sprites;
    private Image bannerImage;
    private Vector ballLog;

    /**
     * Until a bowler is chosen, aim spans -5..5 with style 2. Bowler selection narrows it.
     */
    private int aimX, aimY, aimTargetX, aimTargetY,
            bowlerRow, bowlerCol,
            aimMin = -5, aimMax = 5,
            bowlStyle = 2;

    private boolean ballInAir = false;

    /**
     * direction2 takes 0, 1 (SIDE_LEFT) or 2 (shotAggressive) and starts at 1.
     */
    private int SIDE_LEFT = 1, shotAggressive = 2, direction2 = SIDE_LEFT;

    private boolean bonusChance = false;

    private boolean aiReady;

    private int fieldSetB[][][], ballPaths[][][],
            ballSpeeds[][][],

            animFrame;

    private String detailText;
    private boolean exitRequested, canConfirm;

    /**
     * Runs one frame of the match screen, dispatching on state. It returns true except where
     * states 17 and 18 pass on their own result.
     */
    public final boolean update() {
        // The first call only does this one-time load and returns, with no state handling on that
        // frame. Because loaded is static, any later MatchScreen instance skips this block.
        if (!loaded) {
            collisionMap = Collision.loadGrid("/mapdatacollision.bin", 24, 46, true);
            leftImage = Pitch.loadImage("/small_map.png");
            Pitch.loadImage("/fv_pitch.png");

            // playersA and playersB are passed as they stand at this first call, so they have to
            // be assigned before update is first called.
            match = new Innings(playersA, playersB,
                    batFirst, Tables.overs[CricketGameScreen.oversIndex], paused);
            loaded = true;
            return true;
        }
        // frameCounter is a byte that cycles 0..99. 99 becomes 100 and then 0, so it never comes
        // near the byte limit of 127.
        frameCounter++;
        frameCounter %= 100;

        // Update by state
        switch (state) {
            case 0: {
                // Show instruction
                switch (phase) {

                    case -1:
                        tipIndex = 0;
                        overlaySprite = null;
                        overlaySprite = new Sprite("/player_selection.png", "/player_selection.bin");
                        overlaySprite.load();
                        // Example: a frame 2 height of 30 gives ballsLeft = 32.
                        ballsLeft = overlaySprite.getFrameHeight(2);
                        ballsLeft += 2;
                        ballImage3 = null;
                        ballImage3 = Pitch.loadImage("/newbatsman_UI.png");
                        // A first run starts on page 1. Later entries start on page 2 and skip
                        // page 1.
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
                        // There is no break here, so the entry frame falls into the page handling
                        // below, and a press on that same frame already counts.
                        phase++;
                    default: {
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
                            helpPage = 2;
                        } else {
                            // Last help page
                            if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(1 << 18) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
                                // Only on the first run does this go through loading (state 1).
                                // Later visits start the delivery directly.
                                if (firstRun) {
                                    firstRun = false;
                                    loadingImage = Pitch.loadImage("/loading.png");
                                    state = 1;
                                } else {
                                    startDelivery();
                                }

                                // The selection sprite is released on both paths, but only once
                                // the last page is left.
                                overlaySprite.unload();
                                overlaySprite = null;

                            }
                        }
                        break;
                    }
                }
                break;

            }


            // Load state, one step per frame
            case 1: {
                // The loader does one step per frame. Phases 1, 8 and 9 have no step and just cost
                // a frame. Loading enters at phase 0 because state 0 leaves phase at 0 after its
                // entry step.
                switch (phase) {

                    case 0: {
                        frameCounter = 0;
                        aimX = 117;
                        aimY = 110;
                    }
                    break;
                    case 2: {

                        if (paused) {

                            bannerImage = Pitch.loadImage("/battingnet.png");

                        }

                        // The pitch is created in this step, and batsman selection calls setHand
                        // on it right after loading.
                        pitch = new Pitch(130, 93, (byte) 0);
                        // Load required sprites
                        sprites = new Sprite("/ingamemasseges.png", "/ingamemasseges.bin");

                        sprites.load();

                        animSprites = new Sprite("/frame.png", "/frame.bin");

                        animSprites.load();

                        ballAnimation = new Sprite("/wicket.png", "/wicket.bin");

                        ballAnimation.load();


                        backImage = Pitch.loadImage("/pitch.png");
                        ballImage2 = Pitch.loadImage("/ball.png");
                        shadowImage = Pitch.loadImage("/ballShadow.png");
                        ballImage = Pitch.loadImage("/runner.png");
                        hud = new Scoreboard(120, 242, (byte) 0);
                        aimPointer = new BallSprite(120, 270);
                        overlay = new BallView(120, 50);

                        // The layout is [side][28 entries][3 values]. In every entry, the middle
                        // value is the same on both sides.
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

                        // Each row holds one or two indices.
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

                        // Each row is a pair. Rows 1, 2, 5 and 11 hold {-1, -1} on both sides, and
                        // these are exactly the rows whose path is a lone 31 or 10.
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

                        Pitch.loadImage("/patch.png");
                        // Ball tracking
                        ballLog = new Vector();
                    }
                    break;
                    case 3: {
                        overlayImage = Pitch.loadImage("/ground.png");
                        backgroundImage = Pitch.loadImage("/46BG.png");
                    }
                    break;
                    case 4: {
                        // No stored records yet: take the default scores from the string table
                        if (Innings.loadRecords() < 0) {
                            // Defaults are used only when loadRecords reports none; otherwise
                            // scores is not set in this step. Entry j comes from s[scoresStart +
                            // j]. parseInt throws NumberFormatException on a non-numeric entry,
                            // and the short cast keeps only the low 16 bits.
                            scores = new short[StringIds.scoresEnd
                                    - StringIds.scoresStart];
                            String s[] = RecordDefaults
                                    .split(RecordDefaults.data);
                            for (int j = 0; j < scores.length; j++) {
                                scores[j] = (short) Integer
                                        .parseInt(s[StringIds.scoresStart + j]);
                            }
                        }
                        // The string table has to be loaded before getString on the next line
                        // reads entry 12.
                        Collision.loadStrings("/STR_ID.bin");

                        commentaryText = Collision.getString(12);

                    }
                    break;
                    case 5: {
                        // Touch zones of the on-screen keys
                        buttonSprite = new Sprite("/ts_keys.png", "/ts_keys.bin");
                        buttonSprite.load();
                        // There are 22 rows, indices 0..21. STATE_QUIT (22) is the row count, not
                        // a valid row. Each row is then replaced by the array that getFrameRect
                        // returns. Row order does not follow frame order: SHOT_BACK_BUTTON uses
                        // frame 16 and SHOT_RESET_BUTTON uses frame 15.
                        aimZones = new int[STATE_QUIT][4];
                        // Rows 0 to 2 are the three bottom keys, placed at x 60, 180 and 120 and
                        // at y 267. Adding 20 to width and height enlarges each hit box; for
                        // example, a 24x24 frame becomes 44x44.
                        aimZones[0] = buttonSprite.getFrameRect(1);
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
                        // Every row from here on is only shifted 120 to the right. Its y, width
                        // and height stay as the frame gives them.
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
                        aimZones[SHOT_BACK_BUTTON] = buttonSprite.getFrameRect(16);
                        aimZones[SHOT_BACK_BUTTON][0] += 120;
                        aimZones[SHOT_RESET_BUTTON] = buttonSprite.getFrameRect(15);
                        aimZones[SHOT_RESET_BUTTON][0] += 120;
                        aimZones[SHOT_EXTRA_BUTTON] = buttonSprite.getFrameRect(21);
                        aimZones[SHOT_EXTRA_BUTTON][0] += 120;
                        aimZones[STATE_LOAD] = buttonSprite.getFrameRect(22);
                        aimZones[STATE_LOAD][0] += 120;
                        aimZones[STATE_SAVE] = buttonSprite.getFrameRect(23);
                        aimZones[STATE_SAVE][0] += 120;
                        aimZones[STATE_EXIT] = buttonSprite.getFrameRect(24);
                        aimZones[STATE_EXIT][0] += 120;
                        aimZones[STATE_MENU] = buttonSprite.getFrameRect(20);
                        aimZones[STATE_MENU][0] += 120;
                        aimZones[STATE_HELP] = buttonSprite.getFrameRect(40);
                        aimZones[STATE_HELP][0] += 120;
                        aimZones[RUN_BUTTON] = buttonSprite.getFrameRect(39);
                        aimZones[RUN_BUTTON][0] += 120;
                    }
                    break;
                    case 6: {
                        ball = new Backdrop();
                    }
                    break;
                    case 7: {
                        rightImage = Pitch.loadImage("/pitch_tv.png");
                        // Subtraction binds tighter than >>, so this is (240 - width) / 2, which
                        // centres the image across the 240-wide screen; for example, a 200-pixel
                        // image gives fieldX = 20.
                        fieldX = 240
                                - rightImage.getWidth() >> 1;
                        // This puts the image's bottom edge one font line above the bottom of the
                        // 320-high screen.
                        fieldY = 320 - CricketGameCanvas.font
                                .getLineHeight()
                                - rightImage.getHeight();
                        fieldW = Tables.columnX[1] - Tables.columnX[0];
                        fieldH = Tables.rowY[1] - Tables.rowTop[0];
                    }
                    break;

                    case 10: {
                        // Any exception from setupDelivery or startDelivery is discarded, and
                        // loading still finishes.
                        try {
                            Innings tmpMatch = match;
                            match = tmpMatch;
                            setupDelivery();
                            startDelivery();
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                phase++;
                // Phases 0 to 10 take eleven frames. After the last step, phase goes back to -1,
                // the loading image reference is dropped, and batsman selection starts.
                if (phase == 11) {
                    phase = -1;
                    loaded = true;
                    loadingImage = null;
                    state = 2;
                }
                break;
            }


            case 2: {
            	// Select batter
                if (batter == null) {
                	// First batter
                    batter = match.nextBatsman();
                    // If no batsman is available, state stays at 2 and the same call is retried on
                    // the next frame.
                    if (batter != null) {
                        loadFielders();
                        batter.setStriker(true);
                        // If a second batsman is already present, go straight to bowler selection.
                        // Otherwise the second one is picked on the next frame.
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
                    batterSecond.setStriker(false);
                    state = 3;
                }
                // The pitch hand follows the striker, 0 for right-handed and 1 for left-handed.
                // This is reapplied on every frame spent in state 2.
                if (batter != null) {
                    if (batter.isRightHanded()) {
                        pitch.setHand((byte) 0);
                    } else {
                        pitch.setHand((byte) 1);
                    }
                }
                break;
            }
            case 3: {
                // A new bowler is picked only when none is set. Otherwise this state passes
                // straight through to state 4.
                if (batterCell == null) {
                	// Get next bowler
                    batterCell = match.nextBowler();
                    // If no bowler is available, state stays at 3 and the pick is retried on the
                    // next frame.
                    if (batterCell == null) {
                        break;
                    }
                    // The two arms mirror each other. Right-arm out-swing and left-arm in-swing
                    // both give style 4 with aim -2..5. The opposite pair gives style 3 with aim
                    // -5..2, and no swing gives style 2 with aim -3..3. swingsOut is tested first,
                    // so it wins if both are true.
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
                    if (batterCell.isFast()) {
                        overlay.setSpeed(70);
                    } else {
                        overlay.setSpeed(50);
                    }
                    // A new over means no balls yet this over and getOvers(-1) above 0. The
                    // batsmen change ends, and the pitch hand is then read from batter after the
                    // swap.
                    if (match.ballsThisOver() < 1 && match.getOvers(-1) > 0) {
                    	// New over: the batters change ends
                        swapBatters();
                        if (batter.isRightHanded()) {
                            System.out.println("Striker set to Right hand.");
                            pitch.setHand((byte) 0);
                        } else {
                            System.out.println("Striker set to Left hand.");
                            pitch.setHand((byte) 1);
                        }
                    }
                    ballLog.removeAllElements();
                    if (match.isComputerFielding()) {
                        // The random pick over presets[2].length is offset by 8.
                        fieldIndex = Collision
                                .random(FieldSettings.presets[2].length)
                                + 8;
                    }
                    aiReady = false;
                }
                // This always continues to state 4 at its entry step, whether or not a new bowler
                // was picked.
                state = 4;
                phase = -1;
                break;
            }
            case 4: {
                // The entry step runs once per visit: it picks a tip and loads the flag sprite
                // again each time state 4 is entered.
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
                // The pause and exit corners are tested before the full-screen rectangle. That
                // rectangle also covers both corners, so moving the full-screen test first would
                // turn every pause or exit tap into an advance.
                if (CricketGameCanvas.wasJustPressed(1 << 6)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                	// Pause
                    prevState = state;
                    phase = -1;
                    state = 18;
                } else if (CricketGameCanvas.wasJustPressed(1 << 5)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // Exit is offered only while bowling and only when paused is false. In any
                    // other case the bottom-left tap is still taken by this branch, so it does
                    // nothing instead of advancing.
                    if (!batting && !paused) {
                        exitRequested = true;
                        canConfirm = true;
                        prevState = state;
                        phase = -1;
                        state = 18;
                    }

                } else if (CricketGameCanvas.wasJustPressed(1 << 4)
                        || CricketGameCanvas.wasJustPressed(1 << 18) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
                    state = 5;
                    phase = -1;
                }
                break;
            }
            case 5: {
                if (phase == -1) {
                    // Fielders are placed while phase is still -1.
                    placeFielders();
                }
                if (CricketGameCanvas.wasJustPressed(1 << 6)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                	// Pause
                    prevState = state;
                    phase = -1;
                    state = 18;
                    // Leaving on a pause or exit tap skips the pitch update for that frame.
                    break;
                } else if (CricketGameCanvas.wasJustPressed(1 << 5)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    if (!batting && !paused) {

                        exitRequested = true;
                        canConfirm = true;
                        prevState = state;
                        phase = -1;
                        state = 18;
                        break;

                    }

                }
                if (batting) {
                    if (animFrame > 0) {
                        animFrame--;
                    }
                    // The move to shot selection needs the countdown at zero and the aim to sit
                    // exactly on its target in both axes.
                    if (animFrame <= 0
                            && aimX == aimTargetX
                            && aimY == aimTargetY) {
                        if (batting) {
                            bowlerRow = Collision
                                    .random(10);
                            // Row and column always start equal, drawn from random(10).
                            bowlerCol = bowlerRow;
                        }
                        phase = -1;
                        state = 6;
                    }
                } else {
                    // When bowling, the batsman moves on every frame of this state.
                    moveBatsman();
                }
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
            case 8: {
            	// Preparation for delivery
                if (phase == -1) {
                    planDelivery();
                }
                // The direction keys are read before the pause test and before the animation hold,
                // so they still register while animFrame counts down. The values are 2
                // (shotAggressive) for forward, 0 for back and 1 (SIDE_LEFT) for reset.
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
                if (CricketGameCanvas.wasJustPressed(1 << 6)
                        || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    prevState = state;
                    phase = -1;
                    state = 18;
                } else {
                    // While animFrame is above zero, every update below is frozen for that frame.
                    if (animFrame > 0) {
                        animFrame--;
                        break;
                    }
                    pitch.update();
                    hud.update();
                    overlay.update();
                    aimPointer.update();
                    if (batting) {
                        // These are held tests, not just-pressed tests, so the side moves on every
                        // frame the key stays down.
                        if (CricketGameCanvas.isHeld(1)) {
                            pitch.moveSide(0);
                        }
                        if (CricketGameCanvas.isHeld(2)) {
                            pitch.moveSide(1);
                        }
                    } else if (ballInAir) {
                        if (aimX < pitch.getX()) {
                            pitch.setSide(0);
                        } else {
                            pitch.setSide(1);
                        }
                        ballInAir = false;
                    }
                    if (hud.hasReleased()) {
                        if (bonusChance) {
                            aimPointer.setState(2);
                        }
                        // phase is left as it is on the way to state 9.
                        state = 9;
                    }
                }
                break;
            }
            case 9: {
                updateBall();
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
                handleInput();
                break;
            }
            case 15: {
                updatePlacement();
                break;
            }
            case 16: {
                updateState();
                break;
            }
            case 17: {
                // Only states 17 and 18 return their handler's result. Every other path through
                // update returns true.
                return updateMatchResult();
            }
            case 18: {
                return handleInput2();
            }
            case 19: {
                updateDelivery();
                break;
            }
            case 20: {
                updateAchievement();
                break;
            }
            // The initial state of -1 lands here, so until a state is set, update only advances
            // frameCounter.
            default: {

                break;
            }
        }
        return true;
    }


}
