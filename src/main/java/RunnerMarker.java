/**
 * One of the two running batsmen on the fielding ground, in the batting side's colour; home is
 * the crease he starts each delivery from.
 */
public final class RunnerMarker
{
	public int x;
	public int y;
	public int homeX;
	public int homeY;
	/** Twice a fielder's step, so a single is made before an ordinary pick-up and throw. */
	private int speed = 16;
	private int stepX = 0;
	private int stepY = 0;
	int color;

	public RunnerMarker(int x, int y, int index)
	{
		this.x = x;
		homeX = x;
		this.y = y;
		homeY = y;
		color = Match.getCurrentColours()[0];
	}

	/**
	 * Runs one step toward the crease at the target, as Fielder.moveToward but on any ground, and
	 * returns true once he stands on it.
	 */
	public final boolean touches(int targetX, int targetY)
	{
		int distanceX = Math.abs(x - targetX);
		int distanceY = Math.abs(y - targetY);
		if (distanceX > distanceY)
		{
			stepX = speed;
			stepY = (distanceY * speed) / distanceX + 1;
		}
		else if (distanceY > 0)
		{
			stepX = (distanceX * speed) / distanceY + 1;
			stepY = speed;
		}
		if (x + stepX < targetX)
			x += stepX;
		else if (x - stepX > targetX)
			x -= stepX;
		else
			x = targetX;
		if (y + stepY < targetY)
			y += stepY;
		else if (y - stepY > targetY)
			y -= stepY;
		else
			y = targetY;
		return x == targetX && y == targetY;
	}
}
