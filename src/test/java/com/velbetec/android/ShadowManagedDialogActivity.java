/*
 * Robolectric shadow that sends showDialog(int, Bundle) and dismissDialog(int) to Activity's own
 * framework code, so the Bundle reaches MainActivity's dialog factory.
 */
package com.velbetec.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Managed dialogs as Android runs them: Robolectric's ShadowActivity creates them with
 * onCreateDialog(int) only, never with onCreateDialog(int, Bundle), which MainActivity implements.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	/**
	 * Robolectric injects the activity this shadow belongs to.
	 */
	@RealObject
	private Activity activity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// The direct reflector runs Activity's real method body instead of the shadow's, so this
		// call does not loop back into this method.
		return reflector(Direct.class, activity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		// Routed the same way, so the dialogs kept by Activity's own code are the ones dismissed.
		reflector(Direct.class, activity).dismissDialog(id);
	}

	/**
	 * direct = true makes each call skip the shadows and reach the real framework method.
	 */
	@ForType(value = Activity.class, direct = true)
	interface Direct {
		boolean showDialog(int id, Bundle args);

		void dismissDialog(int id);
	}
}
