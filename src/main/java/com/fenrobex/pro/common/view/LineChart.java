/*
 * Draws a blood-sugar line chart on a custom View: setData remaps and sorts readings and fixes the
 * vertical value range, and onDraw lays out axes and threshold lines before plotting the points.
 * Each reading goes into one of nine evenly spaced columns chosen by its type, and its height
 * comes from its value scaled between min and max. drawFrame must run before drawChartLine in each
 * pass, because it recomputes the layout fields (XStart, YStart, XCood and the rest) that the
 * point math reads. Layout is rebuilt from the current width and height on every draw, so size
 * changes need no extra handling.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Layout state is kept in package-visible fields that drawFrame writes and the calculate methods
 * read, so those methods return stale or zero coordinates if called before the first draw.
 */
public class LineChart extends View {
	private Paint framePaint;
	private Paint shaderPaint;
	private Paint textPaint;
	private Paint linePaint;
	private Path shadowPath;
	private List<SugarValueBean> list;
	private float maxValue;
	private float minValue;
	/**
	 * Upper and lower thresholds; they pick the marker image and place the two dashed reference
	 * lines, and setData overwrites them.
	 */
	private float highValue = 6.1f;
	private float lowValue = 3.9f;
	/**
	 * Nine column labels indexed by the remapped type, one per entry of XCood.
	 */
	private String[] TYPE = { "凌晨", "空腹", "早后", "午前", "午后", "晚前", "晚后",
			"睡前", "随机" };

	/**
	 * Plotted points keyed 0..n-1 in list order, each holding {x, y, type, value}.
	 */
	private SparseArray<float[]> points = new SparseArray<float[]>();
	/**
	 * Base sizes before scaling by AppUtil.getRatio in init; for example a ratio of 1.5 turns 23
	 * into 35 and 3 into 5 after rounding.
	 */
	private int TEXT_SIZE = 23;
	private int LINE_WIDTH = 3;
	private static final int YDIVIDE = 6;
	private static final int XDIVIDE = 9;
	/**
	 * Only margin is initialized here; marginInPx is derived from it in init through
	 * ScreenUtil.dip2px.
	 */
	private int marginInPx,margin = 5;
	/**
	 * Current axis range used by calculateHeight; stays 10 to 0 until setData replaces it.
	 */
	private float max = 10.0f, min = 0.0f;
	int viewHeight,viewWidth,textDashHeight,textHeight;
	/**
	 * YStart is the bottom (larger pixel y) and YEnd the top of the plot area, so YLength is
	 * positive.
	 */
	int YStart, YEnd, XStart, XEnd, YLength, XLength;
	float Xoffset;

	private int highImg,lowImg,normalImg;
	private int COLOR_HIGH,COLOR_LOW,COLOR_DASHLINE,COLOR_REALLINE,COLOR_TEXT;
	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LineChart(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		highImg = R.drawable.sugar_high_bg;
		lowImg = R.drawable.sugar_low_bg;
		normalImg = R.drawable.sugar_normal_bg;
		
		COLOR_HIGH = context.getResources().getColor(R.color.color_sugar_standard_high);
		COLOR_LOW = context.getResources().getColor(R.color.color_sugar_standard_low);
		COLOR_DASHLINE = context.getResources().getColor(R.color.color_sugar_standard_dashline);
		COLOR_REALLINE = context.getResources().getColor(R.color.black_60);
		COLOR_TEXT = context.getResources().getColor(R.color.black_60);
		
		marginInPx = ScreenUtil.dip2px(margin);
		float f = AppUtil.getRatio(context);
		TEXT_SIZE = Math.round(TEXT_SIZE * f);
		LINE_WIDTH = Math.round(LINE_WIDTH * f);
	}

	/**
	 * Mutates the caller's beans and sorts the caller's list in place, then keeps that same list
	 * for drawing; call invalidate afterwards to see the change.
	 */
	public void setData(List<SugarValueBean> datalist, float highValue, float lowValue) {
		for (int i = 0; i < datalist.size(); i++) {
			Integer integer = datalist.get(i).getType();
			if(integer == null) {
				integer = 0;
			}
			// Types 0 to 6 shift up by one, 7 wraps to 0, and 8 or more stay unchanged, so a null
			// becomes 0 and then 1.
			if (integer < 8) {
				if(integer == 7) {
					integer= 0;
				}else{
					integer = integer+1;
				}
			}
			datalist.get(i).setType(integer);
		}
		MyUtil.showLog("setData 源数据  " + datalist.toString());
		// Orders by remapped type, and within the same type by the time string's natural order,
		// which sets the order points are joined in.
		Collections.sort(datalist, new Comparator<SugarValueBean>() {
			@Override
			public int compare(SugarValueBean lhs, SugarValueBean rhs) {
				int c = lhs.getType().compareTo(rhs.getType());
				if (c == 0) {
					c = lhs.getTime().compareTo(rhs.getTime());
				}
				return c;
			}
		});
		this.list = datalist;
		this.highValue = highValue;
		this.lowValue = lowValue;
		// getMax and getMin read this.list, so the assignment above must come first; values 5.3
		// and 8.7 give ceil(8.9)=9 and floor(5.1)=5.
		maxValue = (float) Math.ceil(getMax());
		minValue = (float) Math.floor(getMin());

		// Equal bounds would make calculateHeight divide by zero; they can meet only through
		// clamping, for example when all values are at least 25.2 both become 25, and then only
		// max is raised.
		if(maxValue != minValue){
			this.max = maxValue;
			this.min = minValue;
		}else if (maxValue > max){
			this.max = maxValue;
		}

		MyUtil.showLog(" LineChart setData 排序后  list " + list.toString() + " max = " + max + " min = " + min);
	}

	/**
	 * Returns the smallest value minus 0.2 of headroom, clamped at 0; an empty or null list gives
	 * 0.
	 */
	private float getMin() {
		if (list == null || list.size() == 0) {
			return 0.0f;
		}
		float beMinValue = list.get(0).getValue();
		for (int i = 0; i < list.size(); i++) {
			if (beMinValue > list.get(i).getValue()) {
				beMinValue = list.get(i).getValue();
			}
		}
		beMinValue = beMinValue - 0.2f;
		if(beMinValue < 0){
			beMinValue = 0.0f;
		}
		return beMinValue;
	}

	/**
	 * Returns the largest value plus 0.2 of headroom, capped at 25; an empty or null list gives
	 * 10.
	 */
	private float getMax() {
		if (list == null || list.size() == 0) {
			return 10.0f;
		}
		float beMaxValue = list.get(0).getValue();
		for (int i = 0; i < list.size(); i++) {
			if (beMaxValue < list.get(i).getValue()) {
				beMaxValue = list.get(i).getValue();
			}
		}
		beMaxValue = beMaxValue + 0.2f;
		if(beMaxValue > 25){
			beMaxValue = 25.0f;
		}
		return beMaxValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();

		drawFrame(canvas);
		drawChartLine(canvas);
	}

	private float[] yLoc = new float[YDIVIDE + 1];
	private float[] yValue = new float[YDIVIDE + 1];
	float[] XCood = new float[XDIVIDE];

	/**
	 * 绘制框架
	 * @param canvas 画布
	 */
	private void drawFrame(Canvas canvas) {
		// Integer math on the stroke width: a LINE_WIDTH of 3 gives 3*3/4 = 2.
		framePaint = new Paint();
		framePaint.setAntiAlias(true);
		framePaint.setStrokeWidth(LINE_WIDTH * 3 / 4);
		framePaint.setColor(COLOR_TEXT);
		framePaint.setStyle(Paint.Style.FILL);
		framePaint.setTextSize(TEXT_SIZE);

		// Width of a four-character label reserves room for Y labels on the left and threshold
		// labels on the right.
		float maxLength = framePaint.measureText("00.0");
		XStart = (int) (marginInPx * 2 + maxLength);
		XEnd = (int) (viewWidth - marginInPx * 2 - maxLength);
		XLength = XEnd - XStart;

		Xoffset = maxLength * 3 / 4;

		// The plot's bottom sits 1.5 margins above the view bottom; the top leaves space above for
		// the label row and top dashed line.
		YStart = (int) (viewHeight - marginInPx * 1.5f);
		YEnd = (int) (marginInPx * 6 + maxLength / 3);
		YLength = YStart - YEnd;

		// Label row positions above the plot: the dashed line is three margins above YEnd and the
		// text one margin higher.
		textDashHeight = YEnd - marginInPx * 3;
		textHeight = textDashHeight - marginInPx;

		// Seven Y ticks split the range into six steps; min 5 and max 9 give steps of about 0.667
		// and ticks 5.0, 5.7, 6.3, 7.0 and so on.
		float scale = (max - min) / (YDIVIDE*1.0f);
		MyUtil.showLog("", "max " + max + " min = " + min + " " + scale + " Y轴 总长度  " + YLength);
		
		for (int i = 0; i < yLoc.length; i++) {
			yValue[i] = Float.valueOf(StringUtil.formatnum(min + i * scale,".0f"));

			// Half a margin lower so each label's baseline sits near its grid height.
			yLoc[i] = calculateHeight(yValue[i]) + marginInPx/2;
			MyUtil.showLog("", "i = " + i + " 坐标  " + yLoc[i] + " 值  " + yValue[i]);
		}

		canvas.drawLine(XStart, YStart, XStart, YEnd, framePaint);
		canvas.drawLine(XStart, YStart, XEnd, YStart, framePaint);

		float lowHeight = calculateHeight(lowValue);
		float highHeight = calculateHeight(highValue);
		MyUtil.showLog("LineChart drawFrame 画上下限  lowValue " + lowValue + " highValue " + highValue + " lowHeight = " + lowHeight + " highHeight = " + highHeight + " YStart = " + YStart + " YEnd " + YEnd);

		// Larger pixel y is lower, so this draws the low line only when lowValue is not below min;
		// the next check draws the high line only when highValue is not above max.
		if(lowHeight <= YStart){
			drawText(canvas, String.valueOf(lowValue), XEnd, lowHeight + 10, framePaint);
			drawDashLine(XStart, lowHeight, XEnd, lowHeight, framePaint,COLOR_LOW, canvas);
		}
		if(highHeight >= YEnd){
			drawText(canvas, String.valueOf(highValue), XEnd, highHeight + 10, framePaint);
			drawDashLine(XStart, highHeight, XEnd, highHeight, framePaint,COLOR_HIGH, canvas);
		}

		// Slot i is centered at XStart + (i + 0.5) * XLength / 9; XCood stores it less Xoffset,
		// which calculateWidth2 adds back, so XStart 60 and XLength 900 put type 2 at x = 310.
		float average = XLength / (XDIVIDE * 1.0f);
		for (int i = 0; i < XDIVIDE; i++) {
			XCood[i] = XStart - Xoffset + (i + 0.5f) * average;
		}
		for (int i = 0; i < yLoc.length; i++) {
			drawText(canvas, String.valueOf(yValue[i]), XStart
					- framePaint.measureText(String.valueOf(yValue[i]))
					- marginInPx, yLoc[i], framePaint);
		}
	}

	/**
	 * 绘制线条
	 * @param canvas 画布
	 */
	private void drawChartLine(Canvas canvas) {
		if (list == null || list.size() == 0) {
			return;
		}
		// 点按顺序连续编号，跳过值为0的记录
		points.clear();
		for (int i = 0; i < list.size(); i++) {
			// Zero values are skipped, and the SparseArray key is its current size so keys stay
			// contiguous for the index-based loops below.
			if(list.get(i).getValue() != 0){
				MyUtil.showLog("计算坐标   i = " + i + " X轴 " + calculateWidth(list.get(i)) + " calculatewidth2  " + calculateWidth2(list.get(i)) + "  Y轴  " + calculateHeight(list.get(i).getValue()));
				points.append(points.size(), new float[] { calculateWidth2(list.get(i)),
						calculateHeight(list.get(i).getValue()),
						list.get(i).getType(), list.get(i).getValue() });
			}
		}
		// If every value was zero nothing is drawn, not even the top dashed line.
		if(points.size() == 0){
			return;
		}
		// 绘制顶部的虚线
		drawDashLine(XStart, textDashHeight + 3, XEnd, textDashHeight + 3, framePaint, COLOR_TEXT, canvas);

		textPaint = new Paint();
		textPaint.setColor(COLOR_TEXT);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(TEXT_SIZE);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth((float) LINE_WIDTH); // 设置折线的宽度
		linePaint.setColor(COLOR_REALLINE);

		// A single point gets only a marker, a dashed drop line and a label, with the label half a
		// margin below textHeight instead of one margin above it.
		if (points.size() == 1) {
			int img = normalImg;
			 img = getImgResByValue(points.get(0)[3],(int)points.get(0)[2]);
			Bitmap bmp_sugarValue = BitmapFactory.decodeResource(
					getResources(), img);
			// 绘制虚线
			drawDashLine(points.get(0)[0], points.get(0)[1] - bmp_sugarValue.getHeight(), points.get(0)[0],
					textHeight, linePaint, COLOR_DASHLINE, canvas);
			// 绘制文字
			drawText(canvas, TYPE[(int) points.get(0)[2]], points.get(0)[0]
					- textPaint.measureText(TYPE[(int) points.get(0)[2]]) / 2,
					textHeight + marginInPx / 2, textPaint);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			canvas.drawBitmap(bmp_sugarValue, points.get(0)[0] -
					bmp_sugarValue.getWidth() / 2, points.get(0)[1] -
					bmp_sugarValue.getHeight() / 2, paint);
		} else {
			// Vertical gradient spanning the full view height, fading from more to less opaque
			// grey toward the bottom.
			Shader shader = new LinearGradient(0, 0, 0, getHeight(), new int[]{
					Color.argb(205, 222, 222, 222), Color.argb(105, 222, 222, 222), Color.argb(30, 222, 222, 222)
			}, null, Shader.TileMode.CLAMP);
			shaderPaint = new Paint();
			shaderPaint.setAntiAlias(true);
			shaderPaint.setShader(shader);
			shaderPaint.setStrokeWidth(2);
			shadowPath = new Path();

			// Traces the polyline and builds a closed shadow path from YStart at the first x,
			// through every point, down to YStart at the last x; the fill is drawn once, when the
			// last segment is reached.
			for (int i = 0; i < points.size() - 1; i++) {
				if (i == 0) {
					shadowPath.moveTo(points.get(i)[0], YStart);
				}
				shadowPath.lineTo(points.get(i)[0], points.get(i)[1]);
				if (i == points.size() - 2) {
					shadowPath.lineTo(points.get(i)[0], points.get(i)[1]);
					shadowPath.lineTo(points.get(i+1)[0], points.get(i+1)[1]);
					shadowPath.lineTo(points.get(i+1)[0], YStart);
					shadowPath.close();
					canvas.drawPath(shadowPath, shaderPaint);
				}
				canvas.drawLine(points.get(i)[0], points.get(i)[1],
						points.get(i + 1)[0], points.get(i + 1)[1], linePaint);
			}

			// Runs in a second pass so markers sit above lines and fill; the final point has no
			// iteration of its own and is drawn in the i == size-2 branch.
			for (int i = 0; i < points.size()-1; i++) {
				int img = normalImg;
				 img = getImgResByValue(points.get(i)[3],(int)points.get(i)[2]);
				Bitmap bmp_sugarValue = BitmapFactory.decodeResource(
						getResources(), img);
				// 绘制虚线
				drawDashLine(points.get(i)[0], points.get(i)[1] - bmp_sugarValue.getHeight(), points.get(i)[0],
						textHeight, linePaint, COLOR_DASHLINE, canvas);

				// 绘制文字
				drawText(canvas, TYPE[(int) points.get(i)[2]], points.get(i)[0]
						- textPaint.measureText(TYPE[(int) points.get(i)[2]]) / 2,
						textHeight - marginInPx, textPaint);


				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2);
				canvas.drawBitmap(bmp_sugarValue, points.get(i)[0] -
						bmp_sugarValue.getWidth() / 2, points.get(i)[1] -
						bmp_sugarValue.getHeight() / 2, paint);

				if(i == points.size()-2){
					img = getImgResByValue(points.get(i+1)[3],(int)points.get(i+1)[2]);
					Bitmap bmp_sugarValueNext = BitmapFactory.decodeResource(
							getResources(), img);
					drawDashLine(points.get(i+1)[0], points.get(i+1)[1] - bmp_sugarValue.getHeight(), points.get(i+1)[0],
							textHeight, linePaint, COLOR_DASHLINE, canvas);

					// 绘制文字
					drawText(canvas, TYPE[(int) points.get(i+1)[2]], points.get(i+1)[0]
							- textPaint.measureText(TYPE[(int) points.get(i+1)[2]]) / 2,
							textHeight - marginInPx, textPaint);
					canvas.drawBitmap(bmp_sugarValueNext, points.get(i+1)[0] -
							bmp_sugarValueNext.getWidth() / 2, points.get(i+1)[1] -
							bmp_sugarValueNext.getHeight() / 2, paint);
				}
			}
		}
	}

	/**
	 * Only types below 8 are graded against the thresholds; type 8 and above always get the normal
	 * image, and a value equal to a threshold counts as outside it.
	 */
	private int getImgResByValue(float value,int type){
		int imgResByValue = normalImg;
		if (type < 8) {
				if (value >= highValue) {
					imgResByValue = highImg;
				} else if (value <= lowValue) {
					imgResByValue = lowImg;
				}
		}
		return imgResByValue;
	}
	/**
	 * 绘制虚线
	 */
	private void drawDashLine(float startx, float starty, float endx,
			float endy, Paint p, int color, Canvas canvas) {
		Path path = new Path();
		path.moveTo(startx, starty);
		path.lineTo(endx, endy);
		DashPathEffect pathEffect = new DashPathEffect(new float[] { 5, 5, 5,
				5 }, 2); // 5是虚线的宽度，5是虚线间的距离，
		// Works on a copy so the caller's paint keeps no dash effect, colour or stroke style.
		Paint paint = new Paint(p);
		paint.setPathEffect(pathEffect);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}

	/**
	 * 绘制文字
	 */
	private void drawText(Canvas canvas, String text, float x, float y,
			Paint p) {
		// Resets the given paint to fill style and text colour, so it changes that paint object
		// for later use as well.
		p.setStyle(Paint.Style.FILL);
		p.setColor(COLOR_TEXT);
		canvas.drawText(text, x, y, p);
	}

	/**
	 * 计算X轴的坐标值
	 */
	private float calculateWidth(SugarValueBean bean) {
		// Places a point by clock time rather than type: each of the first eight columns covers
		// three hours, and an empty time maps to x = 0.
		String time = bean.getTime();
		if(TextUtils.isEmpty(time)){
			return 0;
		}
		time = TimeUtil.getInstance().formatTime(time);
		float itemWidth = XLength / (XDIVIDE - 1f);
		String split[] = time.split(":");
		Integer integer = Integer.valueOf(split[0]);
		// For 13:30, slot 4 is chosen and 30 + (13 - 12) * 60 = 90 minutes give 90 / 180 = half an
		// item width past that slot's center.
		int i = integer.intValue() / 3;
		float offset = XCood[i] + Xoffset + (Integer.valueOf(split[1]) + (integer.intValue() - i * 3) * 60f) / 180f * itemWidth;
		return offset;
	}

	private float calculateWidth2(SugarValueBean bean) {
		// Indexes XCood directly by the remapped type, so it depends on setData having mapped
		// types into 0 to 8.
		return XCood[bean.getType()] + Xoffset;
	}

	private float calculateHeight(float value) {
		// Linear map with min at YStart and max at YEnd; with min 5, max 9, YStart 500 and YLength
		// 400, the value 7 lands at y = 300.
		float y = YStart - (value-min)/(max-min) * YLength;
		return y;
	}
	private boolean isValueValid(float value){
		// Both bounds are inclusive, so a value equal to either threshold counts as valid.
		if (value <= highValue && value >= lowValue) {
			return true;
		}
		return false;
	}
}
