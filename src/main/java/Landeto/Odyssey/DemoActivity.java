/*
 * Hosts the game: it sets up native file access, the audio engine and the language, shows an
 * OpenGL view, and feeds accelerometer readings to native code. Native code raises vibration
 * requests, which are checked on each sensor event. onResume and onPause start and stop the GL
 * view, native state, sensor listener and wake lock together.
 */
package Landeto.Odyssey;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;

import java.util.Locale;

public class DemoActivity extends Activity implements SensorEventListener
{
	private GLSurfaceView mGLView;
	static SensorManager mSensorManager;
	static Sensor mAccelerometer;
	static PowerManager.WakeLock wl;
	static Vibrator vibro;
	static AssetManager assetManager;
	static Locale myLocale;
	
	// native method
	public static native void createEngine();
	public static native void createBufferQueueAudioPlayer();
	public static native void initFileSys(AssetManager mgr);
	private static native boolean doVibrate();
	private static native void stopVibrate();
	public static native void sendAcceleration(float x, float y, float z);
	private static native void nativeResume();
	private static native void nativePause();
	private static native void nativeLocale(char first, char second, char third);
	
    // Load all used native libraries
    static
    {
        System.loadLibrary("landeto");
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {    	
    	// we dont want our game to go in power-saving mode
    	final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here. onResume acquires it and onPause releases it, so the
        // screen stays on only while the activity is in the foreground.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
    	super.onCreate(savedInstanceState);
    	
    	// retrieve asset manager
    	assetManager = getAssets();
    	
    	// create engines
        initFileSys(assetManager);
        createEngine();
        createBufferQueueAudioPlayer();
        
        // check language
        String loc = this.getBaseContext().getResources().getConfiguration().locale.getDisplayName();
        // Only the first three characters of the locale's display name are sent, e.g. 'E','n','g'
        // from "English (United States)". A display name shorter than three characters would throw
        // StringIndexOutOfBoundsException.
        nativeLocale(loc.charAt(0), loc.charAt(1), loc.charAt(2));
        
        // vibration
        vibro = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                
        // create renderer
        mGLView = new DemoGLSurfaceView(this);        
        setContentView(mGLView);
        
        // accelerometer
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each accelerometer event both forwards acceleration and checks for pending vibration, so
        // neither happens while the listener is unregistered.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
	    // When native code reports a pending request, the device vibrates for 160 ms and
	    // stopVibrate tells native code the request was handled.
	    if(doVibrate())
	    {
	    	vibro.vibrate(160);
	    	stopVibrate();
	    }
    	sendAcceleration(event.values[0], event.values[1], event.values[2]);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        mGLView.onPause();
        nativePause();
        // Unregistering in onPause stops sensor updates and vibration checks until onResume
        // registers the listener again.
        mSensorManager.unregisterListener(this);
        wl.release();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        mGLView.onResume();
        nativeResume();
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        wl.acquire();
    }
}
