/*
 * Runs the whole tournament front end of a cricket game as a frame-driven state machine: update()
 * advances one state per call and paint() draws the same state. The flow starts at a staged
 * loading screen, goes to a group-stage menu (or a straight knockout ladder), then VS screen,
 * squad pick and toss, and then a MatchScreen. Match outcomes feed back into shared static tables
 * for standings, fixtures and knockout. Each state does one-time setup while frame is -1, and
 * paint skips most states until that setup has run. Progress is written to and read back from a
 * SaveStore record as '^'-separated strings.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TournamentCanvas {

	/**
	 * Current screen; one of the STATE_ constants. Setting it usually goes with frame = -1 so the
	 * next state runs its setup.
	 */
	private int state = STATE_NONE;
	/**
	 * -1 means the current state has not run its one-time setup yet. Setup code moves it to 0, and
	 * paint draws nothing for most states until then.
	 */
	private int frame = -1;
	private final static int STATE_MAIN_MENU = 0;
	private final static int STATE_KNOCKOUT = 1;
	private final static int STATE_PICK_SQUAD = 2;
	private final static int STATE_STARTUP = 4;
	private final static int STATE_PLAY_MATCH = 5;
	private final static int STATE_POINTS_TABLE = 6;
	private final static int STATE_VS_SCREEN = 7;
	private final static int STATE_RESULT = 8;
	private final static int STATE_FIXTURES = 10;
	private final static int STATE_NONE = -1;
	private final static int STATE_TOSS = 3;

	private final static int MODE_KNOCKOUT = 1;
	private final static int MODE_TOURNAMENT = 2;
	private final static int MODE_PRACTICE = 3;

	private final static String localStrID = "/STR_ID.bin";
	/**
	 * Cycles 0..9 at the end of update(). The startup loader uses it as a step counter, and the
	 * loading animation reads it.
	 */
	private byte tick;
	private Sprite menuSprite;
	private Image loadingImage;
	private Image patchImage;
	private Image whitePatchImage;
	private Sprite playerSprite;
	private Sprite tsKeysSprite;

	private final static int ROT_OFF = 0;
	/**
	 * Roster index marked for a swap on the squad screen, or -1 when nothing is marked.
	 */
	private int swapIndex = -1;
	/**
	 * Row pitch for roster lines: the height of player sprite frame 2 plus 2 pixels.
	 */
	private int rowHeight;
	/**
	 * Counts 0..9 on the squad screen. The hint text is drawn while blinkTimer % 5 is below 3, so
	 * it shows for 3 of every 5 frames.
	 */
	private byte blinkTimer;

	/**
	 * Highlighted entry. On the main menu it indexes menuLabels; on the standings screen it
	 * selects the page (0 and 1 are the groups, 2 is the knockout list).
	 */
	private int cursor = 0;

	/**
	 * First visible or selected row. On the squad screen it is the highlighted roster index; on
	 * the fixtures screen it is the first of six visible matchResults rows.
	 */
	private int scrollOffset;
	private Image splashImage;
	private Sprite flagsSprite;
	private String[] teamNames;
	private String labelPlay;
	private String labelFixtures;
	private String labelStandings;
	private String labelQuit;
	/**
	 * Built fresh each time the main menu sets up. Its entries are the same String objects as the
	 * label fields, so the menu compares them by identity.
	 */
	private static String[] menuLabels;
	/**
	 * Number of standings pages: 2 during the group stage, 3 once the knockout list exists.
	 */
	private int menuCount;
	private Image championsImage;
	private Image tryAgainImage;
	private Sprite messagesSprite;
	/**
	 * Height of championsImage; used to place the try-again image below it on a loss.
	 */
	private int imageHeight;

	/**
	 * Nothing shown here clears this flag. While it is true, the toss is played and initState
	 * builds fresh tournament tables.
	 */
	private boolean firstRun = true;

	/**
	 * needsLoad is taken from resume; it makes the first main-menu or knockout setup resume from
	 * the save record. The static selectedTeam is set here, so all code that reads it sees the
	 * chosen team before the loader runs.
	 */
	public TournamentCanvas(int mode, int selectedTeam, boolean resume) {
		gameMode = mode;
		loadingImage = Batsman.loadImage("/loading.png");
		patchImage = Batsman.loadImage("/patch.png");
		whitePatchImage = Batsman.loadImage("/whitepatch.png");

		tick = 0;

		// lastSimulatedMatch starts one behind so the first Play press simulates the matchday.
		currentMatch = 0;
		lastSimulatedMatch = -1;

		TournamentCanvas.selectedTeam = selectedTeam;

		// Eight slots: the top four of each group fill it once the group stage ends.
		knockoutTeams = new int[8];
		frame = -1;
		tick = 0;
		needsLoad = resume;

		menuSprite = new Sprite(MENU_IMG, MENU_BIN);
		menuSprite.load();

		// Startup runs initState() over several update() calls before any menu appears.
		state = STATE_STARTUP;
	}

	/**
	 * Handles input and transitions for the current state. Returning false tells the caller to
	 * leave the tournament screens; every other path returns true.
	 */
	public final boolean update() {
		String[] strData;

		switch (state) {
		case STATE_MAIN_MENU:
			// One-time main menu setup: loads labels and, when resuming, the saved tournament.
			if (frame == -1) {

				cursor = 0;

				if (menuSprite == null) {
					menuSprite = new Sprite(MENU_IMG, MENU_BIN);
					menuSprite.load();
				}

				// Must run before the getString calls below, which read the string table it loads.
				Collision.loadStrings(localStrID);

				labelPlay = Collision.getString(STR_ID_PLAY);
				labelFixtures = Collision.getString(STR_ID_FIXTURES);
				labelStandings = Collision.getString(STR_ID_STANDING);
				labelQuit = Collision.getString(STR_ID_QUIT);

				menuLabels = new String[] { labelPlay, labelFixtures, labelStandings, labelQuit };

				if (needsLoad) {
					// A save whose first slot reads "-1" holds no tournament, so nothing is
					// restored. Slots 0..5 hold scalars and slots 6 up to MATCH_RESULTS hold one
					// team's stats each. This fills arrays that initState already allocated during
					// startup.
					if ((strData = SaveStore.read(SaveStore.recordName)) != null && !strData[0].equals("-1")) {

						for (int i = 0; i < SaveIndex.MATCH_RESULTS; i++) {
							System.out.println("````````````` strData[i]:" + strData[i]);
							if (i == 0) {
								currentMatch = Integer.parseInt(strData[i]);
							} else if (i == 1) {
								lastSimulatedMatch = Integer.parseInt(strData[i]);
							} else if (i == 2) {
								selectedTeam = Integer.parseInt(strData[i]);
							} else if (i == 3) {
								userSide = Integer.parseInt(strData[i]);
							} else if (i == 4) {

								CricketGameScreen.modeIndex = Integer.parseInt(strData[i]);
							} else if (i == 5) {
								CricketGameScreen.oversIndex = Integer.parseInt(strData[i]);
							} else if (i >= 6) {
								// k numbers teams across both groups. For example, with groups of
								// 4 teams, k = 5 maps to group 1, slot 1.
								int k = i - 6;

								System.out.println("k: " + k + " (" + i + ") " + strData[i]);
								int startI = 0;
								int endI = strData[i].indexOf('^', startI);

								// Starts at index 1 because index 0 (the team id) is not saved;
								// initState already set it from Tables.groups.
								for (int j = 1; j < teamStats[0][0].length; j++) {
									int iData = Integer.parseInt(strData[i].substring(startI, endI));
									teamStats[k / Tables.groups[0].length][k % Tables.groups[0].length][j] = iData;
									startI = endI + 1;
									endI = strData[i].indexOf('^', startI);
								}
							}
						}

						// Each list field starts with its length, then the values, each ended by
						// '^'. For example, "2^1^4^-1^5^3^7^" holds two rows of three entries.
						int startI = 0;
						int endI = strData[SaveIndex.MATCH_RESULTS].indexOf('^', startI);
						int size = Integer.parseInt(strData[SaveIndex.MATCH_RESULTS].substring(startI, endI));
						startI = endI + 1;
						endI = strData[SaveIndex.MATCH_RESULTS].indexOf('^', startI);

						// Rebuilt from the saved size, so it includes knockout rows that
						// simulateKnockout appended before the save.
						matchResults = new int[size][3];

						for (int j = 0; j < matchResults.length; j++) {
							for (int k = 0; k < matchResults[0].length; k++) {
								final int iData = Integer.parseInt(strData[SaveIndex.MATCH_RESULTS].substring(startI, endI));
								System.out.println("iData:" + iData);
								matchResults[j][k] = iData;
								startI = endI + 1;
								endI = strData[SaveIndex.MATCH_RESULTS].indexOf('^', startI);
							}
						}

						startI = 0;
						endI = strData[SaveIndex.KNOCKOUT_TEAMS].indexOf('^', startI);
						size = Integer.parseInt(strData[SaveIndex.KNOCKOUT_TEAMS].substring(startI, endI));
						startI = endI + 1;
						endI = strData[SaveIndex.KNOCKOUT_TEAMS].indexOf('^', startI);

						knockoutTeams = new int[size];

						{
							for (int k = 0; k < knockoutTeams.length; k++) {
								final int iData = Integer.parseInt(strData[SaveIndex.KNOCKOUT_TEAMS].substring(startI, endI));
								System.out.println("iData:" + iData);
								knockoutTeams[k] = iData;
								startI = endI + 1;
								endI = strData[SaveIndex.KNOCKOUT_TEAMS].indexOf('^', startI);
							}
						}

						startI = 0;
						endI = strData[SaveIndex.KNOCKOUT_TEAMS + 1].indexOf('^', startI);
						size = Integer.parseInt(strData[SaveIndex.KNOCKOUT_TEAMS + 1].substring(startI, endI));
						startI = endI + 1;
						endI = strData[SaveIndex.KNOCKOUT_TEAMS + 1].indexOf('^', startI);

						finalTeams = new int[size];

						{
							for (int k = 0; k < finalTeams.length; k++) {
								final int iData = Integer.parseInt(strData[SaveIndex.KNOCKOUT_TEAMS + 1].substring(startI, endI));
								System.out.println("iData:" + iData);
								finalTeams[k] = iData;
								startI = endI + 1;
								endI = strData[SaveIndex.KNOCKOUT_TEAMS + 1].indexOf('^', startI);
							}
						}
						// Restores which matchResults row holds the user's current knockout match.
						knockoutIndex = Integer.parseInt(strData[SaveIndex.KNOCKOUT_TEAMS + 2]);

					}

					needsLoad = false;
				}

				// Marks setup done so it does not repeat on the next frame.
				frame++;
			}

			// Touch input: the first tap on an item only moves the highlight, and a second tap on
			// the highlighted item activates it.
			if (CricketGameCanvas.pointerX != -1) {
				// Items are stacked from y = 100 at a pitch of font height plus 25. Each hit box
				// is the size of menu frame 2, centred at x = 120.
				final int spacing = 25 + CricketGameCanvas.font.getHeight();
				int y = 100;
				int hoveredIndex = -1;

				final int selectedWidth = menuSprite.getFrameWidth(2);
				final int selectedHeight = menuSprite.getFrameHeight(2);

				for (int i = 0; i < menuLabels.length; i++) {
					if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selectedWidth >> 1), y - (selectedHeight >> 1),
							selectedWidth, selectedHeight)) {
						hoveredIndex = i;
						break;
					}

					y += spacing;
				}

				if (hoveredIndex != -1 && hoveredIndex != cursor) {
					cursor = hoveredIndex;
				} else if (hoveredIndex != -1) {
					// Identity comparison works because menuLabels holds the very same String
					// objects as the label fields.
					if (menuLabels[cursor] == labelPlay) {
						// Group stage
						if (currentMatch < Tables.fixtures.length) {
							System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%");
							// The matchday is simulated only once. If the user backs out of the VS
							// screen and presses Play again, lastSimulatedMatch equals
							// currentMatch and only the opponent is looked up again.
							if (lastSimulatedMatch != currentMatch) {

								System.out.println("iCurMatch:" + currentMatch);
								// Skips whole matchdays in which the selected team plays in
								// neither group, simulating both groups' fixtures for each one.
								while (!(Tables.groups[0][Tables.fixtures[currentMatch][0]] == selectedTeam || Tables.groups[0][Tables.fixtures[currentMatch][1]] == selectedTeam
										|| Tables.groups[1][Tables.fixtures[currentMatch][0]] == selectedTeam || Tables.groups[1][Tables.fixtures[currentMatch][1]] == selectedTeam)) {
									System.out.println("Simulating iCurMatch:" + currentMatch);
									simulateMatch(0);
									simulateMatch(1);

									++currentMatch;
									// The group stage ran out while skipping. If the user missed
									// the knockout, the loss screen is shown at once.
									if (currentMatch == Tables.fixtures.length) {
										boolean userInKnockOut = computeKnockout();
										if (userInKnockOut) {
											break;
										}

										frame = -1;

										frame = -1;
										this.tick = 0;
										tournamentOver = false;
										frame = -1;
										state = STATE_RESULT;
										lastSimulatedMatch = currentMatch;
										return true;
									}

								}

								lastSimulatedMatch = currentMatch;

								// Reached the knockout: this round's pairings are played out and
								// the user's opponent comes from finalTeams.
								if (currentMatch == Tables.fixtures.length) {
									simulateKnockout();
									opponentTeam = finalTeams[currentMatch - Tables.fixtures.length];
								} else {
									// Only the other group's fixture is simulated; the user's own
									// group fixture will be played.
									simulateMatch((userSide + 1) % 2);

									// The opponent is whichever side of the fixture is not the
									// selected team.
									if (Tables.groups[userSide][Tables.fixtures[currentMatch][0]] == selectedTeam) {
										opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][1]];
									} else {
										opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][0]];
									}
								}
							} else {
								if (Tables.groups[userSide][Tables.fixtures[currentMatch][0]] == selectedTeam) {
									opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][1]];
								} else {
									opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][0]];
								}
							}
						}
						// Knockout stage
						else {
							if (lastSimulatedMatch != currentMatch) {
								lastSimulatedMatch = currentMatch;
								simulateKnockout();
								// Index into finalTeams is the knockout round: 0, 1 or 2 for the
								// three rounds after the group fixtures.
								opponentTeam = finalTeams[currentMatch - Tables.fixtures.length];
							} else {
								opponentTeam = finalTeams[currentMatch - Tables.fixtures.length];
							}
						}

						frame = -1;

						// Shared with the match code; reloadTeams also uses it to load the
						// opponent roster.
						CricketGameScreen.team2Index = opponentTeam;

						System.out.println("iAITeamID:" + opponentTeam);

						state = STATE_VS_SCREEN;
						frame = -1;
						this.tick = 0;
					} else if (menuLabels[cursor] == labelFixtures) {
						frame = -1;
						state = STATE_FIXTURES;
						frame = -1;
						this.tick = 0;
					} else if (menuLabels[cursor] == labelStandings) {
						frame = -1;
						state = STATE_POINTS_TABLE;
						frame = -1;
						this.tick = 0;
					} else if (menuLabels[cursor] == labelQuit) {
						frame = -1;
						saveState();
						frame = -1;
						this.tick = 0;
						return false;
					}
				}
			}

			// Key code 64 or a tap in the 25x25 square at (215, 295) saves progress and leaves the
			// tournament.
			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
				frame = -1;
				saveState();
				frame = -1;
				this.tick = 0;
				return false;
			}

			else if (CricketGameCanvas.wasJustPressed(4)) {

				// Adding length - 1 before the modulo wraps upward. For example, with 4 items,
				// cursor 0 becomes 3.
				cursor = (cursor + menuLabels.length - 1) % menuLabels.length;
			}

			else if (CricketGameCanvas.wasJustPressed(8)) {

				cursor = (cursor + 1) % menuLabels.length;
			} else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16)
					|| CricketGameCanvas.wasJustPressed(262144)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
				// Same Play logic as the touch path, reached from key codes 32, 16, 262144 or a
				// tap in the 25x25 square at (0, 295).
				if (menuLabels[cursor] == labelPlay) {
					// Group stage
					if (currentMatch < Tables.fixtures.length) {
						System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%");
						if (lastSimulatedMatch != currentMatch) {

							System.out.println("iCurMatch:" + currentMatch);
							while (!(Tables.groups[0][Tables.fixtures[currentMatch][0]] == selectedTeam || Tables.groups[0][Tables.fixtures[currentMatch][1]] == selectedTeam
									|| Tables.groups[1][Tables.fixtures[currentMatch][0]] == selectedTeam || Tables.groups[1][Tables.fixtures[currentMatch][1]] == selectedTeam)) {
								System.out.println("Simulating iCurMatch:" + currentMatch);
								simulateMatch(0);
								simulateMatch(1);

								++currentMatch;
								if (currentMatch == Tables.fixtures.length) {
									boolean userInKnockOut = computeKnockout();
									if (userInKnockOut) {
										break;
									}

									frame = -1;

									frame = -1;
									this.tick = 0;
									tournamentOver = false;
									frame = -1;
									state = STATE_RESULT;
									lastSimulatedMatch = currentMatch;
									return true;
								}
							}

							lastSimulatedMatch = currentMatch;

							if (currentMatch == Tables.fixtures.length) {
								System.out.println("~~~~~~~~~~~~~~~ Simulate 1");
								System.out.println("1 iCurMatch:" + currentMatch);
								System.out.println("1 iLastSimulatedMatch:" + lastSimulatedMatch);
								simulateKnockout();
								opponentTeam = finalTeams[currentMatch - Tables.fixtures.length];
							} else {
								simulateMatch((userSide + 1) % 2);

								System.out.println("Playing iCurMatch:" + currentMatch);
								if (Tables.groups[userSide][Tables.fixtures[currentMatch][0]] == selectedTeam) {
									opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][1]];
								} else {
									opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][0]];
								}
							}
						} else {
							if (Tables.groups[userSide][Tables.fixtures[currentMatch][0]] == selectedTeam) {
								opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][1]];
							} else {
								opponentTeam = Tables.groups[userSide][Tables.fixtures[currentMatch][0]];
							}
						}
					}
					// Knockout stage
					else {

						System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
						if (lastSimulatedMatch != currentMatch) {
							System.out.println("~~~~~~~~~~~~~~~ Simulate 2");
							System.out.println("2 iCurMatch:" + currentMatch);
							System.out.println("2 iLastSimulatedMatch:" + lastSimulatedMatch);
							lastSimulatedMatch = currentMatch;
							simulateKnockout();
							opponentTeam = finalTeams[currentMatch - Tables.fixtures.length];
						} else {
							opponentTeam = finalTeams[currentMatch - Tables.fixtures.length];
						}
					}

					frame = -1;

					CricketGameScreen.team2Index = opponentTeam;

					System.out.println("iAITeamID:" + opponentTeam);

					state = STATE_VS_SCREEN;
					frame = -1;
					this.tick = 0;
				} else if (menuLabels[cursor] == labelFixtures) {
					frame = -1;
					state = STATE_FIXTURES;
					frame = -1;
					this.tick = 0;
				} else if (menuLabels[cursor] == labelStandings) {
					frame = -1;
					state = STATE_POINTS_TABLE;
					frame = -1;
					this.tick = 0;
				} else if (menuLabels[cursor] == labelQuit) {
					frame = -1;
					saveState();
					frame = -1;
					this.tick = 0;
					return false;
				}
			}

			return true;
		// Knockout ladder screen used when the game is not in tournament mode: four rounds against
		// preset opponents.
		case STATE_KNOCKOUT:
			if (frame == -1) {
				loadState();
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
				frame = -1;

				saveKnockoutState();
				this.tick = 0;
				return false;
			} else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16)
					|| CricketGameCanvas.wasJustPressed(262144)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
				// The opponent for the current round was chosen at startup and stored in
				// roundResults column 0.
				CricketGameScreen.team2Index = roundResults[currentMatch][0];
				opponentTeam = roundResults[currentMatch][0];
				System.out.println("iCurMatch:" + currentMatch);

				frame = -1;
				state = STATE_VS_SCREEN;
				frame = -1;
				this.tick = 0;

			}

			return true;
		case STATE_PICK_SQUAD:
			if (frame == -1) {
				// Loads the user's roster from a resource whose name comes from the string table
				// (STR_ID_ROSTERS + team index). The whole list is shown, including reserves beyond
				// the first 11.
				teamRoster = Collision.loadPlayers("/" + Collision.getString(STR_ID_ROSTERS + selectedTeam) + ".bin");
				teamsA = new Batter[11];
				teamsB = new Batter[11];

				swapIndex = -1;

				// playerSprite must already be loaded; startup and the end of each match both load
				// it.
				rowHeight = playerSprite.getFrameHeight(2);
				rowHeight += 2;

				blinkTimer = 0;
				tsKeysSprite = new Sprite("/ts_keys.png", "/ts_keys.bin");
				tsKeysSprite.load();

				hitBoxes = new int[3][4];

				// Each hit box is a ts_keys frame rectangle moved to where the frame is drawn (y
				// 267) and widened and heightened by 20 pixels.
				hitBoxes[0] = tsKeysSprite.getFrameRect(1);
				hitBoxes[0][0] += 60;
				hitBoxes[0][1] += 267;
				hitBoxes[0][2] += 20;
				hitBoxes[0][3] += 20;

				hitBoxes[1] = tsKeysSprite.getFrameRect(2);
				hitBoxes[1][0] += 180;
				hitBoxes[1][1] += 267;
				hitBoxes[1][2] += 20;
				hitBoxes[1][3] += 20;

				hitBoxes[2] = tsKeysSprite.getFrameRect(0);
				hitBoxes[2][0] += 120;
				hitBoxes[2][1] += 267;
				hitBoxes[2][2] += 20;
				hitBoxes[2][3] += 20;

				scrollOffset = 0;

				frame++;
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {

				// Backing out goes to the main menu in tournament play and to the knockout ladder
				// in knockout mode.
				if (firstRun && gameMode != MODE_KNOCKOUT) {
					state = STATE_MAIN_MENU;
				} else {

					state = STATE_KNOCKOUT;
				}
				frame = -1;
				this.tick = 0;
			} else if (CricketGameCanvas.wasJustPressed(32)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
				// Confirm fixes the first 11 roster entries as the user's side before the toss.
				reloadTeams();

				state = STATE_TOSS;
				frame = -1;
				this.tick = 0;
			} else if (CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[2][0], hitBoxes[2][1], hitBoxes[2][2], hitBoxes[2][3])) {

				// The first OK marks the highlighted player. The second OK swaps the marked and
				// highlighted players, even across the starter/reserve boundary at index 10.
				if (swapIndex == -1) {
					swapIndex = scrollOffset;
				}

				else {
					Batter temp = teamRoster[scrollOffset];
					teamRoster[scrollOffset] = teamRoster[swapIndex];
					teamRoster[swapIndex] = temp;
					swapIndex = -1;
				}
			} else if (CricketGameCanvas.isHeld(4) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[1][0], hitBoxes[1][1], hitBoxes[1][2], hitBoxes[1][3])) {
				scrollOffset--;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
			} else if (CricketGameCanvas.isHeld(8) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[0][0], hitBoxes[0][1], hitBoxes[0][2], hitBoxes[0][3])) {
				scrollOffset++;
				if (scrollOffset >= teamRoster.length) {
					scrollOffset = teamRoster.length - 1;
				}
			}

			blinkTimer++;
			blinkTimer %= 10;

			break;
		case STATE_TOSS:
			// When the toss is skipped, the user is treated as having won it and goes straight to
			// the bat/bowl choice.
			if (frame == -1) {
				if (firstRun) {
					tossPhase = true;
				} else {
					tossPhase = false;
					wonToss = true;
				}
				menuCursor = 0;

				// The toss screen draws through MatchScreen's shared menuSprite, so it is created
				// here.
				MatchScreen.menuSprite = new Sprite(MENU_IMG, MENU_BIN);
				MatchScreen.menuSprite.load();

				frame++;
			}

			if (CricketGameCanvas.pointerX != -1) {
				int hoveredIndex = -1;
				final int selWidth = MatchScreen.menuSprite.getFrameWidth(14);
				final int selHeight = MatchScreen.menuSprite.getFrameHeight(14);
				// Touch hit boxes depend on the sub-screen. Heads/tails sit at y 145 and 195;
				// bat/bowl sit at y 165 and 195. A lost toss has no choices, so only the confirm
				// corner applies.
				if (tossPhase) {
					if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selWidth >> 1), 145 - (selHeight >> 1), selWidth, selHeight)) {
						hoveredIndex = 0;
					}
					else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selWidth >> 1), 195 - (selHeight >> 1), selWidth, selHeight)) {
						hoveredIndex = 1;
					}
				} else if (gameMode == MODE_PRACTICE) {
					if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selWidth >> 1), 165 - (selHeight >> 1), selWidth, selHeight)) {
						hoveredIndex = 0;
					}
					else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selWidth >> 1), 195 - (selHeight >> 1), selWidth, selHeight)) {
						hoveredIndex = 1;
					}
				} else {
					if (wonToss) {
						if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selWidth >> 1), 165 - (selHeight >> 1), selWidth, selHeight)) {
							hoveredIndex = 0;
						}
						else if (Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 120 - (selWidth >> 1), 195 - (selHeight >> 1), selWidth, selHeight)) {
							hoveredIndex = 1;
						}
					}
				}

				if (hoveredIndex != -1 && hoveredIndex != menuCursor) {
					menuCursor = hoveredIndex;
				} else if (hoveredIndex != -1 || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
					if (tossPhase) {

						tossPhase = false;

						// The coin is random(2) compared with the chosen side: 0 for Heads, 1 for
						// Tails. On a win the cursor resets to BAT.
						final int result = Collision.random(2);

						if (menuCursor == result) {
							wonToss = true;
							menuCursor = 0;
						} else {
							wonToss = false;
							// On a lost toss the opponent's name is shown, and its bat/bowl choice
							// is a second random(2).
							electedBy = Collision.getString(STRING_ID_TEAMS + opponentTeam);

							int tTS = Collision.random(2);
							if (tTS == 0) {
								batFirst = true;
							} else {
								batFirst = false;
							}
						}
					}

					else if (gameMode == MODE_PRACTICE) {
						// Cursor 0 is BAT, so the user bats first; cursor 1 means bowl first.
						if (menuCursor == 0) {
							batFirst = true;
						} else {
							batFirst = false;
						}

						state = STATE_PLAY_MATCH;

						frame = -1;
						this.tick = 0;
					} else {

						// After a lost toss, batFirst keeps the value drawn for the opponent.
						if (wonToss) {
							if (menuCursor == 0) {
								batFirst = true;
							} else {
								batFirst = false;
							}
						}

						state = STATE_PLAY_MATCH;

						frame = -1;
						this.tick = 0;
					}
				}
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {

				if (gameMode == MODE_PRACTICE) {
					state = STATE_MAIN_MENU;
				} else {
					state = STATE_PICK_SQUAD;
				}

				frame = -1;
			}

			if (CricketGameCanvas.wasJustPressed(4)) {
				// Only two options, so both arrow keys toggle between 0 and 1.
				menuCursor = 1 - menuCursor;
			} else if (CricketGameCanvas.wasJustPressed(8)) {
				menuCursor = 1 - menuCursor;
			} else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16)
					|| CricketGameCanvas.wasJustPressed(262144)) {
				if (tossPhase) {

					tossPhase = false;

					final int result = Collision.random(2);

					if (menuCursor == result) {
						wonToss = true;
						menuCursor = 0;
					} else {
						wonToss = false;
						electedBy = Collision.getString(STRING_ID_TEAMS + opponentTeam);

						int tTS = Collision.random(2);
						if (tTS == 0) {
							batFirst = true;
						} else {
							batFirst = false;
						}
					}
				}

				else if (gameMode == MODE_PRACTICE) {
					if (menuCursor == 0) {
						batFirst = true;
					} else {
						batFirst = false;
					}

					state = STATE_PLAY_MATCH;

					frame = -1;
					this.tick = 0;
				} else {

					if (wonToss) {
						if (menuCursor == 0) {
							batFirst = true;
						} else {
							batFirst = false;
						}
					}

					state = STATE_PLAY_MATCH;

					frame = -1;
					this.tick = 0;
				}

			}

			break;
		case STATE_STARTUP:
			if (frame == -1) {
				initState();
			}
			break;
		case STATE_PLAY_MATCH:
			if (frame == -1) {

				// Match rules come from the shared modeIndex. The last constructor argument is
				// true for the world cup's and the ladder's knockout matches and false for group matches.
				MatchScreen.mode = CricketGameScreen.modeIndex;
				if (gameMode == MODE_PRACTICE) {
					matchScreen = new MatchScreen(batFirst);
				} else {
					if (currentMatch >= Tables.fixtures.length || gameMode == MODE_KNOCKOUT) {
						matchScreen = new MatchScreen(teamsA, teamsB, selectedTeam, opponentTeam, batFirst, true);
					} else {
						matchScreen = new MatchScreen(teamsA, teamsB, selectedTeam, opponentTeam, batFirst, false);
					}
				}

				// The splash image and player sprite are released for the length of the match and
				// reloaded once it ends.
				splashImage = null;

				playerSprite.free();
				playerSprite = null;

				frame++;
			}

			// MatchScreen.update() returning false means the match screen has closed; the flags
			// below decide the outcome.
			if (!matchScreen.update()) {

				// When matchOver is clear, no result is recorded and the player returns to the
				// menu or ladder.
				if (MatchScreen.matchOver) {
					if (gameMode == MODE_TOURNAMENT) {
						if (MatchScreen.ballBowled) {

							System.out.println("Index:" + ((currentMatch << 1) + userSide));
							System.out.println("Total:" + matchResults.length);
							if (currentMatch < Tables.fixtures.length) {
								// Group rows are stored at 2 * match + group. For example,
								// matchday 3 in group 1 is row 7.
								matchResults[(currentMatch << 1) + userSide][2] = selectedTeam;

								// teamStats columns are: 0 team id, 1 played, 2 won, 3 lost, 4
								// tied. This branch credits the selected team with the win.
								if (Tables.groups[userSide][Tables.fixtures[currentMatch][0]] == selectedTeam) {
									// Winner's stats
									teamStats[userSide][Tables.fixtures[currentMatch][0]][1]++;
									teamStats[userSide][Tables.fixtures[currentMatch][0]][2]++;
									// Loser's stats
									teamStats[userSide][Tables.fixtures[currentMatch][1]][1]++;
									teamStats[userSide][Tables.fixtures[currentMatch][1]][3]++;
								} else {
									// Winner's stats
									teamStats[userSide][Tables.fixtures[currentMatch][1]][1]++;
									teamStats[userSide][Tables.fixtures[currentMatch][1]][2]++;
									// Loser's stats
									teamStats[userSide][Tables.fixtures[currentMatch][0]][1]++;
									teamStats[userSide][Tables.fixtures[currentMatch][0]][3]++;
								}

								++currentMatch;

								// After the last group fixture, the knockout draw is computed.
								// Missing it sends the user to the loss screen.
								if (currentMatch == Tables.fixtures.length) {
									if (computeKnockout()) {
										state = STATE_MAIN_MENU;
									} else {
										tournamentOver = false;

										frame = -1;
										state = STATE_RESULT;
									}
								} else {
									state = STATE_MAIN_MENU;
								}
							}
							// Knockout stage
							else {
								matchResults[knockoutIndex][2] = selectedTeam;
								++currentMatch;
								// Three knockout rounds follow the group fixtures, so winning the
								// third one ends the tournament as champion.
								if (currentMatch == Tables.fixtures.length + 3) {
									tournamentOver = true;

									frame = -1;
									state = STATE_RESULT;
								}

								else {
									state = STATE_MAIN_MENU;
								}
							}
						} else if (MatchScreen.ballCaught) {
							tournamentOver = false;

							// A tie adds a match and a tie (one point) to both teams in the user's
							// group fixture.
							if (currentMatch < Tables.fixtures.length) {
								// Both teams get a match and a tie
								teamStats[userSide][Tables.fixtures[currentMatch][1]][1]++;
								teamStats[userSide][Tables.fixtures[currentMatch][1]][4]++;
								teamStats[userSide][Tables.fixtures[currentMatch][0]][1]++;
								teamStats[userSide][Tables.fixtures[currentMatch][0]][4]++;

								++currentMatch;

								if (currentMatch == Tables.fixtures.length) {
									if (computeKnockout()) {
										state = STATE_MAIN_MENU;
									} else {
										tournamentOver = false;

										frame = -1;
										state = STATE_RESULT;
									}
								} else {
									state = STATE_MAIN_MENU;
								}

							} else {
								// A tie in a knockout round counts as progress; at the final it
								// ends the tournament as champion.
								if ((currentMatch + 1) == Tables.fixtures.length + 3) {
									currentMatch++;
									tournamentOver = true;
									frame = -1;
									state = STATE_RESULT;
								}

								else {
									currentMatch++;
									state = STATE_MAIN_MENU;
								}
							}
						}
						// User lost
						else {
							// Records the opponent as winner, in the group row or in the user's
							// knockout row.
							matchResults[currentMatch < Tables.fixtures.length ? (currentMatch << 1) + userSide : knockoutIndex][2] = opponentTeam;
							tournamentOver = false;
							if (currentMatch < Tables.fixtures.length) {
								// Mirror of the win case: the opponent's side gets the win and the
								// user's side the loss.
								if (Tables.groups[userSide][Tables.fixtures[currentMatch][0]] == selectedTeam) {
									teamStats[userSide][Tables.fixtures[currentMatch][1]][1]++;

									teamStats[userSide][Tables.fixtures[currentMatch][1]][2]++;

									teamStats[userSide][Tables.fixtures[currentMatch][0]][1]++;

									teamStats[userSide][Tables.fixtures[currentMatch][0]][3]++;

								} else {
									teamStats[userSide][Tables.fixtures[currentMatch][0]][1]++;
									teamStats[userSide][Tables.fixtures[currentMatch][0]][2]++;

									teamStats[userSide][Tables.fixtures[currentMatch][1]][1]++;
									teamStats[userSide][Tables.fixtures[currentMatch][1]][3]++;
								}

								state = (currentMatch + 1 < Tables.fixtures.length || computeKnockout()) ? STATE_MAIN_MENU : STATE_RESULT;
							} else {
								tournamentOver = false;

								state = STATE_RESULT;
								frame = -1;
							}

							++currentMatch;
						}
					} else {

						// Ladder mode: column 1 gets 2 for a win or 3 for a loss. Four wins make a
						// champion, and any other outcome here ends the run.
						if (MatchScreen.ballBowled) {
							System.out.println("iCurMatch:" + currentMatch);
							roundResults[currentMatch][1] = 2;
							++currentMatch;
							if (currentMatch == 4) {
								state = STATE_RESULT;
								frame = -1;
								tournamentOver = true;
							} else {
								state = STATE_KNOCKOUT;
							}
						} else {
							roundResults[currentMatch][1] = 3;
							++currentMatch;
							tournamentOver = false;

							state = STATE_RESULT;
							frame = -1;
						}
					}
				} else {
					if (gameMode == MODE_TOURNAMENT) {
						state = STATE_MAIN_MENU;
					} else {
						state = STATE_KNOCKOUT;
					}
				}

				matchScreen = null;

				// Only a championship updates the counter: save slot STATS + 9 after a tournament,
				// STATS + 8 otherwise.
				if (state == STATE_RESULT && tournamentOver) {
					strData = SaveStore.read(SaveStore.recordName);

					if (gameMode == MODE_TOURNAMENT) {
						strData[SaveIndex.STATS + 9] = "" + (Integer.parseInt(strData[SaveIndex.STATS + 9]) + 1);
					} else {
						strData[SaveIndex.STATS + 8] = "" + (Integer.parseInt(strData[SaveIndex.STATS + 8]) + 1);
					}

					SaveStore.write(SaveStore.recordName, strData);
				}

				splashImage = Batsman.loadImage("/splash.png");

				playerSprite = new Sprite("/player_selection.png", "/player_selection.bin");
				playerSprite.load();

				// Re-enters setup for whichever state was chosen above.
				frame = -1;
			}
			break;
		case STATE_FIXTURES:
			if (frame == -1) {
				loadKeys();
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
				state = STATE_MAIN_MENU;

				teamNames = null;
				tsKeysSprite.free();
				tsKeysSprite = null;
				frame = -1;
				this.tick = 0;
			} else if (CricketGameCanvas.isHeld(4) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[1][0], hitBoxes[1][1], hitBoxes[1][2], hitBoxes[1][3])) {
				scrollOffset--;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
			} else if (CricketGameCanvas.isHeld(8) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[0][0], hitBoxes[0][1], hitBoxes[0][2], hitBoxes[0][3])) {
				scrollOffset++;
				// Keeps six rows on screen. For example, 12 rows allow offsets 0..6.
				if (scrollOffset > matchResults.length - 6) {
					scrollOffset = matchResults.length - 6;
				}
			}

			break;
		case STATE_POINTS_TABLE:
			if (frame == -1) {
				// initStandings does the setup and moves frame to 0 itself.
				initStandings();
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
				frame = -1;

				state = STATE_MAIN_MENU;
				frame = -1;
				this.tick = 0;
			} else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144)) {
				// Selection keys do nothing on this screen
			} else if (CricketGameCanvas.wasJustPressed(2)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[1][0], hitBoxes[1][1], hitBoxes[1][2], hitBoxes[1][3])) {
				// Key code 2 or the right-hand hit box moves to the next page; key code 1 or the
				// left-hand box moves back. Both wrap, so with 3 pages, going back from 0 lands on
				// 2.
				cursor = (cursor + 1) % menuCount;
			} else if (CricketGameCanvas.wasJustPressed(1) || Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, hitBoxes[0][0], hitBoxes[0][1], hitBoxes[0][2], hitBoxes[0][3])) {
				cursor = (cursor - 1 + menuCount) % menuCount;
			}

			break;
		case STATE_VS_SCREEN:
			if (frame == -1) {
				loadFlags();
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {
				if (gameMode == MODE_TOURNAMENT) {
					state = STATE_MAIN_MENU;
				} else {
					state = STATE_KNOCKOUT;
				}
				// unloadFlags also frees menuSprite. The main menu and loadState reload it when it
				// is null.
				unloadFlags();
				this.tick = 0;
			} else if (CricketGameCanvas.wasJustPressed(32) || CricketGameCanvas.wasJustPressed(16)
					|| CricketGameCanvas.wasJustPressed(262144)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, 295, 25, 25)) {
				state = STATE_PICK_SQUAD;
				unloadFlags();
				frame = -1;
				this.tick = 0;
			}

			break;
		case STATE_RESULT:
			if (frame == -1) {
				// The result screen loads its own assets; the losing path uses a different main
				// image plus a try-again image.
				flagsSprite = new Sprite("/flags.png", "/flags.bin");
				flagsSprite.load();

				if (menuSprite == null) {
					menuSprite = new Sprite(MENU_IMG, MENU_BIN);
					menuSprite.load();
				}

				messagesSprite = new Sprite("/ingamemasseges.png", "/ingamemasseges.bin");
				messagesSprite.load();

				if (tournamentOver) {
					championsImage = Batsman.loadImage("/champions.png");
				} else {
					championsImage = Batsman.loadImage("/bowler_lose.png");
					tryAgainImage = Batsman.loadImage("/tryagain.png");
				}

				// tournamentOver decides which images exist, and paint reads the same flag, so the
				// two must stay in step.
				imageHeight = championsImage.getHeight();

				frame++;
			}

			if (CricketGameCanvas.wasJustPressed(64)
					|| Collision.isInside(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 215, 295, 25, 25)) {

				frame = -1;

				frame = -1;
				this.tick = 0;
				return false;
			}
			return true;
		default:
			break;
		}

		// Only states that break out of the switch reach here; states that return directly leave
		// tick unchanged.
		tick++;
		tick %= 10;

		return true;
	}

	/**
	 * Draws the current state. Most branches wait until frame != -1 so the assets loaded by
	 * update()'s setup are present.
	 */
	public final void paint(Graphics g) {
		switch (state) {
		case STATE_MAIN_MENU:
			if (frame != -1) {

				Collision.clearScreen(g);
				paintBackground(g);

				menuSprite.drawFrame(g, 0, 0, 0);

				CricketGameCanvas.font.setStyle(0);
				CricketGameCanvas.font.drawString(g, "World Cup", 10, 25, Graphics.LEFT | Graphics.VCENTER);

				// The highlighted item comes from cursor, which update() keeps within menuLabels.
				CricketGameCanvas.drawMenuItems(g, menuLabels, cursor, menuSprite);

				CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
			}
			break;
		case STATE_KNOCKOUT:
			paintTournament(g);
			break;
		case STATE_PICK_SQUAD:
			if (frame != -1) {

				Collision.clearScreen(g);
				paintBackground(g);

				Collision.drawPatch(g, playerSprite.getFrameRect(0), patchImage);
				playerSprite.drawFrame(g, 0, 0, 0);

				CricketGameCanvas.font.setStyle(0);
				CricketGameCanvas.font.drawString(g, "Pick your XI", 15, 25, Graphics.LEFT | Graphics.VCENTER);

				CricketGameCanvas.font.setStyle(1);
				CricketGameCanvas.smallFont.setStyle(0);

				CricketGameCanvas.font.drawString(g, "Name", 32, 43, Graphics.HCENTER | Graphics.VCENTER);
				CricketGameCanvas.font.drawString(g, "Attribute", 172, 43, Graphics.HCENTER | Graphics.VCENTER);

				CricketGameCanvas.smallFont.drawString(g, "Batting", 140, 58, Graphics.HCENTER | Graphics.VCENTER);

				CricketGameCanvas.smallFont.drawString(g, "Bowling", 205, 58, Graphics.HCENTER | Graphics.VCENTER);

				// The first roster row sits one and a half rows below the header line at y 43.
				int iSY = 43;
				iSY += rowHeight + (rowHeight >> 1);

				// Shows nine rows, starting up to eight above the highlight and clamped near the
				// end of the roster.
				int index = scrollOffset - 8;
				if (index < 0) {
					index = 0;
				} else if (index > teamRoster.length - 10) {
					index = teamRoster.length - 9;
				}

				tsKeysSprite.drawFrame(g, ROT_OFF + 0, 120, 267);
				CricketGameCanvas.font.drawString(g, "OK", 120, 267, Graphics.HCENTER | Graphics.VCENTER);

				// Frames 3 and 4 replace the arrow frames 1 and 2 when scrolling further in that
				// direction is not possible.
				if (scrollOffset < teamRoster.length - 1) {
					tsKeysSprite.drawFrame(g, ROT_OFF + 1, 60, 267);
				} else {
					tsKeysSprite.drawFrame(g, ROT_OFF + 3, 60, 267);
				}

				if (scrollOffset > 0) {
					tsKeysSprite.drawFrame(g, ROT_OFF + 2, 180, 267);
				} else {
					tsKeysSprite.drawFrame(g, ROT_OFF + 4, 180, 267);
				}

				for (int i = index; i < index + 9; i++) {
					if (swapIndex == i) {
						playerSprite.drawFrame(g, 4, 0, iSY);
					} else if (i == scrollOffset) {
						playerSprite.drawFrame(g, 2, 0, iSY);
					} else {
						// Indices below 11 are the playing side; later indices use a different row
						// frame as reserves.
						if (i < 11) {
							playerSprite.drawFrame(g, 1, 0, iSY);
						} else {
							playerSprite.drawFrame(g, 3, 0, iSY);
						}
					}

					// Name
					if (swapIndex == i) {
						CricketGameCanvas.smallFont.setStyle(1);
					} else {
						CricketGameCanvas.smallFont.setStyle(0);
					}
					CricketGameCanvas.smallFont.drawString(g, teamRoster[i].name.trim(), 8, iSY, Graphics.TOP | Graphics.LEFT);
					// Batting
					CricketGameCanvas.smallFont.drawString(g, teamRoster[i].battingBase + teamRoster[i].battingBonus + "", 140, iSY, Graphics.TOP | Graphics.HCENTER);
					// Bowling
					CricketGameCanvas.smallFont.drawString(g, teamRoster[i].bowlingBase + teamRoster[i].bowlingBonus + "", 205, iSY, Graphics.TOP | Graphics.HCENTER);

					// After the eleventh player, an extra row is skipped for the "Reserves"
					// heading.
					if (i == 10) {
						iSY += rowHeight;
						CricketGameCanvas.smallFont.drawString(g, "Reserves", 120, iSY, Graphics.TOP | Graphics.HCENTER);
					}

					iSY += rowHeight;
				}

				CricketGameCanvas.smallFont.setStyle(0);

				if (blinkTimer % 5 < 3) {
					if (swapIndex == -1) {
						CricketGameCanvas.smallFont.drawString(g, "Tap OK To Select", 120, 304, Graphics.HCENTER | Graphics.VCENTER);
					} else {
						CricketGameCanvas.smallFont.drawString(g, "Tap OK To Swap", 120, 304, Graphics.HCENTER | Graphics.VCENTER);
					}
				}

				CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
			}
			break;
		case STATE_TOSS:
			if (frame != -1) {
				Collision.clearScreen(g);
				paintBackground(g);

				MatchScreen.menuSprite.drawFrame(g, 0, 0, 0);
				if (tossPhase) {
					Collision.drawPatch(g, MatchScreen.menuSprite.getFrameRect(7), patchImage);
					MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);

					CricketGameCanvas.font.setStyle(0);
					CricketGameCanvas.font.drawString(g, "Toss", 10, 25, Graphics.LEFT | Graphics.VCENTER);

					CricketGameCanvas.font.setStyle(0);

					if (menuCursor == 0) {
						MatchScreen.menuSprite.drawFrame(g, 14, 120, 145);
					} else {
						MatchScreen.menuSprite.drawFrame(g, 13, 120, 145);
					}
					CricketGameCanvas.font.drawString(g, "Heads", 120, 145, Graphics.HCENTER | Graphics.VCENTER);

					if (menuCursor == 1) {
						MatchScreen.menuSprite.drawFrame(g, 14, 120, 195);
					} else {
						MatchScreen.menuSprite.drawFrame(g, 13, 120, 195);
					}
					CricketGameCanvas.font.drawString(g, "Tails", 120, 195, Graphics.HCENTER | Graphics.VCENTER);
				} else if (gameMode == MODE_PRACTICE) {
					Collision.drawPatch(g, MatchScreen.menuSprite.getFrameRect(7), patchImage);
					MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);

					CricketGameCanvas.font.setStyle(0);
					CricketGameCanvas.font.drawString(g, "Practice", 10, 25, Graphics.LEFT | Graphics.VCENTER);

					CricketGameCanvas.font.setStyle(1);
					CricketGameCanvas.font.drawString(g, "Please Choose", 120, 140, Graphics.HCENTER | Graphics.VCENTER);

					CricketGameCanvas.font.setStyle(0);

					if (menuCursor == 0) {
						MatchScreen.menuSprite.drawFrame(g, 14, 120, 165);
					} else {
						MatchScreen.menuSprite.drawFrame(g, 13, 120, 165);
					}
					CricketGameCanvas.font.drawString(g, "BAT", 120, 165, Graphics.HCENTER | Graphics.VCENTER);

					if (menuCursor == 1) {
						MatchScreen.menuSprite.drawFrame(g, 14, 120, 195);
					} else {
						MatchScreen.menuSprite.drawFrame(g, 13, 120, 195);
					}
					CricketGameCanvas.font.drawString(g, "BOWL", 120, 195, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					if (wonToss) {
						Collision.drawPatch(g, MatchScreen.menuSprite.getFrameRect(7), patchImage);
						MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);

						CricketGameCanvas.font.setStyle(0);
						CricketGameCanvas.font.drawString(g, "Toss", 10, 25, Graphics.LEFT | Graphics.VCENTER);

						CricketGameCanvas.font.setStyle(1);
						CricketGameCanvas.font.drawString(g, "You Won", 120, 120, Graphics.HCENTER | Graphics.VCENTER);

						CricketGameCanvas.font.drawString(g, "Please Choose", 120, 140, Graphics.HCENTER | Graphics.VCENTER);

						CricketGameCanvas.font.setStyle(0);

						if (menuCursor == 0) {
							MatchScreen.menuSprite.drawFrame(g, 14, 120, 165);
						} else {
							MatchScreen.menuSprite.drawFrame(g, 13, 120, 165);
						}
						CricketGameCanvas.font.drawString(g, "BAT", 120, 165, Graphics.HCENTER | Graphics.VCENTER);

						if (menuCursor == 1) {
							MatchScreen.menuSprite.drawFrame(g, 14, 120, 195);
						} else {
							MatchScreen.menuSprite.drawFrame(g, 13, 120, 195);
						}
						CricketGameCanvas.font.drawString(g, "BOWL", 120, 195, Graphics.HCENTER | Graphics.VCENTER);
					} else {
						Collision.drawPatch(g, MatchScreen.menuSprite.getFrameRect(7), patchImage);
						MatchScreen.menuSprite.drawFrame(g, 7, 0, 0);

						CricketGameCanvas.font.setStyle(0);
						CricketGameCanvas.font.drawString(g, "Toss", 10, 25, Graphics.LEFT | Graphics.VCENTER);

						CricketGameCanvas.font.setStyle(1);
						CricketGameCanvas.font.drawString(g, "You Lost", 120, 120, Graphics.HCENTER | Graphics.VCENTER);
						// batFirst is from the user's side, so false means the opponent chose to
						// bat.
						if (batFirst == false) {
							CricketGameCanvas.font.drawWrapped(g, electedBy + " Has Elected To Bat First", 120, 153, Graphics.HCENTER | Graphics.VCENTER, 120);
						} else {
							CricketGameCanvas.font.drawWrapped(g, electedBy + " Has Elected To Bowl First", 120, 153, Graphics.HCENTER | Graphics.VCENTER, 120);
						}
					}
				}

				CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.headerText, CricketGameCanvas.footerText);
			}
			break;
		case STATE_STARTUP:
			// The loading screen is drawn only while startup is still in progress; tick drives its
			// animation.
			if (frame == -1) {
				g.setColor(0x00000000);
				g.fillRect(0, 0, 240, 320);
				g.setColor(0x00ffffff);
				Collision.drawLoading(g, tick, loadingImage, patchImage);
				g.setColor(0x00000000);
			}
			break;
		case STATE_PLAY_MATCH:
			if (frame != -1) {
				matchScreen.paint(g);
			}
			break;
		case STATE_FIXTURES:
			paintFixtures(g);
			break;
		case STATE_POINTS_TABLE:
			paintStandings(g);
			break;
		case STATE_VS_SCREEN:
			if (frame != -1) {
				Collision.clearScreen(g);
				paintBackground(g);

				menuSprite.drawFrame(g, 0, 0, 0);

				CricketGameCanvas.font.setStyle(0);
				CricketGameCanvas.font.drawString(g, "VS Screen", 10, 25, Graphics.LEFT | Graphics.VCENTER);

				Collision.drawPatch(g, menuSprite.getFrameRect(8), patchImage);

				menuSprite.drawFrame(g, 8, 0, 0);

				// Flag frames are indexed directly by team id, as are teamNames.
				flagsSprite.drawFrame(g, 0 + selectedTeam, 75, 130);

				flagsSprite.drawFrame(g, 0 + opponentTeam, 165, 210);

				CricketGameCanvas.smallFont.setStyle(0);
				CricketGameCanvas.smallFont.drawString(g, teamNames[selectedTeam] + "", 75, 105, Graphics.HCENTER | Graphics.VCENTER);

				CricketGameCanvas.smallFont.drawString(g, teamNames[opponentTeam] + "", 165, 235, Graphics.HCENTER | Graphics.VCENTER);

				CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.nextLabel, CricketGameCanvas.footerText);
			}
			break;
		case STATE_RESULT:
			if (frame != -1) {
				Collision.clearScreen(g);
				paintBackground(g);

				Collision.drawPatch(g, messagesSprite.getFrameRect(12), patchImage);

				int yPos = 145;
				if (tournamentOver) {
					if (gameMode == MODE_TOURNAMENT) {
						messagesSprite.drawFrame(g, 12, 0, 0);
					} else {
						messagesSprite.drawFrame(g, 13, 0, 0);
					}

					g.drawImage(championsImage, 120, yPos, Graphics.HCENTER | Graphics.VCENTER);
				} else {

					g.drawImage(championsImage, 120, yPos, Graphics.HCENTER | Graphics.VCENTER);

					yPos += imageHeight + 15;

					g.drawImage(tryAgainImage, 120, yPos, Graphics.HCENTER | Graphics.VCENTER);
				}

				flagsSprite.drawFrame(g, 0 + selectedTeam, 120, 65);

				CricketGameCanvas.drawSoftKeys(g, "", CricketGameCanvas.footerText);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Fixes both playing sides. The first 11 of the user's reordered roster become teamsA, then
	 * the opponent's roster is loaded and its first 11 become teamsB. Afterwards teamRoster holds
	 * the opponent's list, and the squad screen's key sprite and hit boxes are released.
	 */
	private void reloadTeams() {
		tsKeysSprite.free();
		tsKeysSprite = null;
		hitBoxes = null;
		// Copying must happen before teamRoster is replaced by the opponent's list below.
		for (int i = 0; i < teamsA.length; i++) {
			teamsA[i] = teamRoster[i];
		}
		teamRoster = Collision.loadPlayers("/" + Collision.getString(STR_ID_ROSTERS + CricketGameScreen.team2Index) + ".bin");
		for (int i = 0; i < teamsB.length; i++) {
			teamsB[i] = teamRoster[i];
		}
		frame = -1;
	}

	/**
	 * Called once per update() during startup, doing one step per tick value so the loading screen
	 * redraws between heavy loads. Tick 8 does nothing, and tick 9 leaves for the first menu.
	 */
	private void initState() {
		if (tick == 0) {
			splashImage = Batsman.loadImage("/splash.png");
		} else if (tick == 1) {
			menuSprite = new Sprite(MENU_IMG, MENU_BIN);
		} else if (tick == 2) {
			menuSprite.load();
		} else if (tick == 3) {
			// Nothing to load; just a delay.
		} else if (tick == 4) {
			// Nothing to load; just a delay.
		} else if (tick == 5) {
			playerSprite = new Sprite("/player_selection.png", "/player_selection.bin");
		} else if (tick == 6) {
			playerSprite.load();
		} else if (tick == 7) {

			// Fresh tables are built only on the first run; a resumed save then overwrites them
			// during main-menu setup.
			if (firstRun) {

				System.out.println("************");

				if (gameMode == MODE_TOURNAMENT) {
					System.out.println("/////////////");
					// Each group's entries start with the team id and zeroed counts. userSide
					// becomes the index of the group holding the selected team.
					teamStats = new int[Tables.groups.length][Tables.groups[0].length][5];

					for (int i = 0; i < Tables.groups.length; i++) {
						for (int j = 0; j < Tables.groups[0].length; j++) {
							System.out.println("Coming in Infinite .....");
							teamStats[i][j][0] = Tables.groups[i][j];
							System.out.println(teamStats[i][j][0] + " " + teamStats[i][j][1] + " " + teamStats[i][j][2] + " " + teamStats[i][j][3] + " " + teamStats[i][j][4]);
							if (teamStats[i][j][0] == selectedTeam) {
								userSide = i;
							}
						}
					}

					// Two rows per fixture, group 0 then group 1, with winner -1 until played.
					matchResults = new int[Tables.fixtures.length << 1][3];
					for (int i = 0; i < Tables.fixtures.length; i++) {
						matchResults[i << 1][0] = Tables.groups[0][Tables.fixtures[i][0]];
						matchResults[i << 1][1] = Tables.groups[0][Tables.fixtures[i][1]];
						matchResults[i << 1][2] = -1;

						matchResults[(i << 1) + 1][0] = Tables.groups[1][Tables.fixtures[i][0]];
						matchResults[(i << 1) + 1][1] = Tables.groups[1][Tables.fixtures[i][1]];
						matchResults[(i << 1) + 1][2] = -1;
					}

					// Opponent per knockout round, -1 until that round is drawn.
					finalTeams = new int[3];
					finalTeams[0] = -1;
					finalTeams[1] = -1;
					finalTeams[2] = -1;

				} else {
					// Ladder mode: four rounds, each with a distinct random opponent from ids
					// 0..13 that is never the selected team.
					roundResults = new int[4][2];

					for (int i = 0; i < roundResults.length; i++) {
						roundResults[i][1] = -1;
						roundResults[i][0] = -1;

						int iRandom = Collision.random(14);

						boolean unique;
						// Redraws until the value differs from the user's team and from every
						// earlier round's opponent.
						do {
							unique = true;

							if (iRandom == selectedTeam) {
								unique = false;
							}

							for (int j = 0; j < i; j++) {
								if (iRandom == roundResults[j][0]) {
									unique = false;
									break;
								}
							}

							if (unique) {
								System.out.println("iRandom:" + iRandom);
								roundResults[i][0] = iRandom;
							} else {

								iRandom = Collision.random(14);
							}
						} while (!unique);
					}
				}
			}
		} else if (tick == 9) {
			// Knockout mode opens on the ladder; every other case opens on the main menu.
			if (firstRun) {
				if (gameMode == MODE_KNOCKOUT) {
					state = STATE_KNOCKOUT;
				} else {
					state = STATE_MAIN_MENU;
				}
			} else {
				state = STATE_MAIN_MENU;
			}
			loadingImage = null;
		}
	}

	/**
	 * Picks each group's top four by points (3 per win, 1 per tie) and writes them into
	 * knockoutTeams: group 0 in the first half, group 1 in the second. Returns whether the
	 * selected team made it.
	 */
	private boolean computeKnockout() {
		String[] teamNames = new String[Tables.teamRatings.length];
		for (int iTmp = 0; iTmp < teamNames.length; iTmp++) {
			teamNames[iTmp] = Collision.getString(STRING_ID_TEAMS + iTmp);
		}

		// Per group, four [team, points] slots sorted high to low. Slots start at team 0 with 0
		// points, and only strictly higher points displace an entry.
		int[][][] competingTeam = new int[2][4][2];
		int points = 0;
		int iData = 0;
		for (int i = 0; i < teamStats.length; i++) {
			for (int j = 0; j < teamStats[i].length; j++) {

				points = (teamStats[i][j][2] * 3) + teamStats[i][j][4];
				iData = teamStats[i][j][0];

				System.out.println(points + " " + teamNames[iData]);
				for (int k = 0; k < competingTeam[i].length; k++) {
					// Insertion by carrying: the incoming team takes the slot and the displaced
					// entry moves on to the lower slots. For example, inserting 6 into a list that
					// starts with 3 puts 6 first and pushes 3 to second.
					if (points > competingTeam[i][k][1]) {
						int tmp = competingTeam[i][k][0];
						int tmp1 = competingTeam[i][k][1];

						competingTeam[i][k][0] = iData;
						competingTeam[i][k][1] = points;

						iData = tmp;
						points = tmp1;
					} else if (i == 1) {
						System.out.println("Points" + competingTeam[i][k][1] + " Team:" + teamNames[competingTeam[i][k][0]]);
					}
				}
			}

		}

		boolean userInKnockOut = false;

		System.out.println("getKnockOutTeams");
		for (int i = 0; i < knockoutTeams.length >> 1; i++) {
			knockoutTeams[i] = competingTeam[0][i][0];
			knockoutTeams[(knockoutTeams.length >> 1) + i] = competingTeam[1][i][0];

			System.out.println(knockoutTeams[i] + " " + teamNames[knockoutTeams[i]]);
			System.out.println(knockoutTeams[(knockoutTeams.length >> 1) + i] + " " + teamNames[knockoutTeams[(knockoutTeams.length >> 1) + i]]);

			if (knockoutTeams[i] == selectedTeam) {
				userInKnockOut = true;
			} else if (knockoutTeams[(knockoutTeams.length >> 1) + i] == selectedTeam) {
				userInKnockOut = true;
			}
		}

		System.out.println("getKnockOutTeams");
		for (int i = 0; i < knockoutTeams.length; i++) {
			System.out.println("Team " + i +  ":" + knockoutTeams[i]);
		}

		return userInKnockOut;
	}

	/**
	 * Setup for the standings screen: team names, page count and arrow hit boxes, then frame moves
	 * to 0.
	 */
	private void initStandings() {
		teamNames = new String[Tables.teamRatings.length];
		for (int iTmp = 0; iTmp < teamNames.length; iTmp++) {
			teamNames[iTmp] = Collision.getString(STRING_ID_TEAMS + iTmp);
		}

		if (currentMatch < Tables.fixtures.length) {
			menuCount = 2;
		} else {
			menuCount = 3;
		}
		cursor = 0;

		hitBoxes = new int[3][4];

		// Hit boxes are menu frames 16 and 15, shifted to the bottom row near where paintStandings
		// draws them and grown by 20 pixels.
		hitBoxes[0][0] = menuSprite.getFrameX(16);
		hitBoxes[0][1] = menuSprite.getFrameY(16);
		hitBoxes[0][2] = menuSprite.getFrameWidth(16);
		hitBoxes[0][3] = menuSprite.getFrameHeight(16);
		hitBoxes[0][0] += 60;
		hitBoxes[0][1] += 260;
		hitBoxes[0][2] += 20;
		hitBoxes[0][3] += 20;

		hitBoxes[1][0] = menuSprite.getFrameX(15);
		hitBoxes[1][1] = menuSprite.getFrameY(15);
		hitBoxes[1][2] = menuSprite.getFrameWidth(15);
		hitBoxes[1][3] = menuSprite.getFrameHeight(15);
		hitBoxes[1][0] += 170;
		hitBoxes[1][1] += 260;
		hitBoxes[1][2] += 20;
		hitBoxes[1][3] += 20;

		frame++;
	}

	private void paintStandings(Graphics g) {
		if (frame == -1) {
			return;
		}

		Collision.clearScreen(g);
		paintBackground(g);

		menuSprite.drawFrame(g, 0, 0, 0);

		CricketGameCanvas.font.setStyle(0);
		CricketGameCanvas.font.drawString(g, "Standings", 10, 25, Graphics.LEFT | Graphics.VCENTER);

		// Pages 0 and 1 show the group table for teamStats[cursor]; page 2 shows the knockout
		// progression from finalTeams.
		if (cursor < 2) {

			Collision.drawPatch(g, playerSprite.getFrameRect(10), patchImage);
			playerSprite.drawFrame(g, 10, 0, 0);

			int iSY = 113;

			CricketGameCanvas.smallFont.setStyle(0);
			CricketGameCanvas.smallFont.drawString(g, "Name", 42, iSY, Graphics.HCENTER | Graphics.VCENTER);
			CricketGameCanvas.smallFont.drawString(g, "M", 95, iSY, Graphics.HCENTER | Graphics.VCENTER);
			CricketGameCanvas.smallFont.drawString(g, "W", 125, iSY, Graphics.HCENTER | Graphics.VCENTER);
			CricketGameCanvas.smallFont.drawString(g, "L", 156, iSY, Graphics.HCENTER | Graphics.VCENTER);
			CricketGameCanvas.smallFont.drawString(g, "T", 184, iSY, Graphics.HCENTER | Graphics.VCENTER);
			CricketGameCanvas.smallFont.drawString(g, "Pts", 218, iSY, Graphics.HCENTER | Graphics.VCENTER);

			iSY = 130;

			int iOffset = playerSprite.getFrameHeight(2);
			iOffset += 2;

			CricketGameCanvas.smallFont.setStyle(0);
			for (int i = 0; i < Tables.groups[0].length; i++) {
				CricketGameCanvas.smallFont.drawString(g, teamNames[teamStats[cursor][i][0]] + "", 42, iSY, Graphics.HCENTER | Graphics.VCENTER);
				CricketGameCanvas.smallFont.drawString(g, teamStats[cursor][i][1] + "", 95, iSY, Graphics.HCENTER | Graphics.VCENTER);
				CricketGameCanvas.smallFont.drawString(g, teamStats[cursor][i][2] + "", 125, iSY, Graphics.HCENTER | Graphics.VCENTER);
				CricketGameCanvas.smallFont.drawString(g, teamStats[cursor][i][3] + "", 156, iSY, Graphics.HCENTER | Graphics.VCENTER);
				CricketGameCanvas.smallFont.drawString(g, teamStats[cursor][i][4] + "", 184, iSY, Graphics.HCENTER | Graphics.VCENTER);

				// Same points rule as computeKnockout: 3 per win plus 1 per tie.
				int iPoints = (teamStats[cursor][i][2] * 3) + teamStats[cursor][i][4];

				CricketGameCanvas.smallFont.drawString(g, iPoints + "", 218, iSY, Graphics.HCENTER | Graphics.VCENTER);
				iSY += iOffset;
			}

			CricketGameCanvas.font.setStyle(1);
			if (cursor == 0) {
				CricketGameCanvas.font.drawString(g, "Group A", 120, 260, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				CricketGameCanvas.font.drawString(g, "Group B", 120, 260, Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		else {
			CricketGameCanvas.font.setStyle(0);
			Collision.drawPatch(g, playerSprite.getFrameRect(16), patchImage);
			playerSprite.drawFrame(g, 16, 0, 0);

			int iY = playerSprite.getFrameHeight(2) + 5;

			int iSY = iY + 115;

			int iOffset = iY;

			iOffset += 2;

			for (int i = 0; i < finalTeams.length; i++) {
				iSY += iOffset;

				playerSprite.drawFrame(g, 1, 0, iSY);

				if (i == 0) {
					CricketGameCanvas.smallFont.drawString(g, "QTR", 40, iSY, Graphics.TOP | Graphics.HCENTER);
				} else if (i == 1) {
					CricketGameCanvas.smallFont.drawString(g, "SEMI", 40, iSY, Graphics.TOP | Graphics.HCENTER);
				} else if (i == 2) {
					CricketGameCanvas.smallFont.drawString(g, "FINAL", 40, iSY, Graphics.TOP | Graphics.HCENTER);
				}

				// -1 marks a round not yet drawn, and those rows stay blank. A drawn round shows
				// Won only once it has been played.
				if (finalTeams[i] != -1) {
					CricketGameCanvas.smallFont.drawString(g, teamNames[finalTeams[i]] + "", 120, iSY, Graphics.TOP | Graphics.HCENTER);
					if (currentMatch > Tables.fixtures.length + i)
						CricketGameCanvas.smallFont.drawString(g, "Won", 200, iSY, Graphics.TOP | Graphics.HCENTER);
				}
			}

			CricketGameCanvas.font.setStyle(1);
			CricketGameCanvas.font.drawString(g, "Stage", 40, 115, Graphics.TOP | Graphics.HCENTER);
			CricketGameCanvas.font.drawString(g, "Versus", 120, 115, Graphics.TOP | Graphics.HCENTER);
			CricketGameCanvas.font.drawString(g, "Result", 200, 115, Graphics.TOP | Graphics.HCENTER);
			playerSprite.drawFrame(g, 16, 0, 0);
		}

		menuSprite.drawFrame(g, 16, 60, 260);

		menuSprite.drawFrame(g, 15, 180, 260);

		CricketGameCanvas.drawSoftKeys(g, "", CricketGameCanvas.footerText);
	}

	/**
	 * Plays out the current fixture of group i at random. The rating gap divided by 10 picks a row
	 * of winChances. A roll below that row's entry gives the win to the lower-rated team, with the
	 * second team winning when ratings are equal; otherwise the higher-rated team wins. It updates
	 * teamStats and the winner column of row 2 * currentMatch + i.
	 */
	private static void simulateMatch(int i) {
		int A = Tables.teamRatings[Tables.groups[i][Tables.fixtures[currentMatch][0]]];
		int B = Tables.teamRatings[Tables.groups[i][Tables.fixtures[currentMatch][1]]];

		// For example, ratings 85 and 62 give a gap of 23, so d = 2.
		int d = Math.abs(A - B);
		d /= 10;

		int IR = Collision.random(100);
		if (IR < Tables.winChances[d][1]) {
			if (A >= B) {

				teamStats[i][Tables.fixtures[currentMatch][1]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][1]][2]++;
				teamStats[i][Tables.fixtures[currentMatch][0]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][0]][3]++;
				matchResults[(currentMatch << 1) + i][2] = Tables.groups[i][Tables.fixtures[currentMatch][1]];
			} else {

				teamStats[i][Tables.fixtures[currentMatch][0]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][0]][2]++;
				teamStats[i][Tables.fixtures[currentMatch][1]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][1]][3]++;
				matchResults[(currentMatch << 1) + i][2] = Tables.groups[i][Tables.fixtures[currentMatch][0]];
			}
		} else {
			if (A < B) {

				teamStats[i][Tables.fixtures[currentMatch][1]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][1]][2]++;
				teamStats[i][Tables.fixtures[currentMatch][0]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][0]][3]++;
				matchResults[(currentMatch << 1) + i][2] = Tables.groups[i][Tables.fixtures[currentMatch][1]];
			} else {

				teamStats[i][Tables.fixtures[currentMatch][0]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][0]][2]++;
				teamStats[i][Tables.fixtures[currentMatch][1]][1]++;
				teamStats[i][Tables.fixtures[currentMatch][1]][3]++;
				matchResults[(currentMatch << 1) + i][2] = Tables.groups[i][Tables.fixtures[currentMatch][0]];
			}
		}
	}

	/**
	 * Advances the knockout by one round. knockoutTeams[i] is paired with knockoutTeams[length - 1
	 * - i]; with 8 teams that is 0v7, 1v6, 2v5, 3v4. Each pair is appended as a new matchResults
	 * row. Pairs without the user are simulated like simulateMatch; the user's pair is left
	 * unplayed with winner -1.
	 */
	private void simulateKnockout() {
		System.out.println("simulateKnockOutMatch");
		System.out.println("iCurMatch:" + currentMatch);
		System.out.println("iLastSimulatedMatch:" + lastSimulatedMatch);
		for (int i = 0; i < knockoutTeams.length; i++) {
			System.out.println("Team " + i +  ":" + knockoutTeams[i]);
		}
		System.out.println("simulateKnockOutMatch");

		// Winners go into the next round in pair order, so the next round pairs them again from
		// the outside in.
		int[] newTeams = new int[knockoutTeams.length >> 1];

		int iCN = 0;

		int[][] rewriteMatchResults = new int[matchResults.length + (knockoutTeams.length >> 1)][3];

		// Copy previous results
		for (int i = 0; i < matchResults.length; i++) {
			rewriteMatchResults[i][0] = matchResults[i][0];
			rewriteMatchResults[i][1] = matchResults[i][1];
			rewriteMatchResults[i][2] = matchResults[i][2];
		}

		for (int i = 0; i < knockoutTeams.length >> 1; i++) {
			rewriteMatchResults[matchResults.length + i][0] = knockoutTeams[i];
			rewriteMatchResults[matchResults.length + i][1] = knockoutTeams[knockoutTeams.length - i - 1];
			rewriteMatchResults[matchResults.length + i][2] = -1;

			// The user is put through to the next round ahead of time. If the real match is lost,
			// the run ends before that list is used again.
			if (knockoutTeams[i] == selectedTeam) {
				// User's match; it is played, not simulated
				System.out.println("Came in 000000  iCurMatch:" + currentMatch);
				opponentTeam = knockoutTeams[knockoutTeams.length - i - 1];
				// Remembers the user's row so the played result can be written there later.
				knockoutIndex = matchResults.length + i;

				// finalTeams is indexed by knockout round, currentMatch minus the group fixture
				// count.
				finalTeams[currentMatch - Tables.fixtures.length] = opponentTeam;

				newTeams[iCN++] = selectedTeam;
				System.out.println("Came in 000000  Added:" + newTeams[iCN - 1]);
			} else if (knockoutTeams[knockoutTeams.length - i - 1] == selectedTeam) {
				// User's match; it is played, not simulated
				knockoutIndex = matchResults.length + i;
				System.out.println("Came in 222222  iCurMatch:" + currentMatch);
				opponentTeam = knockoutTeams[i];

				finalTeams[currentMatch - Tables.fixtures.length] = opponentTeam;

				newTeams[iCN++] = selectedTeam;
				System.out.println("Came in 222222  Added:" + newTeams[iCN - 1]);
			} else {
				System.out.println("Came in 11111111  iCurMatch:" + currentMatch);
				int A = Tables.teamRatings[knockoutTeams[i]];
				int B = Tables.teamRatings[knockoutTeams[knockoutTeams.length - i - 1]];

				int d = Math.abs(A - B);
				d /= 10;

				int IR = Collision.random(100);
				if (IR < Tables.winChances[d][1]) {

					if (A < B) {
						rewriteMatchResults[matchResults.length + i][2] = knockoutTeams[i];
						newTeams[iCN++] = knockoutTeams[i];
					} else {
						rewriteMatchResults[matchResults.length + i][2] = knockoutTeams[knockoutTeams.length - i - 1];
						newTeams[iCN++] = knockoutTeams[knockoutTeams.length - i - 1];
					}
				} else {
					if (A < B) {

						rewriteMatchResults[matchResults.length + i][2] = knockoutTeams[knockoutTeams.length - i - 1];
						newTeams[iCN++] = knockoutTeams[knockoutTeams.length - i - 1];
					} else {
						rewriteMatchResults[matchResults.length + i][2] = knockoutTeams[i];
						newTeams[iCN++] = knockoutTeams[i];
					}
				}
				System.out.println("Came in 111111  Added:" + newTeams[iCN - 1]);
			}
		}

		// The widened array replaces matchResults, so the fixtures screen and save include the new
		// round.
		matchResults = rewriteMatchResults;
		knockoutTeams = newTeams;
	}

	// Lists are stored as their length followed by the values, each ended by '^'
	private void saveState() {
		String[] strData;

		strData = SaveStore.read(SaveStore.recordName);

		strData[0] = "" + currentMatch;
		strData[1] = "" + lastSimulatedMatch;
		strData[2] = "" + selectedTeam;
		strData[3] = "" + userSide;
		strData[4] = "" + CricketGameScreen.modeIndex;
		strData[5] = "" + CricketGameScreen.oversIndex;

		for (int i = 0; i < Tables.groups.length; i++) {
			for (int j = 0; j < Tables.groups[i].length; j++) {
				String str = "";
				for (int k = 1; k < teamStats[i][j].length; k++) {
					str += teamStats[i][j][k] + "";
					str += '^';
				}

				// Team slots follow group-major order: 6 + slot + group * group size. This matches
				// the k / size, k % size decoding on load.
				strData[6 + j + (i * Tables.groups[i].length)] = str;
			}
		}

		String str = matchResults.length + "";
		str += '^';
		for (int i = 0; i < matchResults.length; i++) {
			for (int j = 0; j < matchResults[0].length; j++) {
				str += matchResults[i][j] + "";
				str += '^';
			}
		}
		strData[SaveIndex.MATCH_RESULTS] = str;

		str = knockoutTeams.length + "";
		str += '^';
		for (int i = 0; i < knockoutTeams.length; i++) {
			str += knockoutTeams[i] + "";
			str += '^';
		}
		strData[SaveIndex.KNOCKOUT_TEAMS] = str;
		str = finalTeams.length + "";
		str += '^';
		for (int i = 0; i < finalTeams.length; i++) {
			str += finalTeams[i] + "";
			str += '^';
		}

		strData[SaveIndex.KNOCKOUT_TEAMS + 1] = str;
		strData[SaveIndex.KNOCKOUT_TEAMS + 2] = "" + knockoutIndex;
		SaveStore.write(SaveStore.recordName, strData);
	}

	/**
	 * VS screen setup: team names and flags, then frame moves to 0.
	 */
	private void loadFlags() {
		teamNames = new String[Tables.teamRatings.length];
		for (int iTmp = 0; iTmp < teamNames.length; iTmp++) {
			teamNames[iTmp] = Collision.getString(STRING_ID_TEAMS + iTmp);
		}

		flagsSprite = new Sprite("/flags.png", "/flags.bin");
		flagsSprite.load();

		frame++;
	}

	/**
	 * Also frees menuSprite, so whichever screen comes next must reload it when null. Resetting
	 * frame makes the next state run its setup.
	 */
	private void unloadFlags() {
		flagsSprite.free();
		flagsSprite = null;
		teamNames = null;

		menuSprite.free();
		menuSprite = null;

		frame = -1;
	}

	/**
	 * Setup for the knockout ladder. On a resume it restores the round, team, mode and overs slots
	 * plus the roundResults list from the save. It then makes sure menuSprite is loaded and moves
	 * frame to 0.
	 */
	private void loadState() {
		teamNames = new String[Tables.teamRatings.length];
		for (int iTmp = 0; iTmp < teamNames.length; iTmp++) {
			teamNames[iTmp] = Collision.getString(STRING_ID_TEAMS + iTmp);
		}

		if (needsLoad) {
			String[] strData;

			// A save whose KO_DATA_START slot reads "-1" has no ladder in progress, so the fresh
			// opponents from initState stay.
			if ((strData = SaveStore.read(SaveStore.recordName)) != null && !strData[SaveIndex.KO_DATA_START].equals("-1")) {

				for (int i = SaveIndex.KO_DATA_START; i < SaveIndex.KO_ROUNDS; i++) {
					if (i == SaveIndex.KO_DATA_START) {
						currentMatch = Integer.parseInt(strData[i]);
					} else if (i == SaveIndex.KO_DATA_START + 1) {
						selectedTeam = Integer.parseInt(strData[i]);
					} else if (i == SaveIndex.KO_DATA_START + 2) {
						CricketGameScreen.modeIndex = Integer.parseInt(strData[i]);
					} else if (i == SaveIndex.KO_DATA_START + 3) {
						CricketGameScreen.oversIndex = Integer.parseInt(strData[i]);
					}
				}

				int startI = 0;
				int endI = strData[SaveIndex.KO_ROUNDS].indexOf('^', startI);
				int size = Integer.parseInt(strData[SaveIndex.KO_ROUNDS].substring(startI, endI));
				startI = endI + 1;
				endI = strData[SaveIndex.KO_ROUNDS].indexOf('^', startI);

				roundResults = new int[size][2];

				for (int j = 0; j < roundResults.length; j++) {
					for (int k = 0; k < roundResults[0].length; k++) {
						final int iData = Integer.parseInt(strData[SaveIndex.KO_ROUNDS].substring(startI, endI));
						System.out.println("iData:" + iData);
						roundResults[j][k] = iData;
						startI = endI + 1;
						endI = strData[SaveIndex.KO_ROUNDS].indexOf('^', startI);
					}
				}

			}

			needsLoad = false;
		}

		if (menuSprite == null) {
			menuSprite = new Sprite(MENU_IMG, MENU_BIN);
			menuSprite.load();
		}

		frame++;
	}

	/**
	 * Draws one row per ladder round; the opponent is shown only for rounds up to currentMatch,
	 * and column 1 values 2 and 3 become Won and Lose.
	 */
	private void paintTournament(Graphics g) {
		if (frame == -1) {
			return;
		}

		Collision.clearScreen(g);
		paintBackground(g);

		if (menuSprite != null) {
			menuSprite.drawFrame(g, 0, 0, 0);
		}

		CricketGameCanvas.font.setStyle(0);
		CricketGameCanvas.font.drawString(g, "Tournament Home", 10, 25, Graphics.LEFT | Graphics.VCENTER);

		Collision.drawPatch(g, playerSprite.getFrameRect(16), patchImage);

		CricketGameCanvas.font.setStyle(1);
		CricketGameCanvas.font.drawString(g, "Stage", 40, 115, Graphics.TOP | Graphics.HCENTER);
		CricketGameCanvas.font.drawString(g, "Versus", 120, 115, Graphics.TOP | Graphics.HCENTER);
		CricketGameCanvas.font.drawString(g, "Result", 200, 115, Graphics.TOP | Graphics.HCENTER);

		CricketGameCanvas.smallFont.setStyle(0);

		int iOffset = playerSprite.getFrameHeight(2);

		iOffset += 7;

		int iSY = 120;

		for (int i = 0; i < roundResults.length; i++) {
			iSY += iOffset;

			playerSprite.drawFrame(g, 1, 1, iSY);

			if (i == 0) {
				CricketGameCanvas.smallFont.drawString(g, "RND 1", 40, iSY, Graphics.TOP | Graphics.HCENTER);
			} else if (i == 1) {
				CricketGameCanvas.smallFont.drawString(g, "QTR", 40, iSY, Graphics.TOP | Graphics.HCENTER);
			} else if (i == 2) {
				CricketGameCanvas.smallFont.drawString(g, "SEMI", 40, iSY, Graphics.TOP | Graphics.HCENTER);
			} else if (i == 3) {
				CricketGameCanvas.smallFont.drawString(g, "FINAL", 40, iSY, Graphics.TOP | Graphics.HCENTER);
			}

			if (i <= currentMatch) {
				CricketGameCanvas.smallFont.drawString(g, teamNames[roundResults[i][0]] + "", 120, iSY, Graphics.TOP | Graphics.HCENTER);
				if (roundResults[i][1] != -1) {
					if (roundResults[i][1] == 2) {
						CricketGameCanvas.smallFont.drawString(g, "Won", 200, iSY, Graphics.TOP | Graphics.HCENTER);
					} else if (roundResults[i][1] == 3) {
						CricketGameCanvas.smallFont.drawString(g, "Lose", 200, iSY, Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
		}

		playerSprite.drawFrame(g, 16, 0, 0);

		CricketGameCanvas.drawSoftKeys(g, CricketGameCanvas.nextLabel, CricketGameCanvas.footerText);
	}

	/**
	 * Stores the ladder state: four scalar slots from KO_DATA_START, then roundResults as its
	 * length followed by each round's two values, each ended by '^'.
	 */
	private static void saveKnockoutState() {
		String[] strData;

		strData = SaveStore.read(SaveStore.recordName);

		if (strData != null) {
			System.out.println("rms_KO_DATA_START:" + SaveIndex.KO_DATA_START);
			for (int i = SaveIndex.KO_DATA_START; i < strData.length; i++) {
				System.out.println(i + ") " + strData[i]);

			}
		}
		strData[SaveIndex.KO_DATA_START] = "" + currentMatch;
		strData[SaveIndex.KO_DATA_START + 1] = "" + selectedTeam;
		strData[SaveIndex.KO_DATA_START + 2] = "" + CricketGameScreen.modeIndex;
		strData[SaveIndex.KO_DATA_START + 3] = "" + CricketGameScreen.oversIndex;

		String str = roundResults.length + "";
		str += '^';

		for (int j = 0; j < roundResults.length; j++) {
			for (int k = 0; k < roundResults[0].length; k++) {
				str += roundResults[j][k] + "";
				str += '^';
			}

		}

		strData[SaveIndex.KO_ROUNDS] = str;

		SaveStore.write(SaveStore.recordName, strData);
	}

	/**
	 * Fixtures screen setup: resets scrolling, loads team names and arrow keys, then moves frame
	 * to 0. Hit boxes are ts_keys frames placed at y 255 and enlarged by 20 pixels.
	 */
	private void loadKeys() {
		scrollOffset = 0;

		teamNames = new String[Tables.teamRatings.length];
		for (int iTmp = 0; iTmp < teamNames.length; iTmp++) {
			teamNames[iTmp] = Collision.getString(STRING_ID_TEAMS + iTmp);
		}

		tsKeysSprite = new Sprite("/ts_keys.png", "/ts_keys.bin");
		tsKeysSprite.load();

		hitBoxes = new int[3][4];

		hitBoxes[0] = tsKeysSprite.getFrameRect(1);
		hitBoxes[0][0] += 50;
		hitBoxes[0][1] += 255;
		hitBoxes[0][2] += 20;
		hitBoxes[0][3] += 20;

		hitBoxes[1] = tsKeysSprite.getFrameRect(2);
		hitBoxes[1][0] += 170;
		hitBoxes[1][1] += 255;
		hitBoxes[1][2] += 20;
		hitBoxes[1][3] += 20;

		hitBoxes[2] = tsKeysSprite.getFrameRect(0);
		hitBoxes[2][0] += 110;
		hitBoxes[2][1] += 255;
		hitBoxes[2][2] += 20;
		hitBoxes[2][3] += 20;

		frame++;
	}

	/**
	 * Shows six matchResults rows from scrollOffset. Rows involving the selected team use style 0
	 * and the others style 1; the winner column shows "-" while it holds -1.
	 */
	private void paintFixtures(Graphics g) {
		if (frame == -1) {
			return;
		}

		Collision.clearScreen(g);
		paintBackground(g);

		menuSprite.drawFrame(g, 0, 0, 0);

		CricketGameCanvas.font.setStyle(0);
		CricketGameCanvas.font.drawString(g, "Fixtures", 10, 25, Graphics.LEFT | Graphics.VCENTER);

		Collision.drawPatch(g, playerSprite.getFrameRect(5), patchImage);

		CricketGameCanvas.font.setStyle(1);
		CricketGameCanvas.font.drawString(g, "Schedule", 73, 127, Graphics.HCENTER | Graphics.VCENTER);
		CricketGameCanvas.font.drawString(g, "Won By", 195, 127, Graphics.HCENTER | Graphics.VCENTER);

		int iSY = 140;

		int iM = 6;

		int iOffset = playerSprite.getFrameHeight(2);
		iOffset += 2;

		if (scrollOffset < matchResults.length - iM) {
			tsKeysSprite.drawFrame(g, ROT_OFF + 1, 60, 265);
		} else {
			tsKeysSprite.drawFrame(g, ROT_OFF + 3, 60, 265);
		}

		if (scrollOffset > 0) {
			tsKeysSprite.drawFrame(g, ROT_OFF + 2, 180, 265);
		} else {
			tsKeysSprite.drawFrame(g, ROT_OFF + 4, 180, 265);
		}

		for (int i = scrollOffset; i < scrollOffset + iM; i++) {
			playerSprite.drawFrame(g, 1, 0, iSY);
			if (matchResults[i][0] == selectedTeam || matchResults[i][1] == selectedTeam) {
				CricketGameCanvas.smallFont.setStyle(0);
			} else {
				CricketGameCanvas.smallFont.setStyle(1);
			}
			CricketGameCanvas.smallFont.drawString(g, teamNames[matchResults[i][0]] + " V " + teamNames[matchResults[i][1]], 15, iSY, Graphics.TOP | Graphics.LEFT);

			if (matchResults[i][2] != -1) {
				CricketGameCanvas.smallFont.drawString(g, teamNames[matchResults[i][2]], 195, iSY, Graphics.TOP | Graphics.HCENTER);
			} else {
				CricketGameCanvas.smallFont.drawString(g, "-", 195, iSY, Graphics.TOP | Graphics.HCENTER);
			}
			iSY += iOffset;
		}

		playerSprite.drawFrame(g, 5, 0, 0);

		CricketGameCanvas.drawSoftKeys(g, "", CricketGameCanvas.footerText);
	}

	/**
	 * Splash image first, then the white patch drawn over the full 240x320 screen.
	 */
	private void paintBackground(Graphics g) {
		g.drawImage(splashImage, 0, 0, 0);
		Collision.drawPatch(g, new int[] { 0, 0, 240, 320 }, whitePatchImage);
	}

	/**
	 * Only a running match has anything to pause.
	 */
	public final void pause() {
		if (state == STATE_PLAY_MATCH)
			matchScreen.pauseGame();
	}

	/**
	 * The user's eleven, filled by reloadTeams.
	 */
	private static Batter[] teamsA;
	/**
	 * The opponent's eleven, filled by reloadTeams.
	 */
	private static Batter[] teamsB;
	/**
	 * Roster shown on the squad screen; after reloadTeams it holds the opponent's roster.
	 */
	private static Batter[] teamRoster;

	/**
	 * True while the heads/tails choice is on screen, before the bat/bowl step.
	 */
	private boolean tossPhase;
	private static int menuCursor = 0;
	private boolean wonToss;
	/**
	 * Opponent's display name, shown when the user loses the toss.
	 */
	private String electedBy;
	private boolean batFirst = false;

	private final static int STR_ID_PLAY = 43;
	private final static int STR_ID_FIXTURES = 58;
	private final static int STR_ID_STANDING = 59;
	private final static int STR_ID_QUIT = 19;
	private final static int STRING_ID_TEAMS = 60;
	private final static int STR_ID_ROSTERS = 75;

	private MatchScreen matchScreen;
	/**
	 * Touch rectangles as {x, y, width, height}. Index 0 is the down/next arrow, 1 the up/previous
	 * arrow and 2 OK; each screen's setup rebuilds them.
	 */
	private int hitBoxes[][];

	/**
	 * Teams still in the knockout, best seeds from the outside in; halved by each simulateKnockout
	 * call.
	 */
	private int knockoutTeams[];
	private static int gameMode;

	/**
	 * Index of the group, 0 or 1, that holds the selected team.
	 */
	public static int userSide;
	/**
	 * [group][slot][field] with fields 0 id, 1 played, 2 won, 3 lost, 4 tied.
	 */
	public static int teamStats[][][];
	/**
	 * Rows of {team, team, winner or -1}: group fixtures first at 2 * match + group, then knockout
	 * rows appended round by round.
	 */
	public static int matchResults[][];
	/**
	 * Ladder rounds as {opponent, result}, where the result is -1 unplayed, 2 won or 3 lost.
	 */
	public static int roundResults[][];
	/**
	 * Opponent faced in each of the three tournament knockout rounds, or -1.
	 */
	public static int finalTeams[];
	/**
	 * Tournament: group fixtures are numbered 0..fixtures.length - 1, then three knockout rounds
	 * follow. Ladder: rounds 0..3, and 4 means finished.
	 */
	private static int currentMatch;
	private static int selectedTeam;
	private static int opponentTeam;
	/**
	 * Row in matchResults of the user's current knockout match.
	 */
	private int knockoutIndex = 0;
	/**
	 * True only when the user won the whole competition. It picks the champion images and triggers
	 * the completion counter.
	 */
	private boolean tournamentOver;
	/**
	 * Last currentMatch already simulated for, so repeat Play presses don't simulate the same
	 * matchday again.
	 */
	private static int lastSimulatedMatch;

	/**
	 * Set from the constructor; cleared after the first main-menu or ladder setup tries to resume
	 * from the save.
	 */
	private boolean needsLoad;

	private static final String MENU_IMG = "/menu.png";
	private static final String MENU_BIN = "/menu.bin";
}
