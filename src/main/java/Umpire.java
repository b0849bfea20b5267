import javax.microedition.lcdui.Graphics;

/**
 * Umpire sprite behind the bowler's stumps. Each signal is an animation of /umpire.bin that
 * plays once: 0 standing, 1 wide, 2 no-ball, 3 out.
 */
public final class Umpire
{
	int x;
	int y;
	int state;
	Sprite sprite;

	public Umpire(int x, int y)
	{
		this.x = x;
		this.y = y;
		sprite = new Sprite(Batsman.loadImage("/umpire.png"), "/umpire.bin");
		sprite.init();
		setState(0);
	}

	public final void setState(int signal)
	{
		state = signal;
		sprite.setFrame(signal);
	}

	public final void launch(int signal)
	{
		setState(signal);
	}

	public final void setFrame(int signal)
	{
		setState(signal);
	}

	public final void update()
	{
		sprite.advance(state);
	}

	/**
	 * Steps the signal and reports whether it is still playing; a wicket polls this once a frame
	 * until the out signal is over, without calling update.
	 */
	public final boolean isRunning()
	{
		return sprite.advance(state);
	}

	public final void paint(Graphics graphics)
	{
		sprite.paintFrame(graphics, state, x, y);
	}
}
