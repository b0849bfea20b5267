import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This paints the match screen. state picks the painter, and loaded and phase gate everything
 * until assets are ready.
 */
public final class MatchScreen {

    private Ball                ball;
    private Pitch               pitch;
    private Hud                 hud;
    private Overlay             overlay;
    private AimPointer          aimPointer;
    private boolean				paused				= false;
	
	public static int		mode				= 1;
	
	private String				commentaryText; 
	private byte				phase				= -1;
	private static boolean		loaded;
	static boolean				ballDelivered;
	static boolean				ballBowled;
	static boolean				ballCaught;
	private static boolean		stateLatched;
	private static boolean		inputLatched;
	private Innings				match;
	private Sprite		        animSprites;
	private Sprite				ballSprite;
	public static Sprite		buttonSprite;
	/**
	 * Each row is x, y, width, height. The row at RUN_BUTTON holds the run button.
	 */
	public static int			aimZones[][];
	private static int			MODE_FIELD			= 3;
	private static int			MODE_SWING			= 4;
	private static int			MODE_DEFEND			= 5;
	private static int			RUN_BUTTON			= 20;
	private Image				ballImage3;
	private Batter				batterCell;
	private Batter				batter;
	private Batter				batterSecond;
	private Batter				playersA[];
	private Batter				playersB[];
	private Fielder				fielders[];
	private BallObject			ballObj;
	private BallPosition		ballButton;
	private FieldMarker			fieldMarkers[];
	public static int			team1Index;
	public static int			frameCount;
	private Image				leftImage;
	private Image				rightImage;
    private int                 fieldX;
    private int                 fieldY;
    private int                 fieldW;
    private int                 fieldH;
    private static Image loadingImage;
    public static Image panelImage;
    public static Sprite menuSprite;
    
    private boolean				bat					= true;
	public int				state				= -1;
	private byte				frameCounter;
	private Sprite				overlaySprite;
	private int					helpPage			= 0;
	private int					ballsLeft;
	private String				tipText;
	private int					tipIndex			= 0;
	private Vector				ballLog;
	private boolean				bonusChance			= false;
	private int					aiCounter			= 0;
    private int                 cameraX;
    private int                 cameraY;
    private boolean             boundaryFlag;
    private boolean             isBye;
    private boolean             inPlay;
    private byte                menuSel;
    private String              detailText;

    // Returns direction flags from (fromX, fromY) to (toX, toY): 1 up, 2 down, 4 left, 8 right
	private static int bearingCode(int fromX, int fromY, int toX, int toY) {
		int bearing = 0;
		int dy = Math.abs(toY - fromY);
		int dx = Math.abs(toX - fromX);
		// A vertical flag is set only when 9/5 of the signed vertical offset beats the horizontal
		// distance, and the horizontal test mirrors it. So a target within roughly 29 degrees of
		// an axis gets one flag and anything between gets two. From (0,0) to (10,5), 9 is not
		// above 10, so only right gives 8. To (10,8), 14 > 10 and 18 > 8 give down plus right,
		// which is 10.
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
		// Every non-zero code passes, so this is false only when bearingCode gives 0. That happens
		// when the fielder stands on the point, or when the point is exactly one unit away on both
		// axes, where 9/5 truncates to 1 and neither strict comparison holds.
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
	
	private static boolean isReachableByBall(BallPosition ball, int x, int y, int distance) {
		// Same rule as isReachableByFielder, measured from the ball's position instead.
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

    public final void paint(Graphics g) {
        // Until loading finishes, only the loading screen is drawn and state is ignored.
        if (!loaded) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            Painter.paintLoading(g, phase, loadingImage, panelImage);
            g.setColor(0x000000);
            return;
        }
        switch (state) {
        case 0:
            paintTeamSheet(g);
            break;
        case 1:
            paintTitle(g);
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
            paintWithoutOverlay(g);
            break;
        case 7:
            paintBallFlash(g);
            break;
        case 8:
            paintFrame(g);
            break;
        case 9:
            paintReplay(g);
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
            drawOverlay(g);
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
            renderMenu(g);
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
        // Soft keys are drawn for every state except 0, 1, 2, 3, 17 and 18, and except state 16
        // when menuSel is 3.
        if ((state != 2 && state != 3 && state != 0) && (state != 1 && state != 18)
                && (state != 17 && (state != 16 || menuSel != 3))) {
            // The FIELD button appears only in states 4 to 7 while bowling and not paused. Other
            // states get the plain soft keys.
            if (state < 4 || state >= 8 || bat != false) {
                Ui.drawSoftKeys(g, "", "IGM");
            } else {
                if (paused)
                    ;
                else {
                    g.setColor(0xa2381b);
                    g.fillRect(3, 317 - Ui.smallFont.getHeight(), Ui.smallFont.stringWidth(" FIELD "), Ui
                            .smallFont.getHeight());
                    g.setColor(0);
                    g.drawRect(3, 317 - Ui.smallFont.getHeight(), Ui.smallFont.stringWidth(" FIELD "), Ui
                            .smallFont.getHeight());
                    g.drawRect(4, 317 - Ui.smallFont.getHeight() + 1, Ui.smallFont
                            .stringWidth(" FIELD ") - 2, Ui.smallFont.getHeight() - 2);
                    Ui.smallFont.setPalette(0);
                    Ui.smallFont.drawString(g, " FIELD", 4, 317, 36);
                }
                Ui.drawSoftKeys(g, "", "IGM");
            }
        }
    }
    
    /**
     * This is the same state-to-painter mapping as paint, without the loading screen or soft keys.
     * Both switches need the same cases when a state is added.
     */
    private void paintState(Graphics g, int stateToPaint) {
        switch (stateToPaint) {
        case 0:
            paintTeamSheet(g);
            break;
        case 1:
            paintTitle(g);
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
            paintWithoutOverlay(g);
            break;
        case 7:
            paintBallFlash(g);
            break;
        case 8:
            paintFrame(g);
            break;
        case 9:
            paintReplay(g);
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
            drawOverlay(g);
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
            renderMenu(g);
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
    
    private void paintGround(Graphics g) {
        g.setColor(0x48513a);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(leftImage, -cameraX, -cameraY, 0);
        // Everything until the translate back is drawn in camera-relative world space. The HUD
        // below it must see the origin restored, or it scrolls with the field.
        g.translate(-cameraX, -cameraY);
        BallObject bo;
        if (inPlay) {
            ball.paint(g);
        }
        for (int i = 0; i < fielders.length; i++) {
            fielders[i].paint(g);
        }
        // draw ball button
        BallPosition bp = ballButton;
        g.setColor(0, 0, 0);
        // World coordinates are five times screen pixels. x = 600 puts a 6px black box at
        // 117..122, with a 4px coloured centre inside it.
        g.fillRect((bp.x / 5) - 3, (bp.y / 5) - 3, 6, 6);
        g.setColor(bp.color);
        g.fillRect((bp.x / 5) - 2, (bp.y / 5) - 2, 4, 4);
        // draw field markers
        for (int i = 0; i < fieldMarkers.length; i++)
        {
            FieldMarker fm = fieldMarkers[i];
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
        if (!paused && bonusChance) {
            // This blinks the text: it shows for 3 of every 5 frames.
            if (frameCounter % 5 < 3) {
                Ui.smallFont.setPalette(0);
                int bounds[] = new int[4];
                bounds[0] = 235 - Ui.smallFont.stringWidth(" No Ball ");
                bounds[1] = 50;
                bounds[2] = Ui.smallFont.stringWidth(" No Ball ");
                bounds[3] = Ui.smallFont.getHeight();
                Painter.paintPanel(g, bounds, panelImage);
                Ui.smallFont.drawString(g, "No Ball ", 235, 50, 24);
            }
        }
        if (bat && state != 19 && state != 16) {
            buttonSprite.paint(g, 39, 120, 0);
            // aimZones entries are x, y, width, height, so the label is centred on the button.
            int btnLoc[] = aimZones[RUN_BUTTON];
            Ui.largeFont.setPalette(0);
            // The label reads Cancel only while boundaryFlag is set and the ball is not a bye.
            if (!isBye && boundaryFlag) {
                Ui.largeFont.drawString(g, "Cancel", btnLoc[0] + (btnLoc[2] >> 1), btnLoc[1]
                      + (btnLoc[3] >> 1), 3);
            } else {
                Ui.largeFont.drawString(g, "Run", btnLoc[0] + (btnLoc[2] >> 1), btnLoc[1]
                      + (btnLoc[3] >> 1), 3);
            }
        }
        if (bat && frameCounter % 5 < 3 && state != 16
            && state != 18) {
            String inst = "Tap the button to Run";
            if (!isBye && boundaryFlag)
                inst = "Tap button to Cancel Run";
            int bounds[] = new int[4];
            bounds[0] = 120 - Ui.smallFont.stringWidth(inst) / 2 - 5;
            bounds[1] = 320 - Ui.smallFont.getHeight();
            bounds[2] = Ui.smallFont.stringWidth(inst) + 10;
            bounds[3] = Ui.smallFont.getHeight();
            Painter.paintPanel(g, bounds, panelImage);
            Ui.smallFont.drawString(g, inst, 120, 320, 33);
        }
        // draw field indicator
        g.translate(fieldX, fieldY);
        g.drawImage(rightImage, 0, 0, 0);
        g.setColor(0, 0, 0);
        // This scales the marker's offset from its edge by fieldW/fieldH. Marker 0 is measured
        // rightwards from edgeX[0] and marker 1 leftwards from edgeX[1]. With fieldW 40, fieldH
        // 200 and an offset of 100, pos is 20. A fieldH of 0 throws ArithmeticException.
        int pos = fieldW * (fieldMarkers[0].x - FieldMap.edgeX[0]) / fieldH;
        g.setColor(0, 0, 0);
        g.fillRect(FieldMap.markerX[0] + pos - 2, FieldMap.markerY[0] - 2, 4, 4);
        pos = fieldW * (FieldMap.edgeX[1] - fieldMarkers[1].x) / fieldH;
        g.setColor(0, 0, 0);
        g.fillRect(FieldMap.markerX[1] - pos - 2, FieldMap.markerY[1] - 2, 4, 4);
        // translate back to origin
        g.translate(-fieldX, -fieldY);
    }

    private void paintTeamSheet(Graphics g) {
        // phase -1 means nothing is ready yet, so this draws nothing.
        if (phase == -1)
            return;
        Painter.paintBackdrop(g);
        // helpPage 0 shows only the backdrop.
        if (0 == helpPage) {

        } else if (1 == helpPage) {
            Painter.paintPanel(g, overlaySprite.frameBounds(15), panelImage);
            overlaySprite.paint(g, 15, 0, 0);
            Ui.largeFont.setPalette(0);
            Ui.largeFont.drawString(g, "Team Sheets", 10, 25, 6);
            // tipIndex advances here, during paint, on even frameCounter values, revealing one
            // name row at a time. It stops at playersA.length.
            if (tipIndex < playersA.length) {
                if (frameCounter % 2 == 0) {
                    tipIndex++;
                }
            }
            Ui.largeFont.setPalette(1);
            Ui.largeFont.drawString(g, match.homeTeam, 55, 40, 17);
            Ui.largeFont.drawString(g, match.awayTeam, 180, 40, 17);
            Ui.smallFont.setPalette(1);
            // Rows step down by ballsLeft pixels from 40, so the first row sits at 40 + ballsLeft.
            // playersB is read with the same index, so it must be at least as long as playersA.
            for (int i = 0, pos = 40; i < playersA.length; i++) {
                pos += ballsLeft;
                overlaySprite.paint(g, 1, 0, pos);
                Ui.smallFont.setPalette(0);
                if (i < tipIndex) {
                    Batter temp = playersA[i];
                    Ui.smallFont.drawString(g, temp.name.trim(), 55, pos,
                            17);
                    temp = playersB[i];
                    Ui.smallFont.drawString(g, temp.name.trim(), 180, pos,
                            17);
                }
            }
            Ui.smallFont.setPalette(0);
            if (frameCounter % 5 < 3) {
                Ui.smallFont.drawString(g, commentaryText, 120, 304, 3);
            }
        } else if (2 == helpPage) {
            // Anchor 24 is TOP|RIGHT, so the image hangs left from x 235.
            g.drawImage(ballImage3, 235, 5, 24);
            Ui.smallFont.setPalette(1);
            Ui.smallFont.drawString(g, "Day : Sunny", 191, 17, 33);
            Ui.smallFont.setPalette(0);
            Ui.smallFont.drawString(g, "Temp : 39 c", 191, 32, 33);
            Ui.smallFont.drawString(g, "Humidity : 78%", 191, 44, 33);
            Painter.paintPanel(g, new int[] { 0, 200, 240, 80 }, panelImage);
            Ui.largeFont.setPalette(1);
            Ui.largeFont.drawString(g, "TIPS", 120, 205, 17);
            Ui.smallFont.setPalette(0);
            System.out.println("strCurHelp:" + tipText);
            Ui.smallFont.drawWrapped(g, tipText, 120, 240, 3, 225);
            Ui.smallFont.setPalette(0);
            if (frameCounter % 5 < 3) {
                Ui.smallFont.drawString(g, " Tap to Skip ", 120, 304, 3);
            }
        }
    }

    private void paintTitle(Graphics g) {
        if (phase == 0)
            return;
        Painter.paintLoading(g, phase, loadingImage, panelImage);
        Ui.largeFont.setPalette(1);
    }

    private void paintBattingHud(Graphics g) {
        // Nothing is drawn while both batter and batterSecond are set. Otherwise the HUD appears
        // only while batting and not paused.
        if ((batter != null) && (batterSecond != null)) {
        } else if (bat && !paused) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            paintHud(g);
            match.paintBatting(g);
        }
    }

    private void paintBowlingHud(Graphics g) {
        if (bat || paused)
            return;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        paintHud(g);
        match.paintBowling(g);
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
            g.fillRect(3, 317 - Ui.smallFont.getHeight(), Ui.smallFont.stringWidth(" FIELD "), Ui.smallFont.getHeight());
            g.setColor(0);
            g.drawRect(3, 317 - Ui.smallFont.getHeight(), Ui.smallFont.stringWidth(" FIELD "), Ui.smallFont.getHeight());
            g.drawRect(4, 317 - Ui.smallFont.getHeight() + 1, Ui.smallFont.stringWidth(" FIELD ") - 2,
                    Ui.smallFont.getHeight() - 2);
            Ui.smallFont.setPalette(0);
            Ui.smallFont.drawString(g, " FIELD", 4, 317, 36);
        }
        Ui.drawSoftKeys(g, "", "IGM");
        drawScoreboard(g);
        if (!paused) {
            // The bowler card is shown only before the first ball of an over.
            if (match.ballsInOver() < 1) {
                g.drawImage(ballImage3, 88, 225, 24);

                ballSprite.paint(g, 15, 200, 248);
                if (bat) {
                    ballSprite.paint(g, 0 + frameCount, 201,
                            251);
                } else {
                    ballSprite.paint(g, 0 + team1Index, 201,
                            251);
                }
                Ui.smallFont.setPalette(1);
                Ui.smallFont.drawString(g, "" + batterCell.name.trim(), 44, 237, 33);
                String temp = "";
                if (batterCell.rightHandBowl) {
                    temp = "RH ";
                } else {
                    temp = "LH ";
                }
                // The first true flag wins, in this order, and Fast is the fallback when none is
                // set.
                if (batterCell.offBreak) {
                    temp += "Off Break";
                } else if (batterCell.legBreak) {

                    temp += "Leg Break";
                } else if (batterCell.medium) {
                    temp += "Med";
                } else if (batterCell.fastMedium) {
                    temp += "Fast Med";
                } else {
                    temp += "Fast";
                }
                Ui.smallFont.setPalette(0);
                Ui.smallFont.drawString(g, "" + temp, 44, 250, 33);
                temp = "Attribute: "
                        + (batterCell.bowlingForm + batterCell.bowlingSkill);
                Ui.smallFont.drawString(g, "" + temp, 44, 265, 33);
            }
        }
        if (!paused && bat) {
            Ui.smallFont.setPalette(1);
            g.drawImage(ballImage3, 152, 40, 0);
            Ui.smallFont.drawString(g, "" + batter.name.trim(), 196, 52, 33);
            ballSprite.paint(g, 14, 35, 65);
            if (bat) {
                ballSprite.paint(g, 0 + team1Index, 36, 68);
            } else {
                ballSprite.paint(g, 0 + frameCount, 36, 68);
            }
            Ui.smallFont.setPalette(0);
            // The else branch runs only with balls >= 1, which is what keeps the strike-rate
            // divisions below from hitting zero.
            if (batter.balls < 1) {
                String temp = "";
                if (batter.rightHandBat) {
                    temp += "Right Hand Bat";
                } else {
                    temp += "Left Hand Bat";
                }
                Ui.smallFont.drawString(g, "" + temp, 196, 65, 33);
                temp = "Attribute: "
                        + (batter.battingSkill + batter.battingForm);
                Ui.smallFont.drawString(g, "" + temp, 196, 80, 33);
            } else {
                int[] s_arrayBowlerRuns = null;
                if (batter != null) {
                    s_arrayBowlerRuns = new int[2];
                    s_arrayBowlerRuns[0] = batter.runs;
                    s_arrayBowlerRuns[1] = batter.balls;
                }
                String temp = "" + s_arrayBowlerRuns[0] + " ("
                        + s_arrayBowlerRuns[1] + ")";
                Ui.smallFont.drawString(g, "Runs: " + temp, 196, 65, 33);
                temp = "" + (s_arrayBowlerRuns[0] * 100)
                        / s_arrayBowlerRuns[1] + "."
                        + (s_arrayBowlerRuns[0] * 100)
                        % s_arrayBowlerRuns[1];
                Ui.smallFont.drawString(g, "S/R: " + temp, 196, 80, 33);
            }
        }
        if (!paused)
            paintCommentary(g);
        Ui.smallFont.setPalette(0);
        if (bat) {
            Ui.smallFont.stringWidth("Press 5 When Ready To Bat");
        } else {
            Ui.smallFont.stringWidth("Press 5 To Start Bowling");
        }
        // The strip spans the full width and is centred on y 160, the same line as the prompt.
        Painter.paintPanel(g, new int[] { 0, 160 - (Ui.smallFont.getHeight() >> 1), 240, Ui.smallFont.getHeight() },
                panelImage);
        if (frameCounter % 5 < 3) {
            if (bat) {
                Ui.smallFont.drawString(g, "Tap When Ready To Bat", 120, 160, 3);
            } else {
                Ui.smallFont.drawString(g, "Tap To Start Bowling", 120, 160, 3);
            }
        }
        if (state != 16) {
            if (detailText != null) {
                // The tip panel shows only on frames where aiCounter is a multiple of 6.
                if (aiCounter % 6 == 0) {
                    Painter.paintPanel(g, new int[] { 0, 200, 240, 80 }, panelImage);
                    Ui.largeFont.setPalette(1);
                    Ui.largeFont.drawString(g, "TIPS", 120, 205, 17);
                    Ui.smallFont.setPalette(0);
                    Ui.smallFont.drawWrapped(g, detailText, 120, 240, 3, 225);
                }
            }
        }
    }

    private void paintCommentary(Graphics g) {
        int lines = ballLog.size();
        int space = 6 - match.ballsInOver();
        int y = 0;
        int k = 32;
        // The start x keeps the row centred on 120 at 22px spacing. Eight slots start at 43 and
        // reach 197; six or fewer start at 65, so six slots span 65..175.
        if (lines + space > 6) {
            k = 32;
        } else {
            k = 54;
        }
        k += 11;
        Ui.smallFont.setPalette(1);
        // This starts 8 - space entries back so the log and the empty slots share one row of at
        // most 8. With 2 balls bowled, space is 4, and with 5 logged entries i runs 1..4, then 4
        // blanks follow. Negative indices are skipped, leaving fewer slots when the log is short.
        for (int i = lines - 8 + space; i < lines; i++) {
            if (i > -1) {
                String text = (String) ballLog.elementAt(i);
                animSprites.paint(g, 40, k + y * 22, 309);
                Ui.smallFont.drawString(g, text, k + y * 22, 309, 3);
                y++;
            }
        }
        for (int i = lines; i < lines + space; i++) {
            animSprites.paint(g, 3, k + y * 22, 309);
            y++;
        }
    }
}
