import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player-side batsman sprite; posX is clamped to per-side bounds on movement and side 0 or 1 picks
 * the frame set.
 */
public class Batsman
{
	int posX;
	int posY;
	byte side;
	int shot;
	Sprite sprite;
	public int[] offsetX;
	public int[] offsetY;
	public int reach;

	/**
	 * The x, y and startSide arguments are overwritten, so every batsman starts at side 0, posX
	 * 136, posY 93 with shot 24.
	 */
	public Batsman(int x, int y, byte startSide)
	{
		offsetX = new int[]{
				14, 0, -10
		};
		offsetY = new int[]{
				-3, 0, 6
		};
		reach = 15;
		facingLeft = true;
		stepTimer = 0;
		x = 130;
		y = 93;
		posX = x;
		posY = y;
		side = 0;
		Image image = loadImage("/batsman.png");
		sprite = new Sprite(image, "/batsman.bin");
		sprite.init();
		posX = x;
		posY = y;
		if (side == 0)
			setShot(24);
		else
			setShot(51);
		if (side == 0)
			posX = 136;
		else
			posX = 104;
		posY = 93;
	}

	public final int getPosX()
	{
		return posX;
	}

	public final void setSide(byte newSide)
	{
		side = newSide;
		if (side == 0)
			posX = 136;
		else
			posX = 104;
		if (side == 0)
			setShot(58);
		else
			setShot(59);
	}

	public final void setShot(int newShot)
	{
		shot = newShot;
		sprite.setFrame(newShot);
	}

	public final boolean update()
	{
		// A nonzero stepTimer keeps running one step per update until runStep brings it back under
		// 2 in magnitude.
		if (stepTimer != 0)
			if (facingLeft)
				runStep(1);
			else
				runStep(0);
		switch (shot)
		{
		default:
			sprite.advance(shot);
			break;
		case 24:
		case 51:
			sprite.play(shot);
			break;
		// Movement shots 62 and 63 fall back to the idle shot for the side (24 or 51) once
		// stepTimer is zero.
		case 62:
		case 63:
			sprite.advance(shot);
			if (stepTimer == 0)
				if (side == 0)
					setShot(24);
				else
					setShot(51);
			break;
		}
		return true;
	}

	public final void paint(Graphics graphics)
	{
		switch (side)
		{
		case 0:
			sprite.paintFrame(graphics, shot, posX, posY);
			break;
		case 1:
			sprite.paintFrame(graphics, shot, posX, posY);
			break;
		}
	}

	public final void moveX(int direction)
	{
		if (side == 0)
		{
			setShot(62);
		}
		else
		{
			setShot(63);
		}
		// Three advances per move call make the movement animation run three frames for each
		// 2-pixel step.
		sprite.advance(shot);
		sprite.advance(shot);
		sprite.advance(shot);
		if (side == 0)
		{
			if (direction == 0)
			{
				if (posX > 90)
					posX -= 2;
			}
			else if (direction == 1)
			{
				if (posX < 150)
					posX += 2;
			}
		}
		else if (side == 1)
		{
			if (direction == 0)
			{
				if (posX > 80)
					posX -= 2;
			}
			else if (direction == 1)
			{
				if (posX < 140)
					posX += 2;
			}
		}
	}
	int stepTimer;

	/**
	 * On side 0 moving left, stepTimer drops by 4 per step (2 here plus 2 below); every other
	 * branch drops it by 2.
	 */
	public final void runStep(int direction)
	{
		if (side == 0)
		{
			if (direction == 0)
			{
				if (posX > 100)
				{
					posX -= 2;
					stepTimer -= 2;
				}
			}
			else if (direction == 1)
			{
				if (posX < 140)
					posX += 2;
			}
		}
		else if (side == 1)
		{
			if (direction == 0)
			{
				if (posX > 90)
					posX -= 2;
			}
			else if (direction == 1)
			{
				if (posX < 130)
					posX += 2;
			}
		}
		stepTimer -= 2;
		// Snaps small remainders to zero so update stops calling runStep; a timer that skips past
		// zero keeps going negative.
		if (Math.abs(stepTimer) < 2)
			stepTimer = 0;
	}
	boolean facingLeft;

	public Batsman()
	{
	}

	/**
	 * Retries with a leading slash added; returns null if both loads fail, so callers must
	 * tolerate a null image.
	 */
	public static Image loadImage(String path)
	{
		Image image = null;
		try
		{
			image = Image.createImage(path);
		}
		catch (Exception exception)
		{
			try
			{
				image = Image.createImage(new StringBuffer().append("/").append(path).toString());
			}
			catch (Exception retryException)
			{
				System.out.println(new StringBuffer().append("Exception while loading Sprite Image:").append(retryException.toString()).toString());
			}
		}
		return image;
	}
}
