import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ball on the fielding ground, in world units: the ground is 1564 by 816 and drawn at a
 * fifth of that. Each move takes it dirX * velX and dirY * velY further. In the air (running
 * false) its height, power, rises by prevY while prevY falls by speed; once it lands it rolls,
 * losing one unit of each velocity a move, until it stops.
 */
public final class Ball
{
	public int x;
	public int y;
	public int velX;
	public int velY;
	public int dirX;
	public int dirY;
	public int speed = 2;
	public int baseY;
	public int prevY;
	public int tick;
	public int power;
	public boolean running;
	public boolean hasTarget;
	public boolean bounced;
	/** Where the ball will land. */
	public int aimX;
	public int aimY;
	/** Where it will stop rolling. */
	public int altX;
	public int altY;
	private Image ballImage;
	private Image shadowImage;

	public Ball()
	{
		ballImage = Batsman.loadImage("/ball.png");
		shadowImage = Batsman.loadImage("/ballShadow.png");
	}

	/**
	 * Works out from the current flight where the ball lands (aimX, aimY; hasTarget when that is
	 * on the ground) and where it stops rolling (altX, altY).
	 */
	public final void predictLanding()
	{
		int height = power;
		int rise = prevY;
		int steps = 0;
		if (!running)
		{
			do
			{
				height += rise;
				rise -= speed;
				steps++;
			}
			while (height > 0);
		}
		aimX = x + dirX * velX * steps;
		aimY = y + dirY * velY * steps;
		hasTarget = aimX >= 0 && aimX <= 1564 && aimY >= 0 && aimY <= 816;
		altX = aimX + dirX * (velX * (velX + 1) / 2);
		altY = aimY + dirY * (velY * (velY + 1) / 2);
	}

	public final void move()
	{
		x += dirX * velX;
		y += dirY * velY;
		if (running)
		{
			if (velX > 0)
				velX--;
			if (velY > 0)
				velY--;
		}
		else
		{
			power += prevY;
			prevY -= speed;
			tick++;
			if (power <= 0)
			{
				power = 0;
				running = true;
				bounced = true;
			}
		}
	}

	/**
	 * A throw: heads the ball straight for the target at up to 40 units a move, flying at the
	 * given height (negative is up, as on the screen).
	 */
	public final void aimAt(int targetX, int targetY, int height)
	{
		int distanceX = Math.abs(targetX - x);
		int distanceY = Math.abs(targetY - y);
		int steps = Math.max(distanceX, distanceY) / 40 + 1;
		dirX = targetX < x ? -1 : 1;
		dirY = targetY < y ? -1 : 1;
		velX = distanceX / steps;
		velY = distanceY / steps;
		running = false;
		power = -height;
		prevY = 0;
	}

	public final void update()
	{
		move();
	}

	/**
	 * Draws the shadow on the ground and the ball raised by its height, in world space that the
	 * caller has already moved to the camera.
	 */
	public final void paint(Graphics graphics)
	{
		graphics.drawImage(shadowImage, x / 5, y / 5, 3);
		graphics.drawImage(ballImage, x / 5, y / 5 - power / 5, 3);
	}
}
