import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Match screen: runs the delivery, aiming and shot-selection states of a
 * cricket match and paints the scene for them.
 */
public final class MatchScreen {

    // ── Gameplay objects ──────────────────────────────────────────────
    private Pitch pitch;
    private Scoreboard hud;
    private BallView overlay;
    private BallSprite aimPointer;
    /** When set, the ball overlay and pointer are not painted. */
    private boolean paused = false;
    /** Difficulty index into curveTable (0-2). */
    public static int mode = 1;
    /** Sub-step of the current state; -1 means the state is being entered. */
    private byte phase = -1;
    static boolean edgeFlagA;
    static boolean ballDelivered;
    static boolean ballBowled;
    static boolean ballCaught;
    private Sprite animSprites;
    public static Sprite buttonSprite;         // aiming/crease HUD button sprite
    /**
     * Rows are indexed by the constants below. The aiming code uses AIM_UP, STATE_EXIT, STATE_LOAD
     * and STATE_SAVE for up, down, left and right, and STATE_MENU and STATE_HELP as confirm zones.
     * The SHOT_ constants pick the shot direction.
     */
    public static int[][] aimZones;       // touch zones: x, y, width, height
    private static int SHOT_FORWARD_BUTTON = 12;
    private static int SHOT_BACK_BUTTON = 13;
    private static int SHOT_RESET_BUTTON = 21;
    private static int AIM_UP = 14;
    private static int STATE_LOAD = 15;
    private static int STATE_SAVE = 16;
    private static int STATE_EXIT = 17;
    private static int STATE_MENU = 18;
    private static int STATE_HELP = 19;
    private Batter batterCell;
    private Batter batter;
    public static int frameCount;
    /** true = this player is batting, false = bowling. */
    private boolean batting = true;
    /** Current match state. */
    public int state = -1;
    private int previousState = -1;
    /** Frame counter; used here for blinking. */
    private byte frameCounter;
    private byte resultCode;
    /** Ball X in hundredths. */
    private int ballX = 0;
    /** Ball Y in hundredths. */
    private int ballCount = 0;
    /** Ball height in hundredths. */
    private int angle = 0;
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
    /** AI-chosen pitch point X. */
    private int aimTargetX;
    /** AI-chosen pitch point Y. */
    private int aimTargetY;
    /**
     * These are the release x, start y and start height of the ball in whole units; the flight
     * code multiplies them by 100.
     */
    private int balance = 75;
    private int maxBalance = 200;
    private int minBalance = 100;
    private int difficultyLevel = 10;
    private int[] batterSizeA = Tables.batterReach;
    private int[] batterSizeB = Tables.pitchTarget;
    /**
     * These are pitch-zone weights in percent, 4 rows of 4 read at (row << 2) + column. Each array
     * sums to 100.
     */
    private int[] layoutDefault = { 2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0 };
    private int[] layoutHigh = { 2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0 };
    private int[] layoutWide = { 1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0 };
    /**
     * angleTable and ballTable hold x, y, width and height. They refer to the Tables arrays, so
     * writing them changes those arrays.
     */
    private int[] angleTable = Tables.pitchRect;
    private int[] activeLayout = layoutDefault;
    private int bowlerCol;
    private int keeperRow;
    private int keeperCol;
    private int divisor;
    private int[] swingBaseB = { 28, 21 };
    private int[] swingBaseA = { 34, 26 };
    private int[] timingWindow = { 70, 150 };
    private int[] timingWindowFast = { 120, 150 };
    private int[] timingWindowSpin = { 110, 140 };
    private int[] timingWindowPace = { 90, 120 };
    private int[] timingWindowDefault = { 70, 110 };
    private int rangeDelta = timingWindow[0] - timingWindow[1];
    private int bonusRuns = 0;
    private int skillFactorA = 8;
    private int skillFactorB = 15;
    private int aimOffset;
    private int aimMin = -5;
    private int aimMax = 5;
    private int bowlStyle = 2;
    private int aimTarget;
    private int curBall = 0;
    private int cueTick = -1; // iBatsmanAIShotSelection
    private int ballSpeed = 10; // iBatsmanAITiming
    private int ballBounce = 0; // iBallingFramesTillBatsmanCrease
    private int[] ballTable = Tables.reachRect;
    /** Set once the AI batsman moves towards the ball. */
    private boolean ballInAir = false;
    /**
     * This table is indexed by mode and added to each misread chance: mode 0 raises it by 10, mode
     * 2 lowers it by 10.
     */
    private int[] curveTable = { 10, 0, -10 };
    /**
     * These are per-cell misread chances in percent, in the same 4×4 layout as the pitch weights.
     */
    private int[] fieldWeightA = { 0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0 };
    private int[] fieldWeightB = { 5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0 };
    private int[] fieldWeightC = { 0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0 };
    private int SIDE_LEFT = 1;
    private int shotAggressive = 2;
    /** Selected shot direction: SIDE_LEFT, 0 or shotAggressive. */
    private int direction2 = SIDE_LEFT;
    private int gravity = -500;
    private int bowStyle = 45;
    private int lastHit;
    private boolean bonusChance = false;
    // Shot timing per batter side and shot: fieldSetB[side][shot][1]
    private int[][][] fieldSetB;
    /** Animation frame counter (counts down to 0). */
    private int animFrame;
    /** Set when the soft key opens the menu. */
    private boolean exitRequested;
    private boolean canConfirm;
    // Candidate shots per pitch zone (16) and aim direction (3)
    private int[][][] fieldTemplates;


    /**
     * Starts a delivery: when batting, the AI bowler picks its pitch point
     * from the weighted zone layout; then the batter animation is started.
     */
    private void placeFielders() {
        if (this.batterCell.isSpin()) {
            difficultyLevel = 5;
        } else {
            difficultyLevel = 7;
        }

        if (batting) {
            // Size of the target area on the pitch
            if (this.batter.rightHanded && hud.getReleaseX() < 120 && !this.batter.rightHanded && hud.getReleaseX() > 120) {
                angleTable[2] = this.batterSizeA[0];
                angleTable[3] = this.batterSizeA[1];
            } else {
                angleTable[2] = this.batterSizeB[0];
                angleTable[3] = this.batterSizeB[1];
            }

            // Left edge and top of the target area
            if (this.batter.rightHanded) {
                // Right-handed batters get the area shifted further left of x 120. With width 40
                // the left edge is 120 - 25 = 95, and 120 - 15 = 105 for left-handers.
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
                // Columns are swapped in place, so the chosen layout array itself is changed.
                mirrorLayout(activeLayout);
            }

            // Random pitch position selection within the active zone
            int iRandomPitchZone = Collision.randomInt(100);
            int iCumulativeProbability = 0;
            outerLoop: for (int iPitchLinePitch = 0; iPitchLinePitch < 4; iPitchLinePitch++) {
                for (int iPitchLineLength = 0; iPitchLineLength < 4; iPitchLineLength++) {
                    // Cells are walked row by row at index (row << 2) + column, adding each weight
                    // until the draw falls below the running total. Each layout's 16 weights add
                    // up to 100, matching randomInt(100). If no cell is reached, aimTargetX/Y keep
                    // their previous values.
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
            // When batting, the aim marker snaps to the AI's chosen pitch point.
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
    private void moveBatsman() {
        // Confirm the aim
        if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)
                || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[STATE_MENU][0], aimZones[STATE_MENU][1], aimZones[STATE_MENU][2], aimZones[STATE_MENU][3])) {
            // Confirming sets state 6, but the rest of this frame's movement still runs.
            resultCode = 5;
            state = 6;
        }

        // Move aim by current velocity
        aimY += ballVelY;
        aimX += ballVelX;

        // U/D/L/R input to update velocity (override)
        if (CricketGameCanvas.isHeld(4) || CricketGameCanvas.wasJustPressed(16384) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[AIM_UP][0], aimZones[AIM_UP][1], aimZones[AIM_UP][2], aimZones[AIM_UP][3])) {
            // resultCode follows the keypad digits: 2 up, 8 down, 4 left, 6 right and 5 confirm.
            // drawHud highlights the matching button.
            resultCode = 2;
            ballVelY = -1;
        }
        if (CricketGameCanvas.isHeld(8) || CricketGameCanvas.wasJustPressed(131072) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[STATE_EXIT][0], aimZones[STATE_EXIT][1], aimZones[STATE_EXIT][2], aimZones[STATE_EXIT][3])) {
            resultCode = 8;
            ballVelY = 1;
        }
        if (CricketGameCanvas.isHeld(1) || CricketGameCanvas.wasJustPressed(32768) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[STATE_LOAD][0], aimZones[STATE_LOAD][1], aimZones[STATE_LOAD][2], aimZones[STATE_LOAD][3])) {
            resultCode = 4;
            ballVelX = -1;
        }
        if (CricketGameCanvas.isHeld(2) || CricketGameCanvas.wasJustPressed(65536) || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[STATE_SAVE][0], aimZones[STATE_SAVE][1], aimZones[STATE_SAVE][2], aimZones[STATE_SAVE][3])) {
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

    /**
     * Painting goes back to front, so later calls draw over earlier ones.
     */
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
        // Nothing is drawn while the state is being entered.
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
            // Frames 20..24 are the idle buttons. The one matching the last resultCode is drawn
            // again highlighted.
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
     * Mirrors the pitch layout (reflects left↔right columns).
     */
    private static void mirrorLayout(int[] layout) {
        // This works in place on an array of at least 16 cells in rows of 4. Column c swaps with 3
        // - c, so only columns 0 and 1 are visited.
        for (int iPitchLinePitch = 0; iPitchLinePitch < 4; iPitchLinePitch++) {
            for (int iPitchLineLength = 0; iPitchLineLength < 2; iPitchLineLength++) {
                int iLayoutCellTemp = layout[(iPitchLinePitch << 2) + iPitchLineLength];
                layout[(iPitchLinePitch << 2) + iPitchLineLength] = layout[(iPitchLinePitch << 2)
                        + (4 - iPitchLineLength - 1)];
                layout[(iPitchLinePitch << 2) + (4 - iPitchLineLength - 1)] = iLayoutCellTemp;
            }
        }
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

            // When batting, the delivery starts without input
            boolean iPCFallbackTiming = false;
            // When batting, the release happens on the first frame that passes the menu checks.
            if (batting) {
                iPCFallbackTiming = true;
            }

            if (animFrame > 0) {
                animFrame--;
            }

            if ((!batting && CricketGameCanvas.wasJustPressed(16)) || CricketGameCanvas.wasJustPressed(262144)
                    || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[STATE_HELP][0], aimZones[STATE_HELP][1], aimZones[STATE_HELP][2], aimZones[STATE_HELP][3])
                    || (iPCFallbackTiming)) {
                // The pointer is moved to -1 so that a touch from this frame lands in no zone when
                // the next state reads it.
                CricketGameCanvas.pointerX = -1;
                CricketGameCanvas.pointerY = -1;

                // Power follows the bowler's power meter when bowling
                if (!batting) {
                    // When bowling, the power is read from the meter's current frame id, replacing
                    // any value the keys set above.
                    bowlerCol = animSprites.getFrameId(0, animSprites
                            .getCurrentFrame(0)) - 43;
                }
                if (this.batterCell.isSpin() == true) {
                    keeperRow = this.swingBaseA[0];
                    int iBatterSizeDiffA = this.swingBaseA[0] - this.swingBaseA[1];
                    // Flight length shrinks linearly with power. Spin runs from 34 at power 0 to
                    // 26 at power 10, pace from 28 to 21. Integer division truncates, so pace at
                    // power 5 gives 28 - 35/10 = 25.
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
                // The value rises from the window's low end at power 0 to its high end at power
                // 10. Example: the fast window at power 5 gives 120 + 30*5/10 = 135.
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
                // Frames until the bounce are the share of keeperRow that the drop from y 200 to
                // aimY takes out of 160. Example: aimY 120 and keeperRow 28 give 80*28/160 = 14,
                // leaving divisor = 14. While aimY stays in 85..135 and keeperRow in 21..34, this
                // is at least 8 (65*21/160), so the slopes below never divide by zero.
                keeperCol = (maxBalance - aimY) * keeperRow / (maxBalance - 40);
                divisor = keeperRow - keeperCol;
                // These are per-frame steps in hundredths that bring the ball from its release
                // point to the aim point in exactly keeperCol frames. Example: release x 120, aimX
                // 100 and keeperCol 14 give -2000/14 = -142 per frame.
                leftSlope = (aimX - balance) * 100 / keeperCol;
                rightSlope = (aimY - maxBalance) * 100 / keeperCol;
                // Height falls from 100 to 0 by the bounce; for the example above that is
                // -10000/14 = -714 per frame.
                centerSlope = (0 - minBalance) * 100 / keeperCol;

                // Pace lowers bowStyle from 45 to 37 across the power range, spin from 45 to 30.
                // updateAiming subtracts angleReduction once more on entry.
                bowStyle = 45 - bowlerCol * skillFactorA / 10;
                if (this.batterCell.isSpin() == true) {
                    bowStyle = 45 - bowlerCol * skillFactorB / 10;
                    centerSlope = 1;
                    // For spin the height step becomes 1, and gravity is -10000 divided by
                    // 1+2+…+(keeperCol-1). Example: keeperCol 14 gives -10000/91 = -109. keeperCol
                    // must be at least 2 for the divisor to be nonzero.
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
                    // aimOffset takes a uniform pick over aimMin..aimMax, which is -5..5 with the
                    // defaults.
                    aimTarget = Collision.randomInt(iAbsTotalWRange) + aimMin;
                    aimOffset = aimTarget;
                }

                // phase -1 makes the next state run its entry step.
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
    private void paintWithoutOverlay(Graphics graphics) {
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
            // When batting, the release happens automatically once this countdown reaches 0, 50
            // frames after entry.
            this.animFrame = 50;
            this.bowStyle -= this.batterCell.angleReduction;

            this.phase++;
        }

        if (batting) {
            // These are touch zones left and right of the batter, each leaving 15 pixels clear on
            // his side.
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
                    || Collision.pointInRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, aimZones[STATE_HELP][0], aimZones[STATE_HELP][1], aimZones[STATE_HELP][2], aimZones[STATE_HELP][3]))
                    || (iPCFallbackTiming)) {

                int iPCAimRand2 = animSprites.getFrameId(bowlStyle, animSprites.getCurrentFrame(bowlStyle));
                if (!batting) {
                    // When bowling, the line is taken from the current frame of the bowlStyle
                    // animation, replacing the key adjustments.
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

        // The marker is hidden while animFrame is 40 or more. It blinks on 3 frames out of 5 from
        // 39 down to 15, then stays on below 15.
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
                // The loop runs at most twice. The first pass uses the batsman where he stands. If
                // cueTick is still -1, a second pass moves him one stepSize towards the ball, and
                // -1 is no longer accepted.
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
                        // The reach area lies mostly left of the batsman: 6/8 of its width for
                        // right-handers, 2/8 for left-handers. With width 40 that is 30 against
                        // 10.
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
                // The weight table is mirrored in place for left-handers.
                if (!this.batter.rightHanded) {
                    mirrorLayout(iZoneTable);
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
                            // This is the misread chance in percent: the cell weight plus the
                            // difficulty offset, never below 0. Example: weight 15 at mode 2 gives
                            // 5.
                            curBall += curveTable[mode];
                            if (curBall < 0) {
                                curBall = 0;
                            }
                            // The line offset picks the table column: negative picks 0, zero picks
                            // 1, positive picks 2.
                            int iAimYBatsmanBowlerRand = 1;
                            if (aimOffset > 0) {
                                iAimYBatsmanBowlerRand = 2;
                            }
                            if (aimOffset < 0) {
                                iAimYBatsmanBowlerRand = 0;
                            }
                            int[] iShotSelectorTable = this.fieldTemplates[index][iAimYBatsmanBowlerRand];
                            int iBatsmanAICurvatureRand = Collision.randomInt(100);
                            // On a misread, one of the other two tables is picked with equal
                            // chance.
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
                            int iAimYBatsmanBowlerRand2 = Collision.randomInt(100);
                            int[] cheerBaseTable = { 25, 60, 15 };

                            // Draws repeat until the shot suits the bowler. Pace excludes 19 and
                            // 12, spin excludes 20, and the second pass excludes -1.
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
        // Ball X is stored in hundredths, like the other ball coordinates.
        lastHit = aimX * 100;
        animFrame = 0;
        phase++;
    }


}
