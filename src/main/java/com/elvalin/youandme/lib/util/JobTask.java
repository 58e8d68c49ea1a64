/*
 * Carries a job's state, which starts as idle and becomes over on markFinished; the job type and
 * the result argument are not stored.
 */
package com.elvalin.youandme.lib.util;

public class JobTask {


	public enum JobType{
		UploadLocation,
		LocationMe,
		UploadUserEx,
	}

	public JobState state = JobState.idle;

	public enum JobState{
		idle,
		running,
		over,
	}

	public JobTask(JobType jobType) {
	}

	public void markFinished(Object obj) {
		this.state = JobState.over;
	}
}
