package garvilix.applock.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 dot grid on which an unlock pattern is drawn. The view is split into
 * nine equal squares, one per dot.
 */
public class LockPatternView extends View {

	private static final int COLOR_DOT = Color.parseColor("#E0E0E0");
	private static final int COLOR_CORRECT = Color.parseColor("#4CAF50");
	private static final int COLOR_WRONG = Color.parseColor("#F44336");

	/** One dot of the grid; instances are cached, so cells compare by identity. */
	public static class Cell {
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();
		void onPatternCleared();
		void onPatternCellAdded(List<Cell> pattern);
		void onPatternDetected(List<Cell> pattern);
	}

	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private OnPatternListener mListener;
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private boolean mInProgress;
	private float mInProgressX, mInProgressY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotPaint.setStyle(Paint.Style.FILL);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** Returns a copy of the cells drawn so far. */
	public List<Cell> getPattern() {
		return new ArrayList<Cell>(mPattern);
	}

	public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
		mPattern.clear();
		mPattern.addAll(pattern);
		setDisplayMode(displayMode);
	}

	public DisplayMode getDisplayMode() {
		return mDisplayMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mInProgress = false;
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			mInProgress = true;
			if (mListener != null) {
				mListener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			mInProgress = false;
			if (mListener != null) {
				if (mPattern.isEmpty()) {
					mListener.onPatternCleared();
				} else {
					mListener.onPatternDetected(getPattern());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			if (mListener != null) {
				mListener.onPatternCleared();
			}
			break;
		default:
			return false;
		}
		mInProgressX = event.getX();
		mInProgressY = event.getY();
		invalidate();
		return true;
	}

	private void addCellAt(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell != null && !mPattern.contains(cell)) {
			mPattern.add(cell);
			if (mListener != null) {
				mListener.onPatternCellAdded(getPattern());
			}
		}
	}

	/** The cell whose centre is within a third of a square's size of (x, y), or null. */
	private Cell cellAt(float x, float y) {
		float w = getWidth() / 3f;
		float h = getHeight() / 3f;
		int column = (int) (x / w);
		int row = (int) (y / h);
		if (x < 0 || y < 0 || column > 2 || row > 2) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		float r = Math.min(w, h) / 3f;
		return dx * dx + dy * dy <= r * r ? Cell.of(row, column) : null;
	}

	private float centerX(int column) {
		return getWidth() / 3f * (column + 0.5f);
	}

	private float centerY(int row) {
		return getHeight() / 3f * (row + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight()) / 3f;
		int color = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		mPath.rewind();
		for (int i = 0; i < mPattern.size(); i++) {
			Cell cell = mPattern.get(i);
			float cx = centerX(cell.getColumn());
			float cy = centerY(cell.getRow());
			if (i == 0) {
				mPath.moveTo(cx, cy);
			} else {
				mPath.lineTo(cx, cy);
			}
		}
		if (mInProgress && !mPattern.isEmpty()) {
			mPath.lineTo(mInProgressX, mInProgressY);
		}
		mPathPaint.setColor(color);
		mPathPaint.setStrokeWidth(size / 12f);
		canvas.drawPath(mPath, mPathPaint);

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean selected = mPattern.contains(Cell.of(row, column));
				mDotPaint.setColor(selected ? color : COLOR_DOT);
				canvas.drawCircle(centerX(column), centerY(row),
						selected ? size / 7f : size / 10f, mDotPaint);
			}
		}
	}
}
