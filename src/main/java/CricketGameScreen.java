/*
 * Runs the front end of a cricket game as one state machine: the container calls update and paint
 * each frame, and both switch on the same state number, so a screen's data must be loaded before
 * paint can draw it. Startup loads sprites one per frame, then the main menu routes by mode into
 * team picking, match settings, squad editing and the toss, or into a resume menu when saved data
 * exists. Each screen loads its strings, sprites and hit boxes the first time it runs while the
 * shared initStep is -1, and resets initStep to -1 when it leaves. The match itself is handed to
 * MatchScreen while the menu sprites are unloaded. update returns false whenever control goes back
 * to the container, with nextState naming where.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGameScreen {

    /**
     * Current screen: 0 main menu, 1 match settings, 2 choose sides, 3 squad selection, 4 toss or
     * practice choice, 7 loading, 8 match in progress, 9 pick a single team, 10 resume menu. Both
     * update and paint switch on it.
     */
    private int state = -1;
    /**
     * Static and shared by every screen. -1 means the current screen has not loaded its data yet,
     * so update loads it and moves this to 0, while paint draws nothing that frame. Every
     * transition sets it back to -1.
     */
    public static int initStep = -1;
    // the state the container should switch to after this screen hands control back
    public int nextState = -1;
    // game mode chosen from the main menu; 3 is practice
    public static int mode;
    /**
     * Frames for the menu background, panels, highlights and arrows. Loaded during the loading
     * screen, unloaded while a match runs and loaded again after it.
     */
    private Sprite menuSprites;
    private Image loadingImage;
    /**
     * Image passed to Collision.drawPatch behind each panel frame. whitePatchImage is laid over
     * the splash in drawBackground.
     */
    private Image patchImage;
    private Image whitePatchImage;
    /**
     * Frame counter kept in 0..9 by the end of update and reset to 0 on most transitions. The
     * loading screen uses it both to pick which resource to load and as the progress value for its
     * animation.
     */
    private byte time = 0;
    private MatchScreen match;
    private boolean loadComplete = false;
    // main menu
    private static String[] menuText;
    private String menuText1;
    private String menuText2;
    private String menuText3;
    private String menuText5;
    private String menuText4;
    // saved team data read when the main menu opens
    private String[] selectedTeams;
    /**
     * Index into menuText. The main menu and the resume menu each rebuild menuText and reset this
     * to 0 when they initialise.
     */
    private static int cursor = 0;
    // match settings
    private String team1;
    private String team2;
    private String matchSettingTitle;
    private String matchSettingText;
    private String[] settingOptions;
    private String[] overOption;
    private String matchSettingEndText;
    /**
     * Index into settingOptions chosen on the settings screen, passed to MatchScreen.mode when the
     * match starts. oversIndex below indexes Tables.overs.
     */
    public static int modeIndex = 0;
    public static int oversIndex = 0;
    // squad selection
    private static Batter team1Opening[];
    private static Batter team2Opening[];
    /**
     * Squad read from the file of team1Index while the XI is picked. reloadSquad then replaces it
     * with the squad of team2Index.
     */
    private static Batter availablePlayers[];
    private Sprite selectionSprites;
    private Sprite keySprites;
    /**
     * Row marked for a swap on the squad screen, or -1 when nothing is marked.
     */
    private int selectedIndex = -1;
    /**
     * Row height of the squad list: the height of frame 2 of selectionSprites plus 2 pixels.
     */
    private int offset;
    private byte blinkTimer;
    // toss
    private static int choice = 0;
    /**
     * When true, the toss screen asks for Heads or Tails. The toss initialisation sets it to
     * false.
     */
    private boolean callingToss;
    private boolean tossWon;
    private String choiceTeamString;
    /**
     * Whether the player's side bats first. It is set from choice 0 (BAT) when the player decides,
     * or from a random pick when the opponent wins the toss; there, false is shown as the opponent
     * electing to bat.
     */
    private boolean electedBat = false;
    /**
     * Number of selectable teams, set to 14 whenever a team screen opens. Team indices wrap modulo
     * this value.
     */
    private int maxTeams;
    // cursor inside the settings, team and squad screens
    private int itemCursor;
    private Image splashImage;
    /**
     * Team number in 0..13. The team's name is string 60 plus this value, its squad file name is
     * string 75 plus this value, and its flag is the frame of the same number in flagSprites.
     */
    public static int team1Index;
    public static int team2Index;
    private Sprite flagSprites;
    /**
     * Touch rectangles stored as {x, y, width, height}, rebuilt by each screen that needs them and
     * dropped when it leaves. Row order differs per screen: arrows on the settings and
     * choose-sides screens; next, previous and OK keys on the squad screen.
     */
    private int menuBounds[][];
    // resume menu
    private String continueText;
    private String newGameText;
    /**
     * True while the resume menu asks the player to confirm starting over. The back key then
     * closes the question instead of leaving the menu.
     */
    private boolean confirmingNewGame;

    /**
     * Constructor. Loads the images of the loading screen and starts in the loading state.
     */
    public CricketGameScreen() {
        loadComplete = false;
        loadingImage = Batsman.loadImage("/loading.png");
        patchImage = Batsman.loadImage("/patch.png");
        whitePatchImage = Batsman.loadImage("/whitepatch.png");
        time = 0;
        // -1 means no mode has been chosen from the main menu yet.
        mode = -1;
        // State 7 starts the loading screen, which draws loadingImage and patchImage (loaded just
        // above) from its first paint.
        state = 7;
        initStep = -1;
        time = 0;
    }

    /**
     * clear main menu data
     */
    private void clearLoadedStrings() {
        menuText1 = null;
        menuText2 = null;
        menuText3 = null;
        menuText5 = null;
        menuText4 = null;
        selectedTeams = null;
        // Resetting initStep lets the next screen run its own initialisation on its first update.
        initStep = -1;
    }

    /**
     * Handle menu selections
     * @return false when done else true
     */
    private boolean updateMenu() {
        // On the first call after entering the menu, this loads the texts, rebuilds menuText and
        // reads the save record once. Any exception while loading strings is ignored, and the menu
        // is built from whatever the fields hold at that point.
        if (initStep == -1) {

            // read the required strings and initialize the values
            try {
                Collision.loadStrings("/STR_ID.bin");
                menuText1 = Collision.getString(44);
                menuText2 = Collision.getString(45);
                menuText3 = Collision.getString(46);
                menuText4 = Collision.getString(48);
            } catch (Exception e) {
            }

            // Rows are shown in the order menuText1, menuText3, menuText2, menuText4, which the
            // selection code maps to mode 0, mode 1, mode 2 and practice mode 3. So the second row
            // opens mode 1.
            menuText = new String[]{menuText1, menuText3, menuText2, menuText4};
            cursor = 0;
            // The saved team data decides whether modes 1 and 2 open the resume menu or the team
            // picker. null means no record was read.
            selectedTeams = SaveStore.read(SaveStore.recordName);
            initStep++;
        }
        // A pointerX of -1 means there was no tap this frame.
        if (CricketGameCanvas.pointerX != -1) {
            int yc = 100;
            // Menu rows are centred at x 120, start at y 100 and are spaced by the font height
            // plus 25. With a 15 pixel font the rows sit at 100, 140, 180 and 220.
            int lineSpace = CricketGameCanvas.font.getHeight();
            lineSpace += 25;
            int val = -1;

            // Frame 2 of menuSprites gives the size of every row's hit box, centred on the row's
            // point.
            int boxWidth = menuSprites.getFrameWidth(2);
            int boxHeight = menuSprites.getFrameHeight(2);
            for (int i = 0; i < menuText.length; i++) {
                if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), yc - (boxHeight >> 1), boxWidth, boxHeight)) {
                    val = i;
                    break;
                }
                yc += lineSpace;
            }
            // A tap on a row that is not highlighted only moves the cursor. A tap on the
            // highlighted row, or on the 25 by 25 corner at the bottom left, activates the
            // highlighted row.
            if (val != -1 && val != cursor) {
                cursor = val;
            } else if (val != -1 || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                // Rows are matched by reference against the loaded strings. This works because
                // menuText holds those same objects.
                if (menuText[cursor] == menuText1) {
                    mode = 0;
                    state = 2;
                }
                if (menuText[cursor] == menuText2) {
                    mode = 2;
                    // The null check must come first, so that having no saved data is also treated
                    // as "-1", meaning no team. Mode 2 reads entry 0, while mode 1 reads entry
                    // SaveIndex.KO_DATA_START.
                    if (selectedTeams == null || selectedTeams[0].equals("-1") == true) {
                        state = 9;
                    } else {
                        state = 10;
                    }
                }
                if (menuText[cursor] == menuText3) {
                    mode = 1;
                    if (selectedTeams == null || selectedTeams[SaveIndex.KO_DATA_START].equals("-1") == true) {
                        state = 9;
                    } else {
                        state = 10;
                    }
                }
                // Practice skips the team and settings screens and goes straight to the toss
                // screen, where it offers BAT or BOWL.
                if (menuText[cursor] == menuText4) {
                    initStep = -1;
                    time = 0;
                    mode = 3;
                    state = 4;
                }
                // A state of 0 here means no row changed the screen. Any other value means the
                // menu is being left, so its strings are dropped and initStep is reset.
                if (state != 0) {
                    clearLoadedStrings();
                }
            }

        }

        // Key codes 4 and 8 step the cursor back and forward with wrap-around. Adding
        // menuText.length before the modulo keeps the value non-negative: with four rows, cursor 0
        // stepping back gives (0 + 4 - 1) % 4 = 3.
        if (CricketGameCanvas.wasJustPressed(4)) {
            cursor = (cursor + menuText.length - 1) % menuText.length;
        } else if (CricketGameCanvas.wasJustPressed(8)) {
            cursor = (cursor + 1) % menuText.length;
        } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)) {
            // Codes 32, 16 and 262144 all activate the highlighted row, with the same routing as
            // the tap path above.
            if (menuText[cursor] == menuText1) {
                mode = 0;
                state = 2;
            }
            if (menuText[cursor] == menuText2) {
                mode = 2;
                if (selectedTeams == null || selectedTeams[0].equals("-1") == true) {
                    state = 9;
                } else {
                    state = 10;
                }
            }
            if (menuText[cursor] == menuText3) {
                mode = 1;
                if (selectedTeams == null || selectedTeams[SaveIndex.KO_DATA_START].equals("-1") == true) {
                    state = 9;
                } else {
                    state = 10;
                }
            }
            if (menuText[cursor] == menuText4) {
                initStep = -1;
                time = 0;
                mode = 3;
                state = 4;
            }
            if (state != 0) {
                clearLoadedStrings();
            }
        } else if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
            // Code 64, or a tap on the bottom right corner, leaves the menu and returns false,
            // handing control back to the container.
            clearLoadedStrings();
            return false;
        }
        return true;
    }

    /**
     * Release data loaded for the team selection screens
     */
    private void releaseFlags() {
        // Called when the choose-sides screen is left. It drops the flags and hit boxes and resets
        // initStep for the next screen.
        flagSprites.unload();
        flagSprites = null;
        menuBounds = null;
        initStep = -1;
    }

    /**
     * Load Match setting data
     */
    private void loadMatchSettings() {
        try {
            // initStep is raised before anything can fail, so a failed load is not retried every
            // frame. Both update and paint call this method while initStep is -1, and whichever
            // runs first does the loading.
            initStep++;
            Collision.loadStrings("/STR_ID.bin");

            matchSettingTitle = Collision.getString(49);
            matchSettingText = Collision.getString(50);

            settingOptions = new String[3];
            overOption = new String[2];
            // Both indices restart at 0 each time the settings screen is entered.
            modeIndex = 0;
            oversIndex = 0;
            settingOptions[0] = Collision.getString(51);
            settingOptions[1] = Collision.getString(52);
            settingOptions[2] = Collision.getString(53);

            matchSettingEndText = Collision.getString(54);
            Collision.getString(55);

            overOption[0] = Collision.getString(56);
            overOption[1] = Collision.getString(57);
            itemCursor = 0;
        } catch (Exception ex) {
            System.out.println("Error in loadStateMatchSetting:" + ex);
        }
        // Four hit boxes: the left and right arrows of the mode row at y 150 use indices 0 and 1,
        // and those of the overs row at y 225 use indices 2 and 3.
        menuBounds = new int[4][4];

        // left and right arrows of both rows
        menuBounds[0][0] = menuSprites.getFrameX(16);
        menuBounds[0][1] = menuSprites.getFrameY(16);
        menuBounds[0][2] = menuSprites.getFrameWidth(16);
        menuBounds[0][3] = menuSprites.getFrameHeight(16);
        // Paint draws the arrows at x 60 or 180 and y 150 or 225. Adding 50 and 140 instead, plus
        // 20 to width and height, grows each box by 10 pixels on every side of the frame drawn at
        // that anchor.
        menuBounds[0][0] += 50;
        menuBounds[0][1] += 140;
        menuBounds[0][2] += 20;
        menuBounds[0][3] += 20;

        menuBounds[1][0] = menuSprites.getFrameX(15);
        menuBounds[1][1] = menuSprites.getFrameY(15);
        menuBounds[1][2] = menuSprites.getFrameWidth(15);
        menuBounds[1][3] = menuSprites.getFrameHeight(15);
        menuBounds[1][0] += 170;
        menuBounds[1][1] += 140;
        menuBounds[1][2] += 20;
        menuBounds[1][3] += 20;

        menuBounds[2][0] = menuSprites.getFrameX(16);
        menuBounds[2][1] = menuSprites.getFrameY(16);
        menuBounds[2][2] = menuSprites.getFrameWidth(16);
        menuBounds[2][3] = menuSprites.getFrameHeight(16);
        menuBounds[2][0] += 50;
        menuBounds[2][1] += 215;
        menuBounds[2][2] += 20;
        menuBounds[2][3] += 20;

        menuBounds[3][0] = menuSprites.getFrameX(15);
        menuBounds[3][1] = menuSprites.getFrameY(15);
        menuBounds[3][2] = menuSprites.getFrameWidth(15);
        menuBounds[3][3] = menuSprites.getFrameHeight(15);
        menuBounds[3][0] += 170;
        menuBounds[3][1] += 215;
        menuBounds[3][2] += 20;
        menuBounds[3][3] += 20;
    }

    /**
     * Release data required for match setting
     */
    private void clearHitBoxes() {
        // Only the hit boxes are dropped here. The setting strings stay in their fields until the
        // next load.
        menuBounds = null;
        initStep = -1;
    }

    /**
     * Keep the chosen eleven, then load the opponent squad and take its first eleven
     */
    private void reloadSquad() {
        // unload necessary data
        keySprites.unload();
        // The key sprites and hit boxes of the squad screen are no longer needed once the XI is
        // confirmed.
        keySprites = null;
        menuBounds = null;

        // The first eleven entries of the edited squad, after any swaps, become team one's XI. The
        // array slots hold the same Batter references, not copies.
        for (int i = 0; i < team1Opening.length; i++) {
            team1Opening[i] = availablePlayers[i];
        }

        // availablePlayers is replaced by the opponent squad, read from the file named by string
        // 75 plus team2Index. Its first eleven players become team two's XI unchanged.
        availablePlayers = Collision.loadPlayers("/" + Collision.getString(75 + team2Index) + ".bin");

        for (int i = 0; i < team2Opening.length; i++) {
            team2Opening[i] = availablePlayers[i];
        }
        // initStep goes back to -1 so the toss screen initialises on its next update.
        initStep = -1;
    }

    /**
     * Draw Squad Swap screen
     * @param g
     */
    private void drawSquadSelection(Graphics g) {
        // Nothing is drawn until update has loaded the squad and key sprites for this screen.
        if (initStep == -1) {
            return;
        }

        Collision.prepare(g);
        drawBackground(g);

        // draw the selection text
        // set the font and select the color
        Collision.drawPatch(g, selectionSprites.getFrameBounds(0), patchImage);
        selectionSprites.drawFrame(g, 0, 0, 0);
        CricketGameCanvas.font.setStyle(0);
        CricketGameCanvas.font.drawString(g, "Pick your XI", 15, 25, 6);
        CricketGameCanvas.font.setStyle(1);

        // set small font
        CricketGameCanvas.smallFont.setStyle(0);
        CricketGameCanvas.font.drawString(g, "Name", 32, 43, 3);
        CricketGameCanvas.font.drawString(g, "Attribute", 172, 43, 3);
        CricketGameCanvas.smallFont.drawString(g, "Batting", 140, 58, 3);
        CricketGameCanvas.smallFont.drawString(g, "Bowling", 205, 58, 3);

        // initial y to draw
        int yc = 43;
        // The first row sits one and a half row heights below y 43. With offset 20, it starts at
        // 43 + 20 + 10 = 73.
        yc += offset;
        yc += offset >> 1;


        // check if scroll is required
        int start = 0;
        // The list shows nine rows from start. Taking itemCursor minus 8 keeps the cursor on the
        // last visible row while scrolling down: cursor 12 shows rows 4 to 12, and cursors 0 to 8
        // show rows from 0.
        if ((start = itemCursor - 8) < 0) {
            start = 0;
        } else if (start > availablePlayers.length - 10) {
            start = availablePlayers.length - 9;
        }

        // draw the keys

        // ok
        keySprites.drawFrame(g, 0, 120, 267);
        CricketGameCanvas.font.drawString(g, "OK", 120, 267, 3);

        // next player
        if (itemCursor < availablePlayers.length - 1) {
            // Frames 3 and 4 replace the next and previous keys when the cursor is already on the
            // last or first player.
            keySprites.drawFrame(g, 1, 60, 267);
        } else {
            keySprites.drawFrame(g, 3, 60, 267);
        }

        // previous player
        if (itemCursor > 0) {
            keySprites.drawFrame(g, 2, 180, 267);
        } else {
            keySprites.drawFrame(g, 4, 180, 267);
        }

        // draw the players names
        for (int i = start; i < start + 9; i++) {
            // Frames are chosen in this order of priority: the row marked for a swap, then the
            // cursor row, then the first eleven as the playing XI, and frame 3 for reserves.
            if (selectedIndex == i) {
                selectionSprites.drawFrame(g, 4, 0, yc);
            } else if (i == itemCursor) {
                selectionSprites.drawFrame(g, 2, 0, yc);
            } else if (i < 11) {
                selectionSprites.drawFrame(g, 1, 0, yc);
            } else {
                selectionSprites.drawFrame(g, 3, 0, yc);
            }

            if (selectedIndex == i) {
                CricketGameCanvas.smallFont.setStyle(1);
            } else {
                CricketGameCanvas.smallFont.setStyle(0);
            }

            CricketGameCanvas.smallFont.drawString(g, availablePlayers[i].name.trim(), 8, yc, 20);
            // Ratings are shown as base plus bonus. For example, a batting base of 60 with a bonus
            // of 5 shows 65.
            CricketGameCanvas.smallFont.drawString(g, "" + (availablePlayers[i].battingBase + availablePlayers[i].battingBonus), 140, yc, 17);
            CricketGameCanvas.smallFont.drawString(g, "" + (availablePlayers[i].bowlingBase + availablePlayers[i].bowlingBonus), 205, yc, 17);

            // After the eleventh player an extra row height is left for the Reserves heading, so
            // every row below it moves down by one more offset.
            if (i == 10) {
                yc += offset;
                CricketGameCanvas.smallFont.drawString(g, "Reserves", 120, yc, 17);
            }
            yc += offset;
        }

        CricketGameCanvas.smallFont.setStyle(0);
        // The prompt is shown on 3 of every 5 frames, when blinkTimer is 0..2 or 5..7.
        if (blinkTimer % 5 < 3) {
            if (selectedIndex == -1) {
                CricketGameCanvas.smallFont.drawString(g, "Tap OK To Select", 120, 304, 3);
            } else {
                CricketGameCanvas.smallFont.drawString(g, "Tap OK To Swap", 120, 304, 3);
            }
        }

        CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
    }

    /**
     * Drives the resume menu shown for modes 1 and 2 when saved data exists. It returns false only
     * when Continue is chosen, with nextState set to 2. Otherwise it stays on this screen or moves
     * to state 0 or 9.
     */
    private boolean updateResumeMenu() {
        if (initStep == -1) {

            // read the required strings and initialize the values
            try {
                Collision.loadStrings("/STR_ID.bin");

                // Strings 37 and 38 are the two rows, with Continue first.
                continueText = Collision.getString(37);
                newGameText = Collision.getString(38);
            } catch (Exception e) {
            }

            // The main menu also uses menuText, so it is rebuilt here with just the two resume
            // rows.
            menuText = new String[]{continueText, newGameText};
            cursor = 0;
            confirmingNewGame = false;
            initStep++;

        }
        if (CricketGameCanvas.pointerX != -1) {
            int yc = 100;
            int lineSpace = CricketGameCanvas.font.getHeight();
            lineSpace += 25;
            int val = -1;

            int boxWidth = menuSprites.getFrameWidth(2);
            int boxHeight = menuSprites.getFrameHeight(2);
            for (int i = 0; i < menuText.length; i++) {
                if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), yc - (boxHeight >> 1), boxWidth, boxHeight)) {
                    val = i;
                    break;
                }
                yc += lineSpace;
            }
            // The tap rule matches the main menu: the first tap highlights a row, and a second tap
            // on that row activates it. While the confirmation question is shown, taps on rows do
            // nothing.
            if (val != -1 && val != cursor) {
                cursor = val;
            } else if (val != -1) {
                if (confirmingNewGame == false) {
                    if (menuText[cursor] == continueText) {
                        // Continue hands control back with nextState 2 and leaves the saved data
                        // untouched.
                        nextState = 2;
                        return false;
                    }
                    if (menuText[cursor] == newGameText) {
                        confirmingNewGame = true;
                    }
                }
            }

        }
        // Back returns to the main menu, unless the confirmation is showing; in that case it only
        // closes the question.
        if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
            if (confirmingNewGame == false) {
                state = 0;
                initStep = -1;
                time = 0;
            } else {
                confirmingNewGame = false;
            }
        } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {

            // While no confirmation is showing, select acts like a tap on the highlighted row.
            // Once the question is showing, select confirms starting over.
            if (confirmingNewGame == false) {
                if (menuText[cursor] == continueText) {
                    nextState = 2;
                    return false;
                }
                if (menuText[cursor] == newGameText) {
                    confirmingNewGame = true;
                }
            } else {

                // the saved progress is discarded before a new team is picked
                if (mode == 2) {
                    // Entries below SaveIndex.STATS become "-1", the marker the main
                    // menu reads as having no saved team. Later entries become "0". Mode 1 starts
                    // at SaveIndex.KO_DATA_START, so entries before that index are kept.
                    String[] mSelectedTeams = SaveStore.read(SaveStore.recordName);
                    for (int i = 0; i < mSelectedTeams.length || i < SaveIndex.SLOT_COUNT; i++) {
                        if (i < SaveIndex.STATS) {
                            mSelectedTeams[i] = "-1";
                        } else {
                            mSelectedTeams[i] = "0";
                        }
                    }
                    // The reset record is written back, so on its next visit the main menu finds
                    // "-1" in entry 0 and sends mode 2 straight to the team picker.
                    SaveStore.write(SaveStore.recordName, mSelectedTeams);
                } else if (mode == 1) {
                    String[] mSelectedTeams = SaveStore.read(SaveStore.recordName);
                    for (int i = SaveIndex.KO_DATA_START; i < mSelectedTeams.length || i < SaveIndex.STATS; i++) {
                        if (i < SaveIndex.STATS) {
                            mSelectedTeams[i] = "-1";
                        } else {
                            mSelectedTeams[i] = "0";
                        }
                    }
                    SaveStore.write(SaveStore.recordName, mSelectedTeams);
                }
                // Either mode then continues at the single-team picker, state 9.
                initStep = -1;
                state = 9;
            }

        } else if (CricketGameCanvas.wasJustPressed(4)) {
            cursor = (cursor + menuText.length - 1) % menuText.length;
        } else if (CricketGameCanvas.wasJustPressed(8)) {
            cursor = (cursor + 1) % menuText.length;
        }
        return true;
    }

    /**
     * Update the application status and performs appropriate action
     * @return false when control goes back to the container
     *
     */
    public final boolean update() {
        // Cases 0, 1, 8 and 10 return directly, so the frame counter at the end of this method
        // only advances for the other states.
        switch (state) {

            case 0:
                return updateMenu();

            case 1:
                // Either update or paint loads the settings, whichever finds initStep at -1 first.
                if (initStep == -1) {
                    loadMatchSettings();
                }
                if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    // Back returns to the screen that led here: choose sides for mode 0, or the
                    // single-team picker for modes 1 and 2.
                    if (mode != 2 && mode != 1) {
                        state = 2;
                    } else {
                        state = 9;
                    }
                    clearHitBoxes();
                    initStep = -1;
                    time = 0;
                } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // Modes 1 and 2 finish here and hand control back with nextState 1. Mode 0
                    // records nextState 0 and goes on to squad selection.
                    if (mode == 2 || mode == 1) {
                        nextState = 1;
                        return false;
                    }
                    nextState = 0;
                    clearHitBoxes();
                    state = 3;
                    initStep = -1;
                    time = 0;
                } else if (CricketGameCanvas.wasJustPressed(4) || CricketGameCanvas.wasJustPressed(8)) {
                    // With only two rows, stepping up or down both toggle between 0 and 1.
                    itemCursor = (itemCursor + 1) % 2;
                } else if (CricketGameCanvas.wasJustPressed(1) || (itemCursor == 0 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[0][0], menuBounds[0][1], menuBounds[0][2], menuBounds[0][3])) || (itemCursor == 1 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[2][0], menuBounds[2][1], menuBounds[2][2], menuBounds[2][3]))) {
                    if (itemCursor == 0) {
                        // Wrapping back from 0 with three options gives (0 - 1 + 3) % 3 = 2, the
                        // last option.
                        modeIndex = (modeIndex - 1 + settingOptions.length) % settingOptions.length;
                    } else {
                        // The over choice cycles through Tables.overs, and that value is
                        // also what paint shows.
                        oversIndex = (oversIndex - 1 + Tables.overs.length) % Tables.overs.length;
                    }
                } else if (CricketGameCanvas.wasJustPressed(2) || (itemCursor == 0 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[1][0], menuBounds[1][1], menuBounds[1][2], menuBounds[1][3])) || (itemCursor == 1 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[3][0], menuBounds[3][1], menuBounds[3][2], menuBounds[3][3]))) {
                    if (itemCursor == 0) {
                        modeIndex = (modeIndex + 1) % settingOptions.length;
                    } else {
                        oversIndex = (oversIndex + 1) % Tables.overs.length;
                    }
                } else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[0][0] + menuBounds[0][2], menuBounds[0][1], menuBounds[1][0] - menuBounds[0][0] - menuBounds[0][2], menuBounds[0][3])) {
                    // tap between the arrows of a row selects that row
                    itemCursor = 0;
                } else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[2][0] + menuBounds[2][2], menuBounds[2][1], menuBounds[3][0] - menuBounds[2][0] - menuBounds[2][2], menuBounds[1][3])) {
                    itemCursor = 1;
                }
                return true;

            case 2:
                if (initStep == -1) {
                    // Choose-sides initialisation: fourteen teams, with the player's side starting
                    // at team 0 and the opponent at team 1, so the two never start out equal.
                    maxTeams = 14;
                    team1Index = 0;
                    team2Index = 1;
                    // Names come from string 60 plus the team index, the same offset used for the
                    // opponent's name after a lost toss.
                    team1 = Collision.getString(60 + team1Index);
                    team2 = Collision.getString(60 + team2Index);
                    itemCursor = 0;

                    // Flag sprites are loaded when a team screen opens. releaseFlags unloads them
                    // when choose sides is left.
                    flagSprites = new Sprite("/flags.png", "/flags.bin");
                    flagSprites.load();

                    // Hit boxes use the same 10 pixel margin as the settings screen, around the
                    // arrows drawn at y 128 for the player's row and y 245 for the opponent's row.
                    menuBounds = new int[4][4];

                    menuBounds[0][0] = menuSprites.getFrameX(16);
                    menuBounds[0][1] = menuSprites.getFrameY(16);
                    menuBounds[0][2] = menuSprites.getFrameWidth(16);
                    menuBounds[0][3] = menuSprites.getFrameHeight(16);
                    menuBounds[0][0] += 50;
                    menuBounds[0][1] += 118;
                    menuBounds[0][2] += 20;
                    menuBounds[0][3] += 20;

                    menuBounds[1][0] = menuSprites.getFrameX(15);
                    menuBounds[1][1] = menuSprites.getFrameY(15);
                    menuBounds[1][2] = menuSprites.getFrameWidth(15);
                    menuBounds[1][3] = menuSprites.getFrameHeight(15);
                    menuBounds[1][0] += 170;
                    menuBounds[1][1] += 118;
                    menuBounds[1][2] += 20;
                    menuBounds[1][3] += 20;


                    menuBounds[2][0] = menuSprites.getFrameX(16);
                    menuBounds[2][1] = menuSprites.getFrameY(16);
                    menuBounds[2][2] = menuSprites.getFrameWidth(16);
                    menuBounds[2][3] = menuSprites.getFrameHeight(16);
                    menuBounds[2][0] += 50;
                    menuBounds[2][1] += 235;
                    menuBounds[2][2] += 20;
                    menuBounds[2][3] += 20;

                    menuBounds[3][0] = menuSprites.getFrameX(15);
                    menuBounds[3][1] = menuSprites.getFrameY(15);
                    menuBounds[3][2] = menuSprites.getFrameWidth(15);
                    menuBounds[3][3] = menuSprites.getFrameHeight(15);
                    menuBounds[3][0] += 170;
                    menuBounds[3][1] += 235;
                    menuBounds[3][2] += 20;
                    menuBounds[3][3] += 20;

                    initStep++;
                }
                if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    releaseFlags();
                    state = 0;
                    initStep = -1;
                    time = 0;
                } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // The first select moves from the player's team to the opponent row. The
                    // second select leaves for the settings screen.
                    if (itemCursor == 0) {
                        itemCursor = (itemCursor + 1) % 2;
                    } else {
                        releaseFlags();
                        state = 1;
                        initStep = -1;
                        time = 0;
                    }
                } else if (CricketGameCanvas.wasJustPressed(1) || (itemCursor == 0 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[0][0], menuBounds[0][1], menuBounds[0][2], menuBounds[0][3])) || (itemCursor == 1 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[2][0], menuBounds[2][1], menuBounds[2][2], menuBounds[2][3]))) {
                    if (itemCursor == 0) {
                        // If the player's team lands on the opponent's index, the opponent is
                        // pushed one step the other way. For example, team 0 against opponent 13,
                        // stepping back, gives team 13 and pushes the opponent to 0.
                        team1Index = (team1Index + maxTeams - 1) % maxTeams;
                        if (team2Index == team1Index) {
                            team2Index = (team2Index + 1) % maxTeams;
                            team2 = Collision.getString(60 + team2Index);
                        }
                        team1 = Collision.getString(60 + team1Index);
                    } else {
                        team2Index = (team2Index + maxTeams - 1) % maxTeams;
                        if (team2Index == team1Index) {
                            team2Index = (team2Index + maxTeams - 1) % maxTeams;
                        }
                        team2 = Collision.getString(60 + team2Index);
                    }
                } else if (CricketGameCanvas.wasJustPressed(2) || (itemCursor == 0 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[1][0], menuBounds[1][1], menuBounds[1][2], menuBounds[1][3])) || (itemCursor == 1 && Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[3][0], menuBounds[3][1], menuBounds[3][2], menuBounds[3][3]))) {
                    if (itemCursor == 0) {
                        // Example of a forward step: team 0 against opponent 1 becomes team 1
                        // against opponent 0.
                        team1Index = (team1Index + 1) % maxTeams;
                        if (team2Index == team1Index) {
                            team2Index = (team2Index + maxTeams - 1) % maxTeams;
                            team2 = Collision.getString(60 + team2Index);
                        }
                        team1 = Collision.getString(60 + team1Index);
                    } else {
                        // The opponent skips over the player's team. With team 3 and opponent 2,
                        // one step forward lands the opponent on 4.
                        team2Index = (team2Index + 1) % maxTeams;
                        if (team2Index == team1Index) {
                            team2Index = (team2Index + 1) % maxTeams;
                        }
                        team2 = Collision.getString(60 + team2Index);
                    }
                }
                break;

            case 3:
                if (initStep == -1) {
                    // Squad screen initialisation: the player's squad is read from the file named
                    // by string 75 plus team1Index. Both XI arrays are created with eleven slots
                    // for reloadSquad to fill.
                    availablePlayers = Collision.loadPlayers("/" + Collision.getString(75 + team1Index) + ".bin");
                    team1Opening = new Batter[11];
                    team2Opening = new Batter[11];
                    selectedIndex = -1;
                    // The spacing is measured from the sprite, so the list follows the height of
                    // the row frame.
                    offset = selectionSprites.getFrameHeight(2);
                    offset += 2;
                    blinkTimer = 0;

                    keySprites = new Sprite("/ts_keys.png", "/ts_keys.bin");
                    keySprites.load();

                    // Three key hit boxes, all at y 267 and 20 pixels larger than their frame:
                    // index 0 is the next-player key at x 60, 1 the previous-player key at x 180,
                    // and 2 the OK key at x 120.
                    menuBounds = new int[3][4];

                    menuBounds[0] = keySprites.getFrameBounds(1);
                    menuBounds[0][0] += 60;
                    menuBounds[0][1] += 267;
                    menuBounds[0][2] += 20;
                    menuBounds[0][3] += 20;


                    menuBounds[1] = keySprites.getFrameBounds(2);
                    menuBounds[1][0] += 180;
                    menuBounds[1][1] += 267;
                    menuBounds[1][2] += 20;
                    menuBounds[1][3] += 20;


                    menuBounds[2] = keySprites.getFrameBounds(0);
                    menuBounds[2][0] += 120;
                    menuBounds[2][1] += 267;
                    menuBounds[2][2] += 20;
                    menuBounds[2][3] += 20;
                    // The cursor starts on the first player.
                    itemCursor = 0;
                    initStep++;
                }

                if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    state = 1;
                    initStep = -1;
                    time = 0;
                } else if (CricketGameCanvas.wasJustPressed(32) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // Code 32, or a tap on the bottom left corner, confirms the line-up.
                    // reloadSquad fixes both XIs and the toss follows.
                    reloadSquad();
                    state = 4;
                    initStep = -1;
                    time = 0;
                } else if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[2][0], menuBounds[2][1], menuBounds[2][2], menuBounds[2][3])) {

                    // first press marks a player, second press swaps him with the one under the cursor
                    if (selectedIndex == -1) {
                        // Example: marking row 2 and then pressing again with the cursor on row 12
                        // swaps those two players, moving a reserve into the XI. Pressing twice on
                        // the same row leaves the order unchanged.
                        selectedIndex = itemCursor;
                    } else {
                        Batter temp = availablePlayers[itemCursor];
                        availablePlayers[itemCursor] = availablePlayers[selectedIndex];
                        availablePlayers[selectedIndex] = temp;
                        selectedIndex = -1;
                    }
                } else if (CricketGameCanvas.isHeld(4) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[1][0], menuBounds[1][1], menuBounds[1][2], menuBounds[1][3])) {

                    // isHeld fires every frame while the key is held, so the cursor moves one row
                    // per frame and stops at 0. The on-screen key at x 180 moves the cursor up.
                    itemCursor--;
                    if (itemCursor < 0) {
                        itemCursor = 0;
                    }
                } else if (CricketGameCanvas.isHeld(8) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[0][0], menuBounds[0][1], menuBounds[0][2], menuBounds[0][3])) {

                    // The cursor stops at the last player rather than wrapping.
                    itemCursor++;
                    if (itemCursor >= availablePlayers.length) {
                        itemCursor = availablePlayers.length - 1;
                    }
                }

                // Drives the blinking prompt in drawSquadSelection, cycling through 0..9.
                blinkTimer++;
                blinkTimer %= 10;
                break;

            case 4:
                if (initStep == -1) {
                    // Toss initialisation: the screen opens with tossWon true and callingToss
                    // false, so outside practice it starts at the You Won choice. The sprite goes
                    // into the static field MatchScreen.menuSprite, which paint also draws from.
                    callingToss = false;
                    tossWon = true;
                    choice = 0;
                    MatchScreen.menuSprite = new Sprite("/menu.png", "/menu.bin");
                    MatchScreen.menuSprite.load();
                    initStep++;
                }
                if (CricketGameCanvas.pointerX != -1) {
                    int val = -1;

                    int boxWidth = MatchScreen.menuSprite.getFrameWidth(14);
                    int boxHeight = MatchScreen.menuSprite.getFrameHeight(14);
                    // Tap targets follow what paint shows: two options at y 145 and 195 when
                    // calling, and at 165 and 195 when choosing. After a lost toss nothing is
                    // shown to pick, so no option is hit.
                    if (callingToss == true) {
                        if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), 145 - (boxHeight >> 1), boxWidth, boxHeight)) {
                            val = 0;
                        } else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), 145 + 50 - (boxHeight >> 1), boxWidth, boxHeight)) {
                            val = 1;
                        }
                    } else {
                        if (mode == 3) {
                            if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), 165 - (boxHeight >> 1), boxWidth, boxHeight)) {
                                val = 0;
                            } else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), 195 - (boxHeight >> 1), boxWidth, boxHeight)) {
                                val = 1;
                            }
                        } else if (tossWon == true) {
                            if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), 165 - (boxHeight >> 1), boxWidth, boxHeight)) {
                                val = 0;
                            } else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (boxWidth >> 1), 195 - (boxHeight >> 1), boxWidth, boxHeight)) {
                                val = 1;
                            }
                        }

                    }
                    // As in the menus, a tap on the other option selects it, and a tap on the
                    // selected option or on the bottom left corner confirms.
                    if (val != -1 && val != choice) {
                        choice = val;
                    } else if (val != -1 || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                        if (callingToss == true) {
                            callingToss = false;
                            // The call wins when choice equals Collision.random(2), and a win
                            // resets choice to 0 so BAT is highlighted. A loss gives the decision
                            // to the opponent, named from team2Index, through a second random draw
                            // in which 0 means the player bats first.
                            int rtoss = Collision.random(2);
                            if (choice == rtoss) {
                                tossWon = true;
                                choice = 0;
                            } else {
                                tossWon = false;
                                choiceTeamString = Collision.getString(60 + team2Index);
                                int rchoice = Collision.random(2);
                                if (rchoice == 0) {
                                    electedBat = true;
                                } else {
                                    electedBat = false;
                                }
                            }

                        } else {
                            // Confirming a choice starts the match in state 8. After a lost toss,
                            // electedBat keeps the opponent's random decision, and confirming just
                            // continues.
                            if (mode == 3) {
                                if (choice == 0) {
                                    electedBat = true;
                                } else {
                                    electedBat = false;
                                }

                                // The bat or bowl choice is fixed here, before the match in state
                                // 8 is built.
                                state = 8;
                                initStep = -1;
                                time = 0;
                            } else {
                                if (tossWon == true) {
                                    if (choice == 0) {
                                        electedBat = true;
                                    } else {
                                        electedBat = false;
                                    }
                                }

                                state = 8;
                                initStep = -1;
                                time = 0;
                            }
                        }
                    }

                }
                // Back returns to the main menu in practice mode, and to squad selection
                // otherwise.
                if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    if (mode == 3) {
                        state = 0;
                    } else {
                        state = 3;
                    }
                    initStep = -1;
                }
                // Codes 4 and 8 both flip between the two options.
                if (CricketGameCanvas.wasJustPressed(4)) {
                    choice = 1 - choice;
                } else if (CricketGameCanvas.wasJustPressed(8)) {
                    choice = 1 - choice;
                } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)) {
                    // Confirming with a key mirrors the tap handling above.
                    if (callingToss == true) {
                        callingToss = false;
                        int rtoss = Collision.random(2);
                        if (choice == rtoss) {
                            tossWon = true;
                            choice = 0;
                        } else {
                            tossWon = false;
                            choiceTeamString = Collision.getString(60 + team2Index);
                            int rchoice = Collision.random(2);
                            if (rchoice == 0) {
                                electedBat = true;
                            } else {
                                electedBat = false;
                            }
                        }

                    } else {
                        if (mode == 3) {
                            if (choice == 0) {
                                electedBat = true;
                            } else {
                                electedBat = false;
                            }

                            state = 8;
                            initStep = -1;
                            time = 0;
                        } else {
                            if (tossWon == true) {
                                if (choice == 0) {
                                    electedBat = true;
                                } else {
                                    electedBat = false;
                                }
                            }

                            state = 8;
                            initStep = -1;
                            time = 0;
                        }
                    }


                }
                break;

            case 7:
                // one resource is loaded per frame while the loading screen is shown
                if (initStep == -1) {
                    // One resource is handled per frame: the splash at time 0, the menu sprite
                    // created at 1 and loaded at 2, and the selection sprite created at 5 and
                    // loaded at 6. Frames 3, 4, 7 and 8 load nothing, and at 9 the main menu takes
                    // over.
                    if (time == 0) {
                        splashImage = Batsman.loadImage("/splash.png");
                    } else if (time == 1) {
                        menuSprites = new Sprite("/menu.png", "/menu.bin");
                    } else if (time == 2) {
                        menuSprites.load();
                    } else if (time == 5) {
                        selectionSprites = new Sprite("/player_selection.png", "/player_selection.bin");
                    } else if (time == 6) {
                        selectionSprites.load();
                    } else if (time == 9) {
                        // The main menu starts with initStep still -1, so it loads its strings on
                        // its first update. loadingImage is no longer drawn after this.
                        state = 0;
                        loadingImage = null;
                    }
                }
                break;

            case 8:
                if (initStep == -1) {
                    // modeIndex from the settings screen is passed to MatchScreen before the match
                    // is built.
                    MatchScreen.mode = modeIndex;
                    // Practice builds a match from the bat or bowl choice alone. The other modes
                    // pass both XIs and both team indices.
                    if (mode == 3) {
                        match = new MatchScreen(electedBat);
                    } else {
                        match = new MatchScreen(team1Opening, team2Opening, team1Index, team2Index, electedBat, false);
                    }
                    splashImage = null;
                    // Menu and selection sprites are unloaded while the match runs, and loaded
                    // again below when it ends.
                    menuSprites.unload();
                    menuSprites = null;
                    selectionSprites.unload();
                    selectionSprites = null;
                    initStep++;
                }
                // When the match is left, menu assets are reloaded. A finished match (state 17)
                // reopens choose sides (state 2); the pause menu returns control to the container.
                if (match.update() == false) {
                    boolean finished = match.state == 17;
                    match = null;
                    initStep = -1;
                    splashImage = Batsman.loadImage("/splash.png"); // reload splash image

                    menuSprites = new Sprite("/menu.png", "/menu.bin");
                    menuSprites.load();

                    // load the selection sprites
                    selectionSprites = new Sprite("/player_selection.png", "/player_selection.bin");
                    selectionSprites.load();
                    initStep = -1;
                    state = 2;
                    // A finished match leaves this screen on choose sides and returns true.
                    // Otherwise, false hands control back to the container with nextState as last
                    // set.
                    return finished;
                }
                return true;

            case 9:
                if (initStep == -1) {
                    // Single-team picker for modes 1 and 2: only the player's team is chosen,
                    // cycling through 14 teams. team2Index keeps its previous value.
                    maxTeams = 14;
                    team1Index = 0;
                    team1 = Collision.getString(60 + team1Index);
                    itemCursor = 0;

                    flagSprites = new Sprite("/flags.png", "/flags.bin");
                    flagSprites.load();

                    // Two hit boxes around the arrows drawn at y 170, with the same 10 pixel
                    // margin.
                    menuBounds = new int[2][4];

                    menuBounds[0][0] = menuSprites.getFrameX(16);
                    menuBounds[0][1] = menuSprites.getFrameY(16);
                    menuBounds[0][2] = menuSprites.getFrameWidth(16);
                    menuBounds[0][3] = menuSprites.getFrameHeight(16);
                    menuBounds[0][0] += 50;
                    menuBounds[0][1] += 160;
                    menuBounds[0][2] += 20;
                    menuBounds[0][3] += 20;

                    menuBounds[1][0] = menuSprites.getFrameX(15);
                    menuBounds[1][1] = menuSprites.getFrameY(15);
                    menuBounds[1][2] = menuSprites.getFrameWidth(15);
                    menuBounds[1][3] = menuSprites.getFrameHeight(15);
                    menuBounds[1][0] += 170;
                    menuBounds[1][1] += 160;
                    menuBounds[1][2] += 20;
                    menuBounds[1][3] += 20;

                    initStep++;
                }
                if (CricketGameCanvas.wasJustPressed(64) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                    state = 0;
                    initStep = -1;
                    time = 0;
                } else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
                    // Select goes to match settings, which for modes 1 and 2 hands control back to
                    // the container on confirm.
                    state = 1;
                    initStep = -1;
                    time = 0;

                } else if (CricketGameCanvas.wasJustPressed(1) || (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[0][0], menuBounds[0][1], menuBounds[0][2], menuBounds[0][3]))) {
                    // The index wraps: one step back from team 0 gives team 13.
                    team1Index = (team1Index + maxTeams - 1) % maxTeams;
                    team1 = Collision.getString(60 + team1Index);
                } else if (CricketGameCanvas.wasJustPressed(2) || (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, menuBounds[1][0], menuBounds[1][1], menuBounds[1][2], menuBounds[1][3]))) {
                    team1Index = (team1Index + 1) % maxTeams;
                    team1 = Collision.getString(60 + team1Index);
                }
                break;

            case 10:
                return updateResumeMenu();

            default:
                break;
        }
        // Keeps the counter in 0..9, matching the loading sequence that ends at 9.
        time++;
        time %= 10;
        return true;
    }

    /**
     * Paint appropriate menu for a given action
     * @param g
     */
    public final void paint(Graphics g) {
        switch (state) {

            case 0:
                // Screens draw nothing while initStep is -1, because update has not loaded their
                // data yet.
                if (initStep == -1) {
                    break;
                }

                drawBackground(g);

                menuSprites.drawFrame(g, 0, 0, 0);

                // draw the strings
                CricketGameCanvas.font.setStyle(0);

                // set the text
                CricketGameCanvas.font.drawString(g, "Modes", 10, 25, 6);

                CricketGameCanvas.drawMenuItems(g, menuText, cursor, menuSprites);


                // draw the soft key texts
                CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
                break;

            case 1:
                // The settings can also be loaded from paint, in which case that frame draws
                // nothing.
                if (initStep == -1) {
                    loadMatchSettings();
                    break;
                }

                Collision.prepare(g);
                // set  the background
                drawBackground(g);

                // set the menu sprite
                menuSprites.drawFrame(g, 0, 0, 0);

                // set the menu frame sprite
                Collision.drawPatch(g, menuSprites.getFrameBounds(3), patchImage);
                menuSprites.drawFrame(g, 3, 0, 0);

                // draw the menu and their selection
                // draw the text
                CricketGameCanvas.font.setStyle(0);

                // set small font
                CricketGameCanvas.smallFont.setStyle(0);

                CricketGameCanvas.font.drawString(g, matchSettingTitle, 10, 25, 6);
                CricketGameCanvas.font.setStyle(1);
                CricketGameCanvas.font.drawString(g, matchSettingText, 120, 115, 3);

                // Only the row under the cursor gets the highlight frame and arrows. The values of
                // both rows are always drawn.
                if (itemCursor == 0) {
                    menuSprites.drawFrame(g, 4, 120, 150);
                    menuSprites.drawFrame(g, 16, 60, 150);
                    menuSprites.drawFrame(g, 15, 180, 150);
                }
                // settingOptions[modeIndex] is the text of the mode currently chosen.
                CricketGameCanvas.smallFont.drawString(g, settingOptions[modeIndex], 120, 150, 3);
                CricketGameCanvas.font.drawString(g, matchSettingEndText, 120, 190, 3);

                if (itemCursor == 1) {
                    menuSprites.drawFrame(g, 4, 120, 225);
                    menuSprites.drawFrame(g, 16, 60, 225);
                    menuSprites.drawFrame(g, 15, 180, 225);
                }
                // The overs row shows the value from Tables.overs, not the overOption strings.
                CricketGameCanvas.smallFont.drawString(g, "" + Tables.overs[oversIndex], 120, 225, 3);

                // draw the soft key texts
                CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
                break;

            case 2:
                if (initStep == -1) {
                    break;
                }

                Collision.prepare(g);
                drawBackground(g);

                // set the menu sprite
                menuSprites.drawFrame(g, 0, 0, 0);

                CricketGameCanvas.font.setStyle(0);

                CricketGameCanvas.font.drawString(g, "Choose Sides", 10, 25, 6);

                // Panel frame 5 is drawn over a patch of the same bounds, the pattern used for
                // every panel in these screens.
                Collision.drawPatch(g, menuSprites.getFrameBounds(5), patchImage);
                menuSprites.drawFrame(g, 5, 0, 0);

                // select team
                if (itemCursor == 0) {
                    // draw arrow
                    menuSprites.drawFrame(g, 16, 60, 128);
                    menuSprites.drawFrame(g, 15, 180, 128);
                    CricketGameCanvas.font.setStyle(1);
                } else {
                    CricketGameCanvas.font.setStyle(0);
                }
                // Team names sit 33 pixels above the flag. The flag is frame team1Index of
                // flagSprites, centred at (120, 128).
                CricketGameCanvas.font.drawString(g, team1, 120, 128 - 33, 3);
                flagSprites.drawFrame(g, team1Index, 120, 128);

                // select opponent team
                if (itemCursor == 1) {
                    // draw arrow
                    Collision.drawPatch(g, menuSprites.getFrameBounds(6), patchImage);
                    menuSprites.drawFrame(g, 6, 0, 0);
                    menuSprites.drawFrame(g, 16, 60, 128 + 117);
                    menuSprites.drawFrame(g, 15, 180, 128 + 117);
                    CricketGameCanvas.font.setStyle(1);
                    CricketGameCanvas.font.drawString(g, team2, 120, 128 + 117 - 33, 3);
                    flagSprites.drawFrame(g, team2Index, 120, 128 + 117);
                }

                // draw the soft key texts
                CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
                break;

            case 3:
                drawSquadSelection(g);
                break;

            case 4:
                if (initStep == -1) {
                    break;
                }
                Collision.prepare(g);
                drawBackground(g);
                MatchScreen.menuSprite.drawFrame(g, 0, 0, 0);

                // Three layouts: the Heads or Tails call, the BAT or BOWL choice for practice or a
                // won toss, and the opponent's decision after a lost toss.
                if (callingToss == true) {
                    Collision.drawPatch(g, MatchScreen.menuSprite.getFrameBounds(7), patchImage);
                    MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);
                    CricketGameCanvas.font.setStyle(0);
                    CricketGameCanvas.font.drawString(g, "Toss", 10, 25, 6);
                    CricketGameCanvas.font.setStyle(0);
                    if (choice == 0) {
                        // Frame 14 marks the highlighted option and frame 13 the other, for both
                        // rows.
                        MatchScreen.menuSprite.drawFrame(g, 14, 120, 145);
                    } else {
                        MatchScreen.menuSprite.drawFrame(g, 13, 120, 145);
                    }
                    CricketGameCanvas.font.drawString(g, "Heads", 120, 145, 3);
                    if (choice == 1) {
                        MatchScreen.menuSprite.drawFrame(g, 14, 120, 195);
                    } else {
                        MatchScreen.menuSprite.drawFrame(g, 13, 120, 195);
                    }
                    CricketGameCanvas.font.drawString(g, "Tails", 120, 195, 3);
                } else {
                    if (mode == 3) {
                        Collision.drawPatch(g, MatchScreen.menuSprite.getFrameBounds(7), patchImage);
                        MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);
                        CricketGameCanvas.font.setStyle(0);
                        CricketGameCanvas.font.drawString(g, "Practice", 10, 25, 6);
                        CricketGameCanvas.font.setStyle(1);
                        CricketGameCanvas.font.drawString(g, "Please Choose", 120, 140, 3);
                        CricketGameCanvas.font.setStyle(0);
                        if (choice == 0) {
                            MatchScreen.menuSprite.drawFrame(g, 14, 120, 165);
                        } else {
                            MatchScreen.menuSprite.drawFrame(g, 13, 120, 165);
                        }
                        CricketGameCanvas.font.drawString(g, "BAT", 120, 165, 3);
                        if (choice == 1) {
                            MatchScreen.menuSprite.drawFrame(g, 14, 120, 195);
                        } else {
                            MatchScreen.menuSprite.drawFrame(g, 13, 120, 195);
                        }
                        CricketGameCanvas.font.drawString(g, "BOWL", 120, 195, 3);
                    } else if (tossWon == true) {
                        Collision.drawPatch(g, MatchScreen.menuSprite.getFrameBounds(7), patchImage);
                        MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);
                        CricketGameCanvas.font.setStyle(0);
                        CricketGameCanvas.font.drawString(g, "Toss", 10, 25, 6);
                        CricketGameCanvas.font.setStyle(1);
                        CricketGameCanvas.font.drawString(g, "You Won", 120, 120, 3);
                        CricketGameCanvas.font.drawString(g, "Please Choose", 120, 140, 3);
                        CricketGameCanvas.font.setStyle(0);
                        if (choice == 0) {
                            MatchScreen.menuSprite.drawFrame(g, 14, 120, 165);
                        } else {
                            MatchScreen.menuSprite.drawFrame(g, 13, 120, 165);
                        }
                        CricketGameCanvas.font.drawString(g, "BAT", 120, 165, 3);
                        if (choice == 1) {
                            MatchScreen.menuSprite.drawFrame(g, 14, 120, 195);
                        } else {
                            MatchScreen.menuSprite.drawFrame(g, 13, 120, 195);
                        }
                        CricketGameCanvas.font.drawString(g, "BOWL", 120, 195, 3);
                    } else {
                        Collision.drawPatch(g, MatchScreen.menuSprite.getFrameBounds(7), patchImage);
                        MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);
                        CricketGameCanvas.font.setStyle(0);
                        CricketGameCanvas.font.drawString(g, "Toss", 10, 25, 6);
                        CricketGameCanvas.font.setStyle(1);
                        CricketGameCanvas.font.drawString(g, "You Lost", 120, 120, 3);
                        // electedBat is from the player's side, so false reads as the opponent
                        // batting first.
                        if (electedBat == false) {
                            CricketGameCanvas.font.drawWrapped(g, choiceTeamString + " Has Elected To Bat First", 120, 153, 3, 120);
                        } else {
                            CricketGameCanvas.font.drawWrapped(g, choiceTeamString + " Has Elected To Bowl First", 120, 153, 3, 120);
                        }
                    }
                }
                CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);

                break;

            case 7:
                if (initStep == -1) {
                    // Clears the 240 by 320 screen to black before the loading animation. White is
                    // set for the animation and black is restored after it.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 240, 320);
                    g.setColor(255, 255, 255);
                    Collision.drawLoading(g, time, loadingImage, patchImage);
                    g.setColor(0, 0, 0);
                }
                break;

            case 8:
                // The match object exists only after update has initialised this state.
                if (initStep != -1) {
                    match.paint(g);
                }
                break;

            case 9:
                if (initStep == -1) {
                    break;
                }

                Collision.prepare(g);
                drawBackground(g);

                menuSprites.drawFrame(g, 0, 0, 0);

                CricketGameCanvas.font.setStyle(0);
                CricketGameCanvas.font.drawString(g, "Pick A Team", 10, 25, 6);

                Collision.drawPatch(g, menuSprites.getFrameBounds(9), patchImage);
                menuSprites.drawFrame(g, 9, 0, 0);

                menuSprites.drawFrame(g, 16, 60, 170);
                menuSprites.drawFrame(g, 15, 180, 170);

                CricketGameCanvas.font.setStyle(0);
                CricketGameCanvas.font.drawString(g, team1, 120, 170 - 31, 3);
                flagSprites.drawFrame(g, team1Index, 120, 170);

                // draw the soft key texts
                CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
                break;

            case 10:
                if (initStep == -1) {
                    break;
                }

                drawBackground(g);

                menuSprites.drawFrame(g, 0, 0, 0);

                // draw the strings
                CricketGameCanvas.font.setStyle(0);
                // set the text
                CricketGameCanvas.font.drawString(g, "Resume", 10, 25, 6);

                if (confirmingNewGame == false) {
                    CricketGameCanvas.drawMenuItems(g, menuText, cursor, menuSprites);
                } else {
                    // The question is centred on frame 3 of menuSprites and wrapped 10 pixels
                    // narrower than it. For bounds {20, 80, 200, 120}, the text is centred on
                    // (120, 140) with a width of 190.
                    int bounds[] = menuSprites.getFrameBounds(3);
                    Collision.drawPatch(g, bounds, patchImage);
                    int posx = bounds[0] + (bounds[2] >> 1);
                    int posy = bounds[1] + (bounds[3] >> 1);

                    menuSprites.drawFrame(g, 3, 0, 0);
                    CricketGameCanvas.font.setStyle(0);
                    CricketGameCanvas.font.drawWrapped(g, "Your Progress Will Be Lost.Are You Sure?", posx, posy, 3, bounds[2] - 10);
                }

                // draw the soft key texts
                CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
                break;

            default:
                break;
        }
    }

    /**
     * Draw the background for the specified screen
     * @param g
     */
    private void drawBackground(Graphics g) {
        // Every menu screen starts from the splash image, with the white patch image laid over the
        // full 240 by 320 area.
        g.drawImage(splashImage, 0, 0, 0);
        Collision.drawPatch(g, new int[]{0, 0, 240, 320}, whitePatchImage);
    }

    /**
     * If match running, pause the match
     */
    public final void pause() {
        // Only a running match has anything to pause. In menu states the call does nothing.
        if (state == 8) {
            match.pauseGame();
        }
    }
}
