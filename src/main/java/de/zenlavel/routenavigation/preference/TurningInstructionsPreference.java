/*
 * Configures turning instructions with a switch and an interval slider in a dialog that cannot be
 * cancelled. Each change is saved at once through SharedPreferencesEditor, then
 * refreshTurningInstructionsSummary is called on the hosting PreferencesActivity. The slider and
 * its three labels are hidden while the switch is off. Undo restores the enabled flag from a
 * string resource and sets the interval to 3. getInstructionsSummary builds the summary text from
 * the checked state and the stored interval.
 */
package de.zenlavel.routenavigation.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.res.ColorIds;
import app.res.IdIds;
import app.res.StyleIds;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Custom Preference containing a switch to toggle turning instructions and
 * a slider to configure them.
 */
public class TurningInstructionsPreference extends Preference {

    public TurningInstructionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * This field holds the latest dialog; the listeners look up views through it when they fire,
     * not when they are made.
     */
    private AlertDialog dialog = null;

    /**
     * @param checked the status of the {@linkplain SwitchPreference} 
     * @return a textual description of the turning instructions setting
     */
    public String getInstructionsSummary(boolean checked) {
		// The interval is read again on every call, so the text follows the last saved slider
		// value.
		int interval = new SharedPreferencesEditor().getInstructionInterval();
		String summary = "";
		
		// A new, detached SwitchPreference supplies the on and off summaries. Its visibility does
		// not change the returned text.
		SwitchPreference switchPreference = new SwitchPreference(getContext());
		if(checked) {
			switchPreference.setVisible(true);
			// When checked, interval 2 gives the on summary plus a separator and the low text, 4
			// gives the high text, and 3 gives the on summary alone.
			summary = (interval < 3) ? switchPreference.getSummaryOn().toString() + " \u2022 " + getContext().getString(StyleIds.TURNING_INSTRUCTIONS_LOW) :
					(interval > 3) ? switchPreference.getSummaryOn().toString() + " \u2022 " + getContext().getString(StyleIds.TURNING_INSTRUCTIONS_HIGH) :
							switchPreference.getSummaryOn().toString();
		} else {
			switchPreference.setVisible(false);
			// When unchecked, the interval is ignored.
			summary = switchPreference.getSummaryOff().toString();
		}

        return summary;
    }

    /**
     * Displays a dialog to configure the turning instructions.
     */
 	public void showInstructionsDialog() {

 		String okay = getContext().getString(StyleIds.OKAY),
				undo = getContext().getString(StyleIds.UNDO),
				title = getContext().getString(StyleIds.TURNING_INSTRUCTIONS_TITLE).toUpperCase();

 		// The field is set before the listeners are attached because they reach the dialog through
 		// it.
 		dialog = new MaterialAlertDialogBuilder(getContext())
				.setCancelable(false)
				.setTitle(title)
				.setView(ColorIds.TURNING_INSTRUCTIONS_DIALOG)
				.setNegativeButton(okay.toUpperCase(), null)
				.setNeutralButton(undo.toUpperCase(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//handled by the button's own click listener below
					}
				})
				.show();

		//restore the default settings
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slider group is shown first. setChecked below calls the switch listener only
				// if the state actually changes, and that listener then saves the flag and hides
				// or shows the group to match.
				TextView materialText = dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_TEXT);
				Slider materialSlider = dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_SLIDER);
				TextView materialFrom = dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_FROM),
						materialTo = (TextView) dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_TO);
				materialText.setVisibility(View.VISIBLE);
				materialSlider.setVisibility(View.VISIBLE);
				materialFrom.setVisibility(View.VISIBLE);
				materialTo.setVisibility(View.VISIBLE);

				SharedPreferencesEditor sp = new SharedPreferencesEditor();
				// Boolean.valueOf gives true only for the text "true" in any case; any other
				// resource text gives false.
				boolean instructed = Boolean.valueOf(getContext().getString(StyleIds.TURNING_INSTRUCTIONS_DEFAULT));
				sp.setTurningInstructionsEnabled(instructed);
				((SwitchMaterial) dialog.findViewById(
						IdIds.TURNING_INSTRUCTIONS_SWITCH)).setChecked(instructed);

				// The interval is saved here because setValue does not fire the slider's touch
				// listener.
				sp.setInstructionInterval(3);
				materialSlider.setValue(3);
				materialSlider.setPressed(true);
				((PreferencesActivity)getContext()).refreshTurningInstructionsSummary();
			}
		});

		// The lookup happens after show(), when the dialog's views exist.
		Slider materialSlider = dialog.findViewById(
				IdIds.TURNING_INSTRUCTIONS_SLIDER);

		final SharedPreferencesEditor sp = new SharedPreferencesEditor();
		materialSlider.setValue(sp.getInstructionInterval());

		materialSlider.setLabelFormatter(new LabelFormatter() {
			@Override
			public String getFormattedValue(float value) {
				String label;
				// Steps 1 to 5 each map to a fixed marker string that grows longer with the step
				// number, and any other value gets an empty label.
				switch((int) value) {
					case 5:
						label = "\u2022\u2022\u2022\u2022\u2022";
						break;
					case 4:
						label = "\u2022\u2022\u2022\u2022";
						break;
					case 3:
						label = "\u2022\u2022\u2022";
						break;
					case 2:
						label = "\u2022\u2022";
						break;
					case 1:
						label = "\u2022";
						break;
					default:
						label = "";
				}
				return label;
			}
		});

		materialSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
			@Override
			public void onStartTrackingTouch(Slider slider) {
			}

			@Override
			public void onStopTrackingTouch(Slider slider) {
				SharedPreferencesEditor sp = new SharedPreferencesEditor();
				// The float value is cut to an int before it is saved.
				sp.setInstructionInterval((int) slider.getValue());
				((PreferencesActivity) getContext()).refreshTurningInstructionsSummary();
			}
		});

		materialSlider.setPressed(true);


		SwitchMaterial materialSwitch =
				dialog.findViewById(
				IdIds.TURNING_INSTRUCTIONS_SWITCH);

		// The same sp instance is captured by the switch listener below.
		boolean checked = sp.isTurningInstructionsEnabled();

		// The switch is checked before its listener is attached, so loading the stored state
		// neither saves it again nor refreshes the summary.
		materialSwitch.setChecked(checked);

		// The group is hidden only when the switch is off; otherwise it keeps the visibility the
		// layout gives it.
		if(!materialSwitch.isChecked()) {
			dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_TEXT).setVisibility(View.GONE);
			materialSlider.setVisibility(View.GONE);
			dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_FROM).setVisibility(View.GONE);
			dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_TO).setVisibility(View.GONE);
		}

		materialSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				// The flag is saved at once, so the OK button needs no listener.
				sp.setTurningInstructionsEnabled(checked);

				//update visibility of slider elements
				TextView materialText = dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_TEXT);
				Slider materialSlider = dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_SLIDER);
				TextView materialFrom = dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_FROM),
						materialTo = (TextView) dialog.findViewById(IdIds.TURNING_INSTRUCTIONS_TO);

				// Each of the four views is shown or hidden to match the new state.
				if(checked) {
					materialText.setVisibility(View.VISIBLE);
					materialSlider.setVisibility(View.VISIBLE);
					materialFrom.setVisibility(View.VISIBLE);
					materialTo.setVisibility(View.VISIBLE);
				} else {
					materialText.setVisibility(View.GONE);
					materialSlider.setVisibility(View.GONE);
					materialFrom.setVisibility(View.GONE);
					materialTo.setVisibility(View.GONE);
				}

				((PreferencesActivity) getContext()).refreshTurningInstructionsSummary();
			}
		});
	}

	@Override
	protected void onClick() {
		showInstructionsDialog();
	}
}
