/*
 * Stand-in for the GIF decoder behind android.graphics.Movie, which belongs to the host (Android's
 * native graphics) and which Robolectric does not have: there every Movie.decode* gives null. This
 * Robolectric shadow (robolectric.properties names it) decodes the GIF with the JDK's ImageIO, lays
 * each frame over the ones before it at its place in the picture, and draws the frame of the time
 * set with setTime. Written from the kit's callers (CustomGifView, MGIFView).
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@Implements(Movie.class)
public class ShadowMovie {

	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	/** the time at which each frame ends, in ms */
	private final List<Integer> ends = new ArrayList<Integer>();
	private int width, height, time;

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ImageInputStream in = ImageIO.createImageInputStream(is);
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			if (!"gif".equalsIgnoreCase(reader.getFormatName())) {
				return null;
			}
			reader.setInput(in);
			Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
			ShadowMovie gif = Shadow.extract(movie);
			Element screen = (Element) reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
			Element size = (Element) screen.getElementsByTagName("LogicalScreenDescriptor").item(0);
			gif.width = Integer.parseInt(size.getAttribute("logicalScreenWidth"));
			gif.height = Integer.parseInt(size.getAttribute("logicalScreenHeight"));
			BufferedImage picture = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = picture.createGraphics();
			int end = 0;
			for (int i = 0; i < reader.getNumImages(true); i++) {
				Element meta = (Element) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				Element place = (Element) meta.getElementsByTagName("ImageDescriptor").item(0);
				// Each frame is drawn over the picture built so far, whatever its GIF disposal
				// method, while Android's own GIF decoder honours disposal (clearing to background
				// or restoring the previous picture), so GIFs that rely on disposal show different
				// frames here.
				g.drawImage(reader.read(i), Integer.parseInt(place.getAttribute("imageLeftPosition")),
						Integer.parseInt(place.getAttribute("imageTopPosition")), null);
				int[] pixels = picture.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width);
				gif.frames.add(Bitmap.createBitmap(pixels, gif.width, gif.height, Bitmap.Config.ARGB_8888));
				NodeList control = meta.getElementsByTagName("GraphicControlExtension");
				if (control.getLength() > 0) {
					end += 10 * Integer.parseInt(((Element) control.item(0)).getAttribute("delayTime"));
				}
				gif.ends.add(end);
			}
			g.dispose();
			return gif.frames.isEmpty() ? null : movie;
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected static Movie decodeByteArray(byte[] data, int offset, int length) {
		return decodeStream(new ByteArrayInputStream(data, offset, length));
	}

	@Implementation
	protected int width() {
		return width;
	}

	@Implementation
	protected int height() {
		return height;
	}

	/**
	 * Always false here, while Android's Movie reports whether the decoded GIF is opaque.
	 */
	@Implementation
	protected boolean isOpaque() {
		return false;
	}

	@Implementation
	protected int duration() {
		return ends.get(ends.size() - 1);
	}

	/**
	 * This always returns true and stores the time as given, while Android's Movie caps the time
	 * at the duration and returns true only when the shown frame changes.
	 */
	@Implementation
	protected boolean setTime(int relativeMilliseconds) {
		time = relativeMilliseconds;
		return true;
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, null);
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y, Paint paint) {
		int frame = 0;
		while (frame < ends.size() - 1 && time >= ends.get(frame)) {
			frame++;
		}
		canvas.drawBitmap(frames.get(frame), x, y, paint);
	}
}
