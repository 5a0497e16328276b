/*
 * RelativeLayout that draws its children through an optional Matrix: setMatrix stores it and
 * redraws, and dispatchDraw saves the canvas, replaces its matrix, draws the children and restores
 * it, so later drawing is unaffected.
 */
package com.evnolin.uscgameday.Coliseum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.RelativeLayout;

public class WaveformHolder extends RelativeLayout {

    public WaveformHolder(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    private Matrix matrix;

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        if (matrix != null) {
            canvas.setMatrix(matrix);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }


}
