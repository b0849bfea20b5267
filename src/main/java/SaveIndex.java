/**
 * Slot numbers in the one saved record (see SaveStore). Slots 0..5 are the World Cup's scalars,
 * read and written by number: 0 currentMatch ("-1" when no World Cup is in progress),
 * 1 lastSimulatedMatch, 2 selectedTeam, 3 userSide, 4 modeIndex, 5 oversIndex. Slots 6 up to
 * MATCH_RESULTS hold one team's "played^won^lost^tied^" each, at 6 + slot + group * 7, for the 2
 * groups of 7 teams in Tables.groups.
 */
public final class SaveIndex {

	/** The World Cup's matchResults list; 6 + 2 groups * 7 teams. */
	public static final int MATCH_RESULTS = 20;
	/** knockoutTeams list; +1 holds finalTeams, +2 knockoutIndex. */
	public static final int KNOCKOUT_TEAMS = 21;
	/**
	 * The knockout ladder's currentMatch ("-1" when no ladder is in progress); +1 selectedTeam,
	 * +2 modeIndex, +3 oversIndex.
	 */
	public static final int KO_DATA_START = 24;
	/** The ladder's roundResults list, right after its four scalars. */
	public static final int KO_ROUNDS = 28;
	/**
	 * The 13 stats, in the order of MatchScreen's scores: 100s, 50s, wickets, fastest 50, fastest
	 * 100, five-wicket hauls, won, lost, KO tournaments won, World Cups won, highest score, best
	 * bowling wickets, best bowling runs. Resetting the progress writes "-1" to the slots below
	 * this one and "0" from here on, which are the defaults.
	 */
	public static final int STATS = 29;
	/** One past the last stat. */
	public static final int STAT_LIMIT = STATS + 13;
	/** How often the title screen has been left. */
	public static final int LAUNCH_COUNT = 42;
	/** The record's length in slots. */
	public static final int SLOT_COUNT = 43;
}
