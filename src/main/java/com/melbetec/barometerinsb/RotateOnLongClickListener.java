/*
 * Spins the view held by ActivityAbout through one full turn around its center on a long press,
 * but only when the animation preference allows it.
 */
package com.melbetec.barometerinsb;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

//анимация вращения иконки при долгом удержании
class RotateOnLongClickListener implements View.OnLongClickListener
{	
	final ActivityAbout activity;
	
	RotateOnLongClickListener(ActivityAbout about)
	{
		this.activity = about;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Read on every long press, so changing the preference takes effect at once. It defaults
		// to enabled.
		boolean enableAnimation = 
				activity.preferences.getBoolean
					("pref_chb_enable_animation", true);

		//вращение
		RotateAnimation animation = new RotateAnimation(0, 360,           
			activity.animatedView.getWidth()/ 2,                           
			activity.animatedView.getHeight()/ 2);

		// The pivot is half the view's width and height at press time, so a 200 px square view
		// turns about (100, 100). One linear pass of 1000 ms takes it from 0 to 360 degrees. With
		// a repeat count of 0, RESTART never comes into play.
		animation.setStartOffset(0);
		animation.setDuration(1000);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(0);
		animation.setInterpolator(activity.getApplicationContext(), android.R.interpolator.linear); 
		
		// false makes each child keep its own linear interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(animation);
		
		if(enableAnimation)
		{
			activity.animatedView.startAnimation(set);			
		}									
		// Returning false reports the long click as not handled.
		return false;
	}
}
