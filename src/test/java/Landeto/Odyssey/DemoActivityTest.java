/*
 * Runs DemoActivity under Robolectric with a shadow accelerometer and checks the engine calls it
 * makes, read as lines written to System.out, which launch() copies into a buffer. Several tests
 * drain that buffer through engine() before acting, so their assertions see only the lines their
 * own steps produced. The tests cover startup, tilt forwarding, the vibration pulse after touch
 * then tilt, touch filtering, sensor listener and wake lock release on pause, and renderer
 * callbacks.
 */
package Landeto.Odyssey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
	/**
	 * Keeps the real System.out so the copy can still print to it and restore() can put it back.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private SensorManager sensors;
	private ActivityController<DemoActivity> game;
	
	// Starts the game as the launcher does; engine() gives the engine's lines.
	@Before
	public void launch() {
		// Each byte goes to the buffer and then on to the console, so the output stays visible;
		// the true argument turns on autoflush.
		System.setOut(new PrintStream(new FilterOutputStream(console) {
			@Override
			public void write(int b) throws IOException {
				engine.write(b);
				super.write(b);
			}
		}, true));
		Context app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The sensor must be added before setup(), because setup() runs the lifecycle through
		// onResume, where the accelerometer listener is checked as registered.
		shadowOf(sensors).addSensor(accelerometer);
		game = Robolectric.buildActivity(DemoActivity.class,
			app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
	}
	
	@After
	public void restore() {
		System.setOut(console);
	}
	
	/**
	 * Returns everything captured since the last call and clears the buffer, so a bare engine()
	 * call discards earlier lines.
	 */
	private String engine() {
		String lines = engine.toString();
		engine.reset();
		return lines;
	}
	
	/**
	 * The engine prints the reading with two decimals, e.g. tilt(9.81f) gives "sendAcceleration
	 * 1.50 -2.00 9.81".
	 */
	private void tilt(float z) {
		shadowOf(sensors).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -2, z}).build());
	}
	
	private DemoGLSurfaceView view() {
		return (DemoGLSurfaceView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/**
	 * Both the accelerometer listener and the latest wake lock must match held.
	 */
	private void listening(boolean held) {
		assertEquals(held, shadowOf(sensors).hasListener(game.get(), accelerometer));
		assertEquals(held, ShadowPowerManager.getLatestWakeLock().isHeld());
	}
	
	@Test
	public void start() {
		assertEquals("initFileSys assets\ncreateEngine\ncreateBufferQueueAudioPlayer\nnativeLocale Eng\n"
			+ "nativeResume\n", engine());
		assertTrue(view().mRenderer != null);
		listening(true);
	}
	
	@Test
	public void tilt() {
		tilt(9.81f);
		// Uses endsWith because the startup lines were not drained first.
		assertTrue(engine().endsWith("sendAcceleration 1.50 -2.00 9.81\n"));
	}
	
	@Test
	public void touchThenTiltGivesOnePulse() {
		Vibrator vibrator = (Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE);
		view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		tilt(1);
		assertEquals(160, shadowOf(vibrator).getMilliseconds());
		// Advancing the main looper 160 ms lets the pulse run out before the buffer is drained.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
		engine();
		tilt(2);
		assertFalse(shadowOf(vibrator).isVibrating());
		// The second tilt starts no new pulse; the engine logs doVibrate 0 before the
		// acceleration.
		assertEquals("doVibrate 0\nsendAcceleration 1.50 -2.00 2.00\n", engine());
	}
	
	@Test
	public void onlyFirstDownAndLastUpReachTheEngine() {
		engine();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Every action is consumed, yet the MOVE produces no engine line.
			assertTrue(view().onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 20, 0)));
		}
		assertEquals("sendMultitouchDown 0 10.00 20.00\nsendMultitouchUp 0 10.00 20.00\n", engine());
	}
	
	@Test
	public void pauseAndResume() {
		engine();
		game.pause();
		assertEquals("nativePause\n", engine());
		listening(false);
		game.resume();
		assertEquals("nativeResume\n", engine());
		listening(true);
	}
	
	@Test
	public void rendererCallsReachTheEngine() {
		engine();
		// Null arguments are enough here because the renderer never uses them; the render line
		// reports the last size set.
		view().mRenderer.onSurfaceCreated(null, null);
		view().mRenderer.onSurfaceChanged(null, 480, 320);
		view().mRenderer.onDrawFrame(null);
		assertEquals("nativeInit\nnativeResize 480 320\nnativeRender 480x320\n", engine());
	}
}
