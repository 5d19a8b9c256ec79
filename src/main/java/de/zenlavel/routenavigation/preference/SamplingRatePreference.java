/*
 * Lets the user pick a sampling rate on a slider in a dialog that cannot be cancelled. The dialog
 * loads the stored rate into the slider and saves it again when a touch ends or undo is pressed.
 * After each save it calls refreshSamplingRateSummary on the hosting PreferencesActivity.
 * getRateLabel describes a rate relative to the middle value 3, and the slider field links the
 * dialog setup to the undo listener.
 */
package de.zenlavel.routenavigation.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;

import app.res.ColorIds;
import app.res.IdIds;
import app.res.StyleIds;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Custom Preference containing a slider to choose the sampling rate.
 */
public class SamplingRatePreference extends Preference {

	public SamplingRatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * This field is reassigned each time the dialog opens, so the undo listener always moves the
	 * slider of the latest dialog.
	 */
	private Slider slider = null;

	/**
	 * @return the description of the selected sampling rate
	 */
	public String getRateLabel(int rate) {
		// Below 3 gives the low text, above 3 gives the high text, and exactly 3 gives a fixed
		// symbol; for example 2 is low and 5 is high.
		return (rate < 3) ? getContext().getString(StyleIds.SAMPLING_RATE_LOW) :
				(rate > 3) ? getContext().getString(StyleIds.SAMPLING_RATE_HIGH) :
						"\u00F8";
	}

	/**
	 * Displays a dialog to configure the maximum sampling rate.
	 */
	public void showSamplingDialog() {

		String okay = getContext().getString(StyleIds.OKAY),
				undo = getContext().getString(StyleIds.UNDO),
				title = getContext().getString(StyleIds.SAMPLING_RATE_TITLE).toUpperCase();

		// OK is the negative button with no listener, so it only closes the dialog; every change
		// is already saved by then.
		AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
				.setCancelable(false)
				.setTitle(title)
				.setView(ColorIds.SAMPLING_RATE_DIALOG)
				.setNegativeButton(okay.toUpperCase(), null)
				.setNeutralButton(undo.toUpperCase(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//handled by the button's own click listener below
					}
				})
				.show();

		//restore the default sampling rate
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesEditor sp = new SharedPreferencesEditor();
				// The default 3 is written here because setValue below does not fire the touch
				// listener that normally saves the rate.
				sp.setSamplingRate(3);

				slider.setValue(3);
				slider.setPressed(true);
				((PreferencesActivity) getContext()).refreshSamplingRateSummary();
			}
		});

		// The lookup must come after show(), since the dialog's content view is only installed
		// once it is shown.
		slider = dialog.findViewById(
				IdIds.SAMPLING_RATE_SLIDER);

		final SharedPreferencesEditor sp = new SharedPreferencesEditor();
		// The stored rate has to be a valid step within the range the layout gives the slider.
		slider.setValue(sp.getSamplingRate());

		slider.setLabelFormatter(new LabelFormatter() {
			@Override
			public String getFormattedValue(float value) {
				String label;
				// The float is cut to an int, and steps 1 to 5 each get a fixed marker string,
				// with more markers the farther a step lies from 3. Any other value gets an empty
				// label.
				switch((int) value) {
					case 5:
						label = "|\u2022\u2022";
						break;
					case 4:
						label = "|\u2022";
						break;
					case 3:
						label = "|";
						break;
					case 2:
						label = "\u2022|";
						break;
					case 1:
						label = "\u2022\u2022|";
						break;
					default:
						label = "";
				}
				return label;
			}
		});

		slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
			@Override
			public void onStartTrackingTouch(Slider slider) {
			}

			@Override
			public void onStopTrackingTouch(Slider slider) {
				SharedPreferencesEditor sp = new SharedPreferencesEditor();
				// Only the end of a touch saves the rate, so positions passed while dragging are
				// never stored.
				sp.setSamplingRate((int) slider.getValue());
				((PreferencesActivity) getContext()).refreshSamplingRateSummary();
			}
		});

		slider.setPressed(true);
	}

	@Override
	protected void onClick() {
		showSamplingDialog();
	}
}
