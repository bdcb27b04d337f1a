/*
 * Pairs an integer lifecycle code with a parameter string; the no-argument constructor leaves them
 * at 0 and null until the setters run.
 */
package com.syvitix.tdxtappmodule;

public class UpdateLifeCycle {
    int lifeCycle;
    String params;

    public UpdateLifeCycle() {
    }

    public UpdateLifeCycle(int lifeCycle, String params) {
        this.lifeCycle = lifeCycle;
        this.params = params;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public String getParams() {
        return params;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Formats both fields for logging, with params quoted.
     */
    @Override
    public String toString() {
        return "UpdateLifeCycle{" +
                "lifeCycle=" + lifeCycle +
                ", params='" + params + '\'' +
                '}';
    }
}
