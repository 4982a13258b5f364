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
        // The whole action is compared, so only the first finger down and last finger up match.
        // Pointer and move events are not forwarded.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	float x,y;
        	int events_size = event.getPointerCount();
        	for (int i=0; i<events_size; i++)
        	{
	   			x = event.getX(i);
	   			y = event.getY(i);
	   			// The pointer index, not getPointerId, is sent as the id.
	   			sendMultitouchDown(i,x,y);
        	}
        }
        
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
        	float x,y;
        	int events_size = event.getPointerCount();
        	for (int i=0; i<events_size; i++)
        	{
	   			x = event.getX(i);
	   			y = event.getY(i);
	   			sendMultitouchUp(i,x,y);
        	}
    		return true;
        }
    	
    	// Every event is consumed, so later events of the gesture still arrive.
    	return true;
    }
}
