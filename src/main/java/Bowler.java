import javax.microedition.lcdui.Graphics;

/**
 * Bowler sprite at the foot of the screen. Pace (0 slow, 1 fast) and arm (0 right, 1 left) pick
 * his run-up, animation pace * 2 + arm of /bowler.bin, which ends as the ball leaves his hand
 * beside the stumps at x, on the side that arm and side of the wicket give.
 */
public final class Bowler
{
	int x;
	int y;
	/** 0 over the wicket, 1 round the wicket. */
	byte side;
	int pace;
	int arm;
	int frame;
	boolean running;
	boolean released;
	Sprite sprite;

	public Bowler(int x, int y, byte side)
	{
		this.x = x;
		this.y = y;
		this.side = side;
		sprite = new Sprite(Batsman.loadImage("/bowler.png"), "/bowler.bin");
		sprite.init();
		reset();
	}

	public final void reloadImages()
	{
		sprite.setImage(Batsman.loadImage("/bowler.png"));
	}

	public final void setPace(int newPace)
	{
		pace = newPace;
	}

	public final void setStyle(int newPace)
	{
		setPace(newPace);
	}

	public final void setArm(int newArm)
	{
		arm = newArm;
	}

	/**
	 * Selects animation n of the sheet and rewinds it, as Batsman.setShot does.
	 */
	public final void setFrame(int n)
	{
		frame = n;
		sprite.setFrame(n);
	}

	/**
	 * Stands the bowler at the start of the run-up for his pace and arm.
	 */
	public final void reset()
	{
		running = false;
		released = false;
		setFrame((pace << 1) + arm);
	}

	public final void restart()
	{
		reset();
	}

	/**
	 * Changes between over and round the wicket.
	 */
	public final void changeSide()
	{
		side = (byte) (1 - side);
	}

	public final void startDelivery()
	{
		running = true;
	}

	/**
	 * The ball is released when the run-up has played to its last step.
	 */
	public final void update()
	{
		if (running && !sprite.advance(frame))
			released = true;
	}

	public final boolean hasReleased()
	{
		return released;
	}

	/**
	 * Right arm over or left arm round the wicket lets go 10 pixels left of the stumps, the other
	 * two 10 pixels right of them.
	 */
	public final int getReleaseX()
	{
		if (arm == side)
			return x - 10;
		return x + 10;
	}

	public final void paint(Graphics graphics)
	{
		sprite.paintFrame(graphics, frame, getReleaseX(), y);
	}

	/**
	 * Draws the bowler's appeal, frame 0 of the sheet, after a batsman is bowled or caught.
	 */
	public final void paintAppeal(Graphics graphics)
	{
		sprite.drawFrame(graphics, 0, getReleaseX(), y);
	}
}
