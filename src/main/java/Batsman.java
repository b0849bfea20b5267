import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player-side batsman sprite; x is clamped to per-side bounds on movement and side 0 or 1 picks
 * the frame set.
 */
public class Batsman
{
	int x;
	int y;
	byte side;
	int frame;
	Sprite sprite;
	/** The same sprite, under the names the match screen reads it by. */
	Sprite anim;
	Sprite batsmanSprite;
	public int[] hitSize;
	public int[] aiHitSize;
	public int stepSize;

	/**
	 * The x, y and startSide arguments are overwritten, so every batsman starts at side 0, x
	 * 136, y 93 with shot 24.
	 */
	public Batsman(int x, int y, byte startSide)
	{
		hitSize = new int[]{
				14, 0, -10
		};
		aiHitSize = new int[]{
				-3, 0, 6
		};
		stepSize = 15;
		movingRight = true;
		moveStep = 0;
		x = 130;
		y = 93;
		this.x = x;
		this.y = y;
		side = 0;
		Image image = loadImage("/batsman.png");
		sprite = new Sprite(image, "/batsman.bin");
		sprite.init();
		anim = sprite;
		batsmanSprite = sprite;
		this.x = x;
		this.y = y;
		if (side == 0)
			setShot(24);
		else
			setShot(51);
		if (side == 0)
			this.x = 136;
		else
			this.x = 104;
		this.y = 93;
	}

	public final int getPosX()
	{
		return x;
	}

	public final void setSide(byte newSide)
	{
		side = newSide;
		if (side == 0)
			x = 136;
		else
			x = 104;
		if (side == 0)
			setShot(58);
		else
			setShot(59);
	}

	public final void setShot(int newShot)
	{
		frame = newShot;
		sprite.setFrame(newShot);
	}

	public final boolean update()
	{
		// A nonzero moveStep keeps running one step per update until runStep brings it back under
		// 2 in magnitude.
		if (moveStep != 0)
			if (movingRight)
				runStep(1);
			else
				runStep(0);
		switch (frame)
		{
		default:
			sprite.advance(frame);
			break;
		case 24:
		case 51:
			sprite.animate(frame);
			break;
		// Movement shots 62 and 63 fall back to the idle shot for the side (24 or 51) once
		// moveStep is zero.
		case 62:
		case 63:
			sprite.advance(frame);
			if (moveStep == 0)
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
			sprite.paintFrame(graphics, frame, x, y);
			break;
		case 1:
			sprite.paintFrame(graphics, frame, x, y);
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
		sprite.advance(frame);
		sprite.advance(frame);
		sprite.advance(frame);
		if (side == 0)
		{
			if (direction == 0)
			{
				if (x > 90)
					x -= 2;
			}
			else if (direction == 1)
			{
				if (x < 150)
					x += 2;
			}
		}
		else if (side == 1)
		{
			if (direction == 0)
			{
				if (x > 80)
					x -= 2;
			}
			else if (direction == 1)
			{
				if (x < 140)
					x += 2;
			}
		}
	}
	int moveStep;

	/**
	 * On side 0 moving left, moveStep drops by 4 per step (2 here plus 2 below); every other
	 * branch drops it by 2.
	 */
	public final void runStep(int direction)
	{
		if (side == 0)
		{
			if (direction == 0)
			{
				if (x > 100)
				{
					x -= 2;
					moveStep -= 2;
				}
			}
			else if (direction == 1)
			{
				if (x < 140)
					x += 2;
			}
		}
		else if (side == 1)
		{
			if (direction == 0)
			{
				if (x > 90)
					x -= 2;
			}
			else if (direction == 1)
			{
				if (x < 130)
					x += 2;
			}
		}
		moveStep -= 2;
		// Snaps small remainders to zero so update stops calling runStep; a timer that skips past
		// zero keeps going negative.
		if (Math.abs(moveStep) < 2)
			moveStep = 0;
	}
	boolean movingRight;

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

	public final int getX()
	{
		return getPosX();
	}

	public final void setHand(byte newSide)
	{
		setSide(newSide);
	}

	public final void setAnimation(int newShot)
	{
		setShot(newShot);
	}

	public final void playStroke(int newShot)
	{
		setShot(newShot);
	}

	public final void playAnimation(int newShot)
	{
		setShot(newShot);
	}

	public final void move(int direction)
	{
		moveX(direction);
	}

	public final void moveSide(int direction)
	{
		moveX(direction);
	}
}
