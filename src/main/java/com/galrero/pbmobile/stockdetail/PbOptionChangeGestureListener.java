/*
 * Turns scroll and fling gestures into discrete up, down, left or right callbacks on registered
 * listeners. onDown arms eventFlag; onScroll and onFling then check the vertical listener before
 * the horizontal one, and a gesture counts for an axis only when its movement or speed on that
 * axis exceeds 1.5 times the other and its travel from the down point passes a distance threshold.
 * A scroll that fires a change clears eventFlag, so the rest of that touch sequence is ignored
 * until the next onDown. Touches whose down point or current point lies inside a listener's
 * disable rectangles are consumed without a callback. The pixel thresholds are static and
 * recomputed from dp by every constructor call.
 */
package com.galrero.pbmobile.stockdetail;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbOptionChangeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = "PbOptionChangeGestureListener";
    /**
     * Thresholds in pixels, converted from dp in the constructor: vertical fling 70, vertical
     * scroll 80, short vertical fling 50, horizontal fling 50, horizontal scroll 60, short
     * horizontal fling 40. Being static, they are shared by all instances.
     */
    public static int VerticalMiniFlingDistance;
    public static int VerticalMinScrollDistance;

    public static int VerticalMiniDis2;

    public static int HorizontalMinFlingDistance;

    public static int HorizontalMinScrollDistance;

    public static int HorizontalMiniDistance2;
    public static double degrees = 60;


    /**
     * Armed by onDown and cleared once a scroll fires a change or drifts too far sideways; while
     * false, onScroll and onFling do nothing.
     */
    boolean eventFlag = false;
    VerticalChange verticalListener = null;
    HorizontalChange horizontalListener = null;
    /**
     * Fling speeds in pixels per second: a long fling must beat MinVelocity and a short one
     * MinVelocity2.
     */
    public static int MinVelocity;
    public static int MinVelocity2;

    /**
     * Dominance ratio between axes: with distanceY 30 and distanceX 15, 30 > 22.5 so the move
     * counts as vertical; with distanceX 25 it counts for neither axis.
     */
    static float ration = 1.5f;

    public PbOptionChangeGestureListener() {

        VerticalMiniFlingDistance = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 70);
        VerticalMinScrollDistance = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 80);
        VerticalMiniDis2 = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 50);

        MinVelocity = 500;
        MinVelocity2 = 3000;

        HorizontalMinFlingDistance = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 50);
        HorizontalMinScrollDistance = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 60);
        HorizontalMiniDistance2 = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 40);
    }

    public void setVerticalChangeListener(VerticalChange listener ){
        verticalListener = listener;
    }

    public void setHorizontalChangeListener(HorizontalChange listener ){
        horizontalListener = listener;
    }

    /**
     * Static helper that uses raw screen coordinates, unlike onScroll, and accepts travel in
     * either direction beyond the vertical scroll threshold; both events must be non-null.
     */
    public static boolean isVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if ( ( Math.abs( distanceY ) > Math.abs( distanceX ) * ration ) && ( ( null != e1 ) && ( null != e2 )  ) )
            if ( Math.abs( e1.getRawY() - e2.getRawY() ) > VerticalMinScrollDistance )
            {
                return true;
            }

        return false;
    }


    /**
     * Same test using fling velocities and the vertical fling distance.
     */
    public static boolean isVerticalFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
    {
        if ( ( Math.abs( velocityY ) > Math.abs( velocityX ) * ration ) && ( ( null != e1 ) && ( null != e2 ) ) )
            if ( Math.abs( e1.getRawY() - e2.getRawY() ) > VerticalMiniFlingDistance )
                return true;

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // distanceX and distanceY are the change since the previous onScroll call, so the axis
        // test looks at the latest step while the travel tests measure from the down event e1.
        if ( ( e1 == null ) || ( e2 == null ) )
            return false;


        PbLog.d( "PbGesture", " on onScroll. e1:" + e1.getY() + " e2:" + e2.getY() + " \n distanceX:" + distanceX +" distanceY:" + distanceY );

        if ( eventFlag == false )
            return false;


        if ( ( null != verticalListener ) && ( verticalListener.enableChange() == true ) ) {
            // Returning true here consumes the gesture without a callback; eventFlag stays set.
            Rect[] disableRect = verticalListener.getDisableChangeRect();
            if ( null != disableRect ) {
                for (Rect aDisableRect : disableRect) {
                    if (aDisableRect.contains((int) e1.getX(), (int) e1.getY()) || aDisableRect.contains((int) e2.getX(), (int) e2.getY())) {
                        return true;
                    }
                }
            }

            int longDistanceY = (int)Math.abs( e1.getY() - e2.getY() );
            int longDistanceX = (int)Math.abs( e1.getX() - e2.getX() );

            PbLog.d( "PbGesture", " long distanceY:" + longDistanceY +"  longDistanceX:" + longDistanceX );
            // With a vertical listener enabled, sideways travel beyond the vertical scroll
            // threshold ends the gesture. Because this happens before the horizontal check, a
            // horizontal scroll change can only fire if the drag crossed the 60dp horizontal
            // threshold on an earlier call.
            if ( longDistanceX > VerticalMinScrollDistance ) {
                eventFlag = false;
                return false;
            }

            if ( Math.abs( distanceY ) > ( ration * Math.abs( distanceX ) ) )
            {
                // Screen Y grows downward, so a positive e1 minus e2 means the finger moved up;
                // e.g. a 100dp upward drag passes the 80dp threshold and calls onUp.
                if ( ( e1.getY() - e2.getY() )  > VerticalMinScrollDistance )
                {
                    if ( verticalListener != null )
                    {
                        eventFlag = false;
                        verticalListener.onUp();
                        PbLog.d( "PbGesture", " on scroll. up" );
                        return true;
                    }
                } else if ( ( e2.getY() - e1.getY() ) > VerticalMinScrollDistance ) {
                    if ( verticalListener != null )
                    {
                        eventFlag = false;
                        verticalListener.onDown();
                        PbLog.d( "PbGesture", " on scroll. down" );
                        return true;
                    }
                }
            }
        }



        // Reached only when no vertical change fired in this call.
        if ( ( null != horizontalListener ) && ( horizontalListener.enableChange() == true ) ) {
            Rect[] disableRect = horizontalListener.getDisableChangeRect();
            if ( null != disableRect ) {
                for (Rect aDisableRect : disableRect) {
                    if (aDisableRect.contains((int) e1.getX(), (int) e1.getY()) || aDisableRect.contains((int) e2.getX(), (int) e2.getY())) {
                        return true;
                    }
                }
            }

            if ( Math.abs( distanceX ) > ( ration * Math.abs( distanceY ) ) )
            {
                // A positive e1 minus e2 on X means a leftward drag.
                if ( ( e1.getX() - e2.getX() )  > HorizontalMinScrollDistance )
                {
                    if ( horizontalListener != null )
                    {
                        eventFlag = false;
                        horizontalListener.onLeft();
                        PbLog.d( "PbGesture", " on scroll. left" );
                        return true;
                    }
                } else if ( ( e2.getX() - e1.getX() ) > HorizontalMinScrollDistance ) {
                    if ( horizontalListener != null )
                    {
                        eventFlag = false;
                        horizontalListener.onRight();
                        PbLog.d( "PbGesture", " on scroll. right" );
                        return true;
                    }
                }
            }
        }



        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        if ( (e1 == null ) || ( e2 == null ) )
            return false;

        PbLog.d( "PbGesture", " on fling. e1:" + e1.getY() + " e2:" + e2.getY() );

        // onFling leaves eventFlag set; it is skipped when a scroll already fired a change in this
        // sequence.
        if ( eventFlag == false )
            return false;


        if ( ( null != verticalListener ) && ( verticalListener.enableChange() == true ) ) {
            Rect[] disableRect = verticalListener.getDisableChangeRect();
            if ( null != disableRect ) {
                for (Rect aDisableRect : disableRect) {
                    if (aDisableRect.contains((int) e1.getX(), (int) e1.getY()) || aDisableRect.contains((int) e2.getX(), (int) e2.getY())) {
                        return true;
                    }
                }
            }

            PbLog.d( "PbGesture", " on fling. velocityX:" + velocityX + " velocityY:" + velocityY+" distance Y:" + ( e1.getY() - e2.getY() ) );
            if ( Math.abs( velocityY ) > ( ration * Math.abs( velocityX ) ) )
            {
                // && binds tighter than ||: a long fling (over 70dp at over 500 px/s) or a short
                // fast one (over 50dp at over 3000 px/s) counts; e.g. 60dp at 4000 px/s calls
                // onUp, while 60dp at 1000 px/s does nothing.
                if ( ( ( e1.getY() - e2.getY() ) > VerticalMiniFlingDistance ) && ( Math.abs( velocityY ) > MinVelocity ) ||
                        ( ( e1.getY() - e2.getY() ) > VerticalMiniDis2 ) && Math.abs( velocityY ) > MinVelocity2)
                {
                    if ( verticalListener != null )
                    {
                        verticalListener.onUp();
                        PbLog.d( "PbGesture", " on fling. up" );
                        return true;
                    }
                } else if ( ( ( e2.getY() - e1.getY() ) > VerticalMiniFlingDistance ) && ( Math.abs( velocityY ) > MinVelocity ) ||
                        ( ( e2.getY() - e1.getY() ) > VerticalMiniDis2 ) && Math.abs( velocityY ) > MinVelocity2) {
                    if ( verticalListener != null )
                    {
                        verticalListener.onDown();
                        PbLog.d( "PbGesture", " on fling. down" );
                        return true;
                    }
                }
            }
        }



        if ( ( null != horizontalListener ) && ( horizontalListener.enableChange() == true ) ) {
            Rect[] disableRect = horizontalListener.getDisableChangeRect();
            if ( null != disableRect ) {
                for (Rect aDisableRect : disableRect) {
                    if (aDisableRect.contains((int) e1.getX(), (int) e1.getY()) || aDisableRect.contains((int) e2.getX(), (int) e2.getY())) {
                        return true;
                    }
                }
            }

            PbLog.d( "PbGesture", " horizontalListener: on fling. velocityX:" + velocityX + " velocityY:" + velocityY+" distance X:" + ( e1.getX() - e2.getX() ) );
            if ( Math.abs( velocityX ) > ( ration * Math.abs( velocityY ) ) )
            {
                // Same pattern horizontally with 50dp and 40dp, using the literal speeds 500 and
                // 3000.
                if ( ( ( e1.getX() - e2.getX() ) > HorizontalMinFlingDistance ) && ( Math.abs( velocityX ) > 500 ) ||
                        ( ( e1.getX() - e2.getX() ) > HorizontalMiniDistance2 ) && Math.abs(velocityX) > 3000 )
                {

                    PbLog.d( "PbGesture", " on fling. slow:" + ( ( ( e1.getX() - e2.getX() ) > HorizontalMinFlingDistance ) && ( Math.abs( velocityX ) > 500 ) ) +
                            " quick:" + ( ( ( e1.getX() - e2.getX() ) > HorizontalMiniDistance2 ) && Math.abs(velocityX) > 3000 ) );
                    if ( horizontalListener != null )
                    {
                        horizontalListener.onLeft();
                        PbLog.d( "PbGesture", " on fling. left" );
                        return true;
                    }
                } else if ( ( ( e2.getX() - e1.getX() ) > HorizontalMinFlingDistance ) && ( Math.abs( velocityX ) > 500 ) ||
                        ( ( e2.getX() - e1.getX() ) > HorizontalMiniDistance2 ) && Math.abs(velocityX) > 3000) {
                    if ( horizontalListener != null )
                    {
                        horizontalListener.onRight();
                        PbLog.d( "PbGesture", " on fling. right" );
                        return true;
                    }
                }
            }
        }




        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        PbLog.d( "PbGesture", " ************ on down *************" );

        // Arms the listener for the new touch sequence; returning false leaves the down event
        // unconsumed.
        eventFlag = true;
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /**
     * getDisableChangeRect returns rectangles in the same view-local coordinates as
     * MotionEvent.getX and getY, and a null array disables none; enableChange is checked on each
     * scroll and fling.
     */
    public interface VerticalChange {
        boolean enableChange();
        Rect[] getDisableChangeRect();
        void onUp();
        void onDown();
    }

    /**
     * Same contract for the horizontal axis; onLeft follows a leftward drag.
     */
    public interface HorizontalChange {
        boolean enableChange();
        Rect[] getDisableChangeRect();
        void onLeft();
        void onRight();
    }
}
