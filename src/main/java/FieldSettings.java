/**
 * Field settings: 3 groups of 4 settings of 9 fielders each. Setting n is group n / 4, variant
 * n % 4, and each entry is a 1-based spot number into the position tables.
 */
public final class FieldSettings
{
	public static final int[][][] layouts = {
			{{1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 5, 6, 7, 8, 10}, {1, 2, 3, 4, 5, 6, 7, 9, 10},
					{1, 2, 4, 5, 6, 7, 8, 9, 10}},
			{{1, 3, 4, 5, 6, 7, 9, 12, 15}, {1, 3, 4, 5, 6, 8, 10, 13, 14}, {2, 3, 4, 5, 6, 7, 9, 11, 16},
					{1, 4, 5, 6, 7, 8, 10, 12, 15}},
			{{5, 6, 9, 10, 11, 12, 13, 14, 15}, {3, 4, 7, 9, 10, 12, 13, 14, 16}, {4, 6, 8, 10, 11, 12, 13, 15, 16},
					{5, 7, 9, 11, 12, 13, 14, 15, 16}}};

	/** Name of each group, shown with the variant number. */
	public static final String[] settingNames = {"Attacking", "Balanced", "Defensive"};

	/**
	 * World points of spots 1..16 (slip, gully, point, cover, mid-off, mid-on, midwicket, square
	 * leg, fine leg, third man, deep point, deep cover, long off, long on, deep midwicket, deep
	 * square leg): left* for a left-handed batsman and for the start of an innings, right* for a
	 * right-handed one. The pitch runs along x, so the two differ only in y.
	 */
	public static final int[] leftX = {708, 733, 763, 833, 913, 913, 833, 753, 573, 573, 753, 973, 1223, 1223, 973, 753};
	public static final int[] leftY = {321, 266, 216, 226, 286, 426, 486, 496, 526, 186, 146, 156, 226, 486, 556, 566};
	public static final int[] rightX = leftX;
	public static final int[] rightY = {391, 446, 496, 486, 426, 286, 226, 216, 186, 526, 566, 556, 486, 226, 156, 146};
	public static final int[] posX = leftX;
	public static final int[] posY = leftY;

	/** The same spots on a 0..200 grid for a right-handed batsman, batsman at the top. */
	public static final int[] positionX = {84, 59, 36, 41, 68, 132, 160, 164, 178, 23, 4, 9, 41, 160, 192, 196};
	public static final int[] positionY = {35, 43, 52, 73, 97, 97, 73, 49, 4, 4, 49, 115, 190, 190, 115, 49};

	/** y of the two ends on pitch_tv.png; Tables.columnX has their x. */
	public static final int[] markerY = {5, 11};
}
