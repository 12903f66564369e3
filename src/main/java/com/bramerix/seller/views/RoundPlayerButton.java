/*
 * Custom view that draws a round play button: an outer circle, an inner white circle leaving a
 * ring, an icon and a duration label near the bottom. While playing, a Handler loop cycles through
 * three frame drawables; otherwise the static play icon is drawn. showPlaying and showStopped set
 * the flag and start or stop the loop. Detaching from the window stops the loop, and reattaching
 * restarts it if playing is still set. setDuration replaces the label with the number followed by
 * a double-quote mark.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bramerix.seller.R;
import com.bramerix.service.utils.MeasureUtils;

public class RoundPlayerButton extends View {

	private Paint outerPaint;

	private Paint innerPaint;

	private Paint fillPaint;

	private TextPaint textPaint;

	public RoundPlayerButton(Context context) {
		this(context, null);
	}

	public RoundPlayerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private int ringWidth;
	private Drawable playIcon;
	private String durationText;
	private int textSize;
	private int textColor = Color.parseColor("#2FB468");

	private Drawable[] frames = new Drawable[3];

	private void init(Context context) {
		float denstiy = context.getResources().getDisplayMetrics().density;
		// The 6dp ring width is converted to pixels, for example 12px at density 2.
		ringWidth = (int) (6 * denstiy);

		// load icon
		playIcon = getResources().getDrawable(R.drawable.btn_play_record_icon);
		frames[0] = getResources().getDrawable(R.drawable.icon_play_record_one);
		frames[1] = getResources().getDrawable(R.drawable.icon_play_record_two);
		frames[2] = getResources().getDrawable(R.drawable.icon_play_record_three);
		// Initial label shown until setDuration is called.
		durationText = "35\"";
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());

		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setColor(Color.parseColor("#59C4C4C4"));

		innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerPaint.setColor(Color.rgb(255, 255, 255));

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		// set icon bounds
		int iconWidth = playIcon.getIntrinsicWidth();
		int iconHeight = playIcon.getIntrinsicHeight();
		// The frames reuse the play icon's size, so they are drawn at the same spot with the same
		// dimensions.
		playIcon.setBounds(0, 0, iconWidth, iconHeight);

		for (int i = 0; i < 3; i++) {
			frames[i].setBounds(0, 0, iconWidth, iconHeight);
		}
	}

	private boolean playing = false;
	private int frameIndex = 0;
	/**
	 * Message 1 redraws, advances the frame 0→1→2→0 and reposts itself after 350ms, a full cycle
	 * every 1050ms. showPlaying sends the first message and sets playing.
	 */
	private Handler animHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The invalidate is posted before frameIndex advances, so the redraw uses whatever
				// index holds when onDraw actually runs.
				postInvalidate();
				frameIndex = (frameIndex + 1) % 3;
				sendEmptyMessageDelayed(1, 350);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// removeMessages comes first so that reattaching never starts a second loop alongside one
		// still queued.
		if (playing) {
			animHandler.removeMessages(1);
			animHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending messages are dropped before detaching, so the loop stops invalidating a view
		// that is off-window.
		animHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int center_x = width / 2;
		int center_y = height / 2;

		// Half the shorter side, so the circle fits views that are not square; the inner circle is
		// ringWidth smaller, which leaves a ring of the outer color.
		int radius = Math.min(width, height) / 2;

		canvas.drawCircle(center_x, center_y, radius, outerPaint);

		int innerRadius = radius - ringWidth;
		canvas.drawCircle(center_x, center_y, innerRadius, innerPaint);

		int playIconWidth = playIcon.getIntrinsicWidth();
		int playIconHeight = playIcon.getIntrinsicHeight();

		// draw icon
		canvas.save();
		// Centres the icon, then nudges it 1dp right and 3dp up.
		canvas.translate(center_x - playIconWidth / 2 + MeasureUtils.dpToPx(getContext(), 1), center_y - playIconHeight / 2 - MeasureUtils.dpToPx(getContext(), 3));

		if (playing) {
			// Clamps the index to 0..2 before it indexes the three-element frames array.
			if (frameIndex < 0) {
				frameIndex = 0;
			}
			if (frameIndex > 2) {
				frameIndex = 2;
			}
			frames[frameIndex].draw(canvas);
		} else {
			playIcon.draw(canvas);
		}

		canvas.restore();

		// calculate text center x
		int textwidth = (int) textPaint.measureText(durationText);
		// The baseline is the circle's bottom minus 1.5 ring widths minus 2dp. Example: 100px square at density 2
		// gives 100 - 18 - 4 = 78.
		canvas.drawText(durationText, center_x - (textwidth / 2) + MeasureUtils.dpToPx(getContext(), 1), center_y + radius - ringWidth * 3 / 2 - MeasureUtils.dpToPx(getContext(), 2), textPaint);
	}

	/**
	 * Starts the playing animation.
	 */
	public void showPlaying() {
		// Clearing pending messages before sending means repeated calls keep a single animation
		// loop.
		playing = true;
		animHandler.removeMessages(1);
		animHandler.sendEmptyMessage(1);
	}

	/**
	 * Stops the animation and shows the play icon again.
	 */
	public void showStopped() {
		playing = false;
		animHandler.removeMessages(1);
		invalidate();
	}

	public void setDuration(int time) {
		// Example: setDuration(12) gives the label 12".
		durationText = time + "\"";
		invalidate();
	}
}
