import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {

    private Pitch pitch;
    private Scoreboard hud;

    private boolean paused = false;

    public static int mode = 1;

    static boolean ballBowled;
    static boolean ballCaught;
    static boolean ballDelivered;

    private Innings match;
    private Sprite animSprites;

    public static Sprite buttonSprite;

    public static int[][] table;

    private Image ballImage;
    private Batter batter;

    public static int counter;

    public static Image panelImage;

    private int curSetting = 0;
    private int fieldIndex = 0;
    private boolean batting = true;

    public int state = -1;

    private Image overlayImage;
    private byte frameCounter;
    private Sprite sprites;
    private int bowlerCol;
    private int bonusRuns = 0;
    private int bowlStyle = 2;
    private int aimTarget;
    private int shotChoice;

    private int SIDE_LEFT = 1;
    private int shotAggressive = 2;
    private int direction2 = SIDE_LEFT;

    private boolean dirty = false;
    private int mixA = 0; //timing Result
    private int mixB = 0; //timing bar offset
    private String[] timingLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
    private int runDelta = 0;
    private boolean freeHit = false;


    private void drawScoreboard(final Graphics graphics) {
        if (!paused) {
            // The score panel is only drawn below state 8, and state 4 swaps the field overlay for
            // frame 1.
            if (this.state < 8) {
                this.animSprites.drawFrame(graphics, 0, 120, 0);
                CricketGameCanvas.smallFont.setStyle(0);
                this.animSprites.drawFrame(graphics, 30, 120, 0);
                final int[] array = this.animSprites.getFrameRect(30);
                // Balls are shown as overs.balls, so 14 balls reads "Overs 2.2".
                CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("Overs ").append(this.match.getBalls(-1) / 6).append(".").append(this.match.getBalls(-1) % 6).toString(), array[0] + 120, array[1] + (array[3] >> 1) - 1, 6);
                // A non-zero innings means the second innings, where the chase target is
                // first-innings runs plus one: 150 gives "Target 151".
                if (Innings.currentInnings() != 0) {
                    this.animSprites.drawFrame(graphics, 29, 120, 0);
                    final int[] array2 = this.animSprites.getFrameRect(29);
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
            if (this.state == 4) {
                this.animSprites.drawFrame(graphics, 1, 120, 0);
            } else {
                graphics.drawImage(this.overlayImage, 200, 70, 3);
                // The fielder layout shown comes from fieldIndex when batting and from curSetting
                // when bowling.
                if (this.batting)
                    drawFielders(graphics, 200 - (this.overlayImage.getWidth() >> 1), 70 - (this.overlayImage.getHeight() >> 1), this.overlayImage.getWidth(), this.overlayImage.getHeight(), this.fieldIndex);
                else
                    drawFielders(graphics, 200 - (this.overlayImage.getWidth() >> 1), 70 - (this.overlayImage.getHeight() >> 1), this.overlayImage.getWidth(), this.overlayImage.getHeight(), this.curSetting);
            }
        }

        if (this.state > 5 && this.state <= 10) {
            if (this.batting) {
                // Bowl style 2 maps to frame 31, so styles below 2 would pick earlier frames.
                this.animSprites.drawFrame(graphics, 31 + this.bowlStyle - 2, 30, 120);
                // Aim frames come in pairs, so target k uses frame 17 + 2k.
                this.animSprites.drawFrame(graphics, 17 + (this.aimTarget << 1), 30, 120);
            } else if (this.state > 6) {
                this.animSprites.drawFrame(graphics, 31 + this.bowlStyle - 2, 30, 250);
                this.animSprites.drawAnimation(graphics, this.bowlStyle, 30, 250);
            }
            if (this.batting)
                this.animSprites.drawFrame(graphics, 43 + this.bowlerCol, 30, 120);
            else
                this.animSprites.drawAnimation(graphics, 0, 30, 250);
            if (this.batting)
                this.animSprites.drawAnimation(graphics, 1, 30, 120);
            else
                this.animSprites.drawAnimation(graphics, 1, 30, 250);
            if (this.state > 6) {
                CricketGameCanvas.smallFont.setStyle(0);
                if (this.batting)
                    CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(this.bonusRuns).append(" kmph").toString(), 5, 150, 20);
                else
                    CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(this.bonusRuns).append(" kmph").toString(), 5, 280, 20);
            }
            if (!this.batting)
                buttonSprite.drawFrame(graphics, 40, 120, 0);
        }
        // While frameCounter % 5 < 3 the badge shows, so it blinks on for 3 of every 5 frames.
        if (!paused && freeHit && this.frameCounter % 5 < 3) {
            CricketGameCanvas.smallFont.setStyle(0);
            // The panel is sized from " Free Hit " and right-aligned to x 235, matching the
            // TOP|RIGHT (24) anchor of the text below.
            Collision.drawPanel(graphics, new int[]{235 - CricketGameCanvas.smallFont.stringWidth(" Free Hit "), 49, CricketGameCanvas.smallFont.stringWidth(" Free Hit "), CricketGameCanvas.smallFont.getHeight() + 2}, panelImage);
            CricketGameCanvas.smallFont.drawString(graphics, "Free Hit ", 235, 50, 24);
        }
    }

    private void drawMenuButton(final Graphics graphics) {
        final int[] array = this.sprites.getFrameRect(11);
        Collision.drawPanel(graphics, array, panelImage);
        this.sprites.drawFrame(graphics, 11, 0, 0);
    }

    private void drawBackButton(final Graphics graphics) {
        final int[] array = this.sprites.getFrameRect(9);
        Collision.drawPanel(graphics, array, panelImage);
        this.sprites.drawFrame(graphics, 9, 0, 0);
    }

    private void drawBallImage(final Graphics graphics) {
        // Nothing is drawn while paused.
        if (paused) ;
        else {
            // The ball image goes on the half opposite Sprite.getX(), with 120 as the split: x 70
            // when it is right of 120, otherwise x 170.
            if (Sprite.getX() > 120) {
                // mirrored on the left side
                graphics.drawRegion(this.ballImage, 0, 0, this.ballImage.getWidth(), this.ballImage.getHeight(), 2, 70, 230, 33);
            } else {
                graphics.drawImage(this.ballImage, 170, 230, 33);
            }
        }
    }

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
            // Only shotChoice 1..9 gets a highlight, using frame 24 + shotChoice; any other value
            // leaves none.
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
            // Each direction button has a lit and an unlit frame: 19/16 for 0, 17/14 for
            // shotAggressive, 18/15 for SIDE_LEFT.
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
            // SIDE_LEFT selects no animation, so the one already chosen stays.
            if (this.direction2 == 0)
                this.animSprites.selectAnimation(7);
            else if (this.direction2 == this.shotAggressive)
                this.animSprites.selectAnimation(6);
        }
    }

    private void drawPlayerSprite(final Graphics graphics) {
        if (this.batting) { //draw the batter
            // The batter frame is shifted 5 px left when flipped and 5 px right otherwise.
            if (this.batter.flipped)
                this.animSprites.drawFrame(graphics, 62, this.pitch.x - 5, this.pitch.y);
            else
                this.animSprites.drawFrame(graphics, 62, this.pitch.x + 5, this.pitch.y);
        }
    }

    private void drawTimingResult(final Graphics graphics) {
        final int[] array = this.animSprites.getFrameRect(55);
        final int n = array[3] >> 1;
        // Runs delta is scaled by 8 px, then clamped to ±half the height of frame 55 with its sign
        // kept. For example, with n = 20, 5 becomes 40 and is clamped to 20, while -5 becomes -20.
        // The division only runs when abs > n ≥ 0, so it never divides by zero.
        this.mixB = this.runDelta << 3;
        if (Math.abs(this.mixB) > n)
            this.mixB = n * this.mixB / Math.abs(this.mixB);
        this.animSprites.drawFrame(graphics, 55, 225, 70);
        this.animSprites.drawFrame(graphics, 56, 225, 70);
        // mixA indexes timingLabels, so it must stay within 0..4.
        CricketGameCanvas.font.drawString(graphics, this.timingLabels[this.mixA], 210, 70, 10);
    }
}
