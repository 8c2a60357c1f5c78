/*
 * Builds small vector icons as ShapeDrawables. Each method draws lines, arcs or rectangles into a
 * new Path laid out in a 50 by 50 unit box and wraps it in a PathShape of that same standard size,
 * so the drawing scales to whatever bounds the drawable is given. It then sets the intrinsic size
 * and the paint style, stroked for the outline icons and filled for the two rectangles. Every call
 * returns a new drawable, so one can be tinted or resized without affecting another.
 */
package com.melbetec.barometerinsb;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

/**
 * Строит простые иконки из путей: путь копируется в ShapeDrawable,
 * задаются размер и стиль отрисовки.
 */
public class IconDrawableFactory {

    /**
     * круг с плюсом внутри
     */
    public ShapeDrawable circlePlusIcon() {

        Path path = new Path();
        path.reset();
        // Radius 23 around 25,25 puts the ring between 2 and 48, so the 5-unit stroke spans about
        // -0.5 to 50.5. The arms from 10 to 40, 15 units each side of the center, stop short of
        // the ring.
        path.addCircle(25.0f, 25.0f, 23.0f, Path.Direction.CW);
        // горизонталь
        path.moveTo(10f, 25f);
        path.lineTo(40f, 25f);
        // вертикаль
        path.moveTo(25f, 10f);
        path.lineTo(25f, 40f);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        temp.setIntrinsicHeight(50);
        temp.setIntrinsicWidth(50);
        temp.getPaint().setStyle(Paint.Style.STROKE);
        temp.getPaint().setStrokeWidth(5.0f);

        return temp;
    }

    /**
     * круг с минусом внутри
     */
    public ShapeDrawable circleMinusIcon() {

        Path path = new Path();
        path.reset();
        path.addCircle(25.0f, 25.0f, 23.0f, Path.Direction.CW);
        // горизонталь
        path.moveTo(10f, 25f);
        path.lineTo(40f, 25f);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        temp.setIntrinsicHeight(50);
        temp.setIntrinsicWidth(50);
        temp.getPaint().setStyle(Paint.Style.STROKE);
        temp.getPaint().setStrokeWidth(5.0f);

        return temp;
    }

    /**
     * Изогнутая стрелка
     */
    public ShapeDrawable arcArrowIcon() {

        Path path = new Path();
        path.reset();
        RectF arcRect = new RectF(5f, 5f, 45f, 45f);
        Rect rect = new Rect(0, 0, 50, 50);

        // The arc starts at 30 degrees, below the right side because y grows downward, and sweeps
        // 305 degrees clockwise. It ends at 335 degrees, near 43,16.5 on a radius of 20, leaving a
        // 55-degree gap on the right.
        path.addArc(arcRect, 30, 305);

        // добавляем стрелку в точке 44:15
        path.moveTo(44f, 15f);
        // The two strokes from the arc's end run left to 30,14 and up to 41,3, forming the
        // arrowhead.
        path.lineTo(30f, 14f);
        path.moveTo(42f, 15f);
        path.lineTo(41f, 3f);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        temp.setIntrinsicHeight(50);
        temp.setIntrinsicWidth(50);
        temp.getPaint().setStyle(Paint.Style.STROKE);
        temp.getPaint().setStrokeWidth(6.0f);
        // The Rect is read as padding, not bounds: 0 on the left and top and 50 on the right and
        // bottom, reported through getPadding.
        temp.setPadding(rect);

        return temp;
    }

    /**
     * Заполненный прямоугольник
     */
    public ShapeDrawable filledRectIcon() {

        Path path = new Path();
        path.reset();
        path.addRect(0f, 0f, 50f, 50f, Path.Direction.CW);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        // The path fills the whole 50 by 50 box, but the intrinsic size is 25 wide by 40 high, so
        // at that size the square is stretched into a tall rectangle.
        temp.setIntrinsicHeight(40);
        temp.setIntrinsicWidth(25);
        temp.getPaint().setStyle(Paint.Style.FILL);

        return temp;
    }

    /**
     * Тонкая горизонтальная полоса
     */
    public ShapeDrawable thinBarIcon() {

        Path path = new Path();
        path.reset();
        // The bar covers y 22 to 28 across the full width, 6 units thick and centered on 25, so at
        // the intrinsic 50 pixels it is 6 pixels tall.
        path.addRect(0f, 22f, 50f, 28f, Path.Direction.CW);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        temp.setIntrinsicHeight(50);
        temp.setIntrinsicWidth(50);
        temp.getPaint().setStyle(Paint.Style.FILL);

        return temp;
    }

    /**
     * Стрелка вниз
     */
    public ShapeDrawable arrowDownIcon() {

        // The shaft runs the full height down the center. Both head strokes start at 25,48, just
        // above the bottom end, and rise to y 25, 15 units to each side.
        Path path = new Path();
        path.reset();
        Rect rect = new Rect(0, 0, 50, 50);
        // проводим основную линию
        path.moveTo(25f, 0f);
        path.lineTo(25f, 50f);
        // рисуем половинки наконечника
        path.moveTo(25f, 48f);
        path.lineTo(10f, 25f);
        path.moveTo(25f, 48f);
        path.lineTo(40f, 25f);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        temp.setIntrinsicHeight(50);
        temp.setIntrinsicWidth(50);
        temp.getPaint().setStyle(Paint.Style.STROKE);
        temp.getPaint().setStrokeWidth(8.0f);
        temp.setPadding(rect);

        return temp;
    }

    /**
     * Стрелка вверх
     */
    public ShapeDrawable arrowUpIcon() {

        // Same shaft as arrowDownIcon, but the head starts at 25,2 near the top and its two halves
        // fall to y 25.
        Path path = new Path();
        path.reset();
        Rect rect = new Rect(0, 0, 50, 50);
        // проводим основную линию
        path.moveTo(25f, 0f);
        path.lineTo(25f, 50f);
        // рисуем половинки наконечника
        path.moveTo(25f, 2f);
        path.lineTo(10f, 25f);
        path.moveTo(25f, 2f);
        path.lineTo(40f, 25f);

        ShapeDrawable temp = new ShapeDrawable(new PathShape(path, 50.0f, 50.0f));
        temp.setIntrinsicHeight(50);
        temp.setIntrinsicWidth(50);
        temp.getPaint().setStyle(Paint.Style.STROKE);
        temp.getPaint().setStrokeWidth(8.0f);
        temp.setPadding(rect);

        return temp;
    }
}
