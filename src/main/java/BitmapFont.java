import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn with glyphs cut from one image. Style 0 draws the image as it is; setPalette makes
 * the copy that style 1 draws, with some colours swapped.
 *
 * The data file is read with DataInputStream: glyph height (byte), first character code (byte),
 * character count (byte), then per character the x of its glyph in the image (short), the glyph
 * width (byte; 0 draws nothing, as for a space) and its advance (byte). Every glyph starts at y 0.
 */
public final class BitmapFont
{
	private Image[] images;
	private int style;
	private int height;
	private int lineSpace;
	private int charSpace;
	private int first;
	private int[] glyphX;
	private int[] glyphWidth;
	private int[] advance;

	/**
	 * lineSpace is added to the glyph height from one line to the next, styles is the number of
	 * styles and charSpace is added to every advance.
	 */
	public BitmapFont(String imagePath, String dataPath, byte lineSpace, byte styles, byte charSpace)
	{
		this.lineSpace = lineSpace;
		this.charSpace = charSpace;
		images = new Image[styles];
		try
		{
			images[0] = Image.createImage(imagePath);
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(dataPath));
			height = in.readUnsignedByte();
			first = in.readUnsignedByte();
			int count = in.readUnsignedByte();
			glyphX = new int[count];
			glyphWidth = new int[count];
			advance = new int[count];
			for (int index = 0; index < count; index++)
			{
				glyphX[index] = in.readShort();
				glyphWidth[index] = in.readUnsignedByte();
				advance[index] = in.readUnsignedByte();
			}
			in.close();
		}
		catch (Exception exception)
		{
			System.out.println(new StringBuffer().append("Exception while loading Font:").append(dataPath).append(" ").append(exception).toString());
		}
		for (int index = 1; index < styles; index++)
			images[index] = images[0];
	}

	/**
	 * Builds style 1 from the image: each pixel of colour from[i] gets colour to[i], alpha
	 * kept. Returns the number of pixels changed.
	 */
	public final int setPalette(int[] from, int[] to)
	{
		int width = images[0].getWidth();
		int imageHeight = images[0].getHeight();
		int[] rgb = new int[width * imageHeight];
		images[0].getRGB(rgb, 0, width, 0, 0, width, imageHeight);
		int changed = 0;
		for (int pixel = 0; pixel < rgb.length; pixel++)
		{
			for (int colour = 0; colour < from.length; colour++)
			{
				if ((rgb[pixel] & 0xFFFFFF) == (from[colour] & 0xFFFFFF))
				{
					rgb[pixel] = rgb[pixel] & 0xFF000000 | to[colour] & 0xFFFFFF;
					changed++;
					break;
				}
			}
		}
		images[1] = Image.createRGBImage(rgb, width, imageHeight, true);
		return changed;
	}

	public final void setStyle(int newStyle)
	{
		style = newStyle;
	}

	public final void setColor(int newStyle)
	{
		setStyle(newStyle);
	}

	/**
	 * Glyph height plus the line space: the distance from one line to the next.
	 */
	public final int getHeight()
	{
		return height + lineSpace;
	}

	public final int lineHeight()
	{
		return getHeight();
	}

	/**
	 * Characters outside the font take no room and draw nothing.
	 */
	public final int stringWidth(String text)
	{
		int width = 0;
		for (int position = 0; position < text.length(); position++)
		{
			int index = text.charAt(position) - first;
			if (index >= 0 && index < advance.length)
				width += advance[index] + charSpace;
		}
		return width;
	}

	/**
	 * Takes the Graphics anchors, VCENTER included, against the glyph height.
	 */
	public final void drawString(Graphics graphics, String text, int x, int y, int anchor)
	{
		if ((anchor & Graphics.HCENTER) != 0)
			x -= stringWidth(text) >> 1;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= stringWidth(text);
		if ((anchor & Graphics.VCENTER) != 0)
			y -= height >> 1;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= height;
		for (int position = 0; position < text.length(); position++)
		{
			int index = text.charAt(position) - first;
			if (index >= 0 && index < advance.length)
			{
				if (glyphWidth[index] > 0)
					graphics.drawRegion(images[style], glyphX[index], 0, glyphWidth[index], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
				x += advance[index] + charSpace;
			}
		}
	}

	public final void drawText(Graphics graphics, String text, int x, int y, int anchor)
	{
		drawString(graphics, text, x, y, anchor);
	}

	/**
	 * Draws the text broken at spaces into lines no wider than width (a longer word keeps a line
	 * of its own). The horizontal anchor places each line; the vertical one places the block.
	 */
	public final void drawWrapped(Graphics graphics, String text, int x, int y, int anchor, int width)
	{
		Vector lines = wrap(text, width);
		if ((anchor & Graphics.VCENTER) != 0)
			y -= lines.size() * getHeight() >> 1;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= lines.size() * getHeight();
		for (int line = 0; line < lines.size(); line++)
		{
			drawString(graphics, (String)lines.elementAt(line), x, y, anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT) | Graphics.TOP);
			y += getHeight();
		}
	}

	/**
	 * The height drawWrapped takes for the same text and width.
	 */
	public final int wrappedHeight(String text, int width)
	{
		return wrap(text, width).size() * getHeight();
	}

	private Vector wrap(String text, int width)
	{
		Vector lines = new Vector();
		String line = null;
		int start = 0;
		while (start < text.length())
		{
			int end = text.indexOf(' ', start);
			if (end == -1)
				end = text.length();
			String word = text.substring(start, end);
			if (line == null)
			{
				line = word;
			}
			else
			{
				String longer = new StringBuffer().append(line).append(" ").append(word).toString();
				if (stringWidth(longer) <= width)
				{
					line = longer;
				}
				else
				{
					lines.addElement(line);
					line = word;
				}
			}
			start = end + 1;
		}
		if (line != null)
			lines.addElement(line);
		return lines;
	}
}
