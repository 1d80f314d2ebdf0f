/*
 * Registers itself as the change listener of every given button and makes them behave as one radio
 * group across rows.
 */
package app.database;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Keeps option buttons that sit in separate rows exclusive: checking one unchecks the others and
 * tells the listener.
 */
public class SingleChoiceGroup implements CompoundButton.OnCheckedChangeListener {

    public final RadioButton[] buttons;
    public OnChoiceListener listener;

    public SingleChoiceGroup(RadioButton... buttons) {
        this.buttons = buttons;
        for (RadioButton button : buttons) {
            button.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored. This also stops the loop, since the setChecked(false) calls
        // below call back here with false.
        if (!isChecked) {
            return;
        }
        for (RadioButton button : buttons) {
            if (button != buttonView) {
                button.setChecked(false);
            }
        }
        if (listener != null) {
            listener.onSelected(buttonView.getId());
        }
    }

    public int getCheckedId() {
        for (RadioButton button : buttons) {
            if (button.isChecked()) {
                return button.getId();
            }
        }
        // -1 when no button is checked.
        return -1;
    }
}
