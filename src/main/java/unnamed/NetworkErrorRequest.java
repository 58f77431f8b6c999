package unnamed;

/** The host handed to the network error header's hooks; apiName is the config namespace they are named in. */
public final class NetworkErrorRequest {

    public final String apiName = "network_error_extension";
}
