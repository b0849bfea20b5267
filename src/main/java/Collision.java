/*
 * Static helpers used by the screens. They clear the 240 by 320 screen to a colour, make a
 * clock-based number, and read a 24 by 46 byte map and a player list from resources. They also
 * test points against rectangles, draw a loading screen and tile an image into a rectangle.
 * Strings take two steps: loadStrings reads the whole resource into the shared text field and
 * allocates the strings array, and getString only works after that, cutting text at "<>" markers.
 * drawLoading relies on tileImage and on the canvas font already being set.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Collision
{
	/**
	 * Whole string resource as one String; null until loadStrings has run.
	 */
	private static String text;
	/**
	 * Sized 43 by loadStrings and filled from index 42 down to 1 by each getString call.
	 */
	private static String[] strings;

	public static void clearWhite(Graphics graphics)
	{
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, 240, 320);
	}

	public static void clearGreen(Graphics graphics)
	{
		graphics.setColor(113, 148, 52);
		graphics.fillRect(0, 0, 240, 320);
	}

	/**
	 * Takes the clock in milliseconds modulo range, so for a positive range the result is in 0 to
	 * range-1. A clock ending in 1234 with range 5 gives 4. Calls made within the same millisecond
	 * return the same value, and a range of 0 throws ArithmeticException.
	 */
	public static int randomInt(int range) {
		int n = Math.abs((int) (System.currentTimeMillis() % range));
		return n;
	}

	public static int[][] loadMap(String path, int x, int y, boolean flag)
	{
		// 24 rows of 46 cells is 1104 cells, one byte each, matching the size of data.
		int[][] map = new int[24][46];
		String string = "";
		InputStream inputstream = new DataInputStream(Collision.class.getResourceAsStream(path));
		byte[] data = new byte[1104];
		try
		{
			// If the read fails, or fills fewer than 1104 bytes, the rest of data stays zero.
			inputstream.read(data, 0, data.length);
			inputstream.close();
		}
		catch (Exception exception)
		{
			System.out.println(new StringBuffer().append("Exception while reading Map Data.").append(exception).toString());
		}
		int offset = 0;
		for (int row = 0; row < 24; row++)
		{
			for (int col = 0; col < 46; col++)
			{
				// The byte is read as unsigned and lowered by one, so a zero byte becomes -1 and
				// 255 becomes 254.
				map[row][col] = (data[offset] & 0xFF) - 1;
				offset++;
			}
		}
		return map;
	}

	public static boolean inRect(int px, int py, int x, int y, int width, int height)
	{
		// The test is half-open: with x 10 and width 5, px 10 to 14 is inside and 15 is not.
		if (px >= x && px < x + width && py >= y && py < y + height)
			return true;
		return false;
	}

	public static void loadStrings(String path)
	{
		String string = "";
		InputStream inputstream = new DataInputStream(Collision.class.getResourceAsStream(path));
		StringBuffer unusedBuffer = new StringBuffer("");
		string = null;
		StringBuffer buffer = new StringBuffer();
		try
		{
			int ch;
			while ((ch = inputstream.read()) != -1)
			{
				// Each byte becomes one char, with no multi-byte decoding.
				buffer.append((char)ch);
			}
			inputstream.close();
		}
		catch (Exception exception)
		{
			System.out.println(new StringBuffer().append("Exception while reading String.").append(exception).toString());
		}
		text = new String(buffer);
		strings = new String[43];
	}

	public static String getString(int index)
	{
		try
		{
			try
			{
				// Walks the markers in order and stores the text after the first marker in
				// strings[42], after the second in strings[41], and so on down to strings[1]. Any
				// exception on the way is caught, so the lookup below still runs.
				int position = 0;
				int remaining = 42;
				while (remaining != 0)
				{
					int from = text.indexOf("<>", position);
					from += 2;
					int end;
					if ((end = text.indexOf("<>", from)) == -1)
						end = text.length();
					position = from;
					strings[remaining--] = text.substring(from, end);
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				System.out.println("Error in getStringsssssss");
			}
			int start = 0;
			// Skips index markers. Index 0 returns the text before the first "<>". In "A<>B<>C",
			// index 1 returns "B" and index 2 returns "C", running to the end of the text.
			while (index != 0)
			{
				start = text.indexOf("<>", start);
				start += 2;
				index--;
			}
			int end;
			if ((end = text.indexOf("<>", start)) == -1)
				end = text.length();
			String string = text.substring(start, end);
			return string;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		// Returned only when the lookup itself throws, for example when text is still null.
		return "Error in getString";
	}

	public static void drawLoading(Graphics graphics, int progress, Image image, Image tile)
	{
		int height = image.getHeight();
		int width = image.getWidth();
		// The division comes first: a height of 95 with progress 3 gives 9 times 3, which is 27
		// rows of bar.
		int barHeight = height / 10 * progress;
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(16777215);
		// The subtraction binds tighter than the shift, so this centres the image-sized box: a
		// width of 100 gives x 70.
		graphics.fillRect(240 - width >> 1, 320 - height >> 1, width, height);
		graphics.setColor(4218234);

		// The bar sits on the bottom edge of the centred box and grows upward as progress rises.
		graphics.fillRect(240 - width >> 1, (height + 320 >> 1) - barHeight, width, barHeight);
		graphics.drawImage(image, 120, 160, 3);

		// The strip is 120 wide from x 60, starts just below the image box and is two font lines
		// tall, so the text drawn next is centred in it.
		tileImage(graphics, new int[]{
				60, height + 320 >> 1, 120, CricketGameCanvas.font.getHeight() << 1
		}, tile);
		CricketGameCanvas.font.drawString(graphics, "Loading", 120, (height + 320 >> 1) + CricketGameCanvas.font.getHeight(), 3);
	}

	/**
	 * Reads up to 16 lines, one Batter per line; a final line without a newline is skipped.
	 */
	public static Batter[] loadPlayers(String path)
	{
		Batter[] players = new Batter[16];
		String string = "";
		InputStream inputstream = new DataInputStream(Collision.class.getResourceAsStream(path));
		StringBuffer unusedBuffer = new StringBuffer("");
		string = null;
		StringBuffer buffer = new StringBuffer();
		try
		{
			int ch;
			while ((ch = inputstream.read()) != -1)
			{
				buffer.append((char)ch);
			}
			inputstream.close();
		}
		catch (Exception exception)
		{
			System.out.println(new StringBuffer().append("Exception while reading String.").append(exception).toString());
		}
		String content = new String(buffer);
		System.out.println(new StringBuffer().append("READ:").append(content).toString());
		int start = 0;
		// The search starts at 1, so a newline at position 0 does not end a line.
		int lineEnd = content.indexOf("\n", 1);
		int count = 0;
		while (lineEnd != -1)
		{
			// Each line ends with "\r\n"; the character before the newline is dropped.
			String line = content.substring(start, lineEnd - 1);
			// A line with no newline after it never reaches here, and slots past the last line
			// read stay null.
			players[count] = new Batter(line);

			count++;
			start = lineEnd + 1;
			lineEnd = content.indexOf("\n", start + 1);
			if (count > 15)
				break;
		}
		return players;
	}

	public static void tileImage(Graphics graphics, int[] rect, Image image)
	{
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		// rect holds x, y, width and height. The clip keeps the last row and column of tiles
		// inside it, and the saved clip is put back afterwards.
		graphics.setClip(rect[0], rect[1], rect[2], rect[3]);
		for (int tileX = rect[0]; tileX < rect[0] + rect[2]; tileX += image.getWidth())
		{
			for (int tileY = rect[1]; tileY < rect[1] + rect[3]; tileY += image.getHeight())
				graphics.drawImage(image, tileX, tileY, 0);
		}
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	// Other names the callers use for the helpers above.
	public static boolean isInside(int px, int py, int x, int y, int width, int height) { return inRect(px, py, x, y, width, height); }
	public static boolean hitTest(int px, int py, int x, int y, int width, int height) { return inRect(px, py, x, y, width, height); }
	public static boolean pointInRect(int px, int py, int x, int y, int width, int height) { return inRect(px, py, x, y, width, height); }
	public static int random(int range) { return randomInt(range); }
	public static int randomUpTo(int range) { return randomInt(range); }
	public static void drawPatch(Graphics graphics, int[] rect, Image image) { tileImage(graphics, rect, image); }
	public static void drawPanel(Graphics graphics, int[] rect, Image image) { tileImage(graphics, rect, image); }

	/** Menus and front-end screens clear to white; the match's own screens clear to green. */
	public static void prepare(Graphics graphics) { clearWhite(graphics); }
	public static void clearScreen(Graphics graphics) { clearWhite(graphics); }
}
