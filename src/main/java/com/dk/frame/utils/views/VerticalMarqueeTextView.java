/*
 * Scrolls its text upward without end, driven by a background AsyncTask that posts each scroll
 * step to the UI thread of the Activity given as context. The task starts at construction and
 * first polls once per second until layout has produced lines and a content height. It then
 * scrolls by pixelYOffset every duration milliseconds and jumps back to the top at that height. A
 * press pauses scrolling until release, and detaching ends the task through the finished flag
 * while re-attaching starts a new one.
 */
package com.dk.frame.utils.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dk.frame.utils.AsyncTaskExecutor;

public class VerticalMarqueeTextView extends TextView {

	/**
	 * The constructors cast the context, so any context that is not an Activity throws
	 * ClassCastException.
	 */
	final private Activity activity;
	private long duration;
	private int pixelYOffset;
	/**
	 * Volatile because the background loop reads it while UI callbacks write it.
	 */
	private volatile boolean finished;
	private boolean stopped;
	private boolean paused;
	/**
	 * Cleared on the UI thread and polled from the background loop.
	 */
	private boolean layoutPending = true;
	
	public VerticalMarqueeTextView(Context context) {
		super(context);
		this.activity = (Activity)context;
		init();
	}
	
	public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity)context;
		init();
	}

	public VerticalMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity)context;
		init();
	}

	
    private void init() {
    	// With the defaults of 65 ms and 1 px, the text moves about 15 px per second (1000 / 65 ≈
    	// 15 steps).
    	setDuration(65);
    	setPixelYOffSet(1);
        finished = false;
        stopped = false;
        paused = false;
        startScrolling();
        
    }
    
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		// Zero or negative falls back to 65 ms.
		if (duration <= 0) {
			this.duration = 65;
		} else {
			this.duration = duration;
		}
	}

	public int getPixelYOffSet() {
		return pixelYOffset;
	}

	public void setPixelYOffSet(int pixelYOffSet) {
		// Values below 1 become 1, so every step moves the text.
		if (pixelYOffSet < 1) {
			this.pixelYOffset = 1;
		} else {
			this.pixelYOffset = pixelYOffSet;
		}
	}

    private void startScrolling() {
        AsyncTaskExecutor.executeTask(new ScrollTask(), new Void[0]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: scroll again
        if (finished) {
            // Cleared before the new task starts, or its loop would exit at once.
            finished = false;
            startScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the task, which would otherwise keep the activity alive
        finished = true;
        super.onDetachedFromWindow();
    }

    private class ScrollTask extends AsyncTask<Void, Integer, Void> {
        private int contentHeight;

        @Override
        protected Void doInBackground(Void... params) {
            // The posted check may not have run yet when the flag is read, so the loop can take
            // one more second than needed.
            while(!finished && measureContent())
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

            while (!finished) {
                // Resumes a pause that was set while pressed once the press has ended.
                if (!isPressed() && paused && !stopped) {
                    paused = false;
                }
                // Each pass sleeps one duration and then posts a single scroll step.
                while (!paused && !finished && !stopped) {
                    try {
                        Thread.sleep(duration);
                    } catch (InterruptedException e) {
						e.printStackTrace();
					}
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                        	// A press ends the inner loop at its next check, and the outer loop
                        	// keeps spinning until release.
                        	if (isPressed())
        						paused = true;
        					else {
        						// With 10 lines of 20 px, contentHeight is 200, so after 200
        						// one-pixel steps the view jumps back to 0.
        						if (getScrollY() >= contentHeight) {
        			                scrollTo(0, 0);
        			            } else {
        			            	scrollBy(0, pixelYOffset);
        			            }
        						invalidate();
        					}
                        	
                        }
                        });
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        // Returns true while the text has not been laid out yet
        private boolean measureContent() {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                	if (getLineCount() > 0) {
                        contentHeight = getLineHeight() * getLineCount();
                        layoutPending = false;
                    }
                }
            });
            

            
            return layoutPending;
        }
    }
}
