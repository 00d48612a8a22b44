/*
 * Image view that draws its drawable clipped to a circle, centred in the padded area, with an
 * optional border ring and background fill. Setting an image turns the drawable into sourceBitmap,
 * and updateShader then rebuilds a clamped BitmapShader, the three paints, the outer and inner
 * circle rectangles with their radii, and the center-crop shader matrix. Size, padding, border
 * width and overlay changes run updateShader again; calls that arrive before init has run are
 * deferred through pendingSetup. onDraw paints from this cached state, touches count only inside
 * the circle, the scale type is fixed to CENTER_CROP, and with the circular transform disabled the
 * plain ImageView drawing is used.
 */
package sk.beltaro.utils.components;


import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import sk.beltaro.reminder.R;

public class CircleImageView extends AppCompatImageView {

	/**
	 * Format of bitmaps rendered from drawables that are not BitmapDrawables.
	 */
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
	/**
	 * Square the image circle fills; shrunk inside the border unless borderOverlay is set.
	 */
	private final RectF innerRect = new RectF();
	/**
	 * Largest square that fits the padded area; the border circle and the outline are based on it.
	 */
	private final RectF outerRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Paint fillPaint = new Paint();
	private int bitmapHeight;

	private int bitmapWidth;
	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private Bitmap sourceBitmap;
	private BitmapShader bitmapShader;

	private float outerRadius;
	private ColorFilter colorFilter;

	/**
	 * Set by init. Until then updateShader only records pendingSetup, and init replays it once.
	 */
	private boolean setupComplete;
	private float innerRadius;
	private boolean disableCircularTransform;
	private boolean pendingSetup;
	private int circleBackgroundColor = Color.TRANSPARENT;
	private boolean borderOverlay;

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Border width defaults to 0 (no ring), color to black, overlay off, background
		// transparent.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		this.borderWidth = attributes.getDimensionPixelSize(R.styleable.CircleImageView_civBorderWidth, 0);
		this.borderColor = attributes.getColor(R.styleable.CircleImageView_civBorderColor, Color.BLACK);
		this.borderOverlay = attributes.getBoolean(R.styleable.CircleImageView_civBorderOverlay, false);
		this.circleBackgroundColor = attributes.getColor(R.styleable.CircleImageView_civCircleBackgroundColor, Color.TRANSPARENT);
		attributes.recycle();
		init();
	}

	private void applyColorFilter() {
		bitmapPaint.setColorFilter(colorFilter);
	}

	private RectF calculateDrawableRect() {
		// Largest square centred in the padded area. Example: 200x100 with no padding gives size
		// 100 and the rect (50, 0, 150, 100).
		int availableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
		int availableHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
		int size = Math.min(availableWidth, availableHeight);
		float left = getPaddingLeft() + (availableWidth - size) / 2f;
		float top = getPaddingTop() + (availableHeight - size) / 2f;
		return new RectF(left, top, left + size, top + size);
	}

	/**
	 * A BitmapDrawable yields its own bitmap. A ColorDrawable is painted into a 2x2 bitmap, and
	 * other drawables are painted at their intrinsic size. A drawable without intrinsic size makes
	 * createBitmap throw, which yields null, so nothing is drawn.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			Bitmap bitmap;
			if (drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean isPointInCircle(float x, float y) {
		// Compares squared distance with the squared outer radius, so no square root is needed.
		return Math.pow(x - outerRect.centerX(), 2) + Math.pow(y - outerRect.centerY(), 2) <= Math.pow(outerRadius, 2);
	}

	private void init() {
		// Calls the superclass directly, because this class's setScaleType only validates and
		// never passes the value on.
		super.setScaleType(DEFAULT_SCALE_TYPE);
		setupComplete = true;
		// The outline is a rounded rect whose radius is half its width, which gives a circle for
		// shadows and clipping.
		setOutlineProvider(new CircleOutlineProvider());
		if (pendingSetup) {
			updateShader();
			pendingSetup = false;
		}
	}

	private void updateSourceBitmap() {
		// Dropping the bitmap makes onDraw fall back to the superclass drawing.
		if (disableCircularTransform) {
			sourceBitmap = null;
		} else {
			sourceBitmap = drawableToBitmap(this.getDrawable());
		}
		updateShader();
	}

	public static boolean isSdkAtLeast(int sdkInt) {
		return android.os.Build.VERSION.SDK_INT >= sdkInt;
	}

	private void updateShader() {
		if (!setupComplete) {
			pendingSetup = true;
			return;
		}
		// Before layout both sides are 0. Nothing can be measured yet, and onSizeChanged calls
		// this again.
		if (getWidth() == 0 && getHeight() == 0) {
			return;
		}
		if (sourceBitmap == null) {
			// Without a bitmap only a redraw is requested; onDraw then draws nothing.
			invalidate();
			return;
		}
		bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(bitmapShader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(circleBackgroundColor);

		bitmapHeight = sourceBitmap.getHeight();
		bitmapWidth = sourceBitmap.getWidth();

		outerRect.set(calculateDrawableRect());

		// The stroke is centred on the circle, so subtracting the border width keeps it inside the
		// rect. Example: 100x100 with border 10 gives radius 45, and the ring spans 40 to 50 from
		// the centre.
		outerRadius = Math.min((outerRect.height() - borderWidth) / 2f, (outerRect.width() - borderWidth) / 2f);

		innerRect.set(outerRect);
		if (!borderOverlay && (borderWidth > 0)) {
			// Insetting by one pixel less than the border makes the image overlap the ring by one
			// pixel. Example: 100 square, border 10 gives an 82 square and inner radius 41,
			// against the ring's inner edge at 40.
			innerRect.inset(borderWidth - 1f, borderWidth - 1f);
		}
		innerRadius = Math.min(innerRect.height() / 2f, innerRect.width() / 2f);

		applyColorFilter();
		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		float scale;
		float dx;
		float dy;
		shaderMatrix.set(null);
		// Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
		// height and centred horizontally, otherwise it is scaled to the width. Example: 200x100
		// into 100x100 gives scale 1 and dx −50.
		if ((bitmapWidth * innerRect.height()) > (innerRect.width() * bitmapHeight)) {
			scale = innerRect.height() / bitmapHeight;
			dx = (innerRect.width() - (bitmapWidth * scale)) * 0.5f;
			dy = 0.0f;
		} else {
			scale = innerRect.width() / bitmapWidth;
			dx = 0.0f;
			dy = (innerRect.height() - (bitmapHeight * scale)) * 0.5f;
		}
		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels by adding 0.5 and truncating, then moved to the
		// inner rect's origin.
		shaderMatrix.postTranslate(((int) (dx + 0.5f)) + innerRect.left, ((int) (dy + 0.5f)) + innerRect.top);
		bitmapShader.setLocalMatrix(shaderMatrix);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getCircleBackgroundColor() {
		return circleBackgroundColor;
	}

	@Override
	public ColorFilter getColorFilter() {
		return colorFilter;
	}

	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (disableCircularTransform) {
			super.onDraw(canvas);
			return;
		}

		if (sourceBitmap == null) {
			return;
		}

		// Order matters: fill, then image, then the border ring on top.
		if (circleBackgroundColor != Color.TRANSPARENT) {
			canvas.drawCircle(innerRect.centerX(), innerRect.centerY(), innerRadius, fillPaint);
		}
		canvas.drawCircle(innerRect.centerX(), innerRect.centerY(), innerRadius, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), outerRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size changes every rect and radius, so all geometry is rebuilt.
		updateShader();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the circle return false and never reach the superclass. With the
		// transform off, the whole image is drawn, so the whole view takes touches.
		return (disableCircularTransform || isPointInCircle(event.getX(), event.getY())) && super.onTouchEvent(event);
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		// Only false is accepted, and it is not passed to the superclass.
		if (adjustViewBounds) {
			throw new IllegalArgumentException("adjustViewBounds not supported.");
		}
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}

		this.borderColor = borderColor;
		// Color alone doesn't change geometry, so a redraw suffices. Width and overlay changes
		// below rebuild the shader instead.
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public void setBorderOverlay(boolean borderOverlay) {
		if (borderOverlay == this.borderOverlay) {
			return;
		}

		this.borderOverlay = borderOverlay;
		updateShader();
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		this.borderWidth = borderWidth;
		updateShader();
	}

	public void setCircleBackgroundColor(int circleBackgroundColor) {
		if (circleBackgroundColor == this.circleBackgroundColor) {
			return;
		}

		this.circleBackgroundColor = circleBackgroundColor;
		fillPaint.setColor(circleBackgroundColor);
		invalidate();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.M)
	public void setCircleBackgroundColorResource(int circleBackgroundRes) {
		// Uses the theme-aware getColor from Android 6 on, and the deprecated form before it.
		setCircleBackgroundColor(
				isSdkAtLeast(Build.VERSION_CODES.M) ? getContext().getResources().getColor(circleBackgroundRes, null)
						: getContext().getResources().getColor(circleBackgroundRes));
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Compares by identity, so an equal but distinct filter is still applied.
		if (cf == colorFilter) {
			return;
		}

		colorFilter = cf;
		applyColorFilter();
		invalidate();
	}

	public void setDisableCircularTransformation(boolean disableCircularTransformation) {
		if (disableCircularTransform == disableCircularTransformation) {
			return;
		}

		disableCircularTransform = disableCircularTransformation;
		updateSourceBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Each image setter lets the superclass store the drawable first, then rebuilds
		// sourceBitmap from it.
		super.setImageBitmap(bm);
		updateSourceBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateSourceBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateSourceBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateSourceBitmap();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// Padding moves and resizes the drawing square.
		updateShader();
	}

	@Override
	public void setPaddingRelative(int start, int top, int end, int bottom) {
		super.setPaddingRelative(start, top, end, bottom);
		updateShader();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// CENTER_CROP passes but is not forwarded, since init already set it.
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	private class CircleOutlineProvider extends ViewOutlineProvider {
		@Override
		public void getOutline(View view, Outline outline) {
			Rect rect = new Rect();
			// Before layout outerRect is empty, so the outline is a zero rect.
			outerRect.roundOut(rect);
			outline.setRoundRect(rect, rect.width() / 2.0f);
		}
	}
}
