/*
 * Renders the map's vector drawables into bitmaps once per process and shares them, along with
 * theme colors and display metrics, through static fields. The first constructor call records
 * density and screen width and then runs loadIcons. loadIcons draws the banner, tab, zoom, locate
 * and GPS icons and then calls the pin, track, layer and badge loaders. After that the constructor
 * reads the colors and builds the A and B labels. The overlay labels copy trackMask, so they must
 * be built after loadTrackIcons. createPanelBitmap is independent and caches its own result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;

import me.welvora.app.MainActivity;
import me.welvora.app.R;

/**
 * A class for storing cache for various icons used on map.
 * 
 */
public class MapIconCache {

	// icons are scaled by the display density at load time
	protected final int circleSize = 25;	// diameter in dp units
	protected final int labelTextSize = 18;	// text size in dp units
	
	/**
	 * Set only by the first instance; a later instance returns before assigning it, so that
	 * instance's context stays null.
	 */
	public Context context;
	/**
	 * Zero until the first instance loads, which makes it the constructor's guard. After that it
	 * is the dp-to-pixel factor; at 2.0, 25 dp becomes 50 px.
	 */
	public static float displayDensity;
	/**
	 * Pixel width of the default display, read when the first instance is built.
	 */
	public static float screenWidth;

	/**
	 * Theme colors resolved from resources by the first constructor call; they stay zero until
	 * then.
	 */
	public static int colorPrimary;
	public static int colorPrimaryB;
	public static int colorTextLight;
	public static int colorTextDark;
	public static int colorAccentA;
	public static int colorAccentB;
	public static int colorSecondaryA;
	public static int colorSecondaryB;
	public static int colorHighlightA;
	public static int colorHighlightB;

	/**
	 * Banner drawn 16 dp high in a bitmap sized to the vector's own bounds.
	 */
	public static Bitmap bannerIcon;

	/**
	 * Both locate icons are 30 dp squares with the drawing inset 8 dp on each side; the GPS icon
	 * is a 22 dp square.
	 */
	public static Bitmap locateIcon;
	public static Bitmap locateAltIcon;
	public static Bitmap gpsIcon;
	
	/**
	 * The zoom-in icon is 20 dp square and the zoom-out icon 18 dp square; each drawing fills its
	 * whole bitmap.
	 */
	public static Bitmap zoomInIcon;
	public static Bitmap zoomOutIcon;

	/**
	 * Labels A and B are circles from createLabelBitmap; the Alt versions are text drawn on top of
	 * trackMask by createOverlayLabel.
	 */
	public static Bitmap labelA;
	public static Bitmap labelB;
	public static Bitmap labelAltA;
	public static Bitmap labelAltB;
	/**
	 * Each is a frame with a glyph from loadTrackIcons, sized trackWidth by trackHeight pixels.
	 */
	public static Bitmap trackBaseA;
	public static Bitmap trackBaseB;
	public static Bitmap trackBaseC;	
	public static Bitmap trackLevelA;
	public static Bitmap trackLevelB;
	public static Bitmap trackLevelC;
	/**
	 * Frame only, with no glyph. Its width and height also fix the size of labelAltA and
	 * labelAltB.
	 */
	public static Bitmap trackMask;

	/**
	 * Three layer icons and their mask, each 30 dp square; sideIcon has the same height and a
	 * narrower width.
	 */
	public static Bitmap layerIconA;
	public static Bitmap layerIconB;
	public static Bitmap layerIconC;
	public static Bitmap layerMaskIcon;
	public static Bitmap sideIcon;
	public static Bitmap tabIconA;
	public static Bitmap tabIconB;
	public static Bitmap tabIconC;
	public static Bitmap tabIconD;
	public static Bitmap tabIconE;
	public static Bitmap tabIconF;
	public static Bitmap tabIconG;
	public static Bitmap tabIconH;
	public static Bitmap tabIconI;
	
	/**
	 * Badge heights are derived from fixed widths of 50 dp and 12 dp in loadBadgeIcons.
	 */
	public static Bitmap cityBadgeLarge;
	public static Bitmap cityBadgeSmall;
	
	/**
	 * All four pin layers are 50 dp squares, so they can be stacked on the same anchor point.
	 */
	public static Bitmap pinBaseIcon;
	public static Bitmap pinHaloIcon;
	public static Bitmap pinCenterA;
	public static Bitmap pinCenterB;
	
	/**
	 * Filled on the first createPanelBitmap call and then returned unchanged, even if a different
	 * context is passed later.
	 */
	private static Bitmap cachedPanelBitmap;
	
	/**
	 * Draws the panel drawable at 70 percent of the display width, with height set by a fixed
	 * factor. On a 1080 px wide display the bitmap is 756 by 425 px. The context must be a
	 * MainActivity because of the cast.
	 */
	public static Bitmap createPanelBitmap(Context context)
	{
		if (cachedPanelBitmap != null)
			return cachedPanelBitmap;
		
		float panelWidth = 
				((MainActivity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.70f;
		float panelHeight = panelWidth * 0.562212f;
		RectF dstRect = new RectF(0,0,panelWidth,panelHeight);
		
		VectorImageBuilder picLoader = 
				new VectorImageBuilder().readFromResource(context.getResources(), R.drawable.panel);
		VectorImage pic = picLoader.build();
		
		cachedPanelBitmap = Bitmap.createBitmap(
				(int)panelWidth, (int)panelHeight, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas(cachedPanelBitmap);		
		
		// The picture is scaled into dstRect, so the vector's own size does not matter here.
		canvas.drawPicture(pic.getPicture(), dstRect);
		return cachedPanelBitmap;
	}
	
	public MapIconCache(Context context)
	{
		// make sure that MapIconCaches are NOT instantiated more than once
		if (displayDensity > 0) {
			// Returns without touching any static field, so the icons and colors from the first
			// instance stay in use.
			return;
		}
		
		this.context = context;
		displayDensity = context.getResources().getDisplayMetrics().density;
		// The cast means the first instance must be created with a MainActivity.
		screenWidth = ((MainActivity)context).getWindowManager().getDefaultDisplay().getWidth();
		
		// load icons serially
		this.loadIcons();
		
		// Colors are read only after loadIcons has run, and none of the loaders reads these
		// fields.
		colorPrimary = 
				context.getResources().getColor(R.color.map_color_primary);
		colorPrimaryB = 
				context.getResources().getColor(R.color.map_color_primaryB);
		colorTextLight = 
				context.getResources().getColor(R.color.map_color_text_light);
		colorTextDark = 
				context.getResources().getColor(R.color.map_color_text_dark);
		colorAccentA = 
				context.getResources().getColor(R.color.map_color_accent);
		colorAccentB =
				context.getResources().getColor(R.color.map_color_accentB);
		colorSecondaryA =
				context.getResources().getColor(R.color.map_color_secondary_glyph);
		colorSecondaryB =
				context.getResources().getColor(R.color.map_color_secondary_glyphB);
		colorHighlightA =
				context.getResources().getColor(R.color.map_color_highlight);
		colorHighlightB =
				context.getResources().getColor(R.color.map_color_highlightB);
		
		// Labels come last because createOverlayLabel reads trackMask, which loadIcons builds
		// through loadTrackIcons.
		labelA = createLabelBitmap("A");
		labelB = createLabelBitmap("B");
		
		labelAltA = createOverlayLabel("A");
		labelAltB = createOverlayLabel("B");
	}
	
	/**
	 * Builds a label the size of trackMask: it draws the mask as background, then the text
	 * centered horizontally with its baseline one text size below the top. At density 2 the text
	 * size is 36 px, so the baseline is 36 px down.
	 */
	private Bitmap createOverlayLabel(String text)
	{
		int textSize = (int)(labelTextSize * displayDensity); 
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		Typeface typeFace = Typeface.create ( "Helvetica" , Typeface.NORMAL );
		textPaint.setTypeface(typeFace);
		textPaint.setTextSize(textSize);

		
		Bitmap label = Bitmap.createBitmap(trackMask.getWidth(), 
										   trackMask.getHeight(), 
										   Bitmap.Config.ARGB_8888);
		
		int width = (int) ( textPaint.measureText(text) );
		Canvas canvas = new Canvas(label);
		
		// The paint still has its default color at this point; it switches to the light text color
		// only afterwards.
		canvas.drawBitmap(trackMask, 0,0, textPaint);
		textPaint.setColor(
				context.getResources().getColor(
						R.color.map_color_lightText));
		
		// Integer halves: on a 46 px wide mask with 22 px of text, x = 23 - 11 = 12.
		int x = label.getWidth() / 2 - width / 2;
		int y = textSize;

		canvas.drawText(text, x, y, textPaint);
		
		return label;
	}
	
	/**
	 * Draws a filled circle of circleSize dp and places the text near its center. At density 2 the
	 * bitmap is 50 px square, the circle radius is 25 px and the text size is 36 px.
	 */
	private Bitmap createLabelBitmap(String text)
	{
		int textSize = (int)(labelTextSize * displayDensity); 
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		Typeface typeFace = Typeface.create ( "Helvetica" , Typeface.NORMAL );
		textPaint.setTypeface(typeFace);
		textPaint.setTextSize(textSize);

		int width = (int) ( textPaint.measureText(text) );
		// Used as both bitmap width and height, so the circle with radius size/2 touches all four
		// edges.
		int size = (int) (circleSize * displayDensity);
		
		Bitmap label = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		
		// draw bg circle
		textPaint.setColor(context.getResources().getColor(R.color.label_circle));
		textPaint.setStyle(Paint.Style.FILL);
		Canvas canvas = new Canvas(label);
		canvas.drawCircle(size/2, size/2, size/2, textPaint);
		
		// draw label text
		textPaint.setColor(
				context.getResources().getColor(
						R.color.map_color_lightText));
		
		// Integer division: with a 50 px bitmap and 22 px of text, x = 25 - 11 = 14. Both branches
		// then shift it left by a quarter of the density, giving 13.5 at density 2.
		float x = label.getWidth() / 2 - width / 2;
		if (text.equals("A"))
			x = x - displayDensity * .25f;
		else
			// manual correction
			x = x - displayDensity * .25f;
			
		// Baseline at half the height plus half the text size, raised by 3 dp. At density 2 that
		// is 25 + 18 - 6 = 37.
		float y = label.getHeight() / 2 + textSize / 2 - 
				3 * displayDensity;
		canvas.drawText(text, x, y, textPaint);
		
		return label;
	}
	
	/**
	 * Each icon goes through the same steps: parse a drawable into a VectorImage, create an ARGB
	 * bitmap of the target pixel size, and draw the picture scaled into dstRect. A single dstRect
	 * is reset before each draw and then handed to loadPinIcons and loadTrackIcons, which
	 * overwrite it.
	 */
	private void loadIcons()
	{
		// technical math constants
		final float tabIconRatio_A = 26f/34f;
		// At density 2 a 42 px high tab icon is 32 px wide with ratio A and 66 px wide with ratio
		// B, after the casts truncate.
		final float tabIconRatio_B = 52f/33f;
		
		// provide initial 1px boundaries 
		RectF dstRect = new RectF(0,0,1,1);
		
		VectorImageBuilder picLoader;
		VectorImage pic;
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.banner);
		pic = picLoader.build();
		// The bitmap takes the vector's bounds, while the drawing is limited to a 16 dp high area
		// at the top left with the vector's aspect ratio.
		bannerIcon = Bitmap.createBitmap(
				(int)pic.getBounds().width(), (int)pic.getBounds().height(), Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas(bannerIcon);
		
		Picture img = pic.getPicture();		
		// Aspect ratio of the vector itself; for bounds of 200 by 50 and density 2, the drawing is
		// 32 px high and 128 px wide.
		float ratio = pic.getBounds().width() / pic.getBounds().height();
		float height = 16 * displayDensity;
		float width = height * ratio;
		dstRect.set(0,0,width,height);
		canvas.drawPicture(img, dstRect);

		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.a_icon);
		pic = picLoader.build();

		height = 21 * displayDensity;
		width = height * tabIconRatio_A;
		dstRect.set(0,0,width,height);
		tabIconA = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconA);
		canvas.drawPicture(pic.getPicture(), dstRect);
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.b_icon);
		pic = picLoader.build();
		
		// Reuses the width, height and dstRect computed for tabIconA.
		tabIconB = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconB);
		
		img = pic.getPicture();
		
		dstRect.set(0,0,width,height);
		canvas.drawPicture(img, dstRect);
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.c_icon);
		pic = picLoader.build();
		
		// recalculating width
		height = 21 * displayDensity;
		width = height * tabIconRatio_A;
		
		tabIconC = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconC);
		
		img = pic.getPicture();
		
		dstRect.set(0,0,width,height);
		canvas.drawPicture(img, dstRect);


		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_a_icon);
		pic = picLoader.build();
		// recalculating dimensions
		height = 21 * displayDensity;
		// Switches to the wider ratio; D, E and F all share this size and dstRect.
		width = height * tabIconRatio_B;
		dstRect.set(0,0,width,height);
		
		tabIconD = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconD);
		
		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_b_icon);
		pic = picLoader.build();
		
		tabIconE = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconE);
		
		img = pic.getPicture();
		
		canvas.drawPicture(img, dstRect);

		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_c_icon);
		pic = picLoader.build();
		
		tabIconF = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconF);

		img = pic.getPicture();
		
		canvas.drawPicture(img, dstRect);


		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_a_icon);
		pic = picLoader.build();
		
		tabIconG = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconG);

		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_b_icon);
		pic = picLoader.build();
		
		tabIconH = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconH);

		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);

		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_c_icon);
		pic = picLoader.build();
		
		tabIconI = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tabIconI);

		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);

		
		// load zoom buttons
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.zoom_plus);
		pic = picLoader.build();
		zoomInIcon = Bitmap.createBitmap((int)(20 * displayDensity), 
										 (int)(20 * displayDensity), 
										 Bitmap.Config.ARGB_8888);
		// The rectangle is taken from the truncated bitmap size, so the drawing fills the bitmap
		// exactly.
		dstRect.set(0, 0, zoomInIcon.getWidth(), zoomInIcon.getHeight());
		canvas = new Canvas(zoomInIcon);
		img = pic.getPicture();
		canvas.drawPicture(img, dstRect);

		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.zoom_minus);
		pic = picLoader.build();
		zoomOutIcon = Bitmap.createBitmap((int)(18 * displayDensity), 
										  (int)(18 * displayDensity), 
										  Bitmap.Config.ARGB_8888);
		dstRect.set(0, 0, zoomOutIcon.getWidth(), zoomOutIcon.getHeight());
		canvas = new Canvas(zoomOutIcon);
		img = pic.getPicture();
		canvas.drawPicture(img, dstRect);


		
		// load locate BG
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.locate_bg);
		pic = picLoader.build();
		locateIcon = Bitmap.createBitmap((int)(30 * displayDensity), 
										 (int)(30 * displayDensity), 
										 Bitmap.Config.ARGB_8888);
		dstRect.set(0, 0, locateIcon.getWidth(), locateIcon.getHeight());
		// Inset 8 dp on each side: at density 2 the 60 px bitmap holds the drawing in a 28 px
		// square starting at 16 px.
		dstRect.inset(8*displayDensity, 8*displayDensity);
		canvas = new Canvas(locateIcon);
		img = pic.getPicture();
		canvas.drawPicture(img, dstRect);

		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.locate_bg_alt);
		pic = picLoader.build();
		locateAltIcon = Bitmap.createBitmap((int)(30 * displayDensity), 
										 (int)(30 * displayDensity), 
										 Bitmap.Config.ARGB_8888);
		// Reuses the inset rectangle from locateIcon, so both locate drawings sit in the same
		// place.
		canvas = new Canvas(locateAltIcon);
		img = pic.getPicture();
		canvas.drawPicture(img, dstRect);

		
		// load GPS position indicator
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.position_loc);
		pic = picLoader.build();
		// The rectangle is set first, and the bitmap size is taken from it.
		dstRect.set(0, 0, 22 * displayDensity, 22 * displayDensity);
		gpsIcon = Bitmap.createBitmap((int)dstRect.width(), (int)dstRect.height(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(gpsIcon);
		img = pic.getPicture();
		canvas.drawPicture(img, dstRect);
		
		// load pin icons
		this.loadPinIcons(pic, dstRect);

		// load track icons
		this.loadTrackIcons(dstRect);

		// load layer icons
		this.loadLayerIcons();
		
		// load badge icons
		this.loadBadgeIcons();
		
	}

	/**
	 * Builds track markers by drawing a frame over the whole trackWidth by trackHeight bitmap and
	 * a smaller glyph centered horizontally 3 dp below the top. The base icons each use their own
	 * frame with iconRect; the level icons share one frame and use levelRect. At density 2 the
	 * track icons are 46 by 70 px.
	 */
	private void loadTrackIcons(RectF dstRect)
	{
		final int trackHeight = (int)(35 * displayDensity);
		final int trackWidth = (int)((40.0f/60.0f) * trackHeight);

		final int wpIconHeight = (int)(17 * displayDensity);
		final int wpIconWidth = (int)((26.0f/34.0f) * wpIconHeight);
		
		final int wpLevelIconHeight = (int)(13 * displayDensity);
		final int wpLevelIconWidth = (int)((52.0f/33.0f) * wpLevelIconHeight);
		
		RectF iconRect = new RectF(0,0,wpIconWidth,wpIconHeight);
		// Integer halves: at density 2 the 26 by 34 px glyph is placed at (46/2) - (26/2) = 10 px
		// from the left and 6 px from the top.
		iconRect.offset(trackWidth/2 - wpIconWidth/2, 3*displayDensity);

		RectF levelRect = new RectF(0,0,wpLevelIconWidth,wpLevelIconHeight);
		// At density 2 the level glyph is 40 by 26 px and sits 23 - 20 = 3 px from the left.
		levelRect.offset(trackWidth/2 - wpLevelIconWidth/2, 3*displayDensity);
		
		// bounds of the full size track icons
		dstRect.set(0,0,trackWidth,trackHeight);
		
		VectorImageBuilder topTrackLoader = 
				new VectorImageBuilder().readFromResource(context.getResources(), R.drawable.wn_frame_blue);
		VectorImage topTrack = topTrackLoader.build();		

		VectorImageBuilder waypointA = 
				new VectorImageBuilder().readFromResource(context.getResources(), R.drawable.glyph_bus);

		trackBaseA = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(trackBaseA);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
		canvas.drawPicture(waypointA.build().getPicture(), iconRect);
				
		topTrackLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.fl_frame_orange);
		topTrack = topTrackLoader.build();		

		VectorImageBuilder waypointB = 
				new VectorImageBuilder().readFromResource(context.getResources(), R.drawable.glyph_tram);

		trackBaseB = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(trackBaseB);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
		canvas.drawPicture(waypointB.build().getPicture(), iconRect);
		
		topTrackLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.fl_frame_purple);
		topTrack = topTrackLoader.build();		

		VectorImageBuilder waypointC = 
				new VectorImageBuilder().readFromResource(context.getResources(), R.drawable.glyph_trolley);
		
		trackBaseC = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(trackBaseC);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
		canvas.drawPicture(waypointC.build().getPicture(), iconRect);
		
		// get level icons
		topTrackLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.frame_width_blue);
		topTrack = topTrackLoader.build();
		waypointA = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_grey_level_A);
		
		// All three level icons draw the same frame picture; only the glyph drawable changes
		// between them.
		trackLevelA = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(trackLevelA);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
		canvas.drawPicture(waypointA.build().getPicture(), levelRect);

		trackLevelB = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(trackLevelB);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
		waypointA = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_grey_level_B);
		canvas.drawPicture(waypointA.build().getPicture(), levelRect);

		trackLevelC = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(trackLevelC);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
		waypointA = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_grey_level_C);
		canvas.drawPicture(waypointA.build().getPicture(), levelRect);
		
		
		// create a mask marker
		topTrackLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.wn_frame_mask);
		topTrack = topTrackLoader.build();
		trackMask = Bitmap.createBitmap(trackWidth, trackHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(trackMask);
		canvas.drawPicture(topTrack.getPicture(), dstRect);
	}
	
	/**
	 * Draws four 50 dp square pin layers. Base and halo fill the whole bitmap; the two center
	 * glyphs are drawn into a square inset by 7 dp, so they sit inside the base.
	 */
	private void loadPinIcons(VectorImage pic, RectF dstRect)
	{
		final int size = (int)(50 * displayDensity);	
		dstRect.set(0, 0, size, size);
		
		VectorImageBuilder picLoader;
		Picture img;
		Canvas canvas;
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.pin_base);
		pic = picLoader.build();
		
		pinBaseIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(pinBaseIcon);
		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);
		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.pin_halo);
		pic = picLoader.build();
		
		pinHaloIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(pinHaloIcon);
		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);

		// At density 2 this shrinks the 100 px square to a 72 px square starting at 14 px, and the
		// rectangle stays shrunk for both center icons.
		dstRect.inset(7*displayDensity, 7*displayDensity);		
		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.pin_center_menu);
		pic = picLoader.build();
		
		pinCenterA = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(pinCenterA);
		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);

		picLoader = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.pin_center_location);
		pic = picLoader.build();
		
		pinCenterB = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(pinCenterB);
		img = pic.getPicture();

		canvas.drawPicture(img, dstRect);
	}
	
	/**
	 * Badge heights are derived from widths and fixed ratios. At density 2 the large badge is 100
	 * by 184 px and the small one 24 by 44 px after truncation.
	 */
	private void loadBadgeIcons()
	{
		final float bigBadgeWidth = 50*displayDensity;
		final float bigBadgeHeight = (float)(bigBadgeWidth / (26.0/48.0));
		
		final float smallBadgeWidth = 12*displayDensity;
		final float smallBadgeHeight = (float)(smallBadgeWidth / (34.0/63.0));
		
		RectF dstRect = new RectF();
		VectorImage pic;
		Canvas canvas;

		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.badge_large).build();
		
		dstRect.set(0f, 0f, bigBadgeWidth, bigBadgeHeight);
		cityBadgeLarge = Bitmap.createBitmap((int)bigBadgeWidth, (int)bigBadgeHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(cityBadgeLarge);
		canvas.drawPicture(pic.getPicture(), dstRect);

		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.badge_small).build();
		dstRect.set(0f, 0f, smallBadgeWidth, smallBadgeHeight);
		cityBadgeSmall = Bitmap.createBitmap((int)smallBadgeWidth, (int)smallBadgeHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(cityBadgeSmall);
		canvas.drawPicture(pic.getPicture(), dstRect);
		
	}
	
	
	/**
	 * Draws the three layer icons and their mask into 30 dp squares, then the side panel at full
	 * height and a fixed fraction of the width. At density 2 the squares are 60 px and the side
	 * icon is 34 by 60 px.
	 */
	private void loadLayerIcons()
	{
		VectorImage pic;
		Canvas canvas;
		
		final int size = (int)(30 * displayDensity);
		RectF dstRect = new RectF(0,0,size,size);
		
		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.layer_icon_a).build();
		layerIconA = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(layerIconA);
		canvas.drawPicture(pic.getPicture(), dstRect);

		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.layer_icon_b).build();
		layerIconB = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(layerIconB);
		canvas.drawPicture(pic.getPicture(), dstRect);

		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.layer_icon_c).build();
		layerIconC = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(layerIconC);
		canvas.drawPicture(pic.getPicture(), dstRect);

		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.layer_icon_mask).build();
		layerMaskIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(layerMaskIcon);
		canvas.drawPicture(pic.getPicture(), dstRect);

		// At density 2 the width is 34.28 px, and the bitmap below truncates it to 34.
		float width = 0.5714286f * size;
		dstRect.set(0, 0, width, size);
		pic = new VectorImageBuilder().readFromResource(
				context.getResources(), R.drawable.side_panel).build();
		sideIcon = Bitmap.createBitmap((int)dstRect.width(), (int)dstRect.height(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(sideIcon);
		canvas.drawPicture(pic.getPicture(), dstRect);
	}
	
}
