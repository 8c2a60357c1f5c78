/*
 * Rebuilds the pressure service's intent whenever the icon color or icon size preference changes,
 * then starts or stops that service to match the status-bar checkbox. On every call it rereads
 * units, correction, norm value and norm range from the default shared preferences into the
 * fragment's fields, and packs them as extras along with both icon settings. For the setting being
 * changed it sends newValue, because the stored preference does not hold that value yet while this
 * listener runs. The other icon setting comes from the fragment's list preference.
 */
package com.melbetec.barometerinsb;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

class PreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
	/**
	 * Fragment whose preference widgets this listener reads and whose cached setting strings it
	 * overwrites.
	 */
	final NotificationPreferenceFragment fragment;
	
	PreferenceChangeListener(NotificationPreferenceFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{				
		Intent intent = new Intent(fragment.getActivity().getApplicationContext(), ServicePressure.class);
		intent.putExtra("intent_action", 0);
		
		// Reread on every change so the extras carry the latest stored values. Unset keys fall
		// back to a correction of "0", a norm of "760" and a range of "10".
		fragment.prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());	
		
		fragment.measureUnits = fragment.prefs.getString("pref_list_pressure_measure_units", "0");
		fragment.correction = fragment.prefs.getString("pref_edtext_correction_press", "0");
		fragment.normValue = fragment.prefs.getString("pref_edtext_norm_value_press", "760");
		fragment.normRange = fragment.prefs.getString("pref_edtext_norm_range_press", "10");
		
		switch (preference.getKey())
		{			
			case "pref_list_icons_color_press":
			{
				intent.putExtra("intent_list_measure_units_press", fragment.measureUnits);	
				intent.putExtra("intent_edtext_correction_press", fragment.correction);
				intent.putExtra("intent_list_icons_color_press", newValue.toString());				
				intent.putExtra("intent_list_icons_size_press", fragment.iconsSizeList.getValue());				
				intent.putExtra("intent_edtext_normal_value_press", fragment.normValue);
				intent.putExtra("intent_edtext_normal_range_press", fragment.normRange);
				
				// Exactly one of the two checks applies. Calling startService on a service that is
				// already running hands it the new intent, which is how changed icon settings
				// reach it.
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
			
			// Mirrors the color case: here the size comes from newValue and the color from the
			// list preference.
			case "pref_list_icons_size_press":
			{
				intent.putExtra("intent_list_measure_units_press", fragment.measureUnits);							
				intent.putExtra("intent_edtext_correction_press", fragment.correction);
				intent.putExtra("intent_list_icons_color_press", fragment.iconsColorList.getValue());				
				intent.putExtra("intent_list_icons_size_press", newValue.toString());				
				intent.putExtra("intent_edtext_normal_value_press", fragment.normValue);
				intent.putExtra("intent_edtext_normal_range_press", fragment.normRange);
				
				if(fragment.statusBarCheck.isChecked())
					fragment.getActivity().startService(intent);
				
				if(!fragment.statusBarCheck.isChecked())
					fragment.getActivity().stopService(intent);
	
				break;
			}
			
			default:
				break;
		}
				
    // Returning true lets the preference store newValue.
    return true;
	}
}
