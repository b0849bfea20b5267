import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen
{
   private Backdrop pitch;
   private Hud hud;
   private Overlay overlay;
   private AimPointer aimPointer;
   private boolean paused = false;
   public static int mode = 1;
   private String commentaryText;
   private byte loadingStep = -1;
   static boolean edgeFlagA;
   static boolean ballDelivered;
   static boolean ballBowled;
   static boolean ballCaught;
   private static boolean flagE;
   private static boolean flagF;
   private Innings match;
   private Sprite ballAnimation;
   public static int[][] aimZones;
   private static int SHOT_HOOK = 8;
   private static int SHOT_LOFT = 9;
   private Batter batterCell;
   private Batter batter;
   private Batter batterSecond;
   public static int team1Index;
   public static int frameCount;
   public static Image panelImage;
   public static Sprite menuSprite;
   private short[] scores;
   private boolean batting = true;
   private boolean batFirst = true;
   public int state = -1;
   private int previousState = -1;
   private byte frameCounter;
   private int lastState;
   private Sprite sprites;
   private Vector ballLog;
   private int ballX = 0;
   private int ballCount = 0;
   private int angle = 0;
   private int leftSlope;
   private int rightSlope;
   private int centerSlope;
   private int ballX2;
   private int ballY;
   private boolean hasBall = false;
   private boolean bonusChance = false;
   private boolean bowledFlag = false;
   private boolean commentaryShown = false;
   private boolean caughtFlag = false;
   private boolean freeHit = false;
   private int animFrame;
   private boolean bounceFlag;
   private boolean edged;
   private boolean isEnded;
   private int ballOutcome;
   private boolean isFour;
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
   private boolean dirty2;

   private void paintOverlay(Graphics graphics) {
        // Nothing is drawn until the screen's first update has run.
        if (loadingStep == -1) {
            return;
        }
        Collision.fillBackground(graphics);
        paintGround(graphics);
    }

    /**
     * Fills the wicket card text. It does nothing unless one of the four dismissal flags is set.
     * Dismissal codes 4 and 5 both display as "Caught".
     */
    private void recordDismissal(Batter batter, Batter bowler) {
        if (isEnded || isFour || bowledFlag || caughtFlag) {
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
            // Guards the division for a batter out first ball. Otherwise strike rate is integer
            // runs*100/balls, so 37 off 25 shows "S/R 148".
            if (ballsFaced == 0) {
                scoreText = "S/R 0";
            } else {
                scoreText = new StringBuffer().append("S/R ").append(runsScored * 100 / ballsFaced).toString();
            }
            // While the player is not batting, each dismissal shown increments scores[2].
            if (!batting) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                scores[2] = (short) (scores[2] + 1);
            }
        }
    }

    /**
     * Leaves the result screen. It either ends the match or starts the next delivery. At the end
     * of a six-ball over the current bowler is dropped before the next delivery is set up.
     */
    private void unloadResults() {
        if (dirty2) {
            finishing = true;
        } else if (match.isMatchOver()) {
            finishing = true;
        } else {
            if (match.ballsInOver() == 6) {
                batterCell = null;
            }
            startDelivery();
        }
        System.out.println(new StringBuffer().append("unLoadStateResultScreen bLoadingStep:").append(loadingStep).toString());
        isInterval = false;
    }

    /**
     * Drives the result screen after each ball. All scoring for the ball happens once, while
     * loadingStep is -1. After that, only input moves the screen through menuSel: 0 wicket card, 1
     * runs card, 2 end-of-over scoreboard, 3 match summary.
     */
    private void updateState() {
        int previous;
        // finishing is set by unloadResults when the match ends or dirty2 is set. This branch
        // prepares the next delivery and clears the screen state. It returns before any input is
        // read.
        if (finishing) {
            setupDelivery();
            startDelivery();
            if (!edgeFlagA) {
                state = 0;
            }
            loadingStep = -1;
            finishing = false;
            dirty2 = false;
            if (isInterval) {
                match.updateScoreboard();
            }
            return;
        }
        if (loadingStep == -1) {
            pauseFlag = false;
            helpFlag = false;
            fastest = false;
            dotBall = false;
            pendingBoundary = false;
            pendingNoBall = false;
            playerText = Collision.getString(60 + team1Index);
            msgText = Collision.getString(60 + frameCount);
            if (dirty2) {
                menuSel = 3;
            } else {
                // Only a ball with neither hasBall nor bonusChance counts as a legal delivery. The
                // others add one extra to the bowler.
                if (!hasBall && !bonusChance) {
                    match.addBall(batter, batterCell);
                } else {
                    match.addExtra(batterCell, 1);
                }
                if (bonusChance || freeHit) {
                    bowledFlag = false;
                    caughtFlag = false;
                    Innings.recordExtra(batter);
                }
                // A bounce takes precedence over an edge, so a ball with both flags scores 6.
                if (bounceFlag) {
                    ballOutcome = 6;
                } else if (edged) {
                    ballOutcome = 4;
                }
                // Runs are not credited when the batter is out caught (isEnded).
                if (ballOutcome > 0 && !isEnded) {
                    match.addRuns(batter, batterCell, ballOutcome);
                }
                // dotBall records that the bowler held 4 wickets before this ball. It is kept
                // further down only if the bowler now has 5. This way each five-wicket haul adds
                // to scores[5] exactly once.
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
                        // scores[3] and scores[4] hold the fewest balls taken to reach fifty and a
                        // hundred. 0 means nothing has been recorded yet, so the first milestone
                        // always sets it. For example, a stored 40 is replaced by a fifty off 32
                        // balls.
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
                        // scores[10] keeps the highest individual score seen while batting.
                        previous = Integer.parseInt(new StringBuffer().append("").append(scores[10]).toString());
                        if (previous < batter.runs) {
                            scores[10] = batter.runs;
                        }
                    }
                }
                if (isEnded) {
                    match.addWicket(batter, batterCell, (byte) 4);
                    new StringBuffer().append(batter.name.trim()).append(" caught").toString();
                    // With odd runs the batters crossed. swapBatters first moves the striker into
                    // batterSecond, so the original striker is the one marked out.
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
                } else if (isFour) {
                    // For a run out, aimAtGoal picks the end that was hit. With even runs the
                    // batters are swapped after the wicket is recorded, and the dismissed one is
                    // cleared from whichever slot they end up in.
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
                // Odd runs without a wicket change the strike. Dismissals already did any swap
                // above.
                if (!isEnded && !bowledFlag && !caughtFlag && !isFour && ballOutcome % 2 != 0 && ballOutcome > 0) {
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
                    // Best bowling in scores[11]/[12] means more wickets, or equal wickets for
                    // fewer runs. For example, 3 for 20 replaces 3 for 25.
                    if (batterCell.wickets > previous || batterCell.wickets == previous && previousRuns > batterCell.runsConceded) {
                        scores[11] = batterCell.wickets;
                        scores[12] = batterCell.runsConceded;
                    }
                }
                // Extras are logged one higher than the runs scored, because of the extra run. A
                // wide with 2 runs logs "3", and an extra with no outcome logs "1".
                if (isEnded || isFour || bowledFlag || caughtFlag) {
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
                if (commentaryShown || isEnded || isFour || bowledFlag || caughtFlag) {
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
            // The result is only decided once the second innings has started.
            if (Innings.currentInnings() > 0) {
                if (match.isMatchOver()) {
                    ballBowled = false;
                    ballCaught = false;
                    flagF = false;
                    // In the summary, ballBowled selects the playerText team as winner and
                    // ballCaught shows a draw. A result of 0 with flagE set is settled by
                    // comparing team ratings and is shown as a super-over win.
                    if (match.result() == 1) {
                        ballBowled = true;
                    } else if (match.result() == 0) {
                        if (flagE) {
                            flagF = true;
                            ballCaught = false;
                            if (Tables.teamRatings[team1Index] > Tables.teamRatings[frameCount]) {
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
            // Moves off -1 so the scoring above runs only once per result screen.
            loadingStep++;
        }
        // Key 64 opens state 18 from every card except the summary. The current state is saved in
        // previousState.
        if (menuSel != 3 && CricketGameCanvas.isKeyPressed(64)) {
            previousState = state;
            loadingStep = -1;
            state = 18;
            return;
        }
        // Either key, or a touch anywhere on the 240x320 screen, advances the cards in order:
        // runs, then the over scoreboard when the over is complete, then the summary when the
        // match is over.
        if (CricketGameCanvas.isKeyPressed(16) || CricketGameCanvas.isKeyPressed(262144) || Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 0, 240, 320)) {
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
            } else if (!isFour && !isEnded && !bowledFlag && !caughtFlag && !ballDelivered && menuSel < 1 && ballOutcome > -1) {
                menuSel = 1;
            } else if (!isEnded && !isFour && !bowledFlag && !caughtFlag && match.ballsInOver() != 6) {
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
        if (loadingStep == -1) {
            return;
        }
        Collision.fillBackground(graphics);
        if (isInterval) {
            paintHud(graphics);
            match.paintScoreboard(graphics);
        } else if (menuSel == 0) {
            paintState(graphics, lastState);
            Graphics canvas = graphics;
            MatchScreen self = this;
            if (isEnded || self.isFour || self.bowledFlag || self.caughtFlag) {
                Collision.drawPanel(canvas, self.sprites.frameRect(7), panelImage);
                self.sprites.drawFrame(canvas, 7, 0, 0);
                Collision.drawPanel(canvas, Tables.wicketBoxUpper, panelImage);
                Collision.drawPanel(canvas, Tables.wicketBoxLower, panelImage);
                CricketGameCanvas.font.setColor(1);
                CricketGameCanvas.font.drawString(canvas, self.batterName, 35, 170, 20);
                CricketGameCanvas.font.drawString(canvas, self.runsText, 205, 170, 24);
                CricketGameCanvas.smallFont.setColor(0);
                CricketGameCanvas.smallFont.drawString(canvas, self.dismissalText, 35, 185, 20);
                if (!self.isFour) {
                    CricketGameCanvas.smallFont.drawString(canvas, new StringBuffer().append("b ").append(self.bowlerName).toString(), 205, 185, 24);
                }
                CricketGameCanvas.smallFont.drawString(canvas, new StringBuffer().append("Balls Faced: ").append(self.ballsText).toString(), 35, 200, 20);
                CricketGameCanvas.smallFont.drawString(canvas, self.scoreText, 205, 200, 24);
            } else {
                Collision.drawPanel(canvas, self.sprites.frameRect(8), panelImage);
                self.sprites.drawFrame(canvas, 8, 0, 0);
            }
        } else if (menuSel == 1) {
            paintState(graphics, lastState);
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
            Collision.paintMenuBackground(graphics);
            Collision.drawPanel(graphics, Assets.uiSprite.frameRect(17), panelImage);
            Assets.uiSprite.drawFrame(graphics, 17, 0, 0);
            CricketGameCanvas.font.setColor(0);
            CricketGameCanvas.font.drawString(graphics, "Match Summary", 10, 86, 6);
            Assets.uiSprite.drawFrame(graphics, 1, 0, 115);
            Assets.uiSprite.drawFrame(graphics, 1, 0, 155);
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
            // Overs are shown as completed overs plus leftover balls: 27 balls reads "4.3 Overs".
            CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("in ").append(match.balls(0) / 6).append(".").append(match.balls(0) % 6).append(" Overs").toString(), 180, 115, 17);
            if (Innings.currentInnings() != 0) {
                CricketGameCanvas.font.setColor(1);
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(match.runs(1)).append("/").append(match.wickets(1)).toString(), 120, 155, 17);
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("in ").append(match.balls(1) / 6).append(".").append(match.balls(1) % 6).append(" Overs").toString(), 180, 155, 17);
                if (flagE && flagF) {
                    if (ballBowled) {
                        CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(playerText).append(" WON IN SUPER OVERS ").toString(), 120, 190, 3);
                    } else {
                        CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(msgText).append(" WON IN SUPER OVERS ").toString(), 120, 190, 3);
                    }
                } else if (ballCaught) {
                    CricketGameCanvas.font.drawString(graphics, "MATCH DRAW", 120, 190, 3);
                } else if (ballBowled) {
                    if (batFirst) {
                        // Batting first, the margin is the run difference. Chasing, it is the
                        // wickets still in hand out of 10.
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
            // Panel sized to the commentary text, centred on x = 120 with 5 pixels of padding on
            // each side, and resting on the bottom edge of the 320-pixel screen.
            Collision.drawPanel(graphics, new int[] {
                    120 - (CricketGameCanvas.smallFont.stringWidth(commentaryText) >> 1) - 5,
                    320 - CricketGameCanvas.smallFont.getHeight() - 2,
                    CricketGameCanvas.smallFont.stringWidth(commentaryText) + 10,
                    CricketGameCanvas.smallFont.getHeight() + 2 }, panelImage);
            CricketGameCanvas.smallFont.drawString(graphics, commentaryText, 123, 319, 33);
        }
    }

    /**
     * Changes ends for both batters and exchanges striker and non-striker. Both must be non-null.
     */
    private void swapBatters() {
        batter.changeEnds();
        batterSecond.changeEnds();
        Batter tmp = batter;
        batter = batterSecond;
        batterSecond = tmp;
    }

    /**
     * Runs the post-delivery ball movement once per delivery. The first call (loadingStep == -1)
     * sets the starting speeds. Later calls advance up to 8 frames and then hand over to the
     * result state. Positions are kept in hundredths of a pixel.
     */
    private void updateBallAnimation() {
        if (loadingStep == -1) {
            leftSlope = 0;
            // rightSlope halves every frame: 1333, 666, 333, 166, 83, 41, 20, 10. Over 8 frames
            // ballCount grows by about 2652, which is about 26 pixels after the divide by 100.
            rightSlope = 1333;
            // Each step removes a third of the starting angle, so angle reaches or passes zero by
            // the third frame. It is then clamped to 0.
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
            // On a catch, forward travel stops and the ball only drifts sideways, 1 pixel per
            // frame (100 hundredths).
            if (caughtFlag) {
                angle = 0;
                leftSlope = 100;
                rightSlope = 0;
                centerSlope = 0;
            }
            // A bonus chance or free hit cancels every dismissal before the wicket animation is
            // chosen.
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
                if (batter.leftHanded) {
                    pitch.playAnimation(60);
                } else {
                    pitch.playAnimation(61);
                }
                aimPointer.setState(3);
                hud.reset();
            }
            loadingStep++;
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
        ballX2 = ballX / 100;
        ballY = ballCount / 100 - 2 * angle / 100 / 3;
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
        // A wicket waits for the aim pointer's state-3 animation to finish. Otherwise the ball
        // stops after 8 frames.
        if (forceEnd || !caughtFlag && !bowledFlag && animFrame >= 8) {
            loadingStep = -1;
            ballOutcome = -1;
            lastState = state;
            // When paused is set, the result screen is skipped and the next delivery starts at
            // once.
            if (paused) {
                startDelivery();
            } else {
                state = 16;
            }
            loadingStep = -1;
        }
    }
}
