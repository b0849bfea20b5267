import javax.microedition.lcdui.Graphics;

/**
 * One side's innings: the batting order, the bowlers, and the runs, extras, planned runs, wickets
 * and legal balls that make its total. Outside practice the user picks the batters from a list
 * while the user's team bats and the bowlers while it fields; the computer picks the rest.
 */
public final class InningsSide
{
	/** The wicket text by dismissal code; the bowler's name follows all but not out and run out. */
	private static final String[] HOW_OUT = {"not out", "b ", "lbw b ", "run out", "ct b ", "ct b "};
	/** Top of the first row of every list. */
	private static final int TOP = 45;
	private Batter[] batting;
	private Batter[] bowling;
	private boolean userBats;
	private boolean practice;
	public int runs;
	public int extras;
	/** Runs planned for the rest of a simulated innings. */
	public int extraRuns;
	public int wickets;
	public int balls;
	private int cursor;
	private Batter lastBowler;
	private Batter taker;
	private String[] howOut;

	/**
	 * The first array is the user's team: it bats in this innings when userBatting is set,
	 * otherwise it bowls.
	 */
	public InningsSide(Batter[] batters, Batter[] bowlers, boolean userBatting, boolean isPractice)
	{
		userBats = userBatting;
		practice = isPractice;
		if (userBats)
		{
			batting = batters;
			bowling = bowlers;
		}
		else
		{
			batting = bowlers;
			bowling = batters;
		}
		howOut = new String[batting.length];
	}

	public final boolean isUserBatting()
	{
		return userBats;
	}

	public final boolean oversDone(int overs)
	{
		return balls >= overs * 6;
	}

	public final void setPlannedRuns(int planned)
	{
		extraRuns = planned;
	}

	/**
	 * Called before the dismissed batter is marked out, so the wicket text is written at the next
	 * call or scorecard.
	 */
	public final void bowledBy(Batter bowler)
	{
		settle();
		taker = bowler;
	}

	private void settle()
	{
		for (int i = 0; i < batting.length; i++)
		{
			int code = batting[i].dismissal;
			if (code != 0 && howOut[i] == null)
			{
				if (code == 3)
					howOut[i] = HOW_OUT[3];
				else
					howOut[i] = new StringBuffer().append(HOW_OUT[code]).append(taker.name.trim()).toString();
			}
		}
	}

	/**
	 * The next batter in, or null while the user has not picked one; it is then at the crease.
	 */
	public final Batter nextBatter()
	{
		Batter batter = null;
		if (userBats && !practice)
		{
			if (choose(batting.length) && canComeIn(batting[cursor]))
				batter = batting[cursor];
		}
		else
		{
			for (int i = 0; i < batting.length && batter == null; i++)
			{
				if (canComeIn(batting[i]))
					batter = batting[i];
			}
		}
		if (batter != null)
			batter.atCrease = true;
		return batter;
	}

	private static boolean canComeIn(Batter batter)
	{
		return !batter.atCrease && batter.dismissal == 0;
	}

	/**
	 * The bowler of the next over, or null while the user has not picked one. The computer takes
	 * the best-rated bowler allowed.
	 */
	public final Batter pickBowler(int limit)
	{
		Batter bowler = null;
		if (!userBats && !practice)
		{
			if (choose(bowling.length) && canBowl(bowling[cursor], limit))
				bowler = bowling[cursor];
		}
		else
		{
			for (int i = 0; i < bowling.length; i++)
			{
				if (canBowl(bowling[i], limit) && (bowler == null
						|| bowling[i].bowlingBase + bowling[i].bowlingBonus > bowler.bowlingBase + bowler.bowlingBonus))
					bowler = bowling[i];
			}
		}
		if (bowler != null)
			lastBowler = bowler;
		return bowler;
	}

	/**
	 * The keeper does not bowl, nobody bowls two overs running, and each bowler has limit overs.
	 */
	private boolean canBowl(Batter bowler, int limit)
	{
		return !bowler.isKeeper && bowler != lastBowler && bowler.ballsBowled < limit * 6;
	}

	/**
	 * Up and down move the cursor over count rows; true when fire, 5 or a tap on a row picks one.
	 */
	private boolean choose(int count)
	{
		for (int i = 0; i < count; i++)
		{
			if (Collision.inRect(CricketGameCanvas.pointerX, CricketGameCanvas.pointerY, 0, TOP + i * rowHeight(), 240, rowHeight()))
			{
				cursor = i;
				return true;
			}
		}
		if (CricketGameCanvas.wasJustPressed(4) || CricketGameCanvas.wasJustPressed(16384))
			cursor = (cursor + count - 1) % count;
		else if (CricketGameCanvas.wasJustPressed(8) || CricketGameCanvas.wasJustPressed(131072))
			cursor = (cursor + 1) % count;
		return CricketGameCanvas.wasJustPressed(16) || CricketGameCanvas.wasJustPressed(262144);
	}

	private static int rowHeight()
	{
		return CricketGameCanvas.smallFont.getHeight() + 4;
	}

	/**
	 * A black panel behind the given number of list rows.
	 */
	private static void paintPanel(Graphics graphics, int rows)
	{
		graphics.setColor(0);
		graphics.fillRect(0, TOP - 2, 240, rows * rowHeight() + 2);
	}

	/**
	 * The batting card: each batter's wicket or "not out" with runs (balls), the striker marked
	 * with *, then extras and the total.
	 */
	public final void paintBatting(Graphics graphics)
	{
		settle();
		int row = rowHeight();
		paintPanel(graphics, batting.length + 2);
		CricketGameCanvas.smallFont.setStyle(0);
		for (int i = 0; i < batting.length; i++)
		{
			Batter batter = batting[i];
			int y = TOP + i * row;
			String text = howOut[i];
			if (text == null && batter.atCrease)
				text = HOW_OUT[0];
			if (batter.atCrease && batter.striker)
				CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(batter.name.trim()).append("*").toString(), 4, y, 20);
			else
				CricketGameCanvas.smallFont.drawString(graphics, batter.name.trim(), 4, y, 20);
			if (text != null)
			{
				CricketGameCanvas.smallFont.drawString(graphics, text, 100, y, 20);
				CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(batter.runs).append(" (").append(batter.ballsFaced).append(")").toString(), 236, y, 24);
			}
		}
		int y = TOP + batting.length * row;
		CricketGameCanvas.smallFont.drawString(graphics, "Extras", 4, y, 20);
		CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(extras).toString(), 236, y, 24);
		CricketGameCanvas.smallFont.drawString(graphics, "Total", 4, y + row, 20);
		CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(runs + extras + extraRuns).append("/").append(wickets).append(" (").append(balls / 6).append(".").append(balls % 6).append(" Ov)").toString(), 236, y + row, 24);
	}

	/**
	 * The bowling card: overs, runs and wickets of everyone who has bowled.
	 */
	public final void paintBowling(Graphics graphics)
	{
		int y = TOP;
		paintPanel(graphics, bowling.length + 1);
		CricketGameCanvas.smallFont.setStyle(0);
		paintFigures(graphics, "O", "R", "W", y);
		for (int i = 0; i < bowling.length; i++)
		{
			Batter bowler = bowling[i];
			if (bowler.ballsBowled > 0)
			{
				y += rowHeight();
				CricketGameCanvas.smallFont.drawString(graphics, bowler.name.trim(), 4, y, 20);
				paintFigures(graphics, bowler, y);
			}
		}
	}

	private static void paintFigures(Graphics graphics, Batter bowler, int y)
	{
		paintFigures(graphics, new StringBuffer().append(bowler.ballsBowled / 6).append(".").append(bowler.ballsBowled % 6).toString(),
				new StringBuffer().append(bowler.runsConceded).toString(), new StringBuffer().append(bowler.wickets).toString(), y);
	}

	private static void paintFigures(Graphics graphics, String overs, String conceded, String taken, int y)
	{
		CricketGameCanvas.smallFont.drawString(graphics, overs, 160, y, 17);
		CricketGameCanvas.smallFont.drawString(graphics, conceded, 196, y, 17);
		CricketGameCanvas.smallFont.drawString(graphics, taken, 228, y, 17);
	}

	/**
	 * The list the user picks the next batter from: the batting rating of those yet to bat, runs
	 * (balls) of the others.
	 */
	public final void paintBatters(Graphics graphics)
	{
		CricketGameCanvas.font.drawString(graphics, "Select Batsman", 120, 25, 3);
		paintPanel(graphics, batting.length);
		for (int i = 0; i < batting.length; i++)
		{
			Batter batter = batting[i];
			int y = TOP + i * rowHeight();
			CricketGameCanvas.smallFont.setStyle(i == cursor ? 1 : 0);
			CricketGameCanvas.smallFont.drawString(graphics, batter.name.trim(), 8, y, 20);
			if (canComeIn(batter))
				CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(batter.battingBase + batter.battingBonus).toString(), 140, y, 17);
			else
				CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(batter.runs).append(" (").append(batter.ballsFaced).append(")").toString(), 236, y, 24);
		}
		CricketGameCanvas.smallFont.setStyle(0);
	}

	/**
	 * The list the user picks the next bowler from: the bowling rating of those allowed to bowl,
	 * and everyone's figures.
	 */
	public final void paintBowlers(Graphics graphics, int limit)
	{
		CricketGameCanvas.font.drawString(graphics, "Select Bowler", 120, 25, 3);
		paintPanel(graphics, bowling.length);
		for (int i = 0; i < bowling.length; i++)
		{
			Batter bowler = bowling[i];
			int y = TOP + i * rowHeight();
			CricketGameCanvas.smallFont.setStyle(i == cursor ? 1 : 0);
			CricketGameCanvas.smallFont.drawString(graphics, bowler.name.trim(), 8, y, 20);
			if (canBowl(bowler, limit))
				CricketGameCanvas.smallFont.drawString(graphics, new StringBuffer().append(bowler.bowlingBase + bowler.bowlingBonus).toString(), 120, y, 17);
			paintFigures(graphics, bowler, y);
		}
		CricketGameCanvas.smallFont.setStyle(0);
	}
}
