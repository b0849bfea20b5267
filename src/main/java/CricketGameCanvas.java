/*
 * Runs a single-threaded game loop for a 240×320 portrait screen, switching between a logo, a
 * sound prompt and title, a main menu, help, settings, about, exit-confirm and stats screens, and
 * the match and tournament screens. Each frame, run() turns the key bits gathered by the key
 * callbacks into one-frame presses, updates the current state, repaints synchronously, then sleeps
 * to keep about 125 ms per frame. The static state and stage fields are shared by update and
 * paint: stage -1 means the state's resources still have to be loaded, and paint draws nothing for
 * most states until that load has run. Music, vibration, fonts, soft keys and the key and pointer
 * queries are static, so other screens reach them through this class. Playing a match or
 * tournament hands both update and paint to that screen's object until its update() returns false.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Key, pointer, font and sound state is static, so one instance is expected to be live at a time.
 */
public final class CricketGameCanvas extends Canvas implements Runnable {
   private Thread gameThread;
   public static BitmapFont font;
   private MatchScreen pendingOverlay;
   private static Sprite softKeys;
   /**
    * Screen currently shown: 0 logo, 1 sound prompt and title, 2 main menu, 4 help, 5 settings, 6
    * about, 7 exit confirm, 8 match, 10 overlay, 11 tournament, 13 stats. run() and paint() both
    * switch on it.
    */
   private static int state = -1;
   /**
    * -1 on entry to a state; the state's first update loads what it needs and raises it to 0, and
    * paint skips most states while it is still -1.
    */
   private static int stage = -1;
   private static boolean stopped = false;
   /**
    * After each frame this holds the moment the frame's sleep is meant to end, so the next delay
    * is measured from there rather than from the last wake-up.
    */
   private static long lastFrameTime = System.currentTimeMillis();
   private boolean wrongOrientation;
   private String orientationMessage;
   /**
    * Action bits from keyCodeToAction: heldKeys is every bit currently down, prevHeldKeys is a
    * copy from the start of the previous frame, and pressedKeys holds only bits that came down
    * between the two.
    */
   private static int prevHeldKeys;
   private static int heldKeys;
   private static int pressedKeys;
   /**
    * -1 means no tap. A tap sets both, and run() clears them after every frame, so each tap is
    * seen by exactly one update.
    */
   public static int pointerX = -1;
   public static int pointerY = -1;
   private Image logoImage;
   private int logoDuration;
   /**
    * Frame counter for the logo, and then the blink phase of the press-start text on the title
    * screen.
    */
   private int logoTimer = 0;
   private String loadingText;
   /**
    * True until the sound question has been answered with the left or right soft key or a tap on
    * one of the two corner boxes.
    */
   private boolean introPending = true;
   private Image splashImage;
   private Image soundIcon;
   private Image titleImage;
   /**
    * Set only by paint once the splash and title have been drawn, so leaving the title needs at
    * least one frame painted after the sound answer.
    */
   private boolean titleReady = false;
   private String pressStartText;
   public static String headerText;
   public static String footerText;
   public static String nextLabel;
   private static String leftSoftKeyLabel;
   private static String rightSoftKeyLabel;
   private int launchCount;
   private static String[] menuItems;
   private String playLabel;
   private String settingsLabel;
   private String helpLabel;
   private String aboutLabel;
   private String statsLabel;
   private String exitLabel;
   private Sprite menuSprites;
   private Image menuBackground;
   private Image patchImage;
   private Image whitePatch;
   /**
    * Rectangles as {x, y, width, height} for tap tests. Help, settings and about each build their
    * own set on entry, so the meaning of each row depends on the current state.
    */
   private int[][] hitAreas;
   private CricketGameScreen gameScreen;
   private TournamentCanvas worldCup;
   private static Image arrowImage;
   /**
    * Shared cursor index: the main menu item, the help list row (0 controls, 1 game modes) or the
    * settings row (0 sound, 1 vibrate).
    */
   private static int selection = 0;
   private boolean showingDetail = false;
   private String gameModesText;
   private String menuControlsText;
   private String[] batControlTexts;
   /**
    * Pixel offset of scrolled text. It starts at -10, and the scroll-up indicator appears once it
    * is 0 or more.
    */
   private int scrollOffset;
   /**
    * Help controls page. The page buttons cycle it between 1 (batting) and 2 (bowling).
    */
   private byte helpPage;
   private int textHeight;
   private Image instructionImage;
   private Sprite helpSprites;
   /**
    * Top y of the laid-out controls page. It starts at 100, cannot climb past 120, and stops
    * falling once it is at or below Tables.limits for the page.
    */
   private int panelY = 100;
   private String aboutText;
   /**
    * Running y cursor used while drawScrollingText lays out blocks.
    */
   private int textY = 320;
   /**
    * Height in pixels of the block drawScrollingText has just wrapped.
    */
   private static int blockHeight = 0;
   private String[] statsValues;
   private Sprite selectionSprites;
   private static Player music = null;
   /**
    * Resource names played by playMusic, by index: 0 on menu load, 2 when sound is switched on in
    * settings.
    */
   private static String[] musicFiles = new String[]{"intro.mid", "crowd.amr", "shot.amr"};
   /**
    * Index of the last track that playMusic started.
    */
   private static int currentMusic = -1;
   /**
    * Guards hideNotify so pausing and stopping music happen once per hide, until showNotify clears
    * it.
    */
   private boolean hidden;
   public static boolean musicOn = false;
   public static boolean vibrateOn = false;
   public static BitmapFont smallFont;

   static {
      Font.getDefaultFont();
   }

   /**
    * Loads the main bitmap font with a two-entry palette swap, then the soft-key sprite sheet that
    * drawSoftKeys draws from. The canvas is made full screen, and every layout assumes 240×320.
    */
   public CricketGameCanvas() {
      font = new BitmapFont("/whitefont.png", "/whitefont.bin", (byte)4, (byte)2, (byte)1);
      System.out.println(new StringBuffer().append("LoadFont:").append(font.setPalette(new int[]{-2, -5460820}, new int[]{-2301883, -7631571})).toString());
      softKeys = new Sprite("/softkey.png", "softkey.bin");
      softKeys.load();
      this.setFullScreenMode(true);
   }

   /**
    * Starts the loop thread and sets state 0, so the logo sequence runs first.
    */
   public final void startLoop() {
      this.gameThread = new Thread(this);
      this.gameThread.start();
      stopped = false;
      state = 0;
   }

   /**
    * Ends the loop at its next condition check. The current frame still finishes, and the thread
    * field is dropped.
    */
   public final void stopLoop() {
      stopped = true;
      this.gameThread = null;
   }

   /**
    * Each pass computes fresh presses, runs the current state's update, clears the tap, repaints
    * synchronously and sleeps, until stopLoop sets stopped.
    */
   public final void run() {
      while(!stopped) {
         // keys that went down since the previous frame
         pressedKeys = heldKeys & ~prevHeldKeys;
         // Example: prev 4 and held 36 give pressedKeys 32. A key kept down over many frames
         // counts as pressed only in the first frame.
         prevHeldKeys = heldKeys;
         switch (state) {
            // Logo: loads the image on the first frame. paint shows it while logoTimer is below
            // 20, and the state moves on once the timer exceeds 20, at the check on the 22nd
            // frame.
            case 0:
               if (stage == -1) {
                  this.logoImage = Batsman.loadImage("/synLogo.png");
                  this.logoDuration = 20;
                  ++stage;
               }

               if (this.logoTimer > this.logoDuration) {
                  this.logoImage = null;
                  stage = -1;
                  state = 1;
               }

               ++this.logoTimer;
               break;
            // Sound prompt, then title. The first frame loads the strings table, images and the
            // shared soft-key labels, and reads the stored launch count.
            case 1:
               if (stage == -1) {
                  Collision.loadStrings("/STR_ID.bin");
                  this.splashImage = Batsman.loadImage("/splash.png");
                  this.titleImage = Batsman.loadImage("/title.png");
                  this.soundIcon = Batsman.loadImage("/sound.png");
                  this.pressStartText = Collision.getString(12);
                  this.introPending = true;
                  this.loadingText = Collision.getString(6);
                  // The count's slot must hold a decimal integer or parseInt throws out of run. The
                  // count is raised here but only written back when the player leaves the title.
                  this.launchCount = Integer.parseInt(SaveStore.read(SaveStore.recordName)[SaveIndex.LAUNCH_COUNT]);
                  ++this.launchCount;
                  this.patchImage = Batsman.loadImage("/patch.png");
                  headerText = Collision.getString(20);
                  footerText = Collision.getString(21);
                  nextLabel = Collision.getString(27);
                  leftSoftKeyLabel = Collision.getString(1);
                  rightSoftKeyLabel = Collision.getString(2);
                  ++stage;
               }

               // The left soft key (32) or a tap in the bottom-left 25×25 box turns music on, and
               // the right soft key (64) or the bottom-right box turns it off. Either is accepted
               // only while introPending is still true.
               if (wasJustPressed(32) || Collision.hitTest(pointerX, pointerY, 0, 295, 25, 25)) {
                  if (this.introPending) {
                     musicOn = true;
                     this.introPending = false;
                  }
               } else if ((wasJustPressed(64) || Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) && this.introPending) {
                  musicOn = false;
                  this.introPending = false;
               }

               if (!this.introPending) {
                  // After the sound answer, key 16, key 262144 or a tap anywhere leaves the title.
                  // Requiring titleReady stops the tap that answered the prompt, still set in that
                  // same frame, from skipping the title too.
                  if ((wasJustPressed(16) || wasJustPressed(262144) || Collision.hitTest(pointerX, pointerY, 0, 0, 240, 320)) && this.titleReady) {
                     this.splashImage = null;
                     this.titleImage = null;
                     this.soundIcon = null;
                     this.pressStartText = null;
                     this.loadingText = null;
                     // The record is read again and only the launch-count slot is replaced before
                     // writing, so the other saved values go back unchanged.
                     String[] saved = SaveStore.read(SaveStore.recordName);
                     saved[SaveIndex.LAUNCH_COUNT] = new StringBuffer().append("").append(this.launchCount).toString();
                     SaveStore.write(SaveStore.recordName, saved);
                     stage = -1;
                     state = 2;
                  }

                  ++this.logoTimer;
               }
               break;
            // Main menu; updateMenu handles both loading and input.
            case 2:
               this.updateMenu();
               break;
            // Help. In detail mode the soft key, up and down, and page changes are handled first,
            // and each branch breaks so only one acts per frame.
            case 4:
               if (this.showingDetail) {
                  // The right soft key or its corner box leaves detail mode and resets both scroll
                  // positions to their starting values.
                  if (wasJustPressed(64) || Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) {
                     this.showingDetail = false;
                     this.scrollOffset = -10;
                     this.panelY = 100;
                     break;
                  }

                  // Up is tested with isHeld, so it repeats every frame while held. It moves both
                  // panelY (controls pages) and scrollOffset (game modes text), because paint uses
                  // whichever fits the open item.
                  if (isHeld(4) || isHeld(16384) || Collision.hitTest(pointerX, pointerY, this.hitAreas[2][0], this.hitAreas[2][1], this.hitAreas[2][2], this.hitAreas[2][3])) {
                     if (this.panelY <= 100) {
                        this.panelY += 20;
                     }

                     if (this.scrollOffset >= 0) {
                        this.scrollOffset -= 10;
                     }
                     break;
                  }

                  // Down is also held-based. scrollOffset grows only while more than 141 pixels of
                  // text lie below the offset. Example: textHeight 300 and offset 150 leave 150,
                  // so it steps to 160, and from 160 it stops.
                  if (isHeld(8) || isHeld(131072) || Collision.hitTest(pointerX, pointerY, this.hitAreas[3][0], this.hitAreas[3][1], this.hitAreas[3][2], this.hitAreas[3][3])) {
                     if (this.panelY > Tables.limits[this.helpPage]) {
                        this.panelY -= 10;
                     }

                     if (this.textHeight - this.scrollOffset > 141) {
                        this.scrollOffset += 10;
                     }
                     break;
                  }

                  // Page buttons act only on the controls item (selection 0). Keys 1 and 32768 or
                  // hit area 0 step back, and keys 2 and 65536 or hit area 1 step forward. Forward
                  // from 2 wraps to 1, and back from 1 wraps to 2; both reset the scroll.
                  if ((selection != 0 || !wasJustPressed(1) && !wasJustPressed(32768)) && (selection != 0 || !Collision.hitTest(pointerX, pointerY, this.hitAreas[0][0], this.hitAreas[0][1], this.hitAreas[0][2], this.hitAreas[0][3]))) {
                     if ((selection != 0 || !wasJustPressed(2) && !wasJustPressed(65536)) && (selection != 0 || !Collision.hitTest(pointerX, pointerY, this.hitAreas[1][0], this.hitAreas[1][1], this.hitAreas[1][2], this.hitAreas[1][3]))) {
                        break;
                     }

                     this.scrollOffset = -10;
                     this.panelY = 100;
                     ++this.helpPage;
                     if (this.helpPage > 2) {
                        this.helpPage = 1;
                     }
                     break;
                  }

                  this.scrollOffset = -10;
                  this.panelY = 100;
                  if (this.helpPage > 1) {
                     --this.helpPage;
                     break;
                  }

                  this.helpPage = 2;
                  break;
               }

               // The list screen runs initHelpScreen on its first frame, which also sets stage to
               // 0.
               if (stage == -1) {
                  this.initHelpScreen();
               }

               // A tap on the unselected row selects it. A tap on the selected row, or on the
               // bottom-left box, opens detail for the current row. Rows are centred at y 150 and
               // 190 and sized by menu frame 14.
               if (pointerX != -1) {
                  int touched = -1;
                  int itemWidth = this.menuSprites.frameWidth(14);
                  int itemHeight = this.menuSprites.frameHeight(14);
                  if (Collision.hitTest(pointerX, pointerY, 120 - (itemWidth >> 1), 150 - (itemHeight >> 1), itemWidth, itemHeight)) {
                     touched = 0;
                  } else if (Collision.hitTest(pointerX, pointerY, 120 - (itemWidth >> 1), 190 - (itemHeight >> 1), itemWidth, itemHeight)) {
                     touched = 1;
                  }

                  if (touched != -1 && touched != selection) {
                     selection = touched;
                  } else if (touched != -1 || Collision.hitTest(pointerX, pointerY, 0, 295, 25, 25)) {
                     this.showingDetail = true;
                  }
               }

               // Any up or down press flips between the two rows. Otherwise the right soft key
               // drops the help texts and returns to the menu with stage -1, and the left soft key
               // or a select key opens detail.
               if (!wasJustPressed(4) && !wasJustPressed(16384) && !wasJustPressed(8) && !wasJustPressed(131072)) {
                  if (wasJustPressed(64) || Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) {
                     stage = -1;
                     this.gameModesText = null;
                     this.menuControlsText = null;
                     this.helpSprites = null;
                     state = 2;
                     this.showingDetail = false;
                     this.panelY = 100;
                     this.helpPage = 1;
                  } else if (wasJustPressed(32) || wasJustPressed(16) || wasJustPressed(262144)) {
                     this.showingDetail = true;
                  }
               } else {
                  selection = 1 - selection;
               }
               break;
            // Settings. The first frame builds four tap boxes from menu frames 16 and 15: the
            // arrows of the sound row (rows 0 and 1, y offset 151) and of the vibrate row (rows 2
            // and 3, y offset 215). Each box is 20 pixels wider and taller than its frame.
            case 5:
               if (stage == -1) {
                  selection = 0;
                  this.hitAreas = new int[4][4];
                  this.hitAreas[0][0] = this.menuSprites.frameX(16);
                  this.hitAreas[0][1] = this.menuSprites.frameY(16);
                  this.hitAreas[0][2] = this.menuSprites.frameWidth(16);
                  this.hitAreas[0][3] = this.menuSprites.frameHeight(16);
                  this.hitAreas[0][0] += 70;
                  this.hitAreas[0][1] += 151;
                  this.hitAreas[0][2] += 20;
                  this.hitAreas[0][3] += 20;
                  this.hitAreas[1][0] = this.menuSprites.frameX(15);
                  this.hitAreas[1][1] = this.menuSprites.frameY(15);
                  this.hitAreas[1][2] = this.menuSprites.frameWidth(15);
                  this.hitAreas[1][3] = this.menuSprites.frameHeight(15);
                  this.hitAreas[1][0] += 170;
                  this.hitAreas[1][1] += 151;
                  this.hitAreas[1][2] += 20;
                  this.hitAreas[1][3] += 20;
                  this.hitAreas[2][0] = this.menuSprites.frameX(16);
                  this.hitAreas[2][1] = this.menuSprites.frameY(16);
                  this.hitAreas[2][2] = this.menuSprites.frameWidth(16);
                  this.hitAreas[2][3] = this.menuSprites.frameHeight(16);
                  this.hitAreas[2][0] += 70;
                  this.hitAreas[2][1] += 215;
                  this.hitAreas[2][2] += 20;
                  this.hitAreas[2][3] += 20;
                  this.hitAreas[3][0] = this.menuSprites.frameX(15);
                  this.hitAreas[3][1] = this.menuSprites.frameY(15);
                  this.hitAreas[3][2] = this.menuSprites.frameWidth(15);
                  this.hitAreas[3][3] = this.menuSprites.frameHeight(15);
                  this.hitAreas[3][0] += 170;
                  this.hitAreas[3][1] += 215;
                  this.hitAreas[3][2] += 20;
                  this.hitAreas[3][3] += 20;
                  ++stage;
               }

               // Up or down moves between the two rows. Left or right, or a tap on either arrow of
               // the selected row, toggles that row's setting. Arrows on the unselected row do not
               // toggle.
               if (wasJustPressed(4) || wasJustPressed(8)) {
                  selection = (selection + 1) % 2;
               } else if (wasJustPressed(1) || wasJustPressed(32768) || wasJustPressed(2) || wasJustPressed(65536) || selection == 0 && Collision.hitTest(pointerX, pointerY, this.hitAreas[0][0], this.hitAreas[0][1], this.hitAreas[0][2], this.hitAreas[0][3]) || selection == 1 && Collision.hitTest(pointerX, pointerY, this.hitAreas[2][0], this.hitAreas[2][1], this.hitAreas[2][2], this.hitAreas[2][3]) || selection == 0 && Collision.hitTest(pointerX, pointerY, this.hitAreas[1][0], this.hitAreas[1][1], this.hitAreas[1][2], this.hitAreas[1][3]) || selection == 1 && Collision.hitTest(pointerX, pointerY, this.hitAreas[3][0], this.hitAreas[3][1], this.hitAreas[3][2], this.hitAreas[3][3])) {
                  if (selection == 0) {
                     // Switching sound on plays track 2 at once, which works because musicOn is
                     // already true. Switching it off stops any playing track.
                     musicOn = !musicOn;
                     if (musicOn) {
                        playMusic(2);
                     } else {
                        stopMusic();
                     }
                  } else {
                     vibrateOn = !vibrateOn;
                     if (vibrateOn) {
                        // vibrate() checks vibrateOn, so a buzz happens only when vibration has
                        // just been turned on.
                        vibrate(100);
                     }
                  }
               }

               if (!wasJustPressed(64) && !Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) {
                  // A tap in the gap between a row's two arrows, from the right edge of the left
                  // box to the left edge of the right box, selects that row without toggling.
                  if (Collision.hitTest(pointerX, pointerY, this.hitAreas[0][0] + this.hitAreas[0][2], this.hitAreas[0][1], this.hitAreas[1][0] - this.hitAreas[0][0] - this.hitAreas[0][2], this.hitAreas[0][3])) {
                     selection = 0;
                  } else if (Collision.hitTest(pointerX, pointerY, this.hitAreas[2][0] + this.hitAreas[2][2], this.hitAreas[2][1], this.hitAreas[3][0] - this.hitAreas[2][0] - this.hitAreas[2][2], this.hitAreas[1][3])) {
                     selection = 1;
                  }
               } else {
                  // Leaving settings drops the tap boxes and reloads the menu through stage -1.
                  stage = -1;
                  state = 2;
                  this.hitAreas = null;
               }
               break;
            // About: up and down scroll the text by 20 per frame while held. Down stops once 160
            // pixels or less remain below the offset, and up stops once the offset goes below 0.
            case 6:
               if (stage == -1) {
                  this.initAboutScreen();
               }

               if (!wasJustPressed(64) && !Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) {
                  if (!isHeld(4) && !isHeld(16384) && !Collision.hitTest(pointerX, pointerY, this.hitAreas[0][0], this.hitAreas[0][1], this.hitAreas[0][2], this.hitAreas[0][3])) {
                     if ((isHeld(8) || isHeld(131072) || Collision.hitTest(pointerX, pointerY, this.hitAreas[1][0], this.hitAreas[1][1], this.hitAreas[1][2], this.hitAreas[1][3])) && this.textHeight - this.scrollOffset > 160) {
                        this.scrollOffset += 20;
                     }
                  } else if (this.scrollOffset >= 0) {
                     this.scrollOffset -= 20;
                  }
               } else {
                  stage = -1;
                  this.aboutText = null;
                  state = 2;
               }
               break;
            // Exit confirm: the left soft key destroys the MIDlet, and the right soft key returns
            // to the menu.
            case 7:
               if (wasJustPressed(32) || Collision.hitTest(pointerX, pointerY, 0, 295, 25, 25)) {
                  MBL_DEFAULT.midlet.destroyApp(true);
               } else if (wasJustPressed(64) || Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) {
                  stage = -1;
                  state = 2;
               }
               break;
            // Match: the screen's update returns false when it finishes, and nextState then
            // chooses a tournament, with its last argument false for 1 and true for 2, or a return
            // to the menu. The menu was released by resetGame on entry, so stage -1 makes it
            // reload.
            case 8:
               if (!this.gameScreen.update()) {
                  if (this.gameScreen.nextState == 1) {
                     state = 11;
                     System.out.println(new StringBuffer().append("WorldCup.").append("GM_WC").append(":").append(2).toString());
                     this.worldCup = new TournamentCanvas(CricketGameScreen.mode, CricketGameScreen.team1Index, false);
                  } else if (this.gameScreen.nextState == 2) {
                     state = 11;
                     System.out.println(new StringBuffer().append("WorldCup.").append("GM_WC").append(":").append(2).toString());
                     this.worldCup = new TournamentCanvas(CricketGameScreen.mode, CricketGameScreen.team1Index, true);
                  } else {
                     stage = -1;
                     state = 2;
                  }

                  this.gameScreen = null;
               }
               break;
            // An overlay or tournament screen runs until its update returns false, then is dropped
            // and the menu is reloaded.
            case 10:
               if (!this.pendingOverlay.update()) {
                  this.pendingOverlay = null;
                  stage = -1;
                  state = 2;
               }
               break;
            case 11:
               if (!this.worldCup.update()) {
                  this.worldCup = null;
                  stage = -1;
                  state = 2;
               }
               break;
            // Stats: the save record is read once on entry and kept for paint until the right soft
            // key returns to the menu.
            case 13:
               if (stage == -1) {
                  this.statsValues = SaveStore.read(SaveStore.recordName);
                  ++stage;
               }

               if (wasJustPressed(64) || Collision.hitTest(pointerX, pointerY, 215, 295, 25, 25)) {
                  stage = -1;
                  this.statsValues = null;
                  state = 2;
               }
         }

         // Clearing the tap here keeps one tap from acting again in the next frame.
         pointerX = -1;
         pointerY = -1;
         // serviceRepaints blocks until paint has run, so each frame is drawn before the sleep and
         // never overlaps the next update.
         this.repaint();
         this.serviceRepaints();

         try {
            long now = System.currentTimeMillis();
            // Aims for 125 ms per frame. Example: 40 ms elapsed since the planned wake gives an 85
            // ms sleep, while 200 ms elapsed gives -75, raised to the 10 ms floor. The planned
            // wake time is stored with the same floor.
            long delay = 125L - (now - lastFrameTime);
            lastFrameTime = now + Math.max(delay, 10L);
            if (delay < 10L) {
               delay = 10L;
            }

            Thread.sleep(delay);
         } catch (Exception e) {
            System.out.println("Error in cGame canvas Run");
         }
      }

   }

   /**
    * Only a width of 240 counts as the right orientation. Any other width shows the rotate message
    * and pauses the game through hideNotify, and going back to 240 resumes through showNotify.
    */
   public final void sizeChanged(int width, int height) {
      this.setFullScreenMode(true);
      if (width == 240) {
         this.wrongOrientation = false;
         this.showNotify();
      } else {
         this.wrongOrientation = true;
         this.orientationMessage = "Please switch to Portrait View";
         this.hideNotify();
      }

   }

   /**
    * Presses and repeats only set bits, so a repeat does not create a new one-frame press while
    * the key is still down.
    */
   public final void keyPressed(int keyCode) {
      heldKeys |= keyCodeToAction(keyCode);
   }

   public final void keyRepeated(int keyCode) {
      heldKeys |= keyCodeToAction(keyCode);
   }

   /**
    * Clears the key's bit. Keys that map to the same action share one bit, so releasing either of
    * them clears it.
    */
   public final void keyReleased(int keyCode) {
      heldKeys &= ~keyCodeToAction(keyCode);
   }

   /**
    * Maps a device key code to one action bit: negative codes for the directions, select and soft
    * keys, digits, star and hash, and both letter cases for some keys. Any code not listed gives
    * 0.
    */
   private static int keyCodeToAction(int keyCode) {
      int action = 0;
      switch (keyCode) {
         case -7:
            action = 64;
            break;
         case -6:
            action = 32;
            break;
         case -5:
            action = 16;
            break;
         case -4:
            action = 2;
            break;
         case -3:
            action = 1;
            break;
         case -2:
            action = 8;
            break;
         case -1:
            action = 4;
            break;
         case 35:
            action = 8192;
            break;
         case 42:
            action = 4096;
            break;
         case 48:
            action = 2048;
            break;
         case 49:
            action = 128;
            break;
         case 50:
            action = 16384;
            break;
         case 51:
            action = 256;
            break;
         case 52:
            action = 32768;
            break;
         case 53:
            action = 262144;
            break;
         case 54:
            action = 65536;
            break;
         case 55:
            action = 512;
            break;
         case 56:
            action = 131072;
            break;
         case 57:
            action = 1024;
            break;
         case 66:
         case 98:
            action = 131072;
            break;
         case 70:
         case 102:
            action = 32768;
            break;
         case 71:
         case 103:
            action = 262144;
            break;
         case 72:
         case 104:
            action = 65536;
            break;
         case 77:
         case 109:
            action = 2048;
            break;
         case 78:
         case 110:
            action = 1024;
            break;
         case 82:
         case 114:
            action = 128;
            break;
         case 84:
         case 116:
            action = 16384;
            break;
         case 86:
         case 118:
            action = 512;
            break;
         case 89:
         case 121:
            action = 256;
      }

      // Fallback for unlisted codes whose key name contains "SOFT": a 1 or L in the name gives 32,
      // and a 2 or R gives 64. The second test runs after the first, so it wins when a name
      // matches both.
      if (action == 0 && MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0) {
         if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("1") >= 0) {
            action = 32;
         } else if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("L") >= 0) {
            action = 32;
         }

         if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("2") >= 0) {
            action = 64;
         } else if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("R") >= 0) {
            action = 64;
         }
      }

      return action;
   }

   /**
    * True only when every bit in mask came down this frame. The callers pass single bits.
    */
   public static boolean wasJustPressed(int mask) {
      return (pressedKeys & mask) == mask;
   }

   /**
    * Same test against keys currently down, used for repeating scroll.
    */
   public static boolean isHeld(int mask) {
      return (heldKeys & mask) == mask;
   }

   /**
    * The tap is stored until run() consumes it at the end of the next frame. A release also clears
    * it.
    */
   public final void pointerPressed(int x, int y) {
      pointerX = x;
      pointerY = y;
   }

   public final void pointerReleased(int x, int y) {
      pointerX = pointerY = -1;
   }

   /**
    * Draws the current state. Coordinates assume 240×320, and anchor 0x3 centres images on both
    * axes.
    */
   public final void paint(Graphics graphics) {
      // The message is centred at (160, 120) over a grey band across the middle of the actual
      // screen height.
      if (this.wrongOrientation) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
         graphics.setColor(83, 83, 83);
         graphics.fillRect(0, (this.getHeight() >> 1) - 20, this.getWidth(), 40);
         font.setStyle(1);
         font.drawText(graphics, this.orientationMessage, 160, 120, 3);
      } else {
         switch (state) {
            // The logo is drawn centred on a white screen for the first 20 frames of the timer.
            case 0:
               graphics.setColor(255, 255, 255);
               graphics.fillRect(0, 0, 240, 320);
               if (this.logoTimer < this.logoDuration) {
                  graphics.drawImage(this.logoImage, 120, 160, 0x3);
               }
               break;
            case 1:
               // Draws the sound question screen while introPending is true, and the splash and
               // title afterwards.
               if (stage != -1) {
                  if (this.introPending) {
                     graphics.setColor(255, 255, 255);
                     graphics.fillRect(0, 0, 240, 320);
                     Collision.drawPatch(graphics, new int[]{0, 160 - font.lineHeight() / 2 - 5, 240, font.lineHeight() + 10}, this.patchImage);
                     graphics.drawImage(this.soundIcon, 120, 160 - font.lineHeight() - 10, 0x21);
                     font.setStyle(0);
                     font.drawText(graphics, this.loadingText, 120, 160, 0x3);
                     drawSoftKeys(graphics, leftSoftKeyLabel, rightSoftKeyLabel);
                  } else {
                     graphics.drawImage(this.splashImage, 120, 160, 0x3);
                     graphics.drawImage(this.titleImage, 0, 320, 36);
                     // Flagging titleReady here is what lets run() accept the input that leaves
                     // the title.
                     this.titleReady = true;
                     if (this.titleReady) {
                        font.setStyle(0);
                        // Blinks with a 12-frame cycle: the text is drawn on a patch while
                        // logoTimer % 12 is 0–5 and hidden for 6–11, about 0.75 s on and 0.75 s
                        // off at 125 ms frames.
                        if (this.logoTimer % 12 < 6) {
                           Collision.drawPatch(graphics, new int[]{120 - font.stringWidth(this.pressStartText) / 2 - 5, 320 - font.lineHeight(), font.stringWidth(this.pressStartText) + 10, font.lineHeight()}, this.patchImage);
                           font.drawText(graphics, this.pressStartText, 120, 320, 0x21);
                        }
                     }
                  }
               }
               break;
            // Menu drawing waits for updateMenu's load, because it uses menuSprites.
            case 2:
               if (stage != -1) {
                  drawBackground(graphics);
                  this.menuSprites.draw(graphics, 0, 0, 0);
                  font.setStyle(0);
                  font.drawText(graphics, "MAIN MENU", 10, 25, 0x6);
                  drawMenuItems(graphics, menuItems, selection, this.menuSprites);
                  drawSoftKeys(graphics, headerText, "");
               }
               break;
            case 4:
               if (stage != -1) {
                  drawBackground(graphics);
                  font.setStyle(0);
                  if (!this.showingDetail) {
                     drawSoftKeys(graphics, headerText, footerText);
                  } else {
                     drawSoftKeys(graphics, "", footerText);
                  }

                  // Indicators in detail mode. Up shows when scrollOffset ≥ 0, or, on controls
                  // pages, also when panelY is below 100. Down shows when more than 141 pixels of
                  // text remain, or, on controls pages, also when panelY is above the page limit.
                  if (this.showingDetail) {
                     Collision.drawPatch(graphics, this.menuSprites.frameRect(12), this.patchImage);
                     this.menuSprites.draw(graphics, 12, 0, 0);
                     if (selection != 1 && this.panelY < 100) {
                        graphics.drawImage(arrowImage, 167, 300, 0x3);
                        this.selectionSprites.draw(graphics, 14, 155, 300);
                     } else if (this.scrollOffset >= 0) {
                        graphics.drawImage(arrowImage, 167, 300, 0x3);
                        this.selectionSprites.draw(graphics, 14, 155, 300);
                     }

                     if (selection != 1 && this.panelY > Tables.limits[this.helpPage]) {
                        graphics.drawImage(arrowImage, 73, 300, 0x3);
                        this.selectionSprites.draw(graphics, 11, 85, 300);
                     } else if (this.textHeight - this.scrollOffset > 141) {
                        graphics.drawImage(arrowImage, 73, 300, 0x3);
                        this.selectionSprites.draw(graphics, 11, 85, 300);
                     }

                     // Game modes text is laid out by drawScrollingText, whose returned height
                     // feeds the scroll limits in run().
                     if (selection == 1) {
                        font.drawText(graphics, "Game Modes", 120, 30, 0x3);
                        this.textHeight = drawScrollingText(graphics, this.gameModesText, 0, 100, 240, 165, this.scrollOffset);
                     } else {
                        this.menuSprites.draw(graphics, 16, 30, 30);
                        this.menuSprites.draw(graphics, 15, 210, 30);
                        this.menuSprites.draw(graphics, 16, 30, 30);
                        this.menuSprites.draw(graphics, 15, 210, 30);
                        if (this.helpPage == 0) {
                           font.drawText(graphics, "Menu Controls", 120, 30, 0x3);
                           this.textHeight = drawScrollingText(graphics, this.menuControlsText, 0, 100, 240, 165, 0);
                        } else {
                           int firstHeight;
                           int secondHeight;
                           // Batting page: every item is placed relative to panelY inside a clip
                           // from y 100 to 265, so changing panelY scrolls the whole page.
                           if (this.helpPage == 1) {
                              font.drawText(graphics, "Batting Controls", 120, 30, 0x3);
                              graphics.setClip(0, 100, 240, 165);
                              smallFont.setStyle(0);
                              int[] frame = this.helpSprites.frameRect(0);
                              font.drawText(graphics, "Move Batsman", 120, this.panelY, 17);
                              this.helpSprites.draw(graphics, 0, 120, this.panelY + 60);
                              firstHeight = this.helpSprites.frameHeight(0);
                              smallFont.drawWrapped(graphics, this.batControlTexts[0], frame[0] + 5, this.panelY + 70 + firstHeight / 2, 0, frame[2]);
                              graphics.drawImage(this.instructionImage, 120, this.panelY + 200, 17);
                              secondHeight = this.helpSprites.frameHeight(1);
                              smallFont.drawWrapped(graphics, this.batControlTexts[1], frame[0] + 5, this.panelY + 275 + (secondHeight >> 1), 0, frame[2]);
                              this.helpSprites.draw(graphics, 3, 55, this.panelY + 340 + (secondHeight >> 1));
                              smallFont.drawWrapped(graphics, this.batControlTexts[3], frame[0] + 5 + 40, this.panelY + 320 + (secondHeight >> 1), 0, frame[2] - 45);
                              this.helpSprites.draw(graphics, 2, 55, this.panelY + 420 + (secondHeight >> 1));
                              smallFont.drawWrapped(graphics, this.batControlTexts[4], frame[0] + 5 + 40, this.panelY + 400 + (secondHeight >> 1), 0, frame[2] - 45);
                              this.helpSprites.draw(graphics, 6, 55, this.panelY + 500 + (secondHeight >> 1));
                              smallFont.drawWrapped(graphics, this.batControlTexts[2], frame[0] + 5 + 40, this.panelY + 480 + (secondHeight >> 1), 0, frame[2] - 45);
                           } else if (this.helpPage == 2) {
                              font.drawText(graphics, "Bowling Controls", 120, 30, 0x3);
                              graphics.setClip(0, 100, 240, 165);
                              smallFont.setStyle(0);
                              int[] frame = this.helpSprites.frameRect(0);
                              this.helpSprites.draw(graphics, 4, 125, this.panelY + 60);
                              firstHeight = this.helpSprites.frameHeight(4);
                              smallFont.drawWrapped(graphics, this.batControlTexts[4], frame[0] + 5, this.panelY + 70 + firstHeight / 2, 0, frame[2]);
                              font.drawText(graphics, "Pitch Position ", frame[0] + 5, this.panelY + 145 + firstHeight / 2, 0x14);
                              smallFont.drawWrapped(graphics, this.batControlTexts[5], frame[0] + 5, this.panelY + 165 + firstHeight / 2, 0, frame[2]);
                              this.helpSprites.draw(graphics, 5, 125, this.panelY + 280 + firstHeight / 2);
                              secondHeight = this.helpSprites.frameHeight(5);
                              font.drawText(graphics, "Set Speed  ", frame[0] + 5, this.panelY + 350 + secondHeight / 2, 0x14);
                              smallFont.drawWrapped(graphics, this.batControlTexts[6], frame[0] + 5, this.panelY + 370 + (secondHeight >> 1), 0, frame[2]);
                              font.drawText(graphics, "Set Spin  ", frame[0] + 5, this.panelY + 420 + secondHeight / 2, 0x14);
                              smallFont.drawWrapped(graphics, this.batControlTexts[7], frame[0] + 5, this.panelY + 440 + (secondHeight >> 1), 0, frame[2]);
                           }
                        }
                     }
                  } else {
                     // List mode shows two rows, drawn with frame 14 when selected and 13
                     // otherwise, at the same y values run() uses for tap tests.
                     this.menuSprites.draw(graphics, 0, 0, 0);
                     Collision.drawPatch(graphics, this.menuSprites.frameRect(11), this.patchImage);
                     this.menuSprites.draw(graphics, 11, 0, 0);
                     font.drawText(graphics, "HELP", 10, 25, 0x6);
                     if (selection == 0) {
                        this.menuSprites.draw(graphics, 14, 120, 150);
                     } else {
                        this.menuSprites.draw(graphics, 13, 120, 150);
                     }

                     if (selection == 1) {
                        this.menuSprites.draw(graphics, 14, 120, 190);
                     } else {
                        this.menuSprites.draw(graphics, 13, 120, 190);
                     }

                     font.setStyle(0);
                     font.drawText(graphics, "CONTROLS", 120, 150, 0x3);
                     font.setStyle(0);
                     font.drawText(graphics, "GAME MODES", 120, 190, 0x3);
                     font.setStyle(0);
                  }
               }
               break;
            // Settings: the selection frame and both arrows are drawn on the selected row at y 160
            // or 220, and each row's on/off text comes from the matching flag.
            case 5:
               if (stage != -1) {
                  drawBackground(graphics);
                  this.menuSprites.draw(graphics, 0, 0, 0);
                  Collision.drawPatch(graphics, this.menuSprites.frameRect(3), this.patchImage);
                  this.menuSprites.draw(graphics, 3, 0, 0);
                  font.drawText(graphics, "Settings", 10, 25, 0x6);
                  font.setStyle(0);
                  font.drawText(graphics, "Sound", 120, 126, 0x3);
                  font.setStyle(0);
                  font.drawText(graphics, "Vibrate", 120, 190, 0x3);
                  if (selection == 0) {
                     this.menuSprites.draw(graphics, 4, 120, 160);
                     this.menuSprites.draw(graphics, 16, 70, 160);
                     this.menuSprites.draw(graphics, 15, 170, 160);
                  } else {
                     this.menuSprites.draw(graphics, 4, 120, 220);
                     this.menuSprites.draw(graphics, 16, 70, 220);
                     this.menuSprites.draw(graphics, 15, 170, 220);
                  }

                  smallFont.setStyle(0);
                  if (musicOn) {
                     smallFont.drawText(graphics, "On", 120, 160, 0x3);
                  } else {
                     smallFont.drawText(graphics, "Off", 120, 160, 0x3);
                  }

                  if (vibrateOn) {
                     smallFont.drawText(graphics, "On", 120, 220, 0x3);
                  } else {
                     smallFont.drawText(graphics, "Off", 120, 220, 0x3);
                  }

                  font.setStyle(0);
                  drawSoftKeys(graphics, "", footerText);
               }
               break;
            // About: text is clipped to 160 pixels high, and the indicators use the same
            // thresholds as the scroll limits in run().
            case 6:
               if (stage != -1) {
                  drawBackground(graphics);
                  Collision.drawPatch(graphics, this.menuSprites.frameRect(12), this.patchImage);
                  this.menuSprites.draw(graphics, 12, 0, 0);
                  font.setStyle(0);
                  font.drawText(graphics, this.aboutLabel, 120, 30, 0x3);
                  drawSoftKeys(graphics, "", footerText);
                  this.textHeight = drawScrollingText(graphics, this.aboutText, 0, 100, 240, 160, this.scrollOffset);
                  if (this.scrollOffset >= 0) {
                     graphics.drawImage(arrowImage, 167, 300, 0x3);
                     this.selectionSprites.draw(graphics, 14, 155, 300);
                  }

                  if (this.textHeight - this.scrollOffset > 160) {
                     graphics.drawImage(arrowImage, 73, 300, 0x3);
                     this.selectionSprites.draw(graphics, 11, 85, 300);
                  }
               }
               break;
            // The exit prompt has no stage guard because it loads nothing of its own.
            case 7:
               drawBackground(graphics);
               Collision.drawPatch(graphics, new int[]{0, 120, 240, 80}, this.patchImage);
               font.setStyle(1);
               font.drawWrapped(graphics, "Are you sure you want to Exit ?", 120, 160, 0x3, 210);
               drawSoftKeys(graphics, "YES", "NO");
               break;
            // Match, overlay and tournament screens paint themselves completely.
            case 8:
               this.gameScreen.paint(graphics);
               break;
            case 10:
               this.pendingOverlay.paint(graphics);
               break;
            case 11:
               this.worldCup.paint(graphics);
               break;
            // Stats rows are drawn from SaveIndex.STATS upward, each label chosen by its offset
            // from STATS.
            case 13:
               if (stage != -1) {
                  drawBackground(graphics);
                  Collision.drawPatch(graphics, this.selectionSprites.frameRect(18), this.patchImage);
                  this.menuSprites.draw(graphics, 12, 0, 0);
                  font.setStyle(0);
                  font.drawText(graphics, this.statsLabel, 120, 25, 0x3);
                  int lineY = 0;
                  String line = "";
                  smallFont.setStyle(0);

                  for (int row = SaveIndex.STATS; row < SaveIndex.STAT_LIMIT - 1; ++row) {
                     if (row == SaveIndex.STATS) {
                        line = new StringBuffer().append("100 Scored: ").append(this.statsValues[row]).append(" Times").toString();
                     } else if (row == SaveIndex.STATS + 1) {
                        line = new StringBuffer().append("50 Scored: ").append(this.statsValues[row]).append(" Times").toString();
                     } else if (row == SaveIndex.STATS + 2) {
                        line = new StringBuffer().append("Total Wickets Taken: ").append(this.statsValues[row]).toString();
                     } else if (row == SaveIndex.STATS + 3) {
                        line = new StringBuffer().append("Fastest 50 in: ").append(this.statsValues[row]).append(" Balls").toString();
                     } else if (row == SaveIndex.STATS + 4) {
                        line = new StringBuffer().append("Fastest 100 in: ").append(this.statsValues[row]).append(" Balls").toString();
                     } else if (row == SaveIndex.STATS + 5) {
                        line = new StringBuffer().append("5 Wkts Taken: ").append(this.statsValues[row]).append(" Times").toString();
                     } else if (row == SaveIndex.STATS + 6) {
                        line = new StringBuffer().append("Matches Won: ").append(this.statsValues[row]).toString();
                     } else if (row == SaveIndex.STATS + 7) {
                        line = new StringBuffer().append("Matches Lost: ").append(this.statsValues[row]).toString();
                     } else if (row == SaveIndex.STATS + 8) {
                        line = new StringBuffer().append("KO Tournaments Won: ").append(this.statsValues[row]).toString();
                     } else if (row == SaveIndex.STATS + 9) {
                        line = new StringBuffer().append("World Cups Won: ").append(this.statsValues[row]).toString();
                     } else if (row == SaveIndex.STATS + 10) {
                        line = new StringBuffer().append("Highest Runs: ").append(this.statsValues[row]).toString();
                     } else if (row == SaveIndex.STATS + 11) {
                        // Best bowling joins two slots, this row and the next, as "a/b".
                        line = new StringBuffer().append("Best Bowling: ").append(this.statsValues[row]).append("/").append(this.statsValues[row + 1]).toString();
                     }

                     smallFont.drawText(graphics, line, 50, lineY + 66, 20);
                     // Line step is the small font height plus one eighth of it, for example 16 +
                     // 2 = 18 pixels.
                     lineY = lineY + smallFont.lineHeight() + (smallFont.lineHeight() >> 3);
                  }

                  drawSoftKeys(graphics, "", footerText);
               }
         }

      }
   }

   /**
    * Called on starting a match: frees the menu sprites, labels and background, stops music, and
    * sets stage to -1 so the menu reloads everything when play returns to it.
    */
   private void resetGame() {
      this.playLabel = null;
      this.settingsLabel = null;
      this.helpLabel = null;
      this.aboutLabel = null;
      this.exitLabel = null;
      menuItems = null;
      this.menuSprites.release();
      this.menuSprites = null;
      this.selectionSprites.release();
      this.selectionSprites = null;
      this.menuBackground = null;
      stopMusic();
      stage = -1;
   }

   /**
    * Builds the menu on its first frame, then handles taps and keys. Actions are matched by String
    * identity against the label fields, so menuItems must hold those same objects.
    */
   private void updateMenu() {
      // Order is play, settings, stats, help, about, exit, and the index into this array is what
      // selection holds. Menu music (track 0) starts here, so re-entering with stage -1 also
      // restarts it.
      if (stage == -1) {
         smallFont = new BitmapFont("/smallFont.png", "/smallFont.bin", (byte)3, (byte)2, (byte)1);
         smallFont.setPalette(new int[]{-2}, new int[]{-16777216});
         Collision.loadStrings("/STR_ID.bin");
         this.playLabel = Collision.getString(13);
         this.settingsLabel = Collision.getString(17);
         this.helpLabel = Collision.getString(14);
         this.aboutLabel = Collision.getString(18);
         this.exitLabel = Collision.getString(19);
         this.statsLabel = Collision.getString(15);
         this.selectionSprites = new Sprite("/player_selection.png", "/player_selection.bin");
         this.selectionSprites.load();
         menuItems = new String[]{this.playLabel, this.settingsLabel, this.statsLabel, this.helpLabel, this.aboutLabel, this.exitLabel};
         this.menuSprites = new Sprite("/menu.png", "/menu.bin");
         this.menuSprites.load();
         this.menuBackground = Batsman.loadImage("/splash.png");
         arrowImage = Batsman.loadImage("/arrow_patch.png");
         playMusic(0);
         // The patch image may already exist from the title screen, and the white patch persists
         // across reloads, so both load only when missing.
         if (this.patchImage == null) {
            this.patchImage = Batsman.loadImage("/patch.png");
         }

         if (this.whitePatch == null) {
            this.whitePatch = Batsman.loadImage("/whitepatch.png");
         }

         ++stage;
      }

      if (pointerX != -1) {
         int itemY = 100;
         int touched = -1;
         // Rows match drawMenuItems: centred from y 100, spaced by 25 plus the font line height.
         // With a 15-pixel line, the six rows sit at 100, 140 and so on up to 300.
         int spacing = 25 + font.lineHeight();
         int itemWidth = this.menuSprites.frameWidth(2);
         int itemHeight = this.menuSprites.frameHeight(2);

         for (int index = 0; index < menuItems.length; ++index) {
            if (Collision.hitTest(pointerX, pointerY, 120 - (itemWidth >> 1), itemY - (itemHeight >> 1), itemWidth, itemHeight)) {
               touched = index;
               break;
            }

            itemY += spacing;
         }

         // The first tap on an item only selects it, and a second tap on it, or a tap on the
         // bottom-left box, activates it. A tap outside every row and that box does nothing.
         if (touched != -1 && touched != selection) {
            selection = touched;
         } else if (touched != -1 || Collision.hitTest(pointerX, pointerY, 0, 295, 25, 25)) {
            if (menuItems[selection] == this.playLabel) {
               state = 8;
               this.gameScreen = new CricketGameScreen();
               this.resetGame();
            } else if (menuItems[selection] == this.helpLabel) {
               stage = -1;
               state = 4;
            } else if (menuItems[selection] == this.settingsLabel) {
               stage = -1;
               state = 5;
            } else if (menuItems[selection] == this.statsLabel) {
               stage = -1;
               state = 13;
            } else if (menuItems[selection] == this.aboutLabel) {
               stage = -1;
               state = 6;
            } else if (menuItems[selection] == this.exitLabel) {
               state = 7;
            }
         }
      }

      // Up wraps with (selection + length - 1) % length, so 0 goes to 5. Down wraps with
      // (selection + 1) % length, so 5 goes to 0. Select keys run the same dispatch as a tap.
      if (!wasJustPressed(4) && !wasJustPressed(16384)) {
         if (!wasJustPressed(8) && !wasJustPressed(131072)) {
            if (wasJustPressed(32) || wasJustPressed(16) || wasJustPressed(262144)) {
               if (menuItems[selection] == this.playLabel) {
                  state = 8;
                  this.gameScreen = new CricketGameScreen();
                  this.resetGame();
               } else if (menuItems[selection] == this.helpLabel) {
                  stage = -1;
                  state = 4;
               } else if (menuItems[selection] == this.settingsLabel) {
                  stage = -1;
                  state = 5;
               } else if (menuItems[selection] == this.statsLabel) {
                  stage = -1;
                  state = 13;
               } else if (menuItems[selection] == this.aboutLabel) {
                  stage = -1;
                  state = 6;
               } else if (menuItems[selection] == this.exitLabel) {
                  state = 7;
               }
            }
         } else {
            selection = (selection + 1) % menuItems.length;
         }
      } else {
         selection = (selection + menuItems.length - 1) % menuItems.length;
      }

   }

   /**
    * Draws each item centred at x 120 from y 100 on a sprite row, frame 2 and font style 1 for the
    * selected item, frame 1 and style 0 otherwise.
    */
   public static void drawMenuItems(Graphics graphics, String[] items, int selected, Sprite sprites) {
      int itemY = 100;
      int spacing = 25 + font.lineHeight();

      for (int index = 0; index < items.length; ++index) {
         if (index == selected) {
            font.setStyle(1);
            sprites.draw(graphics, 2, 120, itemY);
         } else {
            font.setStyle(0);
            sprites.draw(graphics, 1, 120, itemY);
         }

         font.drawText(graphics, items[index], 120, itemY, 0x3);
         itemY += spacing;
      }

   }

   /**
    * Chooses soft-key icons by label text: left draws at (3, 317) for Yes/Select, Next or IGM, and
    * right draws at (237, 317) for No, Back or IGM. Any other label, including an empty one, draws
    * nothing.
    */
   public static void drawSoftKeys(Graphics graphics, String left, String right) {
      if (left != null && left != "" && left != " ") {
         if (!left.equalsIgnoreCase("Yes") && !left.equalsIgnoreCase("Select")) {
            if (left.equalsIgnoreCase("Next")) {
               softKeys.draw(graphics, 1, 3, 317);
            } else if (left.equalsIgnoreCase("IGM")) {
               softKeys.draw(graphics, 2, 3, 317);
            }
         } else {
            softKeys.draw(graphics, 3, 3, 317);
         }
      }

      if (right != null && right != "" && right != " ") {
         if (right.equalsIgnoreCase("No")) {
            softKeys.draw(graphics, 4, 237, 317);
         } else if (right.equalsIgnoreCase("Back")) {
            softKeys.draw(graphics, 0, 237, 317);
         } else if (right.equalsIgnoreCase("IGM")) {
            softKeys.draw(graphics, 2, 237, 317);
         }
      }

   }

   /**
    * Menu-style background: the splash image covered by the white patch across the whole 240×320
    * screen.
    */
   private void drawBackground(Graphics graphics) {
      graphics.drawImage(this.menuBackground, 0, 0, 0);
      Collision.drawPatch(graphics, new int[]{0, 0, 240, 320}, this.whitePatch);
   }

   /**
    * Loads the help texts and sprites, and puts the list at row 0 with page 1 and detail mode off.
    * Strings 90 to 97 fill the eight control texts in order.
    */
   private void initHelpScreen() {
      this.batControlTexts = new String[8];
      Collision.loadStrings("/STR_ID.bin");
      this.gameModesText = Collision.getString(31);
      this.menuControlsText = Collision.getString(32);
      Collision.getString(33);
      Collision.getString(34);

      for (int index = 0; index < this.batControlTexts.length; ++index) {
         this.batControlTexts[index] = Collision.getString(index + 90);
      }

      this.helpSprites = new Sprite("/helpscreen.png", "/helpscreen.bin");
      this.helpSprites.load();
      this.scrollOffset = -10;
      selection = 0;
      this.helpPage = 1;
      this.instructionImage = Batsman.loadImage("/instruction.png");
      // Tap boxes: 0 and 1 are the left and right page arrows at the top, built from menu frames
      // 16 and 15 placed at (30, 30) and (200, 30). Boxes 2 and 3 are the up and down indicators,
      // built from selection frames 14 and 11 placed at (155, 300) and (85, 300), each enlarged.
      this.hitAreas = new int[4][4];
      this.hitAreas[0][0] = this.menuSprites.frameX(16);
      this.hitAreas[0][1] = this.menuSprites.frameY(16);
      this.hitAreas[0][2] = this.menuSprites.frameWidth(16);
      this.hitAreas[0][3] = this.menuSprites.frameHeight(16);
      this.hitAreas[0][0] += 30;
      this.hitAreas[0][1] += 30;
      this.hitAreas[0][2] += 20;
      this.hitAreas[0][3] += 20;
      this.hitAreas[1][0] = this.menuSprites.frameX(15);
      this.hitAreas[1][1] = this.menuSprites.frameY(15);
      this.hitAreas[1][2] = this.menuSprites.frameWidth(15);
      this.hitAreas[1][3] = this.menuSprites.frameHeight(15);
      this.hitAreas[1][0] += 200;
      this.hitAreas[1][1] += 30;
      this.hitAreas[1][2] += 20;
      this.hitAreas[1][3] += 20;
      this.hitAreas[2][0] = this.selectionSprites.frameX(14);
      this.hitAreas[2][1] = this.selectionSprites.frameY(14);
      this.hitAreas[2][2] = this.selectionSprites.frameWidth(14);
      this.hitAreas[2][3] = this.selectionSprites.frameHeight(14);
      this.hitAreas[2][0] += 155;
      this.hitAreas[2][1] += 300;
      this.hitAreas[2][2] += 40;
      this.hitAreas[2][3] += 20;
      this.hitAreas[3][0] = this.selectionSprites.frameX(11);
      this.hitAreas[3][1] = this.selectionSprites.frameY(11);
      this.hitAreas[3][2] = this.selectionSprites.frameWidth(11);
      this.hitAreas[3][3] = this.selectionSprites.frameHeight(11);
      this.hitAreas[3][0] += 85;
      this.hitAreas[3][1] += 300;
      this.hitAreas[3][2] += 40;
      this.hitAreas[3][3] += 40;
      ++stage;
      this.showingDetail = false;
   }

   /**
    * Loads the about title and text and resets the scroll. The two tap boxes, from selection
    * frames 13 and 12 near (150, 300) and (90, 300), scroll up and down in run().
    */
   private void initAboutScreen() {
      Collision.loadStrings("/STR_ID.bin");
      this.aboutLabel = Collision.getString(18);
      Collision.getString(0);
      this.aboutText = Collision.getString(29);

      try {
         MBL_DEFAULT.midlet.getAppProperty("MIDlet-Version");
      } catch (Exception e) {
      }

      this.scrollOffset = -10;
      this.hitAreas = new int[2][4];
      this.hitAreas[0][0] = this.selectionSprites.frameX(13);
      this.hitAreas[0][1] = this.selectionSprites.frameY(13);
      this.hitAreas[0][2] = this.selectionSprites.frameWidth(13);
      this.hitAreas[0][3] = this.selectionSprites.frameHeight(13);
      this.hitAreas[0][0] += 150;
      this.hitAreas[0][1] += 300;
      this.hitAreas[0][2] += 20;
      this.hitAreas[0][3] += 20;
      this.hitAreas[1][0] = this.selectionSprites.frameX(12);
      this.hitAreas[1][1] = this.selectionSprites.frameY(12);
      this.hitAreas[1][2] = this.selectionSprites.frameWidth(12);
      this.hitAreas[1][3] = this.selectionSprites.frameHeight(12);
      this.hitAreas[1][0] += 90;
      this.hitAreas[1][1] += 300;
      this.hitAreas[1][2] += 20;
      this.hitAreas[1][3] += 20;
      ++stage;
   }

   // "\n" in the text adds a paragraph gap, "\h" draws the following line in the large font
   private int drawScrollingText(Graphics graphics, String text, int x, int y, int width, int clipHeight, int offset) {
      // Headings use font style 1 and body text small-font style 0. Everything is drawn inside a
      // clip that starts at y 100.
      font.setStyle(1);
      smallFont.setStyle(0);
      graphics.setClip(0, 100, 240, clipHeight);
      // textY starts above y 100 by the offset, so a larger offset moves all blocks up.
      this.textY = 100 - offset;
      int headingMarks = 0;
      int newlineMarks = 0;

      for (int pos = 0; pos < text.length(); ++pos) {
         boolean heading = false;
         String line = "";
         // A backslash raises both counters to 1. The next character then decides: n makes
         // newlineMarks 2 and h makes headingMarks 2.
         if (text.charAt(pos) == '\\') {
            ++newlineMarks;
            ++headingMarks;
         } else {
            if (text.charAt(pos) == 'n') {
               ++newlineMarks;
            }

            if (text.charAt(pos) == 'h') {
               ++headingMarks;
            }

            // After a backslash and n, no text is drawn; the cursor just moves down by the font
            // line height minus 8, for example 12 pixels for a 20-pixel line.
            if (newlineMarks == 2) {
               newlineMarks = 0;
               headingMarks = 0;
               this.textY += font.lineHeight() - 8;
            } else {
               // After a backslash and h, the h is skipped and the block that follows is drawn in
               // the large font. Any other character after a backslash starts a plain block, and
               // the backslash itself is dropped.
               if (headingMarks == 2) {
                  newlineMarks = 0;
                  headingMarks = 0;
                  heading = true;
                  ++pos;
               }

               // Collects text up to the next backslash and draws it wrapped to 165 px. It then
               // steps back one so the loop's ++pos lands on that backslash. An n or h that starts
               // the text is no marker, so both counters start again.
               newlineMarks = 0;
               headingMarks = 0;
               while (pos < text.length() && text.charAt(pos) != '\\') {
                  line = new StringBuffer().append(line).append(text.charAt(pos)).toString();
                  ++pos;
               }

               // blockHeight receives the wrapped height in pixels. It is measured with the
               // small font even when the block is drawn as a heading.
               blockHeight = smallFont.wrappedHeight(line, 165);
               if (heading) {
                  font.drawWrapped(graphics, line, 120, this.textY, 17, 165);
               } else {
                  smallFont.drawWrapped(graphics, line, 120, this.textY, 17, 165);
               }

               this.textY += blockHeight;
               --pos;
            }
         }
      }

      graphics.setClip(0, 0, 240, 320);
      // Returns the total laid-out height, whatever the offset. Example: offset 20 and blocks of
      // 30 and 40 pixels end textY at 150, giving 150 - 100 + 20 = 70.
      return this.textY - 100 + offset;
   }

   /**
    * Does nothing unless sound is on and the index is non-negative. Otherwise it stops the current
    * player, then opens "/" plus the file name from musicFiles and starts it.
    */
   public static void playMusic(int index) {
      if (musicOn) {
         if (index >= 0) {
            stopMusic();

            try {
               InputStream stream;
               if ((stream = CricketGameCanvas.class.getResourceAsStream(new StringBuffer().append("/").append(musicFiles[index]).toString())) != null) {
                  String fileName = musicFiles[index];
                  String contentType = null;
                  // The MIME type comes from the file extension: index 0 ("intro.mid") gets
                  // audio/midi, and the .amr files get audio/amr.
                  if (fileName.endsWith("wav")) {
                     contentType = "audio/x-wav";
                  } else if (fileName.endsWith("jts")) {
                     contentType = "audio/x-tone-seq";
                  } else if (fileName.endsWith("mid")) {
                     contentType = "audio/midi";
                  } else if (fileName.endsWith("amr")) {
                     contentType = "audio/amr";
                  } else if (fileName.endsWith("qcp")) {
                     contentType = "audio/vnd.qcelp";
                  } else {
                     System.out.println(new StringBuffer().append("Cannot guess content type from URL: ").append(fileName).toString());
                  }

                  music = Manager.createPlayer(stream, contentType);
               }

               // If the resource is missing, music stays null after stopMusic, so nothing starts
               // and currentMusic keeps its old value. Any exception from creating or starting the
               // player ends in stopMusic.
               if (music != null) {
                  music.start();
                  currentMusic = index;
               }
            } catch (Exception e) {
               stopMusic();
            }
         }

      }
   }

   /**
    * Stops, deallocates and closes the player unless it is already CLOSED, and clears the
    * reference on every path, so playMusic always starts from a fresh player.
    */
   public static void stopMusic() {
      if (music != null) {
         if (music.getState() != Player.CLOSED) {
            try {
               music.stop();
               music.deallocate();
               music.close();
               music = null;
            } catch (Exception e) {
               music = null;
            }
         }

         music = null;
      }

   }

   /**
    * Vibrates for the given milliseconds through the shared Display, only while vibration is on.
    */
   public static void vibrate(int duration) {
      if (vibrateOn) {
         MBL_DEFAULT.display.vibrate(duration);
      }

   }

   /**
    * Runs once per hide: pauses whichever match, overlay or tournament screen is active, then
    * stops music.
    */
   public final void hideNotify() {
      if (!this.hidden) {
         this.hidden = true;
         if (state == 8) {
            this.gameScreen.pause();
         } else if (state == 10) {
            this.pendingOverlay.pauseGame();
         } else if (state == 11) {
            this.worldCup.pause();
         }

         stopMusic();
      }

   }

   /**
    * On the menu, stage -1 makes updateMenu reload and restart the menu music. An active overlay
    * has its state field set to 18. The hidden flag is cleared so the next hide pauses again.
    */
   public final void showNotify() {
      if (state == 2) {
         stage = -1;
      } else if (state == 10) {
         this.pendingOverlay.state = 18;
      }

      this.hidden = false;
   }
}
