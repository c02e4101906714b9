/*
 * Draws a dimmer indicator: a coloured circle that sits mostly below the view's bottom edge, with
 * up to six bitmap layers stacked by brightness level. Each layer uses a shared bitmap from
 * Connexoon when one is set and otherwise loads it through ImageCacheHelper. setColorAndBrightness
 * is the central setter. It turns a position into a level from 0 to 6, fills a 256-step gradient
 * from white to the chosen colour, and tints the circle from that gradient at low positions.
 * setColor and setPosition both go through it, using the stored mPosition or mColor.
 */
package com.lorvivik.connexoon.devices.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

public class DimmerHalfLight extends View{
  public String TAG = DimmerHalfLight.class.getName();
  private final float OFF_SET_Y = 10;
  private final float OFF_SET_Y_LANDSCAPE = 10;
  private final float RADIOUS_DP = 40;
  private float mCenterX;
  private float mCenterY;
  private float mRadius;
  private Paint mCirclePaint;
  private Paint mCircleBorderPaint;
  private Paint mLineBorderPaint;
  private Paint mBitmapPaint;
  /**
   * Only indices 0–255 are written, by setCustomColorForColor.
   */
  private int[] mMainColors= new int[0xFFFF+1];
  private boolean isLandscape = false;
  private float mStartHeight;
  /**
   * The last non-negative position given to setColorAndBrightness.
   */
  private int mPosition = 0;
  private float density = 1;
  /**
   * Level from 0 to 6 that selects how many bitmap layers onDraw paints.
   */
  private int mBrightnessState;
  private int mColor;
  
  private Bitmap mDimmer6;
  private Bitmap mDimmer5;
  private Bitmap mDimmer4;
  private Bitmap mDimmer3;
  private Bitmap mDimmer2;
  private Bitmap mDimmer1;

public DimmerHalfLight(Context context) {
    super(context);
    init();
}
public DimmerHalfLight(Context context, int color, int brightness) {
	super(context);
	mColor = color;
	mBrightnessState = brightness;
	init();
}
public DimmerHalfLight(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
}
public DimmerHalfLight(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
}
private void init(){
    density = getResources().getDisplayMetrics().density;
    // Replaces any layout params with full width and a fixed height of 107 dp.
    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(107 * density));
    setLayoutParams(params);
    isLandscape = false;
    // The numbering is reversed: level 6 uses the first dimming drawable and level 1 the sixth.
    if(Connexoon.mDimmer6 == null){
    	mDimmer6 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_1);;
    }
    else{
    	mDimmer6 = Connexoon.mDimmer6;
    }
    if(Connexoon.mDimmer5 == null){
    	mDimmer5 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_2);;
    }
    else{
    	mDimmer5 = Connexoon.mDimmer5;
    }
    if(Connexoon.mDimmer4 == null){
    	mDimmer4 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_3);;
    }
    else{
    	mDimmer4 = Connexoon.mDimmer4;
    }
    if(Connexoon.mDimmer3 == null){
    	mDimmer3 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_4);;
    }
    else{
    	mDimmer3 = Connexoon.mDimmer3;
    }
    if(Connexoon.mDimmer2 == null){
    	mDimmer2 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_5);;
    }
    else{
    	mDimmer2 = Connexoon.mDimmer2;
    }
    if(Connexoon.mDimmer1 == null){
    	mDimmer1 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_6);;
    }
    else{
    	mDimmer1 = Connexoon.mDimmer1;
    }
    mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mCircleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mCircleBorderPaint.setStyle(Paint.Style.STROKE);
    mCircleBorderPaint.setColor(Color.GRAY);
    mCircleBorderPaint.setStrokeWidth(1*density);
    mLineBorderPaint = new Paint();
    mLineBorderPaint.setStyle(Paint.Style.STROKE);
    mLineBorderPaint.setColor(Color.GRAY);
    mLineBorderPaint.setStrokeWidth(5*density);
    mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    setWillNotDraw(false);
}

/**
 * Each bitmap is centred horizontally. A level outside 0–6 matches no case, so not even the circle
 * is drawn.
 */
@Override
protected void onDraw(Canvas canvas) {
	// Cases fall through: a higher brightness also draws every lower level
	switch(mBrightnessState){
	case 6:
	canvas.drawBitmap(mDimmer6, (this.getWidth()-mDimmer6.getWidth())/2, mStartHeight, mBitmapPaint);
	case 5:
		canvas.drawBitmap(mDimmer5, (this.getWidth()-mDimmer5.getWidth())/2, mStartHeight, mBitmapPaint);
	case 4:
		canvas.drawBitmap(mDimmer4, (this.getWidth()-mDimmer4.getWidth())/2, mStartHeight, mBitmapPaint);
	case 3:
		canvas.drawBitmap(mDimmer3, (this.getWidth()-mDimmer3.getWidth())/2, mStartHeight, mBitmapPaint);
	case 2:
		canvas.drawBitmap(mDimmer2, (this.getWidth()-mDimmer2.getWidth())/2, mStartHeight, mBitmapPaint);
	case 1:
		canvas.drawBitmap(mDimmer1, (this.getWidth()-mDimmer1.getWidth())/2, mStartHeight, mBitmapPaint);
	case 0:
		canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
		// The outline and the bar 9 dp above the centre appear only below position 5. The bar is
		// inset by the outline's stroke width on each side.
		if(mPosition < 5){
			canvas.drawCircle(mCenterX, mCenterY, mRadius, mCircleBorderPaint);
			canvas.drawLine(mCenterX-mRadius+mCircleBorderPaint.getStrokeWidth(),mCenterY-9*density, mCenterX+mRadius-mCircleBorderPaint.getStrokeWidth(), mCenterY-9*density, mLineBorderPaint);
		}
	}

}

@Override
protected void onMeasure (int widthMeasureSpec , int heightMeasureSpec){
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	int height = MeasureSpec.getSize(heightMeasureSpec);
	int width = MeasureSpec.getSize(widthMeasureSpec);
	float density = getResources().getDisplayMetrics().density;
	if(isLandscape){
		this.mCenterY =  (mDimmer1.getHeight() / 2f + OFF_SET_Y * density);
	}
	else{
		// In portrait the centre sits OFF_SET_Y dp below the bottom edge. Example: height 214 px
		// at density 2 gives centre 234 and radius 80, so only y 154–214 of the circle shows.
		this.mCenterY = (height+ OFF_SET_Y * density);
	}
	this.mCenterX = (width/2);
	
	
	this.mRadius = (RADIOUS_DP*density);
}

/**
 * Changes only the stored colour, with no repaint and no paint change. setPosition uses this
 * colour later.
 */
public void setCol(int col){
  mColor = col;
}

public void setColor (int color){
	setColorAndBrightness(color, mPosition);
}
public void setColorAndBrightness(int color , int position){
  mCirclePaint.setColor(color);
  mColor = color;
  if(position >= 0){
	  mPosition = position;
	  // The level is truncated from 6*position/95: 95 gives 6, 50 gives 3, and 15 gives 0. A
	  // negative position keeps the old level but still applies the colour.
	  mBrightnessState = (int)( (6*position)/95f );
  }
  setCustomColorForColor(color);
  // At position 10 or lower, including negatives, the outline and bar take gradient step 250,
  // almost the full colour. A non-negative position also tints the fill at step position*25, so 0
  // is white and 4 is step 100. Above 10 the outline keeps its previous colour.
  if(position <= 10){
	  if(position >= 0){
		  mCirclePaint.setColor(mMainColors[position*25]);
	  }
	  mCircleBorderPaint.setColor(mMainColors[250]);
	  mLineBorderPaint.setColor(mMainColors[250]);
  }
  invalidate();
}
public void setColorAndBrightness(String color , int position){
	  setColorAndBrightness(Color.parseColor(color), position);
	  }
private void setCustomColorForColor (int adjustedColor){
	
		for( int i = 0 ; i < 256 ; i++ ){        
			// Each channel blends linearly from 255 at step 0 to the colour at step 255 in integer
			// maths. Example: red 55 at step 100 gives 255 - 200*100/255 = 177.
			mMainColors[i] = Color.rgb(255-(255-Color.red(adjustedColor))*i/255,255-(255-Color.green(adjustedColor))*i/255, 255-(255-Color.blue(adjustedColor))*i/255);
		}
	}
/**
 * Change the half light position, keeping the current color.
 * @param position the new position
 */
public void setPosition(int position){
	// Reapplies the stored colour, so the gradient and level are rebuilt for the new position.
	this.setColorAndBrightness(mColor, position);
}
}
