/*
 * Counts time up to a fixed half second and reports progress from 0 to 1. It starts finished,
 * reset() arms it, and update() adds frame time until the end is reached.
 */
package com.soldarex.effects;

public final class Timer {
	private float duration;
	private float elapsed;
	private boolean finished = true;
	
	public final boolean isFinished() { return this.finished; }
	/**
	 * Before the first reset the duration is 0, and progress is 1 rather than a division by zero.
	 */
	public final float getProgress() { return this.duration == 0 ? 1.0f : this.elapsed / this.duration; }
	
	public final void reset() {
		this.duration = 0.5f;
		this.elapsed = 0f;
		this.finished = false;
	}
	
	public final void update(float deltaTime) {
		if (this.finished == false) {
			this.elapsed += deltaTime;
			// Clamps any overshoot, for example 0.45 + 0.1 becomes 0.5, so progress never exceeds
			// 1.
			if (this.elapsed >= this.duration) {
				this.elapsed = this.duration;
				this.finished = true;
			}
		}
	}
}
