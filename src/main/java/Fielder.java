public final class Fielder
{
	public int posX;
	public int posY;
	public int startX;
	public int startY;
	private int speed = 8;
	private int stepX = 0;
	private int stepY = 0;
	int colour;

	public Fielder(int x, int y, int index)
	{
		posX = x;
		startX = x;
		posY = y;
		startY = y;
		colour = Match.getCurrentColours()[0];
	}

	/**
	 * Steps toward the target, scaling the minor axis so the path is roughly straight, and only
	 * moves into tiles equal to -1 (34-pixel cells).
	 */
	public final boolean moveToward(int targetX, int targetY)
	{
		int distanceX = Math.abs(posX - targetX);
		int distanceY = Math.abs(posY - targetY);
		// On equal distances the previous step values are kept; the fields start at 0, so the
		// first move on a diagonal may not happen.
		if (distanceX > distanceY)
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
		if (posX + stepX < targetX)
		{
			if (GameState.tileMap[posY / 34][(posX + stepX) / 34] == -1)
				posX += stepX;
		}
		else if (posX - stepX > targetX)
		{
			if (GameState.tileMap[posY / 34][(posX - stepX) / 34] == -1)
				posX -= stepX;
		}
		else
		{
			// When within one step, snaps exactly to the target; returns true only when both axes
			// are reached.
			posX = targetX;
		}
		if (posY + stepY < targetY)
		{
			if (GameState.tileMap[(posY + stepY) / 34][posX / 34] == -1)
				posY += stepY;
		}
		else if (posY - stepY > targetY)
		{
			if (GameState.tileMap[(posY - stepY) / 34][posX / 34] == -1)
				posY -= stepY;
		}
		else
		{
			posY = targetY;
		}
		if (posX == targetX && posY == targetY)
		{
			return true;
		}
		return false;
	}
}
