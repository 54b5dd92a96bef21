/*
 * Draws a thin horizontal track with either a determinate progress line or, while active, an
 * indeterminate animation of dots moving along it. setProgress switches back to determinate mode;
 * setActive turns the animation on or off and resets the dot positions to 0. While active, onDraw
 * calls invalidate on itself, so the view keeps redrawing every frame until it is deactivated.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CustomSeekbar extends View {
	private Paint progressPaint;
	private Paint trackPaint;
	/**
	 * Used in dp as the stroke width in initPaints, and unconverted as the pixel y coordinate in
	 * onDraw.
	 */
	private float lineY=2.5f;
	private int[] pointPosArray= new int[5];
	private int trackWidth = 0;
	private int splitTrackWidth=0;
	private int pointWidth = 40;
	private Boolean active = false;
	/**
	 * Multiplied by the canvas width in onDraw, so 1 means a full line; the default of 100 reaches
	 * far past the right edge and so also draws a full line.
	 */
	private float progress = 100;
	
	public CustomSeekbar(Context context) {
		super(context);
		initPaints(context);
	}
	
	public CustomSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}
	
	public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
    }
    
	
	private void initPaints(Context context){
		float px=TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 
				lineY, 
			    context.getResources().getDisplayMetrics());
		progressPaint = new Paint();
		progressPaint.setStrokeWidth(px);
		progressPaint.setColor(Color.WHITE);
		trackPaint = new Paint();
		trackPaint.setColor(Color.argb(40, 255, 255, 255));
		trackPaint.setStrokeWidth(px);
	}
	
	final void setForegroundColor(final int color){
		progressPaint.setColor(color);
		invalidate();
	}

    final Boolean isActive(){
    	return active;
    }
    
    final void setActive(final Boolean active){
    	if(this.active!=active) invalidate();
    	this.active=active;
    	for(int i=0;i<pointPosArray.length;i++) pointPosArray[i]=0;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
    	// Track width is measured only on the first draw and kept after that.
    	if(trackWidth==0)
    	trackWidth = getWidth()>canvas.getWidth()?canvas.getWidth():getWidth();
    	splitTrackWidth = trackWidth/3;
    	canvas.drawLine(0, lineY, canvas.getWidth(), lineY, trackPaint);
    	if(active){
    	// Indeterminate mode: up to five dots run along the track, slower in its middle third.
    	int point =1;
    	// The lead dot's position sets how many dots run: with pointWidth 40, a lead at 50 px
    	// gives two dots and one past 160 px gives all five.
    	if((pointPosArray[0]>pointWidth)&&(pointPosArray[0]<(pointWidth*2))) point=2;
    	else if((pointPosArray[0]>(pointWidth*2))&&(pointPosArray[0]<(pointWidth*3))) point=3;
    	else if((pointPosArray[0]>(pointWidth*3))&&(pointPosArray[0]<(pointWidth*4))) point=4;
    	else if((pointPosArray[0]>(pointWidth*4))) point=5;
    	for(int i=0;i<point;i++){
    		int interval =6;
    		// Dots advance 6 px per frame, slowing to 2 px inside the middle third; with
    		// trackWidth 300 that third spans 100 to 200 px.
    		if((pointPosArray[i]>splitTrackWidth)&&(pointPosArray[i]<(splitTrackWidth*2))) interval =2;
    		// Once the last dot passes 100 px beyond the track, every position returns to 0 and
    		// the cycle restarts.
    		if(pointPosArray[pointPosArray.length-1]>(trackWidth+100)){
    		for(int x=0;x<pointPosArray.length;x++) pointPosArray[x]=0;
    		} else pointPosArray[i]+=interval;
    		canvas.drawPoint(pointPosArray[i], lineY, progressPaint);
    	}
    	invalidate();
    	}else{
  	    canvas.drawLine(0, lineY, (canvas.getWidth()*progress),lineY, progressPaint);
    	}
  	  }
    
    final void setProgress(final float prog){
    	// Setting progress always leaves indeterminate mode.
    	this.active = false;
    	this.progress=prog;
    	invalidate();
    }

	
}
