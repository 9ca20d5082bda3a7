/*
 * Runs a countdown on a Button for resending a verification code. On each tick it disables the
 * button and shows the remaining seconds; at the end, or on cancel, it re-enables the button and
 * shows the finish text.
 */
package com.dk.frame.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class VerifyCodeTimer {

	private CountDownTimer timer;
	private Button button;
	private String timeSuffix;
	private String finishText;
	private String tickTextColor;
	private String finishTextColor;

	public VerifyCodeTimer() {
	}

	public void start(Button button,long millisInFuture,String timeSuffix,
			String finishText,String tickTextColor, String finishTextColor) {
		// By default the button ticks once per second.
		this.start(button,millisInFuture,1000,timeSuffix,
				finishText,tickTextColor,finishTextColor);
	}

	public void start(Button button,long millisInFuture,long countDownInterval,
			String timeSuffix,String finishText,String tickTextColor, String finishTextColor) {
		this.button = button;
		this.finishText = finishText;
		this.timeSuffix = timeSuffix;
		this.tickTextColor = tickTextColor;
		this.finishTextColor = finishTextColor;
		
		this.timer = new CountDownTimer(millisInFuture,countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if(VerifyCodeTimer.this.button!=null){
					// Integer division floors the seconds, so 59,999 ms remaining shows as 59.
					VerifyCodeTimer.this.button.setText("验证码 "+millisUntilFinished/1000+VerifyCodeTimer.this.timeSuffix);
					VerifyCodeTimer.this.button.setEnabled(false);
					// Color strings go through Color.parseColor, which throws
					// IllegalArgumentException for a string it cannot parse.
					VerifyCodeTimer.this.button.setTextColor(Color.parseColor(tickTextColor));
				}
			}
			@Override
			public void onFinish() {
				if(VerifyCodeTimer.this.button!=null){
					VerifyCodeTimer.this.button.setText(VerifyCodeTimer.this.finishText);
					VerifyCodeTimer.this.button.setEnabled(true);
					VerifyCodeTimer.this.button.setTextColor(Color.parseColor(finishTextColor));
				}
			}
		};
		
		this.timer.start();
	}
	
	/**
	 * A second call skips the timer part and only resets the button. The reset uses the fixed
	 * color "#00bbff", not finishTextColor.
	 */
	public void cancel(){
		if(this.timer!=null){
			this.timer.cancel();
			this.timer=null;
		}
		
		if(this.button!=null){
			this.button.setText(this.finishText);
			this.button.setEnabled(true);
			this.button.setTextColor(Color.parseColor("#00bbff"));
		}
	}
}
