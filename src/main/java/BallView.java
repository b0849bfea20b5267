import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeper sprite fixed at origin (120, 50); the x and y constructor arguments are ignored.
 */
public final class WicketKeeper
{
	int shot;
	private int originX;
	int originY;
	Sprite sprite;
	public boolean out;
	private boolean moved;
	int offsetX;
	int offsetY;

	public WicketKeeper(int x, int y)
	{
		out = false;
		moved = false;
		originX = 120;
		originY = 50;
		Image image = Batsman.loadImage("/wicketkeeper.png");
		sprite = new Sprite(image, "/wicketkeeper.bin");
		sprite.init();
		originX = 120;
		originY = 50;
		setShot(0);
	}

	public final void setOriginY(int y)
	{
		originY = y;
	}

	public final boolean isMoving()
	{
		return moved;
	}

	/**
	 * Resetting moved here means isMoving reports false until the first step after a shot change.
	 */
	public final void setShot(int newShot)
	{
		shot = newShot;
		moved = false;
		sprite.setFrame(newShot);
	}

	public final boolean step()
	{
		moved = sprite.advance(shot);
		return moved;
	}

	public final void paint(Graphics graphics)
	{
		// Only shot 4 is drawn shifted by offsetX/offsetY, which are never set in this class and
		// so stay 0 unless assigned from outside.
		if (shot == 4)
			sprite.paintFrame(graphics, shot, originX + offsetX, originY + offsetY);
		else
			sprite.paintFrame(graphics, shot, originX, originY);
	}

	public final void drawAppeal(Graphics graphics)
	{
		sprite.drawFrame(graphics, 7, originX, originY);
	}

	public final void drawCelebrate(Graphics graphics)
	{
		sprite.drawFrame(graphics, 8, originX, originY);
	}

	public final boolean isOut()
	{
		return out;
	}
}
