/*
 * Turns touch events into deltas for an AtmosphereTouchCallback. One finger reports a drag; two
 * fingers report summed translation, the change in finger distance and the change in the angle
 * between the fingers. previous holds the last reported pair and current the latest two-finger
 * sample. ACTION_DOWN seeds previous, and UP or CANCEL clears both. Every event is consumed.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cydelor.common.utils.AppLogger;

public class AtmosphereTouch extends View {

  private static final String TAG = "AtmosphereTouch";

  /**
   * A pair of points where -1 marks a coordinate as unset; isEmpty treats any -1 coordinate as
   * unset.
   */
  private class TouchPoints {

    float fromX = -1;
    float fromY = -1;
    float toX = -1;
    float toY = -1;

    void set(float fromX, float fromY, float toX, float toY) {
      this.fromX = fromX;
      this.fromY = fromY;
      this.toX = toX;
      this.toY = toY;
    }

    /**
     * Returns the direction from the first point to the second in degrees, from 0 up to 360, with
     * y pointing down as in view coordinates. asin of |dy| over the distance gives 0..90, and the
     * branches move that into the right quadrant. Example: dx=-3, dy=4 gives 53.13, turned into
     * 126.87. dx=3, dy=-4 gives 306.87. Coincident points give 0.
     */
    float getAngle() {
      float dx = toX - fromX;
      float dy = toY - fromY;
      float distance = (float) Math.sqrt(dx * dx + dy * dy);
      if (distance == 0) {
        return 0;
      }
      float angle = (float) (Math.asin(Math.abs(dy) / distance) * 180 / Math.PI);
      if (dx <= 0 && dy >= 0) {
        angle = 180 - angle;
      }
      if (dx <= 0 && dy < 0) {
        angle = 180 + angle;
      }
      if (dx > 0 && dy < 0) {
        angle = 360 - angle;
      }
      return angle;
    }

    float getDistance() {
      float dx = toX - fromX;
      float dy = toY - fromY;
      return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns this angle minus next, wrapped into 0..360. Example: this 10 and next 350 gives -340
     * + 360 = 20; this 350 and next 10 gives 340. A small turn one way is near 0 and the other way
     * near 360, never negative.
     */
    float getAngleDiff(TouchPoints next) {
      float angle1 = this.getAngle();
      float angle2 = next.getAngle();
      float diff = angle1 - angle2;
      if (angle1 < angle2) {
        return diff + 360;
      }
      return diff;
    }

    boolean isEmpty() {
      return fromX == -1 || fromY == -1 || toX == -1 || toY == -1;
    }

    void reset() {
      fromX = -1;
      fromY = -1;
      toX = -1;
      toY = -1;
    }

    @Override
    public String toString() {
      return "from(" + fromX + ", " + fromY + "), to(" + toX + ", " + toY + ")";
    }
  }

  private TouchPoints previous;
  private TouchPoints current;

  private AtmosphereTouchCallback listener;

  public AtmosphereTouch(Context context) {
    super(context);
  }

  public AtmosphereTouch(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AtmosphereTouch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Pointer 0 is the from point and pointer 1 the to point. On the first two-finger sample after a
   * reset, previous is seeded with it, so the deltas start at zero. dx and dy add both fingers'
   * moves: a pan of 5 px right by both fingers gives dx 10.
   */
  private void handleTwoFingers(MotionEvent event) {
    float fromX = event.getX(0);
    float fromY = event.getY(0);
    float toX = event.getX(1);
    float toY = event.getY(1);
    if (current.isEmpty()) {
      previous.set(fromX, fromY, toX, toY);
    }
    current.set(fromX, fromY, toX, toY);
    float dx = current.fromX - previous.fromX + current.toX - previous.toX;
    float dy = current.fromY - previous.fromY + current.toY - previous.toY;

    // Changes under 2px on both axes for each finger are ignored and previous is kept. Slow drags
    // therefore accumulate until they pass the threshold. Each finger counts alone, since opposite
    // moves of a pinch or a turn cancel out in the sums.
    if (Math.abs(current.fromX - previous.fromX) < 2 && Math.abs(current.fromY - previous.fromY) < 2
        && Math.abs(current.toX - previous.toX) < 2 && Math.abs(current.toY - previous.toY) < 2) {
      return;
    }
    // dr is positive when the fingers spread apart.
    float dr = current.getDistance() - previous.getDistance();
    float dd = current.getAngleDiff(previous);
    AppLogger.debug(TAG, " dx " + dx + " dy " + dy + " dR " + dr + " dD " + dd);

    if (listener != null) {
      listener.onTouchDelta(false, dx, dy, dr, dd);
    }

    // previous moves only after a change is reported.
    previous.set(fromX, fromY, toX, toY);
  }

  /**
   * Measures against previous.from, with the same 2 px dead zone. It reports isOneFinger true with
   * zero dr and dd, and it moves previous only after reporting.
   */
  private void handleOneFinger(MotionEvent event) {
    float fromX = event.getX(0);
    float fromY = event.getY(0);
    float dx = fromX - previous.fromX;
    float dy = fromY - previous.fromY;
    if (Math.abs(dx) < 2 && Math.abs(dy) < 2) {
      return;
    }
    AppLogger.debug(TAG, " dx " + dx + " dy " + dy);

    if (listener != null) {
      listener.onTouchDelta(true, dx, dy, 0, 0);
    }

    previous.set(fromX, fromY, fromX, fromY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Both trackers are created on the first event.
    if (previous == null) {
      previous = new TouchPoints();
    }
    if (current == null) {
      current = new TouchPoints();
    }
    int pointerCount = event.getPointerCount();
    // getAction is compared directly, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match no
    // branch; a second finger is picked up by the next MOVE. On down, previous becomes the finger
    // as a zero-length pair, and current is cleared.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      float fromX = event.getX(0);
      float fromY = event.getY(0);

      previous.set(fromX, fromY, fromX, fromY);
      current.reset();
    }

    // handle touchEvent here
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (pointerCount == 1) {
        // A non-empty current means a two-finger phase just ended. previous is reseeded to the
        // remaining finger so the one-finger delta is measured from its own position, not the
        // two-finger reference.
        if (!current.isEmpty()) {
          float fromX = event.getX(0);
          float fromY = event.getY(0);
          previous.set(fromX, fromY, fromX, fromY);
          current.reset();
        }
        handleOneFinger(event);
      } else if (pointerCount == 2) {
        handleTwoFingers(event);
      }
    }

    if (event.getAction() == MotionEvent.ACTION_UP
        || event.getAction() == MotionEvent.ACTION_CANCEL) {

      previous.reset();
      current.reset();
    }
    // Returning true keeps the rest of the gesture coming to this view.
    return true;
  }

  public void setAtmosphereTouchListener(AtmosphereTouchCallback listener) {
    this.listener = listener;
  }

  public interface AtmosphereTouchCallback {

    /**
     * Touch delta value callback
     */
    void onTouchDelta(boolean isOneFinger, float dx, float dy, float dr, float dd);
  }
}
