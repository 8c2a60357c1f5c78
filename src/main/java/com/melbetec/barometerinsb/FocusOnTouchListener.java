package com.melbetec.barometerinsb;

import android.view.MotionEvent;
import android.view.View;

/**
 * Обрабатывает касание полей ввода начала и конца периода.
 */
class FocusOnTouchListener implements View.OnTouchListener {

    /**
     * Re-enables focus on the period fields when a touch was not handled as a click.
     */
    final ActivityBigChart chart;

    FocusOnTouchListener(ActivityBigChart chart) {
        this.chart = chart;
    }

    /**
     * performClick returns true only if a click listener ran. Views other than etFrom and etTo
     * pass through unchanged.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // если касание не обработано как нажатие,
        // снова делаем поле фокусируемым
        if(!view.performClick()){
            switch (view.getId()){
                case R.id.etFrom:
                    chart.etFrom.setFocusable(true);
                    chart.etFrom.setFocusableInTouchMode(true);
                    break;
                case R.id.etTo:
                    chart.etTo.setFocusable(true);
                    chart.etTo.setFocusableInTouchMode(true);
                    break;
            }
        }

        // Returning false leaves the touch to the view's own handling.
        return false;
    }


}
