/*
 * Snapshots a CircularProgressButton's enabled flag and progress when it is constructed;
 * saveProgress later refreshes only the progress.
 */
package com.rentalio.customui.circularprogress;

class ButtonState {
	private boolean enabled;
	private float progress;

	public ButtonState(CircularProgressButton button) {
		this.enabled = button.isEnabled();
		this.progress = button.getProgress();
	}

	public void saveProgress(CircularProgressButton button) {
		progress = button.getProgress();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public float getProgress() {
		return progress;
	}

	public void restore(CircularProgressButton button) {
		// Progress comes first: when it differs, only the progress is set back. The enabled flag
		// is reapplied only once the progress already matches.
		if (button.getProgress() != getProgress()) {
			button.setProgress(getProgress());
		} else if (button.isEnabled() != isEnabled()) {
			button.setEnabled(isEnabled());
		}
	}
}
