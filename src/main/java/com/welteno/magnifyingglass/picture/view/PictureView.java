/*
 * Image view that fits its drawable into the view once, then lets the user drag it with one finger
 * and pinch-zoom and rotate it with two. Touch handling keeps two matrices: savedMatrix holds the
 * image matrix captured when a gesture phase starts, and each move rebuilds drawMatrix from it
 * plus the offset, scale and rotation measured since that start. onTouchEvent applies drawMatrix
 * after every event and consumes the event, and a registered listener is told about each
 * first-finger press.
 */
package com.welteno.magnifyingglass.picture.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DisplayMetricsUtil;

/******************************************************************************
 * @description: 图片查看组件
 *******************************************************************************/
public class PictureView extends AppCompatImageView {

    // 拖动、缩放、旋转模式
    public enum TouchMode {
        NONE, DRAG, ZOOM
    }
    private PictureTouchListener listener;

    private TouchMode touchMode;
    private Matrix savedMatrix, drawMatrix;
    private PointF lastPoint, midPoint;
    /**
     * oldDist and oldDegree are the finger spacing and angle when the second finger went down;
     * deltaDegree is the angle change since then.
     */
    private float oldDist, oldDegree, deltaDegree;

    /**
     * Set after the first fit, so later layout passes keep the user's current transform instead of
     * refitting.
     */
    private boolean layoutDone;

    public PictureView(Context context) {
        super(context);
        init();
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchMode = TouchMode.NONE;
        savedMatrix = new Matrix();
        drawMatrix = new Matrix();
        lastPoint = new PointF();
    }

    //计算两指中间点坐标，x,y平均值
    public static PointF midPoint(MotionEvent event) {
        // Reads pointers 0 and 1, so it needs an event with at least two fingers down.
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    //计算两指的距离=根号((x( i )-x(i))²+(y( i )-y(i))²)
    public static float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getDrawable() == null)
            return;
        if (layoutDone) {
            return;
        }
        layoutDone = true;
        float dw = getDrawable().getBounds().width();
        float dh = getDrawable().getBounds().height();
        Rect rect = new Rect(left, top, right, bottom);
        float vWidth = rect.width();
        // Two 56 dp bands are taken off the height; the image is later shifted down by one band so
        // it sits between them.
        float vHeight = rect.height() - DisplayMetricsUtil.dpToPx(56) - DisplayMetricsUtil.dpToPx(56);
        float scale = 1.f;
        savedMatrix.set(getImageMatrix());
        // The image is only ever shrunk: a 2000x1000 drawable in a 1000x1600 area gives min(0.5,
        // 1.6) = 0.5, while a smaller image keeps scale 1.
        if (dw > vWidth || dh > vHeight) {
            scale = Math.min(vWidth / dw, vHeight / dh);
        }
        // Center the image
        float redundantYSpace = (int) ((vHeight - (scale * dh)) * .5f + .5f);
        float redundantXSpace = (int) ((vWidth - (scale * dw)) * .5f + .5f);
        savedMatrix.setScale(scale, scale);
        savedMatrix.postTranslate(redundantXSpace, redundantYSpace + (DisplayMetricsUtil.dpToPx(56)));
        drawMatrix.set(savedMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so the second finger's down and up events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //第一个手指按下
                touchMode = TouchMode.DRAG;
                // The current matrix becomes the base of the drag, so the movement continues from
                // where the image already is.
                savedMatrix.set(getImageMatrix());
                lastPoint.set(event.getX(), event.getY());
                postInvalidate();
                if (listener != null) {
                    listener.onTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //第二个手指按下
                touchMode = TouchMode.ZOOM;
                oldDegree = getRotation(event);
                //两个手指的距离
                oldDist = spacing(event);
                midPoint = null;
                // A pinch only starts when the fingers are more than 10 px apart; otherwise
                // midPoint stays null and ZOOM moves change nothing, which avoids dividing by a
                // near-zero distance.
                if (oldDist > 10f) {
                    //两个手指的中间点
                    midPoint = midPoint(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TouchMode.DRAG) { //拖拽
                    // The offset is measured from the press point and applied to savedMatrix, not
                    // added up event by event.
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postTranslate(dx, dy);
                } else if (touchMode == TouchMode.ZOOM) { //缩放
                    //计算旋转角度
                    deltaDegree = getRotation(event) - oldDegree;
                    //缩放
                    float newDist = spacing(event);
                    if (newDist > 10f && midPoint != null) {
                        // With fingers 200 px apart at the start and 300 px now, the scale is 1.5
                        // about the midpoint, followed by a rotation of deltaDegree about the same
                        // point.
                        float scale = newDist / oldDist;
                        drawMatrix.set(savedMatrix);
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        drawMatrix.postRotate(deltaDegree, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: //最后一个手指离开
            case MotionEvent.ACTION_POINTER_UP: //非最后一个手指离开，回到只有一个手指的情况
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture, and the remaining finger moves nothing
                // until a new ACTION_DOWN starts a drag.
                touchMode = TouchMode.NONE;
                break;
            default:
                break;
        }

        //应用矩阵变化
        setImageMatrix(drawMatrix);
        // Returning true keeps this view receiving the rest of the gesture's events.
        return true;
    }

    /**
     * 计算两指连成的直线与水平方向的夹角，用于计算旋转
     */
    private float getRotation(MotionEvent event) {
        // atan2 gives the angle of the line from finger 1 to finger 0, in degrees between -180 and
        // 180.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 设置图片点击监听
     */
    public void setListener(PictureTouchListener listener) {
        this.listener = listener;
    }


    /**
     * 图片点击监听接口
     */
    public interface PictureTouchListener {
        /**
         * Called on every first-finger press, before any drag begins.
         */
        void onTouch();
    }
}
