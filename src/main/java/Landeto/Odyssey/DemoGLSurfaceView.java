/*
 * Draws through DemoRenderer and forwards touch presses and releases to native code, reporting
 * each pointer by its index rather than by a pointer id.
 */
package Landeto.Odyssey;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView {
	DemoRenderer mRenderer;
	
	private static native void sendMultitouchDown(int pointer_id, float x, float y);
	private static native void sendMultitouchUp(int pointer_id, float x, float y);
	
    public DemoGLSurfaceView(Context context) {
    	super(context);
    	mRenderer = new DemoRenderer();
    	setRenderer(mRenderer);
    	
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only actions exactly equal to ACTION_DOWN or ACTION_UP are forwarded. Other actions,
        // such as moves, are consumed without being sent.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	int events_size = event.getPointerCount();
        	for (int i=0; i<events_size; i++)
        	{
	   			sendMultitouchDown(i, event.getX(i), event.getY(i));
        	}
        }
        
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
        	int events_size = event.getPointerCount();
        	for (int i=0; i<events_size; i++)
        	{
	   			sendMultitouchUp(i, event.getX(i), event.getY(i));
        	}
    		return true;
        }
    	
    	// Returning true for every event keeps this view receiving the rest of each gesture.
    	return true;
    }
}
