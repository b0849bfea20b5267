/**
 * The bowler's token on the fielding ground. The match screen walks it from its start to the
 * stumps at the bowler's end, stepX and stepY at a time, and puts it back at every delivery.
 */
public final class BowlerMarker
{
	public int x;
	public int y;
	public int startX;
	public int startY;
	public int speed = 8;
	public int stepX = 0;
	public int stepY = 0;
	int color;

	public BowlerMarker(int x, int y, int index)
	{
		this.x = x;
		startX = x;
		this.y = y;
		startY = y;
		color = Match.getOtherColours()[0];
	}
}
