/*
 * The states a stored job's status can take; findByStatusUntil filters on them.
 */
package org.kie.kogito.jobs.service.model;

public enum JobStatus {
    SCHEDULED,
    RETRY,
    EXECUTED,
    FAILED,
    CANCELED
}
