package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

import me.welvora.app.WPFragmentLeft;

/**
 * Starts a text search for each change of a field's text, except while the app fills the field
 * itself (suppressed).
 */
public abstract class SearchWatcher implements TextWatcher {

	private final WPFragmentLeft owner;
	private boolean suppressed = false;

	/**
	 * The second argument is unused; the fragment passes null.
	 */
	public SearchWatcher(WPFragmentLeft owner, Object unused) {
		this.owner = owner;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	/**
	 * The field's clear button; null before the fragment has made its buttons.
	 */
	protected abstract ImageButton getButton();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!suppressed)
			owner.searchByText(s.toString());
	}
}
