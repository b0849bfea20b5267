/*
 * Keeps the score of a two-innings match and draws its scorecards. The constructor builds one
 * InningsSide per innings from the same batter and bowler arrays. currentSide starts at -1, so
 * nextSide must run before any scoring, ball, wicket, paint or query call that indexes the current
 * innings. During play, addBall, addRuns, addExtra and addWicket update the player, the current
 * innings and per-over counters that nextBowler clears, and simulate can finish an innings at
 * once. currentSide, batFirst and the colour sets are static, so the colour getters follow the
 * most recently built match.
 */
import javax.microedition.lcdui.Graphics;

public final class Match
{
	private Batter[] batterSides;
	private Batter[] bowlerSides;
	private InningsSide[] sides;
	public String homeName;
	public String awayName;
	/**
	 * Index of the innings in play: -1 before the first nextSide, then 0, then 1.
	 */
	public static int currentSide;
	private static boolean batFirst;
	private boolean isHome;
	public int overs;
	/**
	 * Deliveries and the fields after it down to legalBalls count for the current over only, since
	 * nextBowler sets them back to zero.
	 */
	private int deliveries;
	public int runs;
	private int fours;
	private int sixes;
	/**
	 * Not the side's wicket count: it counts bowlers handed out by nextBowler since the last
	 * nextSide, and isAllOut compares it with overs.
	 */
	private int wickets;
	private int legalBalls;
	/**
	 * Row 0 is the shared set; row n+1 belongs to the team with index n, each row holding 14
	 * colours.
	 */
	public static int[][] colours = {
			{-6958849, -11423489, -12943887, -14523178, -15838789, -11486209, -15430920, -15507758,
			-16434026, -5048833, -8722946, -13714945, -815775, -5616289},
			{-9859915, -10847067, -11965806, -13150854, -14862505, -11442289, -12563084, -13813408, -14998203, -293309,
			-822744, -500194, -3127023, -5621751},
			{-3681068, -9532274, -13344412, -14006449, -14405322, -10317431, -12489365, -14465471, -15324890, -8868957,
			-11760498, -13868443, -208318, -2909658},
			{-8280102, -12820584, -14399875, -15847837, -16704957, -16758332, -16763247, -16766870, -16772299, -2940906,
			-4973806, -8841449, -525313, -5977857},
			{-8079961, -11830162, -12882850, -14461882, -15909328, -11411797, -16268400, -16607122, -16685495, -7585,
			-1325535, -4745983, -1, -3695},
			{-4619109, -9027240, -10343100, -11922132, -13303785, -4032375, -5291439, -7592401, -10608859, -8399224,
			-11557288, -13209027, -8175, -2709243},
			{-5460820, -9079435, -12763843, -14079703, -15198184, -7368817, -10921639, -12566464, -14277082, -2037267,
			-3682092, -7037535, -2365958, -5392694},
			{-7170122, -10260587, -11840141, -12828060, -13881011, -11441990, -13086817, -13944427, -14866580, -396706,
			-1449134, -4278722, -6252233, -7896794},
			{-8079963, -11830164, -12882852, -14461884, -15909330, -7492198, -10782619, -13544386, -14206930, -4595430,
			-6898943, -9665023, -1245264, -3868892},
			{-10302083, -12409766, -13268406, -14127302, -15120347, -7492198, -12940449, -14592199, -15254232, -51398,
			-2675666, -4447450, -1423028, -3194557},
			{-644546, -3463882, -6480855, -7793633, -10155501, -1617576, -3794131, -7269600, -10220785, -230014,
			-1546644, -2534566, -212540, -2782579},
			{-22919, -1478090, -3517673, -5293055, -8049407, -418173, -1351868, -3917283, -7003892, -14798490,
			-15259304, -15522994, -10457192, -12364930},
			{-13644385, -14310273, -14840211, -15305896, -15773122, -13195132, -15233698, -15309797, -16166642,
			-12399966, -12931701, -14575499, -9769272, -11551075},
			{-644546, -3463882, -6480855, -7793633, -10155501, -1617576, -3794131, -7269600, -10220785, -13087915,
			-14536661, -15392740, -13748439, -15196396},
			{-13644385, -14310273, -14840211, -15305896, -15773122, -13195132, -15233698, -15309797, -16166642, -293309,
			-822744, -500194, -3127023, -5621751},
			{-9734231, -11707259, -12888714, -14536630, -15590095, -197382, -2368279, -3946552, -6182752, -13814473,
			-14603725, -15852286, -8486508, -11051921}
	};
	public static int[] primaryColours;
	private static int[] batColours;
	private static int[] bowlColours;
	/**
	 * Which innings the scorecard shows, and whether it shows the batting or the bowling card.
	 */
	private int battingIndex = 0;
	private boolean showBatting = true;

	public Match(Batter[] batters, Batter[] bowlers, boolean batsFirst, int overCount, boolean home)
	{
		batterSides = batters;
		isHome = home;
		bowlerSides = bowlers;
		sides = new InningsSide[2];
		batFirst = batsFirst;
		// Both innings share the same player arrays and differ only in the batting-first flag
		// passed.
		sides[0] = new InningsSide(batterSides, bowlerSides, batFirst, isHome);
		sides[1] = new InningsSide(batterSides, bowlerSides, !batFirst, isHome);
		// Team names come from the string resource at index 60 plus the team index, so loadStrings
		// must have run before this.
		homeName = Collision.getString(60 + MatchScreen.team1Index);
		awayName = Collision.getString(60 + MatchScreen.team2Index);
		primaryColours = colours[0];
		batColours = colours[MatchScreen.team1Index + 1];
		bowlColours = colours[MatchScreen.team2Index + 1];
		currentSide = -1;
		deliveries = 0;
		runs = 0;
		fours = 0;
		sixes = 0;
		legalBalls = 0;
		// Builds the menu sprite that drawControls later paints through.
		MatchScreen.menuSprite = new Sprite("/menu.png", "/menu.bin");
		MatchScreen.menuSprite.init();
		overs = overCount;
	}

	public static int[] getCurrentColours()
	{
		// Team one's colours go with innings 0 when it bats first and with innings 1 otherwise; an
		// innings of -1 counts as the first one.
		if (batFirst)
		{
			if (currentSide != 1)
				return batColours;
			return bowlColours;
		}
		if (currentSide == 1)
			return batColours;
		return bowlColours;
	}

	/**
	 * Always the opposite set to getCurrentColours; each Fielder takes entry 0 of it as its
	 * colour.
	 */
	public static int[] getOtherColours()
	{
		if (batFirst)
		{
			if (currentSide == 1)
				return batColours;
			return bowlColours;
		}
		if (currentSide != 1)
			return batColours;
		return bowlColours;
	}

	/**
	 * Result 3 (run out) is not the bowler's wicket; the side's wicket count rises for every call.
	 */
	public final void addWicket(Batter batsman, Batter bowler, byte result)
	{
		sides[currentSide].bowledBy(bowler);
		batsman.dismissal = result;
		batsman.atCrease = false;
		if (result != 3)
		{
			// Only for results other than 3 are the bowler's wicket and the over's legal-ball
			// count raised.
			bowler.wickets++;
			legalBalls++;
		}
		sides[currentSide].wickets++;
	}


	public final void addRuns(Batter batsman, Batter bowler, int scored)
	{
		// Each total is cast to short. The 50 and 100 marks move from -1 to 0 only once, on the
		// first ball that reaches them.
		batsman.runs += (short)scored;
		System.out.println(new StringBuffer().append("sRunScored").append(batsman.runs).toString());
		if (batsman.runs >= 50 && batsman.fiftyMark == -1)
			batsman.fiftyMark = 0;
		if (batsman.runs >= 100 && batsman.hundredMark == -1)
			batsman.hundredMark = 0;
		bowler.add(scored);
		sides[currentSide].runs += (short)scored;
		runs += scored;
		// Fours and sixes in the over count only while MatchScreen reports a delivered ball.
		if (scored == 4 && MatchScreen.ballDelivered)
		{
			fours++;
		}
		else if (scored == 6 && MatchScreen.ballDelivered)
		{
			sixes++;
		}
	}

	public final void addExtra(Batter player, int amount)
	{
		// One run goes to the player, the innings extras and the over total.
		player.add(1);
		sides[currentSide].extras++;
		runs++;
	}

	public final void addBall(Batter batsman, Batter bowler)
	{
		// The batsman, the bowler, the innings and the over each gain one ball.
		batsman.faceBall();
		bowler.ballsBowled++;
		sides[currentSide].balls++;
		deliveries++;
	}

	public static void recordExtra(Batter player)
	{
		player.faceBall();
	}

	public final boolean isBatting(int side)
	{
            // Reads the current innings, whatever side is passed.
            if(sides[currentSide].isUserBatting())
            {
		return true;
            }
            else
            {
		return false;
            }
	}

	public final int getBalls(int side)
	{
            // -1 means the innings in play; 0 and 1 pick an innings directly.
            if (side == -1)
            {
		return sides[currentSide].balls;
            }
            else
            {
		return sides[side].balls;
            }
	}

	public final boolean hasOversLeft()
	{
            // The limit is overs divided by 3 first: 10 overs gives 3 times 6, which is 18 balls.
            if(sides[currentSide].balls<((overs/3)*6))
            {
		return true;
            }
            else
            {
		return false;
            }
	}

	public final String getName(int side)
	{
		// The argument is replaced by the current innings, so this always names the team batting
		// now.
		side = currentSide;
		if (batFirst)
		{
			if (side == 0)
			{
				return homeName;
			}
			return awayName;
		}
		if (side == 0)
			return awayName;
		return homeName;
	}

	public final int ballsInOver()
	{
		return deliveries;
	}

	public final int getTotalRuns(int side)
	{
		if (side == -1)
		{
			// An innings total is its runs plus extras plus extraRuns; getResult and isMatchOver
			// add the same three fields.
			return sides[currentSide].runs + sides[currentSide].extras + sides[currentSide].extraRuns;
		}
		return sides[side].runs + sides[side].extras + sides[side].extraRuns;
	}

	public static int currentInnings()
	{
		return currentSide;
	}

	public final int getWickets(int side)
	{
		if (side == -1)
		{
			return sides[currentSide].wickets;
		}
		return sides[side].wickets;
	}

	// Fills in the rest of the innings from an estimated run rate per over.
	public final void simulate()
	{
            // Estimates a run rate per over, turns it into runs for the balls left, then marks
            // every ball of the innings as bowled.
            int runsIn=getTotalRuns(-1);
            int ballSsofar=getBalls(-1);
            int totalBalls=(overs*6);
            int batters=0;
            int plannedRuns=0;
		int maxBalls;
                int ballsLeft = (maxBalls = totalBalls)- ballSsofar;
		// Under six balls, the rate is random: 8 to 12 when batting first, 10 to 13 otherwise.
		// This branch also keeps the division below from ever dividing by zero.
		if (ballSsofar < 6)
		{
			if (batFirst)
			{
				batters = 8 + Collision.randomInt(5);
			}
			else
			{
				batters = 10 + Collision.randomInt(4);
			}
		}
		else
		{
			// The actual rate shifts by 2. For example, 20 runs off 12 balls gives 10, or 8 when
			// batting first.
			batters = (runsIn * 6) / ballSsofar;
			if (batFirst)
				batters -= 2;
			else
				batters += 2;
		}
		if (batters < 4)
			batters = 4;
		// 18 balls left at 8 an over gives 18 times 8 divided by 6, which is 24 runs.
		plannedRuns = (ballsLeft * batters) / 6;
		if (currentSide == 1 && (getTotalRuns(1) + plannedRuns) > getTotalRuns(0))
			plannedRuns = getTotalRuns(0) - getTotalRuns(1) + 1;
		sides[currentSide].setPlannedRuns(plannedRuns);
		sides[currentSide].balls = (short)totalBalls;
	}

	public final boolean nextSide()
	{
		// Clears the bowler count that isAllOut checks. The first two calls return true; later
		// calls leave currentSide at 1 and return false.
		wickets=0;
                currentSide++;
                        if(currentSide>1)
                        {
                            currentSide--;
                            return false;
                        }
                        else
			return true;
	}

	public final boolean isMatchOver()
	{
		// The match is over once innings 1 has passed innings 0, once the current innings has 10
		// wickets, or once its side reports its overs done.
		if (sides[0].runs + sides[0].extras + sides[0].extraRuns < sides[1].runs + sides[1].extras + sides[1].extraRuns)
			return true;
		if (sides[currentSide].wickets == 10)
			return true;
		return sides[currentSide].oversDone(overs);
	}

	public final int getResult()
	{
		// 1 means innings 0 leads when batting first, or innings 1 leads otherwise; -1 means the
		// reverse; level totals give 0.
		if (batFirst)
		{
			if (sides[0].runs + sides[0].extras + sides[0].extraRuns > sides[1].runs + sides[1].extras + sides[1].extraRuns)
				return 1;
			if (sides[0].runs + sides[0].extras + sides[0].extraRuns < sides[1].runs + sides[1].extras + sides[1].extraRuns)
				return -1;
		}
		else
		{
			if (sides[0].runs + sides[0].extras + sides[0].extraRuns < sides[1].runs + sides[1].extras + sides[1].extraRuns)
				return 1;
			if (sides[0].runs + sides[0].extras + sides[0].extraRuns > sides[1].runs + sides[1].extras + sides[1].extraRuns)
				return -1;
		}
		return 0;
	}

	public final void showScorecard()
	{
		battingIndex = currentSide;
		showBatting = true;
	}

	public final boolean tick()
	{
            // Either key of the first pair resets the view and returns false, ending the
            // scorecard. Each of the other two pairs flips between the batting and bowling cards.
            if ((CricketGameCanvas.wasJustPressed(64) || CricketGameCanvas.wasJustPressed(262144)))
              {
                battingIndex = currentSide;
		showBatting = true;
		return false;
            }
            else if ((CricketGameCanvas.wasJustPressed(2) || CricketGameCanvas.wasJustPressed(65536)))
            {
		if(showBatting)
                {
                    showBatting=false;
                }
		else if(!showBatting)
                {
			showBatting = true;
                }
            }
            else if ((CricketGameCanvas.wasJustPressed(1) || CricketGameCanvas.wasJustPressed(32768)))
            {
		if(!showBatting)
                {
                    showBatting=true;
                }
		else if(showBatting)
                {
			showBatting = false;
                }
            }

            return true;
	}

	public final void paint(Graphics graphics)
	{
		if(showBatting)
                {
                sides[battingIndex].paintBatting(graphics);
		CricketGameCanvas.font.setStyle(0);
		// The heading names the team that batted in the innings shown, using the same batFirst
		// mapping as getName.
		if(batFirst)
                {
                 if(battingIndex==0)
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(homeName).append(" Batting").toString(),120,25,3);
                 }
		 else
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(awayName).append(" Batting").toString(),120,25,3);
                 }
                }
		else
                {
                 if(battingIndex==0)
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(awayName).append(" Batting").toString(),120,25,3);
                 }
		 else
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(homeName).append(" Batting").toString(),120,25,3);
                 }
                }

		drawControls(graphics);
		}
		else
		{
		sides[battingIndex].paintBowling(graphics);
		CricketGameCanvas.font.setStyle(0);

		// The bowling card names the other team from the batting heading above.
		if(batFirst)
                {
                 if(battingIndex==0)
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(awayName).append(" Bowling").toString(),120, 25, 3);
                 }
		 else
                 {
                     CricketGameCanvas.font.drawString(graphics, new StringBuffer().append(homeName).append(" Bowling").toString(),120, 25, 3);
                 }
                }
		else
                {
                 if(battingIndex==0)
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(homeName).append(" Bowling").toString(),120,25,3);
                 }
		 else
                 {
                     CricketGameCanvas.font.drawString(graphics,new StringBuffer().append(awayName).append(" Bowling").toString(),120,25,3);
                 }
                }

		drawControls(graphics);
		}
	}

	private static void drawControls(Graphics graphics)
	{
		// Menu frames 16 and 15 sit either side of the heading, at x 60 and x 180.
		MatchScreen.menuSprite.drawFrame(graphics, 16, 60, 25);
                MatchScreen.menuSprite.drawFrame(graphics, 15, 180, 25);
	}

	public final Batter nextBatsman()
	{
		return sides[currentSide].nextBatter();
	}

	public final void paintBatters(Graphics graphics)
	{
		CricketGameCanvas.smallFont.setStyle(1);
                sides[currentSide].paintBatters(graphics);
	}

	public final Batter nextBowler()
	{
		// Starting a new over clears the per-over counters before a bowler is chosen.
		deliveries = 0;
                runs=0;
                legalBalls=0;
		fours = 0;
		sixes = 0;
		Batter next = null;
		// pickBowler gets overs divided by 5, so 10 overs gives 2. The innings bowler count rises
		// only when a bowler comes back.
		if ((next = sides[currentSide].pickBowler(overs/5)) != null)
		{
			wickets++;
		}
		return next;
	}

	public final boolean isAllOut()
	{
            // True once nextBowler has returned a bowler as many times as there are overs since
            // the last nextSide.
            if(wickets==overs)
            {
		return true;
            }
            else
            {
		return false;
            }
	}

	public final void paintBowlers(Graphics graphics)
	{
		CricketGameCanvas.smallFont.setStyle(1);
                // Gets the same overs divided by 5 value that nextBowler passes to pickBowler.
                sides[currentSide].paintBowlers(graphics,overs/5);
	}

	/**
	 * Match holds no saved records of its own, so this always reports none (-1); MatchScreen
	 * then reads its scores from the saved record.
	 */
	public static int loadRecords()
	{
		return -1;
	}

	/**
	 * After each ball a milestone reached on it is no longer new, and the scorecard view returns to
	 * the current side's batting card.
	 */
	public final void endBall()
	{
		// The loop runs over the batter array's length, so the bowler array must be at least as
		// long.
		for (int i = 0; i < batterSides.length; i++)
		{
			batterSides[i].endBall();
			bowlerSides[i].endBall();
		}
		showScorecard();
	}

	/**
	 * Completed overs of the side; -1 is the current side.
	 */
	public final int getOvers(int side)
	{
		return getBalls(side) / 6;
	}

	public final int balls(int side)
	{
		return getBalls(side);
	}

	public final int getRuns(int side)
	{
		return getTotalRuns(side);
	}

	public final int runs(int side)
	{
		return getTotalRuns(side);
	}

	public final int wickets(int side)
	{
		return getWickets(side);
	}

	public final int ballsThisOver()
	{
		return ballsInOver();
	}

	public final int result()
	{
		return getResult();
	}

	/**
	 * While the user bats, the computer fields and sets the field.
	 */
	public final boolean isComputerFielding()
	{
		return isBatting(-1);
	}

	public final boolean isAiTurn()
	{
		return isBatting(-1);
	}

	public final boolean updateScoreboard()
	{
		return tick();
	}

	public final void paintScoreboard(Graphics graphics)
	{
		paint(graphics);
	}
}
