package org.kie.kogito.jobs.service.model;

/**
 * A job as it is stored: when it falls due (epoch milliseconds), the endpoint to call then, its
 * status and how often its execution has been retried.
 */
public class ScheduledJob {

    private String id;

    private long expirationTime;

    private String callbackEndpoint;

    private JobStatus status;

    private int retries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getCallbackEndpoint() {
        return callbackEndpoint;
    }

    public void setCallbackEndpoint(String callbackEndpoint) {
        this.callbackEndpoint = callbackEndpoint;
    }

    public JobStatus getStatus() {
        return status;
    }

    public void setStatus(JobStatus status) {
        this.status = status;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
