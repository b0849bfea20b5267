/**
 * One player: read from one line of a squad file, and the player's figures in the current match.
 *
 * A squad line has fixed columns: the name padded to 16 characters, then, each after one space,
 * the batting base and bonus and the bowling base and bonus (two digits each), the batting hand
 * (R or L), the bowling arm (R or L), the bowling type (0 fast, 1 fast medium, 2 medium, 3 off
 * break, 4 leg break), the movement (O away, I in, S seam, N none), the line (H high, W wide, N
 * neither) and K for the wicket-keeper, else -. For example:
 * "Tom Archer       62 08 20 03 R R 0 O N -".
 */
public final class Batter
{
	public String name;
	public int battingBase;
	public int battingBonus;
	public int bowlingBase;
	public int bowlingBonus;
	public boolean rightHanded;
	public boolean leftArm;
	public boolean isKeeper;
	public boolean fast;
	public boolean mediumFast;
	public boolean medium;
	public boolean offSpin;
	public boolean legSpin;
	public boolean bowlerTypeSet;
	public boolean swinging;
	public boolean spinning;
	public boolean seaming;
	public boolean highLine;
	public boolean wideLine;
	/**
	 * Batting rating / 20, 0..4: the computer batsman mistimes a shot when a random 0..4 is at
	 * least this.
	 */
	public int skill;
	/** 5 is neutral; each step more widens the hit zone by 4 pixels. */
	public int batSize;
	/** Bowling rating / 20, taken off the delivery angle. */
	public int angleReduction;
	private char movement;
	public short runs;
	public short ballsFaced;
	/** 0 not out, 1 bowled, 2 lbw, 3 run out, 4 and 5 caught. */
	public byte dismissal;
	public boolean atCrease;
	public boolean striker;
	public short wickets;
	public short runsConceded;
	public short ballsBowled;
	/** -1 until 50 runs, 0 on the ball that reaches them, 1 after it; hundredMark likewise. */
	public byte fiftyMark = -1;
	public byte hundredMark = -1;

	public Batter(String line)
	{
		name = line.substring(0, 16);
		battingBase = Integer.parseInt(line.substring(17, 19));
		battingBonus = Integer.parseInt(line.substring(20, 22));
		bowlingBase = Integer.parseInt(line.substring(23, 25));
		bowlingBonus = Integer.parseInt(line.substring(26, 28));
		rightHanded = line.charAt(29) == 'R';
		leftArm = line.charAt(31) == 'L';
		movement = line.charAt(35);
		highLine = line.charAt(37) == 'H';
		wideLine = line.charAt(37) == 'W';
		isKeeper = line.charAt(39) == 'K';
		setType(line.charAt(33) - '0');
		skill = (battingBase + battingBonus) / 20;
		batSize = 3 + skill;
		angleReduction = (bowlingBase + bowlingBonus) / 20;
	}

	private void setType(int type)
	{
		fast = type == 0;
		mediumFast = type == 1;
		medium = type == 2;
		offSpin = type == 3;
		legSpin = type == 4;
		spinning = isSpin();
		swinging = !spinning && (movement == 'O' || movement == 'I');
		seaming = !spinning && movement == 'S';
	}

	public final void setFast()
	{
		setType(0);
	}

	public final void setOffSpin()
	{
		setType(3);
	}

	public final void setLegSpin()
	{
		setType(4);
	}

	public final boolean isSpin()
	{
		return offSpin || legSpin;
	}

	public final boolean isFast()
	{
		return !isSpin();
	}

	/**
	 * Only spin is flighted, so only a spinner's delivery falls under gravity.
	 */
	public final boolean hasBounce()
	{
		return isSpin();
	}

	public final boolean swingsOut()
	{
		return movement == 'O';
	}

	public final boolean swingsIn()
	{
		return movement == 'I';
	}

	public final boolean isRightArm()
	{
		return !leftArm;
	}

	public final boolean isLeftArm()
	{
		return leftArm;
	}

	public final boolean isRightHanded()
	{
		return rightHanded;
	}

	/**
	 * Counts one ball faced.
	 */
	public final void faceBall()
	{
		ballsFaced++;
	}

	/**
	 * Adds runs conceded by this bowler.
	 */
	public final void add(int amount)
	{
		runsConceded += amount;
	}

	public final boolean reachedFifty()
	{
		return fiftyMark == 0;
	}

	public final boolean reachedHundred()
	{
		return hundredMark == 0;
	}

	/**
	 * A milestone reached on the ball just ended is no longer new.
	 */
	public final void endBall()
	{
		if (fiftyMark == 0)
			fiftyMark = 1;
		if (hundredMark == 0)
			hundredMark = 1;
	}

	public final void setStriker(boolean onStrike)
	{
		striker = onStrike;
	}

	public final void changeEnds()
	{
		striker = !striker;
	}
}
