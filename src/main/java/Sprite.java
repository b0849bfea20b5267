import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image, and animations that step through them. The constructors only keep
 * the paths; load (or init) reads the image and the data file, so a sheet can be built on one
 * frame and loaded on the next.
 *
 * The data file is read with DataInputStream, every value a short:
 * the frame count, then per frame x, y, width and height of its region in the image and the
 * offset x, y at which that region is drawn from the point given to drawFrame;
 * the animation count, then per animation its step count and per step a frame id and a point x,
 * y (where that step leaves the figure, relative to the same point).
 */
public final class Sprite
{
	private String imagePath;
	private String dataPath;
	private Image image;
	private int[][] frames;
	private int[][] frameIds;
	private int[][] pointX;
	private int[][] pointY;
	/** The current step of every animation; each animation runs on its own. */
	private int[] steps;

	public Sprite(String imagePath, String dataPath)
	{
		this.imagePath = imagePath;
		this.dataPath = dataPath;
	}

	public Sprite(Image image, String dataPath)
	{
		this.image = image;
		this.dataPath = dataPath;
	}

	/**
	 * Reads the image, unless the sheet was built with one or still holds it, and the data. A
	 * path without a leading slash is read from the root all the same.
	 */
	public final void load()
	{
		try
		{
			if (image == null)
				image = Image.createImage(rooted(imagePath));
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(rooted(dataPath)));
			frames = new int[in.readShort()][6];
			for (int frame = 0; frame < frames.length; frame++)
			{
				for (int value = 0; value < 6; value++)
					frames[frame][value] = in.readShort();
			}
			int count = in.readShort();
			frameIds = new int[count][];
			pointX = new int[count][];
			pointY = new int[count][];
			steps = new int[count];
			for (int animation = 0; animation < count; animation++)
			{
				int length = in.readShort();
				frameIds[animation] = new int[length];
				pointX[animation] = new int[length];
				pointY[animation] = new int[length];
				for (int step = 0; step < length; step++)
				{
					frameIds[animation][step] = in.readShort();
					pointX[animation][step] = in.readShort();
					pointY[animation][step] = in.readShort();
				}
			}
			in.close();
		}
		catch (Exception exception)
		{
			System.out.println(new StringBuffer().append("Exception while loading Sprite:").append(dataPath).append(" ").append(exception).toString());
		}
	}

	public final void init()
	{
		load();
	}

	private static String rooted(String path)
	{
		if (path.charAt(0) == '/')
			return path;
		return new StringBuffer().append("/").append(path).toString();
	}

	/**
	 * Drops the image only; the frame data stays, so load or setImage makes the sheet drawable
	 * again.
	 */
	public final void releaseImage()
	{
		image = null;
	}

	public final void unload()
	{
		releaseImage();
	}

	public final void release()
	{
		releaseImage();
	}

	public final void free()
	{
		releaseImage();
	}

	public final void setImage(Image newImage)
	{
		image = newImage;
	}

	/**
	 * Draws the frame with its stored offset added to (x, y).
	 */
	public final void drawFrame(Graphics graphics, int frame, int x, int y)
	{
		int[] data = frames[frame];
		graphics.drawRegion(image, data[0], data[1], data[2], data[3], 0, x + data[4], y + data[5], Graphics.TOP | Graphics.LEFT);
	}

	public final void draw(Graphics graphics, int frame, int x, int y)
	{
		drawFrame(graphics, frame, x, y);
	}

	public final void paint(Graphics graphics, int frame, int x, int y)
	{
		drawFrame(graphics, frame, x, y);
	}

	public final int frameX(int frame)
	{
		return frames[frame][4];
	}

	public final int getFrameX(int frame)
	{
		return frameX(frame);
	}

	public final int frameY(int frame)
	{
		return frames[frame][5];
	}

	public final int getFrameY(int frame)
	{
		return frameY(frame);
	}

	public final int frameWidth(int frame)
	{
		return frames[frame][2];
	}

	public final int getFrameWidth(int frame)
	{
		return frameWidth(frame);
	}

	public final int frameHeight(int frame)
	{
		return frames[frame][3];
	}

	public final int getFrameHeight(int frame)
	{
		return frameHeight(frame);
	}

	/**
	 * Offset x, offset y, width and height of the frame, in a new array each call, so callers
	 * may move it to where they draw the frame.
	 */
	public final int[] frameRect(int frame)
	{
		return new int[]{
				frameX(frame), frameY(frame), frameWidth(frame), frameHeight(frame)
		};
	}

	public final int[] getFrameRect(int frame)
	{
		return frameRect(frame);
	}

	public final int[] getFrameBounds(int frame)
	{
		return frameRect(frame);
	}

	/**
	 * The rectangle of the frame the animation is on.
	 */
	public final int[] getBounds(int animation)
	{
		return frameRect(frameIds[animation][steps[animation]]);
	}

	/**
	 * Starts the animation again from its first step.
	 */
	public final void setFrame(int animation)
	{
		steps[animation] = 0;
	}

	public final void reset(int animation)
	{
		setFrame(animation);
	}

	public final void selectAnimation(int animation)
	{
		setFrame(animation);
	}

	/**
	 * Moves the animation one step on; on its last step it stays there and returns false.
	 */
	public final boolean advance(int animation)
	{
		if (steps[animation] < frameIds[animation].length - 1)
		{
			steps[animation]++;
			return true;
		}
		return false;
	}

	/**
	 * Moves the animation one step on, going back to the first step after the last.
	 */
	public final void animate(int animation)
	{
		steps[animation] = (steps[animation] + 1) % frameIds[animation].length;
	}

	/**
	 * Draws the frame the animation is on, as drawFrame does.
	 */
	public final void paintFrame(Graphics graphics, int animation, int x, int y)
	{
		drawFrame(graphics, frameIds[animation][steps[animation]], x, y);
	}

	public final void drawAnimation(Graphics graphics, int animation, int x, int y)
	{
		paintFrame(graphics, animation, x, y);
	}

	public final void drawSequence(Graphics graphics, int animation, int x, int y)
	{
		paintFrame(graphics, animation, x, y);
	}

	public final void drawPose(Graphics graphics, int animation, int x, int y)
	{
		paintFrame(graphics, animation, x, y);
	}

	public final int getStep(int animation)
	{
		return steps[animation];
	}

	public final int getStepCount(int animation)
	{
		return frameIds[animation].length;
	}

	public final int getFrameId(int animation, int step)
	{
		return frameIds[animation][step];
	}

	public final int pointX(int animation, int step)
	{
		return pointX[animation][step];
	}

	public final int pointY(int animation, int step)
	{
		return pointY[animation][step];
	}

	public final int lastPoint(int animation)
	{
		return pointX[animation].length - 1;
	}
}
