/**
 * Fixed game data: tournament tables, team strengths, match lengths and the points of the match
 * in world coordinates (the 1564x816 ground of /mapdatacollision.bin, drawn at 1/5 scale) and in
 * screen coordinates. A second name for an array points at the same array.
 */
public final class Tables
{
	/** Lowest panelY of help page 1 (batting) and page 2 (bowling); entry 0 is not read. */
	public static final int[] limits = {0, -290, -250};

	/** Overs per innings of the two over choices in the match settings. */
	public static final int[] overs = {5, 10};

	/** Team ids of group A and group B; every team 0..13 is in exactly one group. */
	public static final int[][] groups = {{0, 1, 2, 3, 4, 5, 6}, {7, 8, 9, 10, 11, 12, 13}};

	/**
	 * One row per matchday: the two group slots that meet, played in both groups the same day.
	 * The 21 rows are a single round robin of 7 slots, three matchdays to a round.
	 */
	public static final int[][] fixtures = {
			{1, 6}, {2, 5}, {3, 4}, {0, 2}, {3, 6}, {4, 5}, {1, 3},
			{0, 4}, {5, 6}, {2, 4}, {1, 5}, {0, 6}, {3, 5}, {2, 6},
			{0, 1}, {4, 6}, {0, 3}, {1, 2}, {0, 5}, {1, 4}, {2, 3}};

	/** Strength of each team id; its length is the number of teams. */
	public static final int[] teamRatings = {88, 84, 80, 76, 72, 68, 64, 86, 82, 78, 74, 70, 66, 62};

	/**
	 * Row d is for a rating gap of 10d to 10d+9: {lowest gap of the row, percent chance that the
	 * lower-rated team wins}. The ratings above never differ by 30 or more.
	 */
	public static final int[][] winChances = {{0, 50}, {10, 35}, {20, 20}};

	/** Width and height of the computer batsman's reach area, split 4x4. */
	public static final int[] batterReach = {40, 60};

	/** Width and height of the computer bowler's target area on the pitch, split 4x4. */
	public static final int[] pitchTarget = {40, 40};

	/** Working rect {x, y, w, h} of the bowler's target area, filled in before each use. */
	public static final int[] pitchRect = new int[4];

	/** Working rect {x, y, w, h} of the batsman's reach area, filled in before each use. */
	public static final int[] reachRect = new int[4];

	/** Screen rect {x, y, w, h} of the stumps at the batsman's end, drawn at (120, 83). */
	public static final int[] stumpArea = {112, 55, 16, 28};

	/**
	 * World points of the two batsmen at their own end: [0] the striker at the keeper's end,
	 * [1] the non-striker at the bowler's end. The ball also starts from the striker.
	 */
	public static final int[] homeX = {723, 923};
	public static final int[] homeY = {350, 362};

	/**
	 * World points where a batsman grounds at the other end: [0] at the keeper's end, [1] at the
	 * bowler's end. Both batsmen run along the pitch, so x is that of the two ends.
	 */
	public static final int[] awayX = homeX;
	public static final int[] awayY = {362, 350};

	/** x of the two ends on pitch_tv.png. */
	public static final int[] columnX = {10, 50};

	/**
	 * World points of the bowler: [0] where the follow-through ends, [1] the stumps at the
	 * bowler's end, where he goes to take the throw.
	 */
	public static final int[] goalX = {873, 933};
	public static final int[] goalY = {356, 356};

	/** Screen rects behind the wicket card's name line and its two small lines. */
	public static final int[] wicketBoxUpper = {30, 168, 180, 16};
	public static final int[] wicketBoxLower = {30, 184, 180, 32};
}
