import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeper sprite fixed at origin (120, 50); the x and y constructor arguments are ignored.
 */
public final class WicketKeeper
{
	int animation;
	private int originX;
	int originY;
	Sprite sprite;
	/** The same sprite, under the name the match screen swaps its image through. */
	Sprite keeperSprite;
	public boolean active;
	private boolean moved;
	int targetX;
	int targetY;

	public WicketKeeper(int x, int y)
	{
		active = false;
		moved = false;
		originX = 120;
		originY = 50;
		Image image = Batsman.loadImage("/wicketkeeper.png");
		sprite = new Sprite(image, "/wicketkeeper.bin");
		sprite.init();
		keeperSprite = sprite;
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
		animation = newShot;
		moved = false;
		sprite.setFrame(newShot);
	}

	public final boolean update()
	{
		moved = sprite.advance(animation);
		return moved;
	}

	public final void paint(Graphics graphics)
	{
		// Only shot 4 is drawn shifted by targetX/targetY, which are never set in this class and
		// so stay 0 unless assigned from outside.
		if (animation == 4)
			sprite.paintFrame(graphics, animation, originX + targetX, originY + targetY);
		else
			sprite.paintFrame(graphics, animation, originX, originY);
	}

	public final void drawAppeal(Graphics graphics)
	{
		sprite.drawFrame(graphics, 7, originX, originY);
	}

	public final void drawCelebrate(Graphics graphics)
	{
		sprite.drawFrame(graphics, 8, originX, originY);
	}

	public final boolean isActive()
	{
		return active;
	}

	/**
	 * Draws the keeper in his stance (animation 0) while he is not going for the ball.
	 */
	public final void paintIdle(Graphics graphics)
	{
		sprite.paintFrame(graphics, 0, originX, originY);
	}

	public final void setType(int newShot)
	{
		setShot(newShot);
	}

	public final void setMode(int newShot)
	{
		setShot(newShot);
	}

	public final void setState(int newShot)
	{
		setShot(newShot);
	}
}
