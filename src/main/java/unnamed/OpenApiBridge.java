/*
 * Base class for bridges; it holds the OpenApiManager that setManager injects.
 */
package unnamed;

public abstract class OpenApiBridge {

    protected OpenApiManager manager;

    public void setManager(OpenApiManager manager) {
        this.manager = manager;
    }

}
