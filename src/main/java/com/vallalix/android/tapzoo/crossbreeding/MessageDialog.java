/*
 * Base for simple message dialogs. onCreate sets the shared layout and wires OK to dismiss the
 * dialog. show then fills in the title and the message, and the message is parsed as HTML.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.xmas2011.R;

public abstract class MessageDialog extends AlertDialog {

	protected ZooActivity activity;

	public MessageDialog(ZooActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public abstract String getMessage();

	public String getTitle() {
		return "Message";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);
		setupOkButton();
	}

	@Override
	public void show() {
		// The texts are set after super.show because the dialog's views exist only once it has
		// been created, which show triggers.
		super.show();
		((TextView) findViewById(R.id.message_dialog_message)).setText(Html.fromHtml(getMessage()));
		((TextView) findViewById(R.id.message_dialog_title)).setText(getTitle());
	}

	private void setupOkButton() {
		findViewById(R.id.ok).setOnClickListener(new DismissClickListener(this));
	}
}
