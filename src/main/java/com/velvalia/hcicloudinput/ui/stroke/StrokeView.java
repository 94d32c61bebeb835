/*
 * Handwriting pad that draws strokes as line segments of varying width and feeds clamped points
 * into the buffer from PointBuffer.getInstance(). The first ACTION_DOWN of a character clears the
 * buffer. Each lift adds a gap and arms writeEndTask, which a new touch within touchTime cancels,
 * so many strokes make one character. When the task runs, the points are copied out, the pad is
 * cleared and the listener gets the array. In full-screen mode (0), the StrokeViewController has
 * the popup updated on the first stroke and restored at the end.
 */
package com.velvalia.hcicloudinput.ui.stroke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;

import java.util.ArrayList;

import unnamed.PointBuffer;
import unnamed.StrokeViewController;

/**
 * 手写板：画出笔迹，把点记入 PointBuffer；第一笔落下时报 onPointTouch，
 * 抬笔后停顿 touchTime 毫秒报 onWriteEnd(点序列)。
 */
public class StrokeView extends View {

	/** 笔形：0 为随速度变细的毛笔，其它值为等宽的钢笔 */
	public int brushMode;
	public int strokeColor = Color.BLACK;
	public float scriptWidth;
	/** 抬笔后等待识别的毫秒数 */
	public int touchTime = 500;
	/**
	 * When this is false, strokes are still recorded and reported, only not drawn.
	 */
	public boolean strokeVisible = true;
	/** 0 为全屏手写（弹出窗），其它为半屏手写板 */
	public int mode;
	public View inputArea;
	public StrokeViewController container;
	public OnStrokeActionListener listener;

	/**
	 * This view clears the buffer at the start and at the end of each character.
	 */
	public final PointBuffer pointBuffer = PointBuffer.getInstance();
	/** 已画的线段：x0, y0, x1, y1, 宽度 */
	public final ArrayList<float[]> segments = new ArrayList<float[]>();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * True from a character's first stroke until clearStrokes. While it is set, a new touch
	 * continues the same character.
	 */
	public boolean writing;
	/**
	 * The previous point and its time: the start of the next segment and the base for the brush
	 * speed.
	 */
	public float lastX;
	public float lastY;
	public long lastTime;

	/** 不用 View.postDelayed：视图尚未挂到窗口时它要等到挂上才跑 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final Runnable writeEndTask = new Runnable() {
		@Override
		public void run() {
			onWriteEnd();
		}
	};

	public StrokeView(Context context) {
		this(context, null);
	}

	public StrokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pen width in pixels until setScriptWidth is called.
		scriptWidth = context.getResources().getDimension(R.dimen.hwr_script_width);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void applyTheme(UITheme theme) {
		// This replaces the transparent background that setup gives mode 0, so the order of the
		// two calls matters.
		setBackgroundColor(getResources().getColor(theme.isBlack() ? R.color.hwr_board_bg_black : R.color.hwr_board_bg_white, null));
	}

	public void setContainer(StrokeViewController container) {
		this.container = container;
	}

	public void setup(int mode, View inputArea) {
		this.mode = mode;
		this.inputArea = inputArea;
		if (mode == 0) {
			// 全屏手写的弹出窗自带半透明背景
			setBackgroundColor(Color.TRANSPARENT);
		}
		// A mode change drops any half-written character without reporting it.
		clearStrokes();
	}

	public void setListener(OnStrokeActionListener listener) {
		this.listener = listener;
	}

	public void setStrokeBrushMode(int brushMode) {
		this.brushMode = brushMode;
	}

	public void setStrokeColor(int color) {
		this.strokeColor = color;
		invalidate();
	}

	public void setStrokeColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		setStrokeColor(Color.parseColor(color));
	}

	/**
	 * Example: a setting of 4 on a density 2.75 screen gives an 11 px pen.
	 */
	public void setScriptWidth(int width) {
		// 设置里的粗细为 dp
		this.scriptWidth = width * getResources().getDisplayMetrics().density;
	}

	/**
	 * Example: a setting of 5 gives 500 ms, while 0 ends the character almost at once after each
	 * lift.
	 */
	public void setTouchTime(int touchTime) {
		// 设置里以 100 毫秒为单位
		this.touchTime = touchTime * 100;
	}

	public void setStrokeVisible(boolean visible) {
		this.strokeVisible = visible;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Cancels a pending end, so a stroke started within touchTime joins the current
				// character.
				handler.removeCallbacks(writeEndTask);
				if (!writing) {
					// 一个字的第一笔
					writing = true;
					pointBuffer.clear();
					if (listener != null) {
						listener.onPointTouch();
					}
					if (mode == 0 && container != null) {
						// 书写时全屏弹出窗盖住整个输入区
						container.updatePopupRect();
					}
				}
				lastX = x;
				lastY = y;
				// Event time is used rather than wall time, so the brush speed uses the same clock
				// as the move samples.
				lastTime = event.getEventTime();
				addPoint(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				// Batched historical samples are replayed in order, so fast strokes keep all their
				// points and speeds.
				for (int i = 0; i < event.getHistorySize(); i++) {
					moveTo(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
				}
				moveTo(x, y, event.getEventTime());
				return true;
			case MotionEvent.ACTION_UP:
				moveTo(x, y, event.getEventTime());
				// addGap separates this stroke's points from the next stroke's.
				pointBuffer.addGap();
				handler.postDelayed(writeEndTask, touchTime);
				return true;
			case MotionEvent.ACTION_CANCEL:
				pointBuffer.addGap();
				// A canceled stroke ends like a lift, but without a final point.
				handler.postDelayed(writeEndTask, touchTime);
				return true;
			default:
				return true;
		}
	}

	public void moveTo(float x, float y, long time) {
		float width = scriptWidth;
		if (brushMode == 0) {
			// 毛笔：越快越细，最细为一半
			float dist = (float) Math.hypot(x - lastX, y - lastY);
			// At least 1 ms, so two samples with the same time do not divide by zero.
			long dt = Math.max(1, time - lastTime);
			float speed = dist / dt;
			// Speed is in px/ms: 0 gives 1.5 times the pen width, 0.5 gives 1 times, and 1 or more
			// gives the 0.5 floor. For example, 20 px in 40 ms on a 10 px pen draws a 10 px
			// segment.
			width = scriptWidth * Math.max(0.5f, 1.5f - speed);
		}
		segments.add(new float[]{lastX, lastY, x, y, width});
		lastX = x;
		lastY = y;
		lastTime = time;
		addPoint(x, y);
		invalidate();
	}

	public void addPoint(float x, float y) {
		// Coordinates are clamped to 0..32767 before the short cast, so points left of or above
		// the view become 0 instead of wrapping.
		pointBuffer.addPoint((short) Math.max(0, Math.min(x, Short.MAX_VALUE)),
				(short) Math.max(0, Math.min(y, Short.MAX_VALUE)));
	}

	public void onWriteEnd() {
		// The points are copied before clearStrokes, which empties the buffer.
		short[] points = pointBuffer.toArray();
		clearStrokes();
		if (mode == 0 && container != null) {
			container.restorePopup();
		}
		if (listener != null) {
			listener.onWriteEnd(points);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!strokeVisible) {
			return;
		}
		paint.setColor(strokeColor);
		// Each segment carries its own width, so the brush taper survives redraws.
		for (float[] s : segments) {
			paint.setStrokeWidth(s[4]);
			canvas.drawLine(s[0], s[1], s[2], s[3], paint);
		}
	}

	public void clearStrokes() {
		// Removing the task here means a cleared pad never reports a late onWriteEnd.
		handler.removeCallbacks(writeEndTask);
		writing = false;
		segments.clear();
		pointBuffer.clear();
		invalidate();
	}

	public void reset() {
		clearStrokes();
	}

	public void release() {
		clearStrokes();
		// The references are dropped after clearing, so later touches still record points but
		// report to no one.
		listener = null;
		container = null;
	}
}
