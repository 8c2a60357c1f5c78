/*
 * Draws the 4x1 home-screen pressure widget and keeps it refreshed. updateWidget reads the last
 * pressure in hPa from the CurrentValues preferences, converts it to mmHg and inHg, and adds the
 * user's correction converted from the selected unit. It then shows the selected unit as the main
 * text with the other two beside it. The corrected value in the selected unit is tested against a
 * normal band to choose a rainy, cloudy or sunny icon and, optionally, the background and text
 * colors. onEnabled schedules a repeating custom broadcast that onReceive turns into a refresh of
 * every widget, onDisabled cancels it, and onUpdate refreshes the ids the system passes.
 */
package com.melbetec.barometerinsb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WidgetPressure extends AppWidgetProvider {

	/**
	 * Action of the alarm broadcast. onEnabled and onDisabled must build identical intents with
	 * it, or the cancel will not match the alarm.
	 */
	final String updateAction = "update_all_widgets";
	
    /**
     * Both are assigned in onReceive and onUpdate right before they are passed to updateWidget.
     */
    SharedPreferences preferences;    
	SharedPreferences currentValues;	
	
	/**
	 * Static scratch values set by updateWidget. Each call overwrites whatever the previous widget
	 * id, or another instance, left there.
	 */
	static int backgroundColor, textColor, lowColor, normalColor, 
				 	   highColor;
	
	static boolean autoBackgroundColor, autoTextColor;
	
	static String measureUnits, correctionText, normalValueText, 
						  normalRangeText;
	
	/**
	 * Each call restarts the pressures from the stored hPa reading and corrects them in place. The
	 * limits are in whatever unit measureUnits selects.
	 */
	static float correction, normalValue, normalRange, 
						 lowerLimit, upperLimit, pressureHpa, 
						 correctionMmHg, pressureMmHg, 
						 pressureInHg, roundedHpa, roundedMmHg, 
						 roundedInHg, correctionHpa, 
						 correctionInHg;
	
	/**
	 * Builds and pushes the views for one widget id. If a norm or correction string is null it
	 * returns early and the widget stays as it was.
	 */
	static void updateWidget(Context context, AppWidgetManager appWidgetManager,
		SharedPreferences preferences, SharedPreferences currentValues, int appWidgetId)
	{
			  // Every widget id gets the same 4x1 layout.
			  int layoutResourceId = R.layout.widget_4x1;
						
		    RemoteViews remoteViews = new RemoteViews
				(context.getPackageName(), layoutResourceId);
		    
		    
		    
		    // The host view is created here only to reach Resources for the unit labels and the
		    // default colors.
		    AppWidgetHostView widget = new AppWidgetHostView(context);
		    String 	 hpa = widget.getResources().getString(R.string.hPa),
		    		mmHg = widget.getResources().getString(R.string.mmHg),
		    		inHg = widget.getResources().getString(R.string.inHg);		    
		    
		    backgroundColor = preferences.getInt
					("pref_color_background_widget", widget.getResources()
							.getColor(R.color.BlackTransparentWidget));
			textColor = preferences.getInt("pref_color_text_widget", Color.WHITE);
			lowColor = preferences.getInt("pref_color_low_values",
					widget.getResources().getColor(R.color.BlueTransparentWidget));
			normalColor = preferences.getInt("pref_color_normal_values",
					widget.getResources().getColor(R.color.GreenTransparentWidget));
			highColor = preferences.getInt("pref_color_high_values",
					widget.getResources().getColor(R.color.RedTransparentWidget));
		    autoBackgroundColor = preferences.getBoolean("pref_chb_auto_select_backcolor", false);
		    // By default text colors are automatic and the background is the fixed manual color.
		    autoTextColor = preferences.getBoolean("pref_chb_auto_select_textcolor", true);
		    
			//получить из shared prefferences данные по управлению виджетом 
			normalValueText = preferences.getString("pref_edtext_norm_value_press", "760");
			normalRangeText = preferences.getString("pref_edtext_norm_range_press", "10");
			// A string with no digit at all, such as an empty one, counts as 0. Any string that
			// contains a digit goes to parseFloat, which throws if other characters make it
			// invalid, for example "7a".
			if(normalValueText != null){	
				if(!normalValueText.matches(".*[0-9].*"))
					normalValue = Float.parseFloat("0");
				
				if(normalValueText.matches(".*[0-9].*"))
					normalValue = Float.parseFloat(normalValueText);				
			}
			else
				return;
			
			// Same digit test as for the norm value, with the same early return on null.
			if(normalRangeText != null){	
				if(!normalRangeText.matches(".*[0-9].*"))
					normalRange = Float.parseFloat("0");
				
				if(normalRangeText.matches(".*[0-9].*"))
					normalRange = Float.parseFloat(normalRangeText);				
			}
			else
				return;

			
			correctionText = preferences.getString("pref_edtext_correction_press", "0");
		
			// The correction is parsed the same way; a missing key defaults to "0".
			if(correctionText != null){	
				if(!correctionText.matches(".*[0-9].*"))
					correction = Float.parseFloat("0");
				
				if(correctionText.matches(".*[0-9].*"))
					correction = Float.parseFloat(correctionText);				
			}
			else
				return;
					
			// A band centered on the norm: with the defaults 760 and 10 it runs from 755 to 765,
			// and both ends count as normal.
			lowerLimit = normalValue - normalRange/2;
			upperLimit = normalValue + normalRange/2;
			
			// The default "0" selects the branch with mmHg as the main unit.
			measureUnits = preferences.getString("pref_list_pressure_measure_units", "0");
			//получаем значение давления из SharedPreferences CurrentValues
			pressureHpa = currentValues.getFloat("press",0);
			// hPa times 0.75006 gives mmHg, and mmHg divided by 25.4 gives inHg. For example,
			// 1013.25 hPa becomes about 760.0 mmHg and 29.92 inHg.
			pressureMmHg = pressureHpa * 100 * 0.0075006f;
			pressureInHg = pressureMmHg / 25.4f;
			
			//установить значение давления, цвет иконки оповещения
			//и цвет фона виджета и текста.
			//в зависимости от установленных единиц измерения показаний
			switch (measureUnits)
		{
			case "0": //отображение в мм.рт.ст. : гектапаскали : дюймы ртутного столба	
				
				// Here the correction is entered in mmHg: 2 mmHg adds about 2.67 hPa and 0.079
				// inHg.
				correctionHpa = correction / 0.75006f;
				correctionInHg = correction / 25.4f;
				
				// The band tests below use this corrected mmHg value, so for this unit the norm
				// value and range are taken as mmHg.
				pressureMmHg += correction;	
				pressureHpa += correctionHpa;
				pressureInHg += correctionInHg;
				
				// A float converted to BigDecimal keeps its exact binary value. HALF_UP then
				// rounds mmHg and hPa to one decimal and inHg to two.
				BigDecimal bdMmHg = new BigDecimal(pressureMmHg), 
						   bdHpa = new BigDecimal(pressureHpa), 
						   bdInHg = new BigDecimal(pressureInHg);
				
				bdMmHg = bdMmHg.setScale(1, RoundingMode.HALF_UP);
				bdHpa = bdHpa.setScale(1, RoundingMode.HALF_UP);
				bdInHg = bdInHg.setScale(2, RoundingMode.HALF_UP);
								
				// The displayed strings are rounded again: %1.0f turns 759.96, already 760.0, into
				// "760". %1.1f shows inHg with one decimal, using the default locale's separator.
				roundedMmHg = bdMmHg.floatValue();
				roundedHpa = bdHpa.floatValue();
				roundedInHg = bdInHg.floatValue();
				
				//основное поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetMain, 
					String.format("%1.0f", roundedMmHg) + " " + mmHg);
		
				//левое поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetLeft, 
					String.format("%1.0f", roundedHpa) + " " + hpa);
				
				//правое поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetRight, 
					String.format("%1.1f", roundedInHg) + " " + inHg);
				
				
				//значение с прогнозом погоды и цветом фона/текста
				if(pressureMmHg < lowerLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.rainny);
				
				// The three tests are exclusive, so exactly one icon is set, and a value equal to
				// either limit counts as cloudy.
				if(pressureMmHg >= lowerLimit && pressureMmHg <= upperLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.cloudy);
				
				if(pressureMmHg > upperLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.sunny);
				
				//установить цвет фона ручной или автоматически в зависимости от погоды
				if(!autoBackgroundColor)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
						backgroundColor);
					
					
				// In auto mode the background takes the low, normal or high color by the same band
				// test as the icon. Otherwise it takes the single chosen background color.
				if(autoBackgroundColor)
				{
					if(pressureMmHg < lowerLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							lowColor);
					
					if(pressureMmHg >= lowerLimit && pressureMmHg <= upperLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							normalColor);
					
					if(pressureMmHg > upperLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							highColor);									
				}
				
				if(!autoTextColor)
				{
					remoteViews.setTextColor(R.id.tvPressWidgetMain, 
							textColor);

					remoteViews.setTextColor(R.id.tvPressWidgetLeft,
							textColor);
					
					remoteViews.setTextColor(R.id.tvPressWidgetRight,
							textColor);							
				}
				
				
				// Auto text colors all three fields with the band's color. With auto background
				// also on, text and background get the same color.
				if(autoTextColor)
				{
					if(pressureMmHg < lowerLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
							lowColor);
	
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
							lowColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								lowColor);
					}
					
					if(pressureMmHg >= lowerLimit && pressureMmHg <= upperLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
								normalColor);
		
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
								normalColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								normalColor);
					}
					
					if(pressureMmHg > upperLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
								highColor);
		
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
								highColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								highColor);
					}								
				}
				
				break;
				
			case "1": //отображение в гектапаскалях : миллиметрах ртутного столба : дюймах ртутного столба
				
				// Here the correction is entered in hPa: 1 hPa adds about 0.75 mmHg and 0.0295
				// inHg.
				correctionMmHg = correction * 100 * 0.0075006f;
				correctionInHg = correctionMmHg / 25.4f;
				
				pressureMmHg += correctionMmHg;	
				// The band tests below use this corrected hPa value, so for this unit the norm
				// value and range are read as hPa.
				pressureHpa += correction;
				pressureInHg += correctionInHg;
				
				BigDecimal bdMmHg_ = new BigDecimal(pressureMmHg), 
						   bdHpa_ = new BigDecimal(pressureHpa), 
						   bdInHg_ = new BigDecimal(pressureInHg);
				
				bdMmHg_ = bdMmHg_.setScale(1, RoundingMode.HALF_UP);
				bdHpa_ = bdHpa_.setScale(1, RoundingMode.HALF_UP);
				bdInHg_ = bdInHg_.setScale(2, RoundingMode.HALF_UP);
								
				roundedMmHg = bdMmHg_.floatValue();
				roundedHpa = bdHpa_.floatValue();
				roundedInHg = bdInHg_.floatValue();
				
				//основное поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetMain, 
					String.format("%1.0f", roundedHpa) + " " + hpa);
		
				//левое поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetLeft, 
					String.format("%1.0f", roundedMmHg) + " " + mmHg);
				
				//правое поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetRight, 
					String.format("%1.1f", roundedInHg) + " " + inHg);
				
				//значение с прогнозом погоды и цветом фона/текста
				//иконка погоды				
				if(pressureHpa < lowerLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.rainny);
				
				if(pressureHpa >= lowerLimit && pressureHpa <= upperLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.cloudy);
				
				if(pressureHpa > upperLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.sunny);
				
				//установить цвет фона ручной или автоматически в зависимости от погоды
				if(!autoBackgroundColor)
				remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
						backgroundColor);
					
				if(autoBackgroundColor)
				{
					if(pressureHpa < lowerLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							lowColor);
					
					if(pressureHpa >= lowerLimit && pressureHpa <= upperLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							normalColor);
					
					if(pressureHpa > upperLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							highColor);									
				}
				
				if(!autoTextColor)
				{
					remoteViews.setTextColor(R.id.tvPressWidgetMain, 
							textColor);

					remoteViews.setTextColor(R.id.tvPressWidgetLeft,
							textColor);
					
					remoteViews.setTextColor(R.id.tvPressWidgetRight,
							textColor);							
				}
				
				
				if(autoTextColor)
				{
					if(pressureHpa < lowerLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
							lowColor);
	
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
							lowColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								lowColor);
					}
					
					if(pressureHpa >= lowerLimit && pressureHpa <= upperLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
								normalColor);
		
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
								normalColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								normalColor);
					}
					
					if(pressureHpa > upperLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
								highColor);
		
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
								highColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								highColor);
					}								
				}
				
				break;
				
			case "2": //отображение в дюймах ртутного столба : гектапаскали : миллиметры ртутного столба									
				//иконка оповещение отображается в зависимости от нормы
				//цвет фона/текста меняется в зависимости от нормы пропорционально показаниям иконки оповещения
					
				//переводим поправку из дюймов в мм.рт.ст.			
				correctionMmHg = correction * 25.4f;
				// Here the correction is entered in inHg: 0.1 inHg is 2.54 mmHg, which is about
				// 3.39 hPa.
				correctionHpa = correctionMmHg / 0.75006f;
				
				//суммируем показания барометра, попавшие в единицы измерения мм.рт.ст
				//суммируем таким образом со значением поправки переведенного в мм.рт.ст
				pressureMmHg += correctionMmHg;
						
				//суммируем полученные показания с поправкой, попавшей в гПа
				pressureHpa += correctionHpa;
				
				//суммируем полученные показания барометра с поправкой в дюймах ртутного столба
				pressureInHg += correction;
				
				
				BigDecimal bdMmHg__ = new BigDecimal(pressureMmHg), 
				   bdHpa__ = new BigDecimal(pressureHpa), 
				   bdInHg__ = new BigDecimal(pressureInHg);

				bdMmHg__ = bdMmHg__.setScale(1, RoundingMode.HALF_UP);
				bdHpa__ = bdHpa__.setScale(1, RoundingMode.HALF_UP);
				// As in the other branches, inHg is rounded to two decimals and the others to one.
				bdInHg__ = bdInHg__.setScale(2, RoundingMode.HALF_UP);

				roundedMmHg = bdMmHg__.floatValue();
				roundedHpa = bdHpa__.floatValue();
				roundedInHg = bdInHg__.floatValue();

				//основное поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetMain, 
					String.format("%1.1f", roundedInHg) + " " + inHg);
				
				//левое поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetLeft, 
					String.format("%1.0f", roundedHpa) + " " + hpa);
				
				//правое поле измерений
				remoteViews.setTextViewText(R.id.tvPressWidgetRight, 
					String.format("%1.0f", roundedMmHg) + " " + mmHg);
				
				//значение с прогнозом погоды и цветом фона/текста
				if(pressureInHg < lowerLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.rainny);
				
				// In this branch the limits are compared with the corrected inHg value.
				if(pressureInHg >= lowerLimit && pressureInHg <= upperLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.cloudy);
				
				if(pressureInHg > upperLimit)
					remoteViews.setInt(R.id.imvWeatherIconWidget, "setBackgroundResource", R.drawable.sunny);
				
				//установить цвет фона ручной или автоматически в зависимости от погоды
				if(!autoBackgroundColor)
				remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
						backgroundColor);
					
				if(autoBackgroundColor)
				{
					if(pressureInHg < lowerLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							lowColor);
					
					if(pressureInHg >= lowerLimit && pressureInHg <= upperLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							normalColor);
					
					if(pressureInHg > upperLimit)
					remoteViews.setInt(R.id.ll_widget, "setBackgroundColor",
							highColor);									
				}
				
				if(!autoTextColor)
				{
					remoteViews.setTextColor(R.id.tvPressWidgetMain, 
							textColor);

					remoteViews.setTextColor(R.id.tvPressWidgetLeft,
							textColor);
					
					remoteViews.setTextColor(R.id.tvPressWidgetRight,
							textColor);							
				}
				
				
				if(autoTextColor)
				{
					if(pressureInHg < lowerLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
							lowColor);
	
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
							lowColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								lowColor);
					}
					
					if(pressureInHg >= lowerLimit && pressureInHg <= upperLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
								normalColor);
		
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
								normalColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								normalColor);
					}
					
					if(pressureInHg > upperLimit)
					{
						remoteViews.setTextColor(R.id.tvPressWidgetMain, 
								highColor);
		
						remoteViews.setTextColor(R.id.tvPressWidgetLeft,
								highColor);
						
						remoteViews.setTextColor(R.id.tvPressWidgetRight,
								highColor);
					}								
				}

				break;
				
			// Any other unit string leaves the texts and colors unset, but the click action and
			// the update below still apply.
			default:
				break;
		}
				
		//open the main activity when the widget is clicked
        Intent mainActivityIntent = new Intent(context, ActivityMain.class);
        
        // Tapping anywhere on the widget root opens ActivityMain. Request code 0 and no flags give
        // every widget the same PendingIntent.
        PendingIntent pendingIntent = 
        		PendingIntent.getActivity(context, 0, mainActivityIntent, 0);
        
        remoteViews.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);
		    
		//update the given appWidgetId for us
		    appWidgetManager.updateAppWidget( appWidgetId, remoteViews );
	}
	
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);        
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        
        // Cancel alarm here.
        final Intent intent = new Intent(context, WidgetPressure.class);
        // Same component, action and request code as in onEnabled, so getBroadcast yields a
        // matching PendingIntent and cancel removes the repeating alarm.
        intent.setAction(updateAction);
        
        PendingIntent pending = PendingIntent.getBroadcast
			(context, 0, intent, 0);
        
        AlarmManager alarmManager =
                (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pending);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        
        // Set alarm here.
        final Intent intent = new Intent(context, WidgetPressure.class);
        intent.setAction(updateAction);

        PendingIntent pending = PendingIntent.getBroadcast
			(context, 0, intent, 0);

        AlarmManager alarmManager =
                (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // An RTC alarm that starts now and repeats every 1000 * 120 ms, which is two minutes. RTC
        // does not wake a sleeping device, so a delivery can wait until the device wakes.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 
                1000 * 120, pending);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The superclass first dispatches the standard widget broadcasts to onUpdate, onEnabled,
        // onDisabled and onDeleted. Only then is the custom action checked.
        super.onReceive(context, intent);

        if(intent.getAction().equalsIgnoreCase(updateAction)) {              
            // Получаем идентификаторы виджетов нашего приложения
            final ComponentName componentName = new ComponentName(context, this.getClass());
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);

            preferences = context.getSharedPreferences("com.melbetec.barometerinsb_preferences", Context.MODE_PRIVATE);    
    		// MODE_MULTI_PROCESS makes the file reload values written from another process.
    		currentValues = context.getSharedPreferences("CurrentValues", Context.MODE_MULTI_PROCESS);	
            
            // The alarm intent carries no widget ids, so every id bound to this provider is
            // fetched and refreshed.
            final int[] ids = manager.getAppWidgetIds(componentName);

            for(int id : ids) {
                updateWidget(context, manager, preferences, currentValues, id);
            }
        }                
    }
    
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,	int[] appWidgetIds)
	{	
		// The superclass implementation does nothing here; all drawing goes through updateWidget.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	
        preferences = context.getSharedPreferences("com.melbetec.barometerinsb_preferences", Context.MODE_PRIVATE);
		currentValues = context.getSharedPreferences("CurrentValues", Context.MODE_MULTI_PROCESS);			
		
		for(int id : appWidgetIds) 
		{
			// Each pass overwrites the same key, so after the loop it holds the last id. commit
			// writes synchronously before the widget is drawn.
			SharedPreferences.Editor editor = preferences.edit();			
			editor.putInt("widget_id_", id);
			editor.commit();       
			
			
			updateWidget(context, appWidgetManager, preferences, currentValues, id);
		}
	}
}
