import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {
   private Backdrop ball;
   private Pitch pitch;
   private Scoreboard hud;
   private BallView overlay;
   private BallSprite aimPointer;
   private boolean paused = false;
   public static int mode = 1;
   /**
    * -1 means the current state has not run its setup yet. Handlers set up on -1 and then
    * increment it.
    */
   private byte phase = (byte)-1;
   private static boolean loaded = false;
   static boolean edgeFlagA;
   static boolean ballDelivered;
   static boolean ballBowled;
   static boolean ballCaught;
   private static boolean flagE = false;
   public static int[][] aimZones;
   /**
    * Row of aimZones whose four values are passed to pointInRect for the run button.
    */
   private static int RUN_BUTTON = 20;
   private Batter batter;
   private Fielder[] fielders;
   private Fielder closestDefender;
   private BallObject ballObj;
   private BallPosition ballButton;
   private FieldMarker[] fieldMarkers;
   public static int frameCount;
   public static int[][] collisionMap;
   public static Image panelImage;
   public static Sprite menuSprite;
   private boolean batting = true;
   public int state = -1;
   private int previousState = -1;
   private byte frameCounter;
   private int lastState;
   private int ballX = 0;
   private int angle = 0;
   private int shotAggressive = 2;
   private int direction2 = startDirection;
   private int shotIndex = 0;
   private boolean edgeFlag = false;
   private int runDelta = 0;
   private boolean hasBall = false;
   private boolean bonusChance = false;
   private boolean freeHit = false;
   private int[][][] ballPaths;
   private int[][][] ballSpeeds;
   private boolean isFirstFrame;
   private int cameraX;
   private int cameraY;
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
   private byte replayMode;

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
      // also beyond pitch.length. Otherwise it is out below 100 when also short of pitch.length,
      // or above 170. bonusChance blocks hasBall.
      if (this.batter.leftHanded
         ? this.ballX / 100 < 70 || this.ballX / 100 > 140 && this.ballX / 100 > this.pitch.length
         : this.ballX / 100 < 100 && this.ballX / 100 < this.pitch.length || this.ballX / 100 > 170) {
         if (!this.bonusChance) {
            this.hasBall = true;
         }
      }

      // isFirstFrame is cleared here, so launch(1) fires only once per entry to this phase.
      if (this.hasBall && this.isFirstFrame) {
         this.isFirstFrame = false;
         this.aimPointer.launch(1);
      }

      // Key 64 remembers the current state and jumps to 18. Resetting phase makes the next state's
      // handler run its setup branch.
      if (canvas.wasJustPressed(64)) {
         this.previousState = this.state;
         this.phase = (byte)-1;
         this.state = 18;
      } else {
         this.animFrame++;
         // animFrame restarts at 0 on entry, so without input the phase advances after 16 updates.
         if (canvas.wasJustPressed(16) || canvas.wasJustPressed(262144) || this.animFrame > 15) {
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
      // Later calls draw on top. Overlay and pointer are skipped while paused, and the menu button
      // takes precedence over the back button.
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
         // Integer division: any angle below 250 gives power 0.
         this.ball.power = this.angle / 250;
         // World coordinates shrink by 5 and the offset centres the ball on a 240 by 320 view.
         // Example: ball.x 500 gives 100-120 = -20, which clamps to 0.
         this.clampCamera(this.ball.x / 5 - 120, this.ball.y / 5 - 160);
         this.animFrame = 10;
         int pathIndex = Collision.randomUpTo(this.ballPaths[this.pitch.index][this.shotIndex].length);
         int baseVelocity = this.ballSpeeds[this.pitch.index][this.shotIndex][0];
         int height = this.ballSpeeds[this.pitch.index][this.shotIndex][1];
         // The random cut of up to half the base velocity applies only when the base exceeds 4, so
         // slow shots keep their table speed.
         int reduction = Collision.randomUpTo(baseVelocity >> 1);
         int velocity = baseVelocity;
         if (baseVelocity > 4) {
            velocity = baseVelocity - reduction;
         }

         height -= Collision.randomUpTo(height >> 1);
         // An edge replaces both speed and height with small random values. The direction bonus
         // applies only when runDelta is zero.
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

         // The bias can push the table entry one step past either end of the 0 to 28 range handled
         // by the switch.
         int direction = this.ballPaths[this.pitch.index][this.shotIndex][pathIndex] + runBias;
         this.ball.velX = velocity;
         this.ball.velY = velocity;
         this.ball.baseY = height;
         this.ball.speed = 2;
         this.ball.running = false;
         this.ball.hasTarget = false;
         this.ball.bounced = false;
         System.out.println("In FV Ball ********** iDir:" + direction);
         // Table values above 20 shift down by two, so 21 and 22 land on 19 and 20. Cases 21 to 28
         // are only reached from values 23 to 30.
         if (direction > 20) {
            direction -= 2;
         }

         // Each case sets a heading as an integer step pair and scales velocity by integer
         // fractions. Small velocities can round the change away: velX 5 with /6 adds 0. Any value
         // outside 0 to 28, such as -1 from a zero entry plus a negative runBias, hits default and
         // leaves the ball with no heading.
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

         // closestDefender is cleared before selection so the pick starts fresh. The three move()
         // calls put the ball three steps along before its first frame.
         this.ball.prevY = this.ball.baseY;
         this.ball.tick = 0;
         this.ball.advance();
         this.closestDefender = null;
         this.selectNearestDefender();
         this.ball.move();
         this.ball.move();
         this.ball.move();
         isReachableByBall(this.ballButton, this.ball.x, this.ball.y, 0);
         // The phase increment keeps this setup from running again. animFrame 8 then counts down
         // one per frame.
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
      // The aim point is the target only while the ball has one and is not running; otherwise the
      // alternate point is used.
      if (this.ball.hasTarget && !this.ball.running) {
         targetX = this.ball.aimX;
         targetY = this.ball.aimY;
      } else {
         targetX = this.ball.altX;
         targetY = this.ball.altY;
      }

      // Fielders 2000 or more away in Chebyshev distance are never picked. If none is closer,
      // closestDefender keeps its previous value, which is null right after prepareShot, and chase
      // fails. Ties keep the earlier fielder because the test is strict.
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
         // Every world draw sits between these two translates, so the graphics origin is restored
         // for later screen-space drawing.
         graphics.translate(-this.cameraX, -this.cameraY);
         canvas.smallFont.select(1);
         this.ball.paint(graphics);

         for(int index = 0; index < this.fielders.length; ++index) {
            this.fielders[index].paint(graphics);
         }

         graphics.translate(this.cameraX, this.cameraY);
      }
   }

   /**
    * Chebyshev distance is the larger of the two axis gaps: (0,0) to (3,7) gives 7.
    */
   private static int chebyshevDistance(int x1, int y1, int x2, int y2) {
      int distance;
      if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
         distance = Math.abs(x2 - x1);
      } else {
         distance = Math.abs(y2 - y1);
      }

      return distance;
   }

   private void handleInput() {

      // Key 64 or a tap in the 25 by 25 zone at (215,295) leaves play for state 18 and skips the
      // rest of the frame.
      if(!canvas.wasJustPressed(64) && !Collision.pointInRect(canvas.pointerX, canvas.pointerY, 215, 295, 25, 25)) {
         if (this.boundaryFlag) {
            // While boundaryFlag is set, a tap inside the run-button zone toggles isBye. The first
            // branch takes it when isBye is clear; otherwise it falls through to the second
            // branch, which clears it.
            if (this.batting && !this.isBye && (canvas.wasJustPressed(16384) || Collision.pointInRect(canvas.pointerX, canvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = true;
               
              // ballOutcome starts at -1, and in Java -1 % 2 is -1, so the first ball takes the
              // odd-parity branches below, not the even ones.
              if (this.ballOutcome % 2 == 0) {
               }
            } else if (this.batting && (canvas.wasJustPressed(131072) || Collision.pointInRect(canvas.pointerX, canvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = false;
               if (this.ballOutcome % 2 != 0) {
               }
            }
         } else if (!this.batting || !canvas.wasJustPressed(131072) && !Collision.pointInRect(canvas.pointerX, canvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3])) {
            if (!this.batting && this.isAutoFire) {
               this.boundaryFlag = true;
            }
         } else {
            this.boundaryFlag = true;
         }

         if (this.animFrame > 0) {
            --this.animFrame;
         }

         // Run and ball logic advance only on even frameCounter values, at half the frame rate.
         if (this.frameCounter % 2 == 0) {
            if (this.boundaryFlag) {
               // The parity of ballOutcome and isBye decide which end each marker must reach. The
               // run counts only when both markers touch, because hasHit is and-ed across the two
               // checks.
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
                     // A completed run bumps ballOutcome and flips its parity, which swaps the
                     // target ends for the next run. A completed turn-back (isBye) leaves the
                     // count and parity unchanged.
                     ++this.ballOutcome;
                  }

                  this.boundaryFlag = false;
                  this.isBye = false;
                  this.hasHit = false;
               }
            }

            // Captured before move() so that a change in running during this step triggers a new
            // defender choice below.
            boolean wasRunning = this.ball.running;

            if (!this.isChasing) {
               this.ball.move();
            }

            for(int index = 0; index < this.fielders.length; ++index) {
               // closestDefender is only ever set from this array, so while chasing this loop
               // always returns. Power 5 or more with the ball not running and no bonus or free
               // hit ends the ball (state 16); otherwise play goes to state 15.
               if (this.isChasing && this.fielders[index] == this.closestDefender) {
                  if (!this.ball.running && this.ball.power >= 5 && !this.bonusChance && !this.freeHit) {
                     canvas.vibrate(200);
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
               // maxBalls << 1 doubles the catch range: maxBalls 12 reaches 24 units. When
               // fielding, getting that close with power at most 25 cancels auto-fire.
               if (!this.batting && this.maxBalls << 1 >= distance && this.ball.power <= 25) {
                  this.isAutoFire = false;
               }

               if (this.maxBalls << 1 >= distance && this.ball.power <= 25) {
                  System.out.println("/////////////////////// Coming 1");
                  // The fielder first tries the ball position and falls back to ballButton. The
                  // radius is 24 for a ball that is not running with power 5 or more, else 8.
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
                     canvas.vibrate(200);
                     canvas.playMusic(1);
                     this.edged = true;
                  } else {
                     canvas.vibrate(200);
                     canvas.playMusic(1);
                     this.bounceFlag = true;
                  }

                  this.replayMode = 0;
                  this.state = 19;
               } else if (!this.isChasing) {
                  if (this.ball.running) {
                     int altX = this.ball.altX;
                     int altY = this.ball.altY;
                     // Only an exact offset of 5 on both axes sets isNearTarget. After that the
                     // defender chases the ball itself instead of the alternate point.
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
            BallObject mover = this.ballObj;
            int targetX = Tables.goalX[1];
            int targetY = Tables.goalY[1];
            // If the target is within one step on an axis, the mover snaps onto it, so the
            // equality test below can become true.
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

            // The farther axis moves at full speed and the nearer one gets a proportional share
            // plus one, so it never stalls at zero. Example: deltas 100 and 40 at speed 5 give
            // stepX 5 and stepY 40*5/100+1 = 3. Deltas 100 and 3 give stepY 0+1 = 1. Equal deltas,
            // including both zero on arrival, keep the old steps. Each division uses the larger
            // delta, which is nonzero in its branch.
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

   private void drawOverlay(Graphics graphics) {
      if (this.phase != -1) {
         Collision.draw(graphics);
         paintGround(graphics);
         if (this.batting && this.animFrame > 0) {
            this.drawTimingResult(graphics);
         }

      }
   }

   // Keeps the camera offset inside the scrollable area
   private void clampCamera(int x, int y) {
      // The horizontal offset is kept within 0 to 313-240 = 73. Example: x = -20 gives 0 and x =
      // 100 gives 73.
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

      if (canvas.wasJustPressed(64)) {
         this.previousState = this.state;
         this.phase = (byte)-1;
         this.state = 18;
      } else {
         if (!this.isDrinks) {
            // isDrinks latches, so this end choice and its reachability check run once per
            // placement. Ties go to the goal table entry.
            this.aimAtGoal = chebyshevDistance(this.ball.x, this.ball.y, 703, 356) < chebyshevDistance(this.ball.x, this.ball.y, Tables.goalX[1], Tables.goalY[1]);
            if (this.aimAtGoal) {
               isReachableByFielder(this.closestDefender, 703, 356, 16);
            } else {
               isReachableByFielder(this.closestDefender, Tables.goalX[1], Tables.goalY[1], 16);
            }

            this.isDrinks = true;
         }

         // Same run-toggle and run-completion rules as handleInput, applied during placement.
         if (this.boundaryFlag) {
            if (this.batting && !this.isBye && (canvas.wasJustPressed(16384) || Collision.pointInRect(canvas.pointerX, canvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = true;

              
               if (this.ballOutcome % 2 == 0) {
               }
            } else if (this.batting && (canvas.wasJustPressed(131072) || Collision.pointInRect(canvas.pointerX, canvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3]))) {
               this.isBye = false;
               if (this.ballOutcome % 2 != 0) {
               }
            }
         } else if (!this.batting || !canvas.wasJustPressed(131072) && !Collision.pointInRect(canvas.pointerX, canvas.pointerY, aimZones[RUN_BUTTON][0], aimZones[RUN_BUTTON][1], aimZones[RUN_BUTTON][2], aimZones[RUN_BUTTON][3])) {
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

            // This runs on every even frame while isDrinks is set, re-aiming the ball from the
            // closest defender each time.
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
                        this.ball.aimAt(Tables.goalX[1], Tables.goalY[1], -offsets[1]);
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
               // Reaching the end while a run is still in progress marks isFour. Even parity
               // without isBye is reported as the non-striker out.
               if (this.boundaryFlag) {
                  this.isFour = true;
                  canvas.vibrate(200);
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

}
