/*
 * Handles clicks on two checkbox preferences of the notification screen. For the alerts checkbox
 * it enables the LED, vibration and sound checkboxes when alerts are on. When alerts are off it
 * disables and unchecks all three, so none of them can stay on. For the status-bar checkbox it
 * rereads the same settings fields the change listener uses, builds the pressure service intent
 * and starts or stops the service. The checkbox preference toggles itself before this click
 * listener runs, so isChecked already shows the new state.
 */
package com.melbetec.barometerinsb;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final NotificationPreferenceFragment fragment;
	
	PreferenceClickListener(NotificationPreferenceFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{						
		Intent intent = new Intent(fragment.getActivity().getApplicationContext(), ServicePressure.class);
		intent.putExtra("intent_action", 0);
		
		fragment.prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());	
		
		fragment.measureUnits = fragment.prefs.getString("pref_list_pressure_measure_units", "0");
		fragment.correction = fragment.prefs.getString("pref_edtext_correction_press", "0");
		fragment.normValue = fragment.prefs.getString("pref_edtext_norm_value_press", "760");
		fragment.normRange = fragment.prefs.getString("pref_edtext_norm_range_press", "10");
		
		switch (preference.getKey())
		{
			// Exactly one of the two branches below applies, because both test the same checkbox
			// state.
			case "pref_chb_alerts":
			{
				if(fragment.alertsCheck.isChecked())
				{
					fragment.ledsCheck.setEnabled(true);				
					fragment.vibrationCheck.setEnabled(true);
					fragment.soundCheck.setEnabled(true);
				}
				
				if(!fragment.alertsCheck.isChecked())
				{
					//если оповещение выкл, принудительно отключить
					fragment.ledsCheck.setEnabled(false);
					fragment.ledsCheck.setChecked(false);
					
					fragment.vibrationCheck.setEnabled(false);
					fragment.vibrationCheck.setChecked(false);
					
					fragment.soundCheck.setEnabled(false);
					fragment.soundCheck.setChecked(false);
				}				

				break;
			}
			
			case "pref_chb_show_in_status_bar_press":
			{
				// These extras use the same keys the change listener sends, so the service gets
				// one consistent set whichever path started it.
				intent.putExtra("intent_list_measure_units_press", fragment.measureUnits);						
				intent.putExtra("intent_edtext_correction_press", fragment.correction);
				intent.putExtra("intent_list_icons_color_press", fragment.iconsColorList.getValue());					
				intent.putExtra("intent_list_icons_size_press", fragment.iconsSizeList.getValue());				
				intent.putExtra("intent_edtext_normal_value_press", fragment.normValue);
				intent.putExtra("intent_edtext_normal_range_press", fragment.normRange);
				
				// If the stored value is not an integer string, parseInt throws
				// NumberFormatException here.
				int pressureUnits = Integer.parseInt(fragment.measureUnits);
				
				// Units 1 and 2 replace the size extra put above with "0". Unit 0 puts the list
				// value again, and any other number keeps the size from the line above.
				if(pressureUnits == 1 || pressureUnits == 2)
				{
					intent.putExtra("intent_list_icons_size_press", "0");
				}
				
				if(pressureUnits == 0)
				{
					intent.putExtra("intent_list_icons_size_press", fragment.iconsSizeList.getValue());
				}
				
				if(fragment.statusBarCheck.isChecked())
				{
					fragment.getActivity().startService(intent);
				}
				
				if(!fragment.statusBarCheck.isChecked())
				{
					fragment.getActivity().stopService(intent);								
				}
				
				break;
			}			
			default:
					break;
		}

		// The click is reported as not consumed.
		return false;
	}
}
