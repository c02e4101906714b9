/*
 * Draws a tilting window whose frame rotates between 0 and 20 degrees around its bottom-right
 * corner, and lets the user set that tilt by dragging a round handle along an arc. The tilt is
 * held both as the int angle and as the string rotationDegree. moveWindowAtAngle turns a tilt into
 * handle and top-edge coordinates and requests a redraw. The device's closure position enters
 * through initializeWithAction and drags change the tilt through movingCircle. getPosition,
 * getLabelActionGroup and getCommand read the tilt back out. The geometry is fixed in init from
 * the display's metrics rather than from the view's measured size.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableWindow;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

 public class PositionableWindowView extends View implements DeviceView {
	
	private static final String TAG = "PositionableTiltedWindowView";
	
	
	/**
	 * Returns the direction from (x1,y1) to (x2,y2) in degrees, between -180 and 180; screen y
	 * grows downward, so a point straight above gives -90.
	 */
	public float getAngle(int x1, int y1, int x2, int y2){

	   double rad = Math.atan2(y2-y1, x2-x1); //math.atan2 automatically calculates using the correct quadrant for 
							   // the resultant angle
	   return (float) Math.toDegrees(rad);
	}
	

	@Override
	public String getLabelActionGroup() {
		// The position is an opening, so 100 is fully open and 0 fully closed; other values show
		// the closure 100 - position, so position 60 gives 40.
		int position = getPosition();
		if(position ==100){
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		}else if(position==0){
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
			
		}else{
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",""+(100-position));
		}
	}

	private int HEIGHT = 400;
	private int WIDTH =  200;
	private int bottom;
	private int top;
	private int right;
	private int left;

    private Paint paint;
    
    private String coordinatesX;
    private String coordinatesY;
    private String rotationDegree;
    
    private double angleInRadians; 
    
    private float cx;
    private float cy;
    private int angle ;
    private int radius;
    
    private boolean touchedInside;
    
    private int storeX ;
    private int storeY;
    private int storeEndX;
    private int storeEndY;
    
    private int x1;
    private int y1;
    
    float density=1;
    
    private int aboveLinestartX;
    private float aboveLinestartY;
    private int aboveLinestopX;
    private float aboveLinestopY;
    
    private Paint mPaintOn;
    private int width;
    private int height;
    private int centerWidth;
    private int centerHeight;
    private static final boolean TOUCH_SENSITIVE = true;
    
    
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableWindowView(Context context) {
	    super(context);
	    init();
	  }
	
	  public PositionableWindowView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	  }

	public PositionableWindowView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	 }

	public int getPosition() {
		// Scales the stored tilt of 0 to 20 degrees to 0 to 100 in steps of 5; rotationDegree is
		// only written from an int, in init and moveWindowAtAngle, so the parse succeeds.
		return 5*Integer.parseInt(rotationDegree);
	}

      /**
       * Places the window rectangle around a point taken from the whole display size, scaled by
       * density. The handle starts straight above the pivot (right, bottom) at the radius bottom -
       * top + 80 that moveWindowAtAngle uses, which puts it at top - 80.
       */
      private void init() {

	    paint = new Paint();
	    density = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
	    width = Connexoon.CONTEXT.getResources().getDisplayMetrics().widthPixels;
	    height = Connexoon.CONTEXT.getResources().getDisplayMetrics().heightPixels;
	    centerWidth = (int) (((float)width)/2.8);
	    centerHeight = (int) (((float)height)/2.3);
	    top = (int) (centerHeight-90*density);
	    bottom = (int) (centerHeight+60*density);
	    left =(int)(centerWidth-72*density);
	    right =(int)(centerWidth+37*density);
	    radius = (int) ( 7*density);
	    angle = 20;
	    rotationDegree  = "0"; 
	    
	    cx = right;
	    cy = top-80;
	    
	    storeX =(int) cx;
	    storeY =(int) cy;
	    
	    coordinatesX = ""+storeX;
	    coordinatesY = ""+storeY;
	    
	    storeEndX =storeX+136;
	    storeEndY =storeY+10;
	    
	    aboveLinestartX = left;
	    aboveLinestartY = top;
	    aboveLinestopX = right;
	    aboveLinestopY = top;
	    
    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device,null);

    }

    @Override
    public void initializeWithAction(Device device, Action action,com.lorvivik.connexoon.enums.CEnums.SteerControlViewType mSteerType) {
        this.mSteerType = mSteerType;
        initializeWithAction(device,action);
    }



    @Override
    public void initializeWithAction(Device device, Action action) {
        int _currentPos;
        // When an action is given, its closure position replaces the device's live one, so the
        // view shows the value the action would set.
        if (action != null) {
            _currentPos = ((PositionableWindow) device).getClosurePositionFromAction(action);
        }else{
            _currentPos = ((PositionableWindow) device).getCurrentClosurePosition();
        }

        Log.d(TAG, _currentPos+"");
        
		int currentPosition = _currentPos;
		// Closure is turned into an opening and scaled to a tilt with integer division, which
		// rounds down to a step of 5: closure 42 gives (100-42)/5 = 11 degrees, getPosition then
		// gives 55 and getCommand sends closure 45.
		int inclination = (100 - currentPosition)/5;
		angle = inclination;
		moveWindowAtAngle(inclination);
    }

    
    
    
    private void moveWindowAtAngle(int angleInclination){
	    rotationDegree = String.valueOf(angleInclination);
	    angleInRadians = Math.toRadians(angleInclination);
	    // The handle sits on a circle of radius bottom - top + 80 around the pivot (right,
	    // bottom), with the angle measured from straight up, so sin moves it right and cos moves
	    // it up; at 20 degrees with radius 230 pixels x grows by about 79 and y rises by about
	    // 216.
	    cx = (int) (right + ((bottom-top+80)* Math.sin(angleInRadians)));
	    cy = (int) (bottom -((bottom-top+80) * Math.cos(angleInRadians)));
	    // The top edge of the tilted frame uses the shorter radius bottom - top, so both of its
	    // ends keep the same y and shift right by the same amount.
	    aboveLinestartX = (int) (left  +(( bottom-top)* Math.sin(angleInRadians)));
	    aboveLinestopX = (int) (right +(( bottom-top)* Math.sin(angleInRadians)));
	    aboveLinestartY = (int) (bottom -(( bottom-top)* Math.cos(angleInRadians)));
	    aboveLinestopY = (int) (bottom -(( bottom-top)* Math.cos(angleInRadians)));
	    invalidate();
    }
    
    private void movingCircle(){
    	coordinatesX = ""+x1;
        coordinatesY = ""+y1;

        // The reference is the upward vertical from the pivot, which getAngle reports as -90, so
        // the difference is the clockwise tilt of the touch point: a touch at -75 degrees gives
        // 15, a touch just left of vertical gives a negative value clamped to 0, and anything past
        // 20 is clamped to 20.
        float rightBottomTop = getAngle(right, bottom, right, top);
    	float circleBottomR = getAngle(right, bottom, x1, y1); 

        angle = (int) (circleBottomR - rightBottomTop);
        if(angle<0){
    	    angle = 0;
        }else if(angle>20){
    	    angle = 20; 			
        }
        
        moveWindowAtAngle(angle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    
	    mPaintOn = new Paint();
	    mPaintOn.setColor(Color.WHITE);  
	    mPaintOn.setTypeface(Typeface.SANS_SERIF);
	    mPaintOn.setTextSize(10*density);

	     
	    
	    // The shadow rectangle marks the closed frame and stays fixed while the tilted outline is
	    // drawn over it.
	    paint.setColor(getResources().getColor(R.color.orange_shadow));//shadow
	    paint.setStyle(Paint.Style.FILL);
	    canvas.drawRect(new RectF(left, top, right, bottom), paint);
	
	    paint.setStrokeWidth(4);
	    // Two fixed guide lines at 0 and at the 20-degree maximum bound the indicator's travel;
	    // canvas.rotate turns clockwise around (right, bottom), which matches the sin offset used
	    // for the handle.
	    canvas.drawLine(right, bottom, right, top-150, paint);
	
	    canvas.save();
	    canvas.rotate(20, right, bottom);
	    canvas.drawLine(right, bottom, right, top-150, paint);
	    canvas.restore();
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4);
	    // The arc shares the handle's circle; Android measures angles clockwise from three
	    // o'clock, so a start of 265 with a sweep of 30 runs from 5 degrees left of vertical to 25
	    // degrees right, slightly wider than the 0 to 20 range.
	    canvas.drawArc(new RectF(right-(bottom-top+80),bottom-(bottom-top+80), right+(bottom-top+80),bottom+(bottom-top+80)), 265, 30,false, paint);
       
	    paint.setColor(getResources().getColor(R.color.orange));
	    paint.setStyle(Paint.Style.FILL);
	    canvas.drawCircle(cx, cy, radius, paint);
	    
	    canvas.save();
	    paint.setColor(getResources().getColor(R.color.orange));
	    // Each rotation sits between save and restore, so the drawing that follows is not rotated.
	    canvas.rotate(angle, right, bottom);
	    canvas.drawLine(right, bottom+3,right, top-150, paint);
	    canvas.restore();
	    
	    paint.setColor(getResources().getColor(R.color.orange));
	    paint.setStyle(Paint.Style.FILL);
	    
	    paint.setStrokeWidth(11);
	    canvas.drawLine(right, bottom, left, bottom, paint);
	    
	    //to fill the gap
	    canvas.drawLine(aboveLinestartX, aboveLinestartY+5, aboveLinestopX, aboveLinestopY+5, paint);
	
	    canvas.save();
	    // Both sides rotate by the same angle around their own bottom ends, so their top ends land
	    // where moveWindowAtAngle put the top edge, and the frame leans as a parallelogram.
	    canvas.rotate(angle, left, bottom);
	    canvas.drawLine(left, bottom+3,left, top, paint);
	    canvas.restore();
	
	    canvas.save();
	    canvas.rotate(angle, right, bottom);
	    canvas.drawLine(right, bottom,right, top, paint);
	    canvas.restore();

    }
	
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {

		int eventAction = event.getAction();
		switch (eventAction) {

		case MotionEvent.ACTION_DOWN: {
			// The hit box is the handle circle widened by 30 pixels and then by 20 more on each
			// side; only a press inside it starts a drag.
			float topY = cy-radius-30;
		    int aboveTopcx = (int) (cx - (radius + 30));
		    int aboveTopcy = (int) (topY);
		    int belowTopcx = (int) (cx + (radius + 30));
		    int belowTopcy = (int) (cy+radius+30);
		    int x = (int) event.getX();
		    int y = (int) event.getY();
			    
			// touch area around the handle circle
			if (( x > aboveTopcx-20) &&(x < belowTopcx+20) && (y > aboveTopcy-20) && ( y < belowTopcy+20)) {
				touchedInside = true;
				return true;
			}
			touchedInside =  false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
		    // Moves change the tilt only when the press began on the handle; each such move
		    // notifies the parent, which must be a TouchLinearLayout or the cast throws.
		    x1 = (int) event.getX();
		    y1 = (int) event.getY();
			
			if(touchedInside){
				movingCircle();
				DeviceHelper.setTouchNotify((TouchLinearLayout)this.getParent());
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			int upX = (int)event.getX();
			int upY = (int)event.getY();
			// Releasing ends the drag, and the last tilt stays in place for getCommand to read.
			touchedInside = false;
			Log.e("", upX+" "+upY);
			break;
		}
		} // switch end
    // Every event is reported as handled, so the view keeps receiving the events that follow a
    // press, even one outside the handle.
    return true;

   }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();
        // getPosition is the opening, so 100 minus it is the closure sent to the command helper: a
        // tilt of 12 degrees gives position 60 and closure 40.
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(100-getPosition());
        commands.add(command);
        return commands;
    }

    @Override
    public void clear() {
        // nothing to add
    }

    @Override
    public void setDirectAction(boolean directAction) {
        // nothing to add
    }

    @Override
    public void consumeFirstTouch(boolean consumeFirst) {
        // nothing to add
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }
}
