/*
 * Opens the floating video advert on a built TdxAndroidActivity through the tdxShowVideo web call.
 * It then reaches into FloatAdvUtil's map of windows, keyed by the activity's hash code, for the
 * advert's view and player. One test feeds the player a surface and a buffering update so the
 * close button shows, then taps that button and expects the window gone from the screen and from
 * the map. The other subscribes a page to MSG_TDX_VIDEO_JUMP and checks that a swipe sends no jump
 * while a tap sends one.
 */
package com.syvitix.floatAdv;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ControlUtil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page asks for the floating video advert (tdxShowVideo): it floats over the frame, shows its close button once the video buffers, and a tap on it closes the advert. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	@Test
	public void advertOpensPlaysAndClosesOnItsButton() {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		String url = "file:///adv/video.mp4";
		// Registers the URL with ShadowMediaPlayer as 5000 ms of media with no preparation delay,
		// so the player can open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
		tdxAppFuncs.getInstance().SetModuleWebCall(activity, "tdxShowVideo", "{\"VideoUrl\":\"" + url + "\",\"AdvId\":\"7\"}", "", "home", null);
		shadowOf(getMainLooper()).idle();

		Map<Integer, FloatWindow> windows = ReflectionHelpers.getField(FloatAdvUtil.getInstance(), "mapFloatWindow");
		FloatWindow adv = windows.get(activity.hashCode());
		View logo = ReflectionHelpers.getField(adv, "logoView");
		assertTrue(adv.isShowing());
		assertTrue(logo.isAttachedToWindow());

		TextureView video = logo.findViewById(R.id.texture_view);
		// The listener is called by hand with a 100 by 100 surface, as no real surface appears
		// here, and only then is the player expected to play.
		video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		shadowOf(getMainLooper()).idle();
		MediaPlayer player = ReflectionHelpers.getField(adv, "mediaPlayer");
		assertTrue(player.isPlaying());
		// The buffering listener is read from the player's field and called with 20 percent, and
		// the 500 ms idle then lets the close button become visible.
		ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener").onBufferingUpdate(player, 20);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		View close = logo.findViewById(R.id.close);
		assertEquals(View.VISIBLE, close.getVisibility());

		long t = SystemClock.uptimeMillis();
		close.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A down and an up at the same point 50 ms apart make a tap, and the window is expected to
		// be closed right after, without idling.
		close.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(adv.isShowing());
		assertFalse(logo.isAttachedToWindow());
		assertFalse(windows.containsKey(activity.hashCode()));
	}

	@Test
	public void quickSwipeMovesAdvertWithoutOpeningIt() {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		tdxAppFuncs.getInstance().SetModuleWebCall(activity, "tdxShowVideo", "{\"VideoUrl\":\"file:///adv/video.mp4\",\"AdvId\":\"7\"}", "", "home", null);
		shadowOf(getMainLooper()).idle();
		Map<Integer, FloatWindow> windows = ReflectionHelpers.getField(FloatAdvUtil.getInstance(), "mapFloatWindow");
		View logo = ReflectionHelpers.getField(windows.get(activity.hashCode()), "logoView");
		// A one-element array, so the anonymous page can count jumps.
		final int[] jumps = {0};
		IRegWebInterface page = new IRegWebInterface() {
			@Override
			public int GetRegWebType() {
				return 2;
			}

			@Override
			public void onSendOper(String strCallBack, String strOperType, String strParam) {
				jumps[0]++;
			}
		};
		tdxAppFuncs.getInstance().RegisterSubscribeObj(page, "MSG_TDX_VIDEO_JUMP", "");

		long t = SystemClock.uptimeMillis();
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The move goes 60 pixels in 30 ms, and the up that follows is expected to send no jump.
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 70, 10, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 70, 10, 0));
		assertEquals(0, jumps[0]);
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_DOWN, 10, 10, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, jumps[0]);
	}
}
