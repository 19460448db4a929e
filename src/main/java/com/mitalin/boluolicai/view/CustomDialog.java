/*
 * Builds a themed dialog from an inflated layout: the Builder gathers title, message and two
 * button texts with their listeners through chained setters, and create() copies them into a fresh
 * CustomDialog. The Builder keeps its values, so each create() call yields another independent
 * dialog from the same settings.
 */
package com.mitalin.boluolicai.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitalin.boluolicai.R;

/**
 * A dialog with a title, a message and up to two buttons. A button shows only when its text is
 * set; a tap calls its listener, which decides whether to dismiss.
 */
public class CustomDialog extends Dialog {

	/**
	 * The theme comes from the caller; Builder.create always passes R.style.MyDialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
			// Inflated without a parent, so it is attached only by setContentView below; a null
			// title or message just leaves that text empty.
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// The which value passed along lets one listener tell the buttons apart when it is
			// given to both setters.
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text hides the button entirely, so a dialog built without setNegativeButton
			// shows one button; an empty string still shows it.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener the tap does nothing and the dialog stays open, since
					// nothing here calls dismiss.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
