package unnamed;

/**
 * The large-conference API a session hands out through getAPI(LargeConfApi.class).
 */
public class LargeConfApi {

    public final LargeConfService service;

    public LargeConfApi(LargeConfService service) {
        this.service = service;
    }
}
