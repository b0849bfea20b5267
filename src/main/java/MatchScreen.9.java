import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// In-match screen: paints the match scene and runs the pause menu with its
// settings, bowler-type, bowling-side and confirmation sub-menus.
public final class MatchScreen {

    private PitchSimulation pitch;
    private Scoreboard hud;
    private SceneParticles overlay;
    private BallSprite aimPointer;

    /**
     * While true, the hint panel is drawn and the pause menu offers batsman and bowler type
     * instead of simulate and scorecard.
     */
    private boolean paused = false;

    public static int mode = 1;

    /** Second line shown under the hint text. */
    private String commentaryText;

    /** -1 until the pause menu has been set up. */
    private byte phase = -1;

    private static boolean loaded;

    static boolean edgeFlagA;
    static boolean ballDelivered;
    static boolean ballBowled;
    static boolean ballCaught;

    private Innings match;

    private Sprite animSprites;
    private Sprite ballAnimation;
    private Sprite ballSprite;
    public static int[][] aimZones;
    /** Holds the chosen bowler type. */
    private Batter batterCell;
    /** Holds the chosen bowling side. */
    private Batter batter;
    public static int frameCount;
    public static Image panelImage;
    private static Image backdropImage;
    public static Sprite menuSprite;
    private int curSetting = 0;
    /**
     * When false, the pause menu gains "CHANGE BOWLING SIDE".
     */
    private boolean batting = true;

    public int state = -1;
    /**
     * syncPending copies this back into state. The value 4 decides whether the full menu list is
     * kept.
     */
    private int previousState = -1;
    private Image ballImage2;
    private Image shadowImage;
    private Image overlayImage;
    private byte frameCounter;
    /** Shadow x position, in hundredths of a pixel. */
    private int ballX = 0;
    /** Shadow y position, in hundredths of a pixel. */
    private int ballCount = 0;
    private int aimMin = -5;
    private int aimMax = 5;
    private int bowlStyle = 2;
    private int ballX2;
    private int ballY;
    private boolean hasBall = false;
    private boolean bonusChance = false;
    private boolean bowledFlag = false;
    private boolean caughtFlag = false;
    private boolean aiTurn;
    private int aiCounter = 0;
    private String hintText;
    private static String[] menuLabels;

    /** Highlighted menu row, or the selected field setting in the field editor. */
    private byte cursorIndex;
    /** Touch rects {x, y, w, h} of the previous/next arrows of the field editor. */
    private int[][] itemBounds;
    private boolean flagInit;
    /** True while the field setting editor is open. */
    private boolean exitRequested;
    private boolean canConfirm;
    private boolean dirty2;
    /** Open sub-menu, or -1 for the main pause menu. */
    private int lastOutcome;

    private static String[] helpTextsA;

    private static String[] helpTextsB;

    private static String[] handOptions;

    private void renderGame(Graphics graphics) {
        paintHud(graphics);
        // The overlay and the aim pointer are hidden while paused.
        if (!paused) {
            overlay.paint(graphics);
            aimPointer.paint(graphics);
        }
        // When caught, the shadow and ball are drawn first so the pitch and scoreboard paint over
        // them. Otherwise they are drawn on top (see below).
        if (caughtFlag) {
            // Positions are stored in hundredths of a pixel. For example, ballX 12050 lands at x
            // 120. Anchor 3 centres the image on that point.
            graphics.drawImage(shadowImage, ballX / 100, ballCount / 100, 3);
            graphics.drawImage(ballImage2, ballX2, ballY, 3);
        }
        pitch.paint(graphics);
        drawBallImage(graphics);
        // A bowled or caught ball switches the scoreboard to its compact form.
        if (bowledFlag || caughtFlag) {
            hud.paintCompact(graphics);
        } else {
            hud.paint(graphics);
        }
        if (!caughtFlag) {
            graphics.drawImage(shadowImage, ballX / 100, ballCount / 100, 3);
            graphics.drawImage(ballImage2, ballX2, ballY, 3);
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
        // The panel is drawn only on frames where aiCounter is a multiple of 4, and never while
        // hintText is null.
        if (hintText != null && aiCounter % 4 == 0) {
            Collision.drawPanel(graphics, new int[]{0, 200, 240, 80}, panelImage);
            CricketGameCanvas.smallFont.setStyle(0);
            CricketGameCanvas.smallFont.drawWrapped(graphics, hintText, 120, 240, 3, 225);
            CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 120, 320, 33);
            return;
        }
    }

    /**
     * Returns to the state that was active before the menu or editor took over.
     */
    private void syncPending() {
        state = previousState;
    }

    /** Pause menu input; returns false when the match is to be left. */
    private boolean handleInput2() {
        // The menu is set up once. phase becomes 0 below, and drawPauseMenu draws nothing until
        // then.
        if (phase == -1) {
            // While the field editor is open, the label lists are kept as they are.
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
                // When previousState is not 4, this replaces whichever list was built above with
                // the short four-entry list.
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
            // The next arrow is drawn at x 180, y 100 in drawPauseMenu. The box grows by 20 only
            // to the right and downward, because x and y are not moved back.
            itemBounds[1][0] += 180;
            itemBounds[1][1] += 100;
            itemBounds[1][2] += 20;
            itemBounds[1][3] += 20;
            cursorIndex = 0;
            flagInit = false;
            dirty2 = false;
            phase++;
        }
        // While a sub-menu is open, only that sub-menu reads input. The method returns true after
        // it, except on the main-menu confirmation.
        if (lastOutcome != -1) {
            switch (lastOutcome) {
                case 0: {
                    // Sound/Vibration sub-menu.
                    if (CricketGameCanvas.pointerX != -1) {
                        int spacing = 25 + CricketGameCanvas.font.lineHeight();
                        // Rows are laid out exactly as drawOptionList lays them out, so these
                        // numbers must change together with it. The product is halved before it is
                        // subtracted. For example, a line height of 15 gives a spacing of 40, and
                        // 2 rows give top = 160 - 40 = 120, with the second row at 160.
                        int top = 160 - (spacing * helpTextsA.length >> 1);
                        int hit = -1;
                        int w = menuSprite.frameWidth(2);
                        int h = menuSprite.frameHeight(2);
                        for (int hi = 0; hi < helpTextsA.length; hi++) {
                            // Each hit box is the size of sprite frame 2, centred on x 120 and on
                            // the row's y. The first matching row wins.
                            if (Collision.inRect(CricketGameCanvas.pointerX,
                                    CricketGameCanvas.pointerY,
                                    120 - (w >> 1), top - (h >> 1), w, h)) {
                                hit = hi;
                                break;
                            }
                            top += spacing;
                        }
                        // A tap outside every row leaves hit at -1 and does nothing here. A tap on
                        // a row that is not highlighted only moves the highlight.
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
                            // Moves forward one row and wraps from the last row back to 0.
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
                        // Adding the length before the modulo keeps the result non-negative. For
                        // example, cursor 0 with 2 rows gives (0 + 2 - 1) % 2 = 1, the last row.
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
                                // This is set before the type setter runs, so applyBowlingSettings
                                // always takes its bowlerTypeSet branch after a choice made in
                                // this sub-menu.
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
                            // A tap has already moved cursorIndex to the tapped row, so keys and
                            // taps pick from the same index.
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
                                // Index 0 is "LEFT HAND" in handOptions. Reordering that array
                                // swaps which side is applied.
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
                    // initStep is reset before returning false. The false result is the only way
                    // this method reports that the match should be left.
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
                    // Select here ends the application through destroyApp(true).
                    MBL_DEFAULT.instance.destroyApp(true);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
        if (flagInit) {
            // While flagInit is set, input goes to match.tick(). Once it returns false, the pause
            // menu takes input again.
            if (!match.tick()) {
                flagInit = false;
            }
        } else if (exitRequested) {
            // Field setting editor: previous/next arrows, select applies the setting.
            if (CricketGameCanvas.wasJustPressed(64)
                    || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
                // Back closes the editor and restores the previous state without committing.
                syncPending();
                exitRequested = false;
            } else if (CricketGameCanvas.wasJustPressed(1)
                    || CricketGameCanvas.wasJustPressed(0x8000)
                    || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, itemBounds[0][0], itemBounds[0][1], itemBounds[0][2], itemBounds[0][3])) {
                // With aiTurn there are 4 choices, otherwise 12. Both wrap, and the +4 and +12
                // keep the decrement non-negative.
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
                // The choice is committed only while canConfirm is true. Back leaves curSetting
                // unchanged.
                curSetting = cursorIndex;
                syncPending();
                loadFielders();
                exitRequested = false;
                // The cursor is reset because the main menu reuses it as its row index.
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
                // Back only restores state from previousState. The menu set-up stays in place.
                syncPending();
            }
        }
        return true;
    }

    /** Sets the aim zone and bowler animation for the chosen bowler type. */
    private void applyBowlingSettings() {
        if (batterCell.bowlerTypeSet) {
            // With bowlerTypeSet, off spin uses style 4 and aim -2..5, and leg spin uses style 3
            // and -5..2. Without it the two are swapped. Fast is always style 2 with -3..3.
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
        // Arm 1 is used for a left-handed batterCell, arm 0 otherwise.
        if (batterCell.isLeftHanded()) {
            hud.setArm(1);
        } else {
            hud.setArm(0);
        }
        // Style 0 is used after a choice in the bowler-type sub-menu, style 1 otherwise. The frame
        // is then reset to 0 before restarting.
        if (batterCell.bowlerTypeSet) {
            hud.setStyle(0);
        } else {
            hud.setStyle(1);
        }
        hud.setFrame(0);
        hud.restart();
    }

    private void drawPauseMenu(Graphics graphics) {
        // Nothing is drawn until handleInput2 has run its set-up.
        if (phase == -1) {
            return;
        }
        if (lastOutcome != -1) {
            switch (lastOutcome) {
                case 0: {
                    drawBackdrop(graphics, previousState);
                    Collision.drawPanel(graphics, new int[]{0, 0, 240, 320}, backdropImage);
                    // This works on a copy so that helpTextsA keeps its base labels. The hit tests
                    // only use its length.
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
        // This mirrors the input branches: flagInit, then the field editor, then the main menu.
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
            // Without canConfirm, the editor shows only the blinking notice and a Back key.
            if (canConfirm) {
                int[] rect = animSprites.frameRect(58);
                Collision.drawPanel(graphics, rect, panelImage);
                animSprites.drawFrame(graphics, 58, 0, 0);
                animSprites.drawFrame(graphics, 59, rect[0] + (rect[2] >> 1), rect[1] + (rect[3] >> 1));
                // The layout is centred on the panel. For example, a panel of {20, 40, 200, 160}
                // and a 100x80 overlay give x = 20 + 100 - 50 = 70 and y = 40 + 80 - 40 = 80.
                drawFieldLayout(graphics, rect[0] + (rect[2] >> 1) - (overlayImage.getWidth() >> 1),
                        rect[1] + (rect[3] >> 1) - (overlayImage.getHeight() >> 1), overlayImage.getWidth(),
                        overlayImage.getHeight(), cursorIndex);
                CricketGameCanvas.drawSoftKeys(graphics, "Select", "Back");
                CricketGameCanvas.smallFont.setStyle(0);
                // Every 4 choices share one setting name. For example, cursorIndex 7 shows
                // settingNames[1] followed by " 2".
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(Fielding.settingNames[cursorIndex / 4])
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
        // rows sit at 40, 80 … 240. The touch hit tests in handleInput2 repeat this geometry.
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
}
