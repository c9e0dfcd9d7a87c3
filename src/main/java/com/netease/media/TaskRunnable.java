package com.netease.media;

/**
 * Runs the owner's worker on a background thread and logs any failure.
 */
final class TaskRunnable implements Runnable {

	/**
	 * The task whose worker this runnable executes; set once and never reassigned.
	 */
	final MediaTask owner;

	TaskRunnable(MediaTask node) {
		this.owner = node;
	}

	@Override
	final public void run() {
		try {
			owner.worker.execute();
		} catch (Exception e) {
			// Failures are only logged, so callers are never told the worker threw.
			e.printStackTrace();
			return;
		}
	}

}
