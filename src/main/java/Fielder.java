import javax.microedition.lcdui.Graphics;

public final class Fielder
{
	public int x;
	public int y;
	public int startX;
	public int startY;
	private int speed = 8;
	private int stepX = 0;
	private int stepY = 0;
	int colour;

	public Fielder(int x, int y, int index)
	{
		this.x = x;
		startX = x;
		this.y = y;
		startY = y;
		colour = Match.getOtherColours()[0];
	}

	/**
	 * Steps toward the target, scaling the minor axis so the path is roughly straight, and only
	 * moves into tiles equal to -1 (34-pixel cells).
	 */
	public final boolean moveToward(int targetX, int targetY)
	{
		int distanceX = Math.abs(x - targetX);
		int distanceY = Math.abs(y - targetY);
		// Equal distances step the full speed on x; only when both are 0 are the previous step
		// values kept.
		if (distanceX >= distanceY && distanceX > 0)
		{
			stepX = speed;
			stepY = (distanceY * speed) / distanceX;
			stepY++;
		}
		else if (distanceX < distanceY)
		{
			stepX = (distanceX * speed) / distanceY;
			stepY = speed;
			stepX++;
		}
		if (x + stepX < targetX)
		{
			if (MatchScreen.collisionMap[y / 34][(x + stepX) / 34] == -1)
				x += stepX;
		}
		else if (x - stepX > targetX)
		{
			if (MatchScreen.collisionMap[y / 34][(x - stepX) / 34] == -1)
				x -= stepX;
		}
		else
		{
			// When within one step, snaps exactly to the target; returns true only when both axes
			// are reached.
			x = targetX;
		}
		if (y + stepY < targetY)
		{
			if (MatchScreen.collisionMap[(y + stepY) / 34][x / 34] == -1)
				y += stepY;
		}
		else if (y - stepY > targetY)
		{
			if (MatchScreen.collisionMap[(y - stepY) / 34][x / 34] == -1)
				y -= stepY;
		}
		else
		{
			y = targetY;
		}
		if (x == targetX && y == targetY)
		{
			return true;
		}
		return false;
	}

	/**
	 * Places the fielder on his spot of the field setting.
	 */
	public final void setPosition(int newX, int newY)
	{
		x = newX;
		y = newY;
	}

	public final boolean chase(int targetX, int targetY)
	{
		return moveToward(targetX, targetY);
	}

	public final boolean moveTo(int targetX, int targetY)
	{
		return moveToward(targetX, targetY);
	}

	/**
	 * Draws the fielder on the ground view, which is a fifth of world size, as a 6-pixel black
	 * square with his colour inside.
	 */
	public final void paint(Graphics graphics)
	{
		graphics.setColor(0, 0, 0);
		graphics.fillRect(x / 5 - 3, y / 5 - 3, 6, 6);
		graphics.setColor(colour);
		graphics.fillRect(x / 5 - 2, y / 5 - 2, 4, 4);
	}
}
