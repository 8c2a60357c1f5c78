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
     * performClick returns true only if a click listener ran. Views other than etFromLand and etToLand
     * pass through unchanged.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // если касание не обработано как нажатие,
        // снова делаем поле фокусируемым
        if(!view.performClick()){
            switch (view.getId()){
                case R.id.etFromLand:
                    chart.fromEditText.setFocusable(true);
                    chart.fromEditText.setFocusableInTouchMode(true);
                    break;
                case R.id.etToLand:
                    chart.toEditText.setFocusable(true);
                    chart.toEditText.setFocusableInTouchMode(true);
                    break;
            }
        }

        // Returning false leaves the touch to the view's own handling.
        return false;
    }


}
