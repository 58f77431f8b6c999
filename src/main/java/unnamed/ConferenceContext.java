package unnamed;

import owt.base.OwtSessionConfig;

/** The conference a client observer reports for. */
public interface ConferenceContext {
    String getConfId();

    OwtSessionConfig getOwtSessionConfig();
}
