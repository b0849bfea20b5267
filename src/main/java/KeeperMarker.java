/**
 * The wicket-keeper's token on the fielding ground, in world units (five to a screen pixel); the
 * match screen draws it in the fielding side's colour and throws the ball back to it.
 */
public final class KeeperMarker
{
	public int x;
	public int y;
	int color;

	public KeeperMarker(int x, int y, int index)
	{
		this.x = x;
		this.y = y;
		color = Match.getOtherColours()[0];
	}
}
