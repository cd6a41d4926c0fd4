package com.belvalix.love.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide bar of the lock screen: let go at the end, it unlocks; let go before, the handle goes back
 * to the start.
 */
public class SlideToUnlock extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	public interface OnUnlockListener {
		void onUnlock();
	}

	private OnUnlockListener listener;

	public SlideToUnlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar is its own listener. Another setOnSeekBarChangeListener call would replace it
		// and stop unlocking.
		setOnSeekBarChangeListener(this);
	}

	public void setOnUnlockListener(OnUnlockListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only a release at exactly the maximum unlocks. With no listener set, a release only
		// resets the bar.
		if (getProgress() == getMax() && listener != null) {
			listener.onUnlock();
		}
		// This runs on every release, unlock or not, so the handle starts at 0 next time.
		setProgress(0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
